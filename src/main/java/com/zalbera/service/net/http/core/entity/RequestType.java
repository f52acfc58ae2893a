/*
 * Only two request methods are modelled; IHttpService stores one per request.
 */
package com.zalbera.service.net.http.core.entity;

/**
 * HTTP 请求方式
 */
public enum RequestType {
	Get, Post
}
