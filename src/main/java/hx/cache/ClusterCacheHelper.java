/*
 * Broadcasts a cache-clear request to every node in the node list, building one URL per node and
 * sending it on its own thread so the caller does not wait for any reply. Nothing is sent unless
 * cluster mode is on. Each request carries this node's id as from, which lets the receiving
 * servlet drop requests that loop back.
 */
package hx.cache;

import hx.common.node.NodeInfo;
import hx.common.node.ServerNode;
import hx.common.node.SynCache;
import hx.config.CommonConfig;
import hx.log.Log;
import hx.log.UtilLog;

import java.util.List;

public class ClusterCacheHelper {
	
	private Log log = UtilLog.getLog(this.getClass());
	
	public void clearClusterCache(String cacheName,String key){
		if(!CommonConfig.isCluster())
			return;
		String nodeId = CommonConfig.getNodeId();
		String clusterUri = CommonConfig.getClusterUri();
		if(log.isDebug())
			log.logDebug("\u7f13\u5b58\u540c\u6b65\u6e05\u9664...");
		if(log.isDebug())
			log.logDebug("\u672c\u5730\u8282\u70b9\u540d\u79f0\u4e3a\uff1a"+nodeId);
		List<NodeInfo> nl = ServerNode.getNodeList();
		int size = nl.size();
		
		for(int i=0;i<size;i++){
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
			// A null cacheName is appended as the text null, while a null key leaves out the key
			// parameter, e.g. name users, nodes n1 and n2 and cluster c1 give
			// ...?cacheName=users&from=n1&to=n2&clusterId=c1.
			uri.append("?cacheName=").append(cacheName);
			uri.append("&from=").append(nodeId);
			uri.append("&to=").append(to);
			uri.append("&clusterId=").append(clusterId);
			if(key != null)
				uri.append("&key=").append(key);
			if(log.isDebug())
				log.logDebug("\u6e05\u9664\u8282\u70b9\uff1a"+to);
			if(log.isDebug())
				log.logDebug ("\u6e05\u9664\u8bf7\u6c42\u5730\u5740\uff1a"+uri.toString());
			// One thread is started per node and never joined; this method neither waits for nor
			// checks the outcome.
			SynCache send = new SynCache(uri.toString(),nodeId,to);
			Thread thread = new Thread(send);
			thread.start(); 
		}
	}

}
