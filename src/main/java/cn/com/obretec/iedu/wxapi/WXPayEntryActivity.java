/*
 * Receives the WeChat Pay result, shows a toast, broadcasts the outcome over EventBus and closes.
 * onCreate and onNewIntent both hand the current intent to the WeChat API object, which calls back
 * into onResp. Only pay-type responses are acted on, and each one posts two events before
 * finish().
 */
package cn.com.obretec.iedu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.events.Event_LocalActivity_WeixinPay;
import cn.com.obretec.xiaobilin.events.Event_WeixinPay;

import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        // The app id comes from string resources, and onNewIntent reuses this same instance
        // instead of creating another.
        wxApi = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.WX_APPID));
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery, because a running instance
        // can be reused rather than created again.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Requests sent from WeChat are ignored, since only responses matter here.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.i("onPayFinish, errCode = " + resp.errCode);
        // Responses of any other type leave the activity open and post nothing.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                // This event carries only the success flag, and its three string fields are empty.
                EventBus.getDefault().post(new Event_LocalActivity_WeixinPay(true, "", "", ""));
            } else {
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new Event_LocalActivity_WeixinPay(false, "", "", ""));
            }
            // The VIP, main and discover screens listen for Event_WeixinPay; web pages get the
            // WeChat errCode as their status.
            EventBus.getDefault().post(new Event_WeixinPay(resp.errCode == BaseResp.ErrCode.ERR_OK, "", String.valueOf(resp.errCode), ""));
            finish();
        }
    }
}
