<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 查看数据元（data、eleSortId） --%>
<x:html>
<x:head><title>数据元</title></x:head>
<x:body>
<h3>数据元</h3>
<table class="form">
	<tr><td>标识符</td><td><x:display value="${data.DATA_ELE_ID}"/></td></tr>
	<tr><td>中文名称</td><td><x:display value="${data.ELE_NAME_ZH}"/></td></tr>
	<tr><td>英文名称</td><td><x:display value="${data.ELE_NAME_EN}"/></td></tr>
	<tr><td>同义名称</td><td><x:display value="${data.ELE_NAME_SYN}"/></td></tr>
	<tr><td>定义</td><td><x:display value="${data.DEFINITION}"/></td></tr>
	<tr><td>分类模式</td><td><x:display value="${data.SORT_MODE}"/></td></tr>
	<tr><td>数据类型</td><td><x:display value="${data.DATA_TYPE}"/></td></tr>
	<tr><td>表示形式</td><td><x:display value="${data.SHOW_FORM}"/></td></tr>
	<tr><td>表示格式</td><td><x:display value="${data.SHOW_FORMAT}"/></td></tr>
	<tr><td>允许值</td><td><x:display value="${data.ALLOW_VALUE}"/></td></tr>
	<tr><td>创建时间</td><td>${data.CREATE_DATE}</td></tr>
</table>
<a href="<x:url/>/EleSortServlet?method=codelist&amp;ELE_SORT_ID=<x:display value="${eleSortId}"/>">返回列表</a>
</x:body>
</x:html>
