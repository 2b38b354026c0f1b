/*
 * Loads, once and lazily, the server-side action configuration from struts.xml and the module
 * files it includes, keyed by package namespace, "/" and action name. For each action the map
 * holds name, class, method, code and a "result" map from result name to a map of type, text value
 * and a param map. getAction and getResult share the same double-checked initialisation and throw
 * for unknown keys. The inner ConfigReader collects the include names and then parses each module
 * in the folder of struts.xml. An action with no code attribute is logged as a warning.
 */
package hx.common.control;

import com.ximpleware.NavException;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;

import hx.log.Log;
import hx.log.UtilLog;
import hx.util.UtilDateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取服务器端处理配置文件的工具
 * <li>从struts.xml及其包含的文件中读取配置信息
 * 
 *
 */
class ControlConfigReader {
	
	//Action的配置信息
	private static volatile Map<String,Object> ResourceConfigs;
	
	private static Log log = UtilLog.getLog(ControlConfigReader.class);
	
	/**
	 * Returns the whole settings map for a key such as "/app/addNavBar". The first call of either
	 * getAction or getResult performs the load.
	 */
	@SuppressWarnings("unchecked")
	protected static Map<String,Object> getAction(String packageActionName){
		if(ResourceConfigs==null){
			synchronized(ControlConfigReader.class){
				// Checked again inside the lock: a thread that waited finds the map the first one filled.
				if(ResourceConfigs==null){
					long startTime = UtilDateTime.countStart("读取配置信息");
					initConfig();
					UtilDateTime.countEnd("读取配置信息",startTime);
				}
			}
		}
		Map<String,Object> map = (Map<String,Object>) ResourceConfigs.get(packageActionName);
		if(map==null){
			throw new RuntimeException(new Error("没有找到["+packageActionName+"]的action配置"));
		}
		return map;
	}
	
	
	/**
	 * 获得指定URL的result值
	 * @param packageActionName
	 * @param result
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected static Map<String,Object> getResult(String packageActionName,String result){
		// This path loads the configuration the same way as getAction but without timing the load.
		if(ResourceConfigs==null){
			synchronized(ControlConfigReader.class){
				if(ResourceConfigs==null){
					initConfig();
				}
			}
		}
		Map<String,Object> map = (Map<String,Object>) ResourceConfigs.get(packageActionName);
		if(map==null){
			throw new RuntimeException(new Error("没有找到["+packageActionName+"]的action配置"));
		}
		// For actions read here, the "result" map is always present. A result name that is not
		// configured, such as "error" when only "success" exists, therefore comes back as null.
		Object obj = map.get("result");
		if(obj==null){
			return null;
		}
		return (Map<String, Object>) ((Map)obj).get(result);
		
	}
	
	private static void initConfig(){
		ConfigReader configReader = new ControlConfigReader().new ConfigReader();
		List<String> modules = configReader.getModuleVTD();
		Map<String,Object> configs = ResourceConfigs;
		if(configs==null){
			configs = new HashMap<String,Object>();
		}
		configReader.moduleReaderVTD(modules,configs);
		// Published only once filled, so a lookup never sees a half-filled map.
		ResourceConfigs = configs;
	}



	@SuppressWarnings("unchecked")
	public static void main(String[] args){
		// With no argument, the key "/app/addNavBar" is looked up. The "success" result is then
		// printed as chain parameters or as its text value.
		String key = args.length>0?args[0]:"/app/addNavBar";
		Map<String,Object> map = ControlConfigReader.getAction(key);
		String className = (String) map.get("class");
		System.err.println("CLASS="+className);
		map = getResult(key,"success");
		// For a chain result, the value text is printed only when no actionName param is given.
		if("chain".equals(map.get("type"))){
			Map<String,String> params = (Map<String,String>)map.get("param");
			System.err.println("param="+params);
			if(params.get("actionName")==null){
				System.err.println("action="+map.get("value"));
			}
		}else{
			String jsp = (String)map.get("value");
			System.err.println("value="+jsp);
		}
	}
	
	private class ConfigReader{
		
		
		/**
		 * 读取struts.xml中的包含的module文件
		 * @return
		 */
		public List<String> getModuleVTD(){
			List<String> list = new ArrayList<String>();
			// The URL's path is percent-encoded (a space is %20): its URI gives the file's own path.
			String path = java.net.URI.create(this.getClass().getClassLoader().getResource("struts.xml").toString()).getPath();
			try{
			VTDGen vg = new VTDGen();
			// When parsing fails, parseFile returns false. The module list is then empty and every
			// lookup throws.
			if (vg.parseFile(path, true)) {
				    VTDNav   vn = vg.getNav();
					//struts节点
					if (vn.matchElement("struts")){
						//include节点
						if((vn.toElement(VTDNav.FC, "include"))){
							do{
								int m = vn.getAttrVal("file");
								if(m!=-1){
									String fileName = vn.toString(m);
									list.add(fileName);
								}
							}
							while(vn.toElement(VTDNav.NS, "include"));
							vn.toElement(VTDNav.P);
						}
					}
					
			}
			return list;
			}catch(NavException ne){
				throw new RuntimeException("解析struts.xml错误",ne);
			}
			
		}
		
		
		
		/**
		 * 根据module的值，遍历每个文件
		 * moduleMap:key="package/action":value=action的配置信息
		 * <li>action表：name=action的名称，class=指定的类（包含包路径），method=执行方法，code=权限代码，result=结果配置
		 * 
		 */
	    @SuppressWarnings("unchecked")
		public void moduleReaderVTD(List<String> modules,Map<String,Object> moduleMap){
			int len = modules.size();
			String classPath = java.net.URI.create(this.getClass().getClassLoader().getResource("struts.xml").toString()).getPath();
			//去掉末尾的"struts.xml"
			classPath = classPath.substring(0,classPath.length()-10);
			for(int i=0;i<len;i++){
				String filePath = classPath+modules.get(i);
				try{
					VTDGen vg = new VTDGen();
					if (vg.parseFile(filePath, true)) {
						VTDNav vn = vg.getNav();
						//struts
						if(vn.matchElement("struts")){
							//package
							if(vn.toElement(VTDNav.FC,"package")){
								do{
									String package_namespace="";//默认的package名称
									int m = vn.getAttrVal("namespace");
									if(m!=-1){
										package_namespace = vn.toString(m);
									}
									
									//action
									if (vn.toElement(VTDNav.FC, "action")) {
										do {
											Map<String,Object> actionMap = new HashMap<String,Object>();
											//Action的名称
											m = vn.getAttrVal("name");
											String actionName = null;
											if (m != -1) {
												actionName = vn.toString(m);
												actionMap.put("name", actionName);
												// Namespace "/app" with name "addNavBar" gives
												// "/app/addNavBar". Without a namespace the key is
												// "/addNavBar". A duplicate key replaces the earlier
												// action.
												moduleMap.put(package_namespace+"/"+actionName,actionMap);
											}
											//class的名称
											m = vn.getAttrVal("class");
											if (m != -1) {
												String classValue = vn.toString(m);
												actionMap.put("class", classValue);
											}
											//Class method
											m = vn.getAttrVal("method");
											if(m!=-1){
												String method = vn.toString(m);
												actionMap.put("method", method);
											}
											//code
											m = vn.getAttrVal("code");
											if(m!=-1){
												String code = vn.toString(m);
												actionMap.put("code", code);
											}else{
												// The action is still stored; only the message is
												// skipped when the warn level is off.
												if(log.isWarn()){
													log.logWarn("package:["+package_namespace+"]action:["+actionName+"]的code属性没有定义,无法进行权限控制。");
												}
											}
											// Stored before any result is read, so an action with
											// no result elements still has an empty map and
											// getResult returns null rather than throwing.
											Map<String,Object> resultMap = new HashMap<String,Object>();
											actionMap.put("result", resultMap);
											//result
											if(vn.toElement(VTDNav.FC,"result")){
												do{
													Map<String,Object> resultMapValue = new HashMap<String,Object>();
													Map<String,String> paramMap = new HashMap<String,String>();
													m = vn.getAttrVal("name");
													// A result without a name is filed as "success". Two
													// results with the same name leave only the last
													// one.
													if(m!=-1){
														String resultName = vn.toString(m);
														resultMapValue.put("name", resultName);
														//resultMap
														resultMap.put(resultName,resultMapValue);
													}else{
														//resultMap
														resultMap.put("success",resultMapValue);
													}
													//type
													m = vn.getAttrVal("type");
													if(m!=-1){
														String resultType = vn.toString(m);
														resultMapValue.put("type", resultType);
													}
													//value
													m = vn.getText();
													if(m!=-1){
														String resultValue = vn.toString(m);
														resultMapValue.put("value", resultValue);
													}
													//param
													resultMapValue.put("param",paramMap);
													if(vn.toElement(VTDNav.FC,"param")){
														do{
														   int j = vn.getAttrVal("name");
														   // A param without a name, or without text, is left
														   // out of the map.
														   if(j!=-1){
															   String paramName = vn.toString(j);
															   j = vn.getText();
															   if(j!=-1){
																   String paramValue = vn.toString(j);
																   paramMap.put(paramName, paramValue);
															   }
														   }
														}while(vn.toElement(VTDNav.NS,"param"));
														// Returns the cursor to the result element so the NS
														// step can reach the next result.
														vn.toElement(VTDNav.P);
													}
												}while(vn.toElement(VTDNav.NS,"result"));
												vn.toElement(VTDNav.P);
											}

										} while (vn.toElement(VTDNav.NS,"action"));
										vn.toElement(VTDNav.P);
									}
								}while(vn.toElement(VTDNav.NS,"package"));
								vn.toElement(VTDNav.P);
							}
						}
				   }
			    }catch(NavException ne){
					// The faulty module is skipped silently when the error level is off, and
					// loading continues with the next file.
					if(log.isError()){
						log.logError("解析配置文件出错："+ne.getMessage()+"跳过配置文件："+filePath,ne);
					}
				}
			}
		}
	}
	

}
