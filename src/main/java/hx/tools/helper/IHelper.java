/*
 * Contract for tree builders that UtilHelper instantiates by class name, passing the request's
 * param value.
 */
package hx.tools.helper;

import hx.code.CodeList;

public interface IHelper {
	public CodeList getCodeList(String param);
}
