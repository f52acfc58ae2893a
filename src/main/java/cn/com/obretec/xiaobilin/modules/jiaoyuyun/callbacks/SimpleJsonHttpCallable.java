/*
 * Passes the JSON HTTP callable's failure and success hooks on to an ISimpleJsonCallable, with the
 * result code and message or the parsed response.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.zalbera.aischool.service.entity.BaseResponse;

public class SimpleJsonHttpCallable<M extends BaseResponse<M>> extends AbstractCommonJsonHttpCallable<M> {
    
    private ISimpleJsonCallable<M> callback;
    
    /**
     * callback may be null; results are then dropped.
     */
    public SimpleJsonHttpCallable(ISimpleJsonCallable<M> callback){
        this.callback = callback;
    }

    @Override
    public void onFailed(int resultCode, String errorMsg) {
        if(callback != null) callback.onFailed(resultCode, errorMsg);
    }

    @Override
    public void onSucceed(M response) {
        if(callback != null) callback.onSuccess(response);
    }
    
}
