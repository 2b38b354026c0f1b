<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 个人用户列表（PersonalAction.list：dl、data、compositor、ordertype；用户自己注册，没有新增）；删除、变更状态、重置密码提交选中的用户名（checkuuid，#分隔） --%>
<x:html>
<x:head>
<title>个人用户</title>
<x:script isList="true"/>
<script src="<x:resourcePath child="js"/>/userManagement.js"></script>
</x:head>
<x:body codeNames="USER_STATE">
<h3>个人用户</h3>
<form name="listForm" method="post" action="<x:url/>/personal/list.do">
<input type="hidden" name="page" value="${dl.getNowPage()}">
<input type="hidden" name="pageSize" value="${dl.getPageSize()}">
<input type="hidden" name="compositor" value="<x:attribute key="compositor"/>">
<input type="hidden" name="ordertype" value="<x:attribute key="ordertype"/>">
<input type="hidden" name="checkuuid" value="">
<p>
	用户名 <x:input name="USERNAME" property="data" prefix="r_" width="100px"/>
	姓名 <x:input name="FULLNAME" property="data" prefix="r_" width="100px"/>
	身份证号 <x:input name="IDCARD" property="data" prefix="r_" width="140px"/>
	地区 <x:input name="SEAT" property="data" prefix="r_" width="100px"/>
	手机 <x:input name="MOBILE" property="data" prefix="r_" width="100px"/>
	状态 <x:select field="USER_STATE" property="data" prefix="r_" isCode="true" codeName="USER_STATE"><option value="">全部</option></x:select>
	<input type="submit" value="查询" onclick="this.form.page.value=1">
</p>
<p>
	<input type="button" value="删除" onclick="_umSubmit(this, '<x:url/>/personal/del.do', 'checkuuid')">
	<x:select field="state" property="data" prefix="" isCode="true" codeName="USER_STATE"/>
	<input type="button" value="变更状态" onclick="_umSubmit(this, '<x:url/>/personal/changeState.do', 'checkuuid')">
	<input type="button" value="重置密码" onclick="_umSubmit(this, '<x:url/>/personal/resetPass.do', 'checkuuid', true)">
</p>
<x:table tableid="personalList">
	<x:thead>
		<x:th width="30">选择</x:th>
		<x:th width="50">序号</x:th>
		<x:th sortfield="USERNAME">用户名</x:th>
		<x:th sortfield="FULLNAME">姓名</x:th>
		<x:th sortfield="SEX">性别</x:th>
		<x:th sortfield="IDCARD">身份证号</x:th>
		<x:th sortfield="SEAT">地区</x:th>
		<x:th sortfield="MOBILE">手机</x:th>
		<x:th sortfield="USER_STATE">状态</x:th>
	</x:thead>
	<x:tbody>
		<x:for property="dl" fordata="row">
		<tr>
			<td><input type="checkbox" name="ids" value="<x:display value="${row.USERNAME}"/>" title="<x:display value="${row.USERNAME}"/>"></td>
			<x:i/>
			<td><a href="<x:url/>/personal/show.do?type=show&amp;UserName=<x:display value="${row.USERNAME}"/>"><x:display value="${row.USERNAME}"/></a></td>
			<td><x:display value="${row.FULLNAME}"/></td>
			<td>${row.SEX == '1' ? '男' : row.SEX == '2' ? '女' : ''}</td>
			<td><x:display value="${row.IDCARD}"/></td>
			<td><x:display value="${row.SEAT}"/></td>
			<td><x:display value="${row.MOBILE}"/></td>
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
