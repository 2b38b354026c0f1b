/*
 * 标签库（hx.taglib）生成的页面所用的脚本：列表排序与翻页、表单检查、日期、下拉框索引、级联代码、页签。
 * 由 <x:script/> 引入。
 */

/* ---------- 列表 ---------- */

/** 所在的表单，没有时为页面的第一个表单 */
function _form(o) {
	while (o && o.tagName != "FORM") {
		o = o.parentNode;
	}
	return o || document.forms[0];
}

/** x:th 的排序：表单的 compositor 设为该列，同一列再点时 ordertype 在 asc、desc 间切换，回到第一页 */
function _sort(th) {
	var f = _form(th), field = th.getAttribute("sortfield");
	if (!f || !f.compositor) {
		return _oaSort(th);
	}
	f.ordertype.value = f.compositor.value == field && f.ordertype.value == "asc" ? "desc" : "asc";
	f.compositor.value = field;
	if (f.page) {
		f.page.value = 1;
	}
	f.submit();
}

/** 翻到第 n 页（表单的 page） */
function _goPage(o, n) {
	var f = _form(o);
	if (n >= 1) {
		f.page.value = n;
		f.submit();
	}
}

/** oa:th 的排序：按列头的 sortType（string、number、date）在页面内排列表体的行 */
function _oaSort(th) {
	var table = th.parentNode;
	while (table.tagName != "TABLE") {
		table = table.parentNode;
	}
	var col = th.cellIndex, type = th.getAttribute("sortType"), body = table.tBodies[0];
	var desc = th.getAttribute("_desc") != "true", rows = [];
	for (var i = 0; i < body.rows.length; i++) {
		rows.push(body.rows[i]);
	}
	rows.sort(function(a, b) {
		var x = a.cells[col] ? a.cells[col].innerText : "", y = b.cells[col] ? b.cells[col].innerText : "";
		if (type == "number") {
			x = parseFloat(x) || 0;
			y = parseFloat(y) || 0;
		}
		var d = x < y ? -1 : x > y ? 1 : 0;
		return desc ? -d : d;
	});
	for (i = 0; i < rows.length; i++) {
		body.appendChild(rows[i]);
	}
	th.setAttribute("_desc", desc ? "true" : "false");
}

/* ---------- 表单 ---------- */

/** 提交前检查：有 notnull 属性的字段不能为空，提示其 formTitle */
function checkForm(f) {
	for (var i = 0; i < f.elements.length; i++) {
		var e = f.elements[i];
		if (e.getAttribute("notnull") != null && e.value.replace(/^\s+|\s+$/g, "") == "") {
			alert((e.getAttribute("formTitle") || e.name) + "不能为空");
			e.focus();
			return false;
		}
	}
	return true;
}

/** 日期框（x:input type="Date"） */
function setDay(o) {
	_setDate(o, "yyyy-MM-dd", 10);
}

/** 日期时间框（x:input type="DateTime"） */
function setDayHM(o) {
	_setDate(o, "yyyy-MM-dd HH:mm:ss", 19);
}

function _setDate(o, format, len) {
	var v = prompt("请输入（" + format + "），清空为无", o.value);
	if (v == null) {
		return;
	}
	v = v.replace(/^\s+|\s+$/g, "");
	var d = new Date(v.replace(/-/g, "/"));
	if (v != "" && (v.length > len || isNaN(d.getTime()))) {
		alert("格式应为 " + format);
		return;
	}
	o.value = v;
}

/** 单选、复选组的说明文字：外层 label 已会选中它的输入框，这里不再处理 */
function radioLabelClick(o) {
}

/* 下拉框的索引框（x:select isIndex="true"）：输入文字或字母，选中第一个以它开头的选项 */
function IndexEntryOnKeyUp1(select, input) {
	var v = input.value.toLowerCase();
	if (v == "") {
		return true;
	}
	for (var i = 0; i < select.options.length; i++) {
		var o = select.options[i];
		if (o.text.toLowerCase().indexOf(v) == 0 || (o.getAttribute("letter") || "").toLowerCase().indexOf(v) == 0) {
			select.selectedIndex = i;
			break;
		}
	}
	return true;
}

/** 索引框中回车不提交表单，下箭头进入下拉框 */
function KeyDownEvent1(select, input) {
	var k = window.event ? window.event.keyCode : 0;
	if (k == 13) {
		setText1(select, input);
		return false;
	}
	if (k == 40) {
		select.focus();
		return false;
	}
	return true;
}

/** 选中项的文字写回索引框 */
function setText1(select, input) {
	if (select.selectedIndex >= 0) {
		input.value = select.options[select.selectedIndex].text;
	}
}

/** 下拉框中按退格回到索引框 */
function moveFocus(input) {
	if (window.event && window.event.keyCode == 8) {
		input.focus();
	}
}

/*
 * 级联代码下拉框（x:codeSelect）：选中值写入 hiddenName 指定的隐藏框，下一级（next）列出所选代码的下级。
 * 代码取自 <x:body jsCode="代码集"> 输出的同名数组。
 */
function _code_change(select, codeSortId, codeBase) {
	var hidden = document.getElementsByName(select.getAttribute("hiddenName"))[0];
	if (hidden) {
		hidden.value = select.value;
	}
	var next = document.getElementsByName(select.getAttribute("next"))[0];
	if (!next) {
		return;
	}
	var codes = window[codeSortId] || [], keep = document.getElementsByName(next.getAttribute("hiddenName"))[0];
	next.options.length = 1;
	for (var i = 0; i < codes.length; i++) {
		if (select.value != "" && codes[i].parent == select.value) {
			next.options[next.options.length] = new Option(codes[i].name, codes[i].value);
		}
	}
	next.value = keep ? keep.value : "";
	if (next.selectedIndex < 0) {
		next.selectedIndex = 0;
	}
	_code_change(next, codeSortId, codeBase);
}

/* ---------- 页签（x:tabs） ---------- */

/** 显示所点页签的 iframe；页面可用 _TAB_URL = {页签名: 地址} 指定首次显示时载入的页面 */
function _tab_click_me(td) {
	var name = td.getAttribute("frameName"), names = document.getElementsByName("_TAB_VALUES")[0].value.split(",");
	for (var i = 0; i < names.length; i++) {
		var frame = document.getElementById(names[i]), title = document.getElementById("_TAB_IMG2_" + names[i]);
		frame.style.display = names[i] == name ? "" : "none";
		title.className = names[i] == name ? "TAB_TXT2" : "TAB_TXT1";
	}
	var f = document.getElementById(name);
	if (window._TAB_URL && _TAB_URL[name] && !f.getAttribute("_loaded")) {
		f.setAttribute("_loaded", "true");
		f.src = _TAB_URL[name];
	}
	document.getElementsByName("_TAB_MAIN")[0].value = name;
}

/** 载入后显示主页签（_TAB_MAIN，没有时为第一个） */
window.addEventListener("load", function() {
	var main = document.getElementsByName("_TAB_MAIN")[0];
	if (!main) {
		return;
	}
	var tds = document.getElementsByTagName("td");
	for (var i = 0, first = null; i < tds.length; i++) {
		if (tds[i].className == "TAB_TH") {
			first = first || tds[i];
			if (tds[i].getAttribute("frameName") == main.value) {
				return _tab_click_me(tds[i]);
			}
		}
	}
	if (first) {
		_tab_click_me(first);
	}
});
