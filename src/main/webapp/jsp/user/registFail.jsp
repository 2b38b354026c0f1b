<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 注册失败（doRegist：fail） --%>
<x:html>
<x:head><title>注册失败</title></x:head>
<x:body>
<h3>注册失败</h3>
<p id="msg">注册失败：用户名已被使用或填写有误，请重新注册。</p>
<p><a href="<x:url/>/user/regist.do">重新注册</a></p>
</x:body>
</x:html>
