/*
 * Lists the regular files directly inside a directory as absolute paths, sorted by pathname.
 */
package hx.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件工具
 */
public class UtilFile {

	/**
	 * @param dirPath 目录
	 * @return 目录下文件的完整路径，按文件名排序；目录不存在时为空列表
	 */
	public static List<String> getFiles(String dirPath) {
		List<String> list = new ArrayList<String>();
		// listFiles returns null when the path is missing or is not a directory; the filter drops
		// subdirectories.
		File[] files = new File(dirPath).listFiles(File::isFile);
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				list.add(f.getAbsolutePath());
			}
		}
		return list;
	}
}
