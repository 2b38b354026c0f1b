<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 一个分类的编码列表（/code/codelist.do：dl、data、codesortId、compositor、ordertype）；
     行内的 Ins_ 字段由“全部保存”提交 /code/saveallcode.do --%>
<x:html>
<x:head>
<title>编码</title>
<x:script isList="true"/>
<script type="text/javascript">
/** 表单提交到本模块的另一个动作 */
function goAction(f, name) {
	f.action = contextPath + "/code/" + name + ".do";
	f.submit();
}
/** 选中的编码以#连接放入checkuuid后提交删除 */
function delCodes(f) {
	var ids = [], boxes = document.getElementsByName("ids");
	for (var i = 0; i < boxes.length; i++) {
		if (boxes[i].checked) {
			ids.push(boxes[i].value);
		}
	}
	if (ids.length > 0 && confirm("删除选中的编码？")) {
		f.checkuuid.value = ids.join("#");
		goAction(f, "codedel");
	}
}
</script>
</x:head>
<x:body>
<h3>编码（分类 <x:attribute key="codesortId"/>）</h3>
<form name="listForm" method="post" action="<x:url/>/code/codelist.do">
<input type="hidden" name="codesortId" value="<x:attribute key="codesortId"/>">
<input type="hidden" name="page" value="${dl.getNowPage()}">
<input type="hidden" name="pageSize" value="${dl.getPageSize()}">
<input type="hidden" name="compositor" value="<x:attribute key="compositor"/>">
<input type="hidden" name="ordertype" value="<x:attribute key="ordertype"/>">
<input type="hidden" name="checkuuid" value="">
<p>
	编码值 <x:input name="CODEVALUE" property="data" prefix="r_" width="120px"/>
	编码名称 <x:input name="CODENAME" property="data" prefix="r_" width="120px"/>
	<input type="submit" value="查询" onclick="this.form.page.value=1">
	<a href="<x:url/>/code/codeadd.do?codesortId=<x:attribute key="codesortId"/>">新增</a>
	<a href="javascript:void(0)" onclick="delCodes(_form(this))">删除</a>
	<a href="javascript:void(0)" onclick="goAction(_form(this), 'saveallcode')">全部保存</a>
	<a href="javascript:void(0)" onclick="if (confirm('清空本分类的全部编码？')) goAction(_form(this), 'emptyCode')">清空</a>
	<a href="<x:url/>/code/sortlist.do">返回分类</a>
</p>
<x:table tableid="codeList">
	<x:thead>
		<x:th width="30"></x:th>
		<x:th width="50">序号</x:th>
		<x:th sortfield="CODEVALUE">编码值</x:th>
		<x:th sortfield="CODENAME">编码名称</x:th>
		<x:th sortfield="PARENTCODEVALUE">上级编码值</x:th>
		<x:th sortfield="PNO">排序号</x:th>
		<x:th>拼音</x:th>
		<x:th>拼音首字母</x:th>
		<x:th width="60">操作</x:th>
	</x:thead>
	<x:tbody>
		<x:for property="dl" fordata="row">
		<tr>
			<td><input type="checkbox" name="ids" value="<x:display value="${row.CODEID}"/>"><x:hidden name="CODEID" property="row"/></td>
			<x:i/>
			<td><a href="<x:url/>/code/codeshow.do?type=show&amp;codesortId=<x:attribute key="codesortId"/>&amp;codeId=<x:display value="${row.CODEID}"/>"><x:display value="${row.CODEVALUE}"/></a></td>
			<td><x:input name="CODENAME" property="row" maxlength="200" formTitle="编码名称"/></td>
			<td><x:input name="PARENTCODEVALUE" property="row" maxlength="100" width="80px" formTitle="上级编码值"/></td>
			<td><x:input name="PNO" property="row" type="int" maxlength="9" width="50px" formTitle="排序号"/></td>
			<td><x:input name="PINYIN" property="row" maxlength="500" formTitle="拼音"/></td>
			<td><x:input name="PYHEAD" property="row" maxlength="200" width="80px" formTitle="拼音首字母"/></td>
			<td><a href="<x:url/>/code/codeshow.do?type=mod&amp;codesortId=<x:attribute key="codesortId"/>&amp;codeId=<x:display value="${row.CODEID}"/>">修改</a></td>
		</tr>
		</x:for>
		${empty dl ? '<tr><td colspan="9">没有记录</td></tr>' : ''}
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
