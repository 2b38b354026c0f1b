/*
 * Runs CommonHandler calls in order on one connection against T_COMMON, which is dropped and
 * recreated first so rows left by an earlier run cannot change the counts.
 */
package hx.common.handler;

import static org.junit.Assert.assertEquals;

import hx.WebTestBase;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;

import java.sql.Connection;

import org.junit.Test;

/**
 * CommonHandler on a table (MariaDB, settings db.*): add, modify, find, paged find; delete stores the fields given.
 */
public class CommonHandlerTest {

	/**
	 * Takes alternating field names and values, so the argument count must be even.
	 */
	private static Data row(String... fields) {
		Data d = new Data();
		d.setEntityName("T_COMMON");
		d.setPrimaryKey("ID");
		for (int i = 0; i < fields.length; i += 2) {
			d.add(fields[i], fields[i + 1]);
		}
		return d;
	}

	@Test
	public void addModifyFindPagedFindAndLogicalDelete() throws Exception {
		try (Connection conn = WebTestBase.connection()) {
			DataBaseFactory.getDataBase(conn).execute("DROP TABLE IF EXISTS T_COMMON");
			DataBaseFactory.getDataBase(conn).execute("CREATE TABLE T_COMMON (ID varchar(32) PRIMARY KEY, NAME varchar(40), STATE varchar(1))");
			CommonHandler h = new CommonHandler();
			for (String id : new String[] { "a", "b", "c" }) {
				h.add(conn, row("ID", id, "NAME", "n" + id, "STATE", "1"));
			}
			// Only ID and NAME are sent; the next line expects STATE still "1", so fields missing
			// from the Data are left as stored.
			h.modify(conn, row("ID", "b", "NAME", "second"));
			assertEquals("1", h.findData(conn, row("NAME", "second")).getData(0).getString("STATE"));
			// Page 2 of size 2 over the three rows with STATE "1" holds one row.
			assertEquals(1, h.findDataPage(conn, row("STATE", "1"), 2, 2).size());
			h.delete(conn, row("ID", "a", "STATE", "0"));
			assertEquals("0", h.findDataByKey(conn, row("ID", "a")).getString("STATE"));
			DataBaseFactory.getDataBase(conn).execute("DROP TABLE T_COMMON");
		}
	}
}
