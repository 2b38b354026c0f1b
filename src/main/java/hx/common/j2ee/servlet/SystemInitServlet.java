/*
 * Records the context path, the webapp's real path and the "encoding" init parameter in
 * CommonConfig, then prints the configuration. The values are set before printInfo so the printout
 * includes them.
 */
package hx.common.j2ee.servlet;

import hx.config.CommonConfig;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

/**
 * 系统初始化：设置项目上下文根、项目路径（webapp的真实路径）和编码（init-param encoding），并打印配置信息。
 */
public class SystemInitServlet extends InitBaseServlet {

	private static final long serialVersionUID = 1L;

	protected void systemInit() throws ServletException {
		ServletContext context = getServletContext();
		CommonConfig.setContextPath(context.getContextPath());
		String path = context.getRealPath("/");
		// Makes sure the stored project path ends with "/", so later code can append relative file
		// names directly.
		if (!path.endsWith("/")) {
			path = path + "/";
		}
		CommonConfig.setProjectPath(path);
		CommonConfig.setEncoding(getInitParameter("encoding"));
		CommonConfig.printInfo();
	}
}
