/*
 * Parses XML text or a file with a new default DOM builder on each call and returns the root
 * element, turning parse and I/O failures into unchecked exceptions. It also reads a single
 * attribute or the text of a node.
 */
package hx.util;

import hx.common.Exception.BasicException;

import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * XML解析（DOM）
 */
public class UtilXmlParse {

	/**
	 * 解析XML字符串
	 * @return 根节点
	 */
	public static Element parseTxt(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 解析XML文件
	 * @return 根节点
	 */
	public static Element parseFile(String path) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(path)).getDocumentElement();
		} catch (Exception e) {
			throw new RuntimeException("XML文件解析失败：" + path, e);
		}
	}

	/**
	 * 取节点属性
	 * @param required 为true时属性不存在则抛出异常
	 */
	public static String getAttributesValue(Node node, String attr, boolean required)
			throws BasicException {
		// getAttributes is null for nodes that are not elements, so this line throws
		// NullPointerException for them.
		Node a = node.getAttributes().getNamedItem(attr);
		if (a == null) {
			if (required) {
				throw new BasicException("节点[" + node.getNodeName() + "]没有属性：" + attr);
			}
			return null;
		}
		// An attribute that is present but empty returns an empty string, not null.
		return a.getNodeValue();
	}

	/**
	 * @return 节点的文本或CDATA值
	 */
	public static String getNodeValue(Node node) {
		// getTextContent joins the text of all descendants, while XmlBean keeps only direct text
		// and CDATA children.
		return node.getTextContent();
	}
}
