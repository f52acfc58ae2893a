/*
 * Pairs an id with a display title as two plain text fields; both stay null until set, and
 * toString prints them.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * One entry of a bottom choice menu: an id the screen acts on and the title it shows.
 */
public class MenuEntity extends BaseEntity<MenuEntity> {

    /**
     * Compare this, not the title, to tell entries apart.
     */
    private String id;
    private String title;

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

    @Override
    public String toString() {
        return "MenuEntity(id=" + id + ", title=" + title + ")";
    }
}
