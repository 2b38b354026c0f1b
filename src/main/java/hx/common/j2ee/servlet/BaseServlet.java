/*
 * Routes GET and POST alike to one execute method that each servlet supplies, and adds small
 * helpers for a server-side forward and for redirects built from the context path. Subclasses
 * implement only execute.
 */
package hx.common.j2ee.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet的父类，GET和POST请求都交给execute处理
 */
public abstract class BaseServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		execute(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		execute(request, response);
	}

	/**
	 * Declares no checked exceptions, so an implementation has to handle I/O and servlet
	 * exceptions itself, including those thrown by forward and sendRedirect.
	 */
	protected abstract void execute(HttpServletRequest request, HttpServletResponse response);

	protected void forward(HttpServletRequest request, HttpServletResponse response, String url)
			throws ServletException, IOException {
		// Forwards within the server using the same request and response, so request attributes
		// stay visible to the target. The response must not be committed yet.
		request.getRequestDispatcher(url).forward(request, response);
	}

	protected void sendRedirect(HttpServletRequest request, HttpServletResponse response, String url)
			throws ServletException, IOException {
		// Puts the context path and "/" in front of url, so url should not start with "/". Context
		// "/app" and "main.jsp" give "/app/main.jsp".
		response.sendRedirect(request.getContextPath() + "/" + url);
	}

	protected void sendRedirect(HttpServletResponse response, String contextPath, String url)
			throws ServletException, IOException {
		// Works like the other sendRedirect, but the caller supplies the context path, for cases
		// with no request at hand.
		response.sendRedirect(contextPath + "/" + url);
	}
}
