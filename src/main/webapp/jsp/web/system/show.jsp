<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 系统用户的查看（SystemAction.show，type=show）：data --%>
<x:html>
<x:head>
<title>系统用户</title>
<x:script/>
</x:head>
<x:body codeNames="USER_STATE">
<h3>系统用户</h3>
<table class="form">
	<tr><td>用户名</td><td><x:display value="${data.USERNAME}"/></td></tr>
	<tr><td>姓名</td><td><x:display value="${data.FULLNAME}"/></td></tr>
	<tr><td>性别</td><td>${data.SEX == '1' ? '男' : data.SEX == '2' ? '女' : ''}</td></tr>
	<tr><td>手机</td><td><x:display value="${data.MOBILE}"/></td></tr>
	<tr><td>邮箱</td><td><x:display value="${data.EMAIL}"/></td></tr>
	<tr><td>微信号</td><td><x:display value="${data.WEIXIN}"/></td></tr>
	<tr><td>状态</td><td id="state"><x:display value="${_CODELIST.USER_STATE.getCodeByValue(data.USER_STATE).name}"/></td></tr>
</table>
<a href="<x:url/>/system/show.do?type=mod&amp;userName=<x:display value="${data.USERNAME}"/>">修改</a>
<a href="<x:url/>/system/list.do">返回列表</a>
</x:body>
</x:html>
