/*
 * Enumerates the fixed preference keys used with SharedPreferencesManager, each constant carrying
 * the string stored in the file. The stored key matches the constant name except for eraserWidth,
 * which stores "eraserwidth". SharedPreferencesManager uses getInstance to refuse free-form string
 * keys that clash with these.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils;

public enum SharedPreferencesKeyInfo {

    timeInterval("timeInterval"),

    screenLockTime("screenLockTime"),

    currentClassId("currentClassId"),

    historyTeamRecordId("historyTeamRecordId"),

    color("color"),

    strokewidth("strokewidth"),


    //橡皮擦笔粗
    eraserWidth("eraserwidth"),

    scrawPanMode("scrawPanMode"),

    //笔迹列表的key
    categoryKey("categoryKey"),
    //当前选择笔迹
    currentCategory("currentCategory"),
    historyRecordIdKey("historyRecordIdKey"),


    uploadPortraitSuccess("uploadPortraitSuccess"),

    lastModifyPortrait("lastModifyPortrait"),

    downloadPortraitId("downloadPortraitId"),

    downloadReceivePortraitId("downloadReceivePortraitId"),

    loginMode("loginMode"),

    classStartTime("classStartTime"),

    isClassing("isClassing"),

    paperPublish("paperPublish"),

    portal("portal"),

    select_school("select_school"),

    baidu_channel_id("baidu_channel_id"),

    chinesedictationcolor("chinesedictationcolor"),

    chinesedictationstrokewidth("chinesedictationstrokewidth");



    private String key;



    private SharedPreferencesKeyInfo(String key) {
        this.key = key;
    }

    /**
     * Compares against the stored key, not the constant name: "eraserWidth" gives null, while
     * "eraserwidth" finds eraserWidth.
     */
    public static SharedPreferencesKeyInfo getInstance(String key) {
        SharedPreferencesKeyInfo[] sharedKeys = SharedPreferencesKeyInfo.values();
        for (SharedPreferencesKeyInfo sharedKey : sharedKeys) {
            if (sharedKey.getKey().equals(key)) {
                return sharedKey;
            }
        }
        return null;
    }

    public String getKey() {
        return this.key;
    }

    /**
     * Changing a key at run time changes it for every later lookup and every stored value.
     */
    public void setKey(String key) {
        this.key = key;
    }

}
