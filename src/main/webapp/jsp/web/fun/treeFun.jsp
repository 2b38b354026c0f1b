<%@ page contentType="text/html;charset=UTF-8" import="java.sql.Connection,hx.database.manager.ConnectionManager,hx.web.fun.FunHandler" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 功能树（FunAction.treeFun）：树数据取自FunHandler；点击功能在右侧（mainFrame1）列出其下级功能 --%>
<%
	String json;
	Connection conn = ConnectionManager.getConnection();
	try {
		json = new FunHandler().getFunTreeData(conn, null, request.getContextPath() + "/fun/listFun.do");
	} finally {
		conn.close();
	}
%>
<x:html>
<x:head><title>功能</title><x:script tree="true"/><script type="text/javascript" src="<x:resourcePath child="js"/>/role.js"></script></x:head>
<x:body>
<h3>功能</h3>
<table width="100%"><tr>
	<td width="240" valign="top"><div id="funArea"></div></td>
	<td valign="top"><iframe name="mainFrame1" src="<x:url/>/fun/listFun.do" width="100%" height="500" frameborder="0"></iframe></td>
</tr></table>
<script type="text/javascript">
var funTree = new HxTree("funTree", "funArea", _treeNodes(<%= json %>), {});
</script>
</x:body>
</x:html>
