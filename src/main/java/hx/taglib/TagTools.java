/*
 * Static helpers for the tags: rendering the resourcePath/head template with Smarty, reading a
 * Data field in a format chosen by a type name with a fallback default, and resolving a named code
 * list from the _CODELIST map.
 */
package hx.taglib;

import hx.code.CodeList;
import hx.database.databean.Data;
import hx.util.UtilSmarty;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.lilystudio.smarty4j.TemplateException;

public class TagTools {

	/**
	 * The template's attributes become the Smarty context, with url set to the context path and
	 * child added only when given; the map is the tagBean's own copy.
	 */
	public static final String getResourcePath(HttpServletRequest request, String child) throws TemplateException {

		TagLibConfigReader tagConfig = new TagLibConfigReader();

		// 从文件获取标签模板
		TagLibConfigReader.tagBean tb = tagConfig.getTagTemplate("resourcePath", "head");
		String templateStr = tb.getTemplateStr();
		// 提取param
		Map<String, String> context = tb.getParam();
		// 添加变量
		if (child != null) {
			context.put("child", child);
		}
		String path = request.getContextPath();
		context.put("url", path);
		// 渲染模板
		return UtilSmarty.parse(templateStr, context);
	}

	/**
	 * The type is matched case-insensitively, and anything else, null included, reads the plain
	 * string; in every branch the default replaces a null or empty result. BLOB never reads the
	 * field, giving the default or "".
	 */
	public static final String getDataValue(Data d, String field, String type, String defaultValue) {

		String value = "";
		if ("DATETIME".equalsIgnoreCase(type)) {
			value = d.getDateTime(field);
			if ((value == null || "".equals(value)) && defaultValue != null) {
				value = defaultValue;
			}
		} else if ("DATE".equalsIgnoreCase(type)) {
			value = d.getDate(field);
			if ((value == null || "".equals(value)) && defaultValue != null) {
				value = defaultValue;
			}
		} else if ("DATE_LONG".equalsIgnoreCase(type)) {
			value = d.getDateStringForLong(field);
			if ((value == null || "".equals(value)) && defaultValue != null) {
				value = defaultValue;
			}
		} else if ("DATETIME_LONG".equalsIgnoreCase(type)) {
			value = d.getDateTimeStringForLong(field);
			if ((value == null || "".equals(value)) && defaultValue != null) {
				value = defaultValue;
			}
		} else if ("BLOB".equalsIgnoreCase(type)) {
			if ((value == null || "".equals(value)) && defaultValue != null) {
				value = defaultValue;
			}
		} else {
			value = d.getString(field);
			if ((value == null || "".equals(value)) && defaultValue != null) {
				value = defaultValue;
			}
		}
		return value;
	}

	/**
	 * 从_CODELIST中获取对应的代码集；codeName也可以是页面属性名，其值为代码集名称
	 */
	public static final CodeList getCodeList(PageContext pageContext, String codeName) {
		CodeList codeList;
		if (codeName != null && !"".equals(codeName)) {
			// findAttribute searches every scope, so the request lookup below runs only when none
			// of them holds the map.
			Object o = pageContext.findAttribute("_CODELIST");
			if (o == null) {
				o = pageContext.getRequest().getAttribute("_CODELIST");
			}
			if (o != null) {
				@SuppressWarnings("unchecked")
				Map<String, CodeList> m = (Map<String, CodeList>) o;
				codeList = m.get(codeName);
				// Example: codeName "sexCode" is not in the map, but a String attribute sexCode =
				// "SEX" leads to m.get("SEX").
				if (codeList == null && pageContext.findAttribute(codeName) instanceof String) {
					codeName = (String) pageContext.findAttribute(codeName);
					codeList = m.get(codeName);
				}
				// The method never returns null: an empty name, a missing map or a missing list
				// each throws.
				if (codeList == null) {
					throw new RuntimeException("请检查body标签是否增加了“" + codeName + "”的代码集!");
				}

			} else {
				throw new RuntimeException("请检查body标签是否增加了“codeNames”属性，来获取代码集!");
			}
		} else {
			throw new RuntimeException("请在标签中输入正确的代码集名称!");
		}
		return codeList;
	}

}
