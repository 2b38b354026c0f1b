<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 标签库示例：人员的新增、修改（TaglibPageServlet 转来：DATA），提交 method=save --%>
<x:html>
<x:head>
<title>标签库示例：人员</title>
<x:script isEdit="true" isDate="true"/>
</x:head>
<x:body property="DATA">
<h3>人员</h3>
<form name="editForm" method="post" action="<x:url/>/TaglibPageServlet" onsubmit="return checkForm(this)">
<input type="hidden" name="method" value="save">
<x:hidden name="UUID" property="DATA" prefix="P_"/>
<table class="form">
	<tr><td><x:notnullspan>姓名</x:notnullspan></td>
		<td><x:input name="NAME" property="DATA" prefix="P_" notnull="1" formTitle="姓名"/></td></tr>
	<tr><td>性别</td><td><x:radios field="SEX" codeValues="1=男;2=女" prefix="P_" defaultChecked="1"/></td></tr>
	<tr><td><x:notnullspan>年龄</x:notnullspan></td>
		<td><x:input name="AGE" type="int" property="DATA" prefix="P_" defaultValue="" maxlength="3" notnull="1" formTitle="年龄"/></td></tr>
	<tr><td>出生日期</td><td><x:input name="BIRTHDAY" type="Date" property="DATA" prefix="P_" formTitle="出生日期"/></td></tr>
	<tr><td>学历</td><td><x:select field="SCHOOLRECORD" prefix="P_" formTitle="学历">
		<option value=""></option>
		<option value="大专"${DATA.SCHOOLRECORD == '大专' ? ' selected' : ''}>大专</option>
		<option value="本科"${DATA.SCHOOLRECORD == '本科' ? ' selected' : ''}>本科</option>
		<option value="硕士"${DATA.SCHOOLRECORD == '硕士' ? ' selected' : ''}>硕士</option>
		<option value="博士"${DATA.SCHOOLRECORD == '博士' ? ' selected' : ''}>博士</option>
	</x:select></td></tr>
	<tr><td>简历</td><td><x:input name="RESUME" property="DATA" prefix="P_" maxlength="2000" width="400px" formTitle="简历"/></td></tr>
</table>
<input type="submit" value="保存">
<a href="<x:url/>/TaglibPageServlet">返回列表</a>
</form>
</x:body>
</x:html>
