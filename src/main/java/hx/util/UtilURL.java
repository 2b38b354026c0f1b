/*
 * Builds file-system paths under the config directory, which is projectPath followed directly by
 * configPath. When projectPath is null, the working directory plus a slash is used in its place.
 */
package hx.util;

import hx.config.CommonConfig;

import java.io.File;
import java.net.URI;

/**
 * 配置目录（projectPath + configPath）下文件的路径
 */
public class UtilURL {

	/**
	 * @return 配置目录的路径，projectPath未设置时相对于当前目录
	 */
	public static String getConfigDir() {
		String projectPath = CommonConfig.getProjectPath();
		if (projectPath == null) {
			projectPath = System.getProperty("user.dir") + "/";
		}
		return projectPath + CommonConfig.getConfigPath();
	}

	/**
	 * @param name 配置目录下的文件或目录名
	 * @return 文件系统路径
	 */
	public static String getDefaultXmlConfigUriString(String name) {
		return getConfigDir() + "/" + name;
	}

	/**
	 * @param relPath 配置目录下的相对路径，如"/test/NewFile.xml"
	 */
	public static URI getXmlConfigUri(String relPath) {
		// Unlike getDefaultXmlConfigUriString, this adds no slash, so relPath must begin with one.
		return new File(getConfigDir() + relPath).toURI();
	}

	public static void test() {
		System.out.println("配置目录：" + getConfigDir());
	}
}
