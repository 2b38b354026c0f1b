/*
 * Holds shared constants for the rest of the program: the data source name and user, the default
 * page size, request and session keys, code-list and tree keys, error-message keys, the default
 * action result and method, the URL separator and an input-name prefix. Each is a static final
 * literal, so the compiler copies its value into every class that reads it, and changing a value
 * requires recompiling those classes too.
 */
package hx.common;

/**
 * 常量
 *
 * @see ProjectCommonUtil
 * @see ContextUtil
 *
 */
public class Constants {



    //-----------------------------Project  Config------------------------
    public final static String CONNECTION_NAME = "breeze";//数据源的名称

    public final static String CONNECTION_USER_NAME = "breeze";//数据源的用户名

    /**
     * An int rather than a string; code that pages without being given a size falls back to this
     * count of rows.
     */
    public final static int DEFAULT_PAGESIZE = 15;//默认分页尺寸

    //-----------------------------WEB Config------------------------
    public final static String CONTROLLER_NEXT = "next";//处理next请求

    //-----------------------------字典相应的Config------------------------
    public final static String NULL_PROPERTY = "NONE";//空属性，主要应用于Common时。

    public final static String SESSION_RESOURCE_PATH = "resourcePath";//session中Resource路径游标

    public final static String RESOURCE_PATH_NO_APPID = "APPID_NULL";//当Request无APPID为此值

    public final static String REQUEST_APPID = "appid";//请求的APPID URL游标

    public final static String CODE_LIST = "_CODELIST";

    public final static String DEFAULT_DATA = "_DEAFULTDATA";

    public final static String CODESORTNAME = "CODESOTR";

    /**
     * A single non-ASCII character, so source files and any text that carries it must use an
     * encoding that can represent it.
     */
    public final static String COMMON_DISTANCE_KEY = "ш";//中间隔开标识

    //查询（基础属性SELECT控件名称）前缀
    public final static String SELECT_INDEX_NAME_PREFIX = "_select_";

    public final static String TREE_CONTENT = "TREE_CONTENT";//结构树形下，此处为TREENODE

    public final static String TREE_VALUE = "TREE_VALUE";//结构树形下，此处为value

    public final static String TREE_TYPE = "TREE_TYPE";//结构树形下的类型

    public final static String CLUSTERNODE = "BZ_CLUSTERNODE";//集群检测使用的NODE

    public final static String ERROR_MSG_TITLE = "BZ_ERR_MSG_TITLE";//错误信息Title

    public final static String ERROR_MSG = "BZ_ERR_MSG";//错误信息Message
    //------------------------------------Action RESULT名称----------------------------------------------
    public final static String RESULT_DEFAULTNAME = "success";//默认的result_value值

    public final static String ACTION_DEFAULT_METHOD = "execute";//Action中默认的执行方法
    //----------------------------------Application BASE-------------------------------------
    public final static String URL_SEPARATOR="/";

    public static final String SESSION_USERNAME_KEY = "userName";//设置在session中userName的key

    //-------------------------------XML INPUT PARAM BeanShell--------------------------------------
    public final static String INPUT_PREFIX = "Ins_";


}
