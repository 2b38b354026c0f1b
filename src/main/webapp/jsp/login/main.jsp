<%@ page contentType="text/html;charset=UTF-8" import="hx.web.login.LoginUsers,hx.web.login.SessionUser" %>
<%
	SessionUser user = LoginUsers.getUser(request);
%>
<html>
<head><title>登录成功</title></head>
<body>
<h2>登录成功</h2>
<% if (user != null) { %>
<p id="user"><%= user.getUserName() %>（<%= user.getName() == null ? "" : user.getName() %>）</p>
<% } %>
<p><a href="<%= request.getContextPath() %>/index.html">首页</a></p>
</body>
</html>
