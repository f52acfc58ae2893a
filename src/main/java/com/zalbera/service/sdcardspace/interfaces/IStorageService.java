/*
 * Locates internal and external storage: their paths and the list of all storage roots, capacity
 * checks and sizes, converting a path between external and internal form, and finding a path's
 * root and StorageType.
 */
package com.zalbera.service.sdcardspace.interfaces;

import java.util.List;

/**
 * 存储空间服务接口：内置/外置存储的路径和容量
 */
public interface IStorageService {

	/**
	 * 存储类型
	 */
	enum StorageType {
		internalStorage, enternalStorage, unkown
	}

	String changeExternalPathToInternalPath(String path);

	String changeInternalPathToExternalPath(String path);

	boolean checkExternalCapacityEnough(long size);

	boolean checkExternalStorageExisted();

	boolean checkInternalCapacityEnough(long size);

	long getExternalAvaliableBSpaceSize();

	String getExternalStoragePath();

	/**
	 * 外置存储总容量（字节），没有外置存储时返回 -1
	 */
	long getExternalTotalSpaceSize();

	String getInternalStoragePath();

	String getRootPath(String filePath);

	List<String> getStoragePathList();

	StorageType getStorageType(String filePath);

	long getTotalSpaceSize(String filePath);
}
