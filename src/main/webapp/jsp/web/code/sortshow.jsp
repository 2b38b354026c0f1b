<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 编码分类查看（/code/sortshow.do?type=show）：data --%>
<x:html>
<x:head>
<title>编码分类</title>
<x:script/>
</x:head>
<x:body>
<h3>编码分类</h3>
<table class="form">
	<tr><td>分类编号</td><td><x:display value="${data.CODESORTID}"/></td></tr>
	<tr><td>分类名称</td><td><x:display value="${data.CODESORTNAME}"/></td></tr>
	<tr><td>说明</td><td><x:display value="${data.SORTDESC}"/></td></tr>
</table>
<a href="<x:url/>/code/sortshow.do?type=mod&amp;codesortId=<x:display value="${data.CODESORTID}"/>">修改</a>
<a href="<x:url/>/code/codelist.do?codesortId=<x:display value="${data.CODESORTID}"/>">编码</a>
<a href="<x:url/>/code/sortlist.do">返回列表</a>
</x:body>
</x:html>
