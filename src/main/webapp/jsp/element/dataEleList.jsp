<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 数据元列表（EleSortServlet 转来：LIST、eleSortId、parentSortId、datatj、compositor、ordertype、clueTo） --%>
<x:html>
<x:head>
<title>数据元</title>
<x:script isList="true"/>
</x:head>
<x:body>
<h3>数据元</h3>
<x:frameDiv property="clueTo"/>
<form name="listForm" method="post" action="<x:url/>/EleSortServlet">
<input type="hidden" name="method" value="codelist">
<input type="hidden" name="ELE_SORT_ID" value="<x:display value="${eleSortId}"/>">
<input type="hidden" name="parentSortId" value="<x:display value="${parentSortId}"/>">
<input type="hidden" name="page" value="${LIST.getNowPage()}">
<input type="hidden" name="pageSize" value="${LIST.getPageSize()}">
<input type="hidden" name="compositor" value="<x:attribute key="compositor"/>">
<input type="hidden" name="ordertype" value="<x:attribute key="ordertype"/>">
<p>
	中文名称 <x:input name="ELE_NAME_ZH" property="datatj" prefix="p_" width="120px"/>
	英文名称 <x:input name="ELE_NAME_EN" property="datatj" prefix="p_" width="120px"/>
	<input type="submit" value="查询" onclick="this.form.page.value=1">
	<a href="<x:url/>/EleSortServlet?method=addDataEle&amp;eleSortId=<x:display value="${eleSortId}"/>">新增</a>
	<a href="<x:url/>/EleSortServlet?method=eleSortList&amp;p_PARENT_ID=<x:display value="${empty parentSortId ? '0' : parentSortId}"/>">返回分类</a>
</p>
<x:table tableid="dataEleList">
	<x:thead>
		<x:th width="50">序号</x:th>
		<x:th sortfield="DATA_ELE_ID">标识符</x:th>
		<x:th sortfield="ELE_NAME_ZH">中文名称</x:th>
		<x:th sortfield="ELE_NAME_EN">英文名称</x:th>
		<x:th sortfield="DATA_TYPE">数据类型</x:th>
		<x:th>操作</x:th>
	</x:thead>
	<x:tbody>
		<x:for property="LIST" fordata="row">
		<tr>
			<x:i/>
			<td><x:display value="${row.DATA_ELE_ID}"/></td>
			<td><x:display value="${row.ELE_NAME_ZH}"/></td>
			<td><x:display value="${row.ELE_NAME_EN}"/></td>
			<td><x:display value="${row.DATA_TYPE}"/></td>
			<td><a href="<x:url/>/EleSortServlet?method=editDataEle&amp;action=view&amp;UUID=${row.UUID}&amp;eleSortId=${row.ELE_SORT_ID}">查看</a>
				<a href="<x:url/>/EleSortServlet?method=editDataEle&amp;UUID=${row.UUID}&amp;eleSortId=${row.ELE_SORT_ID}">修改</a>
				<a href="<x:url/>/EleSortServlet?method=deleteDataEle&amp;eleSortId=${row.ELE_SORT_ID}&amp;deleteuuid=%23${row.UUID}" onclick="return confirm('删除该数据元？')">删除</a></td>
		</tr>
		</x:for>
		${empty LIST ? '<tr><td colspan="6">没有记录</td></tr>' : ''}
	</x:tbody>
</x:table>
<div class="pager">
	<a href="javascript:void(0)" onclick="_goPage(this, ${LIST.getNowPage() - 1})">上一页</a>
	第 ${LIST.getNowPage()} 页
	<a href="javascript:void(0)" onclick="_goPage(this, ${LIST.getNowPage() + 1})">下一页</a>
</div>
</form>
</x:body>
</x:html>
