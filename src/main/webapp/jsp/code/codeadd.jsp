<%-- 新增代码：与修改同一表单 --%><jsp:forward page="codeEdit.jsp"/>
