<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 个人用户的查看（PersonalAction.show，type=show）：data --%>
<x:html>
<x:head>
<title>个人用户</title>
<x:script/>
</x:head>
<x:body codeNames="USER_STATE">
<h3>个人用户</h3>
<table class="form">
	<tr><td>用户名</td><td><x:display value="${data.USERNAME}"/></td></tr>
	<tr><td>姓名</td><td><x:display value="${data.FULLNAME}"/></td></tr>
	<tr><td>性别</td><td>${data.SEX == '1' ? '男' : data.SEX == '2' ? '女' : ''}</td></tr>
	<tr><td>手机</td><td><x:display value="${data.MOBILE}"/></td></tr>
	<tr><td>邮箱</td><td><x:display value="${data.EMAIL}"/></td></tr>
	<tr><td>微信号</td><td><x:display value="${data.WEIXIN}"/></td></tr>
	<tr><td>身份证号</td><td><x:display value="${data.IDCARD}"/></td></tr>
	<tr><td>地区</td><td><x:display value="${data.SEAT}"/></td></tr>
	<tr><td>社保卡号</td><td><x:display value="${data.CARD_NUMBER}"/></td></tr>
	<tr><td>医保号</td><td><x:display value="${data.MEDICAL_NUMBER}"/></td></tr>
	<tr><td>医保形象库验证</td><td>${data.MEDICAL_VERIFY > 0 ? '已验证' : '未验证'}</td></tr>
	<tr><td>状态</td><td id="state"><x:display value="${_CODELIST.USER_STATE.getCodeByValue(data.USER_STATE).name}"/></td></tr>
</table>
<a href="<x:url/>/personal/show.do?type=mod&amp;UserName=<x:display value="${data.USERNAME}"/>">修改</a>
<a href="<x:url/>/personal/list.do">返回列表</a>
</x:body>
</x:html>
