/*
 * Describes one discussion group as four String fields with plain accessors and no logic.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 讨论组
 */
public class Object_DiscussionList implements Serializable {

    private String discussionId;
    private String name;
    /**
     * isOwner and totalNum are Strings, so owner checks and member counts need the caller to
     * compare or parse the text, and a null means unset.
     */
    private String isOwner;
    private String totalNum;

    public String getDiscussionId() {
        return discussionId;
    }

    public void setDiscussionId(String discussionId) {
        this.discussionId = discussionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(String isOwner) {
        this.isOwner = isOwner;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }
}
