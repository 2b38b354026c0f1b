package hx.common.control;

/**
 * URL解析接口位于filter中
 */
public interface IUrlParser {
	/**
	 * 
	 * 根据url解析出Action的信息，这个url是不含项目名的，
	 * 判断是否是jsp页面请求
	 * Action的url构造,并执行Action的方法
	 * 
	 * @param url 
	 * @return ActionInfo
	 */
	public ActionInfo getActionInfo(String url);
	
}
