<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 代码集下的代码列表（CodeSortServlet 转来：LIST、CODESORTID、datatj、compositor、ordertype、clueTo） --%>
<x:html>
<x:head>
<title>代码</title>
<x:script isList="true"/>
</x:head>
<x:body>
<h3>代码集 <x:display value="${CODESORTID}"/> 的代码</h3>
<x:frameDiv property="clueTo"/>
<form name="listForm" method="post" action="<x:url/>/CodeSortServlet">
<input type="hidden" name="method" value="codelist">
<input type="hidden" name="CODESORTID" value="<x:display value="${CODESORTID}"/>">
<input type="hidden" name="page" value="${LIST.getNowPage()}">
<input type="hidden" name="pageSize" value="${LIST.getPageSize()}">
<input type="hidden" name="compositor" value="<x:attribute key="compositor"/>">
<input type="hidden" name="ordertype" value="<x:attribute key="ordertype"/>">
<p>
	代码值 <x:input name="CODEVALUE" property="datatj" prefix="p_" width="100px"/>
	名称 <x:input name="CODENAME" property="datatj" prefix="p_" width="120px"/>
	字母 <x:input name="CODELETTER" property="datatj" prefix="p_" width="60px"/>
	<input type="submit" value="查询" onclick="this.form.page.value=1">
	<a href="<x:url/>/CodeSortServlet?method=add&amp;type=code&amp;CODESORTID=<x:display value="${CODESORTID}"/>">新增</a>
	<a href="<x:url/>/CodeSortServlet">返回代码集</a>
</p>
<x:table tableid="codeList">
	<x:thead>
		<x:th width="50">序号</x:th>
		<x:th sortfield="CODEVALUE">代码值</x:th>
		<x:th sortfield="CODENAME">名称</x:th>
		<x:th sortfield="CODELETTER">字母</x:th>
		<x:th sortfield="PARENTCODEVALUE">上级代码值</x:th>
		<x:th sortfield="PNO" sortType="number">顺序</x:th>
		<x:th>操作</x:th>
	</x:thead>
	<x:tbody>
		<x:for property="LIST" fordata="row">
		<tr>
			<x:i/>
			<td><x:display value="${row.CODEVALUE}"/></td>
			<td><x:display value="${row.CODENAME}"/></td>
			<td><x:display value="${row.CODELETTER}"/></td>
			<td><x:display value="${row.PARENTCODEVALUE}"/></td>
			<td>${row.PNO}</td>
			<td><a href="<x:url/>/CodeSortServlet?method=lookcode&amp;CODESORTID=<x:display value="${CODESORTID}"/>&amp;CODEID=${row.CODEID}">查看</a>
				<a href="<x:url/>/CodeSortServlet?method=editcode&amp;CODESORTID=<x:display value="${CODESORTID}"/>&amp;CODEID=${row.CODEID}">修改</a>
				<a href="<x:url/>/CodeSortServlet?method=deletecode&amp;CODESORTID=<x:display value="${CODESORTID}"/>&amp;deleteuuid=%23${row.CODEID}" onclick="return confirm('删除该代码？')">删除</a></td>
		</tr>
		</x:for>
		${empty LIST ? '<tr><td colspan="7">没有记录</td></tr>' : ''}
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
