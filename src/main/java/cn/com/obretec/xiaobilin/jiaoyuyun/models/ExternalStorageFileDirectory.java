/*
 * Lists app storage directories, each with a path and a needRatio flag. Most paths sit under
 * SDCardUtils.externalStoragePath, while writeboard and classgallery use internalStoragePath.
 * Every path ends in "/" so file names can be appended directly. getDirMaxSize reads a
 * per-directory size limit from the app config and returns it scaled to bytes. getInstance finds a
 * constant by its exact path.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.models;

import cn.com.obretec.xiaobilin.jiaoyuyun.callbacks.AppConfigUtil;
import cn.com.obretec.xiaobilin.jiaoyuyun.callbacks.AppConfigurator;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.sdcardspace.SDCardUtils;

/**
 * externalstorage 路径配置信息
 */
public enum ExternalStorageFileDirectory {
    /**
     * SDCard中app安装包存放路径
     */
    sys_hide(SDCardUtils.externalStoragePath + ".WebAischool/", true),


    /**
     * Built from sys_hide's path during enum initialization, so it must stay declared after
     * sys_hide.
     */
    webaischool_bak(sys_hide.getValue() + "webaischool_bak/", false),

    cloudzone(SDCardUtils.externalStoragePath + "WebAischool/", false),
    /**
     * SDCard中存放licenseTicket的路径
     */
    ticket(SDCardUtils.externalStoragePath + "WebAischool/download/Ticket/", true),
    /**
     * Logo目录
     */
    logo(SDCardUtils.externalStoragePath + "WebAischool/download/logo/", true),
    /**
     * SDCard中存放幼儿园图片的路径
     */
    garden(SDCardUtils.externalStoragePath + "WebAischool/download/garden/", true),

    /**
     * SDCard中存放门户的路径
     */
    portail(SDCardUtils.externalStoragePath + "WebAischool/download/portail/", true),

    /**
     * SDCard中更新文件的路径
     */
    update(SDCardUtils.externalStoragePath + "WebAischool/download/update/", false),

    /**
     * SDCARD中查询资源的路径
     */
    searchResource(SDCardUtils.externalStoragePath + "WebAischool/download/searchResource/", true),

    /**
     * 系统UI资源下载目录
     */
    systemUI(SDCardUtils.externalStoragePath + "WebAischool/download/systemUI/", true),
    /**
     * 系统UI安装目录
     */
    install(SDCardUtils.externalStoragePath + "WebAischool/download/installSystemApp/", true),
    /**
     * 网盘上传上来的讨论图片源资源
     */
    discussImgSource(SDCardUtils.externalStoragePath + "WebAischool/download/discussImgSource/", true),
    /**
     * 网盘上传上来的讨论资源
     */
    discussResource(SDCardUtils.externalStoragePath + "WebAischool/download/discussResource/", true),
    /**
     * 存放背景的目录
     */
    backgroud(SDCardUtils.externalStoragePath + "WebAischool/download/background/", true),

    /**
     * 临时地址
     */
    writeboard(SDCardUtils.internalStoragePath + "WebAischool/local/writeboard/", true),
    /**
     * 本地地址
     */
    classgallery(SDCardUtils.internalStoragePath + "WebAischool/local/writeboard/classgallery/", true);
    private String value;

    private boolean needRatio;

    ExternalStorageFileDirectory(String value, boolean needRatio) {
        this.value = value;
        this.needRatio = needRatio;
    }

    public String getValue() {
        return value;
    }

    /**
     * Mutates the constant for the whole process; later getInstance lookups match the new path,
     * not the declared one.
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

    /**
     * 获取配置目录大小，单位字节
     */
    public long getDirMaxSize() {

        long result = 0l;
        // The config key is built from the constant name; for logo it is "pad_sdcard_limit_logo".
        AppConfigurator appConfigurator = AppConfigurator.getEnum("pad_sdcard_limit_" + this.name());
        String value = SingletonFactory.getInstance(AppConfigUtil.class).getValue(appConfigurator);
        if (value != null) {
            try {
                // The configured number is multiplied by 1024 twice; for example "50" gives
                // 52,428,800 bytes. A missing or non-numeric value leaves the result at 0.
                result = Long.parseLong(value) * 1024 * 1024;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static ExternalStorageFileDirectory getInstance(String value) {
        ExternalStorageFileDirectory result = null;
        for (ExternalStorageFileDirectory directory : values()) {
            // Matches the full string, including the trailing slash. A null or unmatched argument
            // returns null rather than a default.
            if (directory.getValue().equals(value)) {
                result = directory;
                break;
            }
        }
        return result;
    }
}
