/*
 * Servlet base whose no-argument init, called by GenericServlet.init(ServletConfig), delegates to
 * the subclass's systemInit. A ServletException from it propagates out of init.
 */
package hx.common.j2ee.servlet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * Servlet 定制化初始化类，当系统Servlet初始化时，调用systemInit完成系统的初始化。
 *
 */
public abstract class InitBaseServlet extends HttpServlet {
    private static final long serialVersionUID = -4926965628261595267L;
    public void init() throws ServletException {
        this.systemInit();
    }
    /**
     * 子类需要继承使用，作为系统初始化的入口动作。
     * @throws ServletException Servlet错误
     */
    protected abstract void systemInit() throws ServletException;
}
