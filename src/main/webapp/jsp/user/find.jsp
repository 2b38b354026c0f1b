<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 找回密码（to=userValid：用户名）、找回账号（to=phoneValid：社保卡号）；error 为 email、exception、medical、code 的组合 --%>
<x:html>
<x:head><title>${param.to == 'userValid' ? '找回密码' : '找回账号'}</title><x:script/></x:head>
<x:body>
<h3>${param.to == 'userValid' ? '找回密码' : '找回账号'}</h3>
<p id="error" title="<x:attribute key="error"/>">${error.contains('email') ? '账号不存在。' : ''}
	${error.contains('exception') ? '账号已被禁用或锁定。' : ''}${error.contains('medical') ? '医保卡尚未验证。' : ''}${error.contains('code') ? '验证码不正确。' : ''}</p>
<form method="post" action="<x:url/>/user/${param.to}.do" onsubmit="return checkForm(this)">
<table class="form">
	<tr><td><x:notnullspan>${param.to == 'userValid' ? '用户名' : '社保卡号'}</x:notnullspan></td><td><input type="text" name="LOGONID" notnull="1" formTitle="账号"></td></tr>
	<tr><td><x:notnullspan>验证码</x:notnullspan></td><td><input type="text" name="PICCHECKCODE" notnull="1" formTitle="验证码"></td></tr>
</table>
<input type="submit" value="下一步">
</form>
</x:body>
</x:html>
