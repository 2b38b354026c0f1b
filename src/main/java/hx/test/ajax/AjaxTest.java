/*
 * Ajax handler whose isValidate accepts every request and whose run always sets the return value
 * "ok" and reports success.
 */
package hx.test.ajax;

import hx.ajax.AjaxExecute;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AjaxTest extends AjaxExecute {
	
	@Override
	public boolean run(HttpServletRequest request) 
	{
		this.setReturnValue("ok");
		return true;
	}

	@Override
    public boolean isValidate(HttpServletRequest request,HttpServletResponse response) {
		return true;
	}

}
