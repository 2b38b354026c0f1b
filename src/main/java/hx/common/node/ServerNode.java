/*
 * Supplies the other nodes in the current node's cluster, read from BZ_CLUSTERNODE on the breeze
 * connection and kept in the BZ.NODE cache. getNodeList checks the cache first and calls
 * getNodeListFromDB only on a miss. The loader reads this node's row by CommonConfig.getNodeId to
 * get its cluster id, then selects every other row with that id and maps each row to a NodeInfo.
 * While the cached list remains, later table changes are not seen.
 */
package hx.common.node;

import hx.cache.Cache;
import hx.cache.UtilCache;
import hx.common.Exception.CacheException;
import hx.common.Exception.DBException;
import hx.config.CommonConfig;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 工作服务器对象
 *
 */
public class ServerNode {
    private static Log log = UtilLog.getLog(ServerNode.class.getClass());
    /**
     * 获取所有的工作节点
     * @return 工作节点对象列表
     */
    public static List<NodeInfo> getNodeList() {
        // Node list is cached under "BZ.NODE"/"node" and loaded from the database only on a cache
        // miss. A cache or database error yields an empty list, which is not cached.
        try {
            Cache cache = UtilCache.getCache("BZ.NODE");
            // Cached value is cast unchecked to List<NodeInfo>, so only that type may be stored
            // under this key.
            Object obj = cache.getObject("node");
            if (obj == null) {
                cache.putObject("node", getNodeListFromDB());
                obj = cache.getObject("node");
            }
            if (obj != null) {
                return (List<NodeInfo>) obj;
            } else {
                return new ArrayList<NodeInfo>();
            }
        } catch (CacheException e) {
            if (log.isError()) {
                log.logError("缓存出错", e);
            }
            return new ArrayList<NodeInfo>();
        }
    }
    
    /**
     * Returns the other nodes in this node's cluster, excluding the current node id. On
     * DBException it is null, so nothing is cached.
     */
    private static List<NodeInfo> getNodeListFromDB(){
        Connection conn = null;
        DataList dl = null;
        try {
            conn = ConnectionManager.getConnection("breeze");
            Data data = new Data();
            data.setEntityName("BZ_CLUSTERNODE");
            // This node's id is the lookup value that findByPrimaryKey uses to fetch the node's
            // own row.
            data.add("NODEID", CommonConfig.getNodeId(),true);
            IDataExecute ide = DataBaseFactory.getDataBase(conn);
            data = ide.findByPrimaryKey(data);
            String clusterId = data.getString("CLUSTERID");
            StringBuffer sql = new StringBuffer("SELECT NODEID,IPADDRESS,PORT,PROTOCOL,CONTEXTPATH,CLUSTERID FROM ");
            sql.append("BZ_CLUSTERNODE");
            // CLUSTERID is appended unquoted while NODEID is quoted. Example: cluster 3 and node
            // n1 give "... WHERE CLUSTERID=3 AND NODEID <>'n1'".
            sql.append(" WHERE CLUSTERID=").append(clusterId);
            sql.append(" AND NODEID <>'").append(CommonConfig.getNodeId()).append("'");
            dl = ide.find(sql.toString());
        }catch (DBException e) {
            e.printStackTrace();
            return null;
        }finally{
            try {
                // conn is null here if getConnection threw
                if (conn != null)
                    conn.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        List<NodeInfo> list = new ArrayList<NodeInfo>();
        // An empty or null result gives an empty list, which is cached, unlike the null returned
        // on a database error.
        if(dl != null){
            int size = dl.size();
            Data d = null;
            // Each row becomes one NodeInfo in query order. NODEID goes through setTo, and every
            // value, PORT included, is kept as a string.
            for(int i = 0; i < size; i++){
                d = dl.getData(i);
                String protocol = d.getString("PROTOCOL");
                String ipAddress = d.getString("IPADDRESS");
                String port = d.getString("PORT");
                String contextPath = d.getString("CONTEXTPATH");
                String to = d.getString("NODEID");
                String clusterId = d.getString("CLUSTERID");
                NodeInfo nodeInfo = new NodeInfo();
                nodeInfo.setContextPath(contextPath);
                nodeInfo.setIpAddress(ipAddress);
                nodeInfo.setPort(port);
                nodeInfo.setProtocol(protocol);
                nodeInfo.setTo(to);
                nodeInfo.setClusterId(clusterId);
                list.add(nodeInfo);
            }
            
        }
        return list;
    }
    
}
