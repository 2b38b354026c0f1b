/*
 * Small replacement written for this project from its callers (hx.util.UtilSmarty and the taglib.xml
 * templates); it is not the original smarty4j library. Supported syntax:
 *   {$a.key[i]|default:"x"|escape[:"javascript"]|cat:"x"}   {assign var=x value=...}
 *   {if ...}{elseif ...}{else}{/if}   (== != > < >= <= eq neq ne gt lt gte ge lte le, && || ! and or not, ( ))
 *   {foreach from=$x item=y [key=k] [name=n]}...{foreachelse}...{/foreach}
 *   {section name=s loop=$x|count}...{sectionelse}...{/section}
 *   {ldelim} {rdelim} {literal}...{/literal} {* comment *}
 * A "{" that does not start one of these tags is plain text.
 */
package org.lilystudio.smarty4j;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Template {

	private static final Set<String> TAGS = new HashSet<String>(Arrays.asList("if", "elseif", "else", "/if", "foreach",
			"foreachelse", "/foreach", "section", "sectionelse", "/section", "ldelim", "rdelim", "literal", "assign"));

	private static final Map<String, String> OPS = new HashMap<String, String>();
	static {
		String[][] ops = { { "==", "O==", "Ieq" }, { "!=", "O!=", "Ineq", "Ine" }, { ">", "O>", "Igt" },
				{ "<", "O<", "Ilt" }, { ">=", "O>=", "Igte", "Ige" }, { "<=", "O<=", "Ilte", "Ile" } };
		for (String[] op : ops)
			for (int i = 1; i < op.length; i++)
				OPS.put(op[i], op[0]);
	}

	interface Node {
		void render(Context c, StringBuilder out) throws TemplateException;
	}

	interface Expr {
		Object eval(Context c) throws TemplateException;
	}

	interface Step {
		void run(int i) throws TemplateException;
	}

	record Const(Object value) implements Expr {
		public Object eval(Context c) {
			return value;
		}
	}

	private final String text;
	private final List<Node> nodes;
	private int pos; // parse position in text
	private String tag; // last tag read: its name, "$" for an output tag
	private String args; // text of that tag after its name
	private int tagAt; // where that tag starts

	public Template(Engine engine, String text) throws TemplateException {
		this.text = text == null ? "" : text;
		nodes = block(null, 0);
	}

	public void merge(Context ctx, Writer out) throws TemplateException {
		StringBuilder sb = new StringBuilder();
		render(nodes, ctx, sb);
		try {
			out.write(sb.toString());
		} catch (IOException e) {
			throw new TemplateException("cannot write the template output: " + e.getMessage(), e);
		}
	}

	private static void render(List<Node> list, Context c, StringBuilder out) throws TemplateException {
		for (Node n : list)
			n.render(c, out);
	}

	// ---------------- parsing ----------------

	private TemplateException error(String msg, int at) {
		int line = 1;
		for (int i = 0; i < at; i++)
			if (text.charAt(i) == '\n')
				line++;
		String near = text.substring(at, Math.min(text.length(), at + 60)).split("\n")[0];
		return new TemplateException(msg + " (template line " + line + ", at: " + near + ")");
	}

	/** Name of the tag starting with the "{" at text[at], or null when that brace is plain text. */
	private String tagName(int at) {
		int i = at + 1, n = text.length();
		if (i < n && text.charAt(i) == '$')
			return i + 1 < n && (Character.isLetter(text.charAt(i + 1)) || text.charAt(i + 1) == '_') ? "$" : null;
		int j = i < n && text.charAt(i) == '/' ? i + 1 : i;
		while (j < n && Character.isLetter(text.charAt(j)))
			j++;
		String w = text.substring(i, j);
		return TAGS.contains(w) && j < n && (text.charAt(j) == '}' || Character.isWhitespace(text.charAt(j))) ? w : null;
	}

	/** Adds the plain text before the next tag to list and reads that tag; false at the end of the text. */
	private boolean next(List<Node> list) throws TemplateException {
		StringBuilder plain = new StringBuilder();
		int n = text.length();
		while (pos < n) {
			char ch = text.charAt(pos);
			if (ch == '{' && pos + 1 < n && text.charAt(pos + 1) == '*') {
				int e = text.indexOf("*}", pos + 2);
				if (e < 0)
					throw error("comment {* is not closed by *}", pos);
				pos = e + 2;
				continue;
			}
			String name = ch == '{' ? tagName(pos) : null;
			if (name == null) {
				plain.append(ch);
				pos++;
				continue;
			}
			int s = pos + 1 + ("$".equals(name) ? 0 : name.length()), e = s;
			for (char q = 0; e < n && (q != 0 || text.charAt(e) != '}'); e++) {
				char c = text.charAt(e);
				if (q != 0) {
					if (c == '\\')
						e++;
					else if (c == q)
						q = 0;
				} else if (c == '"' || c == '\'')
					q = c;
			}
			if (e >= n)
				throw error("tag is not closed by }", pos);
			addText(list, plain.toString());
			if (!text.substring(s, e).isBlank() && !Set.of("$", "if", "elseif", "foreach", "section", "assign").contains(name))
				throw error("{" + name + "} takes nothing after its name", pos);
			tag = name;
			args = text.substring(s, e).trim();
			tagAt = pos;
			pos = e + 1;
			return true;
		}
		addText(list, plain.toString());
		return false;
	}

	private static void addText(List<Node> list, String s) {
		if (!s.isEmpty())
			list.add((c, out) -> out.append(s));
	}

	/** Parses up to one of the tags in ends (then left in tag); open names the enclosing block. */
	private List<Node> block(String open, int openAt, String... ends) throws TemplateException {
		List<Node> list = new ArrayList<Node>();
		while (next(list)) {
			if (Arrays.asList(ends).contains(tag))
				return list;
			int at = tagAt;
			switch (tag) {
			case "$":
				Expr x = new P(args, at).whole();
				list.add((c, out) -> {
					Object v = x.eval(c);
					if (v != null)
						out.append(v);
				});
				break;
			case "ldelim":
				addText(list, "{");
				break;
			case "rdelim":
				addText(list, "}");
				break;
			case "literal":
				int e = text.indexOf("{/literal}", pos);
				if (e < 0)
					throw error("{literal} is not closed by {/literal}", at);
				addText(list, text.substring(pos, e));
				pos = e + "{/literal}".length();
				break;
			case "assign":
				Map<String, Expr> a = attrs(at);
				String var = name(a, "var", at);
				Expr value = need(a, "value", at);
				list.add((c, out) -> c.put(var, value.eval(c)));
				break;
			case "if":
				list.add(ifNode(at));
				break;
			case "foreach":
				list.add(foreachNode(at));
				break;
			case "section":
				list.add(sectionNode(at));
				break;
			default:
				throw error("{" + tag + "} without its opening tag", at);
			}
		}
		if (open != null)
			throw error("{" + open + "} is not closed by {/" + open + "}", openAt);
		return list;
	}

	private Node ifNode(int at) throws TemplateException {
		List<Expr> conds = new ArrayList<Expr>();
		List<List<Node>> bodies = new ArrayList<List<Node>>();
		conds.add(cond(at));
		while (true) {
			bodies.add(block("if", at, "elseif", "else", "/if"));
			if (tag.equals("/if"))
				break;
			if (tag.equals("else")) {
				conds.add(new Const(Boolean.TRUE));
				bodies.add(block("if", at, "/if"));
				break;
			}
			conds.add(cond(tagAt));
		}
		return (c, out) -> {
			for (int i = 0; i < conds.size(); i++)
				if (truth(conds.get(i).eval(c))) {
					render(bodies.get(i), c, out);
					return;
				}
		};
	}

	private Expr cond(int at) throws TemplateException {
		if (args.isEmpty())
			throw error("{" + tag + "} needs a condition", at);
		return new P(args, at).whole();
	}

	private Node foreachNode(int at) throws TemplateException {
		Map<String, Expr> a = attrs(at);
		Expr from = need(a, "from", at);
		String item = name(a, "item", at);
		String key = a.containsKey("key") ? name(a, "key", at) : null;
		String loopName = a.containsKey("name") ? name(a, "name", at) : null;
		List<Node> body = block("foreach", at, "foreachelse", "/foreach");
		List<Node> empty = tag.equals("foreachelse") ? block("foreach", at, "/foreach") : List.of();
		return (c, out) -> {
			List<Object[]> list = items(from.eval(c));
			if (list.isEmpty()) {
				render(empty, c, out);
				return;
			}
			Object oldItem = c.get(item), oldKey = key == null ? null : c.get(key);
			loop(c, "foreach", loopName, list.size(), i -> {
				c.put(item, list.get(i)[1]);
				if (key != null)
					c.put(key, list.get(i)[0]);
				render(body, c, out);
			});
			c.put(item, oldItem);
			if (key != null)
				c.put(key, oldKey);
		};
	}

	private Node sectionNode(int at) throws TemplateException {
		Map<String, Expr> a = attrs(at);
		String loopName = name(a, "name", at);
		Expr count = need(a, "loop", at);
		List<Node> body = block("section", at, "sectionelse", "/section");
		List<Node> empty = tag.equals("sectionelse") ? block("section", at, "/section") : List.of();
		return (c, out) -> {
			int n = size(count.eval(c));
			if (n <= 0)
				render(empty, c, out);
			else
				loop(c, "section", loopName, n, i -> render(body, c, out));
		};
	}

	/** Sets $smarty.KIND.NAME.* for each of total turns and runs step. */
	private static void loop(Context c, String kind, String name, int total, Step step) throws TemplateException {
		Map<String, Object> info = new HashMap<String, Object>();
		if (name != null)
			c.loops(kind).put(name, info);
		info.put("total", total);
		info.put("show", Boolean.TRUE);
		for (int i = 0; i < total; i++) {
			info.put("index", i);
			info.put("iteration", i + 1);
			info.put("rownum", i + 1);
			info.put("first", i == 0);
			info.put("last", i == total - 1);
			step.run(i);
		}
	}

	/** Attributes name=value of the current tag. */
	private Map<String, Expr> attrs(int at) throws TemplateException {
		P p = new P(args, at);
		Map<String, Expr> a = new HashMap<String, Expr>();
		while (!p.end()) {
			String k = p.take('I', "attribute name");
			p.expect("O=", "'=' after " + k);
			a.put(k, p.value(true));
		}
		return a;
	}

	private Expr need(Map<String, Expr> a, String k, int at) throws TemplateException {
		Expr e = a.get(k);
		if (e == null)
			throw error("{" + tag + "} needs " + k + "=", at);
		return e;
	}

	private String name(Map<String, Expr> a, String k, int at) throws TemplateException {
		if (need(a, k, at) instanceof Const n && n.value() instanceof String s && !s.isEmpty())
			return s;
		throw error("{" + tag + "} " + k + "= must be a plain name", at);
	}

	/** Tokens and expression parser for the text of one tag; a token is its kind (S,N,V,I,O) and its text. */
	private final class P {
		private final List<String> toks = new ArrayList<String>();
		private final int at;
		private int i;

		P(String s, int at) throws TemplateException {
			this.at = at;
			for (int j = 0, n = s.length(); j < n;) {
				char c = s.charAt(j);
				int k = j + 1;
				if (Character.isWhitespace(c)) {
					j++;
					continue;
				}
				if (c == '"' || c == '\'') {
					StringBuilder v = new StringBuilder();
					for (; k < n && s.charAt(k) != c; k++)
						v.append(s.charAt(k) == '\\' && k + 1 < n ? s.charAt(++k) : s.charAt(k));
					if (k >= n)
						throw error("string is not closed", at);
					toks.add("S" + v);
					k++;
				} else if (Character.isDigit(c) || c == '-' && k < n && Character.isDigit(s.charAt(k))) {
					while (k < n && Character.isDigit(s.charAt(k)))
						k++;
					if (k + 1 < n && s.charAt(k) == '.' && Character.isDigit(s.charAt(k + 1))
							&& !(toks.size() > 0 && toks.get(toks.size() - 1).equals("O."))) {
						k++;
						while (k < n && Character.isDigit(s.charAt(k)))
							k++;
					}
					toks.add("N" + s.substring(j, k));
				} else if (c == '$' || c == '_' || Character.isLetter(c)) {
					while (k < n && (Character.isLetterOrDigit(s.charAt(k)) || s.charAt(k) == '_'))
						k++;
					if (c == '$' && k == j + 1)
						throw error("variable name expected after $", at);
					toks.add(c == '$' ? "V" + s.substring(j + 1, k) : "I" + s.substring(j, k));
				} else {
					if (k < n && Arrays.asList("==", "!=", ">=", "<=", "&&", "||").contains(s.substring(j, k + 1)))
						k++;
					else if ("<>!()[].|:=".indexOf(c) < 0)
						throw error("unexpected character '" + c + "'", at);
					toks.add("O" + s.substring(j, k));
				}
				j = k;
			}
		}

		boolean end() {
			return i >= toks.size();
		}

		private boolean eat(String t) {
			if (!end() && toks.get(i).equals(t)) {
				i++;
				return true;
			}
			return false;
		}

		private String near() {
			return end() ? " at the end" : " before '" + toks.get(i).substring(1) + "'";
		}

		void expect(String t, String what) throws TemplateException {
			if (!eat(t))
				throw error(what + " expected" + near(), at);
		}

		String take(char kind, String what) throws TemplateException {
			if (end() || toks.get(i).charAt(0) != kind)
				throw error(what + " expected" + near(), at);
			return toks.get(i++).substring(1);
		}

		Expr whole() throws TemplateException {
			Expr e = or();
			if (!end())
				throw error("unexpected '" + toks.get(i).substring(1) + "'", at);
			return e;
		}

		private Expr or() throws TemplateException {
			Expr l = and();
			while (eat("O||") || eat("Ior")) {
				Expr a = l, b = and();
				l = c -> truth(a.eval(c)) || truth(b.eval(c));
			}
			return l;
		}

		private Expr and() throws TemplateException {
			Expr l = not();
			while (eat("O&&") || eat("Iand")) {
				Expr a = l, b = not();
				l = c -> truth(a.eval(c)) && truth(b.eval(c));
			}
			return l;
		}

		private Expr not() throws TemplateException {
			if (eat("O!") || eat("Inot")) {
				Expr e = not();
				return c -> !truth(e.eval(c));
			}
			Expr l = value(true);
			String op = end() ? null : OPS.get(toks.get(i));
			if (op == null)
				return l;
			i++;
			Expr r = value(true);
			return c -> {
				int d = compare(l.eval(c), r.eval(c));
				switch (op) {
				case "==": return d == 0;
				case "!=": return d != 0;
				case ">": return d > 0;
				case "<": return d < 0;
				case ">=": return d >= 0;
				default: return d <= 0;
				}
			};
		}

		/** A literal, a variable or ( expression ), with modifiers when mods. */
		Expr value(boolean mods) throws TemplateException {
			Expr e;
			if (eat("O(")) {
				e = or();
				expect("O)", "')'");
			} else {
				if (end())
					throw error("value expected at the end", at);
				String v = toks.get(i++), t = v.substring(1);
				switch (v.charAt(0)) {
				case 'S': e = new Const(t); break;
				case 'N': e = new Const(new BigDecimal(t)); break;
				case 'V': e = var(t); break;
				case 'I': e = new Const(t.equals("true") ? Boolean.TRUE : t.equals("false") ? Boolean.FALSE
						: t.equals("null") ? null : t); break;
				default: throw error("unexpected '" + t + "'", at);
				}
			}
			while (mods && eat("O|"))
				e = modifier(e, take('I', "modifier name"));
			return e;
		}

		private Expr var(String name) throws TemplateException {
			List<Expr> keys = new ArrayList<Expr>();
			while (true) {
				if (eat("O.")) {
					String t = end() ? "" : toks.get(i++);
					if (t.startsWith("I") || t.startsWith("N"))
						keys.add(new Const(t.substring(1)));
					else if (t.startsWith("V"))
						keys.add(c -> c.get(t.substring(1)));
					else
						throw error("name expected after '.'", at);
				} else if (eat("O[")) {
					if (i + 1 < toks.size() && toks.get(i).startsWith("I") && toks.get(i + 1).equals("O]")) {
						String s = toks.get(i++).substring(1); // [s]: index of section s
						keys.add(c -> c.loops("section").get(s) instanceof Map<?, ?> m ? m.get("index") : s);
					} else
						keys.add(or());
					expect("O]", "']'");
				} else
					break;
			}
			return c -> {
				Object v = c.get(name);
				for (Expr k : keys)
					v = property(v, k.eval(c));
				return v;
			};
		}

		private Expr modifier(Expr e, String name) throws TemplateException {
			List<Expr> a = new ArrayList<Expr>();
			while (eat("O:"))
				a.add(value(false));
			Expr arg = a.isEmpty() ? new Const("") : a.get(0);
			switch (name) {
			case "default":
				return c -> {
					Object v = e.eval(c);
					return v == null || "".equals(v) ? arg.eval(c) : v;
				};
			case "cat":
				return c -> str(e.eval(c)) + str(arg.eval(c));
			case "count":
				return c -> size(e.eval(c));
			case "escape":
				Object type = a.isEmpty() ? "html" : arg instanceof Const k ? k.value() : null;
				if ("html".equals(type) || "javascript".equals(type))
					return c -> escape(str(e.eval(c)), "javascript".equals(type));
				throw error("|escape takes only \"html\" or \"javascript\"", at);
			default:
				throw error("unknown modifier |" + name, at);
			}
		}
	}

	// ---------------- values ----------------

	private static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	private static Number num(Object o) {
		if (o instanceof Number n)
			return n;
		if (o instanceof String s && !s.isEmpty())
			try {
				return new BigDecimal(s);
			} catch (NumberFormatException e) {
				return null;
			}
		return null;
	}

	/** Numbers compare by value when both sides are numeric, anything else as text (null as ""). */
	private static int compare(Object a, Object b) {
		Number x = num(a), y = num(b);
		if (x != null && y != null)
			return Double.compare(x.doubleValue(), y.doubleValue());
		return str(a).compareTo(str(b));
	}

	/** False for null, false, 0, "", "0" and an empty collection, map or array. */
	private static boolean truth(Object o) {
		if (o == null)
			return false;
		if (o instanceof Boolean b)
			return b;
		if (o instanceof Number n)
			return n.doubleValue() != 0;
		if (o instanceof String s)
			return !s.isEmpty() && !s.equals("0");
		if (o instanceof Collection<?> || o instanceof Map<?, ?> || o.getClass().isArray())
			return size(o) > 0;
		return true;
	}

	/** Length of a collection, map or array, or the value of a number (a section loop count). */
	private static int size(Object o) {
		if (o instanceof Collection<?> c)
			return c.size();
		if (o instanceof Map<?, ?> m)
			return m.size();
		if (o != null && o.getClass().isArray())
			return Array.getLength(o);
		Number n = num(o);
		return n == null ? 0 : n.intValue();
	}

	/** The {key, value} pairs a foreach walks. */
	private static List<Object[]> items(Object o) {
		List<Object[]> r = new ArrayList<Object[]>();
		if (o instanceof Map<?, ?> m)
			for (Map.Entry<?, ?> e : m.entrySet())
				r.add(new Object[] { e.getKey(), e.getValue() });
		else if (o instanceof Iterable<?> it)
			for (Object v : it)
				r.add(new Object[] { r.size(), v });
		else if (o != null && o.getClass().isArray())
			for (int i = 0; i < Array.getLength(o); i++)
				r.add(new Object[] { i, Array.get(o, i) });
		return r;
	}

	/** o.k: Map.get, a List or array index, or the bean getter getK()/isK(); null when there is none. */
	private static Object property(Object o, Object k) throws TemplateException {
		if (o == null || k == null)
			return null;
		if (o instanceof Map<?, ?> m) {
			Object v = m.get(k);
			return v != null || k instanceof String ? v : m.get(String.valueOf(k));
		}
		Number n = num(k);
		if (n != null && (o instanceof List<?> || o.getClass().isArray())) {
			int i = n.intValue();
			if (i < 0 || i >= size(o))
				return null;
			return o instanceof List<?> l ? l.get(i) : Array.get(o, i);
		}
		String p = String.valueOf(k);
		if (p.isEmpty())
			return null;
		String cap = Character.toUpperCase(p.charAt(0)) + p.substring(1);
		for (String g : new String[] { "get" + cap, "is" + cap }) {
			Method getter;
			try {
				getter = o.getClass().getMethod(g);
			} catch (NoSuchMethodException e) {
				continue;
			}
			try {
				getter.setAccessible(true); // public getter of a non-public class
			} catch (RuntimeException e) {
				// not allowed: invoke as it is
			}
			try {
				return getter.invoke(o);
			} catch (ReflectiveOperationException e) {
				Throwable t = e.getCause() == null ? e : e.getCause();
				throw new TemplateException("cannot read " + p + " of " + o.getClass().getName() + ": " + t, t);
			}
		}
		return null;
	}

	private static String escape(String s, boolean js) {
		if (js)
			return s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("\n", "\\n")
					.replace("\r", "\\r").replace("/", "\\/");
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#039;");
	}
}
