<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%-- 数据元管理：左边分类树（leftFrame），右边分类列表（mainFrame） --%>
<x:html>
<x:head><title>数据元</title></x:head>
<frameset cols="220,*">
	<frame name="leftFrame" src="<x:url/>/EleSortServlet?method=generateTree">
	<frame name="mainFrame" src="<x:url/>/EleSortServlet?method=eleSortList">
</frameset>
</x:html>
