/*
 * Download states with fixed values 0 to 4 in declaration order; callers of getInstance must
 * handle null for any other value.
 */
package com.zalbera.service.download.entity;

/**
 * 下载状态，value 保存在下载记录中
 */
public enum DownloadStatus {
	waitting(0), downloading(1), pause(2), finished(3), failed(4);

	private final int value;

	DownloadStatus(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * 根据 value 查找，找不到时返回 null
	 */
	public static DownloadStatus getInstance(int value) {
		for (DownloadStatus status : values()) {
			if (status.value == value) {
				return status;
			}
		}
		return null;
	}
}
