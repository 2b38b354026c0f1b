<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>重复提交</title></head>
<body>
<h2>刷新页面会导致重复提交数据，已禁止刷新操作；如需继续操作，请重新打开页面！</h2>
</body>
</html>
