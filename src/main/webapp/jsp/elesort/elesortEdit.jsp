<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 数据元分类的修改（data）与新增（elesortadd.jsp 转来：parentId，没有 data） --%>
<x:html>
<x:head>
<title>数据元分类</title>
<x:script isEdit="true"/>
</x:head>
<x:body>
<h3>数据元分类</h3>
<form name="editForm" method="post" action="<x:url/>/EleSortServlet" onsubmit="return checkForm(this)">
<input type="hidden" name="method" value="${empty data ? 'createSort' : 'updateElesort'}">
<input type="hidden" name="P_PARENT_ID" value="<x:display value="${empty data ? (empty parentId ? '0' : parentId) : data.PARENT_ID}"/>">
<input type="hidden" name="P_ELE_SORT_ID" value="<x:display value="${data.ELE_SORT_ID}"/>">
<table class="form">
	<tr><td><x:notnullspan>名称</x:notnullspan></td>
		<td><x:input name="ELE_SORT_NAME" property="data" prefix="P_" notnull="1" formTitle="名称" maxlength="100"/></td></tr>
	<tr><td>说明</td><td><x:input name="ELE_SORT_DESC" property="data" prefix="P_" maxlength="500" width="400px" formTitle="说明"/></td></tr>
	<tr><td><x:notnullspan>顺序</x:notnullspan></td>
		<td><x:input name="SEQ_NUM" type="int" property="data" prefix="P_" notnull="1" formTitle="顺序" maxlength="9"/></td></tr>
</table>
<input type="submit" value="保存">
<a href="<x:url/>/EleSortServlet?method=eleSortList&amp;p_PARENT_ID=<x:display value="${empty data ? (empty parentId ? '0' : parentId) : data.PARENT_ID}"/>">返回列表</a>
</form>
</x:body>
</x:html>
