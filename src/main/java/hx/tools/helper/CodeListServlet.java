/*
 * Serves one level of a lazily loaded tree as XML. It reads parentId, takes the parent-to-children
 * map that TreeServlet stored in the session under "TreeCache", and writes a nodes element with
 * one node per child carrying name, icon, pinyin fields, check flag and id. A child that has
 * children of its own gets an XMLData link back to this servlet with its value as parentId, so the
 * client can fetch the next level when that node opens. A missing parameter, a missing map or a
 * parent without children each produce a plain text message instead of XML.
 */
package hx.tools.helper;

import hx.code.Code;
import hx.code.CodeList;
import hx.common.j2ee.servlet.BZServletBase;
import hx.common.j2ee.servlet.ServletTools;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>名称: CodeListServlet</p>
 * <p>描述: 获取当前节点的子节点</p>
 */
public class CodeListServlet extends BZServletBase{

	private static final long serialVersionUID = -3607487415942249564L;

	@Override
	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		
		String parentId = ServletTools.getParameter("parentId", request, "");
		
		Map codeMap = new HashMap();
		
		// An absent parameter arrives as the default "", so it stops here before the session is
		// touched.
		if("".equals(parentId)){
			printMsg(response, "获取当前节点失败！");
			return;
		}
		
		// The map is present only after TreeServlet has run with sync=false in the same session.
		codeMap = (Map) request.getSession().getAttribute("TreeCache");
		
		if(codeMap == null){
			printMsg(response, "在缓存中找不到codeMap！");
			return;
		}
		
		printNodeXml(codeMap, parentId, response);		
	}

	/**
	 * <p>描述: 输出当前节点的子节点</p>
	 * @param codeMap
	 * @param parentId
	 * @param response
	 */
	@SuppressWarnings("rawtypes")
	private void printNodeXml(Map codeMap, String parentId, HttpServletResponse response){
		
		CodeList codeList = (CodeList) codeMap.get(parentId);
		
		if(codeList == null){
			printMsg(response, "该parentId下没有子节点");
			return;
		}
		
		StringBuffer buf = new StringBuffer();
		buf.append("<nodes>");
		for(Code code: codeList){
			// A key in the map means the child has children of its own. For example, if codeMap
			// holds key "12", the node with id 12 gets an XMLData link and can be expanded;
			// without the key it is written as a leaf.
			CodeList subCodeList = (CodeList) codeMap.get(code.getValue());
			buf.append("<node text=\""+xml(code.getName())+"\" icon=\""+xml(code.getIcon())+"\" pingyin=\""+xml(code.getPinyin())+"\" pyhead=\""+xml(code.getPyHead())+"\" canCheck=\""+xml(code.getCanCheck())+"\" id=\""+xml(code.getValue())+"\" ");
			if(subCodeList != null)
				buf.append("XMLData=\"CodeListServlet?parentId="+xml(code.getValue())+"\"");
			buf.append("/>");
		}
		buf.append("</nodes>");
		
		printMsg(response, buf.toString());
	}
	
	/** XML属性值：&、<、"转为实体，null照旧写为"null" */
	private static String xml(String s){
		// The ampersand is replaced first so the entities added by the later replacements are not
		// escaped a second time; for example a&<b becomes a&amp;&lt;b.
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
	
	private void printMsg(HttpServletResponse response, String msg){
		try {
			// The encoding must be set before getWriter is called; set afterwards it has no effect
			// on the writer.
			response.setCharacterEncoding("utf-8");
			PrintWriter writer = response.getWriter();
			writer.write(msg);
			writer.flush();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
