/*
 * Outputs a single value, handed to the end-tag template as "value" in doEnd, with no start-tag
 * work. getValue matches the placeholders %nowDate%, %nowDateTime% and the login person and organ
 * id and name placeholders ignoring case and swaps them for live values. Any other text passes
 * through unchanged, and defaultValue is used only when value is null.
 */
package hx.taglib;

import hx.organ.UtilOrgan;
import hx.person.UtilPerson;
import hx.util.UtilDateTime;

import java.util.Map;

import javax.servlet.jsp.JspException;

public class DisplayTag extends BzTagSupport {

	private static final long serialVersionUID = 2933769662576496811L;
	private String defaultValue;
	private String value;
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	public String getValue() {
		// An empty string counts as set, so it is returned as is rather than replaced by
		// defaultValue.
		if(value!=null){
			if("%nowDate%".equalsIgnoreCase(value))return UtilDateTime.nowDateString();
			if("%nowDateTime%".equalsIgnoreCase(value))return UtilDateTime.nowDateTimeString();
			if("%LoginPersonId%".equalsIgnoreCase(value))return UtilPerson.getLoginUserId();
			if("%LoginPersonName%".equalsIgnoreCase(value))return UtilPerson.getLoginUserName();
			if("%LoginOrganId%".equalsIgnoreCase(value))return UtilOrgan.getLoginOrganId();
			if("%LoginOrganName%".equalsIgnoreCase(value))return UtilOrgan.getLoginOrganName();
			return value;
		}
		return this.getDefaultValue();
	}
	public void setValue(String value) {
		this.value = value;
	}
	protected void doStart(Map context) throws JspException {
	}
	@Override
	protected void doEnd(Map context) throws JspException {
		context.put("value", this.getValue());
	}
	@Override
	protected String[] getStartTagName() throws JspException {
		return null;
	}
	@Override
	protected String[] getEndTagName() throws JspException {
		return new String[] {"display","foot"};
	}
}
