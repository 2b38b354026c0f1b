<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 激活账号（activeUser：data）：绑定医保卡后可按社保卡号找回账号 --%>
<x:html>
<x:head><title>激活账号</title></x:head>
<x:body property="data">
<h3>激活账号</h3>
<p>请绑定医保卡：<a href="<x:url/>/user/activeMedical.do">绑定医保卡</a></p>
</x:body>
</x:html>
