<%@ page contentType="text/html;charset=UTF-8" import="org.json.JSONObject" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 下级角色列表（RoleAction.listRole：dataList、pCode；没有pCode时为全部角色）；新增、修改、删除经Ajax（/ajax/role/role）。
     新角色的代码为上级角色代码加本级代码（顶层的上级为"0"） --%>
<%
	String pCode = (String) request.getAttribute("pCode");
	String parent = pCode == null || "".equals(pCode) ? "0" : pCode;
%>
<x:html>
<x:head><title>角色</title><x:script/><script type="text/javascript" src="<x:resourcePath child="js"/>/role.js"></script></x:head>
<x:body>
<h3>角色：<x:display value="${empty pCode ? '全部' : pCode}"/></h3>
<table border="1" cellspacing="0" cellpadding="3">
	<tr><th>角色代码</th><th>角色名称</th><th>类型</th><th>上级</th><th>序号</th><th>操作</th></tr>
	<x:for property="dataList" fordata="row">
	<tr><td><x:display value="${row.ROLE_CODE}"/></td><td><x:display value="${row.ROLE_NAME}"/></td>
		<td><x:display value="${row.ROLE_TYPE}"/></td><td><x:display value="${row.PARENT_CODE}"/></td><td>${row.PNO}</td>
		<td><a href="javascript:void(0)" onclick="edit(this)">修改</a> <a href="javascript:void(0)" onclick="del(this)">删除</a>
			<a href="javascript:void(0)" onclick="grant(this)">授权功能</a></td></tr>
	</x:for>
</table>
<form name="roleForm" onsubmit="return save(this)">
<input type="hidden" name="Ins_STORE">
<input type="hidden" name="Ins_P_STRING">
<input type="hidden" name="Ins_PARENT_CODE">
<p><span id="formTitle"></span>：代码 <span id="pString"></span><input type="text" name="Ins_ROLE_C" size="10" notnull="1" formTitle="代码">
	名称 <input type="text" name="Ins_ROLE_NAME" notnull="1" formTitle="名称">
	类型 <input type="text" name="Ins_ROLE_TYPE" value="1" size="2">
	序号 <input type="text" name="Ins_PNO" value="1" size="3" notnull="1" formTitle="序号">
	<input type="submit" value="保存"> <input type="button" value="新增" onclick="add()"></p>
</form>
<script type="text/javascript">
var pcode = <%= JSONObject.quote(parent) %>, f = document.roleForm;

function cells(a) {
	return a.parentNode.parentNode.cells;
}

function add() {
	f.Ins_STORE.value = "add";
	f.Ins_P_STRING.value = pcode == "0" ? "" : pcode;
	f.Ins_PARENT_CODE.value = pcode;
	f.Ins_ROLE_C.readOnly = false;
	f.Ins_ROLE_C.value = f.Ins_ROLE_NAME.value = "";
	document.getElementById("pString").textContent = f.Ins_P_STRING.value;
	document.getElementById("formTitle").textContent = "新增下级角色";
}

function edit(a) {
	var c = cells(a);
	f.Ins_STORE.value = "mod";
	f.Ins_P_STRING.value = "";
	f.Ins_ROLE_C.value = c[0].textContent;
	f.Ins_ROLE_C.readOnly = true;
	f.Ins_ROLE_NAME.value = c[1].textContent;
	f.Ins_ROLE_TYPE.value = c[2].textContent;
	f.Ins_PARENT_CODE.value = c[3].textContent;
	f.Ins_PNO.value = c[4].textContent;
	document.getElementById("pString").textContent = "";
	document.getElementById("formTitle").textContent = "修改角色";
}

/** 保存、删除之后：在角色树页面中时重新打开它（树也更新），否则回到列表（storeRole、removeRole） */
function reload(action) {
	if (parent != window) {
		parent.location.href = contextPath + "/role/treeRole.do?id=" + encodeURIComponent(pcode);
	} else {
		location.href = contextPath + "/role/" + action + ".do?id=" + encodeURIComponent(pcode);
	}
}

function save() {
	if (!checkForm(f)) {
		return false;
	}
	var d = {ACTION: "store"};
	for (var i = 0; i < f.elements.length; i++) {
		if (f.elements[i].name) {
			d[f.elements[i].name] = f.elements[i].value;
		}
	}
	_ajax("/role/role", d, function(text) {
		if (text == "ROLE_CODE_MULTIPLE") {
			alert("角色代码已存在");
		} else if (text.charAt(0) == "[") {
			reload("storeRole");
		} else {
			alert("保存失败");
		}
	});
	return false;
}

function del(a) {
	var code = cells(a)[0].textContent;
	if (confirm("删除角色" + code + "及其下级角色？")) {
		_ajax("/role/role", {ACTION: "del", Ins_P_STRING: "", Ins_ROLE_C: code}, function(text) {
			reload("removeRole");
		});
	}
}

function grant(a) {
	top.location.href = contextPath + "/role/empowerFun.do?id=" + encodeURIComponent(cells(a)[0].textContent);
}

add();
</script>
</x:body>
</x:html>
