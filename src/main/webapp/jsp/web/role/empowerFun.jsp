<%@ page contentType="text/html;charset=UTF-8" import="java.sql.Connection,org.json.JSONObject,hx.database.databean.DataList,hx.database.manager.ConnectionManager,hx.web.empower.EmpowerHandler" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 角色的功能（/role/empowerFun.do?id=角色代码）：左边选角色，右边勾选功能（已有的功能取自EmpowerHandler.haveFun），
     保存经Ajax（/ajax/empower/empower，type=roleEmpower，fun_codes为"#功能1#功能2"） --%>
<%
	String id = request.getParameter("id");
	EmpowerHandler h = new EmpowerHandler();
	String roles, funs;
	StringBuilder have = new StringBuilder(",");
	Connection conn = ConnectionManager.getConnection();
	try {
		roles = h.getRoleTreeData(conn);
		funs = h.getFunTreeData(conn);
		if (id != null) {
			DataList dl = h.haveFun(conn, id);
			for (int i = 0; i < dl.size(); i++) {
				have.append(dl.getData(i).getString("FUN_CODE")).append(',');
			}
		}
	} finally {
		conn.close();
	}
%>
<x:html>
<x:head><title>角色的功能</title><x:script tree="true"/><script type="text/javascript" src="<x:resourcePath child="js"/>/role.js"></script></x:head>
<x:body>
<h3>角色的功能：<x:display value="${empty param.id ? '请选择角色' : param.id}"/></h3>
<p><a href="<x:url/>/role/treeRole.do">角色</a> <a href="<x:url/>/role/empowerUser.do">用户的角色</a></p>
<table width="100%"><tr>
	<td width="240" valign="top"><div id="roleArea"></div></td>
	<td valign="top"><div id="funArea"></div><p><input type="button" value="保存" onclick="save()"></p></td>
</tr></table>
<script type="text/javascript">
var role = <%= JSONObject.quote(id == null ? "" : id) %>, have = <%= JSONObject.quote(have.toString()) %>;
var roleNodes = _treeNodes(<%= roles %>), funNodes = _treeNodes(<%= funs %>);
for (var i = 0; i < roleNodes.length; i++) {
	if (roleNodes[i].value != "_0") {
		roleNodes[i].url = contextPath + "/role/empowerFun.do?id=" + encodeURIComponent(roleNodes[i].value);
	}
}
for (var i = 0; i < funNodes.length; i++) {
	funNodes[i].select = have.indexOf("," + funNodes[i].value + ",") >= 0 ? "1" : "0";
}
var roleTree = new HxTree("roleTree", "roleArea", roleNodes, {});
var funTree = new HxTree("funTree", "funArea", funNodes, {type: "checkbox", canOperate: true});

function save() {
	if (!role) {
		alert("请选择角色");
		return;
	}
	var v = funTree.getSelected().values;
	_ajax("/empower/empower", {type: "roleEmpower", role_code: role, fun_codes: v ? "#" + v.split(",").join("#") : ""},
		function(text) {
			alert(text == "1" ? "保存成功" : "保存失败");
		});
}
</script>
</x:body>
</x:html>
