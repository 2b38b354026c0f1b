<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 操作结果（activeMedResult、setResult、userResult：pagetitle、msg） --%>
<x:html>
<x:head><title>操作结果</title></x:head>
<x:body>
<h3><x:attribute key="pagetitle" defaultValue="操作结果"/></h3>
<p id="msg"><x:attribute key="msg"/></p>
<p><a href="<x:url/>/index.html">首页</a></p>
</x:body>
</x:html>
