<%@ page contentType="text/html;charset=UTF-8" import="java.sql.Connection,hx.database.manager.ConnectionManager,hx.web.empower.EmpowerHandler" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 用户的角色（/role/empowerUser.do）：用户树取自Ajax（/ajax/empower/user，type=tree），点用户取其角色（type=haveRole），
     勾选角色后保存（/ajax/empower/empower，type=userEmpower，role_codes为",角色1,角色2"）。usertype：1个人 2商户 3社保机构 4系统 --%>
<%
	String roles;
	Connection conn = ConnectionManager.getConnection();
	try {
		roles = new EmpowerHandler().getRoleTreeData(conn);
	} finally {
		conn.close();
	}
%>
<x:html>
<x:head><title>用户的角色</title><x:script tree="true"/><script type="text/javascript" src="<x:resourcePath child="js"/>/role.js"></script></x:head>
<x:body>
<h3>用户的角色：<span id="user">请选择用户</span></h3>
<p><a href="<x:url/>/role/treeRole.do">角色</a> <a href="<x:url/>/role/empowerFun.do">角色的功能</a></p>
<table width="100%"><tr>
	<td width="240" valign="top"><div id="userArea"></div></td>
	<td valign="top"><div id="roleArea"></div><p><input type="button" value="保存" onclick="save()"></p></td>
</tr></table>
<script type="text/javascript">
var roleTree = new HxTree("roleTree", "roleArea", _treeNodes(<%= roles %>), {type: "checkbox"});
var userTree, picked = null, types = {"00": "1", "01": "2", "02": "3", "03": "4"};

// 四个根节点00-03的上级各不相同（-1到-4），都放在顶层；用户节点为链接
_ajax("/empower/user", {type: "tree"}, function(text) {
	var list = JSON.parse(text), nodes = [];
	for (var i = 0; i < list.length; i++) {
		var n = list[i], t = types[n.pid];
		nodes.push({value: n.id, parent: t ? n.pid : "-1", name: n.name, canCheck: "false",
			url: t ? "javascript:pick(" + JSON.stringify(t) + "," + JSON.stringify(n.id) + ")" : ""});
	}
	userTree = new HxTree("userTree", "userArea", nodes, {});
});

function pick(usertype, id) {
	picked = {type: "userEmpower", usertype: usertype, id: id};
	document.getElementById("user").textContent = id;
	_ajax("/empower/user", {type: "haveRole", usertype: usertype, id: id}, function(text) {
		var have = "," + text + ",";
		for (var v in roleTree.nodes) {
			roleTree.nodes[v].select = have.indexOf("," + v + ",") >= 0 ? "1" : "0";
		}
		roleTree.draw();
	});
}

function save() {
	if (!picked) {
		alert("请选择用户");
		return;
	}
	var v = roleTree.getSelected().values;
	picked.role_codes = v ? "," + v : "";
	_ajax("/empower/empower", picked, function(text) {
		alert(text == "1" ? "保存成功" : "保存失败");
	});
}
</script>
</x:body>
</x:html>
