package com.obbemex.webframework.user.handler;

import hx.common.Exception.DBException;
import hx.database.databean.Data;

/**<p>用户管理三个工具方法的处理类，系统功能抽象，后续调整，扩展统一在这里处理</p>
 * <li> 如：addUser 目前只是专注于新增用户这一块业务操作，如果添加以前，或是以后需要更新其他的东西，只要方法扩展就好了。这也是方便扩展的地方
 */
public class UserHandler {

	/**新增
	 * @param userData
	 * @return
	 * @throws DBException
	 */
	public Data addUser(Data userData) throws DBException{
		// Returns the argument unchanged and writes nothing, so callers get back the same Data
		// they passed in.
		return userData;
	}
	
	/**更新
	 * @param userData
	 * @return
	 * @throws DBException
	 */
	public Data editUser(Data userData) throws DBException{
		return userData;
		
	}
	
	/**删除
	 * @param uuid
	 * @return
	 * @throws DBException
	 */
	public boolean remove(String uuid) throws DBException{
		// Always reports false, whatever uuid is given.
		return false;
	}
}
