/*
 * Small replacement written for this project from its callers (hx.util.UtilSmarty and the tags);
 * it is not the original smarty4j library. Thrown for bad template syntax and for failures while merging.
 */
package org.lilystudio.smarty4j;

public class TemplateException extends Exception {

	private static final long serialVersionUID = 1L;

	public TemplateException(String message) {
		super(message);
	}

	public TemplateException(String message, Throwable cause) {
		super(message, cause);
	}
}
