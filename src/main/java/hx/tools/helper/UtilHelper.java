/*
 * Central lookup for helper trees. A code that starts with the "perfix" property is resolved
 * through helperCode.properties: a value starting with SELECT is filled with the comma-split pid
 * and run as a tree query, and any other value is loaded as an IHelper class that receives pid.
 * Other codes come from UtilCode.getCodeList and, when pid is given, are filtered as
 * "parentId;level": first cut to the top levels, then to the subtree of parentId. getCodeValue and
 * getCodeValues turn stored values into display names using that list.
 */
package hx.tools.helper;

import hx.code.Code;
import hx.code.CodeList;
import hx.code.UtilCode;
import hx.config.Properties;
import hx.util.UtilClassLoader;
import hx.util.UtilDateTime;
import hx.util.UtilFormat;

/**
 * <p>名称: UtilHelper</p>
 * <p>描述: 创建辅助树的工具类</p>
 */
public class UtilHelper {

	public static String[] getCodeValues(String code, String pid, String values) {

		CodeList cl = getCodeList(code, pid);

		return cl.getNames(values);
	}

	/**
	 * 取得code对应的代码表的值
	 * 
	 * @param code
	 *            代码名称
	 * @param pid
	 *            父ID
	 * @param values
	 *            代码值
	 * @param showParent
	 *            是否显示父路径
	 * @return 值名称
	 */
	public static String getCodeValue(CodeList cl, String code, String pid,String values, boolean showParent) {

		if (cl == null)
			cl = new CodeList();
		
		// A non-empty list passed in is used as it is. An empty one is filled in place, so the
		// caller's list is loaded only once and can be reused on later calls.
		if(cl.size() == 0)
			cl.addAll(getCodeList(code, pid));


		if (showParent) {
			return cl.getFullName(values, "-");
		} else {
			// Only the first of the returned names is used.
			return cl.getNames(values)[0];
		}
	}
	
	public static CodeList getCodeList(String code, String pid){
		
		if(pid == null)
			pid = "";
		
		Properties p = new Properties("helperCode");
		
		if(code.startsWith(p.getString("perfix"))){
			//特殊代码
			String[] ps = pid.split(",");
			String sql = null;
			try {
				sql = p.getString(code);
			} catch (RuntimeException e) {
				// Properties.getString throws for a missing key; this check expects null
			}
			if(sql == null){
				throw new RuntimeException("在helperCode.properties中找不到相应的配置，请检查代码。key=" + code);
			}
			// The check is case-sensitive, so a value starting with lowercase select is treated as
			// a class name.
			if(sql.startsWith("SELECT")){
				sql = UtilFormat.prepareSql(sql, ps);
				return UtilCode.getCodeTreeListBySql(null, sql, null);
			}else{
				return getCodeListForClass(sql, pid);
			}
		}
		
		CodeList codeList = UtilCode.getCodeList(code, null);
		//按照pid过滤
		if(!"".equals(pid)){
			long l = UtilDateTime.countStartSysout("代码数据过滤");
			String parentId = null;
			String level = null;
			// For example, pid "101;2" gives parentId 101 and level 2, while pid "101" sets only
			// parentId and skips the level cut.
			if(pid.indexOf(";") >= 0){
				String[] ps = pid.split(";");
				parentId = ps[0];
				level = ps[1];
			}else{
				parentId = pid;
			}
			if(level != null){
				CodeList levelCodes = null;
				int lev = Integer.parseInt(level, 10);
				if(lev > 0){
					// Level 1 is the list found for parent id null. Each pass of the loop below
					// collects the children of the current level, so lev 3 yields that list plus
					// the two levels beneath it.
					levelCodes = codeList.findCodeListByParentId(null);
					if(lev > 1){
						CodeList allLevels = new CodeList();
						for(int i = 0; i < lev - 1;i ++){
							int len = levelCodes.size();
							CodeList nextLevel = new CodeList();
							for(int j = 0; j < len; j ++){
								CodeList children = codeList.findCodeListByParentId(levelCodes.get(j).getValue());
								nextLevel.addAll(children);
							}
							allLevels.addAll(levelCodes);
							// allLevels has already copied the current level, so clearing and
							// refilling levelCodes with the next level loses nothing.
							levelCodes.clear();
							levelCodes.addAll(nextLevel);
						}
						allLevels.addAll(levelCodes);
						levelCodes = allLevels;
					}
				}
				codeList = levelCodes;
			}
			if(parentId != null && !"".equals(parentId)){
				CodeList cl = new CodeList();
				int len = codeList.size();
				for(int i = 0;i < len;i ++){
					Code c = codeList.get(i);
					// Keeps the parentId node and every node beneath it at any depth. The search
					// walks up through codeList, which may already be cut to the top levels.
					if(isChildNode(c,codeList,parentId)){
						cl.add(c);
					}
				}
				codeList = cl;
			}
			UtilDateTime.countEndSysout("代码数据过滤", l);
		}
		return codeList;
	}
	
	private static CodeList getCodeListForClass(String className,String param){
		// The configured class must implement IHelper, or this cast throws ClassCastException.
		IHelper helper = (IHelper) UtilClassLoader.getClass(className);
		return helper.getCodeList(param);
	}
	
	private static boolean isChildNode(Code c,CodeList codeList,String pid){
		String p = c.getParentValue();
		String s = c.getValue();
		if(pid.equals(p)){
			return true;
		}else if(pid.equals(s)){
			// The parentId node is kept as the root by setting its parent value to "0". This also
			// happens when the node is reached as an ancestor while a descendant is being tested.
			c.setParentValue("0");
			return true;
		}else if(p != null && !"".equals(p)){
			// An ancestor missing from the current list ends the walk, and the node is dropped.
			c = codeList.getCodeByValue(p);
			if(c == null)
				return false;
			return isChildNode(c,codeList,pid);
		}else{
			return false;
		}
	}

}
