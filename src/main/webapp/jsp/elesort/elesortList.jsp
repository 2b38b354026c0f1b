<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 数据元分类列表（EleSortServlet 转来：LIST、datatj、PARENT_ID、compositor、ordertype、clueTo、refreshTree） --%>
<x:html>
<x:head>
<title>数据元分类</title>
<x:script isList="true"/>
</x:head>
<x:body>
${refreshTree}
<h3>数据元分类</h3>
<x:frameDiv property="clueTo"/>
<form name="listForm" method="post" action="<x:url/>/EleSortServlet">
<input type="hidden" name="method" value="eleSortList">
<input type="hidden" name="p_PARENT_ID" value="<x:display value="${PARENT_ID}"/>">
<input type="hidden" name="page" value="${LIST.getNowPage()}">
<input type="hidden" name="pageSize" value="${LIST.getPageSize()}">
<input type="hidden" name="compositor" value="<x:attribute key="compositor"/>">
<input type="hidden" name="ordertype" value="<x:attribute key="ordertype"/>">
<p>
	名称 <x:input name="ELE_SORT_NAME" property="datatj" prefix="p_" width="120px"/>
	<input type="submit" value="查询" onclick="this.form.page.value=1">
	<a href="<x:url/>/EleSortServlet?method=addEleSort&amp;p_PARENT_ID=<x:display value="${PARENT_ID}"/>">新增</a>
	<a href="<x:url/>/EleSortServlet?method=eleSortList&amp;p_PARENT_ID=0">顶层分类</a>
</p>
<x:table tableid="elesortList">
	<x:thead>
		<x:th width="50">序号</x:th>
		<x:th sortfield="ELE_SORT_NAME">名称（下级分类）</x:th>
		<x:th>说明</x:th>
		<x:th sortfield="SEQ_NUM" sortType="number">顺序</x:th>
		<x:th>操作</x:th>
	</x:thead>
	<x:tbody>
		<x:for property="LIST" fordata="row">
		<tr>
			<x:i/>
			<td><a href="<x:url/>/EleSortServlet?method=eleSortList&amp;p_PARENT_ID=${row.ELE_SORT_ID}"><x:display value="${row.ELE_SORT_NAME}"/></a></td>
			<td><x:display value="${row.ELE_SORT_DESC}"/></td>
			<td>${row.SEQ_NUM}</td>
			<td><a href="<x:url/>/EleSortServlet?method=lookelesort&amp;eleSortId=${row.ELE_SORT_ID}">查看</a>
				<a href="<x:url/>/EleSortServlet?method=editEleSort&amp;eleSortId=${row.ELE_SORT_ID}">修改</a>
				<a href="<x:url/>/EleSortServlet?method=codelist&amp;ELE_SORT_ID=${row.ELE_SORT_ID}&amp;parentSortId=<x:display value="${PARENT_ID}"/>">数据元</a>
				<a href="<x:url/>/EleSortServlet?method=deleteElesort&amp;p_PARENT_ID=<x:display value="${PARENT_ID}"/>&amp;deleteuuid=%23${row.ELE_SORT_ID}" onclick="return confirm('删除该分类及其数据元？')">删除</a></td>
		</tr>
		</x:for>
		${empty LIST ? '<tr><td colspan="5">没有记录</td></tr>' : ''}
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
