/*
 * Holds one entry of a code table as a serializable bean of string fields plus a map of extra
 * columns, with no validation or normalisation. CodeList groups these entries, looks them up by
 * value and links them into a tree through parentValue.
 */
package hx.code;

import java.io.Serializable;
import java.util.Map;

/**
 * 一个代码（代码表中的一项）
 */
public class Code implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 内部id：BZ_CODE的CODEID，SQL代码为代码值 */
	private String id;

	/** 代码值，数据库真实存储值 */
	private String value;

	/** 名称 */
	private String name;

	/** 字母（快速选择） */
	private String letter;

	/** 说明 */
	private String rem;

	/** 代码类别 */
	private String sortId;

	/** 父代码值，null、""、"0"为根 */
	private String parentValue;

	/** 名称的全拼 */
	private String pinyin;

	/** 名称的拼音首字母 */
	private String pyHead;

	/** 树节点的图标 */
	private String icon;

	/** "true"/"false"：树节点可选 */
	private String canCheck;

	/** SQL代码的其他列 */
	private Map<String, String> expData;

	/** 树节点的链接 */
	private String url;

	private String exp;

	/** 链接的目标窗口 */
	private String target;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public String getRem() {
		return rem;
	}

	public void setRem(String rem) {
		this.rem = rem;
	}

	public String getSortId() {
		return sortId;
	}

	public void setSortId(String sortId) {
		this.sortId = sortId;
	}

	/**
	 * CodeList treats null, "", "0" and the literal text "null" as root, so any of these places an
	 * entry on the first level of the tree.
	 */
	public String getParentValue() {
		return parentValue;
	}

	public void setParentValue(String parentValue) {
		this.parentValue = parentValue;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getPyHead() {
		return pyHead;
	}

	public void setPyHead(String pyHead) {
		this.pyHead = pyHead;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Kept as text. CodeList.toJSON does not read it and sets its check flag from its own
	 * argument.
	 */
	public String getCanCheck() {
		return canCheck;
	}

	public void setCanCheck(String canCheck) {
		this.canCheck = canCheck;
	}

	/**
	 * Returns the stored map itself, so changes a caller makes are seen by every holder of this
	 * Code.
	 */
	public Map<String, String> getExpData() {
		return expData;
	}

	public void setExpData(Map<String, String> expData) {
		this.expData = expData;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getExp() {
		return exp;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	/**
	 * Prints the value and the name, so value "1" and name "Male" give "1=Male". A null field
	 * prints as "null".
	 */
	public String toString() {
		return value + "=" + name;
	}
}
