/*
 * Writes one message at each of five levels, debug through fatal. Each is written only if that
 * level is enabled on the logger obtained for this class.
 */
package hx.test.log;

import hx.log.Log;
import hx.log.UtilLog;

public class TestLog {
	private Log log=UtilLog.getLog(TestLog.class);
	public void test(){
		if(log.isDebug()){
			log.logDebug("Debug");
		}
		if(log.isInfo()){
			log.logInfo("Info");
		}
		if(log.isWarn()){
			log.logWarn("Warn");
		}
		if(log.isError()){
			log.logError("Error");
		}
		if(log.isFatal()){
			log.logFatal("Fatal");
		}
	}
	
	public static void main(String[] args) {
		TestLog tl=new TestLog();
		tl.test();
	}

}
