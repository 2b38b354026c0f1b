/*
 * Builds chart XML documents with JDOM from the data and settings held in a ChartBuilder, then
 * turns them into a string or writes them to a file. Each public builder first makes the root
 * chart element with the shared display attributes through getChartElement. It then appends the
 * set, category and dataset children for its data shape. Last, it appends a styles block from
 * getStylesElement when fonts are configured. Three shapes are covered: a single series from one
 * category, grouped series from getMssByNames, and one dataset per name across all categories.
 */
package hx.fusioncharts;

import hx.config.CommonConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Description: 获取各种类型的ＸＭＬ文件 <br>
 * 类型：简单的二维图<br>
 * 类型：复杂的图<br>
 */
public class XmlBuilder {

	/**
	 * Turns each FontArea into a pair: a font style definition named after its target object plus
	 * "Font", and an apply entry that links that target to the style. For example, a toObject of
	 * "Caption" gives the style name "CaptionFont". Returns null when no fonts are registered, so
	 * callers can leave the block out.
	 */
	private static Element getStylesElement(ChartBuilder cb) {
		List fontList = cb.getFontList();
		if (fontList.size() == 0)
		    return null;
		Element styles = new Element("styles");
		Element definition = new Element("definition");
		Element application = new Element("application");
		Element style = null;
		Element apply = null;
		String styleName = null;
		FontArea fa = null;
		ChartsFont cf = null;
		for (int i = 0; i < fontList.size(); i++) {
			fa = (FontArea) fontList.get(i);
			cf = fa.getFont();
			styleName = fa.getToObject() + "Font";
			// Optional font properties are written only when set, and the boolean flags are
			// written as "1" only when true; a false flag leaves its attribute out.
			style = new Element("style");
			style.setAttribute("type", "font");
			style.setAttribute("name", styleName);
			if (cf.getFontName() != null)
				style.setAttribute("font", cf.getFontName());
			if (cf.getFontColor() != null)
				style.setAttribute("Color", cf.getFontColor());
			if (cf.getFontSize() != null)
				style.setAttribute("size", cf.getFontSize());
			if (cf.getBgColor() != null)
				style.setAttribute("bgColor", cf.getBgColor());
			if (cf.getBorderColor() != null)
				style.setAttribute("borderColor", cf.getBorderColor());
			if (cf.isBold())
				style.setAttribute("Bold", "1");
			if (cf.isItalic())
				style.setAttribute("Italic", "1");
			if (cf.isUnderline())
				style.setAttribute("Underline", "1");
			if (cf.isHTML())
				style.setAttribute("isHTML", "1");
			definition.addContent(style);

			apply = new Element("apply");
			apply.setAttribute("toObject", fa.getToObject());
			apply.setAttribute("styles", styleName);
			application.addContent(apply);
		}
		// Definition goes before application, and both are filled in the same loop, so the two
		// lists match entry for entry.
		styles.addContent(definition);
		styles.addContent(application);
		return styles;
	}
	
	private static Element getChartElement(ChartBuilder cb) {
		Element chart = new Element("chart");
		// Caption, prefix, suffix and showSum are set with no null check, while the later
		// attributes are added only when their value is present.
		chart.setAttribute("caption", cb.getTitle());
		chart.setAttribute("numberPrefix", cb.getNumberPrefix());
		chart.setAttribute("numberSuffix", cb.getNumberSuffix());
		chart.setAttribute("showSum", cb.getShowSum());
		if (cb.getSubTitle() != null)
			chart.setAttribute("subcaption", cb.getSubTitle());
		if (cb.getShowLegend() != null)
		    chart.setAttribute("showLegend", cb.getShowLegend());
		// shownames and showvalues are always written, as "1" or "0", so the chart never falls
		// back to a default for them.
		if (cb.isShowName())
			chart.setAttribute("shownames", "1");
		else
			chart.setAttribute("shownames", "0");
		if (cb.isShowValue())
			chart.setAttribute("showvalues", "1");
		else
			chart.setAttribute("showvalues", "0");
		// Setting an axis name also sets its rotate flag to "0", so the name is drawn unrotated.
		if (cb.getXAxisName() != null) {
			chart.setAttribute("xAxisName", cb.getXAxisName());
			chart.setAttribute("rotateXAxisName", "0");
		}
		if (cb.getYAxisName() != null) {
			chart.setAttribute("yAxisName", cb.getYAxisName());
			chart.setAttribute("rotateYAxisName", "0");
		}
		if (cb.getPlotFillRatio() != null) {
			chart.setAttribute("plotFillRatio", cb.getPlotFillRatio());
		}
		if (cb.getYAxisMinValue() != null) {
			chart.setAttribute("yAxisMinValue", cb.getYAxisMinValue());
		}
		if (cb.getYAxisMaxValue() != null) {
			chart.setAttribute("yAxisMaxValue", cb.getYAxisMaxValue());
		}
		return chart;
	}
	

	/**
	 * @param chartDiv
	 *            DIV ID
	 * @param chartId
	 *            FUSIONCHARTS ID
	 * @return 单　简单的单组数据的柱状图和饼状图 Document
	 */
	public static Document getSimpleXML(ChartBuilder cb, String categoryName, String chartDiv, String chartId) {
		// The chart element becomes the document root first. Sets and styles are appended to that
		// same element afterward, so the returned document contains them.
		Element chart = getChartElement(cb);
		Document doc = new Document(chart);
		// Only the named category is used; each ChartsData in it becomes one set with a label and
		// a value.
		List data = cb.getDataByCategory(categoryName);
		if(data == null){
			System.out.println("没有分类:"+categoryName);
			data.size();
		}
		Element set = null;
		ChartsData cd = null;
		for (int i = 0; i < data.size(); i++) {
			cd = (ChartsData) data.get(i);
			set = new Element("set");
			set.setAttribute("label", cd.getName());
			set.setAttribute("value", String.valueOf(cd.getValue()));
			// The colour is looked up by the data point's name, not by the category.
			String color = cb.getSimpleColor(cd.getName());
			if (color != null)
				set.setAttribute("color", color);
			// linkType_custom uses the point's own URL as given, and linkType_ajax builds a
			// javascript call; any other link type leaves the set without a link.
			if (cd.getLinkType() == ChartBuilder.linkType_custom) {
				 set.setAttribute("link", cd.getUrl());
			} else if (cd.getLinkType() == ChartBuilder.linkType_ajax) {
				StringBuffer url = new StringBuffer();
				// The _updateCharts arguments are, in order: div id, chart id, swf, width, height,
				// class name, params and context path, each wrapped in single quotes.
				url.append("javascript:_updateCharts('").append(chartDiv)
						.append("','").append(chartId).append("','").append(
								cd.getSwf()).append("','").append(cb.getWidth())
						.append("','").append(cb.getHeight()).append("','")
						.append(cd.getClassname()).append("','").append(
								cd.getParams()).append("','").append(
								CommonConfig.getContextPath()).append("');");
				set.setAttribute("link", url.toString());
			}
			chart.addContent(set);
		}
		// Styles are appended after all sets, as the last child of chart.
		Element styles = getStylesElement(cb);
		if(styles!=null)
			chart.addContent(styles);
		return doc;
	}

	/**
	 * 适合于按类别的多组数据 直方图或者饼状图
	 * 
	 * @param cb
	 * @param chartDiv
	 * @param chartId
	 */
	public static Document getMssByNamesXML(ChartBuilder cb,
			String chartDiv, String chartId) {
		// Builds a multi-series chart in which the series are grouped by the name arrays from
		// getMssByNames.
		Element chart = getChartElement(cb);
		Document doc = new Document(chart);
		
		// Category labels are listed in getCategorys order, and every dataset's sets follow that
		// same order, so the j-th set lines up with the j-th category.
		Element categories = new Element("categories");
		Element category = null;
		List categoryList = cb.getCategorys();

		String nameStr = null;
		String categoryStr = null;
		for (int i = 0; i < categoryList.size(); i++) {
			categoryStr = (String) categoryList.get(i);
			category = new Element("category");
			category.setAttribute("label", categoryStr);
			categories.addContent(category);
		}
		chart.addContent(categories);
		
		Element dataset = null;
		Element o_dataset = null;
		Element set = null;
		ChartsData cd = null;
		List mssByNames = cb.getMssByNames();
		String names[] = null;
		// Each entry of getMssByNames is a String[] of series names, and each array becomes an
		// outer dataset that wraps one inner dataset per name. For example, [["a","b"],["c"]]
		// gives two outer datasets holding two and one inner datasets.
		for (int k = 0; k < mssByNames.size(); k++) {
			o_dataset = new Element("dataset");
			names =(String[]) mssByNames.get(k);
			for (int i = 0; i < names.length; i++) {
				nameStr = names[i];
				dataset = new Element("dataset");
				dataset.setAttribute("seriesName", nameStr);
				// renderAs and color come from settings kept per name and are written only when
				// defined; showvalues repeats the chart-wide flag on each dataset.
				String rendType = cb.getNameRendAs(nameStr);
				if (rendType != null)
					dataset.setAttribute("renderAs", rendType);
				
				String color = cb.getCategoryColor(nameStr);
				if(color!=null)
					dataset.setAttribute("color",color);
				
				if (cb.isShowValue())
					dataset.setAttribute("showvalues", "1");
				else
					dataset.setAttribute("showvalues", "0");
				
				for (int j = 0; j < categoryList.size(); j++) {
					categoryStr = (String) categoryList.get(j);
					// getDataByCategoryAndName must return a ChartsData for every category and
					// name pair, because its value is read with no null check.
					cd = cb.getDataByCategoryAndName(categoryStr, nameStr);
					set = new Element("set");
					set.setAttribute("value", String.valueOf(cd.getValue()));
					if(cd.getShowValue()!=null)
						set.setAttribute("showValue", cd.getShowValue());												
					if (cd.getToolText() != null)
						set.setAttribute("toolText", cd.getToolText());					
					if (cd.getLinkType() == ChartBuilder.linkType_custom)
						set.setAttribute("link", cd.getUrl());
					else if (cd.getLinkType() == ChartBuilder.linkType_ajax) {
						StringBuffer url = new StringBuffer();
						url.append("javascript:_updateCharts('").append(
								chartDiv).append("','").append(chartId).append(
								"','").append(cd.getSwf()).append("','").append(
								cb.getWidth()).append("','").append(
								cb.getHeight()).append("','").append(
								cd.getClassname()).append("','").append(
								cd.getParams()).append("','").append(
								CommonConfig.getContextPath()).append("');");
						set.setAttribute("link", url.toString());
					}
					dataset.addContent(set);
				}
				o_dataset.addContent(dataset);
			}
			chart.addContent(o_dataset);
		}
		Element styles = getStylesElement(cb);
		if(styles!=null)
			chart.addContent(styles);
		return doc;
	}
	
	/**
	 * 获取最为复杂的多组笔类别多组数据　直方图或者饼状图 Document
	 * 
	 * @param cb   ChartBuilder
	 * @param chartDiv
	 * @param chartId
	 * @return Document
	 */
	public static Document getCategorysXML(ChartBuilder cb, String chartDiv,
			String chartId) {
        // Same layout as getMssByNamesXML but flat: each name's dataset is added straight under
        // chart, with no outer grouping dataset.
        Element chart = getChartElement(cb);
		Document doc = new Document(chart);
		
		Element categories = new Element("categories");
		Element category = null;
		List nameList = cb.getNames();
		List categoryList = cb.getCategorys();

		String nameStr = null;
		String categoryStr = null;
		for (int i = 0; i < categoryList.size(); i++) {
			categoryStr = (String) categoryList.get(i);
			category = new Element("category");
			category.setAttribute("label", categoryStr);
			categories.addContent(category);
		}
		chart.addContent(categories);
		Element dataset = null;
		Element set = null;
		ChartsData cd = null;
		// There is one dataset per name from getNames, each holding one set per category; three
		// names across four categories give three datasets of four sets each.
		for (int i = 0; i < nameList.size(); i++) {
			nameStr = (String) nameList.get(i);
			dataset = new Element("dataset");
			dataset.setAttribute("seriesName", nameStr);
			String rendType = cb.getNameRendAs(nameStr);
			if (rendType != null)
				dataset.setAttribute("renderAs", rendType);
			
			String color = cb.getCategoryColor(nameStr);
			if(color!=null)
				dataset.setAttribute("color",color);
			
			if (cb.isShowValue())
				dataset.setAttribute("showvalues", "1");
			else
				dataset.setAttribute("showvalues", "0");
			
			for (int j = 0; j < categoryList.size(); j++) {
				categoryStr = (String) categoryList.get(j);
				// Each pair of category and name must have a ChartsData here, since its value is
				// read directly.
				cd = cb.getDataByCategoryAndName(categoryStr, nameStr);
				set = new Element("set");
				set.setAttribute("value", String.valueOf(cd.getValue()));
				if(cd.getShowValue()!=null)
					set.setAttribute("showValue", cd.getShowValue());
				if (cd.getToolText() != null)
					set.setAttribute("toolText", cd.getToolText());
				if (cd.getLinkType() == ChartBuilder.linkType_custom)
					set.setAttribute("link", cd.getUrl());
				else if (cd.getLinkType() == ChartBuilder.linkType_ajax) {
					StringBuffer url = new StringBuffer();
					url.append("javascript:_updateCharts('").append(chartDiv)
							.append("','").append(chartId).append("','")
							.append(cd.getSwf()).append("','").append(
									cb.getWidth()).append("','").append(
									cb.getHeight()).append("','").append(
									cd.getClassname()).append("','").append(
									cd.getParams()).append("','").append(
									CommonConfig.getContextPath()).append("');");
					set.setAttribute("link", url.toString());
				}
				dataset.addContent(set);
			}
			chart.addContent(dataset);
		}
		Element styles = getStylesElement(cb);
		if(styles!=null)
			chart.addContent(styles);
		return doc;
	}

	/**
	 * 获取字串中的XML数据
	 * 
	 * @param encoding
	 * @param doc
	 */
	public String getXmlString(String encoding, Document doc) {
		// Uses JDOM's default Format with only the encoding changed, so that encoding is the one
		// named in the XML declaration of the output. This is an instance method, so it needs an
		// XmlBuilder object.
		XMLOutputter xmlOut = new XMLOutputter();
		Format format = xmlOut.getFormat();
		format.setEncoding(encoding);
		xmlOut.setFormat(format);
		return xmlOut.outputString(doc);
	}

	/**
	 * 生成xml数据,用于fusionCharts图展示
	 * @param file
	 * @param encoding
	 * @param doc
	 */
	public static void writeXmlFile(String file,String encoding, Document doc) {
		// Turns the path into a File and hands off to the File overload, which does all the work.
		writeXmlFile(new File(file),encoding,doc);
	}
	
	/**
	 * 保存到硬盘上
	 * 
	 * @param file
	 * @param encoding
	 * @param doc
	 */
	public static void writeXmlFile(File file,String encoding, Document doc) {
		FileOutputStream fos = null;
		try {
			// Any existing file is deleted before a new stream writes to it. Errors while opening
			// or writing are printed and not rethrown, so the caller gets no sign that the write
			// failed.
			if (file.exists())
				file.delete();
			fos = new FileOutputStream(file);
			XMLOutputter xmlOut = new XMLOutputter();
			Format format = xmlOut.getFormat();
			format.setEncoding(encoding);
			xmlOut.setFormat(format);
			xmlOut.output(doc, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally whether or not the output succeeded, and an error on
			// close is only printed.
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
		}
	}
}
