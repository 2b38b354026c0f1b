<%-- 新增数据元：与修改同一表单 --%><jsp:forward page="dataEleEdit.jsp"/>
