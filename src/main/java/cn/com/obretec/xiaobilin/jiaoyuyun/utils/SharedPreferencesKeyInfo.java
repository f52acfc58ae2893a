/*
 * Lists the fixed keys of the JSON key-value store, each holding its string key. getInstance finds
 * a constant by that key and returns null when none matches.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.utils;

/**
 * 简单存储键值值对的key
 */
public enum SharedPreferencesKeyInfo {
    timeInterval("timeInterval"),
    screenLockTime("screenLockTime"),
    currentClassId("currentClassId"),
    historyTeamRecordId("historyTeamRecordId"),
    color("color"),
    strokewidth("strokewidth"),
    /**
     * The only key that differs from its constant name: eraserWidth is stored under the lowercase
     * eraserwidth.
     */
    eraserWidth("eraserwidth"),
    scrawPanMode("scrawPanMode"),
    categoryKey("categoryKey"),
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
    public String getKey() {
        return key;
    }
    public void setKey(String key) {
        this.key = key;
    }


    public static SharedPreferencesKeyInfo getInstance(String key){
        for(SharedPreferencesKeyInfo item:SharedPreferencesKeyInfo.values()){
            // Case-sensitive, so getInstance("eraserWidth") returns null.
            // SharedPreferencesManager.setValue(String, T) relies on a non-null result here to
            // refuse keys that belong to this enum.
            if(item.getKey().equals(key)){
                return item;
            }
        }
        return null;
    }
}
