<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 查看代码集（data） --%>
<x:html>
<x:head><title>代码集</title></x:head>
<x:body>
<h3>代码集</h3>
<table class="form">
	<tr><td>编号</td><td><x:display value="${data.CODESORTID}"/></td></tr>
	<tr><td>名称</td><td><x:display value="${data.CODESORTNAME}"/></td></tr>
	<tr><td>说明</td><td><x:display value="${data.SORTDESC}"/></td></tr>
</table>
<a href="<x:url/>/CodeSortServlet?method=codelist&amp;CODESORTID=<x:display value="${data.CODESORTID}"/>">代码</a>
<a href="<x:url/>/CodeSortServlet">返回列表</a>
</x:body>
</x:html>
