/*
 * Base for tags whose HTML comes from configured Smarty templates. doStartTag and doEndTag each
 * ask the subclass for tag names and write nothing when they get null. Otherwise
 * TagLibConfigReader supplies a template string and a parameter map. The subclass fills the map in
 * doStart or doEnd, UtilSmarty renders it, and the result is printed to the page. Log and error
 * texts come from properties named after this class.
 */
package hx.taglib;

import hx.config.Properties;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.UtilFormat;
import hx.util.UtilSmarty;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.lilystudio.smarty4j.TemplateException;

public abstract class BzTagSupport extends TagSupport {
	private static final long serialVersionUID = 9209220700133937649L;
	private static Log log = UtilLog.getLog(BzTagSupport.class);
	/**
	 * Shared by subclasses for their own messages, e.g. BodyTag's propertyIsNull.
	 */
	protected static Properties p = new Properties(BzTagSupport.class
			.getName());

	public int doStartTag() throws JspException {
		String[] tagNames = getStartTagName();
		if (tagNames == null) {
			return Tag.EVAL_PAGE;
		}
		TagLibConfigReader.tagBean tb = initTemplate(tagNames);
		if (log.isDebug()) {
			log.logDebug(UtilFormat.format(p.getString("tagStartLog"),
					Arrays.toString(tagNames)));
		}
		String templateStr = tb.getTemplateStr();
		Map context = tb.getParam();
		// The subclass must add its values before parsing, since the template reads only this map.
		this.doStart(context);
		try {
			if (log.isDebug()) {
				log.logDebug(UtilFormat.format(
						p.getString("tagStartDataLog"), templateStr));
			}
			// IO and template failures are rethrown as JspTagException carrying the tagErr
			// message.
			String html = UtilSmarty.parse(templateStr, context);
			if (log.isDebug()) {
				log.logDebug(UtilFormat.format(p
						.getString("tagStartResultLog"), html));
			}
			pageContext.getOut().print(html);
		} catch (IOException e) {
			throw new JspTagException(UtilFormat.format(p
					.getString("tagErr"), e.getMessage()));
		} catch (TemplateException e) {
			throw new JspTagException(UtilFormat.format(p
					.getString("tagErr"), e.getMessage()));
		}
		return Tag.EVAL_PAGE;
	}

	private TagLibConfigReader.tagBean initTemplate(String... tagName) {
		// A new reader is created for each lookup.
		TagLibConfigReader tagConfig = new TagLibConfigReader();
		return tagConfig.getTagTemplate(tagName);
	}

	protected abstract String[] getStartTagName() throws JspException;

	protected abstract void doStart(Map context) throws JspException;

	public int doEndTag() throws JspException {
		String[] tagNames = getEndTagName();
		if (tagNames == null) {
			return Tag.EVAL_PAGE;
		}
		if (log.isDebug()) {
			log.logDebug(UtilFormat.format(p.getString("tagEndLog"),
					Arrays.toString(tagNames)));
		}
		TagLibConfigReader.tagBean tb = initTemplate(tagNames);
		String templateStr = tb.getTemplateStr();
		Map context = tb.getParam();
		// Same sequence as doStartTag, using the end names and doEnd.
		this.doEnd(context);
		try {
			if (log.isDebug()) {
				log.logDebug(UtilFormat.format(p.getString("tagEndDataLog"),
						templateStr));
			}
			String html = UtilSmarty.parse(templateStr, context);
			if (log.isDebug()) {
				log.logDebug(UtilFormat.format(
						p.getString("tagEndResultLog"), html));
			}
			pageContext.getOut().print(html);
		} catch (IOException e) {
			throw new JspTagException(UtilFormat.format(p
					.getString("tagErr"), e.getMessage()));
		} catch (TemplateException e) {
			throw new JspTagException(UtilFormat.format(p
					.getString("tagErr"), e.getMessage()));
		}
		return Tag.EVAL_PAGE;
	}

	protected abstract String[] getEndTagName() throws JspException;

	protected abstract void doEnd(Map context) throws JspException;
}
