<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 下级功能列表（FunAction.listFun：dataList、pCode；没有pCode时为全部功能） --%>
<x:html>
<x:head><title>功能</title></x:head>
<x:body>
<h3>功能：<x:display value="${empty pCode ? '全部' : pCode}"/></h3>
<table border="1" cellspacing="0" cellpadding="3">
	<tr><th>功能代码</th><th>功能名称</th><th>权限</th><th>上级</th><th>序号</th></tr>
	<x:for property="dataList" fordata="row">
	<tr><td><x:display value="${row.FUN_CODE}"/></td><td><x:display value="${row.FUN_NAME}"/></td>
		<td>${row.FUN_TYPE == '2' ? '无需验证' : '角色验证'}</td><td><x:display value="${row.PARENT_CODE}"/></td><td>${row.PNO}</td></tr>
	</x:for>
</table>
</x:body>
</x:html>
