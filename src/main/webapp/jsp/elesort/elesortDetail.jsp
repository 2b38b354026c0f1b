<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 查看数据元分类（data，带上级名称 PARENT_NAME） --%>
<x:html>
<x:head><title>数据元分类</title></x:head>
<x:body>
<h3>数据元分类</h3>
<table class="form">
	<tr><td>名称</td><td><x:display value="${data.ELE_SORT_NAME}"/></td></tr>
	<tr><td>上级分类</td><td><x:display value="${data.PARENT_NAME}"/></td></tr>
	<tr><td>说明</td><td><x:display value="${data.ELE_SORT_DESC}"/></td></tr>
	<tr><td>顺序</td><td>${data.SEQ_NUM}</td></tr>
	<tr><td>创建时间</td><td>${data.CREATE_DATE}</td></tr>
</table>
<a href="<x:url/>/EleSortServlet?method=codelist&amp;ELE_SORT_ID=${data.ELE_SORT_ID}&amp;parentSortId=${data.PARENT_ID}">数据元</a>
<a href="<x:url/>/EleSortServlet?method=eleSortList&amp;p_PARENT_ID=${data.PARENT_ID}">返回列表</a>
</x:body>
</x:html>
