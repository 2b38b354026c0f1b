/*
 * Splits a path into request type, action url and method. For "/user/list!query.do?id=1" the query
 * is dropped, ".do" becomes the type, "/user/list" the action url and "query" the method.
 */
package hx.common.control;

/**
 * 默认URL解析类
 * 
 * 期望url的结构如下:模块/Action名!方法名.后缀?请求参数
 */
public class DefaultUrlParserImpl implements IUrlParser{
	/**
	 * 创建一个新的实例 DefaultUrlParserImpl.
	 *
	 */
	public DefaultUrlParserImpl() {
		super();
	}
	/**
	 * (non-Javadoc)
	 * @see hx.common.control.IUrlParser#getActionInfo(java.lang.String)
	 */
	@Override
	public ActionInfo getActionInfo(String url) {
		ActionInfo ai=new ActionInfo();
		int i=url.indexOf("?");
		if(i>0){
			url=url.substring(0,i);
		}
		i=url.lastIndexOf(".");
		if(i>0){
			String type=url.substring(i);
			ai.setRequestType(type);
			url=url.substring(0,i);
		}
		i=url.lastIndexOf("!");
		if(i>0){
			ai.setActionUrl(url.substring(0,i));
			ai.setMethod(url.substring(i+1));
		}else{
			ai.setActionUrl(url);
		}
		
		return ai;
	}
}
