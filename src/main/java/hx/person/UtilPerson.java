/*
 * Static facade that forwards each lookup to one IPerson instance. The instance is loaded on first
 * use from the class named by CommonConfig and kept for all later calls.
 */
package hx.person;

import hx.config.CommonConfig;
import hx.util.UtilClassLoader;

public class UtilPerson {
	private static IPerson person = null;
	private static IPerson getPerson(){
		// After the first call the cached instance is reused, and the configuration is not read
		// again.
		if( person == null )
			person = (IPerson)UtilClassLoader.getClass( CommonConfig.getTagPerson() );
		return person;
	}
	
	public static String getUserNameForUserId( String values, String splitInput, String splitOutput ){
		return getPerson().getUserNameForUserId(values, splitInput, splitOutput);
	}
	
	public static String getUserNameForUserId( String values ){
		return getPerson().getUserNameForUserId( values );
	}
	
	public static String getLoginUserId(){
		return getPerson().getLoginUserId();
	}
	
	public static String getLoginUserName(){
		return getPerson().getLoginUserName();
	}
}
