package com.zalbera.service.net.http.core.entity;

/**
 * 共享的 http 参数对象，通过 SingletonFactory 取得；目前不带任何参数。
 */
public class HttpParameter {
}
