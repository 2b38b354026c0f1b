/*
 * Prints the configured project path, then the config directory path built on it. When no project
 * path is set, the working directory plus "/" is the base.
 */
package hx.test.properties;

import hx.config.CommonConfig;

public class TestCommonConfig {

	public static void main(String[] args) {
		System.out.println(CommonConfig.getProjectPath());
		String projectPath=CommonConfig.getProjectPath();
		StringBuffer buf=null;
		if(projectPath==null){
			String contextPath=CommonConfig.getContextPath();
			if("".equals(contextPath))contextPath="/";
			if(!"/".equals(contextPath))contextPath+="/";
			projectPath=System.getProperty("user.dir")+"/";
		}
		buf=new StringBuffer(projectPath);
		// The result is projectPath + configPath + "/". For example, "/app/" and "conf" give
		// "/app/conf/".
		buf.append(CommonConfig.getConfigPath()).append("/").append("");
		System.out.println(buf.toString());
	}

}
