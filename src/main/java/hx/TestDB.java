/*
 * Exercises the database bean API against the test table. main gets a connection from the
 * connection manager and passes it to the query routine, which reads each row and prints its
 * columns. The insert and delete routines build a Data bean bound to that connection, set the
 * entity name and primary key, add column values, then call create or remove. Each routine catches
 * its own exceptions and prints the stack trace instead of passing them on.
 */
package hx;

import hx.common.Exception.DBException;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.database.manager.ConnectionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

/**数据库操作类测试
 */
public class TestDB {

	public static void main(String[] args) {
		Connection conn = null;
		try {
			// If no connection can be obtained, the DBException handler below runs and the query
			// is skipped.
			conn = ConnectionManager.getConnection();
			queryData(conn);
		} catch (DBException e) {
			e.printStackTrace();
		}
	}
	/**往数据库插入数据
	 */
	private static void saveData(Connection conn)
	{
		Data data = new Data(conn);
		data.setEntityName("BZ_TEST");
		// STU_NAME is the key column; delData sets the same key to choose the row to remove.
		data.setPrimaryKey("STU_NAME");
		data.add("STU_NAME", "student_a");
		data.add("AGE", 26);
		data.add("WEIGHT", "45.56");
		data.add("intro", "aaaa");
		// If the image file is missing or unreadable, the exception is printed and the row is
		// still created without HEAD_PIC.
		try {
			//测试保存图片
			File file = new File("d:/test.jpg");	
			InputStream input = new FileInputStream(file);
			byte[] byt = new byte[input.available()];
			input.read(byt);
			data.add("HEAD_PIC",byt);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		data.add("CREATE_TIME", new Date());
		data.add("GRAD_TIME", new Date());
		
		try {
			data.create();
		} catch (DBException e) {
			e.printStackTrace();
		}
		System.out.println("插入数据操作结束！");
	}
	
	
	/**查询结果集
	 */
	private static void queryData(Connection conn)
	{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);

		String sql = "select * from bz_test";
		try {
			DataList resultList = ide.find(sql);
			// Rows are read by index from 0 to size()-1. Column names are passed in mixed case
			// here, such as age and create_time, while saveData writes AGE and CREATE_TIME.
			for(int i=0; i<resultList.size(); i++){
				Data data = resultList.getData(i);
				
				String stuName = data.getString("STU_NAME");
				int age = data.getInt("age");
				Double weight = data.getDouble("WEIGHT");
				
				byte[] img = data.getBlob("HEAD_PIC");
				String createTime = data.getDateTime("create_time");
				
				String intro = data.getString("intro");

				System.out.println("stuName="+stuName);
				System.out.println("age="+age);
				System.out.println("weight="+weight);
				System.out.println("createTime="+createTime);
				System.out.println("intro="+intro);
				
				// Each row's image goes to its own file named by row index, so row 2 is written to
				// d:/student_b2.jpg.
				File file = new File("d:/student_b"+i+".jpg");
				OutputStream outStream = new FileOutputStream(file);    
	            outStream.write(img, 0, img.length);
			}
			
		} catch (DBException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**删除数据
	 */
	private static void delData(Connection conn)
	{
		Data data = new Data(conn);
		data.setEntityName("BZ_TEST");
		data.setPrimaryKey("STU_NAME");
		data.add("STU_NAME", "student_b");
		try {
			data.remove();
		} catch (DBException e) {
			e.printStackTrace();
		}
		System.out.println("删除数据操作结束！");
	}	
	

	/**读取文件的全部字节
	* @param filePath
	* @return
	*/
	private static byte[] getBytes(String filePath){
	        byte[] buffer = null;
	        try {
	            File file = new File(filePath);
	            FileInputStream fis = new FileInputStream(file);
	            // Reads in 1000-byte chunks: a 2500-byte file takes reads of 1000, 1000 and 500
	            // bytes, then read returns -1 and the loop ends.
	            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
	            byte[] b = new byte[1000];
	            int n;
	            while ((n = fis.read(b)) != -1) {
	                bos.write(b, 0, n);
	            }
	            fis.close();
	            bos.close();
	            buffer = bos.toByteArray();
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	       }
	       // Returns null when the file cannot be opened or read, because buffer is only assigned
	       // after the loop finishes.
	       return buffer;
	}

}
