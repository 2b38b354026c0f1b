/*
 * Rewrites a file in place, decoding its bytes as GBK and re-encoding the text as UTF-8.
 */
package hx.util;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 文件编码转换
 */
public class UtilFileEncode {

	/**
	 * 把GBK编码的文件就地转为UTF-8编码
	 */
	public static void convertGBK2UTF8(File f) {
		try {
			String text = new String(Files.readAllBytes(f.toPath()), Charset.forName("GBK"));
			Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			// Failures only print a stack trace; the caller gets no exception.
			e.printStackTrace();
		}
	}
}
