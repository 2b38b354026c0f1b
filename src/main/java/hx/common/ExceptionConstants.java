package hx.common;

/**
 * 异常的常量
 *
 * @see hx.common.Exception.BasicException
 *
 */
public class ExceptionConstants {

    //-------------------------------------------------------------

    public final static String RUNTIME_NULL = "空指针错误";



    //-------------------------------------------------------------------

    /**
     * <p>配置文件中".properties配置文件中没有找到属性：{0}"</p>
     * @see ExceptionConstants
     */
    public final static String RUNTIME_NO_PROPERTIES_KEY = ".properties配置文件中没有找到属性：{0}";


    //------------------------------------Exception MODULE Content------------------------------

     //-------------------------------------------Cache Module---------------------------------

    /**
     * 缓存名称没有定义，请设置缓存名称
     * @see ExceptionConstants
     */
    public static final String CACHE_CACHENAME_IS_NULL="缓存名称没有定义，请设置缓存名称";

    /**
     * 缓存的key必须是非空的字符串，为{@link String}类型
     */
    public static final String CACHE_KEY_NOT_STRING="缓存的key必须是非空的字符串";


    //----------------------------------ExceptionTitle-----------------------------------------
	   
	   
   /**
	 * <p>根据异常代码返回异常描述</p>
	 * @param key
	 * @return 异常描述
	 * @see ExceptionConstants
	 */
   public static String getExceptionDesc(String key){
	    // Returns the key unchanged, so each constant must already hold the full readable message,
	    // not a code to look up.
	    return key;
   }



}
