/*
 * Veto hook that download consults before any task is created.
 */
package com.zalbera.service.download.interfaces;

/**
 * 下载过滤：任一过滤器返回 false 时不下载该文件
 */
public interface IDownloadFileFilter {

	boolean accept(String url, String filePath);
}
