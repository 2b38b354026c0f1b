<%-- 新增代码集：与修改同一表单 --%><jsp:forward page="codesortEdit.jsp"/>
