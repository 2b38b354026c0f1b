package hx.common.permission;

import javax.servlet.http.HttpServletRequest;

/**
 * 功能验证权限接口类，在此接口实现功能权限验证
 *
 */
public interface IFunPermission {
    /**
     * 验证功能
     * @param funCode 验证功能的标识码
     * @param request http请求上下文
     * @return true表示通过，false标识未通过
     */
    public boolean isVerify(String funCode,HttpServletRequest request);
}
