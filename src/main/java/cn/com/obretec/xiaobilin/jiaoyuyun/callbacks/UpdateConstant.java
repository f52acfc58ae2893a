/*
 * Builds the fixed file paths for the update package once at class load: backups under the
 * webaischool directory, and the APK, check data, database XML, description, update flag and
 * config files under the update directory.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.InternalStorageFileDirectory;

public class UpdateConstant {
    /** 更新下载文件的备份文件路径 */
    public static final String UPDATE_PATH_BAK = InternalStorageFileDirectory.webaischool.getValue() + "update";
    /** 更新下载文件路径 */
    public static final String UPDATE_PATH = InternalStorageFileDirectory.update.getValue();
    /** 更新文件名称的备份文件名 */
	public static final String UPDATE_APK_BAK = InternalStorageFileDirectory.webaischool.getValue() + "webaischool.apk";
    /** 更新文件名称 */
	public static final String UPDATE_APK = UPDATE_PATH + "/update.apk";
    /** 更新包校验 */
    public static final String UPDATE_INFO = UPDATE_PATH + "/info.data";
    /** 更新包数据信息 */
    public static final String UPDATE_DBUPDATE = UPDATE_PATH + "/updateXml.xml";
    /** 更新包描述信息xml */
    public static final String UPDATE_DESCRIPTION = UPDATE_PATH + "/description.xml";
    /** 激活更新标志文件 */
    public static final String UPDATE_FLAG_FILE = UPDATE_PATH + "/needUpdate";
    /** 远程更新config文件 */
    public static final String UPDATE_CFGUPDATE = UPDATE_PATH + "/webaischool.properties";
    /**
     * Second config file, stored in the same update directory as UPDATE_CFGUPDATE.
     */
    public static final String UPDATE_CFGUPDATE1 = UPDATE_PATH + "/initConfig.properties";
}
