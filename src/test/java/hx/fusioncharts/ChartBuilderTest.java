/*
 * Builds charts with ChartBuilder in a temporary folder and checks both outputs: the HTML, which
 * loads a chart movie from /resources/fusioncharts and names the data file, and the XML file
 * written in GB2312 under the given path. Three shapes are covered: one series, categories with
 * series, and several series with a render type per series.
 */
package hx.fusioncharts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChartBuilderTest {

	/**
	 * A new empty folder per test, removed afterwards, so no test can read another's file.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private ChartBuilder builder() {
		// Width 300 and height 200 reappear in the Ajax link the XML carries.
		ChartBuilder cb = new ChartBuilder("T", dir.getRoot().getPath(), 300, 200);
		ChartsFont f = new ChartsFont();
		f.setFontName("Arial");
		cb.setFont(f, "Caption");
		return cb;
	}

	/** the XML file written under the real path, with its styles once; the HTML names that file */
	private String xml(String html, String file) throws Exception {
		assertTrue(html, html.contains("/" + file + "\")"));
		String xml = new String(Files.readAllBytes(new File(dir.getRoot(), file).toPath()), "GB2312");
		// split with -1 keeps trailing pieces, so pieces minus one counts "<styles>" even at the
		// end; exactly one means the styles are written once.
		assertEquals(xml, 1, xml.split("<styles>", -1).length - 1);
		assertTrue(xml.contains("<apply toObject=\"Caption\" styles=\"CaptionFont\" />"));
		return xml;
	}

	@Test
	public void simpleChart() throws Exception {
		ChartBuilder cb = builder();
		cb.addDataByCustom("a", 1, "a.do");
		// Values are written as doubles, so 2 becomes "2.0"; the Ajax link calls _updateCharts
		// with this chart's div id, the named chart movie, the size, the class and the parameters.
		cb.addDataByAjax("b", 2, "hx.X", "p=1", "Pie2D");
		String html = cb.getSimpleHtml("Column2D", "s.xml");
		String xml = xml(html, "s.xml");
		assertTrue(html.contains("/resources/fusioncharts/Column2D.swf"));
		Matcher m = Pattern.compile("<div id=\"(chartDiv\\w+)\">").matcher(html);
		assertTrue(m.find());
		assertTrue(xml, xml.contains("<set label=\"a\" value=\"1.0\" link=\"a.do\" />"));
		assertTrue(xml, xml.contains("<set label=\"b\" value=\"2.0\" link=\"javascript:_updateCharts('" + m.group(1) + "','"));
		assertTrue(xml, xml.contains("/resources/fusioncharts/Pie2D.swf','300','200','hx.X','p=1','"));
	}

	@Test
	public void categoriesChart() throws Exception {
		ChartBuilder cb = builder();
		cb.addDataByNoLink("2023", "A", 1);
		cb.addDataByCustom("2024", "A", 2, "y.do");
		String xml = xml(cb.getCategorysHtml("MSColumn2D", "c.xml"), "c.xml");
		assertTrue(xml, xml.contains("<categories><category label=\"2023\" /><category label=\"2024\" /></categories>"
				+ "<dataset seriesName=\"A\" showvalues=\"1\"><set value=\"1.0\" /><set value=\"2.0\" link=\"y.do\" /></dataset>"));
	}

	@Test
	public void multiSeriesChart() throws Exception {
		ChartBuilder cb = builder();
		cb.addDataByNoLink("2023", "A", 1);
		cb.addDataByCustom("2023", "B", 2, "b.do");
		// Series B gets renderAs="line", and the series listed by addMssByNames are wrapped
		// together in an outer dataset element.
		cb.addNameRendAs("B", "line");
		cb.addMssByNames(new String[] { "A", "B" });
		String xml = xml(cb.getMssByNamesHtml("MSCombi2D", "m.xml"), "m.xml");
		assertTrue(xml, xml.contains("<categories><category label=\"2023\" /></categories><dataset>"
				+ "<dataset seriesName=\"A\" showvalues=\"1\"><set value=\"1.0\" /></dataset>"
				+ "<dataset seriesName=\"B\" renderAs=\"line\" showvalues=\"1\"><set value=\"2.0\" link=\"b.do\" /></dataset></dataset>"));
	}
}
