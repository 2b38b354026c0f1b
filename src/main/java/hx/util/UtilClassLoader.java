/*
 * Builds objects by class name through their no-argument constructors, and turns any lookup, cast
 * or construction failure into an unchecked exception that names the class.
 */
package hx.util;

/**
 * 按类名创建对象，每次调用都返回一个新的实例（调用者会在实例上保存各自的状态）。
 */
public class UtilClassLoader {

	public static Object getClass(String className) {
		try {
			return Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException("无法创建类的实例:" + className, e);
		}
	}

	/**
	 * 同上，但先只载入类而不初始化它，确认它是type之后才创建实例；不是type时抛出同样的异常。
	 */
	public static <T> T getClass(String className, Class<T> type) {
		try {
			// With initialize false, a class that fails asSubclass is never statically
			// initialized.
			return Class.forName(className, false, UtilClassLoader.class.getClassLoader()).asSubclass(type)
					.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException("无法创建类的实例:" + className, e);
		}
	}
}
