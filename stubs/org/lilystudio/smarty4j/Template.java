/*
 * Small replacement written for this project from its callers (hx.util.UtilSmarty and the taglib.xml
 * templates); it is not the original smarty4j library. Supported syntax:
 *   {$a.b|default:"x"|escape[:"javascript"]}   {ldelim} {rdelim}
 *   {if c}{elseif c}{else}{/if}   where c is value, !value, value == value or value != value
 *   {foreach from=$x item=y [name=n]}...{/foreach}   ($smarty.foreach.n.last)
 *   {section name=s loop=$array}...{/section}
 * A value is $a.b, "text" or a number. A "{" that does not start one of these tags is plain text.
 */
package org.lilystudio.smarty4j;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Template {

	private static final List<String> TAGS = Arrays.asList("if", "elseif", "else", "/if", "foreach", "/foreach",
			"section", "/section", "ldelim", "rdelim");

	/** A piece of the template: plain text, an output {$...}, or an if, foreach or section block. */
	private static class Node {
		private String kind;
		private String value; // the text, the output, the condition, or from= / loop=
		private String item;
		private String name;
		private List<Node> body = new ArrayList<Node>();
		private List<Node> elseBody = new ArrayList<Node>();
	}

	private final String text;
	private final List<Node> nodes = new ArrayList<Node>();
	private int pos; // parse position in text

	public Template(Engine engine, String text) throws TemplateException {
		this.text = text == null ? "" : text;
		String end = parse(nodes);
		if (end != null) {
			throw new TemplateException("{" + end + "} without its opening tag");
		}
	}

	public void merge(Context ctx, Writer out) throws TemplateException {
		StringBuilder sb = new StringBuilder();
		render(nodes, ctx, sb);
		try {
			out.write(sb.toString());
		} catch (IOException ioe) {
			throw new TemplateException("cannot write the template output: " + ioe.getMessage(), ioe);
		}
	}

	/** Reads nodes into list up to the end (returns null) or a tag that ends or splits a block (returns its text). */
	private String parse(List<Node> list) throws TemplateException {
		StringBuilder plain = new StringBuilder();
		while (pos < text.length()) {
			int close = text.charAt(pos) == '{' ? text.indexOf('}', pos) : -1;
			String tag = close > 0 ? text.substring(pos + 1, close) : "";
			String word = tag.split("\\s", 2)[0];
			if (!word.matches("\\$[A-Za-z_].*") && !TAGS.contains(word)) {
				plain.append(text.charAt(pos));
				pos++;
				continue;
			}
			pos = close + 1;
			if (word.equals("ldelim") || word.equals("rdelim")) {
				plain.append(word.equals("ldelim") ? "{" : "}");
				continue;
			}
			if (plain.length() > 0) {
				list.add(node("text", plain.toString()));
				plain.setLength(0);
			}
			if (word.startsWith("$")) {
				list.add(node("$", tag));
			} else if (word.equals("if") || word.equals("foreach") || word.equals("section")) {
				list.add(block(word, tag.substring(word.length()).trim()));
			} else {
				return tag;
			}
		}
		if (plain.length() > 0) {
			list.add(node("text", plain.toString()));
		}
		return null;
	}

	private static Node node(String kind, String value) {
		Node node = new Node();
		node.kind = kind;
		node.value = value;
		return node;
	}

	/** The block of an {if}, {foreach} or {section} tag with args, up to its closing tag. */
	private Node block(String kind, String args) throws TemplateException {
		Node node = node(kind, args);
		if (!kind.equals("if")) {
			Map<String, String> attributes = new HashMap<String, String>();
			for (String pair : args.split("\\s+")) {
				String[] nameValue = pair.split("=", 2);
				attributes.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
			}
			node.value = attributes.get(kind.equals("foreach") ? "from" : "loop");
			node.item = attributes.get("item");
			node.name = attributes.get("name");
			if (node.value == null || node.item == null && kind.equals("foreach")) {
				throw new TemplateException("{" + kind + " " + args + "} lacks an attribute");
			}
		}
		String end = parse(node.body);
		if (kind.equals("if") && end != null && end.startsWith("elseif ")) {
			node.elseBody.add(block("if", end.substring("elseif ".length()).trim()));
			return node;
		}
		if (kind.equals("if") && "else".equals(end)) {
			end = parse(node.elseBody);
		}
		if (!("/" + kind).equals(end)) {
			throw new TemplateException("{" + kind + " " + args + "} is not closed by {/" + kind + "}");
		}
		return node;
	}

	private static void render(List<Node> list, Context context, StringBuilder out) throws TemplateException {
		for (Node node : list) {
			if (node.kind.equals("text")) {
				out.append(node.value);
			} else if (node.kind.equals("$")) {
				Object value = output(node.value, context);
				if (value != null) {
					out.append(value);
				}
			} else if (node.kind.equals("if")) {
				render(condition(node.value, context) ? node.body : node.elseBody, context, out);
			} else if (node.kind.equals("section")) {
				Object loop = value(node.value, context);
				int count = loop instanceof Object[] ? ((Object[]) loop).length : 0;
				for (int index = 0; index < count; index++) {
					render(node.body, context, out);
				}
			} else {
				Object from = value(node.value, context);
				if (!(from instanceof Iterable<?>)) {
					continue;
				}
				// Only last is set for a named loop. Smarty's named foreach, whose syntax this
				// imitates, also provides index, iteration, first and total.
				Map<String, Object> info = new HashMap<String, Object>();
				if (node.name != null) {
					context.loops().put(node.name, info);
				}
				List<Object> items = new ArrayList<Object>();
				for (Object item : (Iterable<?>) from) {
					items.add(item);
				}
				for (int index = 0; index < items.size(); index++) {
					info.put("last", Boolean.valueOf(index == items.size() - 1));
					context.put(node.item, items.get(index));
					render(node.body, context, out);
				}
			}
		}
	}

	/** value|modifier:"arg"|...: the modifiers default:"x" and escape (html, or :"javascript"). */
	private static Object output(String expression, Context context) throws TemplateException {
		String[] parts = expression.split("\\|");
		Object value = value(parts[0].trim(), context);
		for (int part = 1; part < parts.length; part++) {
			String[] modifier = parts[part].split(":", 2);
			String arg = modifier.length > 1 ? text(value(modifier[1].trim(), context)) : null;
			String name = modifier[0].trim();
			if (name.equals("default") && arg != null) {
				value = value == null || "".equals(value) ? arg : value;
			} else if (name.equals("escape") && (arg == null || arg.equals("javascript"))) {
				value = escape(text(value), arg != null);
			} else {
				// Only default and escape are handled, and any other modifier throws. smarty4j
				// also provides further modifiers, such as upper and lower.
				throw new TemplateException("unknown modifier |" + parts[part]);
			}
		}
		return value;
	}

	private static boolean condition(String condition, Context context) throws TemplateException {
		int equals = condition.indexOf("==");
		int differs = condition.indexOf("!=");
		if (equals >= 0 || differs >= 0) {
			int at = equals >= 0 ? equals : differs;
			boolean same = text(value(condition.substring(0, at).trim(), context))
					.equals(text(value(condition.substring(at + 2).trim(), context)));
			return equals >= 0 ? same : !same;
		}
		if (condition.startsWith("!")) {
			return !truth(value(condition.substring(1).trim(), context));
		}
		return truth(value(condition, context));
	}

	/** $a.b.c, "text" or a number (kept as its text). */
	private static Object value(String expression, Context context) throws TemplateException {
		if (expression.length() > 1 && expression.startsWith("\"") && expression.endsWith("\"")) {
			return expression.substring(1, expression.length() - 1);
		}
		if (expression.matches("-?[0-9]+")) {
			return expression;
		}
		if (!expression.matches("\\$[A-Za-z_][A-Za-z0-9_.]*")) {
			throw new TemplateException("unknown value: " + expression);
		}
		String[] names = expression.substring(1).split("\\.");
		Object value = context.get(names[0]);
		for (int level = 1; level < names.length; level++) {
			value = property(value, names[level]);
		}
		return value;
	}

	private static String text(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	/** False for null, false, "", "0" (and a number 0) and an empty collection. */
	private static boolean truth(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue();
		}
		if (value instanceof Collection<?>) {
			return !((Collection<?>) value).isEmpty();
		}
		return !text(value).equals("") && !text(value).equals("0");
	}

	/** object.name: Map.get, or the bean getter getName()/isName(); null when there is none. */
	private static Object property(Object object, String name) throws TemplateException {
		if (object instanceof Map<?, ?>) {
			return ((Map<?, ?>) object).get(name);
		}
		if (object == null || name.isEmpty()) {
			return null;
		}
		String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		for (String getter : new String[] { "get" + cap, "is" + cap }) {
			Method method;
			try {
				method = object.getClass().getMethod(getter);
			} catch (NoSuchMethodException none) {
				continue;
			}
			try {
				return method.invoke(object);
			} catch (ReflectiveOperationException failure) {
				Throwable cause = failure.getCause() == null ? failure : failure.getCause();
				throw new TemplateException("cannot read " + name + " of " + object.getClass().getName() + ": " + cause,
						cause);
			}
		}
		return null;
	}

	private static String escape(String value, boolean javascript) {
		if (javascript) {
			return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("\n", "\\n")
					.replace("\r", "\\r").replace("/", "\\/");
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#039;");
	}
}
