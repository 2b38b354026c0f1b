/*
 * Pairs one font style with the name of the chart object it applies to. Both values start as null
 * until they are set.
 */
package hx.fusioncharts;

/**
 * 字体样式及其作用对象
 */

public class FontArea {
    private ChartsFont font = null;
    /**
     * 指定对象名称
     */
    private String toObject = null;
    public FontArea(){}

    public ChartsFont getFont() {
        return font;
    }

    public void setFont(ChartsFont font) {
        this.font = font;
    }

    public String getToObject() {
        return toObject;
    }

    public void setToObject(String toObject) {
        this.toObject = toObject;
    }
}
