/*
 * Maps login result codes 1001 to 1011 to messages shown to the user. The table is built lazily on
 * the first getMsg call.
 */
package hx.web.login;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统登录提示信息
 * 
 */
public class LoginMsg {
    private static final long serialVersionUID = 3358440113934336451L;
    
    private static Map<String,String> msg;

    static private void init() {
	msg = new HashMap<String, String>();
	msg.put("1001","用户名或密码错误，请重新输入。");
	// 1002 carries the same text as 1001, so a wrong password and an unknown user show the same
	// message.
	msg.put("1002","用户名或密码错误，请重新输入。");
	msg.put("1003","验证码不正确，请重新输入。");
	msg.put("1004","系统错误，请稍候再试(1004)。");
	msg.put("1005","系统错误，请稍候再试(1005)。");
	msg.put("1006","系统错误，请稍候再试(1006)。");
	msg.put("1007","系统错误，请稍候再试(1007)。");
	msg.put("1008","系统错误，请稍候再试(1008)。");
	msg.put("1009","系统错误，请稍候再试(1009)。");
	msg.put("1010","系统错误，请稍候再试(1010)。");
	msg.put("1011","系统错误，请稍候再试(1011)。");
    }
    
    /**
     * 获取提示信息
     * @param msgNum
     * @return
     */
    static public String getMsg(String msgNum) {
	if(msg == null) {
	    init();
	}
	// Unknown codes, ok included, return null.
	return msg.get(msgNum);
    }

}
