package hx.fusioncharts;

/**
 * html文件生成器
 * <p>用于生成直接提供页面显示的html文件</p>
 */
public class HtmlBuilder {
    /**
     * 生成html表现文件
     * @param cb ChartBuilder 统计图基本参数构建器
     * @param swf String 统计图.swf标识
     * @param chartDiv String chartDiv 显示统计图的区域标识
     * @param chartId String chartId 统计图数据源标识
     * @param contextPath String 应用程序根目录
     * @param xml String xml xml文件路径
     * @return String 返回html格式
     */
    public static String getHtml(ChartBuilder cb,String swf,String chartDiv,String chartId,String contextPath,String xml){
        StringBuffer htmlBuf = new StringBuffer();
        htmlBuf.append("<div id=\"").append(chartDiv).append("\"></div>").
                append("<script language=\"JavaScript\">").
                append("var div_").append(chartId).append(" = new FusionCharts(\"").
                append(ChartBuilder.getSwfPath(swf));
        //统计图中无数据时的显示文字
        if(ChartBuilder.getChartNoDataText()!=null){
            htmlBuf.append("?ChartNoDataText=").append(ChartBuilder.getChartNoDataText());
        }
        // Width and height are passed as quoted strings; the chart object variable is named "div_"
        // plus chartId, while the page element keeps the chartDiv id.
        htmlBuf.append("\",\"div_").append(chartId).append("\",\"").append(cb.getWidth()).append("\",\"").append(cb.getHeight()).append("\",\"0\", \"0\"); div_").append(chartId).append(".setDataURL(\"").
                append(contextPath).append("/").append(xml).append("\");div_").
                append(chartId).append(".setContextPath(\"").append(contextPath).append("\");");
       //设置图表透明
       if(cb.isTransparent()){
           htmlBuf.append("div_").append(chartId).append(".setTransparent(true);");
       }
       //统计图生成函数
       htmlBuf.append("div_").append(chartId).append(".render(\"").append(chartDiv).append("\");</script>");
        return htmlBuf.toString();
    }
}
