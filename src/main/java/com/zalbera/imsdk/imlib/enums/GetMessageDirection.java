/*
 * Two history-fetch directions, each carrying an int code read through a package-private getter.
 */
package com.zalbera.imsdk.imlib.enums;

/**
 * 获取历史消息 方向
 */
public enum GetMessageDirection {
    /**获取该消息之前的历史消息*/
    BEHIND(0),

    /**获取该消息之后的历史消息*/
    FRONT(1);

    int value;
    GetMessageDirection(int value) {
        this.value = value;
    }
    int getValue(){return value;}
}
