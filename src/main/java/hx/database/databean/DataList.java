/*
 * Holds the rows returned by a query, along with the page number and page size that a paged find
 * stamps on it, and writes the rows out as JSON or XML.
 */
package hx.database.databean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data的列表，分页查询时带当前页和每页条数
 */
@SuppressWarnings({ "rawtypes", "serial" })
public class DataList extends ArrayList {

	/** 当前页（从1开始），不分页时为0 */
	private int nowPage;

	/** 每页条数，不分页时为0 */
	private int pageSize;

	public Data getData(int i) {
		// The list is raw, so an element that is not a Data makes this cast throw
		// ClassCastException.
		return (Data) get(i);
	}

	public int getNowPage() {
		return nowPage;
	}

	// Package-private, so only the data layer's package sets page information.
	void setNowPage(int nowPage) {
		this.nowPage = nowPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * @return JSON数组，每条记录一个对象（列名为键）
	 */
	public String toJSON() {
		JSONArray ja = new JSONArray();
		for (int i = 0; i < size(); i++) {
			// Each Data becomes an object keyed by its upper-cased column names.
			ja.put(new JSONObject(getData(i)));
		}
		return ja.toString();
	}

	/**
	 * @return &lt;DATALIST nowPage="" pageSize=""&gt;&lt;DATA&gt;...&lt;/DATA&gt;...&lt;/DATALIST&gt;
	 */
	public String toXmlString() {
		// Unpaged lists print 0 for both attributes.
		StringBuilder sb = new StringBuilder("<DATALIST nowPage=\"").append(nowPage)
				.append("\" pageSize=\"").append(pageSize).append("\">");
		for (int i = 0; i < size(); i++) {
			sb.append(getData(i).toXmlString());
		}
		return sb.append("</DATALIST>").toString();
	}
}
