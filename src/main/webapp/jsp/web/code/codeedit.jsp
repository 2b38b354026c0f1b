<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 编码的新增（/code/codeadd.do）和修改（/code/codeshow.do?type=mod）：data、codesortId；提交 /code/codesave.do，R_CODEID 为空时新增 --%>
<x:html>
<x:head>
<title>编码</title>
<x:script isEdit="true"/>
</x:head>
<x:body property="data">
<h3>编码${empty data.CODEID ? '新增' : '修改'}（分类 <x:attribute key="codesortId"/>）</h3>
<form name="editForm" method="post" action="<x:url/>/code/codesave.do" onsubmit="return checkForm(this)">
<input type="hidden" name="codesortId" value="<x:attribute key="codesortId"/>">
<x:hidden name="CODEID" property="data" prefix="R_"/>
<table class="form">
	<tr><td><x:notnullspan>编码值</x:notnullspan></td>
		<td><x:input name="CODEVALUE" property="data" prefix="R_" maxlength="100" notnull="1" formTitle="编码值"/></td></tr>
	<tr><td><x:notnullspan>编码名称</x:notnullspan></td>
		<td><x:input name="CODENAME" property="data" prefix="R_" maxlength="200" notnull="1" formTitle="编码名称"/></td></tr>
	<tr><td>上级编码值</td><td><x:input name="PARENTCODEVALUE" property="data" prefix="R_" maxlength="100" formTitle="上级编码值"/></td></tr>
	<tr><td><x:notnullspan>排序号</x:notnullspan></td>
		<td><x:input name="PNO" property="data" prefix="R_" type="int" maxlength="9" notnull="1" formTitle="排序号"/></td></tr>
	<tr><td>拼音</td><td><x:input name="PINYIN" property="data" prefix="R_" maxlength="500" formTitle="拼音"/></td></tr>
	<tr><td>拼音首字母</td><td><x:input name="PYHEAD" property="data" prefix="R_" maxlength="200" formTitle="拼音首字母"/></td></tr>
	<tr><td>字母码</td><td><x:input name="CODELETTER" property="data" prefix="R_" formTitle="字母码"/></td></tr>
	<tr><td>说明</td><td><x:input name="CODEDESC" property="data" prefix="R_" maxlength="500" width="400px" formTitle="说明"/></td></tr>
</table>
<input type="submit" value="保存">
<a href="<x:url/>/code/codelist.do?codesortId=<x:attribute key="codesortId"/>">返回列表</a>
</form>
</x:body>
</x:html>
