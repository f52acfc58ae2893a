/*
 * A greenDAO entity: each field maps to a column, and records are written and read through
 * greenDAO's DAO for this class. The id starts out null and gets its key on insert. The two
 * constructors cover both cases: building a record from all its values, or creating it empty and
 * filling it with setters. The lengths and status are plain values that this class never checks
 * against each other.
 */
package cn.com.obretec.xiaobilin.base.net.download;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One finished download: the url, the file it was saved to, its lengths and its status.
 */
@Entity
public class DownloadEntityDb {

    /**
     * A Long rather than a long, so null can mark a record not yet stored. With autoincrement,
     * greenDAO assigns the next key when such a record is inserted.
     */
    @Id(autoincrement = true)
    private Long id;
    private String url;
    private String filePath;
    /**
     * Both lengths are long, so values above 2,147,483,647 still fit. Nothing here keeps
     * curentLength at or below totalLength.
     */
    private long totalLength;
    private long curentLength;
    /**
     * Free text. This class enforces no set of allowed status values.
     */
    private String status;

    /**
     * The arguments follow the field order: id, url, filePath, totalLength, curentLength, status.
     */
    public DownloadEntityDb(Long id, String url, String filePath, long totalLength,
            long curentLength, String status) {
        this.id = id;
        this.url = url;
        this.filePath = filePath;
        this.totalLength = totalLength;
        this.curentLength = curentLength;
        this.status = status;
    }

    /**
     * Leaves every field at its default, with id null and lengths 0, for records filled in through
     * the setters.
     */
    public DownloadEntityDb() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getTotalLength() {
        return this.totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public long getCurentLength() {
        return this.curentLength;
    }

    public void setCurentLength(long curentLength) {
        this.curentLength = curentLength;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
