/*
 * Static facade that forwards each lookup to one IOrgan instance. The instance is loaded on first
 * use from the class named by CommonConfig and kept for all later calls.
 */
package hx.organ;

import hx.config.CommonConfig;
import hx.util.UtilClassLoader;

public class UtilOrgan {
	private static IOrgan organ = null;
	private static IOrgan getOrgan(){
		// After the first call the cached instance is reused, and the configuration is not read
		// again.
		if( organ == null )
			organ = (IOrgan)UtilClassLoader.getClass( CommonConfig.getTagOrgan() );
		return organ;
	}
	
	public static String getOrganNameForOrganId( String values, String splitInput, String splitOutput ){
		return getOrgan().getOrganNameForOrganId(values, splitInput, splitOutput);
	}
	
	public static String getOrganNameForOrganId( String values ){
		return getOrgan().getOrganNameForOrganId( values );
	}
	
	public static String getLoginOrganId(){
		return getOrgan().getLoginOrganId();
	}
	
	public static String getLoginOrganName(){
		return getOrgan().getLoginOrganName();
	}
}
