/*
 * Holds one list entry's id and its likes; favorters starts as an empty list, so a new item
 * reports no likes rather than null, though setFavorters can still put null in.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 圈子（动态、表现）列表中的一条：它的 id 和点赞列表。
 */
public class CircleItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    private List<FavortItem> favorters = new ArrayList<>();

    public List<FavortItem> getFavorters() {
        return favorters;
    }

    public String getId() {
        return id;
    }

    public void setFavorters(List<FavortItem> favorters) {
        this.favorters = favorters;
    }

    public void setId(String id) {
        this.id = id;
    }
}
