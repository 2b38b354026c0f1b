<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 商户的新增（MerchantAction.add）、修改（show，type=mod）：data；提交 save（R_STORE：add新增 mod修改；密码只在新增时填写） --%>
<x:html>
<x:head>
<title>商户</title>
<x:script isEdit="true"/>
</x:head>
<x:body property="data" codeNames="USER_STATE">
<h3>商户${empty data.USERNAME ? '新增' : '修改'}</h3>
<form name="editForm" method="post" action="<x:url/>/merchant/save.do" onsubmit="return checkForm(this)">
<input type="hidden" name="R_STORE" value="${empty data.USERNAME ? 'add' : 'mod'}">
<table class="form">
	<tr><td><x:notnullspan>用户名</x:notnullspan></td>
		<td><x:input name="USERNAME" property="data" prefix="R_" notnull="1" formTitle="用户名" maxlength="40" readOnly="${not empty data.USERNAME}"/></td></tr>
	${empty data.USERNAME ? '<tr><td>密码</td><td><input type="password" name="R_PASS2" maxlength="64" notnull="1" formTitle="密码"></td></tr>' : ''}
	<tr><td><x:notnullspan>商户名称</x:notnullspan></td>
		<td><x:input name="UHHU_NAME" property="data" prefix="R_" notnull="1" formTitle="商户名称" maxlength="100"/></td></tr>
	<tr><td>地区</td><td><x:input name="SEAT" property="data" prefix="R_" maxlength="100"/></td></tr>
	<tr><td>营业执照</td><td><x:input name="LICENCE" property="data" prefix="R_" maxlength="100"/></td></tr>
	<tr><td>ISP</td><td><x:input name="ISP" property="data" prefix="R_" maxlength="100"/></td></tr>
	<tr><td>联系人</td><td><x:input name="CONTACTS" property="data" prefix="R_"/></td></tr>
	<tr><td>联系电话</td><td><x:input name="CONTACTSTEL" property="data" prefix="R_" maxlength="20"/></td></tr>
	<tr><td>状态</td><td><x:select field="USER_STATE" property="data" prefix="R_" isCode="true" codeName="USER_STATE" defaultValue="0"/></td></tr>
</table>
<input type="submit" value="保存">
<a href="<x:url/>/merchant/list.do">返回列表</a>
</form>
</x:body>
</x:html>
