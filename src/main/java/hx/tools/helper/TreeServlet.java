/*
 * Like HelperServlet it loads a code list and forwards to select.jsp, but sync=false switches to
 * lazy loading. In that mode the list becomes a parent-to-children map, stored in "OtherCache" and
 * in the session under "TreeCache", and only the nodes whose parent value is "0" are sent. When
 * values are given, the sibling lists along each selected node's ancestor path are appended so the
 * selection is visible, and markList sets rem to "exception" on those ancestors and on leaves.
 * CodeListServlet then serves further levels from the session map.
 */
package hx.tools.helper;

import hx.cache.Cache;
import hx.cache.UtilCache;
import hx.code.Code;
import hx.code.CodeList;
import hx.common.Exception.CacheException;
import hx.common.j2ee.servlet.BZServletBase;
import hx.common.j2ee.servlet.ServletTools;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>名称: TreeServlet.java</p>
 */
public class TreeServlet extends BZServletBase {

	private static final long serialVersionUID = -3607487415942249564L;

	@Override
	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		String code = ServletTools.getParameter("code", request, "");
		String values = ServletTools.getParameter("value", request, "");
		String title = ServletTools.getParameter("title", request, "");
		title = new String(title.getBytes("ISO-8859-1"), "gbk");
		String showParent = ServletTools
				.getParameter("parent", request, "false");
		String param = ServletTools.getParameter("param", request, "");
		String type = ServletTools.getParameter("type", request, "");
		// 为"false"时只返回根节点，子节点通过缓存按需加载
		String sync = ServletTools.getParameter("sync", request, "");

		if ("".equals(code)) {
			noCode(request, response);
			return;
		}

		CodeList codeList = UtilHelper.getCodeList(code, param);
		CodeList resultList = codeList;
		if ("false".equals(sync)) {
			Map codeMap = list2Map(codeList);
			try {
				Cache cache = UtilCache.getCache("OtherCache");
				// The cache uses one fixed key, so every lazy request replaces the previous map
				// there. CodeListServlet reads the per-session copy stored just below.
				cache.putObject("TreeCache", codeMap);
			} catch (CacheException e) {
				e.printStackTrace();
			}
			// 每个用户的树也放在自己的session中，CodeListServlet从中取下级节点
			request.getSession().setAttribute("TreeCache", codeMap);
			// This must run after list2Map, since appendSelectedVals and markList use the map
			// built from the full list.
			resultList = getFirstLevelNodes(codeList);
			if (!"".equals(values))
				resultList = appendSelectedVals(resultList, codeList, values,
						codeMap);
		}
		request.setAttribute("codeList", resultList);
		request.setAttribute("title", title);
		request.setAttribute("showParent", showParent);
		request.setAttribute("values", values);
		request.setAttribute("type", type);
		request.setAttribute("sync", sync);
		forward(request, response, "/resources/tree/select.jsp");
	}

	private void noCode(HttpServletRequest request, HttpServletResponse response) {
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

	/**
	 * <p>描述: 将codeList转换成以该code的值为key去获取其子节点</p>
	 * @param codeList
	 * @return
	 */
	private Map list2Map(CodeList codeList) {
		// Compares every node with every other node, so work grows with the square of the list
		// size. Only nodes with at least one child become keys, so a missing key means a leaf. For
		// example, A (parent 0), B (parent A) and C (parent B) give {A:[B], B:[C]}.
		Map result = new HashMap();
		for (Code code : codeList) {
			String codeVal = code.getValue();
			CodeList subCodeList = new CodeList();
			for (Code subCode : codeList) {
				if (subCode.getParentValue().equals(codeVal)) {
					subCodeList.add(subCode);
				}
			}
			if (subCodeList.size() > 0) {
				result.put(codeVal, subCodeList);
			}
		}
		return result;
	}

	/**
	 * <p>描述: 获取根节点</p>
	 * @param codeList
	 * @return
	 */
	private CodeList getFirstLevelNodes(CodeList codeList) {
		CodeList result = new CodeList();
		for (Code code : codeList) {
			String parentCode = code.getParentValue();
			// Only the literal parent value "0" marks a root, so nodes under any other top-level
			// value are not sent in lazy mode.
			if ("0".equals(parentCode)) {
				result.add(code);
			}
		}
		return result;
	}

	/**
	 * <p>描述: 标记选中子节点路径上的各父节点以及没有子节点的节点</p>
	 * @param codeList
	 * @param parentIdList
	 * @param map
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	private CodeList markList(CodeList codeList,List<String> parentIdList,Map map) {
		// The codes here are the same objects held in codeList and in the map, so setting rem
		// changes them in place. A node is marked if it is an expanded ancestor or if it has no
		// children in the map.
		for (Code code : codeList) {
			for(String parentId : parentIdList){
				if(parentId.equals(code.getValue()))
					code.setRem("exception");
			}
			if(map.get(code.getValue()) == null){
				code.setRem("exception");
			}
		}
		return codeList;
	}
	
	/**
	 * <p>描述: 追加选中子节点到结果集合中</p>
	 * @param resultList
	 * @param codeList
	 * @param selectedValues
	 * @param codeMap
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	private CodeList appendSelectedVals(CodeList resultList,
			CodeList codeList,
			String selectedValues,
			Map codeMap){
		// Trace for value C with C under B, B under A and A under "0": the loop appends
		// codeMap[B]=[C] and records B, then appends codeMap[A]=[B] and records A, then stops at
		// "0". markList then marks A, B and the leaf C.
		String[] selectedValArr = selectedValues.split(",");
		List<String> parentIdList = new ArrayList<String>();
		for(String value : selectedValArr){
			Code code = codeList.getCodeByValue(value);
			if(code != null){
				String parentValue = code.getParentValue();
				// 已加入过的上级（及其上级）不再加入；不在代码中的上级到此为止
				while (!"0".equals(parentValue) && !parentIdList.contains(parentValue)
						&& codeMap.get(parentValue) != null){
					// Appending each ancestor's whole child list puts the selected node, its
					// siblings and each ancestor's siblings into the flat list the page receives.
					resultList.addAll((CodeList) codeMap.get(parentValue));
					parentIdList.add(parentValue);
					code = codeList.getCodeByValue(parentValue);
					if(code != null){
						parentValue = code.getParentValue();
					}else{
						break;
					}
				}
			}
		}
		resultList = markList(resultList, parentIdList, codeMap);
		return resultList;
	}
}
