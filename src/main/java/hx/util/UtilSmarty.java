/*
 * Renders a Smarty-style template string with smarty4j against a map of values, creating a new
 * engine and template on each call.
 */
package hx.util;

import java.util.Map;

import org.lilystudio.smarty4j.Context;
import org.lilystudio.smarty4j.Engine;
import org.lilystudio.smarty4j.Template;
import org.lilystudio.smarty4j.TemplateException;
import org.lilystudio.util.StringWriter;

public class UtilSmarty {
	//解析模板
		public static String parse(String templateStr,Map context)throws TemplateException{
			// A null or empty template returns at once and leaves the map untouched.
			if(templateStr == null || "".equals(templateStr)){
				//模板为空时返回空字符串
				return "";
			}
			//模板输出内容
			StringWriter writer = new StringWriter();
			//模板展示引擎
			Engine engine = new Engine();
			//生成模板对象
			Template t = new Template(engine,templateStr);
			Context ctx = new Context();
			// ldelim and rdelim are added so the template can emit literal braces, overwriting any
			// caller entries with those keys.
			context.put("ldelim", "{");//左标
			context.put("rdelim", "}");//右标
			ctx.putAll(context);
			//将参数上下文ctx解析到模板
			t.merge(ctx, writer);
			//写出去
			String reValue = writer.toString();
			//clear 属性对应表
			context.clear();
			// By this point the caller's map has been cleared, including the added delimiters, so
			// it cannot be reused for a second render.
			return reValue;
		}
}
