/*
 * Collects a tree's nodes from a CodeList and puts them, with the tag's display settings, into the
 * context map handed to doStart. The list is the page attribute named by getProperty() when that
 * attribute is a CodeList, and otherwise comes from TagTools. Each Code becomes a map of strings
 * carrying its value, names, parent, link and a "select" flag. The flag is "1" when the code's
 * value is in a comma-separated selection taken from a page attribute named by selectvalue, or
 * else from value. Top-level codes get parent "0", and the "root" flag depends on whether topName
 * is set.
 */
package hx.taglib;

import hx.code.Code;
import hx.code.CodeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.lilystudio.smarty4j.TemplateException;

@SuppressWarnings({"deprecation","unchecked"})
public class TreeTag extends BzTagSupport
{
	private static final long serialVersionUID = 1L;

	// Separator for the selection string, used both to wrap it for exact matching and to split it
	// into splitValue.
	private static final String SPLIT = ",";
	
	private String property;//获取codelist的key
	private String iconPath;
	private String selectvalue;//此属性将从pagecontext当中获取一个值
	private String value;
	private String type;
	private String treearea;
	private String topName;
	private String treeName;
	private String autoSort;
	private String canOperate;
	private String url;
	private String target;
	private String canCheck;
	private String sync;
	
	public String getSync()
	{
		return sync;
	}

	public void setSync(String sync)
	{
		this.sync = sync;
	}

	public String getCanCheck()
	{
		return canCheck;
	}

	public void setCanCheck(String canCheck)
	{
		this.canCheck = canCheck;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getTarget()
	{
		return target;
	}

	public void setTarget(String target)
	{
		this.target = target;
	}

	// An unset or empty name is replaced by "tree" and stored back in the field, so later calls
	// return the same default.
	public String getTreeName() 
	{
		if(treeName == null || "".equals(treeName))
			treeName = "tree";
		return treeName;
	}

	public void setTreeName(String treeName) 
	{
		this.treeName = treeName;
	}

	// Any casing of "true" gives "true"; null or anything else gives "false", so the context gets
	// only these two strings.
	public String getAutoSort() 
	{
		if("true".equalsIgnoreCase(autoSort))
			return "true";
		return "false";
	}

	public void setAutoSort(String autoSort) 
	{
		this.autoSort = autoSort;
	}

	public String getCanOperate() 
	{
		if("true".equalsIgnoreCase(canOperate))
			return "true";
		return "false";
	}

	public void setCanOperate(String canOperate) 
	{
		this.canOperate = canOperate;
	}

	// Returns "" for null without storing it, so callers can test emptiness without a null check.
	public String getTopName() 
	{
		if(topName == null)
			return "";
		return topName;
	}

	public void setTopName(String topName) 
	{
		this.topName = topName;
	}

	// Defaults to "TREE_TYPE" and keeps it in the field once read.
	public String getType() 
	{
		if(type == null)
		{
			type = "TREE_TYPE";
		}
		return type;
	}
	
	public void setType(String type) 
	{
		this.type = type;
	}
	
	public String getValue() 
	{
		return value;
	}
	
	public void setValue(String value) 
	{
		this.value = value;
	}
	
	// The default "TREE_CONTENT" is stored, so doStart looks up the same attribute name each time.
	public String getProperty() 
	{
		if(property == null)
		{
			property = "TREE_CONTENT";
		}
	    return property;
	}

	public void setProperty(String property) 
	{
	    this.property = property;
	}

	protected void doEnd(Map context) throws JspException 
	{
		
	}

	protected void doStart(Map context) throws JspException 
	{
		// An attribute that exists but is not a CodeList is treated as missing.
		CodeList cList = pageContext.findAttribute(getProperty()) instanceof CodeList ? (CodeList)pageContext.findAttribute(getProperty()) : null;
    	// 如果上下文当中没有获得到数据,则通过TagTools获取
    	if(cList == null)
    	{
    	  	cList = TagTools.getCodeList(pageContext, getProperty());
    	}
    	HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		try 
		{
			String resourcePath = TagTools.getResourcePath(request, "");
			context.put("resourcePath", resourcePath);
		} 
		catch (TemplateException e1) 
		{
			// TemplateException is checked, so it is rethrown unchecked to leave the method's
			// signature as JspException.
			throw new RuntimeException(e1);
		}
		if(this.getIconPath() != null && !"".equals(this.getIconPath()))
		{
			context.put("iconPath", this.getIconPath());
		}
		if(this.getTreearea() != null && !"".equals(this.getTreearea()))
		{
			context.put("treearea", this.getTreearea());
		}
		if(this.getUrl() != null && !"".equals(this.getUrl()))
		{
			context.put("url", this.getUrl());
		}
		if(this.getTarget() != null && !"".equals(this.getTarget()))
		{
			context.put("target", this.getTarget());
		}
		context.put("treeName", this.getTreeName());
		context.put("autoSort", this.getAutoSort());
		context.put("canOperate", this.getCanOperate());
		String selected = "";
		// selectvalue takes precedence over value: it names a page attribute, which must hold a
		// String or be absent; an absent attribute gives an empty selection.
		if(this.getSelectvalue() != null && !"".equals(this.getSelectvalue()))
		{
			String found = (String)pageContext.findAttribute(this.getSelectvalue());
			selected = found == null ? "" : found;
		}
		else if(this.getValue() != null && !"".equals(this.getValue()))
		{
			selected = this.getValue();
		}
		else
		{
			selected = "";
		}
		// Wrapping both sides in commas makes the match exact, e.g. selected "3,12" gives
		// ",3,12,", which contains ",12," but not ",1,".
		String selectvalues = SPLIT + selected + SPLIT;
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Stays "true" when every code has a parent; otherwise it becomes "false" when topName is
		// set, and "true" when it is not.
		String isRoot = "true";
		for(Code code:cList)
		{
			Map<String, String> map = new HashMap<String, String>();
			map.put("value", code.getValue());
			map.put("pinyin", code.getPinyin());
			map.put("pyhead", code.getPyHead());
			if(selectvalues.indexOf(SPLIT + code.getValue() + SPLIT) >= 0)
			{
				map.put("select", "1");
			}
			else
			{
				map.put("select", "0");
			}
			String topName = this.getTopName();
			// A parent of null, "0", "null" in any case, or "" all mark a top-level node, which is
			// then given parent "0".
			if(code.getParentValue() != null && !"0".equals(code.getParentValue()) 
					&& !"null".equalsIgnoreCase(code.getParentValue()) && !"".equals(code.getParentValue()))
			{
				map.put("parentvalue", code.getParentValue());
			}
			else 
			{
				if(topName != null && !"".equals(topName))
		    	{
					map.put("parentvalue", "0");
					isRoot = "false";
				}
		    	else
		    	{
			    	map.put("parentvalue", "0");
					isRoot = "true";
		    	}
			}
			map.put("codename", code.getName());
			if(code.getUrl() != null && !"".equals(code.getUrl()))
			{
				map.put("url", code.getUrl());
			}
			map.put("canCheck", code.getCanCheck());
			if(code.getExp() != null && !"".equals(code.getExp()))
			{
				map.put("exp", code.getExp());
			}
			if(code.getIcon() != null && !"".equals(code.getIcon()))
			{
				map.put("icon", code.getIcon());
			}
			if(code.getTarget() != null && !"".equals(code.getTarget()))
			{
				map.put("target", code.getTarget());
			}
			map.put("rem", code.getRem());
			list.add(map);
		}
		context.put("root", isRoot);
		context.put("cList", list);
		context.put("sync", this.getSync());
		String[] splitValue = null;
		int sl = 0;
		// Splitting "" would give one empty element, so an empty selection is given a zero-length
		// array and sl stays 0; "3,12" gives ["3","12"] and sl 2.
		if("".equals(selected))
		{
			splitValue = new String[0];
		}
		else
		{
			splitValue = selected.split(SPLIT);
			sl = splitValue.length;
		}
		String type = this.getType();
		context.put("values", selectvalues);
		context.put("splitValue", splitValue);
		context.put("type", type);
		context.put("sl", sl);
		context.put("topName", this.getTopName());
	}

	protected String[] getEndTagName() throws JspException
	{
		return null;
	}

	protected String[] getStartTagName() throws JspException
	{
		return new String[]{"tree","head"};
	}

	public String getSelectvalue() 
	{
		return selectvalue;
	}

	public void setSelectvalue(String selectvalue) 
	{
		this.selectvalue = selectvalue;
	}

	public String getIconPath() 
	{
		return iconPath;
	}

	public void setIconPath(String iconPath) 
	{
		this.iconPath = iconPath;
	}

	public String getTreearea() 
	{
		return treearea;
	}

	public void setTreearea(String treearea) 
	{
		this.treearea = treearea;
	}

}
