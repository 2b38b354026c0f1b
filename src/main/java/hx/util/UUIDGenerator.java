/*
 * Returns a fresh random (version 4) UUID in its 36-character hyphenated text form.
 */
package hx.util;

import java.util.UUID;

/**
 * 主键生成
 */
public class UUIDGenerator {

	/**
	 * @return 带"-"的UUID，调用者可去掉"-"得到32位的主键
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}
}
