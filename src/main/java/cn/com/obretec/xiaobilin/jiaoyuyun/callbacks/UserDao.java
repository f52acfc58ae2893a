/*
 * Holds the User row table for BaseDao. createTable returns the CREATE statement for t_user, in
 * which every column is TEXT and userId is the primary key. Because of "if not exists", running
 * the statement again on a database that already has the table does nothing.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.service.db.base.BaseDao;

public class UserDao extends BaseDao<User, Long>{

	@Override
	protected String createTable() {
		StringBuilder sql = new StringBuilder();

		sql.append("create table if not exists t_user (")
				.append("userId               TEXT\tprimary key,")
				.append("userName             TEXT,")
				.append("userType             TEXT,")
				.append("loginName            TEXT,")
				.append("password             TEXT,")
				.append("userAge              TEXT,")
				.append("deviceId             TEXT,")
				.append("regCode              TEXT,")
				.append("isDefault            TEXT,")
				.append("hasLogined           TEXT,")
				.append("classId              TEXT,")
				.append("className            TEXT,")
				.append("portraitUrl          TEXT,")
				.append("schoolId             TEXT,")
				.append("encryptedUserId      TEXT,")
				.append("schoolName           TEXT);");
		return sql.toString();
	}

}
