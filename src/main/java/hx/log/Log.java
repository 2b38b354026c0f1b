/*
 * Logging contract with a message method and a message-plus-throwable method for each level from
 * debug to fatal. It also has an init taking a class and an enabled check per level.
 */
package hx.log;

public interface Log {
	void init( Class clazz );
	void logDebug( String msg );
	void logDebug( String msg, Throwable t );
	void logInfo( String msg );
	void logInfo( String msg, Throwable t );
	void logWarn( String msg );
	void logWarn( String msg, Throwable t );
	void logError( String msg );
	void logError( String msg, Throwable t );
	void logFatal( String msg );
	void logFatal( String msg, Throwable t );
	boolean isDebug();
	boolean isInfo();
	boolean isWarn();
	boolean isError();
	boolean isFatal();
}
