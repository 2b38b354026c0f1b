/*
 * Receives the user-cache requests built by CacheUser.SynUserName, reading type, from, to and u,
 * and applies them to this node's cached usernames.
 */
package hx.web.user;

import hx.common.j2ee.BaseAction;
import hx.config.CommonConfig;
import hx.log.Log;
import hx.log.UtilLog;

/**
 * 
 * 描述：用户同步管理Action
 * 
 */
public class SynUser extends BaseAction {

  private Log log = UtilLog.getLog(this.getClass());

  /*
   * 
   * (non-Javadoc)
   *
   * @see hx.common.j2ee.BaseAction#execute()
   */
  @Override
  public String execute() throws Exception {
    String type = this.getParameter("type");
    String from = this.getParameter("from");
    String to = this.getParameter("to");
    String userName = this.getParameter("u");
    
    if (log.isInfo()) {
      log.logInfo("接收来自" + from + "的用户同步请求：" + type);
    }

    String nodeId = CommonConfig.getNodeId();

    // Requests that came from this node are ignored; both ids are trimmed before they are
    // compared.
    if (from != null && nodeId != null && from.trim().equals(nodeId.trim())) {
      return null;
    }

    // Only a request addressed to this node changes the cache. A missing u parameter, or a type
    // other than add or remove, triggers a full reload from WB_USER.
    if (nodeId.equals(to)) {
      if (userName == null) {
        CacheUser.loadAllUserName();
        if (log.isDebug()) {
          log.logDebug("重新获取用户信息,节点:" + to);
        }

      } else if ("add".equals(type)) {
        CacheUser.synAdd(userName);
        if (log.isDebug()) {
          log.logDebug("增加了" + to + "的用户缓存:" + userName);
        }
      } else if ("remove".equals(type)) {
        CacheUser.synRemove(userName);
        if (log.isDebug()) {
          log.logDebug("删除了" + to + "的用户缓存:" + userName);
        }
      } else {
        CacheUser.loadAllUserName();
        if (log.isDebug()) {
          log.logDebug("重新获取用户信息,节点:" + to);
        }
      }
    }

    return null;
  }
}
