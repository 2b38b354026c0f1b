<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,hx.code.*,hx.database.databean.Data,hx.util.InfoClueTo" %>
<%@ taglib uri="/hx/taglib" prefix="x" %>
<%@ taglib uri="/hx/oataglib" prefix="oa" %>
<%-- 标签库示例：每个标签输出一次（/taglib/tags.do）。示例数据：代码集 AREA、默认数据 DATA、提示 clueTo、属性 msg、sortName --%>
<%
	CodeList area = new CodeList();
	area.setCodeSortId("AREA");
	String[][] codes = { { "1", "浙江", "0" }, { "11", "杭州", "1" }, { "2", "江苏", "0" } };
	for (int k = 0; k < codes.length; k++) {
		Code c = new Code();
		c.setValue(codes[k][0]);
		c.setName(codes[k][1]);
		c.setParentValue(codes[k][2]);
		area.add(c);
	}
	Map<String, CodeList> codeLists = new HashMap<String, CodeList>();
	codeLists.put("AREA", area);
	request.setAttribute("_CODELIST", codeLists);
	Data data = new Data();
	data.put("UUID", "u1");
	data.put("NAME", "张<三>");
	data.put("SEX", "2");
	data.put("AREA", "11");
	data.put("PROV", "1");
	request.setAttribute("DATA", data);
	request.setAttribute("clueTo", new InfoClueTo(0, "保存成功"));
	request.setAttribute("msg", "属性值");
	request.setAttribute("sortName", "AREA");
%>
<x:html>
<x:head language="zh-CN"><title>标签</title><x:script tree="true"/></x:head>
<x:body property="DATA" jsCode="AREA" onload="void(0)">
<x:ty serialnumber="1"/>
<p><x:url/>|<x:resourcePath child="js"/></p>
<x:frameDiv property="clueTo"/>
<p><x:notnullspan>必填</x:notnullspan>|<x:attribute key="msg"/>|<x:display value="%nowDate%"/></p>
<form>
<x:input name="NAME" property="DATA"/>
<x:hidden name="UUID" property="DATA"/>
<x:select field="AREA" isCode="true" codeName="AREA"/>
<x:codeSelect names="PROV,CITY" codeName="AREA" property="DATA" desc="省,市"/>
<x:radio field="SEX" value="2">女</x:radio>
<x:checkbox field="SEX" value="2">女</x:checkbox>
<x:radios field="SEX" codeValues="1=男;2=女"/>
<x:checkboxs field="AREA" codeName="AREA"/>
</form>
<x:table tableid="t1">
<x:thead><x:th sortfield="NAME" sortType="string">姓名</x:th></x:thead>
<x:tbody><x:for start="0" end="2"><tr><x:i/><td><x:ii/></td><x:col colnumber="1"/></tr></x:for></x:tbody>
</x:table>
<oa:ty><oa:table tableid="t2"><oa:thead><oa:th sortfield="AGE" sortType="number">年龄</oa:th></oa:thead><oa:tbody><tr><td>9</td></tr></oa:tbody></oa:table></oa:ty>
<x:tree property="AREA" value="11"/>
<x:codetree property="AREA" value="2" treearea="codearea"/>
<%-- 属性 sortName 的值是代码集名称；selectvalue 指向没有的属性；select 没有数据、不在 x:for 中 --%>
<x:tree property="sortName" value="2" treeName="tree2" treearea="treearea2"/>
<x:codetree property="sortName" selectvalue="noSuchValue" treearea="codearea2"/>
<x:select field="SEX" property="noSuchData"/>
<x:valiCode imgPath="valiCode"/>
<x:tabs names="a,b" title="甲,乙" main="b"/>
</x:body>
</x:html>
