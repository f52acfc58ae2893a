/*
 * Lists the storage directories the module uses, each with a path built from a storage root and a
 * needRatio flag. Most paths sit under the external storage root, while writeboard and
 * classgallery use the internal one. getInstance maps a path string back to its constant.
 * getDirMaxSize reads a per-directory size limit from app configuration, using a key derived from
 * the constant's name.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.models;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.AppConfigUtil;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.AppConfigurator;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.sdcardspace.SDCardUtils;

/**
 * 外部存储路径
 */
public enum ExternalStorageFileDirectory {

    /**
     * 隐藏文件夹目录
     */
    sys_hide(SDCardUtils.externalStoragePath + ".WebAischool/", true),

    /**
     * 隐藏文件夹备份目录
     */
    webaischool_bak(sys_hide.getValue() + "webaischool_bak/", false),
    /**
     * 默认空间文件夹目录
     */
    cloudzone(SDCardUtils.externalStoragePath + "WebAischool/", false),
    /**
     * 隐藏文件夹内TICKET贴图存放路径
     */
    ticket(SDCardUtils.externalStoragePath + "WebAischool/download/Ticket/", true),
    /**
     * 隐藏文件夹内LOGO贴图存放路径
     */
    logo(SDCardUtils.externalStoragePath + "WebAischool/download/logo/", true),
    /**
     * 幼儿园资料存放路径
     */
    garden(SDCardUtils.externalStoragePath + "WebAischool/download/garden/", true),
    /**
     * 隐藏文件夹内门户贴图存放路径
     */
    portail(SDCardUtils.externalStoragePath + "WebAischool/download/portail/", true),
    /**
     * 更新包存放路径
     */
    update(SDCardUtils.externalStoragePath + "WebAischool/download/update/", false),
    /**
     * 保存ecm中资源路径
     */
    searchResource(SDCardUtils.externalStoragePath + "WebAischool/download/searchResource/", true),
    /**
     * 隐藏文件夹内桌面资源存放路径（首页壁纸和LOGO）
     */
    systemUI(SDCardUtils.externalStoragePath + "WebAischool/download/systemUI/", true),
    /**
     * 安装系统应用路径
     */
    install(SDCardUtils.externalStoragePath + "WebAischool/download/installSystemApp/", true),
    /**
     * 互动论坛图片资源
     */
    discussImgSource(SDCardUtils.externalStoragePath + "WebAischool/download/discussImgSource/", true),
    /**
     * ecm讨论区资源存放路径
     */
    discussResource(SDCardUtils.externalStoragePath + "WebAischool/download/discussResource/", true),
    /**
     * 背景资源存放路径
     */
    backgroud(SDCardUtils.externalStoragePath + "WebAischool/download/background/", true),

    /**
     * 内部存储文件路径
     */
    writeboard(SDCardUtils.internalStoragePath + "WebAischool/local/writeboard/", true),

    /**
     * 版面存放路径
     */
    classgallery(SDCardUtils.internalStoragePath + "WebAischool/local/writeboard/classgallery/", true);


    private String value;
    /**
     * The flag is fixed per constant at declaration and can be changed at runtime through
     * setNeedRatio.
     */
    private boolean needRatio;

    ExternalStorageFileDirectory(String value, boolean needRatio) {
        this.value = value;
        this.needRatio = needRatio;
    }

    /**
     * Compares the exact path string, including its trailing slash. A null or unknown path returns
     * null, so callers must check the result.
     */
    public static ExternalStorageFileDirectory getInstance(String value) {
        for (ExternalStorageFileDirectory param : ExternalStorageFileDirectory.values()) {
            if (param.getValue().equals(value)) {
                return param;
            }
        }
        return null;
    }

    /**
     * 获取配置对应目录的最大配置容量（字节）
     */
    public long getDirMaxSize() {
        // The key is built from the constant's name, so sys_hide looks up
        // pad_sdcard_limit_sys_hide, and renaming a constant changes its key.
        AppConfigurator type = AppConfigurator.getEnum
                ("pad_sdcard_limit_" + this.name());

        AppConfigUtil appConfigUtil = SingletonFactory.getInstance(AppConfigUtil.class);
        String sdCardLimitStr = appConfigUtil.getValue(type);
        if (sdCardLimitStr != null) {
            try {
                // The configured value is read as megabytes, so "50" becomes 50 * 1024 * 1024 =
                // 52428800 bytes.
                return Long.parseLong(sdCardLimitStr) * 1024 * 1024;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // A missing or non-numeric setting yields 0.
        return 0;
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
     * Paths are concatenated once when the class loads. Changing sys_hide here therefore does not
     * change webaischool_bak, whose path was built from sys_hide's original value.
     */
    public void setValue(String value) {
        this.value = value;
    }

}
