/*
 * Names the app's working directories as absolute paths built on SDCardUtils.internalStoragePath.
 * Each path carries a needRatio flag, and only sys_hide sets it to true. getInstance maps a path
 * string back to its constant. getDirMaxSize looks up a per-directory size limit in megabytes in
 * the app configuration and returns it in bytes, or 0 when no usable setting exists.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.utils;

import cn.com.obretec.xiaobilin.jiaoyuyun.callbacks.AppConfigUtil;
import cn.com.obretec.xiaobilin.jiaoyuyun.callbacks.AppConfigurator;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.sdcardspace.SDCardUtils;

/**
 *  内部存储文件目录
 */
public enum InternalStorageFileDirectory {
    upload_image(SDCardUtils.internalStoragePath+"WebAischool/uploadimage/", false),
    sys_hide(SDCardUtils.internalStoragePath+".WebAischool/", true),
    /**
     * Each _bak path is built from webaischool_bak's value, which is itself built from sys_hide's.
     * These constants therefore depend on their declaration order.
     */
    webaischool_bak(sys_hide.getValue()+"WebAischool_bak/", false),
    webaischool(SDCardUtils.internalStoragePath+"WebAischool/", false),
    normallog(SDCardUtils.internalStoragePath+"WebAischool/log/log/", false),
    /**
     * For example, normallog_bak is the sys_hide path, then the webaischool_bak suffix, then
     * log/log/.
     */
    normallog_bak(webaischool_bak.getValue()+"log/log/", false),
    logroot(SDCardUtils.internalStoragePath+"WebAischool/log/", false),
    warnlog(SDCardUtils.internalStoragePath+"WebAischool/log/warn/", false),
    warnlog_bak(webaischool_bak.getValue()+"log/warn/", false),
    errorlog(SDCardUtils.internalStoragePath+"WebAischool/log/error/", false),
    errorlog_bak(webaischool_bak.getValue()+"log/error/", false),
    config(SDCardUtils.internalStoragePath+"WebAischool/local/config/", false),
    config_bak(webaischool_bak.getValue()+"local/config/", false),
    database(SDCardUtils.internalStoragePath+"WebAischool/local/data/database/", false),
    database_bak(webaischool_bak.getValue()+"local/data/database/", false),
    databasebak(SDCardUtils.internalStoragePath+"WebAischool/local/data/database_bak/", false),
    databasebak_bak(webaischool_bak.getValue()+"local/data/database_bak/", false),
    wifi(SDCardUtils.internalStoragePath+"WebAischool/local/wifi/", false),
    image(SDCardUtils.internalStoragePath+"WebAischool/local/image/", false),
    recorder(SDCardUtils.internalStoragePath+"local/temp/recorder/", false),
    speechasset(SDCardUtils.internalStoragePath+"local/speechasset/", false),
    language(SDCardUtils.internalStoragePath+"WebAischool/local/language/", false),
    systemconfig(SDCardUtils.internalStoragePath+"WebAischool/sysconfig/", false),
    userdata(SDCardUtils.internalStoragePath+"WebAischool/userdata/", false),
    otherfonts(SDCardUtils.internalStoragePath+"otherfonts/", false),
    others(SDCardUtils.internalStoragePath+"WebAischool/local/temp/others/", false),
    update(SDCardUtils.internalStoragePath+"WebAischool/download/update", false),
    portail(SDCardUtils.internalStoragePath+"WebAischool/download/portail/", false),
    macInfo(SDCardUtils.internalStoragePath+"macInfo/", false),
    monitorPic(SDCardUtils.internalStoragePath+"WebAischool/download/monitor/pictures/", false),
    monitorVideo(SDCardUtils.internalStoragePath+"WebAischool/download/monitor/videos/", false),
    monitorVideoCover(SDCardUtils.internalStoragePath+"WebAischool/download/monitor/videosCover/", false);

    private String value;
    private boolean needRatio;
    private InternalStorageFileDirectory(String value, boolean needRatio) {
        this.value = value;
        this.needRatio = needRatio;
    }
    public String getValue() {
        return value;
    }
    /**
     * Values are mutable, so getInstance matches against whatever path was last set, not the
     * declared one.
     */
    public void setValue(String value) {
        this.value = value;
    }
    public boolean isNeedRatio() {
        return needRatio;
    }
    public void setNeedRatio(boolean needRatio) {
        this.needRatio = needRatio;
    }

    public long getDirMaxSize(){
        // The key is the constant's name after a fixed prefix, so image reads
        // pad_sdcard_limit_image.
        AppConfigurator appConfigurator=AppConfigurator.getEnum("pad_sdcard_limit_"+name());
        AppConfigUtil appConfigUtil= SingletonFactory.getInstance(AppConfigUtil.class);
        String maxSize =  appConfigUtil.getValue(appConfigurator);
        if(maxSize!=null){
            try{
                // The setting is in megabytes: "5" becomes 5 * 1024 * 1024 = 5242880 bytes,
                // computed in long arithmetic.
                return Long.parseLong(maxSize)*1024*1024;
            }catch(NumberFormatException e){
                e.printStackTrace();
            }
        }
        // A missing or non-numeric setting gives 0.
        return 0;
    }

    public static InternalStorageFileDirectory getInstance(String value) {
        for (InternalStorageFileDirectory item : InternalStorageFileDirectory.values()) {
            // Exact, case-sensitive match, so null or an unknown path returns null.
            if (item.getValue().equals(value)) {
                return item;
            }
        }
        return null;
    }
}
