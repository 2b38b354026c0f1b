<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 商户列表（MerchantAction.list：dl、data、compositor、ordertype）；删除（连同IP记录）、变更状态、重置密码提交选中的用户名（checkuuid，#分隔） --%>
<x:html>
<x:head>
<title>商户</title>
<x:script isList="true"/>
<script src="<x:resourcePath child="js"/>/userManagement.js"></script>
</x:head>
<x:body codeNames="USER_STATE">
<h3>商户</h3>
<form name="listForm" method="post" action="<x:url/>/merchant/list.do">
<input type="hidden" name="page" value="${dl.getNowPage()}">
<input type="hidden" name="pageSize" value="${dl.getPageSize()}">
<input type="hidden" name="compositor" value="<x:attribute key="compositor"/>">
<input type="hidden" name="ordertype" value="<x:attribute key="ordertype"/>">
<input type="hidden" name="checkuuid" value="">
<p>
	用户名 <x:input name="USERNAME" property="data" prefix="r_" width="100px"/>
	商户名称 <x:input name="UHHU_NAME" property="data" prefix="r_" width="140px"/>
	ISP <x:input name="ISP" property="data" prefix="r_" width="100px"/>
	地区 <x:input name="SEAT" property="data" prefix="r_" width="100px"/>
	联系人 <x:input name="CONTACTS" property="data" prefix="r_" width="80px"/>
	联系电话 <x:input name="CONTACTSTEL" property="data" prefix="r_" width="100px"/>
	状态 <x:select field="USER_STATE" property="data" prefix="r_" isCode="true" codeName="USER_STATE"><option value="">全部</option></x:select>
	<input type="submit" value="查询" onclick="this.form.page.value=1">
</p>
<p>
	<a href="<x:url/>/merchant/add.do">新增</a>
	<a href="<x:url/>/merchant/IPlist.do">IP记录</a>
	<input type="button" value="删除" onclick="_umSubmit(this, '<x:url/>/merchant/del.do', 'checkuuid')">
	<x:select field="state" property="data" prefix="" isCode="true" codeName="USER_STATE"/>
	<input type="button" value="变更状态" onclick="_umSubmit(this, '<x:url/>/merchant/changeState.do', 'checkuuid')">
	<input type="button" value="重置密码" onclick="_umSubmit(this, '<x:url/>/merchant/resetPass.do', 'checkuuid', true)">
</p>
<x:table tableid="merchantList">
	<x:thead>
		<x:th width="30">选择</x:th>
		<x:th width="50">序号</x:th>
		<x:th sortfield="USERNAME">用户名</x:th>
		<x:th sortfield="UHHU_NAME">商户名称</x:th>
		<x:th sortfield="SEAT">地区</x:th>
		<x:th sortfield="ISP">ISP</x:th>
		<x:th sortfield="CONTACTS">联系人</x:th>
		<x:th sortfield="CONTACTSTEL">联系电话</x:th>
		<x:th sortfield="USER_STATE">状态</x:th>
	</x:thead>
	<x:tbody>
		<x:for property="dl" fordata="row">
		<tr>
			<td><input type="checkbox" name="ids" value="<x:display value="${row.USERNAME}"/>" title="<x:display value="${row.USERNAME}"/>"></td>
			<x:i/>
			<td><a href="<x:url/>/merchant/show.do?type=show&amp;UserName=<x:display value="${row.USERNAME}"/>"><x:display value="${row.USERNAME}"/></a></td>
			<td><x:display value="${row.UHHU_NAME}"/></td>
			<td><x:display value="${row.SEAT}"/></td>
			<td><x:display value="${row.ISP}"/></td>
			<td><x:display value="${row.CONTACTS}"/></td>
			<td><x:display value="${row.CONTACTSTEL}"/></td>
			<td><x:display value="${_CODELIST.USER_STATE.getCodeByValue(row.USER_STATE).name}"/></td>
		</tr>
		</x:for>
		${empty dl ? '<tr><td colspan="9">没有记录</td></tr>' : ''}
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
