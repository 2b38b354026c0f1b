/*
 * Permission check that passes every function code for every request, logged in or not, ignoring
 * both arguments.
 */
package hx.common.permission;

import javax.servlet.http.HttpServletRequest;

/**
 * 系统不需验证权限
 *
 */
public class NonePermission implements IFunPermission {

    public boolean isVerify(String funCode,HttpServletRequest request){
        return true;
    }
}
