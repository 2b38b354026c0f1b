<%@ page contentType="text/html;charset=UTF-8" %>
<%
	Object err = request.getAttribute("BZ_ERR_MSG");
	if (err instanceof Throwable && ((Throwable) err).getCause() != null) {
		err = ((Throwable) err).getCause();
	}
%>
<html>
<head><title>错误</title></head>
<body>
<h2>发现错误，请联系管理员或稍后再试。</h2>
<p id="BZ_ERR_MSG"><%= err == null ? "" : String.valueOf(err).replace("&", "&amp;").replace("<", "&lt;") %></p>
</body>
</html>
