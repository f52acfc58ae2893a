/*
 * Values 2 to 6 let levels be compared numerically: Warn (5) passes an Info (4) threshold.
 */
package com.zalbera.service.log;

/**
 * 日志级别，值越大级别越高
 */
public enum LogLevel {
	Verbose(2), Debug(3), Info(4), Warn(5), Error(6);

	private final int value;

	LogLevel(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
