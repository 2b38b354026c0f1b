<%-- 新增数据元分类：与修改同一表单 --%><jsp:forward page="elesortEdit.jsp"/>
