/*
 * Holds one log entry, made of a level, the message text and a preformatted time string, which
 * LogManager turns into one line of time, level name, arrow and text.
 */
package com.zalbera.service.log;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * 日志内容对象
 */
public class LogInfo extends BaseEntity<LogInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * 记录日志级别
     */
    private LogLevel level;

    /**
     * 记录日志内容
     */
    protected String logConent;

    /**
     * 记录日志时间
     */
    protected String recordLogTime;

    public LogLevel getLevel() {
	return level;
    }

    public String getLogConent() {
	return logConent;
    }

    public String getRecordLogTime() {
	return recordLogTime;
    }

    public void setLevel(LogLevel level) {
	this.level = level;
    }

    public void setLogConent(String logConent) {
	this.logConent = logConent;
    }

    public void setRecordLogTime(String recordLogTime) {
	this.recordLogTime = recordLogTime;
    }

    @Override
    public String toString() {
	// The file line is built separately by LogManager, not from this string.
	return "LogInfo [level=" + level + ", recordLogTime=" + recordLogTime
	+ ", logConent=" + logConent + "]";
    }

}
