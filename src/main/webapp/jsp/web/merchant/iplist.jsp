<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 商户IP记录列表（MerchantAction.IPlist：dl、data、compositor、ordertype）；删除提交选中的用户名（deleteuuid，#分隔） --%>
<x:html>
<x:head>
<title>商户IP记录</title>
<x:script isList="true"/>
<script src="<x:resourcePath child="js"/>/userManagement.js"></script>
</x:head>
<x:body>
<h3>商户IP记录</h3>
<form name="listForm" method="post" action="<x:url/>/merchant/IPlist.do">
<input type="hidden" name="page" value="${dl.getNowPage()}">
<input type="hidden" name="pageSize" value="${dl.getPageSize()}">
<input type="hidden" name="compositor" value="<x:attribute key="compositor"/>">
<input type="hidden" name="ordertype" value="<x:attribute key="ordertype"/>">
<input type="hidden" name="deleteuuid" value="">
<p>
	用户名 <x:input name="USERNAME" property="data" prefix="r_" width="100px"/>
	<input type="submit" value="查询" onclick="this.form.page.value=1">
</p>
<p>
	<a href="<x:url/>/merchant/addIP.do">新增</a>
	<a href="<x:url/>/merchant/list.do">商户列表</a>
	<input type="button" value="删除" onclick="_umSubmit(this, '<x:url/>/merchant/delIP.do', 'deleteuuid')">
</p>
<x:table tableid="ipList">
	<x:thead>
		<x:th width="30">选择</x:th>
		<x:th width="50">序号</x:th>
		<x:th sortfield="USERNAME">用户名</x:th>
		<x:th sortfield="UHHU_NAME">商户名称</x:th>
		<x:th sortfield="IPADDRESS">IP地址</x:th>
		<x:th sortfield="IPDISABLE">IP禁用</x:th>
	</x:thead>
	<x:tbody>
		<x:for property="dl" fordata="row">
		<tr>
			<td><input type="checkbox" name="ids" value="<x:display value="${row.USERNAME}"/>" title="<x:display value="${row.USERNAME}"/>"></td>
			<x:i/>
			<td><a href="<x:url/>/merchant/showIP.do?type=show&amp;UserName=<x:display value="${row.USERNAME}"/>"><x:display value="${row.USERNAME}"/></a></td>
			<td><x:display value="${row.UHHU_NAME}"/></td>
			<td><x:display value="${row.IPADDRESS}"/></td>
			<td>${row.IPDISABLE == '1' ? '是' : '否'}</td>
		</tr>
		</x:for>
		${empty dl ? '<tr><td colspan="6">没有记录</td></tr>' : ''}
	</x:tbody>
</x:table>
<div class="pager">
	<a href="javascript:void(0)" onclick="_goPage(this, ${dl.getNowPage() - 1})">上一页</a>
	第 ${dl.getNowPage()} 页
	<a href="javascript:void(0)" onclick="_goPage(this, ${dl.getNowPage() + 1})">下一页</a>
</div>
</form>
</x:body>
</x:html>
