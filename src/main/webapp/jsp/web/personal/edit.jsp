<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 个人用户的修改（PersonalAction.show，type=mod）：data；提交 save（按用户名修改；密码由重置密码处理） --%>
<x:html>
<x:head>
<title>个人用户</title>
<x:script isEdit="true"/>
</x:head>
<x:body property="data" codeNames="USER_STATE">
<h3>个人用户修改</h3>
<form name="editForm" method="post" action="<x:url/>/personal/save.do" onsubmit="return checkForm(this)">
<table class="form">
	<tr><td>用户名</td><td><x:input name="USERNAME" property="data" prefix="R_" readOnly="true"/></td></tr>
	<tr><td><x:notnullspan>姓名</x:notnullspan></td>
		<td><x:input name="FULLNAME" property="data" prefix="R_" notnull="1" formTitle="姓名" maxlength="100"/></td></tr>
	<tr><td>性别</td><td><x:radios field="SEX" codeValues="1=男;2=女" property="data" prefix="R_" defaultChecked="1"/></td></tr>
	<tr><td>手机</td><td><x:input name="MOBILE" property="data" prefix="R_" maxlength="20"/></td></tr>
	<tr><td>邮箱</td><td><x:input name="EMAIL" property="data" prefix="R_" maxlength="100"/></td></tr>
	<tr><td>微信号</td><td><x:input name="WEIXIN" property="data" prefix="R_"/></td></tr>
	<tr><td>身份证号</td><td><x:input name="IDCARD" property="data" prefix="R_" maxlength="20"/></td></tr>
	<tr><td>地区</td><td><x:input name="SEAT" property="data" prefix="R_" maxlength="100"/></td></tr>
	<tr><td>社保卡号</td><td><x:input name="CARD_NUMBER" property="data" prefix="R_" maxlength="40"/></td></tr>
	<tr><td>医保号</td><td><x:input name="MEDICAL_NUMBER" property="data" prefix="R_" maxlength="40"/></td></tr>
	<tr><td>医保形象库验证</td><td><x:radios field="MEDICAL_VERIFY" codeValues="0=未验证;1=已验证" property="data" prefix="R_" defaultChecked="0"/></td></tr>
	<tr><td>状态</td><td><x:select field="USER_STATE" property="data" prefix="R_" isCode="true" codeName="USER_STATE" defaultValue="0"/></td></tr>
</table>
<input type="submit" value="保存">
<a href="<x:url/>/personal/list.do">返回列表</a>
</form>
</x:body>
</x:html>
