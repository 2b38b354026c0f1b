<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 社保机构的查看（SocialAgencyAction.show，type=show）：data --%>
<x:html>
<x:head>
<title>社保机构</title>
<x:script/>
</x:head>
<x:body codeNames="USER_STATE">
<h3>社保机构</h3>
<table class="form">
	<tr><td>机构名称</td><td><x:display value="${data.ORGAN_NAME}"/></td></tr>
	<tr><td>用户名</td><td><x:display value="${data.USERNAME}"/></td></tr>
	<tr><td>地区</td><td><x:display value="${data.SEAT}"/></td></tr>
	<tr><td>IP地址</td><td><x:display value="${data.IPADDRESS}"/></td></tr>
	<tr><td>状态</td><td id="state"><x:display value="${_CODELIST.USER_STATE.getCodeByValue(data.USER_STATE).name}"/></td></tr>
</table>
<a href="<x:url/>/socialAgency/show.do?type=mod&amp;organId=<x:display value="${data.ORGAN_ID}"/>">修改</a>
<a href="<x:url/>/socialAgency/list.do">返回列表</a>
</x:body>
</x:html>
