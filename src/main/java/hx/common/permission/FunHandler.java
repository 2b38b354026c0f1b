/*
 * Loads the permission maps that DefaultPermission caches. Each method runs the statement returned
 * by getSql for its name on the breeze connection, and closes the connection before building its
 * result. getFunInfo maps FUN_NAME to FUN_TYPE. getRoleInfo groups FUN_CODE rows by ROLE_CODE into
 * one string per role. A DBException becomes a RuntimeException, so callers get either a map or an
 * exception.
 */
package hx.common.permission;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.database.manager.ConnectionManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能权限处理
 *
 */
public class FunHandler extends BaseHandler{

    public Map<String,String> getFunInfo(){
        Map<String,String> map = new HashMap<String,String>();
        String sql = this.getSql("getFunInfo");
        Connection conn = null;
        DataList dl = null;
        try {
            conn = ConnectionManager.getConnection("breeze");
            IDataExecute ide = DataBaseFactory.getDataBase(conn);
            dl = ide.find(sql);
        } catch (DBException e) {
            throw new RuntimeException("查询功能信息失败",e);
        }finally{
            try {
                conn.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if(dl != null){
            int len = dl.size();
            Data d = null;
            for(int i = 0; i < len; i++){
                d = dl.getData(i);
                // DefaultPermission looks this map up by the function code it receives, so
                // FUN_NAME must hold those codes. A repeated FUN_NAME keeps the last row's type.
                map.put(d.getString("FUN_NAME"), d.getString("FUN_TYPE"));
            }
            return map;
        }
        return map;
    }
    
    public Map<String,String> getRoleInfo(){
        Map<String,String> map = new HashMap<String,String>();
        Map<String,StringBuffer> mapb = new HashMap<String,StringBuffer>();
        String sql = this.getSql("getRoleInfo");
        Connection conn = null;
        DataList dl = null;
        try {
            conn = ConnectionManager.getConnection("breeze");
            IDataExecute ide = DataBaseFactory.getDataBase(conn);
            dl = ide.find(sql);
        } catch (DBException e) {
            throw new RuntimeException("查询功能信息失败",e);
        }finally{
            try {
                conn.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if(dl != null){
            int len = dl.size();
            for(int i = 0; i < len; i++){
                Data d = dl.getData(i);
                String roleCode = d.getString("ROLE_CODE");
                String funCode = d.getString("FUN_CODE");
                // One builder per role accumulates across rows. Example: rows (R1,A), (R1,B),
                // (R2,A) give R1 -> ",A,,B," and R2 -> ",A,".
                StringBuffer sb = mapb.get(roleCode); 
                if(sb == null){
                    sb = new StringBuffer();
                }
                sb.append(",").append(funCode).append(",");
                // Putting back an existing builder changes nothing. The put matters only when a
                // new builder was just created.
                mapb.put(roleCode, sb);
            }
        }
        // Builders become Strings, so the cached map holds plain String values, as
        // DefaultPermission's cast expects.
        for(String key:mapb.keySet()){
            map.put(key, mapb.get(key).toString());
        }
        return map;
        
    }
    
}
