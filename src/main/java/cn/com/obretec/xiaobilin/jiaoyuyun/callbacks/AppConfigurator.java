/*
 * Lists the app's configuration settings, pairing each constant with a string key and a string
 * default value. Callers turn a stored key back into its constant with getEnum, which scans the
 * constants in declaration order, and read the fallback through getDefaultValue. Both fields can
 * be changed through public setters. Each enum constant is a single shared instance, so a change
 * made through setKey or setDefaultValue is seen across the whole process and alters what getEnum
 * matches afterwards. Every default is a string, so numeric entries such as the download and
 * storage limits must be parsed before they can be used as numbers.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

/**
 * The constant name and its key can differ; for example bookshopUrl has the key "eshop".
 * Enum.valueOf therefore works on the Java name, while getEnum works on the key, so code that
 * stores keys must look them up with getEnum.
 */
public enum AppConfigurator {

    /**
     * 门户数据下载服务地址
     */
    maischool_url("maischool_url", "http://cloud-service.example:8003"),

    /**
     * 门户班牌自定义logo/图片
     */
    maischool_customlogo_pic("maischool_customlogo_pic", ""),

    /**
     * 门户班牌自定义logo/广告
     */
    maischool_customlogo_adv("maischool_customlogo_adv", ""),

    /**
     * 门户班牌自定义logo/学校名称
     */
    maischool_customlogo_name("maischool_customlogo_name", ""),

    /**
     * 广播用户名
     */
    Campusbroadcasting_user("Campusbroadcasting_user", ""),

    /**
     * 广播密码
     */
    Campusbroadcasting_pwd("Campusbroadcasting_pwd", ""),

    /**
     * 广播服务端端口号
     */
    Campusbroadcasting_port("Campusbroadcasting_port", ""),

    /**
     * 广播服务端ip地址
     */
    Campusbroadcasting_ip("Campusbroadcasting_ip", ""),

    /**
     * 门户上传图片大小限制
     */
    maischool_upload_image_size("maischool_upload_image_size", ""),

    /**
     * 学校列表服务地址
     */
    masichool_url("masichool_url", "http://192.168.102.165:8603/manager/queryBureauList"),

    /**
     * 文件最大长度
     */
    file_maxlength("file_maxlength", ""),

    /**
     * 门户服务地址
     */
    maischool_ssi("maischool_ssi", ""),

    /**
     * 门户地址
     */
    portal("portal", ""),

    /**
     * 书店URL
     */
    bookshopUrl("eshop", ""),

    /**
     * 书店类型URL
     */
    shopTypeUrl("eshop", ""),

    /**
     * 商店URL
     */
    zalbeRaShopUrl("twsm_eshop", ""),

    /**
     * 商店密钥
     */
    twsmEshopKey("twsm_eshop_key", ""),

    /**
     * 资源管理服务接口
     */
    dls("dls", ""),

    /**
     * 远程dls服务地址
     */
    dls_wan("dls_wan", ""),

    /**
     * 远程页面重定向地址
     */
    dls_redirect_url_wan("dls_redirect_url_wan", ""),

    /**
     * 页面重定向地址
     */
    dls_redirect_url("dls_redirect_url", ""),

    /**
     * drm portal地址
     */
    drmportal("drmportal", ""),

    /**
     * 班牌编号
     */
    branchNumber("branch_number", ""),

    /**
     * tts朗读开关
     */
    ttsStatus("ttsKey", "Disabled"),

    /**
     * 课堂行为分析服务地址
     */
    courseStatisticsUrl("analize_classroom_behave_url", ""),

    /**
     * 考试服务地址
     */
    examCenterSsi("examcenter_ssi", ""),

    /**
     * 云空间ssi
     */
    cloudzoneSsi("cloudzone_ssi", ""),


    /**
     * 平台默认语言
     */
    defaultLang("default_lang", "zh_CN"),

    /**
     * 平台默认用户退出
     */
    logout("logout", "false"),

    /**
     * 手机号码
     */
    phone_number("phone_number", ""),

    /**
     * 新门户
     */
    twsm_portal("twsm_portal", ""),

    /**
     * 小组讨论名称
     */
    groupDiscussionName("GroupDiscussionName", ""),

    /**
     * 添加词典
     */
    add_dictionary("add_dictionary", "0"),

    /**
     * 扫描程序时间
     */
    scanProgramTime("scan_program_time", "300"),

    /**
     * 扫描校园程序时间
     */
    scanAischoolTime("scan_aischool_time", "5"),

    /**
     * 学科
     */
    pad_download_limit_Subject("pad_download_limit_Subject", "500"),
    /**
     * 推送资源
     */
    pad_download_limit_PushResource("pad_download_limit_PushResource", "20"),
    /**
     * 书籍封面
     */
    pad_download_limit_EpubBookLogo("pad_download_limit_EpubBookLogo", "2"),
    /**
     * 书籍内容
     */
    pad_download_limit_EpubBook("pad_download_limit_EpubBook", "650"),
    /**
     * 数字园地广告
     */
    pad_download_limit_GardenLogo("pad_download_limit_GardenLogo", "2"),
    /**
     * 数字园地资源
     */
    pad_download_limit_GardenResource("pad_download_limit_GardenResource", "20"),
    /**
     * 多媒体
     */
    pad_download_limit_Multimedia("pad_download_limit_Multimedia", "1000"),
    /**
     * SD卡
     */
    pad_sdcard_limit_sys_hide("pad_sdcard_limit_sys_hide", "0"),// 系统
    /**
     * The storage limit entries keep their numbers as strings. A reader converting one with
     * Integer.parseInt gets the number in the second argument; for example pad_sdcard_limit_epub
     * yields 5120.
     */
    pad_sdcard_limit_aischool_bak("pad_sdcard_limit_aischool_bak", "1"),// 班牌
    pad_sdcard_limit_aischool("pad_sdcard_limit_aischool", "1"),// 班牌
    pad_sdcard_limit_temp_hide("pad_sdcard_limit_temp_hide", "1"),// 临时文件
    pad_sdcard_limit_nomedia("pad_sdcard_limit_nomedia", "1"),

    pad_sdcard_limit_epub("pad_sdcard_limit_epub", "5120"),// 书籍
    pad_sdcard_limit_buildApk("pad_sdcard_limit_buildApk", "100"),// 创建安装包
    pad_sdcard_limit_ticket("pad_sdcard_limit_ticket", "20"),// 票据
    pad_sdcard_limit_homework("pad_sdcard_limit_homework", "6072"),// 作业附件
    pad_sdcard_limit_paperAnswerAttachment("pad_sdcard_limit_paperAnswerAttachment", "500"),// 作业答案附件
    pad_sdcard_limit_errorBook("pad_sdcard_limit_errorBook", " 1024"),// 错题本
    pad_sdcard_limit_previewPaper("pad_sdcard_limit_previewPaper", "200"),// 预览试卷下载
    pad_sdcard_limit_logo("pad_sdcard_limit_logo", "100"),// 首页广告
    pad_sdcard_limit_garden("pad_sdcard_limit_garden", "2048"),// 数字园地
    pad_sdcard_limit_gardenlogo("pad_sdcard_limit_gardenlogo", "100"),// 数字园地广告
    pad_sdcard_limit_preview("pad_sdcard_limit_preview", "1024"),// 班牌预览文件
    pad_sdcard_limit_previewResource("pad_sdcard_limit_previewResource", "200"),// 教学资源
    pad_sdcard_limit_previewPaperAttachment("pad_sdcard_limit_previewPaperAttachment", "200"),// 预览试卷附件
    pad_sdcard_limit_previewClassResultAttachment("pad_sdcard_limit_previewClassResultAttachment", "200"),// 预览课堂结果附件
    pad_sdcard_limit_zip("pad_sdcard_limit_zip", "1024"),
    pad_sdcard_limit_pushresource("pad_sdcard_limit_pushresource", "1024"),// 班牌推资源文件
    pad_sdcard_limit_noteAttachment("pad_sdcard_limit_noteAttachment", "200"),// 笔记附件
    pad_sdcard_limit_portail("pad_sdcard_limit_portail", "50"),// 门户下载数据
    pad_sdcard_limit_update("pad_sdcard_limit_update", "200"),// 班牌升级
    pad_sdcard_limit_searchResource("pad_sdcard_limit_searchResource", "200"),// 搜索资源
    pad_sdcard_limit_systemUI("pad_sdcard_limit_systemUI", "200"),// 系统界面
    pad_sdcard_limit_install("pad_sdcard_limit_install", "200"),// 安装
    pad_sdcard_limit_discussImgSource("pad_sdcard_limit_discussImgSource", "512"),// 讨论图片
    pad_sdcard_limit_discussResource("pad_sdcard_limit_discussResource", "512"),// 讨论资源
    pad_sdcard_limit_evaluateResource("pad_sdcard_limit_evaluateResource", "10"),//课堂评价
    pad_sdcard_limit_backgroud("pad_sdcard_limit_backgroud", "10"),//壁纸

    pad_sdcard_limit_normallog("pad_sdcard_limit_normallog", "1"),// 系统
    pad_sdcard_limit_warnlog("pad_sdcard_limit_warnlog", "1"),// 系统
    pad_sdcard_limit_errorlog("pad_sdcard_limit_errorlog", "1"),// 系统
    pad_sdcard_limit_config("pad_sdcard_limit_config", "1"),// 系统
    pad_sdcard_limit_localdraw("pad_sdcard_limit_localdraw", "1"),// 系统
    pad_sdcard_limit_appmanager("pad_sdcard_limit_appmanager", "1"),// 系统
    pad_sdcard_limit_localPicture("pad_sdcard_limit_localPicture", "2048"),// 系统

    pad_sdcard_limit_writeboard("pad_sdcard_limit_writeboard", "500"),//系统
    pad_sdcard_limit_classgallery("pad_sdcard_limit_classgallery", "500"),//系统

    pad_sdcard_limit_database("pad_sdcard_limit_database", "1"),// 系统
    pad_sdcard_limit_databasebak("pad_sdcard_limit_databasebak", "1"),// 系统
    pad_sdcard_limit_recorder("pad_sdcard_limit_recorder", "1"),// 系统
    pad_sdcard_limit_vote("pad_sdcard_limit_vote", "20"),// 投票
    pad_sdcard_limit_others("pad_sdcard_limit_others", "1"),// 系统
    pad_sdcard_limit_dictionary("pad_sdcard_limit_dictionary", "1"),// 系统
    pad_sdcard_limit_wifi("pad_sdcard_limit_wifi", "1"),// 系统
    pad_sdcard_limit_language("pad_sdcard_limit_language", "1"),// 系统
    pad_sdcard_limit_systemconfig("pad_sdcard_limit_systemconfig", "1"),// 系统
    pad_sdcard_limit_userdata("pad_sdcard_limit_userdata", "1"),// 系统

    pad_sdcard_limit_screenshot("pad_sdcard_limit_screenshot", "500"),// 截屏
    pad_sdcard_limit_cover("pad_sdcard_limit_cover", "40"),// 系统

    pad_sdcard_limit_packages("pad_sdcard_limit_packages", "2048"),// 安装包

    pad_sdcard_limit_otherfonts("pad_sdcard_limit_otherfonts", "15"),// 其他字体

    /**
     * 离线语音
     */
    speech_lincense_onoff("speech_lincense_onoff", "1"), // 语音许可开关

    /**
     * 测试地址和端口号
     */
    testing_address_port("Testing_Address_Port", ""),// 测试地址端口
    /**
     * This constant ends the list with the semicolon. New constants go before it, or the semicolon
     * must move. The fields and methods below may only follow the complete constant list.
     */
    pad_sdcard_limit_macInfo ("pad_sdcard_limit_macInfo", "15");

    /**
     * Lookup string matched by getEnum. Keys are not unique here: bookshopUrl and shopTypeUrl both
     * use "eshop".
     */
    private String key;

    /**
     * Fallback value returned by getDefaultValue; many constants default to the empty string.
     */
    private String defaultValue;

    /**
     * Enum constructors are private by language rule, so the only instances are the constants
     * listed above, each built once when the enum class is initialised.
     */
    private AppConfigurator(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    /**
     * Replaces the key on the shared constant for the whole process. After setKey("x") on a
     * constant, getEnum with the old key no longer finds it. getEnum("x") returns it unless an
     * earlier constant already has the key "x".
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Changes the default that every caller in the process sees, since each constant is a single
     * instance. Nothing here restores the declared value while the process runs.
     */
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Returns the first constant in declaration order whose key equals the argument, or null when
     * none does. For example, getEnum("eshop") returns bookshopUrl and never shopTypeUrl, and
     * getEnum("default_lang") returns defaultLang. getEnum(null) returns null because
     * String.equals(null) is false.
     */
    public static AppConfigurator getEnum(String key) {
        AppConfigurator result = null;
        // values() returns a fresh copy of the constant array on each call, so every lookup
        // repeats a linear scan over all constants.
        for (AppConfigurator item : values()) {
            if (item.getKey().equals(key)) {
                result = item;
                break;
            }
        }
        return result;
    }

}
