/*
 * 用户管理的列表页：把选中的行（name="ids"）以#连接放进表单的 field（checkuuid，IP记录为 deleteuuid），提交到 action。
 * single 为 true 时只能选一行（重置密码）。
 */
function _umSubmit(o, action, field, single) {
	var f = _form(o), ids = [], boxes = f.querySelectorAll("input[name=ids]:checked");
	for (var i = 0; i < boxes.length; i++) {
		ids.push(boxes[i].value);
	}
	if (ids.length == 0 || (single && ids.length > 1)) {
		alert(single ? "请选择一条记录" : "请选择记录");
		return;
	}
	if (!confirm("确定" + o.value + "？")) {
		return;
	}
	f.elements[field].value = ids.join("#");
	f.action = action;
	f.submit();
}
