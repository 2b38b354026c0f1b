/*
 * Contract that maps user ids to names, with optional separators, and reports the logged-in user.
 */
package hx.person;

/**
 * 用于标签获取员工ID对应的名字
 */
public interface IPerson {
	String getUserNameForUserId( String values, String splitInput, String splitOutput );
	String getUserNameForUserId( String values );
	
	String getLoginUserId();
	String getLoginUserName();
}
