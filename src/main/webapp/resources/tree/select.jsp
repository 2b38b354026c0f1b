<%@ page contentType="text/html;charset=UTF-8" import="hx.code.CodeList,hx.tools.helper.UtilHelper" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 选择助手（HelperServlet、TreeServlet 转发）：标题、已选的值和代码树；sync=false 时点“+”从 CodeListServlet?parentId= 取下级节点 --%>
<%
	request.setAttribute("valueNames", UtilHelper.getCodeValue((CodeList) request.getAttribute("codeList"), request.getParameter("code"),
			request.getParameter("param"), (String) request.getAttribute("values"), "true".equals(request.getAttribute("showParent"))));
%>
<x:html>
<x:head><title><x:attribute key="title"/></title><x:script tree="true"/></x:head>
<body>
<h3><x:attribute key="title"/></h3>
<div>已选：<span id="valueNames"><x:attribute key="valueNames"/></span></div>
<x:tree property="codeList" selectvalue="values" type="${type}" sync="${sync}" canOperate="${type == 'checkbox'}"/>
<div><input type="button" value="确定" onclick="_helperOk()"> <input type="button" value="关闭" onclick="window.close()"></div>
<script type="text/javascript">
if (tree.opt.sync == "false") {
	// 没有展开过（rem 不是 exception）的节点后加“+”，点击时取下级节点
	var _treeItem = tree.item;
	tree.item = function(n) {
		var s = _treeItem.call(this, n);
		return n.rem == "exception" ? s : s + ' <a href="javascript:void(0)" data-value="' + _treeEsc(n.value) + '" onclick="_helperOpen(this.getAttribute(\'data-value\'))">+</a>';
	};
	tree.draw();
}

function _helperOpen(value) {
	var xhr = new XMLHttpRequest();
	xhr.open("GET", contextPath + "/CodeListServlet?parentId=" + encodeURIComponent(value), true);
	xhr.onload = function() {
		var list = new DOMParser().parseFromString(xhr.responseText, "text/xml").getElementsByTagName("node"), nodes = [];
		for (var i = 0; i < list.length; i++) {
			var e = list[i], v = e.getAttribute("id"), icon = e.getAttribute("icon");
			nodes.push({value: v, parent: value, name: e.getAttribute("text"), icon: icon == "null" ? "" : icon,
				pinyin: e.getAttribute("pingyin"), pyhead: e.getAttribute("pyhead"), canCheck: e.getAttribute("canCheck"),
				select: tree.opt.values.indexOf("," + v + ",") >= 0 ? "1" : "0", rem: e.getAttribute("XMLData") ? "" : "exception"});
		}
		tree.nodes[value].rem = "exception";
		tree.add(nodes);
	};
	xhr.send();
}

function _helperOk() {
	var s = tree.getSelected();
	document.getElementById("valueNames").innerHTML = _treeEsc(s.names);
	window.returnValue = s;
	window.close();
}
</script>
</body>
</x:html>
