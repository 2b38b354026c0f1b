/*
 * Small replacement written for this project from its callers (hx.util.UtilSmarty);
 * it is not the original smarty4j library. The engine holds no settings: every
 * Template is parsed on its own.
 */
package org.lilystudio.smarty4j;

public class Engine {

	public Engine() {
	}
}
