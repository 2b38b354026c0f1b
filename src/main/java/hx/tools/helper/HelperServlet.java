/*
 * Opens the selection dialog for a code table. It reads code, value, title, parent, param and
 * type, loads the whole list through UtilHelper.getCodeList, passes everything as request
 * attributes and forwards to select.jsp. Unlike TreeServlet it sends the full list at once and
 * stores nothing in the session or the cache. Without a code parameter it writes a plain error
 * text and does not forward.
 */
package hx.tools.helper;

import hx.code.CodeList;
import hx.common.j2ee.servlet.BZServletBase;
import hx.common.j2ee.servlet.ServletTools;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HelperServlet extends BZServletBase {

	private static final long serialVersionUID = -3607487415942249564L;

	@Override
	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		String code = ServletTools.getParameter("code", request, "");
		String values = ServletTools.getParameter("value", request, "");
		String title = ServletTools.getParameter("title", request, "");
		// The title bytes are read back as ISO-8859-1 and decoded as GBK, which only gives correct
		// text when the browser sent the title as GBK.
		title = new String(title.getBytes("ISO-8859-1"),"gbk");
		String showParent = ServletTools.getParameter("parent",request,"false");
		String param = ServletTools.getParameter("param",request,"");
		String type = ServletTools.getParameter("type",request,"");
		
		if("".equals(code)){
			noCode(request, response);
			return;
		}
		
		CodeList codeList = UtilHelper.getCodeList(code,param);
		
		request.setAttribute("codeList", codeList);
		request.setAttribute("title", title);
		request.setAttribute("showParent", showParent);
		request.setAttribute("values", values);
		request.setAttribute("type", type);
		forward(request, response, "/resources/tree/select.jsp");
	}
	
	private void noCode(HttpServletRequest request,
			HttpServletResponse response) {
		PrintWriter writer;
		try {
			writer = response.getWriter();
			writer.write("选择助手不能正常工作，请联系管理员。<br>错误：未设置代码值");
			writer.flush();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
