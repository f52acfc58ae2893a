/*
 * Returns the storage service as the IStorageService interface, taking the StorageServiceImpl
 * instance that SingletonFactory.getInstance hands out, so callers never depend on the
 * implementation class.
 */
package com.zalbera.service.sdcardspace;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.sdcardspace.interfaces.IStorageService;
import com.zalbera.service.sdcardspace.service.StorageServiceImpl;

/**
 * 存储空间服务工厂，返回共享的 StorageServiceImpl
 */
public class StorageServiceFactory {

	public static IStorageService getStorageService() {
		return SingletonFactory.getInstance(StorageServiceImpl.class);
	}
}
