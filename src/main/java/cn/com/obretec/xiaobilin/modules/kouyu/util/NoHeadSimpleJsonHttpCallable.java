/*
 * Adapts an ISimpleJsonCallable to AbstractNoHeadCommonJsonHttpCallable, passing the parsed model
 * to onSuccess and the return code and message to onFailed.
 */
package cn.com.obretec.xiaobilin.modules.kouyu.util;

import com.zalbera.aischool.service.entity.BaseResponse;

/**
 * 封装好的不带来头的json回调方法，这里可以从回调中获得解析好的object
 * @param <M> 从 BaseResponse 派生下来的JavaBean模型
 */
public class NoHeadSimpleJsonHttpCallable<M extends BaseResponse<M>> extends AbstractNoHeadCommonJsonHttpCallable<M> {
    
    private ISimpleJsonCallable<M> callback;
    public NoHeadSimpleJsonHttpCallable(ISimpleJsonCallable<M> callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(int retCode, String retMsg) {
        // With a null callback, both failure and success results are silently dropped.
        if (callback != null)
            callback.onFailed(retCode, retMsg);
    }

    @Override
    public void onSucceed(M object) {
        if (callback != null)
            callback.onSuccess(object);
    }

}
