<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 数据元分类树（EleSortServlet 转来：dataList、treeLeaf）；节点打开 mainFrame 中该分类的下级列表。
     表单 srcForm 重新载入本树（列表页保存后调用） --%>
<x:html>
<x:head><title>数据元分类</title><x:script tree="true"/></x:head>
<x:body>
<form name="srcForm" method="post" action="<x:url/>/EleSortServlet">
<input type="hidden" name="method" value="generateTree">
<input type="hidden" name="M_PARENT_ID" value="<x:display value="${treeLeaf}"/>">
</form>
<a href="<x:url/>/EleSortServlet?method=eleSortList&amp;p_PARENT_ID=0" target="mainFrame">数据元分类</a>
<x:tree property="dataList" value="${treeLeaf}" target="mainFrame"/>
<script type="text/javascript">
for (var v in tree.nodes) {
	tree.nodes[v].url = contextPath + "/EleSortServlet?method=eleSortList&p_PARENT_ID=" + encodeURIComponent(v);
}
tree.draw();
</script>
</x:body>
</x:html>
