/*
 * Keeps this node's logged-in users in a static map keyed by user name. In a cluster it tells each
 * node in ServerNode's list about every local add or removal. addUser and removeUser change the
 * map and then fire one asynchronous HTTP request per node. The FromSyn variants apply changes
 * received from other nodes without sending further requests, so updates do not echo back. A
 * request is linked to its SessionUser only through the userName session attribute.
 */
package hx.web.login;

import hx.common.Exception.UserException;
import hx.common.node.NodeInfo;
import hx.common.node.ServerNode;
import hx.common.node.SynCache;
import hx.common.user.IUserOperate;
import hx.common.user.User;
import hx.config.CommonConfig;
import hx.log.Log;
import hx.log.UtilLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 登录的用户类
 * 提供集群环境中的同步用户缓存机制。
 */
public class LoginUsers implements IUserOperate {
    
    /**
     * 日志记录
     */
    private static Log log = UtilLog.getLog(LoginUsers.class);
    
    /**
     * 用户集合
     */
    private static volatile Map<String,SessionUser> users;
    
    /**
     * 初始化用户集合。
     */
    private static synchronized void init() {
	// Checked again under the class lock, so two threads that both saw null do not each create a
	// map and lose entries written to the first.
	if(users == null) {
	    users = new ConcurrentHashMap<String, SessionUser>();
	}
    }
    
    /**
     * 将用户添加到内存
     * @param sessionUser
     */
    public static void addUser(SessionUser sessionUser) {

	if(users == null) {
	    init();
	}
	users.put(sessionUser.getUserName(), sessionUser);
	SynSessionUser("add", sessionUser.getUserName());
    }
    
    /**
     * 获取用户的会话信息。可以看作对session的封装
     * @param userName 用户名
     * @return SessionUser
     */
    public static SessionUser getUser(String userName) {
	// Returns null for a user who neither logged in on this node nor was synced to it.
	return users.get(userName);
    }
    
    /**
     * 根据session获取SessionUser对象
     * @param request
     * @return
     */
    public static SessionUser getUser(HttpServletRequest request) {

	// getSession() creates a session when none exists; a session without a userName attribute
	// gives null.
	HttpSession session = request.getSession();
	String userName = (String) session.getAttribute("userName");
	if(userName == null) {
	    return null;
	}

	return getUser(userName);
    }
    
    /**
     * 根据请求参数，获取当前用户名
     * @param request
     * @return
     */
    public static String getUserName(HttpServletRequest request) {
	
	HttpSession session = request.getSession();
	String userName = (String) session.getAttribute("userName");
	
	return userName;
    }
    
    /**
     * 当前会话的用户（user.class），登录id为会话中的userName
     * @param session
     * @return User
     * @throws UserException 会话中没有登录的用户
     */
    public User getUserFromSession(HttpSession session) throws UserException {

	String userName = (String) session.getAttribute("userName");
	if(userName == null) {
	    throw new UserException("未登录");
	}
	User user = new User();
	user.setLoginId(userName);
	return user;
    }
    
    /**
     * 删除内存中的用户
     * @param userName 用户名
     */
    public static void removeUser(String userName) {

	users.remove(userName);
	SynSessionUser("del",userName);
    }
    
    /**
     * 集群环境中，用于同步sessionUser；不替换本节点已有的用户（本节点登录的带有角色）
     * @param sessionUser
     * @see #addUser
     */
    public static void addUserFromSyn(SessionUser sessionUser) {

	if(users == null) {
	    init();
	}
	users.putIfAbsent(sessionUser.getUserName(), sessionUser);
    }
    
    /**
     * 集群环境中，用于同步sessionUser
     * @param userName
     * @see #removeUser
     */
    public static void removeUserFromSyn(String userName) {
	// Unlike removeUser, this does not call SynSessionUser, so a removal received from another
	// node is not forwarded again.
	users.remove(userName);
    }
    
    /**
     * 用于集群环境中session同步处理
     * @param type add新增用户；del删除用户
     * @param userName 用户名
     */
    private static void SynSessionUser(String type,String userName) {
	
	/**
	 * 如果不是集群环境，直接返回
	 */
	if(!CommonConfig.isCluster()){
	    return;
	}
	
	/**
	 * 获取本地节点id。用于记录日志和请求地址
	 */
	String nodeId = CommonConfig.getNodeId();
	
	/**
	 * 获取集群节点信息
	 */
	List<NodeInfo> nl = ServerNode.getNodeList();
	 
	/**
	 * 同步请求地址
	 */
	String clusterUri = "/user/synUserSession"+CommonConfig.getRequestPostfix();
	
	if(log.isDebug()) {
	    log.logDebug("系统用户会话同步...");
	    log.logDebug("本地节点名称为：" + nodeId);
	}
	
	// Each node's URL is its protocol, address, port and context path, followed by the sync path
	// and postfix. The query string carries the action type, this node's id as from, the node's to
	// value, its clusterId and the user name as u.
	int size = nl.size();
	for(int i=0;i<size;i++){
		NodeInfo nodeInfo = nl.get(i);
		String protocol = nodeInfo.getProtocol();
		String ipAddress = nodeInfo.getIpAddress();
		String port = nodeInfo.getPort();
		String contextPath = nodeInfo.getContextPath();
		String to = nodeInfo.getTo();
		String clusterId = nodeInfo.getClusterId();
		
		/**
		 * 拼写请求地址
		 */
		StringBuffer uri = new StringBuffer();
		uri.append(protocol).append("://");
		uri.append(ipAddress).append(":").append(port);
		uri.append(contextPath).append(clusterUri);
		uri.append("?type=").append(type);
		uri.append("&from=").append(nodeId);
		uri.append("&to=").append(to);
		uri.append("&clusterId=").append(clusterId);
		uri.append("&u=").append(userName);
		
		if(log.isDebug()) {
		    log.logDebug("同步节点：" + to);
		    log.logDebug("同步请求地址：" + uri.toString());
		}
		
		/**
		 * 每个节点开启一个线程异步同步数据
		 */
		SynCache send = new SynCache(uri.toString(),nodeId,to);
		// Each request runs on its own new thread, so addUser and removeUser return without
		// waiting for the other nodes.
		Thread thread = new Thread(send);
		thread.start(); 
	}

    }
}
