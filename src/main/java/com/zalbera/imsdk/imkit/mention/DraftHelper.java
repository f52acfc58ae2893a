package com.zalbera.imsdk.imkit.mention;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 会话草稿的存储格式：{"draft": 文字, "mentions": @ 块的 JSON}。不是这个格式的草稿按纯文字处理。
 */
public class DraftHelper {

    private String draft;
    private String mentions;

    public DraftHelper(String encoded) {
        draft = encoded;
        if (encoded != null && encoded.startsWith("{")) {
            try {
                JSONObject object = JSON.parseObject(encoded);
                draft = object.getString("draft");
                mentions = object.getString("mentions");
            } catch (JSONException e) {
                draft = encoded;
            }
        }
    }

    public static String encode(String draft, String mentionBlockInfo) {
        JSONObject object = new JSONObject();
        object.put("draft", draft);
        object.put("mentions", mentionBlockInfo);
        return object.toJSONString();
    }

    /** 草稿文字。 */
    public String decode() {
        return draft == null ? "" : draft;
    }

    /** 把草稿里的 @ 块恢复到当前会话。 */
    public void restoreMentionInfo() {
        if (mentions != null) {
            TeewonMentionManager.getInstance().restoreMentionBlocks(mentions);
        }
    }
}
