/*
 * Serializable pair of a like record's id and the liker's name, both null until set and never
 * checked; serialVersionUID 1 pins the serialized form's version.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.models;

import java.io.Serializable;

/**
 * 一条点赞：点赞记录的 id 和点赞的人。
 */
public class FavortItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    private String userName;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
