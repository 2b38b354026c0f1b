/*
 * 功能、角色与授权页面（jsp/web/fun、jsp/web/role）的脚本：树数据（CodeList.toJSON 的 [{id, pid, name, url, target, check}]）
 * 转为 HxTree（tree.js）的节点；POST 到 Ajax 模块。
 */

/** 转为 HxTree 的节点；角色树的根节点"0"改为"_0"，使顶层角色挂在它下面（它本身不可勾选） */
function _treeNodes(list) {
	var root = false, nodes = [];
	for (var i = 0; i < list.length; i++) {
		root = root || list[i].id == "0";
	}
	for (var i = 0; i < list.length; i++) {
		var n = list[i];
		nodes.push({value: n.id == "0" ? "_0" : n.id, parent: root && n.pid == "0" ? "_0" : n.pid, name: n.name,
			url: n.url, target: n.target, canCheck: n.id == "0" ? "false" : "true"});
	}
	return nodes;
}

/** POST path（/ajax 之后的部分），done(回复文本)；AjaxExecute.getParameter 会再解码一次，所以值编码两次 */
function _ajax(path, data, done) {
	var x = new XMLHttpRequest(), s = [];
	for (var k in data) {
		s.push(k + "=" + encodeURIComponent(encodeURIComponent(data[k])));
	}
	x.open("POST", contextPath + "/ajax" + path, true);
	x.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
	x.onload = function() {
		done(x.responseText);
	};
	x.send(s.join("&"));
}
