/*
 * Servlet base whose execute hands each request to the subclass's performTask. Any
 * ServletException or IOException is wrapped in a RuntimeException, because execute declares no
 * checked exceptions. forward goes through the servlet context's request dispatcher. The two
 * sendRedirect variants join a context path and a relative URL with a slash.
 */
package hx.common.j2ee.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 处理类别的servlet父类，此类会调用performTask方法
 *
 */
public abstract class BZServletBase extends BaseServlet {

    private static final long serialVersionUID = -7476512535990348767L;

    /**
     * 执行转发的处理
     * @param request http请求上下文
     * @param response http响应上下文
     * @param url 跳转的URL位置
     */
    @Override
    protected void forward(HttpServletRequest request,HttpServletResponse response, String url)
    throws ServletException, IOException {
        // ServletContext.getRequestDispatcher resolves url against the context root and requires
        // it to begin with a slash.
        getServletContext().getRequestDispatcher(url).forward(request, response);
    }
    /**
     * 非重定向的处理
     * @param request http请求上下文
     * @param response http响应上下文
     */
    @Override
    protected void execute(HttpServletRequest request, HttpServletResponse response) {
        try {
            performTask(request, response);
        } catch (ServletException e) {
            // The wrapped exception keeps the original as its cause, so the stack trace of the
            // failure is not lost.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }
    /**
     * 子类必须处理的方法，显然，如果有自己的处理，通常可以继承这个方法覆盖实现
     * @param request http请求上下文
     * @param response http响应上下文
     * @throws ServletException Servlet的异常
     * @throws IOException IO的异常
     */
    protected abstract void performTask(HttpServletRequest request,HttpServletResponse response)
    throws ServletException, IOException ;

    @Override
    protected void sendRedirect(HttpServletRequest request,
            HttpServletResponse response, String url) throws ServletException,
            IOException {
        // Example: context path "/app" and url "list.do" redirect to "/app/list.do". In the root
        // context getContextPath is "", giving "/list.do".
        response.sendRedirect(request.getContextPath()+"/"+url);
    }
    @Override
    protected void sendRedirect(HttpServletResponse response,
            String contextPath, String url) throws ServletException,
            IOException {
        // Same joining as the variant above, but the caller supplies the context path instead of
        // the request.
        response.sendRedirect(contextPath+"/"+url);
    }
}
