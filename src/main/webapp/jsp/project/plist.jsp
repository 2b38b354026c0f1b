<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 项目列表（ProjectServlet 转来：LIST、datatj、compositor、ordertype）；查询条件 P_* 按相等比较 --%>
<x:html>
<x:head>
<title>项目</title>
<x:script isList="true"/>
</x:head>
<x:body>
<h3>项目</h3>
<form name="listForm" method="post" action="<x:url/>/ProjectServlet">
<input type="hidden" name="page" value="${LIST.getNowPage()}">
<input type="hidden" name="pageSize" value="${LIST.getPageSize()}">
<p>
	名称 <x:input name="NAME" property="datatj" prefix="P_" width="120px"/>
	负责人 <x:input name="MANAGER" property="datatj" prefix="P_" width="100px"/>
	<input type="submit" value="查询" onclick="this.form.page.value=1">
	<a href="<x:url/>/ProjectServlet?method=toadd">新增</a>
</p>
<x:table tableid="projectList">
	<x:thead>
		<x:th width="50">序号</x:th>
		<x:th>名称</x:th>
		<x:th>负责人</x:th>
		<x:th>说明</x:th>
	</x:thead>
	<x:tbody>
		<x:for property="LIST" fordata="row">
		<tr>
			<x:i/>
			<td><a href="<x:url/>/ProjectServlet?method=toadd&amp;ID=${row.ID}"><x:display value="${row.NAME}"/></a></td>
			<td><x:display value="${row.MANAGER}"/></td>
			<td><x:display value="${row.REMARK}"/></td>
		</tr>
		</x:for>
		${empty LIST ? '<tr><td colspan="4">没有记录</td></tr>' : ''}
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
