<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>Back end</title></head>
<body>
<h2>Back end</h2>
<p><a href="<%= request.getContextPath() %>/index.html">首页</a></p>
</body>
</html>
