/*
 * Small replacement written for this project from its callers (hx.util.UtilSmarty);
 * it is not the original lilystudio library. A Writer that collects text for toString().
 */
package org.lilystudio.util;

import java.io.Writer;

public class StringWriter extends Writer {

	private final StringBuilder buf = new StringBuilder();

	public StringWriter() {
	}

	@Override
	public void write(char[] cbuf, int off, int len) {
		buf.append(cbuf, off, len);
	}

	@Override
	public void write(String str) {
		buf.append(str);
	}

	@Override
	public void flush() {
	}

	@Override
	public void close() {
	}

	@Override
	public String toString() {
		return buf.toString();
	}
}
