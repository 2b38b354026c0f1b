<%@ page contentType="text/html;charset=UTF-8" %>
<% response.setStatus(403); %>
<html>
<head><title>禁止访问</title></head>
<body>
<h2>禁止访问：没有访问该页面的权限。</h2>
</body>
</html>
