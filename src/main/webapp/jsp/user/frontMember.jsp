<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 会员中心（frontMember：date_hour） --%>
<x:html>
<x:head><title>会员中心</title></x:head>
<x:body>
<h3>会员中心</h3>
<p id="greeting">您好，现在是<x:display value="${date_hour}"/>点</p>
<p id="user"><x:display value="${sessionScope.userName}"/></p>
<p><a href="<x:url/>/user/activeUser.do">激活账号</a> <a href="<x:url/>/user/activeMedical.do">绑定医保卡</a></p>
</x:body>
</x:html>
