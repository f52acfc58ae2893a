/*
 * Three data-free constants; callers branch on the constant alone.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.models;

/**
 * 下载记录与本地文件的比对结果：记录不存在、文件与记录一致、文件与记录不一致。
 */
public enum DownloadMatchInfo {

    downloadInfoNotExisted, downloadInfoMatch, downloadInfoMismatch
}
