/*
 * Callback for TeachingManager's status request: onSuccess receives the active session, onFailed
 * receives codes and a message.
 */
package cn.com.obretec.xiaobilin.modules.teaching.listener;

import cn.com.obretec.xiaobilin.modules.teaching.entity.TeachingInfo;

// 获取PC是否授课时候的监听
public interface IGetTeachStatusListener {

    void onFailed(int reqStatus, Integer code, String message);

    void onSuccess(TeachingInfo responseData);
}
