/*
 * Static role lookup by user name. The shown body returns null for any name.
 */
package hx.common.permission;

import java.util.List;

/**
 * 获取用户权限的工具类
 *
 */
public class UtilPermission {

    public static List<String> getRoles(String userName){
        return null;
    }
}
