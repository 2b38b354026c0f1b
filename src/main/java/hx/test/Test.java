/*
 * Runs UtilFileEncode.convertGBK2UTF8 on five SQL files, given as paths relative to the working
 * directory.
 */
package hx.test;

import hx.util.UtilFileEncode;

import java.io.File;

public class Test {
	
	public static void main(String[] args){
		UtilFileEncode.convertGBK2UTF8(new File("mysql/1_create1.sql"));
		UtilFileEncode.convertGBK2UTF8(new File("mysql/1_create2.sql"));
		UtilFileEncode.convertGBK2UTF8(new File("mysql/3_create1.sql"));
		UtilFileEncode.convertGBK2UTF8(new File("mysql/3_create2.sql"));
		UtilFileEncode.convertGBK2UTF8(new File("mysql/2_init_data.sql"));
	}
}
