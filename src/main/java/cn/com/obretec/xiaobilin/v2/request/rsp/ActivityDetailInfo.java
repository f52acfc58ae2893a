/*
 * One row of an activity column list. The three kinds of entry share this one shape: fields that
 * do not apply to a row's kind are simply left null. Every value is kept as the raw String from
 * the server, so formatting and parsing are left to the screens that show it.
 */
package cn.com.obretec.xiaobilin.v2.request.rsp;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * One entry of an activity column (columnActivity/queryMyDetail): a learning record, a week
 * performance record (score as integer text, author) or a news item (source, image).
 */
public class ActivityDetailInfo extends BaseEntity {
    private String id;
    private String title;
    private String createTime;
    private String source;
    /**
     * Only set for news items. For the other entry kinds it may be null, so image loading must
     * handle a missing value.
     */
    private String image;
    /**
     * Kept as text, not as a number. A reader needing a number must parse it and must allow for
     * null or text that is not a number.
     */
    private String score;
    private String author;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    @Override
    public String toString() {
        // Prints only id, title and createTime; source, image, score and author are left out of
        // log lines.
        return "ActivityDetailInfo{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
