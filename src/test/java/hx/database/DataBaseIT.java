/*
 * Each test opens a connection, gets its IDataExecute and creates T_DBTEST afresh; drop() runs
 * both before the create and after the test, so rows from earlier or failed runs never carry over.
 * Covered: column lookup in either case, paging, find by example, generated keys, partial stores,
 * the remove forms, blob and date columns, and the mobile-change log.
 */
package hx.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hx.WebTestBase;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * IDataExecute (dbtype=mysql) and Data against MariaDB (settings db.host, db.port, db.name, db.user, db.password),
 * on a table of its own and on the installed PUB_PERSON and SMS_CHANGE (WebTestBase installs the schema).
 */
public class DataBaseIT extends WebTestBase {

	private Connection conn;
	private IDataExecute ide;

	@Before
	public void setUp() throws Exception {
		conn = connection();
		ide = DataBaseFactory.getDataBase(conn);
		// Dropping first keeps CREATE TABLE from failing on a table an aborted run left behind.
		drop();
		ide.execute("CREATE TABLE T_DBTEST (ID varchar(32) PRIMARY KEY, NAME varchar(40), AGE int, PIC blob, CREATE_TIME datetime)");
	}

	@After
	public void tearDown() throws Exception {
		// drop() goes through ide, which was built on conn, so it runs before the close.
		drop();
		conn.close();
	}

	private void drop() throws Exception {
		ide.execute("DROP TABLE IF EXISTS T_DBTEST");
		ide.remove("SMS_CHANGE", "UUID", "dbtest");
		ide.remove("PUB_PERSON", "PERSON_ID", "dbtest");
	}

	private static Data row(String id, String name, int age) {
		Data d = new Data();
		d.setEntityName("T_DBTEST");
		d.setPrimaryKey("ID");
		// Keys are given in lower case; the tests expect them to reach the upper-case columns.
		d.add("id", id);
		d.add("name", name);
		d.add("AGE", age);
		return d;
	}

	private DataList rows(String... ids) {
		DataList dl = new DataList();
		for (String id : ids) {
			// Every row gets name "n" plus its id and age 20, so rows("a", "b") gives na and nb.
			dl.add(row(id, "n" + id, 20));
		}
		return dl;
	}

	@Test
	public void findPagedFindAndFindByExample() throws Exception {
		assertEquals(3, ide.batchCreate(rows("a", "b", "c")));
		DataList all = ide.find("select id, name as nm from T_DBTEST order by id");
		assertEquals(3, all.size());
		assertEquals(0, all.getPageSize());
		assertEquals("nb", all.getData(1).getString("NM"));
		assertEquals("nb", all.getData(1).getString("nm"));
		// AGE was not selected: plain getString gives null, and the two-argument form gives its
		// default.
		assertNull(all.getData(1).getString("AGE"));
		assertEquals("x", all.getData(1).getString("AGE", "x"));

		// Ordered a, b, c, page 2 of size 2 holds only c, and the list keeps the page number and
		// size.
		DataList page = ide.find("select * from T_DBTEST order by ID", 2, 2);
		assertEquals(1, page.size());
		assertEquals("c", page.getData(0).getString("id"));
		assertEquals(2, page.getNowPage());
		assertEquals(2, page.getPageSize());

		// Fields set on a Data with connection, table and key act as conditions; NAME = nb matches
		// one row, so page 1 of size 1 has it and page 2 is empty.
		Data template = new Data(conn, "T_DBTEST", "ID");
		template.add("NAME", "nb");
		DataList found = template.find();
		assertEquals(1, found.size());
		assertEquals(20, found.getData(0).getInt("age"));
		assertEquals(1, ide.find(template, 1, 1).size());
		assertEquals(0, ide.find(template, 1, 2).size());
		assertTrue(found.toJSON().contains("\"NAME\":\"nb\""));
	}

	@Test
	public void createStoreAndFindByPrimaryKey() throws Exception {
		// An empty ID on create is replaced by a generated 32-character lower-case hex key,
		// written back into the Data.
		Data d = row("", "first", 30);
		d.setConnection(conn);
		d.create();
		String id = d.getString("ID");
		assertTrue(id, id.matches("[0-9a-f]{32}"));

		Data part = new Data(conn, "T_DBTEST", "ID");
		part.add("ID", id);
		part.add("NAME", "second");
		part.store();
		Data back = ide.findByPrimaryKey(part);
		assertEquals("second", back.getString("NAME"));
		assertEquals(30, back.getInt("AGE"));

		Data missing = new Data(conn, "T_DBTEST", "ID");
		missing.add("ID", "none");
		assertNull(ide.findByPrimaryKey(missing));
		// No row has key none, so nothing is updated; with true the missing row is inserted, so 2
		// counts one update and one insert.
		assertEquals(0, ide.batchStore(rows("none")));
		assertEquals(2, ide.batchStore(rows(id, "new"), true));
		assertEquals("nnew", ide.findByPrimaryKey(row("new", null, 0)).getString("NAME"));
	}

	@Test
	public void removeForms() throws Exception {
		ide.batchCreate(rows("a", "b", "c", "d", "e", "f"));
		Data a = row("a", null, 0);
		a.setConnection(conn);
		a.remove();
		DataList bc = new DataList();
		bc.add(row("b", null, 0));
		bc.add(row("c", null, 0));
		ide.remove(bc);
		ide.remove("T_DBTEST", "ID='d'");
		ide.remove("T_DBTEST", "ID", "e", "x");
		assertEquals("f", ide.find("select ID from T_DBTEST").getData(0).getString("ID"));
		ide.removeAll("T_DBTEST");
		assertEquals(0, ide.find("select ID from T_DBTEST").size());
	}

	@Test
	public void blobAndDateRoundTrip() throws Exception {
		// Includes 0 and 255 (held as -1 in a Java byte), and the bytes must come back unchanged.
		byte[] pic = { 0, 1, 2, (byte) 255 };
		Data d = row("p", "pic", 1);
		d.add("PIC", pic);
		d.add("CREATE_TIME", new Date(0));
		ide.create(d);
		Data back = ide.find("select * from T_DBTEST").getData(0);
		assertArrayEquals(pic, back.getBlob("pic"));
		// How Date(0) reads depends on the server time zone, so only the pattern is checked;
		// getDate is the first ten characters of getDateTime.
		assertTrue(back.getDateTime("create_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(back.getDateTime("CREATE_TIME").substring(0, 10), back.getDate("CREATE_TIME"));
		assertNull(back.getDate("NONE"));
	}

	@Test
	public void personMobileChangeIsLogged() throws Exception {
		Data p = new Data(conn, "PUB_PERSON", "PERSON_ID");
		p.add("PERSON_ID", "dbtest");
		p.add("CNAME", "zhang");
		p.add("MOBILE", "13800000000");
		p.create();
		p.add("MOBILE", "13900000000");
		p.store();
		// Create and then store with a new MOBILE leave two rows for dbtest, ordered by FLAG: one
		// with FLAG 1, then FLAG 2 with the old and new numbers.
		DataList log = ide.find("select * from SMS_CHANGE where UUID='dbtest' order by FLAG");
		assertEquals(2, log.size());
		assertEquals("1", log.getData(0).getString("FLAG"));
		Data change = log.getData(1);
		assertEquals("2", change.getString("FLAG"));
		assertEquals("dbtest", change.getString("UUID"));
		assertEquals("13800000000", change.getString("OLDTEL"));
		assertEquals("13900000000", change.getString("NEWTEL"));
		assertTrue(change.getString("ID").matches("[0-9a-f]{32}"));
	}
}
