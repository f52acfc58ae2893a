/*
 * Asks the user whether to grant a QR-code login to another app, then sends the answer to the
 * server. The scanned code string and a pre-auth info object arrive as intent extras under the two
 * KEY_ constants, and the info supplies the app name and logo. Confirm and cancel both call
 * processGrantAuthLogin and differ only in the auth flag. The quickLogin choice, toggled by the
 * auto-login row, is sent in either case. The page closes once the request returns, whatever the
 * result.
 */
package cn.com.obretec.xiaobilin.v2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.models.BaseResponse;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.utils.StringUtils;
import cn.com.obretec.xiaobilin.v2.request.GrantAuthRequest;
import cn.com.obretec.xiaobilin.v2.request.rsp.GetPreAuthInfoByQrcodeTokenInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

/**
 * 二维码授权登录
 *
 */
public class QrcodeAuthLoginActivity extends BaseActivity{
    /**
     * Callers put the raw scanned text under this key, and it is passed unchanged to
     * GrantAuthRequest.
     */
    public static final String KEY_QRCODE_DATA = "qrcodeData";
    /**
     * Callers must put a serialized GetPreAuthInfoByQrcodeTokenInfo under this key; initData casts
     * it to that type.
     */
    public static final String KEY_QRCODE_TOKEN_INFO = "qrcodeTokenInfo";
    private ImageView appLogoIv;
    private TextView appNameTv;

    private String qrcodeData;
    private GetPreAuthInfoByQrcodeTokenInfo qrcodeTokenInfo;

    private ImageView autoLoginSelectIv;
    /**
     * Holds "0" or "1". It starts at "0" with the unselected icon and flips on each tap of the
     * auto-login row.
     */
    private String quickLogin = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_auth_login_layout);
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView backIv = findViewById(R.id.title_label_leftview);
        backIv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                finish();
            }
        });
        TextView titleTv = findViewById(R.id.title_label_centerview);
        titleTv.setText(R.string.qrcode_auth_title);
    }

    private void initView() {
        initTitle();
        appLogoIv = findViewById(R.id.iv_qrcode_auth_app_img);
        appNameTv = findViewById(R.id.tv_qrcode_auth_app_tip);
        // This default tip stays if the extras give no app name.
        appNameTv.setText(R.string.qrcode_auth_tip);
    }

    private void initEvent() {
        findViewById(R.id.btn_qrcode_auth_sure).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                processGrantAuthLogin(true);
            }
        });
        findViewById(R.id.cv_qrcode_auth_cancel).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                processGrantAuthLogin(false);
            }
        });

        autoLoginSelectIv = findViewById(R.id.iv_auto_login_select);
        findViewById(R.id.ll_auto_login_select).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Example: the first tap turns "0" into "1" and shows the selected icon, and a
                // second tap returns it to "0".
                if ("0".equals(quickLogin)) {
                    quickLogin = "1";
                    autoLoginSelectIv.setImageResource(R.mipmap.adapter_selected);
                } else {
                    quickLogin = "0";
                    autoLoginSelectIv.setImageResource(R.mipmap.adapter_nselected);
                }
            }
        });
    }

    private void initData() {
        // Any exception while reading the extras or starting the logo load is printed, and the
        // views keep the state initView gave them.
        try {
            if (getIntent() != null) {
                qrcodeData = getIntent().getStringExtra(KEY_QRCODE_DATA);
                qrcodeTokenInfo = (GetPreAuthInfoByQrcodeTokenInfo)getIntent().getSerializableExtra(KEY_QRCODE_TOKEN_INFO);
                if (!StringUtils.isEmpty(qrcodeTokenInfo.getAppName())) {
                    // The app name is prepended to the same tip text that initView set.
                    appNameTv.setText(qrcodeTokenInfo.getAppName() + getResources().getString(R.string.qrcode_auth_tip));
                }
                if (!StringUtils.isEmpty(qrcodeTokenInfo.getAppLogo())) {
                    // Glide is given the application context, and the default head image shows
                    // while the logo loads.
                    Glide.with(MyApplication.getAppContext()).load(qrcodeTokenInfo.getAppLogo()).placeholder(R.mipmap.default_head_v2).into(appLogoIv);
                } else {
                    appLogoIv.setImageResource(R.mipmap.default_head_v2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理授权登录
     */
    private void processGrantAuthLogin(final boolean auth){
        showNetWorkDialog();
        // auth is true for confirm and false for cancel, and quickLogin is sent as it stands at
        // the moment of the tap.
        new GrantAuthRequest().send(qrcodeData, auth, quickLogin, new ISimpleJsonCallable<BaseResponse>() {
            @Override
            public void onFailed(int code, String msg) {
                // A failed cancel closes the page without a message; only a failed grant shows the
                // server message.
                if (auth) {
                    ToastUtils.showShort("授权登录失败："+msg);
                }
                hideNetWorkDialog();
                finish();
            }
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                hideNetWorkDialog();
                finish();
            }
        });
    }
}
