<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 数据元的修改（data、eleSortId）与新增（dataEleAdd.jsp 转来：eleSortId，没有 data） --%>
<x:html>
<x:head>
<title>数据元</title>
<x:script isEdit="true"/>
</x:head>
<x:body>
<h3>数据元</h3>
<form name="editForm" method="post" action="<x:url/>/EleSortServlet" onsubmit="return checkForm(this)">
<input type="hidden" name="method" value="${empty data ? 'createDataEle' : 'editSaveDataEle'}">
<input type="hidden" name="P_UUID" value="<x:display value="${data.UUID}"/>">
<input type="hidden" name="P_ELE_SORT_ID" value="<x:display value="${empty data ? eleSortId : data.ELE_SORT_ID}"/>">
<table class="form">
	<tr><td><x:notnullspan>标识符</x:notnullspan></td>
		<td><x:input name="DATA_ELE_ID" property="data" prefix="P_" notnull="1" formTitle="标识符"/></td></tr>
	<tr><td><x:notnullspan>中文名称</x:notnullspan></td>
		<td><x:input name="ELE_NAME_ZH" property="data" prefix="P_" notnull="1" formTitle="中文名称" maxlength="100"/></td></tr>
	<tr><td>英文名称</td><td><x:input name="ELE_NAME_EN" property="data" prefix="P_" formTitle="英文名称" maxlength="100"/></td></tr>
	<tr><td>同义名称</td><td><x:input name="ELE_NAME_SYN" property="data" prefix="P_" formTitle="同义名称" maxlength="200"/></td></tr>
	<tr><td>定义</td><td><textarea name="P_DEFINITION" rows="3" cols="50"><x:display value="${data.DEFINITION}"/></textarea></td></tr>
	<tr><td>分类模式</td><td><x:input name="SORT_MODE" property="data" prefix="P_" formTitle="分类模式"/></td></tr>
	<tr><td>数据类型</td><td><x:input name="DATA_TYPE" property="data" prefix="P_" formTitle="数据类型"/></td></tr>
	<tr><td>表示形式</td><td><x:input name="SHOW_FORM" property="data" prefix="P_" formTitle="表示形式"/></td></tr>
	<tr><td>表示格式</td><td><x:input name="SHOW_FORMAT" property="data" prefix="P_" formTitle="表示格式" maxlength="100"/></td></tr>
	<tr><td>允许值</td><td><textarea name="P_ALLOW_VALUE" rows="3" cols="50"><x:display value="${data.ALLOW_VALUE}"/></textarea></td></tr>
</table>
<input type="submit" value="保存">
<a href="<x:url/>/EleSortServlet?method=codelist&amp;ELE_SORT_ID=<x:display value="${empty data ? eleSortId : data.ELE_SORT_ID}"/>">返回列表</a>
</form>
</x:body>
</x:html>
