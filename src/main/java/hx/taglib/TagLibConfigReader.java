/*
 * Resolves a template from taglib.xml by walking nested element names, and wraps the node's
 * attributes and text in a tagBean.
 */
package hx.taglib;

import hx.util.UtilXmlConfig;
import hx.util.XmlBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 读取taglib.xml中配置的标签模板
 */
public class TagLibConfigReader {

	/**
	 * 指定标签拿到对应模板，构造成tagBean
	 * 
	 * @param tagName
	 */
	tagBean getTagTemplate(String... tagName) {
		// Each name descends one level, so ("resourcePath", "head") reads the head child of
		// resourcePath.
		XmlBean xb = UtilXmlConfig.getXmlConfig("taglib.xml");
		for (String tag : tagName) {
			xb = xb.getXmlBean(tag);
		}
		tagBean tb = new tagBean();
		// A missing node fails with the path spelled as, e.g., [resourcePath][head].
		if (xb == null) {
			String tagErr = "";
			for (String tagNameOne : tagName) {
				tagErr += "[" + tagNameOne + "]";
			}
			throw new RuntimeException("taglib.xml配置错误，标签为：" + tagErr);
		}
		// Attributes are copied into a new map so callers can add entries, as TagTools does,
		// without changing the node's own map.
		Map<String, String> map = new HashMap<String, String>();// 返回的属性
		Map<String, String> att = xb.getAttributes();// 目标属性
		if (att != null) {
			map.putAll(att);
		}
		tb.setParam(map);
		tb.setTemplateStr(xb.getNodeValue());

		return tb;
	}

	class tagBean {

		private Map<String, String> param;
		private String templateStr;

		void setParam(Map<String, String> param) {
			this.param = param;
		}

		void setTemplateStr(String templateStr) {
			this.templateStr = templateStr;
		}

		/**
		 * Null text and params are replaced by an empty string and an empty map, which are stored
		 * for later calls.
		 */
		String getTemplateStr() {
			if (templateStr == null) {
				templateStr = "";
			}
			return templateStr;
		}

		Map<String, String> getParam() {
			if (param == null) {
				param = new HashMap<String, String>();
			}
			return param;
		}
	}
}
