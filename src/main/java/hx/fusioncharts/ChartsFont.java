/*
 * Mutable holder for a chart font style: five text settings (font name, colour, size, background
 * and border colour) that start null, and four flags (bold, italic, underline, HTML) that start
 * false, all read and set through plain accessors.
 */
package hx.fusioncharts;

/**
 * 统计图的字体样式，属性为null时不输出
 */
public class ChartsFont {

	private String fontName;

	private String fontColor;

	/**
	 * Size is kept as text, so nothing here checks that it is numeric.
	 */
	private String fontSize;

	private String bgColor;

	private String borderColor;

	/**
	 * Primitive flags can never be null; unset means false.
	 */
	private boolean bold;

	private boolean italic;

	private boolean underline;

	private boolean HTML;

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public String getFontSize() {
		return fontSize;
	}

	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}

	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public String getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(String borderColor) {
		this.borderColor = borderColor;
	}

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public boolean isUnderline() {
		return underline;
	}

	public void setUnderline(boolean underline) {
		this.underline = underline;
	}

	public boolean isHTML() {
		return HTML;
	}

	public void setHTML(boolean HTML) {
		this.HTML = HTML;
	}
}
