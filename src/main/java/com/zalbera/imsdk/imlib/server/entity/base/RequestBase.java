package com.zalbera.imsdk.imlib.server.entity.base;

/**********************************
 * 请求对象的基类
 **********************************/

public class RequestBase {
}
