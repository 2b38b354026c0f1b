/*
 * Ends the caller's connection transaction by commit or rollback and restores the auto-commit mode
 * it had beforehand. getInstance records that mode and turns auto-commit off. commit keeps the
 * connection open. rollback always closes it afterwards.
 */
package hx.database.transaction;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 生成事务类.
 * <p>
 * 关闭连接的自动提交,在提交或回滚后恢复原来的提交模式.
 */

public class DBTransaction {
    private Connection conn = null;
    /**
     * Holds the connection's auto-commit mode from before the transaction. getInstance overwrites
     * this default.
     */
    private boolean commit = true;
    /**
     * 获取数据库事务实例
     * @param conn Connection Connection
     * @return DBTransaction 返回数据库事务实例
     *
     * @exception SQLException
     */
    public static DBTransaction getInstance(Connection conn) throws
            SQLException {
        DBTransaction dt = new DBTransaction();
        dt.setCommit(conn.getAutoCommit());
        dt.setConn(conn);
        // Auto-commit is switched off only if it was on. If it was already off it stays off, and
        // restoring later sets it back to false.
        if(dt.commit){
            conn.setAutoCommit(false);
        }
        return dt;
    }
    /**
     * 提交
     * @exception SQLException
     */
    public void commit() throws SQLException {
        if(conn != null){
            conn.commit();
            setAutoCommit();
        }
    }
    /**
     * 回滚并关闭连接
     * @exception SQLException
     */
    public void rollback() throws SQLException{
        if(conn != null){
            try {
                conn.rollback();
                setAutoCommit();
            } finally {
                // Runs in finally, so the connection is closed even when the rollback or the
                // restore throws.
                conn.close();
            }
        }
    }
    /**
     * 恢复原来的提交模式
     * @exception SQLException
     */
    public void setAutoCommit() throws SQLException{
        conn.setAutoCommit(commit);
    }

    private void setConn(Connection conn) {
        this.conn = conn;
    }

    private void setCommit(boolean commit) {
        this.commit = commit;
    }
}
