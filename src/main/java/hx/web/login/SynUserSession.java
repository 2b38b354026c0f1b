/*
 * Applies a user login or logout announced by another node to this node's LoginUsers. A request
 * whose from matches this node's id is ignored. A request addressed to this node with a user name
 * either adds a role-less SessionUser that records from as its login server, or removes that user
 * by name. Any other type does nothing, and the action always returns null.
 */
package hx.web.login;

import hx.common.j2ee.BaseAction;
import hx.config.CommonConfig;
import hx.log.Log;
import hx.log.UtilLog;

import java.util.ArrayList;

/**
 * 
 * 描述：登录用户同步Action，接收其他节点LoginUsers发来的/user/synUserSession请求
 * 
 */
public class SynUserSession extends BaseAction {

  private Log log = UtilLog.getLog(this.getClass());

  @Override
  public String execute() throws Exception {
    String type = this.getParameter("type");
    String from = this.getParameter("from");
    String to = this.getParameter("to");
    String userName = this.getParameter("u");

    if (log.isInfo()) {
      log.logInfo("接收来自" + from + "的用户会话同步请求：" + type);
    }

    String nodeId = CommonConfig.getNodeId();

    if (from != null && nodeId != null && from.trim().equals(nodeId.trim())) {
      return null;
    }

    if (nodeId.equals(to) && userName != null) {
      if ("add".equals(type)) {
        SessionUser su = new SessionUser();
        su.setUserName(userName);
        su.setLoginServerName(from);
        // 在其他节点登录的用户，本节点没有它的角色
        su.setRoles(new ArrayList<String>());
        LoginUsers.addUserFromSyn(su);
      } else if ("del".equals(type)) {
        LoginUsers.removeUserFromSyn(userName);
      }
    }

    return null;
  }
}
