/*
 * Runs UtilURL's own checks and resolves an XML config path, then parses an inline XML string with
 * UtilXmlParse into its root element. It prints that element's page attribute. It then reads the
 * type attribute, a missing attribute and the text value of the first c element.
 */
package hx.test.xml;

import hx.common.Exception.BasicException;
import hx.util.UtilURL;
import hx.util.UtilXmlParse;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TestUtilXmlParse {
	public static void main(String[] args) {
		UtilURL.test();
		UtilURL.getXmlConfigUri("/test/NewFile.xml");
			
		// The b element holds its text in a CDATA section while c holds the same text plainly, so
		// the two forms of the value can be compared.
		String xmlTxt = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><a page=\"1\"><b type=\"nodeAttribute\"><![CDATA[cdata_value]]></b><c type=\"nodeAttribute_c\">cdata_value</c></a>";
	
		Element mainElement = null;
		Node listNode = null;
		//		解析配置字符串
		mainElement = UtilXmlParse.parseTxt(xmlTxt);
		//		获取如page属性
		System.out.println("page=="+mainElement.getAttribute("page"));
		
		//		获取c节点的属性
		listNode = mainElement.getElementsByTagName("c").item(0);
		try {
			// listNode is the first c element, so this reads c's type attribute,
			// "nodeAttribute_c".
			System.out.println("b_type=="+UtilXmlParse.getAttributesValue(listNode, "type", true));
		} catch (BasicException e1) {
			e1.printStackTrace();
		}
//		读取不存在的属性
		try {
			// Asks for type0, which no element in the string has, to show how a missing attribute
			// is reported; a BasicException is printed and the run goes on.
			System.out.println("b_type0(不存在的属性)=="+UtilXmlParse.getAttributesValue(listNode, "type0", true));
		} catch (BasicException e1) {
			e1.printStackTrace();
		}
		//		取出节点值
		System.out.println("b_value=="+UtilXmlParse.getNodeValue(listNode));
	}
}
