/*
 * Holds one static JDBC connection, created on first use from Config properties and shared by all
 * callers. update and select run their statements while synchronized on that connection, so
 * statements from different threads do not interleave on it. select converts each non-null column
 * value with Chinese.fromDatabase and returns null when no rows match.
 */
package com.DB;

import com.Util.Chinese;
import com.Util.Config;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * 数据库操作的基本类，共用一个静态连接.
 */
public class DBAccess {

    /**
     * The constructor also sets "Oracle", so getConnection reads Driver, Url, User and Password
     * from Config and uses the three-argument DriverManager call.
     */
    static String dataBaseType = "Oracle";
    static String driver;
    static String url;
    static String user;
    static String pwd;
    
    private static Connection conn = null;

    public DBAccess() {
    	
    	dataBaseType="Oracle";
    }

    /**
     * The class lock keeps two threads from both creating the connection. If the connection fails,
     * the error is printed and null is returned; conn stays null, so the next call tries again.
     */
    public static synchronized Connection getConnection() {
        if (conn == null) {
            if ("Oracle".equals(dataBaseType)) {
                driver = Config.getProps().getProperty("Driver");
                url = Config.getProps().getProperty("Url");
                user = Config.getProps().getProperty("User");
                pwd = Config.getProps().getProperty("Password");
            }
            try {
                // Loads the driver class so DriverManager can find it; a missing class is only
                // printed, and the connect attempt that follows then fails.
                Class.forName(driver);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            try {
                if ("Oracle".equals(dataBaseType)) {
                    conn = DriverManager.getConnection(url, user, pwd);
                } else {
                    conn = DriverManager.getConnection(url + ";user=" + user + ";password=" + pwd);
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return conn;

    }

    /**
     * 支持数据库的插入、修改、删除操作
     */
    public void update(String sql) throws Exception {
        change_Access(sql);
    }

    /**
     * 实现对数据库的插入、修改、删除操作
     * 
     * @param sql String
     * @throws Exception
     */
    private void change_Access(String sql) throws Exception {

        Connection con = null;
        PreparedStatement stmt = null;

        try {
            con = getConnection();
            // Locks the same object as select, because getConnection returns the static conn.
            synchronized(con) {
                stmt = con.prepareStatement(sql);
                stmt.executeUpdate();
            }
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 实现对数据库的查询操作
     * 
     * @param sql
     *            String
     * @return 结果行，无结果时为null
     * @throws Exception
     */
    public Vector<Vector<String>> select(String sql) throws Exception {

        Vector<Vector<String>> rows = new Vector<Vector<String>>();
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            con = getConnection();
            synchronized(conn) {
                stmt = con.prepareStatement(sql);
                rs = stmt.executeQuery();

                while (rs.next()) {
                    Vector<String> line = new Vector<String>();

                    // JDBC columns are numbered from 1, hence getString(i + 1).
                    int lineNum = rs.getMetaData().getColumnCount();
                    for (int i = 0; i < lineNum; i++) {
                        String value = rs.getString(i + 1);
                        if (value != null) {
                            line.addElement(Chinese.fromDatabase(value));
                        } else {
                            // Null values are stored as null entries so column positions stay
                            // aligned across rows.
                            line.addElement(null);
                        }
                    }
                    rows.addElement(line);
                }
            }
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
            }
        }
        // An empty result gives null rather than an empty Vector, so callers must check for null.
        if (rows.size() == 0) {
            return null;
        } else {
            return rows;
        }
    }

}
