/*
 * Supplies the SQL that BaseDao runs to create the t_user table, which stores User records keyed
 * by a Long id type.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.zalbera.service.db.base.BaseDao;

public class UserDao extends BaseDao<User, Long> {
    @Override
    protected String createTable() {
        // Every column is TEXT, including age and flag-like fields, so values are stored and read
        // back as strings.
        StringBuffer buffer = new StringBuffer();

        // Because of "if not exists", running this against a database that already has t_user
        // leaves the existing table and its rows unchanged.
        buffer.append("create table if not exists t_user (");
        // userId is the primary key, so a second row with the same userId is rejected by SQLite.
        buffer.append("userId               TEXT\tprimary key,");
        buffer.append("userName             TEXT,");
        buffer.append("userType             TEXT,");
        buffer.append("loginName            TEXT,");
        buffer.append("password             TEXT,");
        buffer.append("userAge              TEXT,");
        buffer.append("deviceId             TEXT,");
        buffer.append("regCode              TEXT,");
        buffer.append("isDefault            TEXT,");
        buffer.append("hasLogined           TEXT,");
        buffer.append("classId              TEXT,");
        buffer.append("className            TEXT,");
        buffer.append("portraitUrl          TEXT,");
        buffer.append("schoolId             TEXT,");
        buffer.append("encryptedUserId      TEXT,");
        buffer.append("schoolName           TEXT);");

        return buffer.toString();
    }
}
