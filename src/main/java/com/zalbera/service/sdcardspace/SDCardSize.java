/*
 * A mutable holder for a byte total, which starts at zero because the long field defaults to 0.
 */
package com.zalbera.service.sdcardspace;

/**
 * 目录大小累加结果（字节）
 */
public class SDCardSize {

	private long totalSize;

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}
}
