<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 商户IP记录的查看（MerchantAction.showIP，type=show）：data，私钥（PRIVATEKEY）只显示有/无 --%>
<x:html>
<x:head>
<title>商户IP记录</title>
<x:script/>
</x:head>
<x:body>
<h3>商户IP记录</h3>
<table class="form">
	<tr><td>商户用户名</td><td><x:display value="${data.USERNAME}"/></td></tr>
	<tr><td>商户名称</td><td><x:display value="${data.UHHU_NAME}"/></td></tr>
	<tr><td>IP地址</td><td><x:display value="${data.IPADDRESS}"/></td></tr>
	<tr><td>IP禁用</td><td>${data.IPDISABLE == '1' ? '是' : '否'}</td></tr>
	<tr><td>私钥</td><td id="privateKey">${data.PRIVATEKEY}</td></tr>
</table>
<a href="<x:url/>/merchant/showIP.do?type=mod&amp;UserName=<x:display value="${data.USERNAME}"/>">修改</a>
<a href="<x:url/>/merchant/IPlist.do">返回列表</a>
</x:body>
</x:html>
