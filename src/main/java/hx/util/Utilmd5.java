/*
 * Each instance owns one MessageDigest, created through New; getMD5String hashes the UTF-8 bytes
 * of its input.
 */
package hx.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，结果为32位小写十六进制字符串
 */
public class Utilmd5 {

	private MessageDigest md;

	private Utilmd5() {
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	public static Utilmd5 New() {
		return new Utilmd5();
	}

	public String getMD5String(String s) {
		StringBuilder sb = new StringBuilder();
		// digest resets the MessageDigest, so calls made in sequence are independent; one instance
		// is not for concurrent use.
		for (byte b : md.digest(s.getBytes(StandardCharsets.UTF_8))) {
			// %02x pads each byte and treats it as unsigned: 10 gives 0a, -1 gives ff, and 16
			// bytes make 32 characters.
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
