/*
 * Keeps download records in the t_downloadInfo table and mirrors the active ones in an in-memory
 * list, so most lookups check memory first and fall back to the table. init() fills that list: it
 * reloads every row not marked finished, reconciles each with the length of its file on disk, and
 * sorts newest id first. Writes go to the table and then to the matching memory entry, while the
 * Memery methods touch only the list. Most methods serialize on the DownloadInfoDao class lock,
 * which is reentrant, so they can call one another while holding it.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.DownloadInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.DownloadStopMode;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.db.base.BaseDao;
import com.zalbera.service.download.entity.DownloadStatus;
import com.zalbera.service.utils.file.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public class DownloadInfoDao extends BaseDao<DownloadInfo, Long> {
    private static final String TAG = DownloadInfoDao.class.getSimpleName();
    /**
     * Cache of active records that init() replaces with a query result; memory-only methods can
     * make it differ from the table, e.g. removeRecordFromMemery drops an entry whose row remains.
     */
    private List<DownloadInfo> downloadInfoList = Collections.synchronizedList(new ArrayList<DownloadInfo>());
    /**
     * Shared by init() and findAllAutoCancelRecords to order records by descending id.
     */
    private IdDescComparator comparator = new IdDescComparator();

    @Override
    protected String createTable() {
        // unique(filePath) allows at most one row per target path, which is why
        // findRecordByFilePath can take the first match as the record.
        return "create table if not exists "
                + " t_downloadInfo" + " ("
                + "id Integer primary key" + " , "
                + "url TEXT not null" + ","
                + "filePath TEXT not null" + ", "
                + "displayName TEXT" + ", "
                + "status Integer" + ", "
                + "totalLen Long" + ", "
                + "currentLen Long" + ","
                + "startTime Long" + ","
                + "finishTime Long" + ","
                + "userId TEXT" + ", "
                + "httpTaskType TEXT" + ","
                + "priority  Integer" + ","
                + "stopMode Integer" + ","
                + "downloadMaxSizeKey TEXT" + ","
                + "unique(filePath)"
                + ")";
    }


    /**
     * Computes max(id) + 1 for a new record: an empty table gives a null max, so the first id is
     * 1, and a max of 41 gives 42. addRecrod calls it while holding the same lock, so no other
     * addRecrod call can take the id between the read and the insert.
     */
    private Integer getNextId() {

        String sql = "select max(id) as maxValue from " + super.getTableName();

        int nextId = 0;
        synchronized (DownloadInfoDao.class) {
            List<Map<String, Object>> list = super.query(sql, (String[]) null);
            // An aggregate query without grouping returns one row even on an empty table, so index
            // 0 exists.
            Map<String, Object> map = list.get(0);
            Object maxValue = map.get("maxValue");
            if (maxValue != null) {
                nextId = Integer.parseInt(String.valueOf(maxValue));
            }
        }
        nextId++;
        return nextId;
    }


    /**
     * Returns the new id, or -1 when the url and path pair is already known in memory or in the
     * table; a new record starts waiting with zero lengths, the current time as start time, stop
     * mode auto, and userId stored as downloadMaxSizeKey.
     */
    public int addRecrod(String url, String filePath, String displayName, String httpTaskType, int priority, String userId) {
        synchronized (DownloadInfoDao.class) {
            DownloadInfo downloadRecord = findRecord(url, filePath);

            if (downloadRecord == null) {
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setId(getNextId());
                downloadInfo.setUrl(url);
                downloadInfo.setFilePath(filePath);
                downloadInfo.setDisplayName(displayName);
                downloadInfo.setHttpTaskType(httpTaskType);
                downloadInfo.setStatus(DownloadStatus.waitting.getValue());

                downloadInfo.setTotalLen(0L);
                downloadInfo.setCurrentLen(0L);

                downloadInfo.setStartTime(System.currentTimeMillis());
                downloadInfo.setFinishTime(0L);

                downloadInfo.setPriority(priority);
                downloadInfo.setStopMode(DownloadStopMode.auto.getValue());
                downloadInfo.setDownloadMaxSizeKey(userId);
                super.insert(downloadInfo);

                // Appended at the end, so the list is no longer strictly id-descending until
                // init() sorts it again.
                downloadInfoList.add(downloadInfo);

                return downloadInfo.getId();
            }

            return -1;
        }


    }

    /**
     * Returns the first table row for the path, or null; the memory list is not consulted.
     */
    public DownloadInfo findRecordByFilePath(final String filePath) {
        List<DownloadInfo> downloadRecordList = findRecord(filePath);
        if (!downloadRecordList.isEmpty()) {
            return downloadRecordList.get(0);
        }
        return null;
    }

    /**
     * Passes BaseDao.query a DownloadInfo carrying only the path, so the match comes from the
     * table, not the cache.
     */
    public List<DownloadInfo> findRecord(final String filePath) {
        synchronized (DownloadInfoDao.class) {
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setFilePath(filePath);
            return super.query(downloadInfo, DownloadInfo.class, null, null, null);
        }
    }

    /**
     * Looks only at memory: keeps records not marked failed whose stop mode is auto, then sorts
     * them by descending id, including entries addRecrod appended out of order.
     */
    public List<DownloadInfo> findAllAutoCancelRecords() {
        List<DownloadInfo> allDownloadInfo = new ArrayList<DownloadInfo>();
        synchronized (DownloadInfoDao.class) {
            for (int i = 0; i < downloadInfoList.size(); i++) {
                DownloadInfo downRecord = downloadInfoList.get(i);
                if (downRecord.getStatus().intValue() != DownloadStatus.failed.getValue()) {
                    if (downRecord.getStopMode().equals(DownloadStopMode.auto.getValue())) {
                        allDownloadInfo.add(downRecord);
                    }
                }
            }

        }


        if (!allDownloadInfo.isEmpty()) {
            Collections.sort(allDownloadInfo, comparator);
        }


        return allDownloadInfo;
    }


    /**
     * Subtracting ids puts the larger id first: for ids 3 and 7, compare(3, 7) returns 4, so 7
     * sorts before 3.
     */
    class IdDescComparator implements Comparator<DownloadInfo> {
        @Override
        public int compare(DownloadInfo lhs, DownloadInfo rhs) {
            return rhs.getId().intValue() - lhs.getId().intValue();
        }
    }

    /**
     * Returns the live cached object when url and path both match in memory; only on a miss does
     * it query the table, and that result is not added to the list.
     */
    public DownloadInfo findRecord(final String url, String filePath) {
        synchronized (DownloadInfoDao.class) {
            for (int i = 0; i < downloadInfoList.size(); i++) {
                DownloadInfo downTempInfo = downloadInfoList.get(i);
                if (downTempInfo.getUrl().equals(url)) {
                    if (downTempInfo.getFilePath().equals(filePath)) {
                        return downTempInfo;
                    }
                }
            }
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setUrl(url);
            downloadInfo.setFilePath(filePath);
            // This local list hides the field; the cache itself is not changed here.
            List<DownloadInfo> downloadInfoList = super.query(downloadInfo, DownloadInfo.class, null, null, null);

            if (downloadInfoList.size() > 0) {
                return downloadInfoList.get(0);
            }
            return null;
        }
    }

    /**
     * Writes the new length to the table row with this id first, then to the memory entry if one
     * exists.
     */
    public void updateCurrentLen(int id, Long currentLen) {
        synchronized (DownloadInfoDao.class) {
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setCurrentLen(currentLen);
            DownloadInfo where = new DownloadInfo();
            where.setId(id);
            super.update(downloadInfo, where);

            for (int i = 0; i < downloadInfoList.size(); i++) {
                DownloadInfo downTempInfo = downloadInfoList.get(i);
                if (downTempInfo.getId().intValue() == id) {
                    downTempInfo.setCurrentLen(currentLen);
                    return;
                }
            }
        }

    }


    /**
     * Deletes the row by id and drops the memory entry; returns true whether or not anything
     * matched.
     */
    public boolean removeRecord(int id) {

        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setId(id);

        synchronized (DownloadInfoDao.class) {
            super.delete(downloadInfo);
            for (int i = 0; i < downloadInfoList.size(); i++) {
                DownloadInfo downTempInfo = downloadInfoList.get(i);
                if (downTempInfo.getId().intValue() == id) {
                    downloadInfoList.remove(i);
                    break;
                }
            }
        }

        return true;
    }

    /**
     * Drops only the memory entry; the row stays, so findRecordById can still return it from the
     * table.
     */
    public boolean removeRecordFromMemery(int id) {
        synchronized (DownloadInfoDao.class) {
            for (int i = 0; i < downloadInfoList.size(); i++) {
                DownloadInfo downTempInfo = downloadInfoList.get(i);
                if (downTempInfo.getId().intValue() == id) {
                    downloadInfoList.remove(i);
                    break;
                }
            }
        }

        return true;
    }

    /**
     * Updates progress in memory only; the table keeps the old length until updateCurrentLen or
     * updateRecord writes it.
     */
    public void updateMemeryCurrentLen(int id, Long currentLen) {
        synchronized (DownloadInfoDao.class) {
            for (int i = 0; i < downloadInfoList.size(); i++) {
                DownloadInfo downTempInfo = downloadInfoList.get(i);
                if (downTempInfo.getId().intValue() == id) {
                    downTempInfo.setCurrentLen(currentLen);
                    break;
                }
            }

        }
    }

    /**
     * Writes the whole record to the row with its id and returns the affected-row count, which
     * stays 0 when nothing matched or the update threw, since the error is only logged.
     */
    public int updateRecord(DownloadInfo downloadInfo) {

        DownloadInfo where = new DownloadInfo();
        where.setId(downloadInfo.getId());
        int effectNum = 0;

        synchronized (DownloadInfoDao.class) {
            try {
                effectNum = super.update(downloadInfo, where);
            } catch (Throwable e) {
                LogUtils.e(TAG, e.getLocalizedMessage(), e);
            }
            // Memory changes only after a successful write, and the caller's object becomes the
            // cached instance; a record missing from the list is not added.
            if (effectNum > 0) {
                for (int i = 0; i < downloadInfoList.size(); i++) {
                    DownloadInfo downTempInfo = downloadInfoList.get(i);
                    if (downTempInfo.getId().intValue() == downloadInfo.getId().intValue()) {
                        downloadInfoList.set(i, downloadInfo);
                        break;
                    }
                }
            }
        }


        return effectNum;
    }

    /**
     * Same memory-then-table lookup as findRecord(url, filePath), keyed by id.
     */
    public DownloadInfo findRecordById(int id) {
        synchronized (DownloadInfoDao.class) {
            for (int i = 0; i < downloadInfoList.size(); i++) {
                DownloadInfo downTempInfo = downloadInfoList.get(i);
                if (downTempInfo.getId().intValue() == id) {
                    return downTempInfo;
                }
            }
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setId(id);
            List<DownloadInfo> downloadInfoList = super.query(downloadInfo, DownloadInfo.class, null, null, null);

            if (downloadInfoList.size() > 0) {
                return downloadInfoList.get(0);
            }
            return null;
        }
    }

    /**
     * Reads every row straight from the table, finished ones included, newest id first, without
     * taking the class lock.
     */
    public List<DownloadInfo> getAllDownInfos() {
        return query(new DownloadInfo(), DownloadInfo.class, "id desc", null, null);
    }

    /**
     * Returns the live list itself, so callers see later changes and anything they change alters
     * the cache.
     */
    public List<DownloadInfo> getDownloadInfoList() {
        return downloadInfoList;
    }

    /**
     * Rebuilds the cache from the table; always returns true.
     */
    public boolean init() {
        synchronized (DownloadInfoDao.class) {
            downloadInfoList.clear();
            // Rows marked finished are left out, so the cache holds only records whose status is
            // anything else.
            downloadInfoList = super.query("select * from " + super.getTableName() + " where status !=" + DownloadStatus.finished.getValue(), null, DownloadInfo.class);
            for (DownloadInfo downloadInfo : downloadInfoList) {
                // A sync may call updateRecord, which re-enters the class lock and finds this same
                // object in the new list.
                syncFileProgress(downloadInfo);
            }
            Collections.sort(downloadInfoList, comparator);
            LogUtils.i(TAG, "downloadInfoList = " + downloadInfoList, Boolean.TRUE);
        }

        return true;
    }

    // Aligns the stored progress with the file on disk; a file larger than the total length is discarded as failed.
    private void syncFileProgress(DownloadInfo downloadInfo) {
        boolean modified = false;
        File file = new File(downloadInfo.getFilePath());
        // File.length() is 0 for a missing file, so a vanished file resets the stored progress to
        // 0.
        long len = file.length();
        if (len != downloadInfo.getCurrentLen()) {
            downloadInfo.setCurrentLen(len);
            modified = true;
        }
        // With totalLen 1000 and a 1200-byte file, the file is deleted and progress reset to 0; a
        // record whose totalLen is still 0 takes this branch as soon as its file has any bytes.
        if (len > downloadInfo.getTotalLen()) {
            if (FileUtil.deleteFile(file)) {
                downloadInfo.setCurrentLen(0L);
                downloadInfo.setStatus(DownloadStatus.failed.getValue());
            } else {
                downloadInfo.setStatus(DownloadStatus.failed.getValue());
            }
            modified = true;
        }
        if (modified) {
            updateRecord(downloadInfo);
        }
    }
}
