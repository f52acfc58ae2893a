/*
 * Holds one version-info object, set through the constructor or the setter and returned by the
 * getter, with no checks and no copying of the reference.
 */
package cn.com.obretec.xiaobilin.base;

import cn.com.obretec.xiaobilin.models.Object_CommonVersionInfo;

public class AppUpgrade {
    Object_CommonVersionInfo commonVersionInfo;

    public AppUpgrade(Object_CommonVersionInfo commonVersionInfo) {
        this.commonVersionInfo = commonVersionInfo;
    }

    public Object_CommonVersionInfo getCommonVersionInfo_object() {
        return commonVersionInfo;
    }

    public void setCommonVersionInfo_object(Object_CommonVersionInfo commonVersionInfo) {
        this.commonVersionInfo = commonVersionInfo;
    }
}
