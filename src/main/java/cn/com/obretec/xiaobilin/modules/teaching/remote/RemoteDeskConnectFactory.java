/*
 * Returns the shared remote-desktop manager instance from SingletonFactory, so callers work
 * through the IRemoteDeskManager interface rather than the concrete RemoteDeskManager class.
 */
package cn.com.obretec.xiaobilin.modules.teaching.remote;

import cn.com.obretec.xiaobilin.modules.teaching.remote.interfaces.IRemoteDeskManager;
import cn.com.obretec.xiaobilin.modules.teaching.remote.manager.RemoteDeskManager;

import com.zalbera.service.base.SingletonFactory;

public final class RemoteDeskConnectFactory {
	/***
	 * 方法描述:获取IRemoteDeskManager 接口的实现类。
	 */
	public static IRemoteDeskManager getIRemoteDeskManager() {
		return SingletonFactory.getInstance(RemoteDeskManager.class);
	}
}
