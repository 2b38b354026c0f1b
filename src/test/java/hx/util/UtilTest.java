/*
 * Exercises three utilities against the project's configuration: reading an XML file under the
 * project path and getting the same parsed tree on a second read, putting, removing and clearing
 * entries of a cache shared by its name, and logging through the Log class named in CommonConfig,
 * with the output captured by a log4j appender.
 */
package hx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

import hx.cache.Cache;
import hx.cache.UtilCache;
import hx.config.CommonConfig;
import hx.log.Log;
import hx.log.UtilLog;

public class UtilTest {

	@Test
	public void readsXmlConfigFromTheConfigDir() {
		// Set before the first read, since the assertions expect datasource.xml under
		// src/main/webapp.
		CommonConfig.setProjectPath("src/main/webapp/");
		XmlBean root = UtilXmlConfig.getXmlConfig("datasource.xml");
		XmlBean group = root.getXmlBeans("group").get(0);
		assertEquals(root.getAttribute("groupName"), group.getAttribute("name"));
		XmlBean breeze = group.getXmlBeans("datasource").get(0);
		assertEquals("breeze", breeze.getAttribute("name"));
		assertEquals("jdbc/breeze", breeze.getXmlBean("jndiName").getNodeValue());
		assertNull(breeze.getXmlBean("none"));
		// Identity, not equality: a second read of the same file must return the tree already
		// read.
		assertTrue(root == UtilXmlConfig.getXmlConfig("datasource.xml"));
	}

	@Test
	public void cachePutGetRemoveClear() throws Exception {
		Cache c = UtilCache.getCache("UtilTest");
		c.putObject("a", "1");
		c.putObject("b", "2");
		assertEquals("1", c.getObject("a"));
		c.remove("a");
		assertNull(c.getObject("a"));
		// Asking again by the same name yields the very same cache object, so entries are shared
		// by name.
		assertTrue(UtilCache.getCache("UtilTest") == c);
		c.clear();
		assertNull(c.getObject("b"));
	}

	@Test
	public void logsThroughLogClass() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Logger.getLogger(UtilTest.class).addAppender(new WriterAppender(new SimpleLayout(), out));
		Log log = UtilLog.getLog(UtilTest.class);
		assertEquals(CommonConfig.getLogClassName(), log.getClass().getName());
		log.logWarn("careful");
		log.logDebug("hidden");
		// SimpleLayout writes the level, " - " and the message. The debug line must not appear, so
		// the effective level in the test setup is above DEBUG.
		assertEquals("WARN - careful" + System.lineSeparator(), out.toString());
	}
}
