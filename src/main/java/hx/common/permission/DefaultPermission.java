/*
 * Decides whether the current user may use a function code, from two maps cached in BZ.FUNCTION
 * and loaded through FunHandler on a miss. The "function" map is function code to type. The "role"
 * map is role code to a comma-wrapped list of function codes. A PERMISSION_NONE function passes
 * for anyone. Otherwise LoginUsers must return a user and one of its roles must list the code. An
 * empty code, a cache failure or a missing function map throws a RuntimeException instead of
 * returning false.
 */
package hx.common.permission;

import hx.cache.Cache;
import hx.cache.UtilCache;
import hx.common.Exception.CacheException;
import hx.log.Log;
import hx.log.UtilLog;
import hx.web.login.LoginUsers;
import hx.web.login.SessionUser;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 默认验证类。
 *
 */
public class DefaultPermission implements IFunPermission {

    private static Log log = UtilLog.getLog(DefaultPermission.class.getClass());
    
    public boolean isVerify(String funCode, HttpServletRequest request) {
        Map<String,String> funMap = null;
        Map<String,String> roleMap = null;
        if("".equals(funCode)){
            if(log.isDebug()){
                log.logDebug("未配置功能标识。");
            }
            throw new RuntimeException("未配置功能标识。");
        }
        try {
            Cache cache  = UtilCache.getCache("BZ.FUNCTION");
            Object obj = cache.getObject("function");
            if (obj == null) {
                FunHandler hf = new FunHandler();
                cache.putObject("function", hf.getFunInfo());
            }
            // A database failure inside FunHandler throws a RuntimeException that passes through
            // here, since only CacheException is caught.
            funMap = (Map<String,String>)cache.getObject("function");
            obj = cache.getObject("role");
            if (obj == null) {
                FunHandler hf = new FunHandler();
                cache.putObject("role", hf.getRoleInfo());
            }
            roleMap = (Map<String,String>)cache.getObject("role");
        } catch (CacheException e) {
            throw new RuntimeException("获取功能缓存失败",e);
        }
        
        SessionUser user = LoginUsers.getUser(request);
        if(funMap != null ){
            String funType =  funMap.get(funCode);
            /**
             * 如果此功能不需要权限验证，将显示直接返回true，通过验证
             */
            if(FunConstants.PERMISSION_NONE.equals(funType)){
                if(log.isDebug()){
                    log.logDebug("无需验证权限。" + funCode);
                }
                return true;
            }

            // Reached for every type other than PERMISSION_NONE, including a code absent from
            // funMap whose type is null. Such codes need a logged-in user with a matching role.
            if(user == null){
                if(log.isDebug()){
                    log.logDebug("未获得登录信息，功能验证不通过。"+funCode);
                }
                return false;
            }
            
            if(roleMap != null){
                List<String> roles = user.getRoles();
                int len = roles.size();
                StringBuffer sb = new StringBuffer();
                // Wrapping the code in commas matches whole entries only. Example: code A1 matches
                // ",A1,,B2," but not ",A10,".
                sb.append(",").append(funCode).append(",");
                String fCode = sb.toString();
                for(int i = 0; i < len; i++){
                    String role = roles.get(i);
                    String funs = roleMap.get(role);
                    if(funs != null && funs.indexOf(fCode)>=0){
                        if(log.isDebug()){
                            log.logDebug("功能权限验证通过。"+funCode);
                        }
                        return true;
                    }
                }
                if(log.isDebug()){
                    log.logDebug(user.getUserName() + "用户无此功能权限。"+funCode);
                }
                return false;
            }else{
                // Without a role map no user passes, even though the function map was found.
                return false;
            }
        }
        
        throw new RuntimeException("功能信息未获取，不能进行权限判断");
    }

}
