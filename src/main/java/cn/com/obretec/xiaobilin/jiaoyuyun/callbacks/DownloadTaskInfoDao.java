/*
 * Reads and writes DownloadTaskDb rows through BaseDao. The inherited insert, delete, update and
 * query methods are overridden to run inside a lock on DownloadTaskInfoDao.class, so all instances
 * share one lock for those calls. The helper methods build an entity with a single field set as
 * the where argument, or run raw SQL, and go through these locked overrides.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.service.db.base.BaseDao;
import com.zalbera.service.log.Logger;

import java.util.List;
import java.util.Map;

public class DownloadTaskInfoDao extends BaseDao<DownloadTaskDb, Long>
{
    private static final String logTag = DownloadTaskInfoDao.class.getSimpleName();

    @SuppressWarnings("boxing")
    public Integer getMaxTaskId()
    {
        // Returns the current largest taskId, not the next one; an empty table yields 0 because
        // max() returns one row with NULL.
        Integer taskId = 0;
        String sql = "select max(taskId) as maxTaskId from " + super.getTableName();
        List<Map<String, Object>> listResult = this.query(sql, (String[]) null);
        if (!listResult.isEmpty())
        {
            Object value = (listResult.get(0).get("maxTaskId"));
            taskId = value == null ? 0 : Integer.valueOf(value.toString());
        }
        else
        {
            Logger.d(logTag, "resultList is empty.", false);
            // This branch runs only when the query returns no rows at all, and then 1 is returned.
            taskId = 1;
        }

        return taskId;
    }

    /**
     * Sets downloadStatus on every row whose downloadId matches. It goes through the locked update
     * override.
     */
    public int update(String downloadId, String status)
    {
        DownloadTaskDb downloadTaskDb = new DownloadTaskDb();
        downloadTaskDb.setDownloadStatus(status);
        DownloadTaskDb where = new DownloadTaskDb();
        where.setDownloadId(downloadId);

        return update(downloadTaskDb, where);
    }

    public List<DownloadTaskDb> queryByTaskId(Integer taskId)
    {
        DownloadTaskDb downloadTaskDb = new DownloadTaskDb();
        downloadTaskDb.setTaskId(taskId);
        return query(downloadTaskDb, DownloadTaskDb.class);
    }

    public List<DownloadTaskDb> queryByDownloadId(Integer downloadId)
    {
        DownloadTaskDb downloadTaskDb = new DownloadTaskDb();
        // downloadId is stored as text, so the int is turned into a string before matching.
        downloadTaskDb.setDownloadId(String.valueOf(downloadId));

        return query(downloadTaskDb, DownloadTaskDb.class);
    }
    public List<DownloadTaskDb> queryByDownloadErrorList()
    {
        // Selects every row whose downloadStatus differs from 5; the raw query passes through the
        // locked query override.
        String sql = "select * from " + getTableName()
                + " where downloadStatus != 5";
        
        return query(sql, null, DownloadTaskDb.class);
    }

    @Override
    public Long insert(DownloadTaskDb entity)
    {
        // Each override only wraps the BaseDao call in the class-wide lock; it does not change the
        // call's arguments or result.
        synchronized (DownloadTaskInfoDao.class)
        {
            return super.insert(entity);
        }
    }

    @Override
    public int delete(DownloadTaskDb entity)
    {
        synchronized (DownloadTaskInfoDao.class)
        {
            return super.delete(entity);
        }
    }

    /* (non-Javadoc)
     * @see com.zalbera.service.db.base.BaseDao#update(java.lang.Object, java.lang.Object)
     */
    @Override
    public int update(DownloadTaskDb entity, DownloadTaskDb where)
    {
        synchronized (DownloadTaskInfoDao.class)
        {
            return super.update(entity, where);
        }
    }

    /* (non-Javadoc)
     * @see com.zalbera.service.db.base.BaseDao#query(java.lang.Object, java.lang.Class)
     */
    @Override
    public List<DownloadTaskDb> query(DownloadTaskDb where, Class<DownloadTaskDb> clz)
    {
        synchronized (DownloadTaskInfoDao.class)
        {
            return super.query(where, clz);
        }
    }

    /* (non-Javadoc)
     * @see com.zalbera.service.db.base.BaseDao#queryCount(java.lang.Object)
     */
    @Override
    public Long queryCount(DownloadTaskDb where)
    {
        synchronized (DownloadTaskInfoDao.class)
        {
            return super.queryCount(where);
        }
    }

    /* (non-Javadoc)
     * @see com.zalbera.service.db.base.BaseDao#query(java.lang.String, java.lang.String[], java.lang.Class)
     */
    @Override
    public List<DownloadTaskDb> query(String raw_sql, String[] args, Class<DownloadTaskDb> clz)
    {
        synchronized (DownloadTaskInfoDao.class)
        {
            return super.query(raw_sql, args, clz);
        }
    }

    /* (non-Javadoc)
     * @see com.zalbera.service.db.base.BaseDao#query(java.lang.String, java.lang.String[])
     */
    @Override
    public List<Map<String, Object>> query(String raw_sql, String[] args)
    {
        synchronized (DownloadTaskInfoDao.class)
        {
            return super.query(raw_sql, args);
        }
    }
}
