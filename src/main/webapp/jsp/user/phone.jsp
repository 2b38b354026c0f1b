<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 手机验证（doValid→to=setResult、doCodeValid→to=userResult；username、mobile、phone为隐去中间四位的手机号） --%>
<x:html>
<x:head><title>手机验证</title><x:script/></x:head>
<x:body>
<h3>手机验证</h3>
<form method="post" action="<x:url/>/user/${param.to}.do" onsubmit="return checkForm(this)">
<input type="hidden" name="USERNAME" value="<x:attribute key="username"/>">
<input type="hidden" name="MOBILE" value="<x:attribute key="mobile"/>">
<input type="hidden" name="PHONE" value="<x:attribute key="phone"/>">
<p>手机号：<span id="phone"><x:attribute key="phone"/></span></p>
<p><x:notnullspan>短信验证码</x:notnullspan><input type="text" name="CHECKCODE" notnull="1" formTitle="短信验证码"></p>
<input type="submit" value="确定">
</form>
</x:body>
</x:html>
