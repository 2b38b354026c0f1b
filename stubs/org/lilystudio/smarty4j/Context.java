/*
 * Small replacement written for this project from its callers (hx.util.UtilSmarty);
 * it is not the original smarty4j library. Holds the template variables; the name
 * "smarty" is kept for the loop information ($smarty.foreach.n.last).
 */
package org.lilystudio.smarty4j;

import java.util.HashMap;
import java.util.Map;

public class Context {

	private final Map<String, Object> vars = new HashMap<String, Object>();

	private final Map<String, Object> smarty = new HashMap<String, Object>();

	public Context() {
		smarty.put("foreach", new HashMap<String, Object>());
	}

	@SuppressWarnings("rawtypes")
	public void putAll(Map map) {
		for (Object o : map.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			vars.put(String.valueOf(e.getKey()), e.getValue());
		}
	}

	public Object get(String name) {
		return "smarty".equals(name) ? smarty : vars.get(name);
	}

	public void put(String name, Object value) {
		vars.put(name, value);
	}

	/** Loop information by foreach name. */
	@SuppressWarnings("unchecked")
	Map<String, Object> loops() {
		return (Map<String, Object>) smarty.get("foreach");
	}
}
