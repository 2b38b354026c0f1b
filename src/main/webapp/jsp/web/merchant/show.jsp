<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 商户的查看（MerchantAction.show，type=show）：data --%>
<x:html>
<x:head>
<title>商户</title>
<x:script/>
</x:head>
<x:body codeNames="USER_STATE">
<h3>商户</h3>
<table class="form">
	<tr><td>用户名</td><td><x:display value="${data.USERNAME}"/></td></tr>
	<tr><td>商户名称</td><td><x:display value="${data.UHHU_NAME}"/></td></tr>
	<tr><td>地区</td><td><x:display value="${data.SEAT}"/></td></tr>
	<tr><td>营业执照</td><td><x:display value="${data.LICENCE}"/></td></tr>
	<tr><td>ISP</td><td><x:display value="${data.ISP}"/></td></tr>
	<tr><td>联系人</td><td><x:display value="${data.CONTACTS}"/></td></tr>
	<tr><td>联系电话</td><td><x:display value="${data.CONTACTSTEL}"/></td></tr>
	<tr><td>状态</td><td id="state"><x:display value="${_CODELIST.USER_STATE.getCodeByValue(data.USER_STATE).name}"/></td></tr>
</table>
<a href="<x:url/>/merchant/show.do?type=mod&amp;UserName=<x:display value="${data.USERNAME}"/>">修改</a>
<a href="<x:url/>/merchant/list.do">返回列表</a>
</x:body>
</x:html>
