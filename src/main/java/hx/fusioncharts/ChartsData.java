/*
 * Mutable holder for one chart data point: category, name, numeric value, link target and link
 * type, value-display flag, tooltip text, the chart's .swf path, classname and params. Each is set
 * and read through plain accessors with no checks or conversion.
 */
package hx.fusioncharts;

/**
 * 统计图的一项数据
 */
public class ChartsData {

	/** 所属分类 */
	private String category;

	/** 名称 */
	private String name;

	/** 值 */
	private double value;

	/** 链接 */
	private String url;

	/** 链接类型：0自定义页面，1 ajax，2无链接 */
	private int linkType;

	/** 是否显示值："1"/"0" */
	private String showValue;

	/** 提示文字 */
	private String toolText;

	private String classname;

	private String params;

	/** 统计图的.swf路径 */
	private String swf;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * An unset value reads 0.0, the same as a real zero.
	 */
	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * A linkType that was never set reads 0, which by the field's code list means a custom-page
	 * link, not 2 (no link).
	 */
	public int getLinkType() {
		return linkType;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public String getShowValue() {
		return showValue;
	}

	public void setShowValue(String showValue) {
		this.showValue = showValue;
	}

	public String getToolText() {
		return toolText;
	}

	public void setToolText(String toolText) {
		this.toolText = toolText;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getSwf() {
		return swf;
	}

	public void setSwf(String swf) {
		this.swf = swf;
	}
}
