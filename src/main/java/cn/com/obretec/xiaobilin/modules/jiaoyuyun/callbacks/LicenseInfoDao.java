/*
 * Data access for LicenseInfo rows; it supplies SQL that creates tb_license_info if missing, keyed
 * by licenceSeq as text.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.zalbera.service.db.base.BaseDao;

public class LicenseInfoDao extends BaseDao<LicenseInfo, Long> {

	@Override
	protected String createTable() {
		StringBuilder createSQL = new StringBuilder();
		createSQL.append("create table if not exists  tb_license_info (")
		.append("licenceSeq  TEXT PRIMARY KEY,").append("result     TEXT")
		.append(" );");
		return createSQL.toString();
	}

}
