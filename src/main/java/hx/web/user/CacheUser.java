/*
 * Keeps an in-memory cache of the usernames in WB_USER as one comma-delimited string, used to
 * answer whether a name is registered, and notifies the other cluster nodes of changes. Every name
 * in the string has a comma on each side, and lookups, additions and removals all search for
 * ",name," so one name never matches inside a longer one. isRegUser, synAdd and synRemove load the
 * cache on first use, and loadAllUserName replaces it in full. SynUserName builds a request URI
 * for each node and hands it to SynCache on a new thread; SynUser on the receiving node turns that
 * request into a synAdd, synRemove or loadAllUserName call.
 */
package hx.web.user;

import hx.common.Exception.DBException;
import hx.common.node.NodeInfo;
import hx.common.node.ServerNode;
import hx.common.node.SynCache;
import hx.config.CommonConfig;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class CacheUser {

  private static Log log = UtilLog.getLog(CacheUser.class.getClass());
  /**
   * Null until the first load. After a failed query it becomes an empty string, which the lazy
   * load does not replace, so every lookup returns false until loadAllUserName runs again.
   */
  private static String userNames;

  public static boolean isRegUser(String userName) {
    if (userNames == null) {
      CacheUser.loadAllUserName();
    }

    StringBuffer sb = new StringBuffer(",");
    sb.append(userName).append(",");

    // Example: with ",ann,bob," the name "bo" searches for ",bo," and is not found, while "bob" is
    // found.
    if (userNames.indexOf(sb.toString()) == -1) {
      return false;
    }

    return true;
  }

  public static void synAdd(String userName) {
    userName = "," + userName + ",";

    if (userNames == null) {
      CacheUser.loadAllUserName();
    }

    // Any existing entry is cut out first so adding a name twice keeps one copy: ",ann,bob," plus
    // "ann" becomes ",bob," and then ",bob,,ann,". The doubled comma does not affect lookups.
    userNames = userNames.replace(userName, ",");

    StringBuffer sb = new StringBuffer(userNames);
    sb.append(userName);
    userNames = sb.toString();
  }

  public static void synRemove(String userName) {
    userName = "," + userName + ",";

    if (userNames == null) {
      CacheUser.loadAllUserName();
    }

    // Replacing the entry with one comma keeps the delimiters of its neighbours, e.g. ",ann,bob,"
    // minus "ann" gives ",bob,".
    userNames = userNames.replace(userName, ",");
  }

  public static void loadAllUserName() {
    Connection conn = null;
    DataList dl = null;

    try {
      conn = ConnectionManager.getConnection("breeze");

      String sql = "SELECT USERNAME FROM WB_USER";
      IDataExecute ide = DataBaseFactory.getDataBase(conn);
      dl = ide.find(sql);
    } catch (DBException e) {
      e.printStackTrace();
    } finally {
      try {
        conn.close();
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }

    // A null result, from a failed query, leaves the cache as an empty string rather than null.
    if (dl != null) {
      StringBuffer sb = new StringBuffer(",");
      int len = dl.size();

      for (int i = 0; i < len; i++) {
        String u = dl.getData(i).getString("USERNAME");
        sb.append(u).append(",");
      }

      userNames = sb.toString();
    } else {
      userNames = "";
    }
  }

  /**
   * 
   * 描述：同步用户名
   *
   */
  @SuppressWarnings("unchecked")
  public static void SynUserName(String type, String userName) {
    // A node that is not in a cluster has no other nodes to notify.
    if (!CommonConfig.isCluster()) {
      return;
    }

    String nodeId = CommonConfig.getNodeId();
    List<NodeInfo> nl = ServerNode.getNodeList();
    String clusterUri = "/user/synUser" + CommonConfig.getRequestPostfix();

    if (log.isDebug()) {
      log.logDebug("系统用户同步...");
      log.logDebug("本地节点名称为：" + nodeId);
    }

    int size = nl.size();

    // Every listed node gets a request, including this node if it appears in the list; SynUser on
    // the receiver ignores requests whose from value equals its own node id.
    for (int i = 0; i < size; i++) {
      NodeInfo nodeInfo = nl.get(i);
      String protocol = nodeInfo.getProtocol();
      String ipAddress = nodeInfo.getIpAddress();
      String port = nodeInfo.getPort();
      String contextPath = nodeInfo.getContextPath();
      String to = nodeInfo.getTo();
      String clusterId = nodeInfo.getClusterId();

      StringBuffer uri = new StringBuffer();
      uri.append(protocol).append("://");
      uri.append(ipAddress).append(":").append(port);
      uri.append(contextPath).append(clusterUri);
      uri.append("?type=").append(type);
      uri.append("&from=").append(nodeId);
      uri.append("&to=").append(to);
      uri.append("&clusterId=").append(clusterId);
      uri.append("&u=").append(userName);

      if (log.isDebug()) {
        log.logDebug("同步节点：" + to);
        log.logDebug("同步请求地址：" + uri.toString());
      }

      // Each send runs on its own thread, so this method returns without waiting for any node to
      // answer.
      SynCache send = new SynCache(uri.toString(), nodeId, to);
      Thread thread = new Thread(send);
      thread.start();
    }
  }
}
