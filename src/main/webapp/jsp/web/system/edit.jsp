<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 系统用户的新增（SystemAction.add）、修改（show，type=mod）：data；提交 save（R_STORE：add新增 mod修改；密码只在新增时填写） --%>
<x:html>
<x:head>
<title>系统用户</title>
<x:script isEdit="true"/>
</x:head>
<x:body property="data" codeNames="USER_STATE">
<h3>系统用户${empty data.USERNAME ? '新增' : '修改'}</h3>
<form name="editForm" method="post" action="<x:url/>/system/save.do" onsubmit="return checkForm(this)">
<input type="hidden" name="R_STORE" value="${empty data.USERNAME ? 'add' : 'mod'}">
<table class="form">
	<tr><td><x:notnullspan>用户名</x:notnullspan></td>
		<td><x:input name="USERNAME" property="data" prefix="R_" notnull="1" formTitle="用户名" maxlength="40" readOnly="${not empty data.USERNAME}"/></td></tr>
	${empty data.USERNAME ? '<tr><td>密码</td><td><input type="password" name="R_PASS1" maxlength="64" notnull="1" formTitle="密码"></td></tr>' : ''}
	<tr><td><x:notnullspan>姓名</x:notnullspan></td>
		<td><x:input name="FULLNAME" property="data" prefix="R_" notnull="1" formTitle="姓名" maxlength="100"/></td></tr>
	<tr><td>性别</td><td><x:radios field="SEX" codeValues="1=男;2=女" property="data" prefix="R_" defaultChecked="1"/></td></tr>
	<tr><td>手机</td><td><x:input name="MOBILE" property="data" prefix="R_" maxlength="20"/></td></tr>
	<tr><td>邮箱</td><td><x:input name="EMAIL" property="data" prefix="R_" maxlength="100"/></td></tr>
	<tr><td>微信号</td><td><x:input name="WEIXIN" property="data" prefix="R_"/></td></tr>
	<tr><td>状态</td><td><x:select field="USER_STATE" property="data" prefix="R_" isCode="true" codeName="USER_STATE" defaultValue="0"/></td></tr>
</table>
<input type="submit" value="保存">
<a href="<x:url/>/system/list.do">返回列表</a>
</form>
</x:body>
</x:html>
