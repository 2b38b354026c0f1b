<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 编码分类列表（/code/sortlist.do：dl、data、compositor、ordertype） --%>
<x:html>
<x:head>
<title>编码分类</title>
<x:script isList="true"/>
<script type="text/javascript">
/** 选中的分类以#连接放入checkuuid后提交删除（分类的编码一并删除） */
function delSorts(f) {
	var ids = [], boxes = document.getElementsByName("ids");
	for (var i = 0; i < boxes.length; i++) {
		if (boxes[i].checked) {
			ids.push(boxes[i].value);
		}
	}
	if (ids.length == 0 || !confirm("删除选中的分类及其编码？")) {
		return;
	}
	f.checkuuid.value = ids.join("#");
	f.action = contextPath + "/code/sortdel.do";
	f.submit();
}
</script>
</x:head>
<x:body>
<h3>编码分类</h3>
<form name="listForm" method="post" action="<x:url/>/code/sortlist.do">
<input type="hidden" name="page" value="${dl.getNowPage()}">
<input type="hidden" name="pageSize" value="${dl.getPageSize()}">
<input type="hidden" name="compositor" value="<x:attribute key="compositor"/>">
<input type="hidden" name="ordertype" value="<x:attribute key="ordertype"/>">
<input type="hidden" name="checkuuid" value="">
<p>
	分类编号 <x:input name="CODESORTID" property="data" prefix="r_" width="120px"/>
	分类名称 <x:input name="CODESORTNAME" property="data" prefix="r_" width="120px"/>
	<input type="submit" value="查询" onclick="this.form.page.value=1">
	<a href="<x:url/>/code/sortadd.do">新增</a>
	<a href="javascript:void(0)" onclick="delSorts(_form(this))">删除</a>
</p>
<x:table tableid="sortList">
	<x:thead>
		<x:th width="30"></x:th>
		<x:th width="50">序号</x:th>
		<x:th sortfield="CODESORTID">分类编号</x:th>
		<x:th sortfield="CODESORTNAME">分类名称</x:th>
		<x:th>说明</x:th>
		<x:th width="120">操作</x:th>
	</x:thead>
	<x:tbody>
		<x:for property="dl" fordata="row">
		<tr>
			<td><input type="checkbox" name="ids" value="<x:display value="${row.CODESORTID}"/>"></td>
			<x:i/>
			<td><a href="<x:url/>/code/sortshow.do?type=show&amp;codesortId=<x:display value="${row.CODESORTID}"/>"><x:display value="${row.CODESORTID}"/></a></td>
			<td><x:display value="${row.CODESORTNAME}"/></td>
			<td><x:display value="${row.SORTDESC}"/></td>
			<td><a href="<x:url/>/code/sortshow.do?type=mod&amp;codesortId=<x:display value="${row.CODESORTID}"/>">修改</a>
				<a href="<x:url/>/code/codelist.do?codesortId=<x:display value="${row.CODESORTID}"/>">编码</a></td>
		</tr>
		</x:for>
		${empty dl ? '<tr><td colspan="6">没有记录</td></tr>' : ''}
	</x:tbody>
</x:table>
<div class="pager">
	<a href="javascript:void(0)" onclick="_goPage(this, ${dl.getNowPage() - 1})">上一页</a>
	第 ${dl.getNowPage()} 页
	<a href="javascript:void(0)" onclick="_goPage(this, ${dl.getNowPage() + 1})">下一页</a>
</div>
</form>
</x:body>
</x:html>
