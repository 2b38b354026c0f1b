<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 查看代码（data，带上级名称 PARENTCODENAME） --%>
<x:html>
<x:head><title>代码</title></x:head>
<x:body>
<h3>代码</h3>
<table class="form">
	<tr><td>代码集</td><td><x:display value="${data.CODESORTID}"/></td></tr>
	<tr><td>代码值</td><td><x:display value="${data.CODEVALUE}"/></td></tr>
	<tr><td>名称</td><td><x:display value="${data.CODENAME}"/></td></tr>
	<tr><td>字母</td><td><x:display value="${data.CODELETTER}"/></td></tr>
	<tr><td>顺序</td><td>${data.PNO}</td></tr>
	<tr><td>上级代码</td><td><x:display value="${data.PARENTCODEVALUE}"/> <x:display value="${data.PARENTCODENAME}"/></td></tr>
	<tr><td>说明</td><td><x:display value="${data.CODEDESC}"/></td></tr>
</table>
<a href="<x:url/>/CodeSortServlet?method=codelist&amp;CODESORTID=<x:display value="${CODESORTID}"/>">返回列表</a>
</x:body>
</x:html>
