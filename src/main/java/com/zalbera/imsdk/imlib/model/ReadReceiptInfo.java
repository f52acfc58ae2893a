package com.zalbera.imsdk.imlib.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 一条消息的已读回执：已读用户 id -> 阅读时间。
 */
public class ReadReceiptInfo {
    private HashMap<String, Long> respondUserIdList = new HashMap<>();

    public HashMap<String, Long> getRespondUserIdList() {
        return respondUserIdList;
    }

    public void setRespondUserIdList(Map<String, Long> respondUserIdList) {
        this.respondUserIdList = respondUserIdList == null ? new HashMap<String, Long>() : new HashMap<>(respondUserIdList);
    }

    @Override
    public String toString() {
        return "ReadReceiptInfo{" + respondUserIdList + '}';
    }
}
