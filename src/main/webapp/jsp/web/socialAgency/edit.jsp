<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 社保机构的新增（SocialAgencyAction.add）、修改（show，type=mod）：data；提交 save（R_ORGAN_ID为空时新增；密码只在新增时填写） --%>
<x:html>
<x:head>
<title>社保机构</title>
<x:script isEdit="true"/>
</x:head>
<x:body property="data" codeNames="USER_STATE">
<h3>社保机构${empty data.ORGAN_ID ? '新增' : '修改'}</h3>
<form name="editForm" method="post" action="<x:url/>/socialAgency/save.do" onsubmit="return checkForm(this)">
<x:hidden name="ORGAN_ID" property="data" prefix="R_"/>
<table class="form">
	<tr><td><x:notnullspan>机构名称</x:notnullspan></td>
		<td><x:input name="ORGAN_NAME" property="data" prefix="R_" notnull="1" formTitle="机构名称" maxlength="100"/></td></tr>
	<tr><td><x:notnullspan>用户名</x:notnullspan></td>
		<td><x:input name="USERNAME" property="data" prefix="R_" notnull="1" formTitle="用户名" maxlength="40"/></td></tr>
	${empty data.ORGAN_ID ? '<tr><td>密码</td><td><input type="password" name="R_PASS2" maxlength="64" notnull="1" formTitle="密码"></td></tr>' : ''}
	<tr><td>地区</td><td><x:input name="SEAT" property="data" prefix="R_" maxlength="100"/></td></tr>
	<tr><td>IP地址</td><td><x:input name="IPADDRESS" property="data" prefix="R_"/></td></tr>
	<tr><td>状态</td><td><x:select field="USER_STATE" property="data" prefix="R_" isCode="true" codeName="USER_STATE" defaultValue="0"/></td></tr>
</table>
<input type="submit" value="保存">
<a href="<x:url/>/socialAgency/list.do">返回列表</a>
</form>
</x:body>
</x:html>
