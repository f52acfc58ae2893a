/*
 * Sends the request object to the configured base URL plus the bureau-list path and passes the
 * decoded GetSchoolListRsp, or the error code and message, to the listener. The URL is built once
 * in the constructor. Each send() builds a fresh header set through the callback, so the request
 * time and X-Uid differ per call. With a null listener, results are dropped.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.DeviceUtils;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.propertieConfigInfo;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.encrypt.HashProcessUtil;
import com.zalbera.service.log.Logger;
import com.zalbera.service.net.http.HttpUtil;
import com.zalbera.service.net.http.core.entity.HttpParameter;
import com.zalbera.service.net.http.core.entity.RequestParamHolder;
import com.zalbera.service.net.http.expand.json.ICustomHttpCallable;
import com.zalbera.service.utils.date.DateUtil;

import java.util.Map;

public class GetSchoolListRequest {
    private static final String LOG_TAG = GetSchoolListRequest.class.getSimpleName();
    private static final String QUERY_BUREAU_PATH = "/manager/queryBureauList";
    
    private GetSchoolNameListReq request;
    private String url = "";
    private IGetSchoolListListener listener;
    private HttpParameter httpParameter = SingletonFactory.getInstance(HttpParameter.class);
    
    
    public GetSchoolListRequest(GetSchoolNameListReq req,IGetSchoolListListener listener){
        // The base URL comes from the shared configurator singleton, and the query path is
        // appended to it once here.
        this.url = SingletonFactory.getInstance(AiSchoolConfigurator.class).getValue(propertieConfigInfo.maischool_url);
        url = url + QUERY_BUREAU_PATH;
        this.request = req;
        this.listener = listener;
    }
    /**
     * 发送请求
     */
    public void send() {
        // GetSchoolListRsp.class tells the HTTP layer what type to decode into, which the cast in
        // onSuccess relies on.
        HttpUtil.sendRequest(this.request, url, GetSchoolListRsp.class, 
                new ICustomHttpCallable() {
            
            @Override
            public void setRequestParam(RequestParamHolder requestParamHolder) {
            }
            
            @Override
            public void onSuccess(Object response) {
                notifySuccess((GetSchoolListRsp)response);
            }
            
            /**
             * 成功回调返回接口
             */
            public void notifySuccess(GetSchoolListRsp rsp) {
                // The listener may be null; the null check turns success and failure into no-ops
                // instead of throwing.
                if(listener != null){
                    listener.onSuccess(rsp);
                }
            }
            
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if(listener != null){
                    listener.onFailed(errorCode, errorMsg);
                }
            }
            
            @Override
            public void addHttpHeader(Map headerFields) {
            	//初始化各项http参数
                headerFields.put("X-Api-Version", "1.0.0");
                headerFields.put("Content-Type", "application/json");
                // The device id is read once so X-Device-Id, the hash and X-Uid all carry the same
                // value.
                String deviceId = DeviceUtils.getDeviceId();
                headerFields.put("X-Device-Id", deviceId);
                headerFields.put("X-Device-Mac",WifiManagerFactory.getWifiManager(MyApplication.getContext()).getMac());
                headerFields.put("X-Device-Hash", HashProcessUtil.getHashInfo(deviceId, "123456"));
                headerFields.put("X-Client-Agent", "Sample_PAD/1.0");
                // The pattern gives a 17-digit stamp down to milliseconds, shared by X-Uid and
                // X-Request-Time.
                String requestTime = DateUtil.getDateString(DateUtil.getSystemDateTime(), "yyyyMMddHHmmssSSS");
                // X-Uid is the device id directly followed by the stamp, so two calls from one
                // device differ unless they fall in the same millisecond.
                headerFields.put("X-Uid", deviceId + requestTime);
                headerFields.put("X-Request-Platform", "10036000");
                headerFields.put("X-Request-Time", requestTime);
                headerFields.put("X-Client-Language", LanguageChangeFactory.getLanguageChangeManager().getLanguage());
                headerFields.put("X-Request-AppName", "com.example.webaischool");
                // The full header map, including the device hash, is written to the log on every
                // request.
                Logger.i(LOG_TAG, "addHttpHeader headerFields = " + headerFields.toString(), false);
            }
        });
    }
    
}
