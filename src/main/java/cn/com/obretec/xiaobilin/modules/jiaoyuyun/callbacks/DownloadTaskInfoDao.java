/*
 * Stores download task rows in t_downloadTask, pairing a taskId with a downloadId and its status.
 * The inherited BaseDao reads and writes are wrapped in overrides that lock on the
 * DownloadTaskInfoDao class, and the helper queries build their SQL or probe record and go through
 * those overrides, so every query, insert, update and delete here is serialized. This lock is
 * separate from the one DownloadInfoDao uses, so the two tables are not guarded together.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.db.base.BaseDao;

import java.util.List;
import java.util.Map;

public class DownloadTaskInfoDao extends BaseDao<DownloadTaskDb, Long> {
	private static final String TAG = DownloadTaskInfoDao.class.getSimpleName();

	@Override
	protected String createTable() {
		// The task rows of DownloadTaskDb; without this BaseDao creates no table for them.
		return "create table if not exists t_downloadTask (id Integer primary key, taskId Integer, "
				+ "downloadId TEXT, downloadStatus TEXT)";
	}

	/**
	 * 查询最大的任务ID，表中无结果时返回1
	 *
	 * @return
	 */
	public Integer getMaxTaskId() {
		StringBuilder taskIdBuilder = new StringBuilder("select max(taskId) as maxTaskId from ");
		taskIdBuilder.append(super.getTableName());

		String sql = taskIdBuilder.toString();

		List<Map<String, Object>> resultList = query(sql, (String[]) null);

		// An empty table still returns one row with a null max, which yields 0; the fallback 1 is
		// reached only when the query returns no rows at all.
		if (!resultList.isEmpty()) {
			Object object = resultList.get(0).get("maxTaskId");
			return object == null ? 0 : Integer.valueOf(object.toString());
		} else {
			LogUtils.d(TAG, "resultList is empty.", Boolean.FALSE);
		}
		return 1;
	}

	public List<DownloadTaskDb> queryByDownloadErrorList() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("select * from ");
		stringBuilder.append(getTableName());
		stringBuilder.append(" where ");

		stringBuilder.append("downloadStatus != ");

		// Keeps rows whose downloadStatus differs from 5; the value is written into the SQL text
		// rather than bound as a parameter.
		stringBuilder.append(5);

		return query(stringBuilder.toString(), null, DownloadTaskDb.class);

	}

	/**
	 * downloadId is stored as text, so the number is matched by its string form; a null argument
	 * becomes the text "null".
	 */
	public List<DownloadTaskDb> queryByDownloadId(Integer downloadId) {
		DownloadTaskDb db = new DownloadTaskDb();
		db.setDownloadId(String.valueOf(downloadId));
		return query(db, DownloadTaskDb.class);
	}

	public List<DownloadTaskDb> queryByTaskId(Integer taskId) {
		DownloadTaskDb db = new DownloadTaskDb();
		db.setTaskId(taskId);
		return query(db, DownloadTaskDb.class);
	}

	@Override
	public int delete(DownloadTaskDb downloadTaskDb) {
		// Locks on the class rather than the instance, so calls through separate DAO instances
		// still serialize.
		synchronized (DownloadTaskInfoDao.class) {
			return super.delete(downloadTaskDb);
		}
	}

	@Override
	public Long insert(DownloadTaskDb downloadTaskDb) {
		synchronized (DownloadTaskInfoDao.class) {
			return super.insert(downloadTaskDb);
		}
	}

	@Override
	public List<DownloadTaskDb> query(DownloadTaskDb downloadTaskDb, Class<DownloadTaskDb> clazz) {
		synchronized (DownloadTaskInfoDao.class) {
			return super.query(downloadTaskDb, clazz);
		}
	}

	@Override
	public List<DownloadTaskDb> query(String sql, String[] tag, Class<DownloadTaskDb> clazz) {
		synchronized (DownloadTaskInfoDao.class) {
			return super.query(sql, tag, clazz);
		}
	}

	@Override
	public Long queryCount(DownloadTaskDb downloadTaskDb) {
		synchronized (DownloadTaskInfoDao.class) {
			return super.queryCount(downloadTaskDb);
		}
	}

	/**
	 * Passes a record holding only the new status and one holding only the downloadId as the
	 * match, through the locked update below.
	 */
	public int update(String downloadId, String errorInfo) {
		DownloadTaskDb newState = new DownloadTaskDb();
		newState.setDownloadStatus(errorInfo);
		DownloadTaskDb preState = new DownloadTaskDb();
		preState.setDownloadId(downloadId);
		return update(newState, preState);
	}

	@Override
	public int update(DownloadTaskDb newData, DownloadTaskDb preData) {
		synchronized (DownloadTaskInfoDao.class) {
			return super.update(newData, preData);
		}
	}

	@Override
	public List<Map<String, Object>> query(String sql, String[] downloadStatus) {
		synchronized (DownloadTaskInfoDao.class) {
			return super.query(sql, downloadStatus);
		}
	}
}
