/*
 * Lists every setting the app reads through AppConfigUtil, each pairing the key used in the
 * properties file with a built-in default returned when the file has no non-empty value. Numeric
 * limits and times are kept as strings and parsed by callers. getEnum maps a file key back to its
 * constant, and getDefaultValue derives the dls_wan default from the platform address when none is
 * set. Keys and defaults can be changed through setters, and because each enum constant is a
 * single shared object, a change made by any caller affects every later lookup in the process.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

/**
 * 枚举配置项
 */
public enum AppConfigurator {
    maischool_url("maischool_url", "http://config-server.example:8003"),
    // 定制化配置
    maischool_customlogo_pic("maischool_customlogo_pic", ""), // 首页LOGO
    maischool_customlogo_adv("maischool_customlogo_adv", ""), // 首页广告
    maischool_customlogo_name("maischool_customlogo_name", ""), // 首页标题
    // 广播接口
    Campusbroadcasting_user("Campusbroadcasting_user", ""),
    /**
     * An empty default means getValue returns an empty string when the file does not set the key,
     * so callers must treat that as unset.
     */
    Campusbroadcasting_pwd("Campusbroadcasting_pwd", ""),
    Campusbroadcasting_port("Campusbroadcasting_port", ""),
    Campusbroadcasting_ip("Campusbroadcasting_ip", ""),
    // 图片尺寸
    maischool_upload_image_size("maischool_upload_image_size", ""),
    // 组织架构地址
    masichool_url("masichool_url","http://203.0.113.165:8603/manager/queryBureauList"),
    file_maxlength("file_maxlength", ""),
    maischool_ssi("maischool_ssi", ""),
    portal("portal", ""),
    // 书店链接
    bookshopUrl("eshop", ""),
    /**
     * shopTypeUrl shares the eshop key with bookshopUrl, so both read the same file value.
     * getEnum("eshop") returns bookshopUrl because it is declared first.
     */
    shopTypeUrl("eshop", ""),
    /**
     * AppConfigUtil.getValue handles this key specially: an empty value becomes null, and a set
     * value gets /shop/padLogin appended.
     */
    zalbeRaShopUrl("twsm_eshop", ""),
    twsmEshopKey("twsm_eshop_key", ""),
    dls("dls", ""),
    /**
     * The empty default of dls_wan is replaced at lookup time by getDefaultValue with the platform
     * address.
     */
    dls_wan("dls_wan", ""),
    dls_redirect_url_wan("dls_redirect_url_wan", ""),
    dls_redirect_url("dls_redirect_url", ""),
    // 数字版权
    drmportal("drmportal", ""),
    branchNumber("branch_number", ""),
    /**
     * The constant name differs from its file key, so the file must use ttsKey. With no entry the
     * status reads Disabled.
     */
    ttsStatus("ttsKey", "Disabled"),
    courseStatisticsUrl("analize_classroom_behave_url", ""),
    examCenterSsi("examcenter_ssi", ""),
    cloudzoneSsi("cloudzone_ssi", ""),
    defaultLang("default_lang", "zh_CN"),
    logout("logout", "false"),
    phone_number("phone_number", ""),
    twsm_portal("twsm_portal", ""),
    groupDiscussionName("GroupDiscussionName", ""),
    /**
     * Defaults to ADD_DICTIONARY_NO, so getVisibleDictionary hides the dictionary unless the file
     * sets add_dictionary=1.
     */
    add_dictionary("add_dictionary", AppConfigUtil.ADD_DICTIONARY_NO),

    /**
     * From here on the defaults are decimal strings. Callers parse them, and a file value that is
     * not a number reaches them unchanged.
     */
    scanProgramTime("scan_program_time", "300"),
    scanAischoolTime("scan_aischool_time", "5"),
    pad_download_limit_Subject("pad_download_limit_Subject", "500"),
    pad_download_limit_PushResource("pad_download_limit_PushResource", "20"),
    pad_download_limit_EpubBookLogo("pad_download_limit_EpubBookLogo", "2"),
    pad_download_limit_EpubBook("pad_download_limit_EpubBook", "650"),
    pad_download_limit_GardenLogo("pad_download_limit_GardenLogo", "2"),
    pad_download_limit_GardenResource("pad_download_limit_GardenResource", "20"),
    pad_download_limit_Multimedia("pad_download_limit_Multimedia", "1000"),
    pad_sdcard_limit_sys_hide("pad_sdcard_limit_sys_hide", "0"),
    pad_sdcard_limit_aischool_bak("pad_sdcard_limit_aischool_bak", "1"),
    pad_sdcard_limit_aischool("pad_sdcard_limit_aischool", "1"),
    pad_sdcard_limit_temp_hide("pad_sdcard_limit_temp_hide", "1"),
    pad_sdcard_limit_nomedia("pad_sdcard_limit_nomedia", "1"),
    pad_sdcard_limit_epub("pad_sdcard_limit_epub", "5120"),
    pad_sdcard_limit_buildApk("pad_sdcard_limit_buildApk", "100"),
    pad_sdcard_limit_ticket("pad_sdcard_limit_ticket", "20"),
    pad_sdcard_limit_homework("pad_sdcard_limit_homework", "6072"),
    pad_sdcard_limit_paperAnswerAttachment("pad_sdcard_limit_paperAnswerAttachment", "500"),
    pad_sdcard_limit_errorBook("pad_sdcard_limit_errorBook", " 1024"),
    pad_sdcard_limit_previewPaper("pad_sdcard_limit_previewPaper", "200"),
    pad_sdcard_limit_logo("pad_sdcard_limit_logo", "100"),
    pad_sdcard_limit_garden("pad_sdcard_limit_garden", "2048"),
    pad_sdcard_limit_gardenlogo("pad_sdcard_limit_gardenlogo", "100"),
    pad_sdcard_limit_preview("pad_sdcard_limit_preview", "1024"),
    pad_sdcard_limit_previewResource("pad_sdcard_limit_previewResource", "200"),
    pad_sdcard_limit_previewPaperAttachment("pad_sdcard_limit_previewPaperAttachment", "200"),
    pad_sdcard_limit_previewClassResultAttachment("pad_sdcard_limit_previewClassResultAttachment", "200"),
    pad_sdcard_limit_zip("pad_sdcard_limit_zip", "1024"),
    pad_sdcard_limit_pushresource("pad_sdcard_limit_pushresource", "1024"),
    pad_sdcard_limit_noteAttachment("pad_sdcard_limit_noteAttachment", "200"),
    pad_sdcard_limit_portail("pad_sdcard_limit_portail", "50"),
    pad_sdcard_limit_update("pad_sdcard_limit_update", "200"),
    pad_sdcard_limit_searchResource("pad_sdcard_limit_searchResource", "200"),
    pad_sdcard_limit_systemUI("pad_sdcard_limit_systemUI", "200"),
    pad_sdcard_limit_install("pad_sdcard_limit_install", "200"),
    pad_sdcard_limit_discussImgSource("pad_sdcard_limit_discussImgSource", "512"),
    pad_sdcard_limit_discussResource("pad_sdcard_limit_discussResource", "512"),
    pad_sdcard_limit_evaluateResource("pad_sdcard_limit_evaluateResource", "10"),
    pad_sdcard_limit_backgroud("pad_sdcard_limit_backgroud", "10"),
    pad_sdcard_limit_normallog("pad_sdcard_limit_normallog", "1"),
    pad_sdcard_limit_warnlog("pad_sdcard_limit_warnlog", "1"),
    pad_sdcard_limit_errorlog("pad_sdcard_limit_errorlog", "1"),
    pad_sdcard_limit_config("pad_sdcard_limit_config", "1"),
    pad_sdcard_limit_localdraw("pad_sdcard_limit_localdraw", "1"),
    pad_sdcard_limit_appmanager("pad_sdcard_limit_appmanager", "1"),
    pad_sdcard_limit_localPicture("pad_sdcard_limit_localPicture", "2048"),
    pad_sdcard_limit_writeboard("pad_sdcard_limit_writeboard", "500"),
    pad_sdcard_limit_classgallery("pad_sdcard_limit_classgallery", "500"),
    pad_sdcard_limit_database("pad_sdcard_limit_database", "1"),
    pad_sdcard_limit_databasebak("pad_sdcard_limit_databasebak", "1"),
    // 录音文件
    pad_sdcard_limit_recorder("pad_sdcard_limit_recorder", "1"),
    pad_sdcard_limit_vote("pad_sdcard_limit_vote", "20"),
    pad_sdcard_limit_others("pad_sdcard_limit_others", "1"),
    pad_sdcard_limit_dictionary("pad_sdcard_limit_dictionary", "1"),
    pad_sdcard_limit_wifi("pad_sdcard_limit_wifi", "1"),
    pad_sdcard_limit_language("pad_sdcard_limit_language", "1"),
    pad_sdcard_limit_systemconfig("pad_sdcard_limit_systemconfig", "1"),
    pad_sdcard_limit_userdata("pad_sdcard_limit_userdata", "1"),
    // 截图存储文件
    pad_sdcard_limit_screenshot("pad_sdcard_limit_screenshot", "500"),
    pad_sdcard_limit_cover("pad_sdcard_limit_cover", "40"),
    pad_sdcard_limit_packages("pad_sdcard_limit_packages", "2048"),
    // otherfonts存储空间
    pad_sdcard_limit_otherfonts("pad_sdcard_limit_otherfonts", "15"),
    speech_lincense_onoff("speech_lincense_onoff", "1"),
    /**
     * The constant name is lowercase but the file key is Testing_Address_Port. Properties keys are
     * case-sensitive, so the file must use that exact spelling.
     */
    testing_address_port("Testing_Address_Port", ""),
    pad_sdcard_limit_macInfo("pad_sdcard_limit_macInfo", "15");


    /**
     * Both fields can be reassigned through the setters. Since each constant is one shared
     * instance, doing so changes lookups for all callers.
     */
    private String key;
    private String defaultValue;

    private AppConfigurator(String key, String value) {
        this.key = key;
        this.defaultValue = value;
    }

    /**
     * Scans the constants in declaration order and returns the first whose current key equals the
     * argument. A null or unknown key gives null rather than an exception.
     */
    public static AppConfigurator getEnum(String key) {
        AppConfigurator[] enums = values();
        AppConfigurator[] array = enums;
        int length = enums.length;

        for(int i = 0; i < length; ++i) {
            AppConfigurator e = array[i];
            if(e.getKey().equals(key)) {
                return e;
            }
        }
        return null;
    }

    /**
     * The file storage address (dls_wan) has no built-in value: without a config file it is the
     * platform address, i.e. the server of the app's server setting (see propertieConfigInfo).
     */
    public String getDefaultValue() {
        // A non-empty value set through setDefaultValue takes precedence over the platform
        // address. Only the dls_wan constant gets this fallback.
        if (this == dls_wan && (defaultValue == null || defaultValue.isEmpty())) {
            return cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.propertieConfigInfo.platformIP.getDefaultValue();
        }
        return this.defaultValue;
    }

    public String getKey() {
        return this.key;
    }

    /**
     * Changes what getValue and getEnum treat as this constant's file key for the rest of the
     * process.
     */
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
