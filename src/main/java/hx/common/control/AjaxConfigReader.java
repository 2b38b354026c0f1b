/*
 * Loads, once and lazily, a map from ajax request URL to per-action settings, and answers lookups
 * from it. getAction builds the map under double-checked locking and then only reads the volatile
 * field. initConfig drives the inner ConfigReader. getModuleVTD collects the include file names
 * from ajax.xml, and moduleReaderVTD parses each of those files from the same folder. For every
 * action it stores a map with name, class and verify, keyed by the ajax request prefix, the
 * package namespace, "/" and the action name. Once set, the map is never reloaded.
 */
package hx.common.control;

import com.ximpleware.NavException;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;

import hx.config.CommonConfig;
import hx.util.UtilDateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取ajax配置文件的工具
 * <li>从ajax.xml中读取配置信息
 * 
 * <p>该类位于hx.common.control包下</p>
 * @see IAction
 * @see ControlConfigReader
 *
 */
class AjaxConfigReader {
	
	//Action的配置信息
	private static volatile Map<String,Object> ResourceConfigs;
	
	/**
	 * With namespace "/person" and action "addPerson", the key is the ajax prefix followed by
	 * "/person/addPerson". An unknown key throws a RuntimeException wrapping an Error, so callers
	 * never receive null.
	 */
	@SuppressWarnings("unchecked")
	protected static Map<String,Object> getAction(String packageActionName){
		if(ResourceConfigs==null){
			synchronized(AjaxConfigReader.class){
				// Checked again inside the lock: a thread that waited finds the map the first one filled.
				if(ResourceConfigs==null){
					long startTime = UtilDateTime.countStart("读取Ajax配置信息");
					initConfig();
					UtilDateTime.countEnd("读取Ajax配置信息",startTime);
				}
			}
		}
		Map<String,Object> map = (Map<String,Object>) ResourceConfigs.get(packageActionName);
		if(map==null){
			throw new RuntimeException(new Error("没有找到["+packageActionName+"]的Ajax配置"));
		}
		return map;
	}
	
	
	private static void initConfig(){
		// ConfigReader is an inner (non-static) class, so an outer instance is created only so it
		// can be constructed.
		ConfigReader configReader = new AjaxConfigReader().new ConfigReader();
		List<String> modules = configReader.getModuleVTD();
		// initConfig runs only while the field is still null, so this always starts from a fresh
		// map.
		Map<String,Object> configs = ResourceConfigs;
		if(configs==null){
			configs = new HashMap<String,Object>();
		}
		configReader.moduleReaderVTD(modules,configs);
		// Published only once filled, so a lookup never sees a half-filled map.
		ResourceConfigs = configs;
	}



	/**
	 * Prints the settings for each argument key, or for three sample keys when none is given. The
	 * first key that is not configured ends the run with the lookup exception.
	 */
	public static void main(String[] args){
		for(String key : args.length>0?args:new String[]{"/person/addPerson","/person/addPerson1","/person/addPerson2"}){
			System.out.println(AjaxConfigReader.getAction(key));
		}
		
	}
	
	private class ConfigReader{
			
		
		/**
		 * 读取ajax.xml中的包含的module文件
		 * @return
		 */
		public List<String> getModuleVTD(){
			List<String> list = new ArrayList<String>();
			// ajax.xml must be on the classpath; only its "include file" entries are read, in
			// order.
			// The URL's path is percent-encoded (a space is %20): its URI gives the file's own path.
			String path = java.net.URI.create(this.getClass().getClassLoader().getResource("ajax.xml").toString()).getPath();
			try{
			VTDGen vg = new VTDGen();
			// parseFile returns false instead of throwing when the file cannot be read or parsed.
			// The list then stays empty, no module is loaded, and every later lookup throws.
			if (vg.parseFile(path, true)) {
				    VTDNav   vn = vg.getNav();
					//ajax节点
					if (vn.matchElement("ajax")){
						//include节点
						if((vn.toElement(VTDNav.FC, "include"))){
							do{
								// getAttrVal gives -1 when the attribute is absent, so an include
								// element without a file attribute is skipped.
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
				throw new RuntimeException("解析ajax.xml错误",ne);
			}
			
		}
		
		
		
		/**
		 * 根据module的值，遍历每个文件
		 * moduleMap:key="ajaxRequest+package/action":value=action的配置信息
		 * <li>action表：name=action的名称，class=指定的类（包含包路径），verify=是否验证（默认true）
		 * 
		 */
		public void moduleReaderVTD(List<String> modules,Map<String,Object> moduleMap){
			int len = modules.size();
			// Module files resolve against the folder of ajax.xml (WEB-INF/classes in the webapp), also outside the container.
			String classPath = new java.io.File(java.net.URI.create(this.getClass().getClassLoader().getResource("ajax.xml").toString()).getPath()).getParent()+"/";
			for(int i=0;i<len;i++){
				String filePath = classPath+modules.get(i);
				try{
					VTDGen vg = new VTDGen();
					if (vg.parseFile(filePath, true)) {
						VTDNav vn = vg.getNav();
						//ajax
						if(vn.matchElement("ajax")){
							//package
							if(vn.toElement(VTDNav.FC,"package")){
								do{
									// With no namespace attribute, the key reduces to the ajax
									// prefix, "/" and the action name.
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
											// An action without a name is never put in moduleMap,
											// although its other attributes still fill the unused
											// map. A second action with the same key replaces the
											// first.
											if (m != -1) {
												actionName = vn.toString(m);
												actionMap.put("name", actionName);
												//actionURL=ajaxRequest+package+/+action
												StringBuffer key = new StringBuffer();
												key.append(CommonConfig.getAjaxRequest()).append(package_namespace);
												key.append("/").append(actionName);
												moduleMap.put(key.toString(),actionMap);
											}
											//class的名称
											m = vn.getAttrVal("class");
											if (m != -1) {
												String classValue = vn.toString(m);
												actionMap.put("class", classValue);
											}
											//verify的权限控制
											m = vn.getAttrVal("verify");
											if(m!=-1){
												String verify = vn.toString(m);
												actionMap.put("verify", verify);
											}else{
												// Defaults to "true". AjaxFilter lets a request run
												// without a logged-in user only when this value is
												// exactly "false".
												actionMap.put("verify", "true");
											}

										} while (vn.toElement(VTDNav.NS,"action"));
										// Moves the cursor back up to the package element, so the
										// NS step below can reach the next package sibling.
										vn.toElement(VTDNav.P);
									}
								}while(vn.toElement(VTDNav.NS,"package"));
								vn.toElement(VTDNav.P);
							}
						}
				   }
			    }catch(NavException ne){
					// One bad module file is reported and skipped; loading continues with the next
					// file.
					System.err.println("解析Ajax配置文件出错："+ne.getMessage()+"跳过配置文件："+filePath);
				}
			}
		}
	}
	

}
