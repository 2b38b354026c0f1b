<%@ page contentType="text/html;charset=UTF-8" import="hx.web.login.LoginMsg" %>
<%
	String code = request.getParameter("code");
	String msg = code == null ? null : LoginMsg.getMsg(code);
%>
<html>
<head><title>登录</title></head>
<body>
<h2>登录</h2>
<% if (msg != null) { %><p id="msg" title="<%= code %>"><%= msg %></p><% } %>
<form action="<%= request.getContextPath() %>/login.do" method="post">
	<p>用户名：<input type="text" name="u"/></p>
	<p>密码：<input type="password" name="p"/></p>
	<p>类型：<select name="t">
		<option value="1">个人</option>
		<option value="0">系统</option>
		<option value="2">商户</option>
		<option value="3">机构</option>
	</select></p>
	<p>验证码：<input type="text" name="v"/></p>
	<p><input type="submit" value="登录"/></p>
</form>
</body>
</html>
