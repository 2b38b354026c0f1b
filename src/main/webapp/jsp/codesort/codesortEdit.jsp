<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 代码集的修改（data）与新增（codesortadd.jsp 转来，没有 data） --%>
<x:html>
<x:head>
<title>代码集</title>
<x:script isEdit="true"/>
</x:head>
<x:body>
<h3>代码集</h3>
<form name="editForm" method="post" action="<x:url/>/CodeSortServlet" onsubmit="return checkForm(this)">
<input type="hidden" name="method" value="${empty data ? 'create' : 'savecodesort'}">
<table class="form">
	<tr><td><x:notnullspan>编号</x:notnullspan></td>
		<td><x:input name="CODESORTID" property="data" prefix="P_" notnull="1" formTitle="编号" readOnly="${not empty data}"/></td></tr>
	<tr><td><x:notnullspan>名称</x:notnullspan></td>
		<td><x:input name="CODESORTNAME" property="data" prefix="P_" notnull="1" formTitle="名称" maxlength="100"/></td></tr>
	<tr><td>说明</td><td><x:input name="SORTDESC" property="data" prefix="P_" maxlength="500" width="400px" formTitle="说明"/></td></tr>
</table>
<input type="submit" value="保存">
<a href="<x:url/>/CodeSortServlet">返回列表</a>
</form>
</x:body>
</x:html>
