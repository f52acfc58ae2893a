/*
 * A plain holder for one tab's display data: two names, default and selected icon values, the
 * Fragment shown as the tab's content and an optional URL. It only stores what its setters are
 * given. No getter falls back from tabName to tempTabName, so choosing which name to show is left
 * to the caller.
 */
package cn.com.obretec.xiaobilin.v2.entity;

import androidx.fragment.app.Fragment;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class DynamicTabInfo extends BaseEntity {

    /**
     * 中文或者英文的种类名称
     */
    private String tabName;

    /**
     * 有时名称可能会国际化，显示为空，只有在这个名称显示为空时，则取这个名称显示
     */
    private String tempTabName;

    /**
     * 默认状态的角标
     */
    private int defaultIcon;

    /**
     * 选中的状态角标
     */
    private int selectedIcon;

    /**
     * tab 需要显示的内容
     */
    private Fragment fragment;

    /**
     * 用于有些tab需要直接显示一个网页的情景
     */
    private String url;

    public int getDefaultIcon() {
        return defaultIcon;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public String getTabName() {
        return tabName;
    }

    public String getTempTabName() {
        return tempTabName;
    }

    public String getUrl() {
        return url;
    }

    public void setDefaultIcon(int defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    /**
     * Keeps a direct reference to the Fragment, so the Fragment stays reachable for as long as
     * this entity is.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setTempTabName(String tempTabName) {
        this.tempTabName = tempTabName;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
