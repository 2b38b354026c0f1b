/*
 * Loads "taglib.xml" through UtilXmlConfig into an XmlBean tree, prints the root's name and id
 * attribute, then walks the root's children and their children, printing each node's name, "atta"
 * attribute, value and type.
 */
package hx.test.xml;

import hx.util.UtilXmlConfig;
import hx.util.XmlBean;

import java.util.List;

public class TestUtilXmlConfig {
	public static void main(String[] args) {
		XmlBean xb = UtilXmlConfig.getXmlConfig("taglib.xml");		
		System.out.println("root的节点名称："+xb.getNodeName());
		System.out.println("id="+xb.getAttribute("id"));
		List<XmlBean> list = xb.getXmlBeans();
		for (int i=0;i<list.size();i++)
		{
			XmlBean b = list.get(i);
			System.out.println("的节点名称："+b.getNodeName());
			System.out.println("atta="+b.getAttribute("atta"));
			System.out.println("value="+b.getNodeValue());
			System.out.println("type="+b.getNodeType());
			
			List<XmlBean> list1 = b.getXmlBeans();
			// Only two levels below the root are printed; deeper children are never visited.
			for(int j=0;j<list1.size();j++)
			{
				XmlBean b1 = list1.get(j);
				System.out.println("的节点名称："+b1.getNodeName());
				System.out.println("atta="+b1.getAttribute("atta"));
				System.out.println("value="+b1.getNodeValue());
				System.out.println("type="+b1.getNodeType());
			}
		}
	}
}
