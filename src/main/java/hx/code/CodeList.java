/*
 * Holds a list of Code entries, either one code category or a tree built from SQL, and answers
 * questions over it by linear scans. Lookups by value feed the parent walk in getFullName.
 * findCodeListByParentId copies the category id into each sub-list it returns, and toJSON flattens
 * the list into id/pid nodes that a tree widget can rebuild. No index is kept, so every lookup
 * costs one pass over the list.
 */
package hx.code;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 代码列表（一个代码类别的全部代码，或SQL生成的代码树）
 */
public class CodeList extends ArrayList<Code> {

	private static final long serialVersionUID = 1L;

	/** 代码类别，SQL生成的列表为null */
	private String codeSortId;

	public String getCodeSortId() {
		return codeSortId;
	}

	public void setCodeSortId(String codeSortId) {
		this.codeSortId = codeSortId;
	}

	/**
	 * @return 代码值为value的第一个代码，没有时返回null
	 */
	public Code getCodeByValue(String value) {
		// Returns the first match in list order, so a duplicate value later in the list is never
		// reached. Entries with a null value are skipped, and a null argument finds nothing.
		for (Code c : this) {
			if (c.getValue() != null && c.getValue().equals(value)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * @param parentId 父代码值，null为第一层（父代码值为null、""或"0"）
	 * @return 子代码的新列表
	 */
	public CodeList findCodeListByParentId(String parentId) {
		CodeList cl = new CodeList();
		cl.setCodeSortId(codeSortId);
		for (Code c : this) {
			String p = c.getParentValue();
			// A null parentId selects the roots as isRoot defines them. Any other parentId needs
			// an exact match, so asking for "0" misses entries whose parent is null or "".
			if (parentId == null ? isRoot(p) : parentId.equals(p)) {
				cl.add(c);
			}
		}
		return cl;
	}

	private static boolean isRoot(String p) {
		return p == null || "".equals(p) || "0".equals(p) || "null".equals(p);
	}

	/**
	 * @param values 代码值，多个时以","分隔
	 * @return [0]为对应的名称，以","分隔
	 */
	public String[] getNames(String values) {
		// Returns a one-element array holding the names without parent prefixes, joined by ",".
		return new String[] { getFullName(values, null) };
	}

	/**
	 * @param values 代码值，多个时以","分隔
	 * @param separator 上级名称与名称之间的分隔符，null时不带上级名称
	 * @return 名称（带上级名称），多个时以","分隔
	 */
	public String getFullName(String values, String separator) {
		StringBuilder sb = new StringBuilder();
		if (values == null) {
			return "";
		}
		// Each value is trimmed, and values with no entry are skipped without a placeholder, so
		// "1, x,2" yields two names when "x" is unknown.
		for (String v : values.split(",")) {
			Code c = getCodeByValue(v.trim());
			if (c == null) {
				continue;
			}
			String name = c.getName();
			// 逐级加上上级名称（防止循环引用）
			for (int i = 0; separator != null && i < size(); i++) {
				c = isRoot(c.getParentValue()) ? null : getCodeByValue(c.getParentValue());
				if (c == null) {
					break;
				}
				name = c.getName() + separator + name;
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(name);
		}
		return sb.toString();
	}

	/**
	 * 树结构的JSON数组，每个节点为{id, pid, name, url, target, check}
	 * @param flag "true"时节点带复选框
	 * @param url 节点的链接，链接后加上"id=代码值"，null时没有链接
	 * @param target 链接的目标窗口
	 */
	public String toJSON(String flag, String url, String target) {
		JSONArray ja = new JSONArray();
		for (Code c : this) {
			JSONObject o = new JSONObject();
			o.put("id", c.getValue());
			o.put("pid", c.getParentValue());
			o.put("name", c.getName());
			if (url != null) {
				// Appends "id=" with "?" or "&" as needed, so "tree.do" becomes "tree.do?id=5" and
				// "tree.do?a=1" becomes "tree.do?a=1&id=5". The value is not URL-encoded.
				o.put("url", url + (url.indexOf('?') >= 0 ? "&" : "?") + "id=" + c.getValue());
				o.put("target", target);
			}
			// Only the exact text "true" turns on the check box. Any other value, null included,
			// gives false for every node.
			o.put("check", "true".equals(flag));
			ja.put(o);
		}
		return ja.toString();
	}
}
