/*
 * Wraps fastjson to convert between JSON and objects. One shared SerializeConfig writes Date
 * fields as "yyyy-MM-dd HH:mm:ss". The parse methods log failures and return null instead of
 * throwing, so callers must check for null. toJson has no such guard.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SimpleDateFormatSerializer;
import com.blankj.utilcode.util.LogUtils;

import java.util.Date;
import java.util.List;

public class FastJsonUtil {

    private static final String logTag = FastJsonUtil.class.getSimpleName();

    private final static SerializeConfig serializeConfig;

    static {
        // Built once when the class loads and reused by every toJson call.
        serializeConfig = new SerializeConfig();
        serializeConfig.put(Date.class, new SimpleDateFormatSerializer("yyyy-MM-dd HH:mm:ss"));
    }

    public static <T> T fromJson(String json, Class<T> tClass) {
        try {
            // A null tClass skips this check and goes straight to fastjson.
            if (tClass != null && com.google.gson.JsonElement.class.isAssignableFrom(tClass)) {
                // Gson trees (e.g. a JsonArray answer) are built by Gson, which fastjson cannot fill.
                return new com.google.gson.Gson().fromJson(json, tClass);
            }
            return JSON.parseObject(json, tClass);
        }catch (Exception e) {
            LogUtils.e( logTag,e.getLocalizedMessage(),e);
        }
        return null;
    }

    public static <T> List<T> fromJsonToList(String json, Class<T> tClass) {
        try {
            // Expects a JSON array text; a parse failure gives null, not an empty list.
            return JSON.parseArray(json, tClass);
        }catch (Exception e) {
            LogUtils.e( logTag,e.getLocalizedMessage(),e);
        }
        return null;
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object,serializeConfig);
    }


    public static <T> T fromJson(byte[] jsonBytes, Class<T> tClass) {
        // Null bytes or a null class return null with no parse attempt. This overload always
        // decodes as UTF-8 and never takes the Gson path.
        if (jsonBytes != null && tClass != null) {
            try {
                String json = new String(jsonBytes, "UTF-8");
                return JSON.parseObject(json, tClass);
            }catch (Exception e) {
                LogUtils.e(logTag,e.getLocalizedMessage(),e);
            }
        }
        return null;
    }

    public static <T> T fromJson(byte[] jsonBytes, Class<T> tClass,String charsetName) {
        if (jsonBytes != null && tClass != null) {
            try {
                // An unknown charsetName throws inside the try, so it is logged and null is
                // returned.
                String json = new String(jsonBytes, charsetName);
                return JSON.parseObject(json, tClass);
            }catch (Exception e) {
                LogUtils.e(logTag,e.getLocalizedMessage(),e);
            }
        }
        return null;
    }


}
