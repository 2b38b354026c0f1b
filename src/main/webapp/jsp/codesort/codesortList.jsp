<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 代码集列表（CodeSortServlet 转来：LIST、datatj、compositor、ordertype、clueTo） --%>
<x:html>
<x:head>
<title>代码集</title>
<x:script isList="true"/>
</x:head>
<x:body>
<h3>代码集</h3>
<x:frameDiv property="clueTo"/>
<form name="listForm" method="post" action="<x:url/>/CodeSortServlet">
<input type="hidden" name="page" value="${LIST.getNowPage()}">
<input type="hidden" name="pageSize" value="${LIST.getPageSize()}">
<input type="hidden" name="compositor" value="<x:attribute key="compositor"/>">
<input type="hidden" name="ordertype" value="<x:attribute key="ordertype"/>">
<p>
	编号 <x:input name="CODESORTID" property="datatj" prefix="p_" width="120px"/>
	名称 <x:input name="CODESORTNAME" property="datatj" prefix="p_" width="120px"/>
	<input type="submit" value="查询" onclick="this.form.page.value=1">
	<a href="<x:url/>/CodeSortServlet?method=add">新增</a>
</p>
<x:table tableid="codesortList">
	<x:thead>
		<x:th width="50">序号</x:th>
		<x:th sortfield="CODESORTID">编号</x:th>
		<x:th sortfield="CODESORTNAME">名称</x:th>
		<x:th>说明</x:th>
		<x:th>操作</x:th>
	</x:thead>
	<x:tbody>
		<x:for property="LIST" fordata="row">
		<tr>
			<x:i/>
			<td><x:display value="${row.CODESORTID}"/></td>
			<td><x:display value="${row.CODESORTNAME}"/></td>
			<td><x:display value="${row.SORTDESC}"/></td>
			<td><a href="<x:url/>/CodeSortServlet?method=lookcodesort&amp;CODESORTID=<x:display value="${row.CODESORTID}"/>">查看</a>
				<a href="<x:url/>/CodeSortServlet?method=editsortcode&amp;CODESORTID=<x:display value="${row.CODESORTID}"/>">修改</a>
				<a href="<x:url/>/CodeSortServlet?method=codelist&amp;CODESORTID=<x:display value="${row.CODESORTID}"/>">代码</a>
				<a href="<x:url/>/CodeSortServlet?method=deletecodesort&amp;deleteuuid=%23<x:display value="${row.CODESORTID}"/>" onclick="return confirm('删除代码集及其代码？')">删除</a></td>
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
