/*
 * Static entry points for code lookups that forward each query to one IOperateCode implementation,
 * whose class name is read from the "codeClass" property and loaded on first use. Callers pass
 * their own Connection, except the two-argument getCodeName, which borrows one from
 * ConnectionManager. It also collects CodeLists into a request attribute and checks for child
 * codes in a cached tree map.
 */
package hx.code;

import hx.cache.Cache;
import hx.cache.UtilCache;
import hx.common.Exception.CacheException;
import hx.config.Properties;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.UtilClassLoader;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class UtilCode {

  private static Log log = UtilLog.getLog(UtilCode.class);
  private static Properties properties = new Properties(UtilCode.class.getName());
  /**
   * Filled by getOperateCode on the first lookup and reused afterwards.
   */
  private static IOperateCode ioc;

  private static IOperateCode getOperateCode() {
    if (ioc == null) {
      ioc = (IOperateCode)UtilClassLoader.getClass(properties.getString("codeClass"));
    }
    return ioc;
  }

  public static Map<String, CodeList> getCodeLists(String... codesortId) {
    return getOperateCode().getCodeLists(codesortId);
  }

  public static Map<String, CodeList> getCodeLists(Connection conn, String... codesortId) {
    return getOperateCode().getCodeLists(conn, codesortId);
  }

  public static CodeList getCodeList(String codesortId, String parentId, Connection conn) {
    return getOperateCode().getCodeList(codesortId, parentId, conn);
  }

  public static Code getCode(String codesortId, String codeValue, Connection conn) {
    return getOperateCode().getCode(codesortId, codeValue, conn);
  }

  /**
   * Always closes the connection it opened; any failure is logged and returns an empty string, so
   * an error looks the same as a blank name.
   */
  public static String getCodeName(String codesortId, String codeValue) {
    Connection conn = null;
    try {
      conn = ConnectionManager.getConnection();
      return getCodeName(codesortId, codeValue, conn);
    }
    catch (Exception e) {
      log.logError("查询代码集信息出错!", e);
      return "";
    }
    finally {
      try {
        if ( (conn != null) && ! (conn.isClosed())) {
          conn.close();
        }
      }
      catch (Exception ex) {
      }
    }
  }

  public static String getCodeName(String codesortId, String codeValue, Connection conn) {
    return getOperateCode().getCodeName(codesortId, codeValue, conn);
  }

  public static CodeList getCodeList(String codesortId, Connection conn) {
    return getOperateCode().getCodeList(codesortId, conn);
  }

  public static CodeList getCodeListBySql(Connection conn, String sql) {
    return getOperateCode().getCodeListBySql(conn, sql);
  }

  public static CodeList getCodeTreeListBySql(Connection conn, String sql, String parentId) {
    return getOperateCode().getCodeTreeListBySql(conn, sql, parentId);
  }

  /**
   * All lists share one Map under request attribute "_CODELIST"; a repeated key replaces the old
   * list after a warning, and the attribute is set again so a newly created map gets attached.
   */
  public static void setCodeListToRequest(HttpServletRequest request, String key, CodeList codeList) {
    Map<String, CodeList> codeLists = (Map<String, CodeList>) request.getAttribute("_CODELIST");
    if (codeLists == null) {
      codeLists = new HashMap<String, CodeList>();
    }
    if (codeLists.get(key) != null) {
      if(log.isWarn()){
        log.logWarn(new StringBuilder("Request中已经存在名称为")
                    .append(key)
                    .append("的代码集，新的代码集将覆盖旧的代码集！").toString());
      }
    }

    codeLists.put(key, codeList);
    request.setAttribute("_CODELIST", codeLists);
  }

  /**
   * Looks up this code's value in the "TreeCache" map of cache "OtherCache"; true only for a
   * non-empty CodeList, e.g. a list of 3 gives true. A missing map, or a CacheException that
   * leaves the empty map in place, gives false.
   */
  public static boolean hasChildren(Code code) {
    boolean result = false;
    String codeValue = code.getValue();
    Map codeMap = new HashMap<>();
    try {
      Cache cache = UtilCache.getCache("OtherCache");
      codeMap = (Map) cache.getObject("TreeCache");
      if(codeMap == null){return result;}
    } catch (CacheException e) {
      e.printStackTrace();
    }

    CodeList subCodeList = (CodeList) codeMap.get(codeValue);
    if (subCodeList!=null && subCodeList.size()>0) {
      result = true;
    }

    return result;
  }
}
