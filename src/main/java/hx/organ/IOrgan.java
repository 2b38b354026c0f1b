/*
 * Contract that maps organization ids to names, with optional separators, and reports the login
 * organization.
 */
package hx.organ;

/**
 * 用于标签获取机构ID对应的名字
 */
public interface IOrgan {
	String getOrganNameForOrganId( String values, String splitInput, String splitOutput );
	String getOrganNameForOrganId( String values );
	
	String getLoginOrganId();
	String getLoginOrganName();
}
