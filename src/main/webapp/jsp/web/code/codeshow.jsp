<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 编码查看（/code/codeshow.do?type=show）：data、codesortId --%>
<x:html>
<x:head>
<title>编码</title>
<x:script/>
</x:head>
<x:body>
<h3>编码（分类 <x:attribute key="codesortId"/>）</h3>
<table class="form">
	<tr><td>编码值</td><td><x:display value="${data.CODEVALUE}"/></td></tr>
	<tr><td>编码名称</td><td><x:display value="${data.CODENAME}"/></td></tr>
	<tr><td>上级编码值</td><td><x:display value="${data.PARENTCODEVALUE}"/></td></tr>
	<tr><td>排序号</td><td>${data.PNO}</td></tr>
	<tr><td>拼音</td><td><x:display value="${data.PINYIN}"/></td></tr>
	<tr><td>拼音首字母</td><td><x:display value="${data.PYHEAD}"/></td></tr>
	<tr><td>字母码</td><td><x:display value="${data.CODELETTER}"/></td></tr>
	<tr><td>说明</td><td><x:display value="${data.CODEDESC}"/></td></tr>
</table>
<a href="<x:url/>/code/codeshow.do?type=mod&amp;codesortId=<x:attribute key="codesortId"/>&amp;codeId=<x:display value="${data.CODEID}"/>">修改</a>
<a href="<x:url/>/code/codelist.do?codesortId=<x:attribute key="codesortId"/>">返回列表</a>
</x:body>
</x:html>
