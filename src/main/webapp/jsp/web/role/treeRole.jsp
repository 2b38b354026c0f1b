<%@ page contentType="text/html;charset=UTF-8" import="java.net.URLEncoder,java.sql.Connection,hx.database.manager.ConnectionManager,hx.web.role.RoleHandler" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 角色树（RoleAction.treeRole）：树数据取自RoleHandler；点击角色在右侧（mainFrame1）列出下级角色（参数id为打开时列出的角色） --%>
<%
	String json;
	Connection conn = ConnectionManager.getConnection();
	try {
		json = new RoleHandler().getRoleTreeData(conn, null, request.getContextPath() + "/role/listRole.do");
	} finally {
		conn.close();
	}
	String id = request.getParameter("id");
	request.setAttribute("listId", URLEncoder.encode(id == null ? "0" : id, "UTF-8"));
%>
<x:html>
<x:head><title>角色</title><x:script tree="true"/><script type="text/javascript" src="<x:resourcePath child="js"/>/role.js"></script></x:head>
<x:body>
<h3>角色</h3>
<p>授权（需要有授权功能SYS_EMPOWER的角色，如以admin登录）：<a href="<x:url/>/role/empowerFun.do">角色的功能</a>
	<a href="<x:url/>/role/empowerUser.do">用户的角色</a></p>
<table width="100%"><tr>
	<td width="240" valign="top"><div id="roleArea"></div></td>
	<td valign="top"><iframe name="mainFrame1" src="<x:url/>/role/listRole.do?id=${listId}" width="100%" height="500" frameborder="0"></iframe></td>
</tr></table>
<script type="text/javascript">
var roleTree = new HxTree("roleTree", "roleArea", _treeNodes(<%= json %>), {});
</script>
</x:body>
</x:html>
