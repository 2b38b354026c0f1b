package hx.fusioncharts;

import hx.config.CommonConfig;
import hx.util.UUIDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计图表的构建类(fusioncharts)
 * <P>综合处理各种统计图表的差异及共用参数</P>
 */
public class ChartBuilder {
    /**
     * 字符串常量,统计图没有类型时就使用这个值
     */
    public static final String default_category = "defaultCategory";
    /**
     * 数据连接类型:自定义页面
     */
    public static final int linkType_custom = 0;
    /**
     * 数据连接类型:Ajax
     */
    public static final int linkType_ajax = 1;
    /**
     * 数据连接类型:不采用连接
     */
    public static final int linkType_noLink = 2;
    /**
     * 设置在统计图中是否显示数值
     */
    public static final String showValue_Yes = "1";
    public static final String showValue_No = "0";
    /**
     * 当统计图中没有显示数据时的显示字符串
     */
    private static String chartNoDataText = "没有查询到对应数据";
    /**
     * 【仅用于对表格进行展示】
     * <P>需要合并显示的列名组,每项为一个String[]</P>
     */
    private List mssByNames = new ArrayList();
    /**
     * Y轴最小值
     */
    private String yAxisMinValue = null;
    /**
     * Y轴最大值
     */
    private String yAxisMaxValue = null;
    /**
     * 设置是否显示标识
     */
    private boolean showValue;
    /**
     * 设置是否显示每栏的名称
     */
    private boolean showName;
    private int width;
    private int height;
    /**
     * 图表中图表区域与轴区域的比例
     */
    private String plotFillRatio=null;
    private String title;
    /**
     * 标题下的子标题
     */
    private String subTitle=null;
    /**
     * 是否显示总共项目的总计
     */
    private String showSum="1";
    /**
     * 数字的前缀字符串
     */
    private String numberPrefix="";
    /**
     * 数字的后缀字符串
     */
    private String numberSuffix="";
    /**
     * 是否显示说明栏
     */
    private String showLegend=null;
    /**
     * 各种分类
     */
    private List categorys = new ArrayList();
    /**
     * 各分类对应的数据
     */
    private Map categorysMap = new HashMap();
    private List names = new ArrayList();
    private Map namesMap = new HashMap();
    private Map dataMap = new HashMap();
    private String xAxisName = null;
    private String yAxisName = null;
    /**
     * 工程的实际路径
     */
    private String realPath = null;
    /**
     * 特定列渲染为另一种统计图类型
     */
    private Map nameRendAsMap = new HashMap();
    /**
     * 用于统计图中字体格式的设置
     */
    private List fontList = new ArrayList();
    /**
     * 在统计图中显示没有分类的数据源的颜色
     */
    private Map simpleColorMap = new HashMap();
    /**
     * 在统计图中显示分类的数据源的颜色Map
     */
    private Map categoryColorMap = new HashMap();
    /**
     * 统计图框边框/背景是否透明
     */
    private boolean isTransparent = false;

    /**
     * 设置在非分类统计图中一个列的颜色
     * @param name String 一个列的名称
     * @param color String 字符串对应的颜色的16进制数
     */
    public void setSimpleColor(String name, String color){
        // Removing before putting keeps only the newest color for a name; put would also replace
        // the value.
        simpleColorMap.remove(name);
        simpleColorMap.put(name, color);
    }

    /**
     * 设置在分类的统计图中一类的颜色
     * @param name String 一类的名称
     * @param color String 字符串对应的颜色的16进制数
     */
    public void setCategoryColor(String name, String color){
        categoryColorMap.remove(name);
        categoryColorMap.put(name, color);
    }

    /**
     * 获取在非分类统计图中一个列的颜色
     * @param name String 列的名称
     * @return String 颜色,未设置时为null
     */
    public String getSimpleColor(String name){
        return (String)simpleColorMap.get(name);
    }

    /**
     * 获取在分类的统计图中一类的颜色
     * @param name String 分类的名称
     * @return String 颜色,未设置时为null
     */
    public String getCategoryColor(String name){
        return (String)categoryColorMap.get(name);
    }
    /**
     * 设置统计图的字体样式信息
     * @param font ChartsFont 字体样式
     * @param toObject String 字体作用的对象名称
     */
    public void setFont(ChartsFont font,String toObject){
        // Each call adds another entry and never replaces one, so setting the same target twice
        // leaves two font entries.
        FontArea fa = new FontArea();
        fa.setFont(font);
        fa.setToObject(toObject);
        fontList.add(fa);
    }

    /**
     * 设置子标题
     * @param subtitle String 子标题内容
     */
    public void setSubTitle(String subtitle){
        this.subTitle = subtitle;
    }
    /**
     * 给特定列定义统计图类型
     * <P>原来是同一统计图如柱状或线形等,现在需要将其中特定的列表现为其它形式</P>
     * 例如:
     * addNameRendAs("records","line")
     * addNameRendAs("avg","line")
     * 表现以上列为线形图,剩下的列还是使用指定的图表类型
     * @param name String 特定列的名称
     * @param rendAsType String 统计图类型
     */
    public void addNameRendAs(String name,String rendAsType){
        // Name and type are trimmed when stored; getNameRendAs trims the key too, so " avg" and
        // "avg" refer to the same entry. A null argument throws NullPointerException.
        nameRendAsMap.put(name.trim(),rendAsType.trim());
    }
    /**
     * 获取特定列的统计图类型
     * @param name String 特定列的名称
     * @return String 这个名称对应的统计图类型,未设置或为空时为null
     */
    public String getNameRendAs(String name){
        Object o = nameRendAsMap.get(name.trim());
        if(o==null){
            return null;
        }
        String s = (String)o;
        // A type that is empty after trimming counts as unset, the same as no entry.
        if("".equalsIgnoreCase(s.trim())){
            return null;
        }
        return s.trim();
    }
    /**
     * 初始化统计图对象,显示每栏名称和标识
     * @param title String 统计图标题
     * @param realPath String 系统的物理路径
     * @param width int 宽度
     * @param height int 高度
     */
    public ChartBuilder(String title,String realPath,int width,int height){
        this(title,realPath,width,height,true,true);
    }
    /**
     * 初始化统计图对象参数的构造函数
     * @param title String 统计图标题
     * @param realPath String 系统的物理路径
     * @param width int 宽度
     * @param height int 高度
     * @param showName boolean 设置是否显示每栏的名称
     * @param showValue boolean 设置是否显示标识
     */
    public ChartBuilder(String title,String realPath,int width, int height,boolean showName,boolean showValue){
        this.title=title;
        this.showName=showName;
        this.showValue=showValue;
        this.realPath = realPath;
        this.width = width;
        this.height = height;
    }
    /**
     * 获取每种统计图的.swf文件
     * @param swf String
     * @return String
     */
    public static String getSwfPath(String swf){
        // For example, swf "Column2D" gives context path + chart path + "/Column2D.swf".
        StringBuffer buf = new StringBuffer();
        buf.append(CommonConfig.getContextPath()).
                append(CommonConfig.getFusioncharts_Path_Key()).
                append("/").append(swf).append(".swf");
        return buf.toString();
    }
    /**
     * 新增一组连接类型为"自定义页面"的数据源
     * @param category 当前这组数据所属的分类
     * @param name 列表项中的名称
     * @param value 列表项中的值
     * @param url 自定义连接的路径
     */
    public void addDataByCustom(String category,String name,
                                double value,String url){
        addDataByCustom(category, name, value, url, null);
    }
    /**
     * 新增一组连接类型为"自定义页面"的数据源
     * @param category 当前这组数据所属的分类
     * @param name 列表项中的名称
     * @param value 列表项中的值
     * @param url 自定义连接的路径
     * @param showValue String 设置在统计图中是否显示数字
     */
    public void addDataByCustom(String category,String name,
                                double value,String url,String showValue){
        addDataByCustom(category, name, value, url, showValue, null);
    }

    /**
     * 新增一组连接类型为"自定义页面"的数据源
     * @param category String 当前这组数据所属的分类
     * @param name String 列表项中的名称
     * @param value double 列表项中的值
     * @param url String 自定义连接的路径
     * @param showValue String 设置在统计图中是否显示数字
     * @param toolText String 提示框内容
     */
    public void addDataByCustom(String category,String name,
                                double value,String url,String showValue,String toolText){
        ChartsData cd = new ChartsData();
        cd.setCategory(category);
        cd.setName(name);
        cd.setValue(value);
        cd.setUrl(url);
        cd.setLinkType(linkType_custom);
        cd.setShowValue(showValue);
        cd.setToolText(toolText);
        this.addData(cd);
    }
    /**
     * 新增一组连接类型为"自定义页面"的数据源
     * <P>采用默认的分类名称</P>
     * @param name 列表项中的名称
     * @param value 列表项中的值
     * @param url 自定义连接的路径
     */
    public void addDataByCustom(String name,double value,
                                String url){
        this.addDataByCustom(default_category,name,value,url);
    }
    /**
     * 新增一个类别为"Ajax连接"的数据源
     * @param category 当前这组数据所属的分类
     * @param name 在统计图中列表项中的名称
     * @param value 在统计图中列表项中的值
     * @param classname 类名,这里相当于linkName
     * @param params 连接参数
     * @param swf String 要显示的统计图,不带.swf后缀
     */
    public void addDataByAjax(String category,String name,
                              double value,String classname,String params,String swf){
        addDataByAjax(category, name, value, classname, params, swf, null);
    }
    /**
     * 新增一个类别为"Ajax连接"的数据源
     * @param category 当前这组数据所属的分类
     * @param name 在统计图中列表项中的名称
     * @param value 在统计图中列表项中的值
     * @param classname 类名,这里相当于linkName
     * @param params 连接参数
     * @param swf String 要显示的统计图,不带.swf后缀
     * @param showValue String 设置在统计图中是否显示数字
     */
    public void addDataByAjax(String category,String name,
                              double value,String classname,String params,String swf,String showValue){
        addDataByAjax(category, name, value, classname, params, swf, showValue,null);
    }
    /**
     * 新增一个类别为"Ajax连接"的数据源
     * @param category 当前这组数据所属的分类
     * @param name 在统计图中列表项中的名称
     * @param value 在统计图中列表项中的值
     * @param classname 类名,这里相当于linkName
     * @param params 连接参数
     * @param swf String 要显示的统计图,不带.swf后缀
     * @param showValue String 设置在统计图中是否显示数字
     * @param toolText String 提示框内容
     */
    public void addDataByAjax(String category,String name,
                              double value,String classname,String params,String swf,
                              String showValue,String toolText){
        ChartsData cd = new ChartsData();
        cd.setCategory(category);
        cd.setName(name);
        cd.setValue(value);
        cd.setClassname(classname);
        cd.setParams(params);
        // The swf name is stored as its full .swf path, whereas custom and no-link items store no
        // swf.
        cd.setSwf(this.getSwfPath(swf));
        cd.setShowValue(showValue);
        cd.setLinkType(linkType_ajax);
        cd.setToolText(toolText);
        this.addData(cd);
    }
    /**
     * 新增一个类别为"Ajax连接"的数据源
     * <P>采用默认的分类名称</P>
     * @param name 在统计图中列表项中的名称
     * @param value 在统计图中列表项中的值
     * @param classname 类名,这里相当于linkName
     * @param params 连接参数
     * @param swf String 要显示的统计图,不带.swf后缀
     */
    public void addDataByAjax(String name,double value,String classname,String params,String swf){
        this.addDataByAjax(default_category, name, value, classname, params, swf);
    }
    /**
     * 新增一个类别为"不采用连接方式"的数据源
     *
     * @param category 当前这组数据所属的分类
     * @param name 在统计图中列表项中的名称
     * @param value 在统计图中列表项中的值
     */
    public void addDataByNoLink(String category,String name,
                                double value){
        addDataByNoLink(category,name,value,null);
    }
    /**
     * 新增一个类别为"不采用连接方式"的数据源
     *
     * @param category 当前这组数据所属的分类
     * @param name 在统计图中列表项中的名称
     * @param value 在统计图中列表项中的值
     * @param showValue String 设置在统计图中是否显示数字
     */
    public void addDataByNoLink(String category,String name,
                                double value,String showValue){
        addDataByNoLink(category, name, value, showValue, null);
    }
    /**
     * 新增一个类别为"不采用连接方式"的数据源
     *
     * @param category 当前这组数据所属的分类
     * @param name 在统计图中列表项中的名称
     * @param value 在统计图中列表项中的值
     * @param showValue String 设置在统计图中是否显示数字
     * @param toolText String 提示框内容
     */
    public void addDataByNoLink(String category,String name,
                                double value,String showValue,String toolText){
        ChartsData cd = new ChartsData();
        cd.setCategory(category);
        cd.setName(name);
        cd.setValue(value);
        cd.setLinkType(linkType_noLink);
        cd.setShowValue(showValue);
        cd.setToolText(toolText);
        this.addData(cd);
    }
    /**
     * 新增一个类别为"不采用连接方式"的数据源
     * <p>采用默认分类名称
     * @param name 在统计图中列表项中的名称
     * @param value 在统计图中列表项中的值
     */
    public void addDataByNoLink(String name,double value){
        this.addDataByNoLink(default_category,name,value);
    }


    private void addData(ChartsData cd){
        // Categories and names keep first-insertion order without duplicates, which sets the order
        // of series and columns in the generated chart.
        if(!(this.categorys.contains(cd.getCategory()))){
            categorys.add(cd.getCategory());
        }
        if(!(this.names.contains(cd.getName()))){
            names.add(cd.getName());
        }
        // Each item is listed twice, once under its category and once under its name; both lists
        // hold the same ChartsData object.
        Object o = this.categorysMap.get(cd.getCategory());
        List temp = null;
        if(o==null){
            temp = new ArrayList();
        }
        else{
            // The cast to ArrayList holds because every list stored in these maps is created in
            // this method.
            temp = (ArrayList)o;
            this.categorysMap.remove(cd.getCategory());
        }
        temp.add(cd);
        this.categorysMap.put(cd.getCategory(),temp);

        o = this.namesMap.get(cd.getName());
        temp = null;
        if(o==null){
            temp = new ArrayList();
        }
        else{
            temp = (ArrayList)o;
            this.namesMap.remove(cd.getName());
        }
        temp.add(cd);
        this.namesMap.put(cd.getName(),temp);
        // The key joins category and name with a fixed separator character, so one category/name
        // pair holds exactly one entry; a later add with the same pair replaces the earlier one
        // here but is still appended to both lists.
        dataMap.put(cd.getCategory()+"\u0448"+cd.getName(),cd);

    }
    /**
     * 根据分类名称获取对应的数据
     * @param category String 图表的分类名称
     * @return List 存放有类型为ChartsData的数据.代表着这个图表中这个分类有对应的数据
     */
    public List getDataByCategory(String category){
        // An unknown category gives a new empty list, never null; a known one gives the live
        // internal list, so changes made by the caller are seen by the builder.
        Object o = this.categorysMap.get(category);
        if(o==null){
            return new ArrayList();
        }
        else{
            return (ArrayList)o;
        }
    }
    /**
     * 根据分类和名称获取对应的数据
     * @param category String 图表的分类名称
     * @param name 名称
     * @return ChartsData 没有匹配上时返回null,请先判断
     */
    public ChartsData getDataByCategoryAndName(String category,String name){
        // Uses the same separator as addData; the two must match or lookups will miss.
        Object o = dataMap.get(category+"\u0448"+name);
        if(o==null){
            return null;
        }
        else{
            return (ChartsData)o;
        }
    }
    /**
     * 根据名称获取对应的数据
     * @param name String 名称
     * @return List 如果存在则返回对应数据,没有则返回空列表
     */
    public List getDataByName(String name){
        Object o = this.namesMap.get(name);
        if(o==null){
            return new ArrayList();
        }
        else{
            return (ArrayList)o;
        }
    }
    /**
     * 直接生成xml和html文件
     * @param categoryName String 分类名称
     * @param swf String 统计图.swf标识
     * @param xmlFile String xml文件名
     * @return String 用于直接输出到jsp页面的html字符串
     */
    public String getSimpleHtml(String categoryName,String swf,String xmlFile){
        // The UUID without dashes makes the div and chart ids unique, so several charts can sit on
        // one page without id clashes.
        String random = UUIDGenerator.getUUID().replaceAll("-","").toLowerCase();
        String chartDiv = "chartDiv"+random;
        String chartId = "chartId"+random;
        // The XML file is written under realPath and read back by the page through the context
        // path, so xmlFile has to be a path relative to both.
        XmlBuilder.writeXmlFile(this.realPath+"/"+xmlFile,"gb2312",
                XmlBuilder.getSimpleXML(this,categoryName,chartDiv,chartId));
        return HtmlBuilder.getHtml(this,swf,chartDiv,chartId,CommonConfig.getContextPath(),xmlFile);
    }
    /**
     * 直接生成xml和html文件
     * @param swf String 统计图.swf标识
     * @param xmlFile String xml文件名
     * @return String 用于直接输出到jsp页面的html字符串
     */
    public String getSimpleHtml(String swf,String xmlFile){
        return this.getSimpleHtml(ChartBuilder.default_category,swf,xmlFile);
    }

    /**
     * 生成SimpleXML文件
     * @param categoryName String categoryName 分类名称
     * @param xmlFile String xml文件名
     * @param chartDiv String 显示统计图的区域标识
     * @param chartId String 统计图数据源标识
     * @return String 返回SimpleXML的路径
     */
    public String getSimpleXml(String categoryName,String xmlFile,String chartDiv,String chartId){
        XmlBuilder.writeXmlFile(this.realPath+"/"+xmlFile,"gb2312",
                XmlBuilder.getSimpleXML(this,categoryName,chartDiv,chartId));
        // Returns the context path joined directly to xmlFile with no separator, unlike the HTML,
        // which puts "/" between them.
        return CommonConfig.getContextPath()+xmlFile;
    }
    /**
     * 直接生成xml文件
     * @param xmlFile 文件名
     * @param chartDiv 显示统计图的区域标识
     * @param chartId 统计图数据源标识
     * @return 文件的相对路径
     */
    public String getSimpleXml(String xmlFile,String chartDiv,String chartId){
        return this.getSimpleXml(ChartBuilder.default_category,xmlFile,
                                 chartDiv,chartId);
    }
    /**
     * 根据分类生成相应的xml文件
     * @param xmlFile String xml文件名
     * @param chartDiv String 显示统计图的区域标识
     * @param chartId String 统计图数据源标识
     * @return String 返回xml的路径
     */
    public String getCategorysXml(String xmlFile,String chartDiv,String chartId){
        XmlBuilder.writeXmlFile(this.realPath+"/"+xmlFile,"gb2312",
                XmlBuilder.getCategorysXML(this,chartDiv,chartId));
        return CommonConfig.getContextPath()+xmlFile;
    }
    /**
     * 根据分类生成相应的html文件
     * @param swf String 统计图.swf标识
     * @param xmlFile String xml文件名
     * @return String 用于直接输出到jsp页面的html字符串
     */
    public String getCategorysHtml(String swf,String xmlFile){
        String random = UUIDGenerator.getUUID().replaceAll("-","").toLowerCase();
        String chartDiv = "chartDiv"+random;
        String chartId = "chartId"+random;
        XmlBuilder.writeXmlFile(this.realPath+"/"+xmlFile,"gb2312",
                XmlBuilder.getCategorysXML(this,chartDiv,chartId));
        return HtmlBuilder.getHtml(this,swf,chartDiv,chartId,CommonConfig.getContextPath(),xmlFile);
    }
    /**
     * Writes the merged-column XML and returns the context path joined directly to xmlFile.
     */
    public String getMssByNamesXml(String xmlFile,String chartDiv,String chartId){
        XmlBuilder.writeXmlFile(this.realPath+"/"+xmlFile,"gb2312",
                XmlBuilder.getMssByNamesXML(this,chartDiv,chartId));
        return CommonConfig.getContextPath()+xmlFile;
    }
    /**
     * 按合并列生成xml和html文件
     * @param swf String 统计图.swf标识
     * @param xmlFile String xml文件名
     * @return String 用于直接输出到jsp页面的html字符串
     */
    public String getMssByNamesHtml(String swf,String xmlFile){
        String random = UUIDGenerator.getUUID().replaceAll("-","").toLowerCase();
        String chartDiv = "chartDiv"+random;
        String chartId = "chartId"+random;
        XmlBuilder.writeXmlFile(this.realPath+"/"+xmlFile,"gb2312",
                XmlBuilder.getMssByNamesXML(this,chartDiv,chartId));
        return HtmlBuilder.getHtml(this,swf,chartDiv,chartId,CommonConfig.getContextPath(),xmlFile);
    }
    public void setShowValue(boolean showValue) {
        this.showValue = showValue;
    }

    public void setShowName(boolean showName) {
        this.showName = showName;
    }

    public List getCategorys() {
        return categorys;
    }

    public void setCategorys(List categorys) {
        this.categorys = categorys;
    }

    public boolean isShowValue() {
        return showValue;
    }

    public boolean isShowName() {
        return showName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public List getNames() {
        return names;
    }

    public String getXAxisName() {
        return xAxisName;
    }

    public void setXAxisName(String axisName) {
        xAxisName = axisName;
    }

    public String getYAxisName() {
        return yAxisName;
    }

    public void setYAxisName(String axisName) {
        yAxisName = axisName;
    }
    public void setWidth(int width){
        this.width = width;
    }
    public void setHeight(int height){
        this.height = height;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public List getFontList() {
        return this.fontList;
    }

    /**
     * Kept as the string "1" or "0" to match the chart flags; it defaults to "1".
     */
    public void setShowSum(boolean showSum) {
        if(showSum){
            this.showSum="1";
        }
        else{
            this.showSum="0";
        }
    }

    public void setNumberPrefix(String numberPrefix) {
        this.numberPrefix = numberPrefix;
    }

    public void setNumberSuffix(String numberSuffix) {
        this.numberSuffix = numberSuffix;
    }

    public String getShowSum() {
        return showSum;
    }

    public String getNumberPrefix() {
        return numberPrefix;
    }

    public String getNumberSuffix() {
        return numberSuffix;
    }

    public String getPlotFillRatio() {
        return plotFillRatio;
    }

    public void setPlotFillRatio(String plotFillRatio) {
        this.plotFillRatio = plotFillRatio;
    }

    public boolean isTransparent() {
        return isTransparent;
    }

    public void setTransparent(boolean isTransparent) {
        this.isTransparent = isTransparent;
    }

    public String getYAxisMinValue() {
        return yAxisMinValue;
    }

    public void setYAxisMinValue(String axisMinValue) {
        yAxisMinValue = axisMinValue;
    }

    public String getYAxisMaxValue() {
        return yAxisMaxValue;
    }

    public void setYAxisMaxValue(String axisMaxValue) {
        yAxisMaxValue = axisMaxValue;
    }

    public static String getChartNoDataText() {
        return chartNoDataText;
    }

    public static void setChartNoDataText(String chartNoDataText) {
        // This is static, so changing it affects every chart built afterwards, on every page.
        ChartBuilder.chartNoDataText = chartNoDataText;
    }

    public List getMssByNames() {
        return mssByNames;
    }

    public void setMssByNames(List mssByNames) {
        this.mssByNames = mssByNames;
    }
    /**
     * Each array is one group of column names shown merged; the array is stored as given, not
     * copied.
     */
    public void addMssByNames(String[] names){
        mssByNames.add(names);
    }

    public String getShowLegend() {
        return showLegend;
    }

    /**
     * showLegend stays null until this is called, which is a separate state from "0".
     */
    public void setShowLegend(boolean showLegend) {
        if(showLegend){
            this.showLegend="1";
        }
        else{
            this.showLegend="0";
        }
    }

    public static void main(String[] args) {
        ChartBuilder cb = new ChartBuilder("111",args.length>0?args[0]:".",20,20);
        cb.addDataByNoLink("111",111);
        cb.addDataByNoLink("222",222);
        cb.addDataByAjax("333",333,"dsada",
                         "dwsa","dsada");
        cb.addDataByCustom("444",444,
                           "www");
        cb.getSimpleXml("1.xml","1","1");

    }
}
