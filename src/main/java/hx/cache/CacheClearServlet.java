/*
 * Receives cache-clear requests from other cluster nodes and applies them to this node's caches
 * only. The from and to parameters decide whether anything happens: a request that came from this
 * node is dropped, and one addressed to another node does nothing. With no cacheName, every cache
 * registered in UtilCache is cleared. With a cacheName, either the whole named cache or a single
 * key is cleared through the node-local syncClear and synRemove calls, so the request is not
 * broadcast again.
 */
package hx.cache;

import hx.common.Exception.CacheException;
import hx.config.CommonConfig;
import hx.log.Log;
import hx.log.UtilLog;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 功能说明:清理缓存服务
 * 
 * 描述：清理集群缓存，接收集群清理请求
 * 
 */
public class CacheClearServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static Log log = UtilLog.getLog(CacheClearServlet.class);
	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String cacheName = request.getParameter("cacheName");
		String from = request.getParameter("from");
		String to = request.getParameter("to");
		String key = request.getParameter("key");
		if(log.isInfo())
			log.logInfo("\u63a5\u6536\u6765\u81ea"+from+"\u7684\u540c\u6b65\u8bf7\u6c42\uff1a"+cacheName);
		System.out.println("\u63a5\u6536\u6765\u81ea"+from+"\u7684\u540c\u6b65\u8bf7\u6c42\uff1a"+cacheName);
		// The self-check trims both ids, so surrounding spaces in the from parameter or in the
		// configured id still count as a match.
		String nodeId = CommonConfig.getNodeId();

		//清理缓存不会本地
		if(from != null && nodeId != null && from.trim().equals(nodeId.trim()))
			return;

		// Unlike the self-check, this comparison is exact, so a to value with extra spaces is
		// ignored.
		if(nodeId.equals(to)){
			if(cacheName == null) {
				try {
					UtilCache.clearAllCache();
					if(log.isDebug())
						log.logDebug("\u6e05\u7406\u4e86"+to+"\u7684\u6240\u6709\u7f13\u5b58");
				} catch (CacheException e) {
					// Failures are logged and printed but not reported to the sender; the response
					// carries no error.
					if(log.isError())
						log.logError("\u6e05\u7406\u6240\u6709\u7f13\u5b58\u65f6\u51fa\u9519\u4e86");
					e.printStackTrace();
				}
			}else{
				try {
					if(key == null){
						UtilCache.getCache(cacheName).syncClear();
						if(log.isDebug())
							log.logDebug("\u6e05\u7406\u4e86"+to+"\u7684"+cacheName+"\u7f13\u5b58");
					}else{
						UtilCache.getCache(cacheName).synRemove(key);
						if(log.isDebug())
							log.logDebug("\u5220\u9664\u4e86"+to+"\u7684"+cacheName+"\u4e2d"+key+"\u7684\u7f13\u5b58");
					}
				} catch (CacheException e) {
					if(log.isError())
						log.logError("\u6e05\u7406\u7f13\u5b58"+cacheName+"\u65f6\u51fa\u9519\u4e86");
					e.printStackTrace();
				}
			}
		}
	}
	
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// POST requests take the same path as GET and read the same parameters.
		doGet(request,response);
	}
	
}
