<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 社保机构列表（SocialAgencyAction.list：dl、data、compositor、ordertype）；删除、变更状态、重置密码提交选中的机构ID（checkuuid，#分隔） --%>
<x:html>
<x:head>
<title>社保机构</title>
<x:script isList="true"/>
<script src="<x:resourcePath child="js"/>/userManagement.js"></script>
</x:head>
<x:body codeNames="USER_STATE">
<h3>社保机构</h3>
<form name="listForm" method="post" action="<x:url/>/socialAgency/list.do">
<input type="hidden" name="page" value="${dl.getNowPage()}">
<input type="hidden" name="pageSize" value="${dl.getPageSize()}">
<input type="hidden" name="compositor" value="<x:attribute key="compositor"/>">
<input type="hidden" name="ordertype" value="<x:attribute key="ordertype"/>">
<input type="hidden" name="checkuuid" value="">
<p>
	用户名 <x:input name="USERNAME" property="data" prefix="r_" width="100px"/>
	机构名称 <x:input name="ORGAN_NAME" property="data" prefix="r_" width="140px"/>
	地区 <x:input name="SEAT" property="data" prefix="r_" width="100px"/>
	<input type="submit" value="查询" onclick="this.form.page.value=1">
</p>
<p>
	<a href="<x:url/>/socialAgency/add.do">新增</a>
	<input type="button" value="删除" onclick="_umSubmit(this, '<x:url/>/socialAgency/del.do', 'checkuuid')">
	<x:select field="state" property="data" prefix="" isCode="true" codeName="USER_STATE"/>
	<input type="button" value="变更状态" onclick="_umSubmit(this, '<x:url/>/socialAgency/changeState.do', 'checkuuid')">
	<input type="button" value="重置密码" onclick="_umSubmit(this, '<x:url/>/socialAgency/resetPass.do', 'checkuuid', true)">
</p>
<x:table tableid="socialAgencyList">
	<x:thead>
		<x:th width="30">选择</x:th>
		<x:th width="50">序号</x:th>
		<x:th sortfield="USERNAME">用户名</x:th>
		<x:th sortfield="ORGAN_NAME">机构名称</x:th>
		<x:th sortfield="SEAT">地区</x:th>
		<x:th sortfield="IPADDRESS">IP地址</x:th>
		<x:th sortfield="USER_STATE">状态</x:th>
	</x:thead>
	<x:tbody>
		<x:for property="dl" fordata="row">
		<tr>
			<td><input type="checkbox" name="ids" value="<x:display value="${row.ORGAN_ID}"/>" title="<x:display value="${row.USERNAME}"/>"></td>
			<x:i/>
			<td><a href="<x:url/>/socialAgency/show.do?type=show&amp;organId=<x:display value="${row.ORGAN_ID}"/>"><x:display value="${row.USERNAME}"/></a></td>
			<td><x:display value="${row.ORGAN_NAME}"/></td>
			<td><x:display value="${row.SEAT}"/></td>
			<td><x:display value="${row.IPADDRESS}"/></td>
			<td><x:display value="${_CODELIST.USER_STATE.getCodeByValue(row.USER_STATE).name}"/></td>
		</tr>
		</x:for>
		${empty dl ? '<tr><td colspan="7">没有记录</td></tr>' : ''}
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
