<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 商户IP记录的新增（MerchantAction.addIP）、修改（showIP，type=mod）：data；提交 saveIP（R_STORE：add新增 mod修改）。
     新增时商户从选择助手SYS_OTHERUHHU（helperCode.properties：还没有IP记录的商户）中选 --%>
<%
	boolean isAdd = ((hx.database.databean.Data) request.getAttribute("data")).getString("USERNAME", "").length() == 0;
	if (isAdd) {
		hx.code.UtilCode.setCodeListToRequest(request, "SYS_OTHERUHHU", hx.tools.helper.UtilHelper.getCodeList("SYS_OTHERUHHU", null));
	}
%>
<x:html>
<x:head>
<title>商户IP记录</title>
<x:script isEdit="true"/>
</x:head>
<x:body property="data">
<h3>商户IP记录${empty data.USERNAME ? '新增' : '修改'}</h3>
<form name="editForm" method="post" action="<x:url/>/merchant/saveIP.do" onsubmit="return checkForm(this)">
<input type="hidden" name="R_STORE" value="${empty data.USERNAME ? 'add' : 'mod'}">
<table class="form">
	<tr><td><x:notnullspan>商户用户名</x:notnullspan></td>
		<td><% if (isAdd) { %><x:select field="USERNAME" property="data" prefix="R_" isCode="true" codeName="SYS_OTHERUHHU" notnull="1" formTitle="商户用户名"><option value=""></option></x:select><% } else { %><x:input name="USERNAME" property="data" prefix="R_" readOnly="true"/><% } %></td></tr>
	<tr><td><x:notnullspan>IP地址</x:notnullspan></td>
		<td><x:input name="IPADDRESS" property="data" prefix="R_" notnull="1" formTitle="IP地址" maxlength="200"/></td></tr>
	<tr><td>IP禁用</td><td><x:radios field="IPDISABLE" codeValues="0=否;1=是" property="data" prefix="R_" defaultChecked="0"/></td></tr>
</table>
<input type="submit" value="保存">
<a href="<x:url/>/merchant/IPlist.do">返回列表</a>
</form>
</x:body>
</x:html>
