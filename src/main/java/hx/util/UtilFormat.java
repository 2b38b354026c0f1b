/*
 * Builds SQL text from a template with MessageFormat placeholders and optional blocks. prepareSql
 * first walks the arguments in order and uses pareSql to drop or keep each {$n}...{/$n} block,
 * depending on whether argument n is null. It then escapes single quotes in string arguments and
 * formats the result through format. format doubles the template's quotes so that MessageFormat
 * prints them literally.
 */
package hx.util;

import java.text.MessageFormat;

/**
 * 字符串格式化及SQL预处理
 * 
 */
public class UtilFormat {
	
	public static String format(String pattern,Object ... replace){
		//带入参数,根据'{}'位置替换
		return MessageFormat.format(escape(pattern),replace);
	}
	private static String escape(String str){
		//把字符串中的【'】【单引号】前面补上一个【'】【单引号】   (例)字符串原值为->It's a book.          处理后->It''s a book.
		if(str != null && str.indexOf('\'') >= 0 ){//判断是否包含【'】【单引号】
			int length = str.length();
			StringBuffer sb = new StringBuffer(length);
			char ch;
			for(int i = 0;i < length;i++){
				ch = str.charAt(i);
				if(ch == '\''){//判断该字符是否是【'】【单引号】
					sb.append('\'');
				}
				sb.append(ch);
			}
			return sb.toString();
		}
		return str;
	}
	/**
	 * 解析字符串sql  {$0}{/$0} 中的字符串
	 * @param sql 处理的SQL
	 * @param o	  输入的值
	 * @param index 下标
	 * @return sql
	 */
	private static String pareSql(String sql,Object o,int index){
		// For a null value, every block from {$n} to its {/$n} is cut out, text included; for
		// example "a{$0} b={0}{/$0} c" becomes "a c".
		if(o == null){
			String tag = new StringBuilder("{$").append(index).append("}").toString();
			int indexTag = sql.indexOf(tag);
			if(indexTag >= 0){
				String tagEnd = new StringBuilder("{/$").append(index).append("}").toString();
				String temp = sql.substring(0,indexTag);
				indexTag = sql.indexOf(tagEnd) + tagEnd.length();
				sql = sql.substring(indexTag);
				sql = new StringBuilder(temp).append(sql).toString();
				// Recursion repeats until no opening tag for this index remains, so repeated
				// blocks with the same index are each handled.
				sql = pareSql(sql, o, index);
			}
		}else{
			// For a non-null value, only the two tags are removed and the enclosed text stays, so
			// the same input becomes "a b={0} c".
			String tag = new StringBuilder("{$").append(index).append("}").toString();
			int indexTag = sql.indexOf(tag);
			if(indexTag >= 0){
				String tagEnd = new StringBuilder("{/$").append(index).append("}").toString();
				String temp = sql.substring(0,indexTag);
				sql = new StringBuilder(temp).append(sql.substring(indexTag + tag.length())).toString();
				indexTag = sql.indexOf(tagEnd);
				temp = sql.substring(0,indexTag);
				sql = new StringBuilder(temp).append(sql.substring(indexTag + tagEnd.length())).toString();
				sql = pareSql(sql,o,index);
			}
		}
		return sql;
	}
	/**
	 * sql预处理
	 * @param sql
	 * @param replace
	 * @return
	 */
	public static String prepareSql(String sql,Object... replace){
		//start 记录开始时间
		long Start = UtilDateTime.countStart("sql处理");
		//根据{$[0...]}{/$[0...]}截取值,值为null时将整段截取
		int index = 0;
		// Argument n governs only the blocks tagged with index n.
		for(Object o : replace){//遍历
			sql = pareSql(sql,o,index);//解析sql中的{$n}{/$n}
			index ++;
		}
		//End 记录结束时间
		UtilDateTime.countEnd("sql处理", Start);
		//字符串值中的【'】【单引号】补上一个【'】【单引号】；数字原样写出（不带千位分隔符，如1000而不是1,000）
		Object[] values = new Object[replace.length];
		for(int i = 0;i < replace.length;i++){
			// MessageFormat does not parse arguments, so a string It's arrives as It''s, the SQL
			// form of a quote. The template's own quotes around {0} were doubled by format and
			// print as single quotes.
			values[i] = replace[i] instanceof String ? escape((String)replace[i]) : replace[i] instanceof Number ? replace[i].toString() : replace[i];
		}
		//替换占位符,带入值
		return format(sql, values);
	}
	
}
