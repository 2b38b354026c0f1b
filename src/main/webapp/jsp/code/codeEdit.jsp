<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 代码的修改（data 为该代码）与新增（codeadd.jsp 转来，data 只有 PNO）；codeList 为本代码集的代码，供选上级 --%>
<x:html>
<x:head>
<title>代码</title>
<x:script isEdit="true"/>
</x:head>
<x:body>
<h3>代码集 <x:display value="${CODESORTID}"/> 的代码</h3>
<form name="editForm" method="post" action="<x:url/>/CodeSortServlet" onsubmit="return checkForm(this)">
<input type="hidden" name="method" value="${empty data.CODEID ? 'createcode' : 'savecode'}">
<input type="hidden" name="CODESORTID" value="<x:display value="${CODESORTID}"/>">
<input type="hidden" name="P_CODESORTID" value="<x:display value="${CODESORTID}"/>">
<x:hidden name="CODEID" property="data" prefix="P_"/>
<table class="form">
	<tr><td><x:notnullspan>代码值</x:notnullspan></td>
		<td><x:input name="CODEVALUE" property="data" prefix="P_" notnull="1" formTitle="代码值" maxlength="100"/></td></tr>
	<tr><td><x:notnullspan>名称</x:notnullspan></td>
		<td><x:input name="CODENAME" property="data" prefix="P_" notnull="1" formTitle="名称" maxlength="200"/></td></tr>
	<tr><td>字母</td><td><x:input name="CODELETTER" property="data" prefix="P_" formTitle="字母"/></td></tr>
	<tr><td><x:notnullspan>顺序</x:notnullspan></td>
		<td><x:input name="PNO" type="int" property="data" prefix="P_" notnull="1" formTitle="顺序" maxlength="9"/></td></tr>
	<tr><td>上级代码</td><td><x:select field="PARENTCODEVALUE" property="data" prefix="P_">
		<option value="">（无）</option>
		<x:for property="codeList" fordata="c">
		<option value="<x:display value="${c.CODEVALUE}"/>"${c.CODEVALUE == data.PARENTCODEVALUE ? ' selected' : ''}><x:display value="${c.CODENAME}"/></option>
		</x:for>
	</x:select></td></tr>
	<tr><td>说明</td><td><x:input name="CODEDESC" property="data" prefix="P_" maxlength="500" width="400px" formTitle="说明"/></td></tr>
</table>
<input type="submit" value="保存">
<a href="<x:url/>/CodeSortServlet?method=codelist&amp;CODESORTID=<x:display value="${CODESORTID}"/>">返回列表</a>
</form>
</x:body>
</x:html>
