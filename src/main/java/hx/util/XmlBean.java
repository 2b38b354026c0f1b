/*
 * Recursively copies a DOM element into a serializable tree. The constructor records the name,
 * type and attributes, turns each child element into a nested XmlBean in document order, and joins
 * the element's own text and CDATA children into nodeValue, ignoring comments and processing
 * instructions. Lookups by child name scan only direct children. The getters return the live map
 * and list, not copies.
 */
package hx.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML配置文件的一个节点：节点名、属性、文本（或CDATA）值和子节点。
 */
public class XmlBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nodeName;

	private short nodeType;

	private String nodeValue;

	private Map<String, String> attributes = new LinkedHashMap<String, String>();

	private List<XmlBean> xmlBeans = new ArrayList<XmlBean>();

	public XmlBean(Element element) {
		nodeName = element.getNodeName();
		// Always Node.ELEMENT_NODE, since only Elements are accepted.
		nodeType = element.getNodeType();
		NamedNodeMap atts = element.getAttributes();
		for (int i = 0; i < atts.getLength(); i++) {
			Node a = atts.item(i);
			attributes.put(a.getNodeName(), a.getNodeValue());
		}
		StringBuilder text = new StringBuilder();
		NodeList nl = element.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				xmlBeans.add(new XmlBean((Element) n));
			} else if (n.getNodeType() == Node.TEXT_NODE
					|| n.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(n.getNodeValue());
			}
		}
		// An element with no text gets an empty string, never null.
		nodeValue = text.toString();
	}

	public String getNodeName() {
		return nodeName;
	}

	public short getNodeType() {
		return nodeType;
	}

	public String getNodeValue() {
		return nodeValue;
	}

	/**
	 * @return 属性值，没有该属性时返回null
	 */
	public String getAttribute(String name) {
		return attributes.get(name);
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public List<XmlBean> getXmlBeans() {
		return xmlBeans;
	}

	/**
	 * @return 直接子节点中名称为childName的节点
	 */
	public List<XmlBean> getXmlBeans(String childName) {
		List<XmlBean> list = new ArrayList<XmlBean>();
		for (XmlBean xb : xmlBeans) {
			if (xb.getNodeName().equals(childName)) {
				list.add(xb);
			}
		}
		return list;
	}

	/**
	 * @return 直接子节点中第一个名称为childName的节点，没有时返回null
	 */
	public XmlBean getXmlBean(String childName) {
		for (XmlBean xb : xmlBeans) {
			if (xb.getNodeName().equals(childName)) {
				return xb;
			}
		}
		return null;
	}

	public String toString() {
		// Prints the name followed by the map, for example item{id=1}.
		return nodeName + attributes;
	}
}
