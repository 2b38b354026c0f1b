/*
 * Reads data element sorts and data elements from the database, with each SQL statement and the
 * connection name taken from a Properties set named after this class. Every public method picks a
 * SQL key and hands it to one of four private helpers, which bind the given values as string
 * parameters in order, map result columns onto DataEleSort or DataEle objects and close the
 * statement and result set. A helper given a null Connection opens one via getConnection and
 * closes it afterwards; a caller's connection is left open. Query errors are logged rather than
 * thrown, so callers get an empty list or an unfilled object instead.
 */
package hx.code;

import hx.common.Exception.DBException;
import hx.config.Properties;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.UtilFormat;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class UtilDataEle implements IOperateDataEle{

  /**
   * Null until the first getSql call triggers init, then shared by all instances.
   */
  private static Properties properties;
  private static Log log = UtilLog.getLog(UtilDataEle.class);

  protected static void init(){
    properties = new Properties(UtilDataEle.class.getName());
  }

  public UtilDataEle() {
    super();
  }

  /**
   * The connection name comes from the "connectionName" property; the helpers call this when
   * handed a null Connection.
   */
  public Connection getConnection() throws DBException {
    return ConnectionManager.getConnection(getSql("connectionName"));
  }

  public List<DataEleSort> getAllDataEleSortList(Connection conn) {
    return getDataEleSortList(conn, getSql("getAllDataEleSortList"));
  }

  public List<DataEle> getDataEleListBySortId(Connection conn, String eleSortId) {
    return getDataEleList(conn, getSql("getDataEleListBySortId"), eleSortId);
  }

  /**
   * Reuses the loadDataEleById query; when no row matches, the returned name is whatever a freshly
   * constructed DataEle holds, since the helper returns an unfilled object rather than null.
   */
  public String getDataEleNameZhById(Connection conn, String dataEleId) {
    String eleNameZh = null;
    DataEle dataEle = getDataEleById(conn, getSql("loadDataEleById"), dataEleId);
    if (dataEle != null) {
      eleNameZh = dataEle.getEleNameZh();
    }

    return eleNameZh;
  }

  public List<DataEleSort> getDataEleSortListByParentId(Connection conn, String parentId) {
    return getDataEleSortList(conn, getSql("getDataEleSortListByParentId"), parentId);
  }

  public DataEle loadDataEleById(Connection conn, String dataEleId) {
    return getDataEleById(conn, getSql("loadDataEleById"), dataEleId);
  }

  /**
   * Same helper as loadDataEleById with a different SQL key, so the uuid is bound as the only
   * parameter.
   */
  public DataEle loadDataEleByUuid(Connection conn, String uuid) {
    return getDataEleById(conn, getSql("loadDataEleByUuid"), uuid);
  }

  public DataEleSort loadDataEleSortById(Connection conn, String dataSortId) {
    return getDataEleSort(conn, getSql("loadDataEleSortById"), dataSortId);
  }

  /**
   * Loads properties on first use so SQL keys resolve even if init was never called before.
   */
  private String getSql(String key){
    if(properties == null){
      init();
    }
    return properties.getString(key);
  }

  private String getSql(String key, Object... replace){
    return UtilFormat.format(getSql(key), replace);
  }

  /**
   * Shared query pattern, e.g. getDataEleSortListByParentId(null, "P1") sets reload, opens a
   * connection, binds "P1" to parameter 1, collects each row, then closes the connection it
   * opened.
   */
  private List<DataEleSort> getDataEleSortList(Connection conn, String sql, String... param){
    List<DataEleSort> resultList = new ArrayList<DataEleSort>();
    PreparedStatement stmt = null;
    ResultSet rs = null;

    // Records whether this method opened the connection, so finally closes only a connection it
    // owns and never one passed in by the caller.
    boolean reload = false;

    try{
      if (conn == null){
        reload = true;
        conn = this.getConnection();
      }

      stmt = conn.prepareStatement(sql);
      // Binds each param as a string at positions 1..n in order; with no params, as for
      // getAllDataEleSortList, nothing is bound.
      for (int i = 0; i < param.length; i++) {
        stmt.setString(i + 1, param[i]);
      }
      rs = stmt.executeQuery();

      // Each row becomes a new DataEleSort; these column names must match the SELECT in the
      // configured SQL.
      while (rs.next()) {
        DataEleSort sort = new DataEleSort();
        sort.setEleSortId(rs.getString("ELE_SORT_ID"));
        sort.setEleSortName(rs.getString("ELE_SORT_NAME"));
        sort.setEleSortDesc(rs.getString("ELE_SORT_DESC"));
        sort.setParentId(rs.getString("PARENT_ID"));
        sort.setSeqNum(rs.getString("SEQ_NUM"));
        sort.setCreateDate(rs.getString("CREATE_DATE"));
        resultList.add(sort);
      }
    }
    catch (Exception e) {
      // Any failure, including a failed connection, is only logged, so the caller receives the
      // rows read so far or an empty list.
      log.logError("获取List<DataEleSort>异常：", e);
    }finally{
      // Closes result set, then statement, then the connection if owned; each close failure is
      // printed and does not stop the next close.
      if (rs != null) {
        try {
          rs.close();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      if (stmt != null) {
        try {
          stmt.close();
        } catch (Exception ex1) {
          ex1.printStackTrace();
        }
      }
      if (reload) {
        if(conn != null){
          try{
            conn.close();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }

    return resultList;
  }

  /**
   * Returns one DataEleSort, never null: when no row matches or the query fails, the object stays
   * unfilled.
   */
  private DataEleSort getDataEleSort(Connection conn, String sql, String... param){
    DataEleSort sort = new DataEleSort();
    PreparedStatement stmt = null;
    ResultSet rs = null;

    boolean reload = false;

    try{
      if (conn == null){
        reload = true;
        conn = this.getConnection();
      }

      stmt = conn.prepareStatement(sql);
      for (int i = 0; i < param.length; i++) {
        stmt.setString(i + 1, param[i]);
      }
      rs = stmt.executeQuery();

      // Every row overwrites the same object, so with several matches the last row read wins.
      while (rs.next()) {
        sort.setEleSortId(rs.getString("ELE_SORT_ID"));
        sort.setEleSortName(rs.getString("ELE_SORT_NAME"));
        sort.setEleSortDesc(rs.getString("ELE_SORT_DESC"));
        sort.setParentId(rs.getString("PARENT_ID"));
        sort.setSeqNum(rs.getString("SEQ_NUM"));
        sort.setCreateDate(rs.getString("CREATE_DATE"));
      }
    }
    catch (Exception e) {
      log.logError("获取List<DataEleSort>异常：", e);
    }finally{
      if (rs != null) {
        try {
          rs.close();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      if (stmt != null) {
        try {
          stmt.close();
        } catch (Exception ex1) {
          ex1.printStackTrace();
        }
      }
      if (reload) {
        if(conn != null){
          try{
            conn.close();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }

    return sort;
  }

  /**
   * Like getDataEleSortList but maps the thirteen DataEle columns; errors leave an empty or
   * partial list.
   */
  private List<DataEle> getDataEleList(Connection conn, String sql, String... param){
    List<DataEle> resultList = new ArrayList<DataEle>();
    PreparedStatement stmt = null;
    ResultSet rs = null;

    boolean reload = false;

    try{
      if (conn == null){
        reload = true;
        conn = this.getConnection();
      }

      stmt = conn.prepareStatement(sql);
      for (int i = 0; i < param.length; i++) {
        stmt.setString(i + 1, param[i]);
      }
      rs = stmt.executeQuery();

      while (rs.next()) {
        DataEle dataEle = new DataEle();
        dataEle.setUuid(rs.getString("UUID"));
        dataEle.setEleSortId(rs.getString("ELE_SORT_ID"));
        dataEle.setEleNameZh(rs.getString("ELE_NAME_ZH"));
        dataEle.setEleNameEn(rs.getString("ELE_NAME_EN"));
        dataEle.setEleNameSyn(rs.getString("ELE_NAME_SYN"));
        dataEle.setDataEleId(rs.getString("DATA_ELE_ID"));
        dataEle.setDefinition(rs.getString("DEFINITION"));
        dataEle.setSortMode(rs.getString("SORT_MODE"));
        dataEle.setShowForm(rs.getString("SHOW_FORM"));
        dataEle.setDataType(rs.getString("DATA_TYPE"));
        dataEle.setShowFormat(rs.getString("SHOW_FORMAT"));
        dataEle.setAllowValue(rs.getString("ALLOW_VALUE"));
        dataEle.setCreateDate(rs.getString("CREATE_DATE"));
        resultList.add(dataEle);
      }
    }
    catch (Exception e) {
      log.logError("获取List<DataEleSort>异常：", e);
    }finally{
      if (rs != null) {
        try {
          rs.close();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      if (stmt != null) {
        try {
          stmt.close();
        } catch (Exception ex1) {
          ex1.printStackTrace();
        }
      }
      if (reload) {
        if(conn != null){
          try{
            conn.close();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }

    return resultList;
  }

  /**
   * Serves both the id and the uuid lookups; what the single bound parameter means depends on
   * which SQL was passed.
   */
  private DataEle getDataEleById(Connection conn, String sql, String... param){
    DataEle dataEle = new DataEle();
    PreparedStatement stmt = null;
    ResultSet rs = null;

    boolean reload = false;

    try{
      if (conn == null){
        reload = true;
        conn = this.getConnection();
      }

      stmt = conn.prepareStatement(sql);
      for (int i = 0; i < param.length; i++) {
        stmt.setString(i + 1, param[i]);
      }
      rs = stmt.executeQuery();

      // As in getDataEleSort, later rows overwrite earlier ones, so only the last matching row
      // survives.
      while (rs.next()) {
        dataEle.setUuid(rs.getString("UUID"));
        dataEle.setEleSortId(rs.getString("ELE_SORT_ID"));
        dataEle.setEleNameZh(rs.getString("ELE_NAME_ZH"));
        dataEle.setEleNameEn(rs.getString("ELE_NAME_EN"));
        dataEle.setEleNameSyn(rs.getString("ELE_NAME_SYN"));
        dataEle.setDataEleId(rs.getString("DATA_ELE_ID"));
        dataEle.setDefinition(rs.getString("DEFINITION"));
        dataEle.setSortMode(rs.getString("SORT_MODE"));
        dataEle.setShowForm(rs.getString("SHOW_FORM"));
        dataEle.setDataType(rs.getString("DATA_TYPE"));
        dataEle.setShowFormat(rs.getString("SHOW_FORMAT"));
        dataEle.setAllowValue(rs.getString("ALLOW_VALUE"));
        dataEle.setCreateDate(rs.getString("CREATE_DATE"));
      }
    }
    catch (Exception e) {
      log.logError("获取List<DataEleSort>异常：", e);
    }finally{
      if (rs != null) {
        try {
          rs.close();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      if (stmt != null) {
        try {
          stmt.close();
        } catch (Exception ex1) {
          ex1.printStackTrace();
        }
      }
      if (reload) {
        if(conn != null){
          try{
            conn.close();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }

    // Absence shows only as unfilled fields, never as null.
    return dataEle;
  }
}
