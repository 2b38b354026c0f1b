<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 注册完成（authValid：username） --%>
<x:html>
<x:head><title>注册完成</title></x:head>
<x:body>
<h3>注册完成</h3>
<p id="msg">用户 <x:attribute key="username"/> 注册成功，医保卡信息已提交。</p>
<p><a href="<x:url/>/login.do">登录</a></p>
</x:body>
</x:html>
