<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 项目的新增、修改（ProjectServlet 转来：DATA），提交 method=edit：P_ID 为空时新增 --%>
<x:html>
<x:head>
<title>项目</title>
<x:script isEdit="true"/>
</x:head>
<x:body property="DATA">
<h3>项目</h3>
<form name="editForm" method="post" action="<x:url/>/ProjectServlet" onsubmit="return checkForm(this)">
<input type="hidden" name="method" value="edit">
<x:hidden name="ID" property="DATA" prefix="P_"/>
<table class="form">
	<tr><td><x:notnullspan>名称</x:notnullspan></td>
		<td><x:input name="NAME" property="DATA" prefix="P_" notnull="1" formTitle="名称" maxlength="100"/></td></tr>
	<tr><td>负责人</td><td><x:input name="MANAGER" property="DATA" prefix="P_" formTitle="负责人"/></td></tr>
	<tr><td>说明</td><td><x:input name="REMARK" property="DATA" prefix="P_" maxlength="500" width="400px" formTitle="说明"/></td></tr>
</table>
<input type="submit" value="保存">
<a href="<x:url/>/ProjectServlet">返回列表</a>
</form>
</x:body>
</x:html>
