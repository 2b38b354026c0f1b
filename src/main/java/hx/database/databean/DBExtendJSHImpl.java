package hx.database.databean;

import hx.common.Exception.DBException;
import hx.database.dbinterface.IDBExtend;
import hx.database.dbinterface.IDataExecute;
import hx.util.UUIDGenerator;

import java.sql.Connection;
import java.util.Date;

/**
 * 程序的辅助接口，记录人员手机号码的变动
 *
 */
public class DBExtendJSHImpl implements IDBExtend {
	/**
	 * FLAG values written to SMS_CHANGE to record how a person's mobile number changed.
	 */
	private static final String FLAG_CREATE = "1";	// 新增
	private static final String FLAG_STORE = "2";	//修改
	private static final String FLAG_REMOVE = "3";//删除
	private static final String PERSON_ENTITYNAME = "PUB_PERSON";
	
	
	
	
	/**
	 * 批量新增辅助
	 * @param conn
	 * @param dataList
	 * @return
	 * @throws DBException
	 */
	public boolean batchCreate(Connection conn, DataList dataList)throws DBException {
		if(dataList != null) {
			int len = dataList.size();
			if(len > 0) {
				Data d = dataList.getData(0);
				String entityName = d.getEntityName();
				// Only the first row's entity name is checked; the whole list is treated as
				// PUB_PERSON rows if it matches.
				if(PERSON_ENTITYNAME.equals(entityName)) {
					// 如果是人员信息
					String uid;
					Data oldData, tmpData;
					IDataExecute ide = DataBaseFactory.getDataBase(conn);
					DataList dl = new DataList();
					for(int i = 0; i < len; i ++) {
						oldData = dataList.getData(i);
						uid = oldData.getString("PERSON_ID");
						// Assigns the PERSON_ID here and writes it back into the caller's row, so
						// the insert that follows uses the same id as the change record.
						if( uid == null) {
							uid = UUIDGenerator.getUUID();
							oldData.addData("PERSON_ID", uid);
						} 
						tmpData = createChangeData(uid, 
								oldData.getString("CNAME", ""), "", oldData.getString("MOBILE", ""), 
								FLAG_CREATE);
						if(tmpData != null)
							dl.add(tmpData);
					}
					if(dl.size() > 0) {
						// 批量新增短信修改
						ide.batchCreate(dl);
					}
					return true;
				}
			}
		}
		return true;
	}

	
	/**
	 * 创建SMS_CHANGE的Data
	 * @param uid  ID
	 * @param cname  名称
	 * @param oldMobile  旧手机
	 * @param newMobile  新手机
	 * @param type  类型
	 * @return  Data  如果不需要插入库表，返回null
	 * @throws DBException 异常
	 */
	public Data createChangeData(String uid, String cname, String oldMobile, String newMobile, String type) throws DBException {
		// The passed type is only a default. It is overridden to create (old number empty), remove
		// (new number empty) or store; it is kept only when both numbers are empty, and that case
		// already returned null above. Both numbers must be non-null.
		if(newMobile.equals(oldMobile)) {
			return null ;
		} else if("".equals(oldMobile)) {
			if(!"".equals(newMobile))
				type = FLAG_CREATE;
		} else if("".equals(newMobile)) {
			type = FLAG_REMOVE;
		} else {
			type = FLAG_STORE;
		}
		// 进行插入
		Data d = new Data();
		d.setEntityName("SMS_CHANGE");
		d.setPrimaryKey("ID");
		d.addData("UUID", uid);
		d.addData("CNAME", cname);
		d.addData("OLDTEL", oldMobile);
		d.addData("NEWTEL", newMobile);
		d.addData("EDITTIME", new Date());
		d.addData("FLAG", type);
		return d;
	}
	/**
	 * 
	 * @param conn   数据库连接
	 * @param dataList  DataList
	 * @param isCreate  是否新增
	 * @return 是否成功
	 * @throws DBException  异常
	 */
	public boolean batchStore(Connection conn, DataList dataList,boolean isCreate) throws DBException {
		if(dataList != null) {
			int len = dataList.size();
			if(len > 0) {
				Data d = dataList.getData(0);
				String entityName = d.getEntityName();
				if(PERSON_ENTITYNAME.equals(entityName)) {
					// 如果是人员信息
					String uid;
					Data data ;
					Data oldData, tmpData;
					String oldMobile ;
					IDataExecute ide = DataBaseFactory.getDataBase(conn);
					DataList dl = new DataList();
					for(int i = 0; i < len; i ++) {
						oldData = dataList.getData(i);
						data = new Data();
						uid = oldData.getString("PERSON_ID");
						if( uid == null) {
							uid = UUIDGenerator.getUUID();
							oldData.addData("PERSON_ID", uid);
						} 
						data.setEntityName(PERSON_ENTITYNAME);
						data.add("PERSON_ID", uid, true);
						// Reads the stored row to get the old number; if there is no row, the old
						// number is treated as empty and the change becomes a create.
						data = ide.findByPrimaryKey(data);
						oldMobile = "";
						if(data != null) {
							oldMobile = data.getString("MOBILE", "");
						} 
						tmpData = createChangeData(uid, 
								oldData.getString("CNAME", ""), oldMobile, oldData.getString("MOBILE", ""), 
								FLAG_STORE);
						
						if(tmpData != null)
							dl.add(tmpData);
					}
					if(dl.size() > 0) {
						// 批量新增短信修改
						ide.batchCreate(dl);
					}
					return true;
				}
			}
		}
		return true;
	}

	/**
	 * 新增
	 * @param conn  数据库连接
	 * @param data  Data
	 * @return  是否成功
	 * @throws DBException 异常
	 */
	public boolean create(Connection conn, Data data) throws DBException {
		if(data != null) {
			String entityName = data.getEntityName();
			if(PERSON_ENTITYNAME.equals(entityName)) {
				// 如果是人员信息
				String mobile = data.getString("MOBILE", "");
				// A person created without a mobile number produces no change record.
				if("".equals(mobile))
					// 如果手机号码为空,直接结束,不做任何记录
					return true; 
				String uid = data.getString("PERSON_ID");
				if( uid == null) {
					uid = UUIDGenerator.getUUID();
					data.addData("PERSON_ID", uid);
				} 
				Data nData = createChangeData(uid, data.getString("CNAME", ""), "", mobile, FLAG_CREATE);
				if(nData != null) {
					nData.setConnection(conn);
					nData.create();
				}
			}
		} 
		return true;
	}

	/**
	 * 批量删除
	 * @param conn  链接
	 * @param dataList  DataList
	 * @return 是否成功
	 * @throws DBException
	 */
	public boolean remove(Connection conn, DataList dataList) throws DBException{
		if(dataList != null) {
			int len = dataList.size();
			if(len > 0) {
				Data d = dataList.getData(0);
				String entityName = d.getEntityName();
				if(PERSON_ENTITYNAME.equals(entityName)) {
					// 如果是人员信息
					String uid;
					Data data ;
					Data oldData, tmpData;
					String oldMobile ;
					IDataExecute ide = DataBaseFactory.getDataBase(conn);
					DataList dl = new DataList();
					for(int i = 0; i < len; i ++) {
						oldData = dataList.getData(i);
						data = new Data();
						uid = oldData.getString("PERSON_ID");
						if( uid == null) {
							// A row without an id deletes nothing and gets no change record.
							continue;
						} 
						data.setEntityName(PERSON_ENTITYNAME);
						data.add("PERSON_ID", uid, true);
						data = ide.findByPrimaryKey(data);
						oldMobile = "";
						if(data != null) {
							oldMobile = data.getString("MOBILE", "");
						} 
						tmpData = createChangeData(uid, 
								oldData.getString("CNAME", ""), oldMobile, "", 
								FLAG_REMOVE);
						if(tmpData != null)
							dl.add(tmpData);
					}
					if(dl.size() > 0) { 
						// 批量新增短信修改
						ide.batchCreate(dl);
					}
					return true;
				}
			}
		}
		return true;
	}

	/**
	 * 按条件删除，此处不做处理
	 * @param conn   数据库连接
	 * @param entityName entity
	 * @param where 额外条件
	 * @return 是否成功
	 * @throws DBException
	 */
	public boolean remove(Connection conn, String entityName, String where) throws DBException {
		return true;
	}
	
	
	/**
	 * 删除
	 * @param conn  数据库连接
	 * @param entityName Entity 
	 * @param key  键
	 * @param inValue  值
	 * @return 是否成功
	 * @throws DBException 异常

	 */
	public boolean remove(Connection conn,String entityName,String key,String...inValue) throws DBException{
		return true;
	}

	/**
	 * 删除Entity的所有row
	 * @param conn   数据库连接
	 * @param entityName entity 
	 * @return 是否成功
	 * @throws DBException
	 */
	public boolean removeAll(Connection conn, String entityName) throws DBException {
		return true;
	}

	/**
	 * 
	 * @param conn   数据库连接
	 * @param data   Data
	 * @param isCreate  是否新增
	 * @return 是否成功
	 * @throws DBException  异常

	 */
	public boolean store(Connection conn,Data data ,boolean isCreate ) throws DBException{
		if(data != null) {
			String entityName = data.getEntityName();
			if(PERSON_ENTITYNAME.equals(entityName)) {
				// 如果是人员信息
				IDataExecute ide =DataBaseFactory.getDataBase(conn);
				String mobile = data.getString("MOBILE", "");
				String uid = data.getString("PERSON_ID");
				if( uid == null) {
					uid = UUIDGenerator.getUUID();
					data.addData("PERSON_ID", uid);
				} 
				Data d = new Data();
				d.setEntityName(PERSON_ENTITYNAME);
				d.add("PERSON_ID", uid, true);
				d = ide.findByPrimaryKey(d);
				String oldMobile = "";
				if(d != null) {
					oldMobile = d.getString("MOBILE", "");
				} 
				// Both numbers empty and unchanged numbers record nothing; a cleared number is
				// recorded as a remove.
				if("".equals(mobile) && "".equals(oldMobile))
					// 如果手机号码为空,直接结束,不做任何记录
					return true;
				if(oldMobile.equals(mobile)) {
					return true;
				} else {
					Data nData ;
					if("".equals(mobile)) {
						nData = createChangeData(uid, data.getString("CNAME", ""), oldMobile, mobile, FLAG_REMOVE);
					} else {
						nData = createChangeData(uid, data.getString("CNAME", ""), oldMobile, mobile, FLAG_STORE);
					}
					if(nData != null) {
						nData.setConnection(conn);
						nData.create();
					}
				}
			}
		} 
		return true;
	}

	/**
	 * 传输模式的插入
	 * @param primaryConn   数据库连接
	 * @param data   Data
	 * @return 是否成功
	 * @throws DBException
	 */
	public boolean transportCreate(Connection primaryConn, Data data) throws DBException{
		return true;
	}
	/**
	 * 传输模式的删除
	 * @param primaryConn   数据库连接
	 * @param data   Data
	 * @return 是否成功
	 * @throws DBException
	 */
	public boolean transportRemove(Connection primaryConn, Data data) throws DBException{
		return true;
	}
	/**
	 * 传输模式的修改
	 * @param primaryConn   数据库连接
	 * @param data   Data
	 * @return 是否成功
	 * @throws DBException
	 */
	public boolean transportStore(Connection primaryConn, Data data) throws DBException{
		return true;
	}

	@Override
	public boolean remove(Connection conn, String entityName, String key1,
			String value1, String key2, String... values) throws DBException {
		return false;
	}

	public boolean remove(Connection conn, String entityName, String key1,
			int value1, String key2, String... values) throws DBException {
		return false;
	}
}
