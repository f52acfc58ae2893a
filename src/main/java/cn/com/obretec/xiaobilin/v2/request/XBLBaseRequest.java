/*
 * Common superclass of these request classes, holding only a shared log tag.
 */
package cn.com.obretec.xiaobilin.v2.request;

/**
 * 请求基础类
 */
public class XBLBaseRequest {

    protected static final String TAG = "XBLBaseRequest";

}
