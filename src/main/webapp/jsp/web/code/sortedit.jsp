<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 编码分类的新增（/code/sortadd.do）和修改（/code/sortshow.do?type=mod）：data；提交 /code/sortsave.do，R_STORE=add 为新增 --%>
<x:html>
<x:head>
<title>编码分类</title>
<x:script isEdit="true"/>
</x:head>
<x:body property="data">
<h3>编码分类${empty data.CODESORTID ? '新增' : '修改'}</h3>
<form name="editForm" method="post" action="<x:url/>/code/sortsave.do" onsubmit="return checkForm(this)">
<input type="hidden" name="R_STORE" value="${empty data.CODESORTID ? 'add' : ''}">
<table class="form">
	<tr><td>分类编号</td>
		<td><x:input name="CODESORTID" property="data" prefix="R_" maxlength="40" readOnly="${not empty data.CODESORTID}" formTitle="分类编号"/>
		${empty data.CODESORTID ? '（不填时自动生成）' : ''}</td></tr>
	<tr><td><x:notnullspan>分类名称</x:notnullspan></td>
		<td><x:input name="CODESORTNAME" property="data" prefix="R_" maxlength="100" notnull="1" formTitle="分类名称"/></td></tr>
	<tr><td>说明</td><td><x:input name="SORTDESC" property="data" prefix="R_" maxlength="500" width="400px" formTitle="说明"/></td></tr>
</table>
<input type="submit" value="保存">
<a href="<x:url/>/code/sortlist.do">返回列表</a>
</form>
</x:body>
</x:html>
