/*
 * Answers an Ajax request with a JSON object of code lists. Each comma-separated codeSortId
 * becomes a top-level key, and each name in helperCodeName becomes a key under "helper". Every
 * list maps a code's value to that code's bean properties, and the whole object is passed to
 * setReturnValue as a string.
 */
package hx.code;

import hx.ajax.AjaxExecute;
import hx.log.Log;
import hx.log.UtilLog;
import hx.tools.helper.UtilHelper;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class AjaxCode extends AjaxExecute {
	
	private static Log log = UtilLog.getLog(AjaxCode.class);

	@Override
	public boolean run(HttpServletRequest request) {
				
		// 获取参数
		String id = request.getParameter("codeSortId");
		String helperNames = request.getParameter("helperCodeName");
		JSONObject json = new JSONObject();
		
		try {
			// With neither parameter set, the empty object "{}" is returned.
			if (id != null && !id.trim().equals("")) {
				// 多参数以逗号分割
				String[] ids = id.split(",");
				
				// 获取所有代码集
				Map<String, CodeList> map = UtilCode.getCodeLists(ids);
				
				// 获取JSON数据
				Iterator<String> itr = map.keySet().iterator();
				while(itr.hasNext()) {
					String key = itr.next();
					CodeList codeList = map.get(key);
					JSONObject codeSortJson = new JSONObject();
					for (int i = 0; i < codeList.size(); i++) {
						Code code = codeList.get(i);
						JSONObject codeJson = new JSONObject(code);
						// Codes sharing a value overwrite each other, so the last one wins.
						codeSortJson.put(code.getValue(), codeJson);
					}
					json.put(key, codeSortJson);
				}
			}
			
			// 获取helper下的数据
			if (helperNames != null && !helperNames.trim().equals("")) {
				JSONObject helperJson = new JSONObject();
				String[] ids = helperNames.split(",");
				for (int i = 0; i < ids.length; i++) {
					// Blank names are skipped, but the key keeps any surrounding spaces, so "A, B"
					// looks up " B".
					if (ids[i] != null && !ids[i].trim().equals("")) {
						String key = ids[i];
						CodeList codeList = UtilHelper.getCodeList(key, null);
						JSONObject codeSortJson = new JSONObject();
						for (int j = 0; j < codeList.size(); j++) {
							Code code = codeList.get(j);
							JSONObject codeJson = new JSONObject(code);
							codeSortJson.put(code.getValue(), codeJson);
						}
						helperJson.put(key, codeSortJson);
					}
				}
				// This is put after the code sort keys, so a code sort id named "helper" is
				// replaced.
				json.put("helper", helperJson);
			}
			this.setReturnValue(json.toString());
		} catch (Exception e) {
			// A failure is only logged: no return value is set and true is still returned.
			log.logError("Ajax获取代码集时异常：" + id, e);
		}
		
		return true;
	}

}
