/*
 * Base for request handlers. The request, response, context and an optional parameter map are
 * stored through setters, and execute runs the work. The helpers read the stored request, so
 * setRequest must be called before them. getSession and setAttribute otherwise fail with a
 * NullPointerException. Most helpers pass the stored request to ServletTools. getParameter first
 * checks the injected map, and uses the request only when the map is absent or has no value for
 * the name.
 */
package hx.common.j2ee;

import com.opensymphony.xwork2.BZActionContext;

import hx.code.CodeList;
import hx.common.j2ee.servlet.ServletTools;
import hx.database.databean.Data;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 可以将servlet以此类继承，完成处理
 *
 */
public abstract class BaseAction {

    /**
     * Result string that execute implementations can return.
     */
    protected final static String SUCCESS = "success";
    
    private HttpServletRequest request;
    private HttpServletResponse response;
    private ServletContext context;
    /**
     * Optional name-to-value map set by setXmlParam. getParameter checks it before the request, so
     * its entries override request parameters of the same name.
     */
    private Map<String,String> param;
    /**
     * Rebuilt on every setRequest call, so it always wraps the request most recently set.
     */
    public BZActionContext ActionContext;
    
    public void setRequest(HttpServletRequest request){
        ActionContext = new BZActionContext(request);
        this.request = request;
    }

    public void setResponse(HttpServletResponse response){
        this.response = response;
    }

    public void setContext(ServletContext context){
        this.context = context;
    }
    
    public void setXmlParam(Map<String,String> param){
        this.param = param;
    }
    
    public ServletContext getContext(){
        return this.context;
    }
    
    protected HttpServletRequest getRequest() {
        return this.request;
    }

    protected HttpServletResponse getResponse() {
        return this.response;
    }

    /**
     * 输入继承此类，必须实现次接口。此方法主要做其方法的一个快速入口。
     */
    public abstract String execute() throws Exception;

    /**
     * 返回session对象
     * @return Map<String, Object> 对象
     */
    protected Map<String, Object> getSession() {
        // getSession() with no argument creates a session when none exists, so calling this helper
        // can start a new session.
        HttpSession session = this.getRequest().getSession();
        // The returned map is a copy made at call time. Putting or removing entries in it does not
        // change the session.
        Map<String, Object> map = new HashMap<String, Object>();
        Enumeration<String> names = session.getAttributeNames();
        while (names.hasMoreElements()) {
            String sessionName  = names.nextElement();
            map.put(sessionName, session.getAttribute(sessionName));
        }
        return map;
    }

    /**
     * 获取以约定前缀开头的业务Data对象
     * @param prefix 约定前缀
     * @param blank 是否允许为空值字段
     * @return 业务对象Data
     */
    protected Map<String, String> getDataWithPrefix(String prefix,boolean blank) {
        return ServletTools.getRequestDataWithPrefix(this.getRequest(), prefix, blank);
    }
    protected Map<String, String> getRequestObject(HttpServletRequest request) {
        return ServletTools.getRequestObject(this.getRequest());
    }

    /**
     * 获取请求参数当中的当前页号，通常在翻页的查询当中出现此问题，参数定义值为page
     * @return 获取到的页码值
     */
    protected int getNowPage(){
        return ServletTools.getNowPage(this.getRequest());
    }
    /**
     * 获取请求参数当中的页长
     * @param pageSize 设置默认页长
     * @return 获取到的页长值
     */
    protected int getPageSize(int pageSize){
        return ServletTools.getPageSize(this.getRequest(),pageSize);
    }
    /**
     * 获取实体数据
     * @param prefix
     * @param suffixs
     */
    protected Data getRequestEntityData(String prefix,String...suffixs){
        return ServletTools.getRequestEntityData(this.getRequest(), prefix, suffixs);
    }
    /**
     * 获取请求参数
     * @param name 参数名称
     * @param defaultValue 默认值
     * @return 返回的值
     */
    protected String getParameter(String name, String defaultValue){
        String s = null;
        if (this.param != null) {
            s = this.param.get(name);
        }
        // A null from the map falls through to the request, whether the key is missing or mapped
        // to null. defaultValue is used only on that path. Example: with param {page:"2"}, page
        // gives "2" without reading the request, while a name missing from the map is read from
        // the request.
        if (s == null) {
            s = ServletTools.getParameter(name, this.getRequest(), defaultValue);
        }
        return s;
    }
    /**
     * 获取请求参数的数值型数据
     * @param name 参数名称
     * @param defaultValue 默认值
     * @return 返回的值
     */
    protected int getParameterInt(String name, String defaultValue){
        // Unlike getParameter, this reads only the request and never consults the injected map.
        return ServletTools.getParameterInt(name, this.getRequest(), defaultValue);
    }
    /**
     * 获取请求参数空间的值
     * @param name
     */
    protected String[] getParameterValues(String name){
        return ServletTools.getParameterValues(name, this.getRequest());
    }
    /**
     * 获取请求参数
     * @param name 参数名称
     * @return 返回的值
     */
    protected String getParameter(String name){
        // Goes through the two-argument overload, so the injected map still takes precedence. A
        // name found nowhere gets a null default.
        return this.getParameter(name,null);
    }
    /**
     * 根据属性名称获取属性值
     * @param name
     */
    protected Object getAttribute(String name){
        return ServletTools.getAttribute(name, this.getRequest());
    }
    
    /**
     * 设置属性
     * @param name属性名称
     * @param obj 属性值
     */
    protected void setAttribute(String name,Object obj){
        // Writes directly to the stored request. The value is then visible to later code in the
        // same request, including a forward target.
        this.getRequest().setAttribute(name,obj);
    }

    /**
     * 对CODE进行设置
     * @param codeSortId 分类的ID
     * @param codeValueList 分类值集合
     */
    protected void addCodeList(String codeSortId, CodeList codeValueList){
        ServletTools.addCodeList(codeSortId, codeValueList, this.getRequest());
    }
}
