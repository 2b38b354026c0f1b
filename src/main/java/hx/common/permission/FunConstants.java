/*
 * Function-type codes. DefaultPermission lets PERMISSION_NONE functions pass without a login.
 */
package hx.common.permission;

/**
 * 功能项跟角色的常量标识定义
 *
 */
public class FunConstants {
    public static final String PERMISSION_VERIFY = "1";
    
    public static final String PERMISSION_NONE = "2";
}
