/*
 * Stores download records in table t_downloadInfo through BaseDao and keeps a cached list of the
 * records not yet finished. init loads those rows, corrects each record's currentLen from the file
 * size on disk, and sorts the list by id descending; the cached lookups depend on init having run.
 * Methods that write update the table first and then patch the matching cached entry. Lookups by
 * id or by url and path check the cache first and then fall back to the database. Every
 * synchronized block locks on DownloadInfoDao.class, so all instances share one lock.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.jiaoyuyun.models.DownloadInfo;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.DownloadStopMode;

import com.zalbera.service.db.base.BaseDao;
import com.zalbera.service.download.entity.DownloadStatus;
import com.zalbera.service.log.Logger;
import com.zalbera.service.utils.file.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * t_downloadInfo 操作类 功能： 文件下载信息
 */
public class DownloadInfoDao extends BaseDao<DownloadInfo, Long>
{
    private static final String logTag = DownloadInfoDao.class.getSimpleName();
    /**
     * 内存中缓存的未完成下载信息.
     */
    private List<DownloadInfo>  downloadInfoList = Collections.synchronizedList(new ArrayList<DownloadInfo>());

    /**
     * Orders records by id descending, with the newest id first.
     */
    private DownloadInfoComparator comparator     = new DownloadInfoComparator();

    public DownloadInfoDao()
    {
    }

    @Override
    protected String createTable()
    {
        // unique(filePath) lets the table hold at most one row per file path; ids are supplied by
        // nextRecordId at insert.
        String sql_create_table = "create table if not exists  t_downloadInfo"
                + " (id Integer primary key , url TEXT not null,filePath TEXT not null, displayName TEXT, status Integer, totalLen Long, currentLen Long,startTime Long,finishTime Long,userId TEXT, "
                + "httpTaskType TEXT,priority  Integer,stopMode Integer,downloadMaxSizeKey TEXT," + "unique("
                + "filePath" + "))";
        return sql_create_table;
    }

    /**
     * 初始化下载信息表所有数据.
     */
    public boolean init()
    {
        synchronized (DownloadInfoDao.class)
        {
            // Clearing before the reference is replaced also empties any list a caller got earlier
            // from getDownloadInfoList.
            downloadInfoList.clear();
            // Only rows whose status is not finished are cached.
            downloadInfoList = super.query("select * from " + super.getTableName() + " where status !="
                    + DownloadStatus.finished.getValue(), null, DownloadInfo.class);
            // syncFileLength
            for (DownloadInfo objDownloadInfo : downloadInfoList)
            {
                syncFileLength(objDownloadInfo);
            }
            Collections.sort(downloadInfoList, comparator);
            Logger.i(logTag, "downloadInfoList = " + downloadInfoList, true);
            return true;
        }
    }

    // 根据实际文件长度同步记录中的当前长度
    private void syncFileLength(DownloadInfo objDownloadInfo)
    {
        boolean isNeedUpdate = false;
        File file = new File(objDownloadInfo.getFilePath());
        // File.length() returns 0 for a missing file, so a deleted download resets currentLen to
        // 0.
        Long fileLength = file.length();
        // For example, a record showing 500 bytes whose file holds 300 gets currentLen 300 and is
        // rewritten.
        if (fileLength.longValue() != objDownloadInfo.getCurrentLen().longValue())
        {
            objDownloadInfo.setCurrentLen(fileLength);
            isNeedUpdate = true;
        }
        
        //文件长度超过总长度时视为下载失败
        if(fileLength > objDownloadInfo.getTotalLen())
        {
            boolean isDeleteSuccess = FileUtil.deleteFile(file);
            if(isDeleteSuccess)
            {
                objDownloadInfo.setCurrentLen(0l);
                objDownloadInfo.setStatus(DownloadStatus.failed.getValue());
            }
            else
            {
                // If the delete fails, currentLen keeps the on-disk length, but the record is
                // still marked failed.
                objDownloadInfo.setStatus(DownloadStatus.failed.getValue());
            }
            isNeedUpdate = true;
        }

        if (isNeedUpdate)
        {
            // The table is written only when the length or status changed.
            updateRecord(objDownloadInfo);
        }
    }

    public int updateRecord(DownloadInfo objDownloadInfo)
    {
        int result = 0;
        // objDInfo carries only the id and is passed as the where argument, so the update targets
        // that id's row.
        DownloadInfo objDInfo = new DownloadInfo();
        objDInfo.setId(objDownloadInfo.getId());
        synchronized (DownloadInfoDao.class)
        {
            try
            {
                result = super.update(objDownloadInfo, objDInfo);
            }
            catch (Throwable e)
            {
                // Errors are logged and swallowed; result stays 0 and the cache is left unchanged.
                Logger.e(logTag, e.getLocalizedMessage(), e);
            }

            if (result > 0)
            {
                for (int i = 0; i < downloadInfoList.size(); i++)
                {
                    DownloadInfo downloadInfo = downloadInfoList.get(i);
                    if (downloadInfo.getId().intValue() == objDownloadInfo.getId().intValue())
                    {
                        // The cached entry is replaced by the caller's object. Ids not in the
                        // cache, such as finished records, are updated only in the table.
                        downloadInfoList.set(i, objDownloadInfo);
                        break;
                    }
                }
            }
        }

        return result;
    }

    public DownloadInfo findRecordById(int downloadId)
    {
        // A record found in the database is returned but not added to the cache, so finished
        // records are read from the table on every call.
        synchronized (DownloadInfoDao.class)
        {
            for (DownloadInfo downloadInfo : downloadInfoList)
            {
                if (downloadInfo.getId() == downloadId)
                {
                    return downloadInfo;
                }
            }

            DownloadInfo objDownloadInfo = new DownloadInfo();
            objDownloadInfo.setId(downloadId);
            List<DownloadInfo> result = super.query(objDownloadInfo, DownloadInfo.class, null, null, null);
            if (result.size() > 0)
            {
                return result.get(0);
            }
        }

        return null;
    }

    public DownloadInfo findRecord(String url, String filePath)
    {
        synchronized (DownloadInfoDao.class)
        {

            for (DownloadInfo downloadInfo : downloadInfoList)
            {
                // Both url and filePath must match; a record with the same path but a different
                // url is not found here.
                if (downloadInfo.getUrl().equals(url) && downloadInfo.getFilePath().equals(filePath))
                {
                    return downloadInfo;
                }
            }

            DownloadInfo objDownloadInfo = new DownloadInfo();
            objDownloadInfo.setUrl(url);
            objDownloadInfo.setFilePath(filePath);
            List<DownloadInfo> result = super.query(objDownloadInfo, DownloadInfo.class, null, null, null);
            if (result.size() > 0)
            {
                return result.get(0);
            }
        }

        return null;
    }

    /**
     * Reads the table directly and skips the cache, so it also returns finished records.
     */
    public List<DownloadInfo> findRecord(String filePath)
    {
        synchronized (DownloadInfoDao.class)
        {
            DownloadInfo objDownloadInfo = new DownloadInfo();
            objDownloadInfo.setFilePath(filePath);
            List<DownloadInfo> result = super.query(objDownloadInfo, DownloadInfo.class, null, null, null);
            return result;
        }
    }

    public DownloadInfo findRecordByFilePath(String filePath)
    {
        List<DownloadInfo> downloadInfos = findRecord(filePath);

        // Returns the first match or null. Because filePath is unique, there is at most one row.
        return downloadInfos.isEmpty() ? null : downloadInfos.get(0);
    }

    /**
     * Writes the new length to the table and then updates the cached entry in place, if there is
     * one.
     */
    public void updateCurrentLen(int id, Long currentLen)
    {
        synchronized (DownloadInfoDao.class)
        {
            DownloadInfo updateDownloadInfo = new DownloadInfo();
            updateDownloadInfo.setCurrentLen(currentLen);

            DownloadInfo where = new DownloadInfo();
            where.setId(id);

            super.update(updateDownloadInfo, where);

            for (DownloadInfo downloadInfo : downloadInfoList)
            {
                if (downloadInfo.getId() == id)
                {
                    downloadInfo.setCurrentLen(currentLen);
                    break;
                }
            }
        }

    }

    /**
     * Changes only the cache; the table keeps the old length until updateCurrentLen or
     * updateRecord saves it.
     */
    public void updateMemeryCurrentLen(int id, Long currentLen)
    {
        synchronized (DownloadInfoDao.class)
        {
            for (DownloadInfo downloadInfo : downloadInfoList)
            {
                if (downloadInfo.getId() == id)
                {
                    downloadInfo.setCurrentLen(currentLen);
                    break;
                }
            }
        }

    }

    /**
     * Returns max(id) + 1. An empty table gives NULL, which becomes 0 and then 1; a largest id of
     * 7 gives 8.
     */
    private Integer nextRecordId()
    {
        String sql = "select max(id) as maxValue from " + super.getTableName();
        int id = 0;
        synchronized (DownloadInfoDao.class)
        {
            List<Map<String, Object>> list = super.query(sql, (String[]) null);

            Object value = (list.get(0).get("maxValue"));
            id = (value != null) ? Integer.parseInt(String.valueOf(value)) : 0;
        }
        return ++id;
    }

    /**
     * Returns the new record's id, or -1 when a record with the same url and filePath already
     * exists in the cache or the table. New records start waiting, with zero lengths, auto stop
     * mode and the current time as start time.
     */
    public int addRecrod(String url, String filePath, String displayName, String httpTaskType, int priority,
            String downloadMaxSizeKey)
    {
        // findRecord and nextRecordId take the same lock again, which Java monitors allow. Holding
        // it across the check, id choice and insert stops two callers from taking the same id.
        synchronized (DownloadInfoDao.class)
        {
            int result = -1;

            DownloadInfo infoByFilePath = findRecord(url, filePath);
            if (infoByFilePath == null)
            {
                DownloadInfo objDownloadInfo = new DownloadInfo();
                objDownloadInfo.setId(nextRecordId());
                objDownloadInfo.setUrl(url);
                objDownloadInfo.setFilePath(filePath);
                objDownloadInfo.setDisplayName(displayName);
                objDownloadInfo.setHttpTaskType(httpTaskType);
                objDownloadInfo.setStatus(DownloadStatus.waitting.getValue());
                objDownloadInfo.setTotalLen(0L);
                objDownloadInfo.setCurrentLen(0L);
                objDownloadInfo.setStartTime(System.currentTimeMillis());
                objDownloadInfo.setFinishTime(0L);
                objDownloadInfo.setPriority(priority);
                objDownloadInfo.setStopMode(DownloadStopMode.auto.getValue());
                objDownloadInfo.setDownloadMaxSizeKey(downloadMaxSizeKey);
                super.insert(objDownloadInfo);
                // The new record is appended without re-sorting, so the cache is in descending id
                // order only right after init.
                downloadInfoList.add(objDownloadInfo);
                result = objDownloadInfo.getId();
            }

            return result;
        }
    }

    /**
     * Deletes the row and then the cached entry. It returns true whatever the delete result was.
     */
    public boolean removeRecord(int id)
    {
        DownloadInfo objDownloadInfo = new DownloadInfo();
        objDownloadInfo.setId(id);
        synchronized (DownloadInfoDao.class)
        {
            super.delete(objDownloadInfo);
            for (int i = 0; i < downloadInfoList.size(); i++)
            {
                DownloadInfo info = downloadInfoList.get(i);
                if (info.getId() == id)
                {
                    downloadInfoList.remove(i);
                    break;
                }
            }
            return true;
        }
    }

    /**
     * Removes only the cached entry and leaves the table row in place.
     */
    public boolean removeRecordFromMemery(int id)
    {
        synchronized (DownloadInfoDao.class)
        {
            for (int i = 0; i < downloadInfoList.size(); i++)
            {
                DownloadInfo info = downloadInfoList.get(i);
                if (info.getId() == id)
                {
                    downloadInfoList.remove(i);
                    break;
                }
            }
            return true;
        }
    }

    /**
     * Returns the live cached list rather than a copy, so callers see later changes.
     */
    public List<DownloadInfo> getDownloadInfoList()
    {
        return downloadInfoList;
    }

    class DownloadInfoComparator implements Comparator
    {
        @Override
        public int compare(Object lhs, Object rhs)
        {
            return compareById((DownloadInfo) lhs, (DownloadInfo) rhs);
        }

        public int compareById(DownloadInfo lhs, DownloadInfo rhs)
        {
            // Subtracting in reverse gives descending order: for ids 3 and 5, compare(3, 5) is 2,
            // so 5 sorts first.
            return rhs.getId() - lhs.getId();
        }
    }

    /**
     * 查找所有未失败且停止模式为自动的记录
     */
    public List<DownloadInfo> findAllAutoCancelRecords()
    {
        // Matches are collected under the lock and then sorted as a separate list, so the shared
        // cache is not reordered.
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        synchronized (DownloadInfoDao.class)
        {
            for (int i = 0; i < downloadInfoList.size(); i++)
            {
                DownloadInfo info = downloadInfoList.get(i);
                if (info.getStatus() != DownloadStatus.failed.getValue()
                        && info.getStopMode() == DownloadStopMode.auto.getValue())
                {
                    list.add(info);
                }
            }
        }

        if (!list.isEmpty())
        {
            Collections.sort(list, comparator);
        }

        return list;
    }

    public List<DownloadInfo> getAllDownInfos()
    {
        // Reads every row from the table, finished ones included, newest id first, without the
        // class lock.
        return query(new DownloadInfo(), DownloadInfo.class, "id desc", null, null);
    }
}
