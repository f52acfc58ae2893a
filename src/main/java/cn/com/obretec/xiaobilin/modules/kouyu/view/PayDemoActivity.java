/*
 * Pays with Alipay by running PayTask.payV2 on a new thread, then posts the result map to a
 * handler that shows a success or failure toast. toALiPay stores the activity it is given, and
 * that activity is used both for the PayTask and later for the toast. The handler is bound to the
 * thread that constructs this object, so the toast appears there.
 */
package cn.com.obretec.xiaobilin.modules.kouyu.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class PayDemoActivity extends FragmentActivity {

    private static final int MSG_PAY_RESULT = 1;
    private static final int MSG_CODE_2 = 2;
    private Activity activity;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                    break;
                default:
                    break;
            }
        }
    };

    public void toALiPay(Activity activity, final String orderInfo) {
        this.activity = activity;
        /**
         * 调用pay 这个方法即可完成调用支付宝支付 该方法同步返回支付结果 详细的信息在payResult.getResult()里
         */
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the payment flow ends, which is why it runs on a separate
                // thread rather than on the caller's thread.
                Map<String, String> result = alipay.payV2(orderInfo, false);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                // The result map goes back to the handler's thread, so the toast is not shown from
                // the background thread.
                handler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
