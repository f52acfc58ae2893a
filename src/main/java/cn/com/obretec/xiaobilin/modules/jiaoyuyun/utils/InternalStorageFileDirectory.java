/*
 * Names the app's directories under SDCardUtils.internalStoragePath, each constant holding a path
 * and a needRatio flag. The *_bak paths are built from earlier constants' values, so declaration
 * order matters: sys_hide must come before webaischool_bak, and webaischool_bak before the other
 * backups. getInstance maps a path back to its constant, and getDirMaxSize reads a megabyte limit
 * from app config keyed by the constant's name. Both fields have setters, so a changed path is
 * what getInstance matches afterwards.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.AppConfigUtil;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.AppConfigurator;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.sdcardspace.SDCardUtils;

public enum InternalStorageFileDirectory {

    upload_image(SDCardUtils.internalStoragePath + "WebAischool/uploadimage/", false),

    /**
     * The only constant created with needRatio true; the leading dot hides the directory from
     * ordinary listings.
     */
    sys_hide(SDCardUtils.internalStoragePath + ".WebAischool/", true),

    /**
     * Resolves to <internal>/.WebAischool/WebAischool_bak/, because it appends to sys_hide's
     * value.
     */
    webaischool_bak(sys_hide.getValue() + "WebAischool_bak/", false),

    webaischool(SDCardUtils.internalStoragePath + "WebAischool/", false),

    normallog(SDCardUtils.internalStoragePath + "WebAischool/log/log/", false),

    /**
     * Backups mirror the main tree under webaischool_bak; log/log/ here matches
     * WebAischool/log/log/ in normallog.
     */
    normallog_bak(webaischool_bak.getValue() + "log/log/", false),

    logroot(SDCardUtils.internalStoragePath + "WebAischool/log/", false),

    warnlog(SDCardUtils.internalStoragePath + "WebAischool/log/warn/", false),

    warnlog_bak(webaischool_bak.getValue() + "log/warn/", false),

    errorlog(SDCardUtils.internalStoragePath + "WebAischool/log/error/", false),

    errorlog_bak(webaischool_bak.getValue() + "log/error/", false),

    config(SDCardUtils.internalStoragePath + "WebAischool/local/config/", false),

    config_bak(webaischool_bak.getValue() + "local/config/", false),

    database(SDCardUtils.internalStoragePath + "WebAischool/local/data/database/", false),

    database_bak(webaischool_bak.getValue() + "local/data/database/", false),

    databasebak(SDCardUtils.internalStoragePath + "WebAischool/local/data/database_bak/", false),

    databasebak_bak(webaischool_bak.getValue() + "local/data/database_bak/", false),

    wifi(SDCardUtils.internalStoragePath + "WebAischool/local/wifi/", false),

    image(SDCardUtils.internalStoragePath + "WebAischool/local/image/", false),

    /**
     * recorder, speechasset, otherfonts and macInfo sit directly under the storage path rather
     * than under WebAischool/.
     */
    recorder(SDCardUtils.internalStoragePath + "local/temp/recorder/", false),

    speechasset(SDCardUtils.internalStoragePath + "local/speechasset/", false),

    language(SDCardUtils.internalStoragePath + "WebAischool/local/language/", false),

    systemconfig(SDCardUtils.internalStoragePath + "WebAischool/sysconfig/", false),

    userdata(SDCardUtils.internalStoragePath + "WebAischool/userdata/", false),

    otherfonts(SDCardUtils.internalStoragePath + "otherfonts/", false),

    others(SDCardUtils.internalStoragePath + "WebAischool/local/temp/others/", false),

    /**
     * This path alone has no trailing slash, so a file name appended to it needs its own
     * separator.
     */
    update(SDCardUtils.internalStoragePath + "WebAischool/download/update", false),

    portail(SDCardUtils.internalStoragePath + "WebAischool/download/portail/", false),

    macInfo(SDCardUtils.internalStoragePath + "macInfo/", false),

    monitorPic(SDCardUtils.internalStoragePath + "WebAischool/download/monitor/pictures/", false),

    monitorVideo(SDCardUtils.internalStoragePath + "WebAischool/download/monitor/videos/", false),

    monitorVideoCover(SDCardUtils.internalStoragePath + "WebAischool/download/monitor/videosCover/", false);

    private String value;

    private boolean needRatio;

    private InternalStorageFileDirectory(String value, boolean needRatio) {
        this.value = value;
        this.needRatio = needRatio;
    }

    public static InternalStorageFileDirectory getInstance(String value) {
        InternalStorageFileDirectory[] internalStorageFileDirectories = InternalStorageFileDirectory.values();
        for (InternalStorageFileDirectory internalStorageFileDirectory : internalStorageFileDirectories) {
            // Uses an exact string match; a null or unknown value matches nothing and gives null.
            if (internalStorageFileDirectory.getValue().equals(value)) {
                return internalStorageFileDirectory;
            }
        }
        return null;
    }

    public long getDirMaxSize() {
        long maxSize = 0;
        // The config key is "pad_sdcard_limit_" plus the constant's name, for example
        // pad_sdcard_limit_image.
        AppConfigurator appConfigurator = AppConfigurator.getEnum("pad_sdcard_limit_" + this.name());
        String limitSize = SingletonFactory.getInstance(AppConfigUtil.class).getValue(appConfigurator);
        if (limitSize != null) {
            try {
                // The limit is in megabytes: "50" gives 50*1024*1024 = 52428800 bytes. A missing
                // or non-numeric value leaves 0.
                maxSize = Long.parseLong(limitSize) * 1024 * 1024;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return maxSize;
    }

    public String getValue() {
        return this.value;
    }

    public boolean isNeedRatio() {
        return this.needRatio;
    }

    public void setNeedRatio(boolean needRatio) {
        this.needRatio = needRatio;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
