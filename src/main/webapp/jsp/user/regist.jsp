<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 注册（/user/regist.do：data）：提交 doRegist，成功后转绑定医保卡 --%>
<x:html>
<x:head><title>注册</title><x:script/></x:head>
<x:body property="data">
<h3>注册</h3>
<form method="post" action="<x:url/>/user/doRegist.do" onsubmit="return checkForm(this)">
<table class="form">
	<tr><td>用户名</td><td><x:input name="username" property="data" prefix="" notnull="1" formTitle="用户名"/></td></tr>
	<tr><td><x:notnullspan>密码</x:notnullspan></td><td><input type="password" name="pass1" notnull="1" formTitle="密码"></td></tr>
	<tr><td><x:notnullspan>确认密码</x:notnullspan></td><td><input type="password" name="pass2" notnull="1" formTitle="确认密码"></td></tr>
	<tr><td>姓名</td><td><x:input name="fullname" property="data" prefix="" notnull="1" formTitle="姓名"/></td></tr>
	<tr><td>手机号</td><td><x:input name="mobile" property="data" prefix="" notnull="1" maxlength="11" formTitle="手机号"/></td></tr>
	<tr><td>所在地区</td><td><x:input name="seat" property="data" prefix="" formTitle="所在地区"/></td></tr>
</table>
<input type="submit" value="注册">
</form>
</x:body>
</x:html>
