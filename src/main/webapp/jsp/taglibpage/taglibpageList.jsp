<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 标签库示例：人员列表（TaglibPageServlet 转来：LIST、datatj、compositor、ordertype） --%>
<x:html>
<x:head>
<title>标签库示例：人员列表</title>
<x:script isList="true"/>
</x:head>
<x:body>
<h3>人员列表</h3>
<x:frameDiv property="clueTo"/>
<form name="listForm" method="post" action="<x:url/>/TaglibPageServlet">
<input type="hidden" name="page" value="${LIST.getNowPage()}">
<input type="hidden" name="pageSize" value="${LIST.getPageSize()}">
<input type="hidden" name="compositor" value="<x:attribute key="compositor"/>">
<input type="hidden" name="ordertype" value="<x:attribute key="ordertype"/>">
<p>
	姓名 <x:input name="NAME" property="datatj" prefix="p_" width="120px"/>
	性别 <x:select field="SEX" property="datatj" prefix="p_">
		<option value="">全部</option>
		<option value="1"${datatj.SEX == '1' ? ' selected' : ''}>男</option>
		<option value="2"${datatj.SEX == '2' ? ' selected' : ''}>女</option>
	</x:select>
	<input type="submit" value="查询" onclick="this.form.page.value=1">
	<a href="<x:url/>/TaglibPageServlet?method=edit">新增</a>
</p>
<x:table tableid="personList">
	<x:thead>
		<x:th width="50">序号</x:th>
		<x:th sortfield="NAME" sortType="string">姓名</x:th>
		<x:th sortfield="SEX">性别</x:th>
		<x:th sortfield="AGE" sortType="number">年龄</x:th>
		<x:th sortfield="BIRTHDAY" sortType="date">出生日期</x:th>
		<x:th sortfield="SCHOOLRECORD">学历</x:th>
	</x:thead>
	<x:tbody>
		<x:for property="LIST" fordata="row">
		<tr>
			<x:i/>
			<td><a href="<x:url/>/TaglibPageServlet?method=edit&amp;UUID=<x:display value="${row.UUID}"/>"><x:display value="${row.NAME}"/></a></td>
			<td>${row.SEX == '1' ? '男' : row.SEX == '2' ? '女' : ''}</td>
			<td>${row.AGE}</td>
			<td>${row.BIRTHDAY}</td>
			<td><x:display value="${row.SCHOOLRECORD}"/></td>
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
