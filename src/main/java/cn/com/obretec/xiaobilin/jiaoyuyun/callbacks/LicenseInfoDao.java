/*
 * Data access for LicenseInfo; its table uses licenceSeq as a text primary key.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.service.db.base.BaseDao;

public class LicenseInfoDao extends BaseDao<LicenseInfo ,Long>{

	 
	@Override
	protected String createTable() {
		// IF NOT EXISTS lets this run on every start without failing.
		return new StringBuilder()
		.append("create table if not exists  tb_license_info (")
		.append("licenceSeq  TEXT PRIMARY KEY,")
		.append("result     TEXT")
		.append(" );")
		.toString();
	}
}
