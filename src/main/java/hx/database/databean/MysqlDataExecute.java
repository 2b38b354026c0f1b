/*
 * Pages MySQL results by appending "LIMIT ?,?" with offset (page-1)*pageSize, so page 3 of size 10
 * binds 20 and 10.
 */
package hx.database.databean;

import java.util.List;

/**
 * MySQL/MariaDB（dbtype=mysql）：分页用LIMIT
 */
public class MysqlDataExecute extends BaseDataExecute {

	protected String getPageSql(String sql, List<Object> params, int pageSize, int page) {
		params.add((page - 1) * pageSize);
		params.add(pageSize);
		return sql + " LIMIT ?,?";
	}
}
