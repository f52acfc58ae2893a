/*
 * Lists the fixed directories, all under SDCardUtils.internalStoragePath, each paired with a
 * needRatio flag, and maps a path string back to its constant. Each constant's path is built once,
 * when the enum class is first loaded, so the base path is read at that moment. The setters change
 * a constant that the whole process shares, so a change is seen by every caller and by later
 * getInstance lookups.
 */
package cn.com.obretec.xiaobilin.modules.kouyu.util;

import com.zalbera.service.sdcardspace.SDCardUtils;

/**
 * 项目中所有文件的固定存储位置
 */
public enum InternalStorageFileDirectory {
    /**
     * VoiceEvaluation log normal error warn /VoiceEvaluation/log/
     * /VoiceEvaluation/local config data database image recorder<br>
     * /VoiceEvaluation/download portail<br>
     * /VoiceEvaluation/updata/
     */
    // 项目中文件存储地址和控制标准
    upload_image(SDCardUtils.internalStoragePath + "VoiceEvaluation/uploadimage/", false),//上传图片的缓存路径  图片存储位置
    /**
     * webaischool is the root "VoiceEvaluation/" folder and every other path lies under it;
     * logroot is the parent of normallog, warnlog and errorlog.
     */
    webaischool(SDCardUtils.internalStoragePath + "VoiceEvaluation/", false), // 主路径
    normallog(SDCardUtils.internalStoragePath + "VoiceEvaluation/log/log/", false), // 日志主路径
    logroot(SDCardUtils.internalStoragePath + "VoiceEvaluation/log/", false), // 日志主路径
    warnlog(SDCardUtils.internalStoragePath + "VoiceEvaluation/log/warn/", false),
    errorlog(SDCardUtils.internalStoragePath + "VoiceEvaluation/log/error/", false),
    config(SDCardUtils.internalStoragePath + "VoiceEvaluation/local/config/", false),
    database(SDCardUtils.internalStoragePath + "VoiceEvaluation/local/data/database/", false),
    image(SDCardUtils.internalStoragePath + "VoiceEvaluation/local/image/", false),
    recorder(SDCardUtils.internalStoragePath + "VoiceEvaluation/local/recorder/", false),
    portail(SDCardUtils.internalStoragePath + "VoiceEvaluation/download/portail/", false),
    updata(SDCardUtils.internalStoragePath + "VoiceEvaluation/updata/", false);



    /**
     * The full absolute path, always ending in "/", is the key that getInstance matches against.
     */
    private String value;

    // 在使用图片的时候对图片进行压缩的标志位,true为需要
    private boolean needRatio;

    InternalStorageFileDirectory(String value, boolean needRatio) {
        this.value = value;
        this.needRatio = needRatio;
    }

    /**
     * Scans every constant in declaration order and compares exact strings, so a path without its
     * trailing slash matches nothing and null is returned. For example, internalStoragePath +
     * "VoiceEvaluation/log/" returns logroot, while internalStoragePath + "VoiceEvaluation/log"
     * returns null.
     */
    public static InternalStorageFileDirectory getInstance(String element) {
        for (InternalStorageFileDirectory instance : InternalStorageFileDirectory.values()) {
            if (instance.getValue().equals(element)) {
                return instance;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }

    public boolean isNeedRatio() {
        return needRatio;
    }

    public void setNeedRatio(boolean needRatio) {
        this.needRatio = needRatio;
    }

    /**
     * Changes the path for every user of this constant, and getInstance matches only the new value
     * from then on.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
