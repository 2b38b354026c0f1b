<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 绑定医保卡（data）：注册后（medicalBind：username）提交 authValid；登录用户（activeMedical）提交 activeMedResult --%>
<x:html>
<x:head><title>绑定医保卡</title><x:script/></x:head>
<x:body property="data">
<h3>绑定医保卡</h3>
<form method="post" action="<x:url/>/user/${empty username ? 'activeMedResult' : 'authValid'}.do" onsubmit="return checkForm(this)">
<input type="hidden" name="username" value="<x:attribute key="username"/>">
<table class="form">
	<tr><td>姓名</td><td><x:input name="FULLNAME" property="data" prefix="" notnull="1" formTitle="姓名"/></td></tr>
	<tr><td>性别</td><td><x:radios field="sex" codeValues="1=男;2=女" prefix="" defaultChecked="1"/></td></tr>
	<tr><td>社保卡号</td><td><x:input name="CARD_NUMBER" property="data" prefix="" notnull="1" formTitle="社保卡号"/></td></tr>
	<tr><td>医保号</td><td><x:input name="MEDICAL_NUMBER" property="data" prefix="" notnull="1" formTitle="医保号"/></td></tr>
</table>
<input type="submit" value="绑定">
</form>
</x:body>
</x:html>
