/*
 * 代码树（x:tree、x:codetree 的模板调用；页面用 <x:script tree="true"/> 引入）。
 * nodes: [{value, parent, name, select("1"选中), canCheck("false"不可选), url, target, icon, pinyin, ...}]
 * opt: root（根节点的 parent 值）、topName（顶层名称）、type（"checkbox" 多选，其他单选）、url/target（节点为链接）、
 *      autoSort（同级按拼音排序）、canOperate（显示全选、清空）、iconPath（节点图标 icon 所在目录）
 */
function HxTree(name, area, nodes, opt) {
	this.name = name;
	this.area = document.getElementById(area);
	this.opt = opt;
	this.nodes = {};
	this.kids = {};
	this.add(nodes);
}

/** 加入节点并重画（同步 sync="false" 时页面可用它加入取回的下级节点） */
HxTree.prototype.add = function(nodes) {
	for (var i = 0; i < nodes.length; i++) {
		var n = nodes[i], p = n.parent;
		if (!p || p == "0" || p == "-1" || p == "null") {
			p = this.opt.root;
		}
		this.nodes[n.value] = n;
		(this.kids[p] = this.kids[p] || []).push(n);
		if (this.opt.autoSort) {
			this.kids[p].sort(function(a, b) {
				var x = a.pinyin || a.name, y = b.pinyin || b.name;
				return x < y ? -1 : x > y ? 1 : 0;
			});
		}
	}
	this.draw();
};

HxTree.prototype.draw = function() {
	var html = "";
	if (this.opt.canOperate) {
		html += '<div class="treeOp"><a href="javascript:' + this.name + '.checkAll(true)">全选</a> <a href="javascript:'
				+ this.name + '.checkAll(false)">清空</a></div>';
	}
	var list = this.list(this.opt.root);
	html += this.opt.topName ? '<ul><li><span class="treeTop">' + _treeEsc(this.opt.topName) + '</span>' + list + '</li></ul>' : list;
	this.area.innerHTML = html;
};

HxTree.prototype.list = function(parent) {
	var kids = this.kids[parent];
	if (!kids) {
		return "";
	}
	var s = "<ul>";
	for (var i = 0; i < kids.length; i++) {
		s += "<li>" + this.item(kids[i]) + this.list(kids[i].value) + "</li>";
	}
	return s + "</ul>";
};

HxTree.prototype.item = function(n) {
	var icon = this.opt.iconPath && n.icon ? '<img src="' + this.opt.iconPath + '/' + n.icon + '.gif"> ' : "";
	var url = n.url || (this.opt.url ? this.opt.url + (this.opt.url.indexOf("?") < 0 ? "?" : "&") + "id=" + encodeURIComponent(n.value) : "");
	if (url) {
		return icon + '<a href="' + _treeEsc(url) + '" target="' + _treeEsc(n.target || this.opt.target || "_self") + '">' + _treeEsc(n.name) + '</a>';
	}
	var input = "";
	if (n.canCheck != "false") {
		input = '<input type="' + (this.opt.type == "checkbox" ? "checkbox" : "radio") + '" name="' + this.name + '_value" value="'
				+ _treeEsc(n.value) + '"' + (n.select == "1" ? " checked" : "") + ' onclick="' + this.name + '.check(this)">';
	}
	return '<label>' + input + icon + _treeEsc(n.name) + '</label>';
};

/** 记下选中状态（单选时其他节点取消） */
HxTree.prototype.check = function(input) {
	if (input.type == "radio") {
		for (var v in this.nodes) {
			this.nodes[v].select = "0";
		}
	}
	this.nodes[input.value].select = input.checked ? "1" : "0";
};

HxTree.prototype.checkAll = function(on) {
	for (var v in this.nodes) {
		this.nodes[v].select = on && this.nodes[v].canCheck != "false" ? "1" : "0";
	}
	this.draw();
};

/** 选中的节点：{values: "值1,值2", names: "名称1,名称2"} */
HxTree.prototype.getSelected = function() {
	var values = [], names = [];
	for (var v in this.nodes) {
		if (this.nodes[v].select == "1") {
			values.push(v);
			names.push(this.nodes[v].name);
		}
	}
	return {values: values.join(","), names: names.join(",")};
};

function _treeEsc(s) {
	return String(s).replace(/&/g, "&amp;").replace(/</g, "&lt;").replace(/>/g, "&gt;").replace(/"/g, "&quot;");
}
