/*
 * Pairs a menu code with its display name as two settable strings.
 */
package cn.com.obretec.xiaobilin.v2.request.rsp;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class BusMenuInfo extends BaseEntity{
    private String menuCode;
    private String menuName;

    public String getMenuCode() {
        return menuCode;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    /**
     * The printed text is labelled XBLMenuInfo rather than the class name, so log searches must
     * use that prefix.
     */
    @Override
    public String toString() {
        return "XBLMenuInfo{" +
                "menuCode='" + menuCode + '\'' +
                ", menuName='" + menuName + '\'' +
                '}';
    }
}
