/*
 * Checks settings read through CommonConfig, lookups in Properties and SqlProperties bundles and
 * how they fail, and how UtilFormat.prepareSql fills a template.
 */
package hx.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.MissingResourceException;

import org.junit.Test;

import hx.util.UtilFormat;

public class ConfigTest {

	@Test
	public void projectConfigOverridesDefaults() {
		assertEquals("mysql", CommonConfig.getDbType());
		assertEquals("node1", CommonConfig.getNodeId());
		assertEquals(".do", CommonConfig.getRequestPostfix());
		assertEquals("hx.log.Log4jLog", CommonConfig.getLogClassName());
		assertEquals("hx.database.databean.DBExtendJSHImpl", CommonConfig.getDataBaseExtendClassName());
	}

	@Test
	public void defaultActionIsLoadedOnTheFirstCall() throws Exception {
		// CommonConfig in a class loader of its own: getDefaultAction is the program's first call
		try (URLClassLoader first = new URLClassLoader(
				new URL[] { CommonConfig.class.getProtectionDomain().getCodeSource().getLocation() }, null)) {
			// The loader has a null parent and only CommonConfig's code location, so its copy of
			// the class starts with fresh static state and getDefaultAction is the first call made
			// on it; the result must match the copy already in use.
			assertEquals(CommonConfig.getDefaultAction(),
					first.loadClass(CommonConfig.class.getName()).getMethod("getDefaultAction").invoke(null));
		}
	}

	@Test
	public void propertiesReadAndRefuseMissingKey() {
		// A missing key throws a RuntimeException whose message names the key, rather than
		// returning null.
		Properties p = new Properties("common-config");
		assertEquals("mysql", p.getString("dbtype"));
		try {
			p.getString("no.such.key");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("no.such.key"));
		}
	}

	@Test(expected = MissingResourceException.class)
	public void propertiesRefuseMissingBundle() {
		new Properties("hx.config.NoSuchBundle").getString("dbtype");
	}

	@Test
	public void sqlBundleOfTheDbTypeComesFirst() {
		// With dbtype mysql, TestSql is read from its _mysql variant.
		SqlProperties sp = new SqlProperties("hx.config.TestSql");
		assertEquals("select * from T where A='{0}'", sp.getSql("find"));
		try {
			sp.getSql("other");
			fail("the _mysql bundle has no key other");
		} catch (RuntimeException e) {
		}
		// no hx.config.Properties_mysql bundle: the plain one is read
		assertTrue(new SqlProperties("hx.config.Properties").getSql("loadFile").contains("{0}"));
	}

	@Test
	public void prepareSqlDropsNullPartsAndDoublesQuotes() {
		// {$n}...{/$n} keeps its text only when argument n is non-null, and {n} takes the value;
		// (null, "O'Hara") drops the A part and writes B='O''Hara' with the quote doubled.
		String sql = "select * from T where 1=1{$0} and A='{0}'{/$0}{$1} and B='{1}'{/$1}";
		assertEquals("select * from T where 1=1 and B='O''Hara'", UtilFormat.prepareSql(sql, null, "O'Hara"));
		assertEquals("select * from T where 1=1 and A='x'", UtilFormat.prepareSql(sql, "x", null));
	}

	@Test
	public void prepareSqlWritesNumbersAsTheyAre() {
		// The number goes in bare, with no quotes and no grouping separators.
		assertEquals("select * from T where ID=12345", UtilFormat.prepareSql("select * from T where ID={0}", 12345));
	}
}
