/*
 * Shows a privacy-policy consent screen and decides which activity comes next. onCreate locks
 * portrait, inflates the layout, then runs initView, initData and initEvent in that order, because
 * initData writes into policyText and initEvent wires buttons that initView looks up. For some
 * flavor values, initData turns a string resource into text with two clickable ranges that open
 * SystemWebviewActivity on a privacy-policy or user-agreement page. Agreeing stores a flag in
 * AppSharedPreferences and starts the next screen; cancelling only finishes.
 */
package cn.com.obretec.xiaobilin.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.models.FlavorEnum;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.DeviceUtils;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.ViewUtils;
import cn.com.obretec.xiaobilin.v2.activity.SystemWebviewActivity;

public class PrivacyPolicyActivity extends BaseActivity {
    private TextView policyText, agreeButton, cancelButton;
    /**
     * Value written under the "privacyPolicy" key when the user agrees.
     */
    private static final String agreedFlag = "1";
    /**
     * Keeps the agree button's enabled state equal to the checked state of whichever compound
     * button reports to it.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            agreeButton.setEnabled(isChecked);
        }
    };
    /**
     * Serves both buttons and dispatches on the clicked view's id; other ids do nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sure_text_view:
                    // The flag is stored before the next activity starts and this one finishes.
                    AppSharedPreferences.getInstance(thisActivity).set("privacyPolicy", agreedFlag);

                    // SwitchViewActivity is the default next screen; it is replaced by
                    // WellcomeActivity only when the HXZD flavor value equals "xiaobilin".
                    Intent intent = new Intent(thisActivity, SwitchViewActivity.class);
                    if(TextUtils.equals(FlavorEnum.HXZD.getValue(), "xiaobilin")){
                        intent = new Intent(thisActivity, WellcomeActivity.class);
                    }
                    thisActivity.startActivity(intent);
                    thisActivity.finish();
                    break;
                case R.id.cancel_text_view:
                    thisActivity.finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait orientation is requested before super.onCreate runs.
        DeviceUtils.changeScreenOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        // The whole spannable setup runs only when one of these three flavor values equals
        // "xiaobilin"; otherwise policyText keeps what the layout gives it.
        if (TextUtils.equals(FlavorEnum.XIAOBILIN.getValue(), "xiaobilin")
                || TextUtils.equals(FlavorEnum.BEIJINGDONGCHENG.getValue(), "xiaobilin")
                || TextUtils.equals(FlavorEnum.HNXBL.getValue(), "xiaobilin")) {
            // 构建一个字符串内容
            int app_length = getAppName(this).length();
            // Both ranges shift with the app name's length relative to 7 and span 6 characters
            // each. With a 7-character name, the privacy range is 81–87 and the agreement range is
            // 88–94. A 9-character name moves both by 2. If getAppName returns "", both move back
            // by 7. The ranges must lie inside the resource string, or setSpan throws.
            int yinsi_start =67 + app_length - 7 + 14;
            int yinsi_end =67 + app_length - 7 + 20;
            int xieyi_start =74 + app_length - 7 + 14;
            int xieyi_end =74 + app_length - 7 + 20;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getResources().getString(R.string.privacy_policy_statement_content1));
            // 给这个字符串中的某一段文本设置点击监听
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(thisActivity, SystemWebviewActivity.class);
                    intent.putExtra("URL", "https://www.campus-app.example/"+"/leaflets/Privacypolicy.html");
                    intent.putExtra("NAME", "隐私政策");
                    intent.putExtra("HEADER", "y");
                    intent.putExtra("Orientation",
                            "1");

                    startActivity(intent);
                }
            }, yinsi_start, yinsi_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Despite its type, this span only paints the range #35a9ff and turns underlining off.
            spannableStringBuilder.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#35a9ff"));
                    // 下划线
                    ds.setUnderlineText(false);
                }
            }, yinsi_start, yinsi_end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 给这个字符串中的某一段文本设置点击监听
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The agreement page has a default URL. The first branch that matches swaps in
                    // a flavor-suffixed page; later branches are then skipped.
                    String url = "https://www.campus-app.example/"+"/faq/serviceAgreement.html";
                    if(TextUtils.equals("jiaxing", "xiaobilin")){
                        url = "https://www.campus-app.example/"+"/faq/serviceAgreement" + "_" + "xiaobilin" +".html";
                    }else if(TextUtils.equals(FlavorEnum.BEIJINGDONGCHENG.getValue(), "xiaobilin")) {
                        url = "https://www.campus-app.example/"+"/faq/serviceAgreement" + "_" + "dcjy" + ".html";
                    }else if(TextUtils.equals(FlavorEnum.HXZD.getValue(), "xiaobilin")) {
                        url = "https://www.campus-app.example/" + "/faq/serviceAgreement" + "_" + "hxzd" + ".html";
                    }
                    Intent intent = new Intent(thisActivity, SystemWebviewActivity.class);
                    intent.putExtra("URL", url);
                    intent.putExtra("NAME", "用户协议");
                    intent.putExtra("HEADER", "y");
                    intent.putExtra("Orientation",
                            "1");

                    startActivity(intent);
                }
            }, xieyi_start, xieyi_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#35a9ff"));
                    // 下划线
                    ds.setUnderlineText(false);
                }
            }, xieyi_start, xieyi_end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            // policyText gets the builder with its spans still attached.
            policyText.setText(spannableStringBuilder);
            // Without LinkMovementMethod, taps on the ClickableSpan ranges would not reach their
            // onClick.
            policyText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void initEvent() {
        agreeButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    private void initView() {
        policyText = findViewById(R.id.tv_privacy_policy);
        agreeButton = findViewById(R.id.sure_text_view);
        cancelButton = findViewById(R.id.cancel_text_view);
        // Both buttons get a corner radius of 100 through ViewUtils.
        ViewUtils.setViewCorners(agreeButton, 100);
        ViewUtils.setViewCorners(cancelButton, 100);
    }

    /**
     * 获取应用程序名称
     */
    public String getAppName(Context context) {

        // Returns this package's label. Any exception is logged and "" is returned, which makes
        // app_length 0 in initData.
        PackageManager packageManager = context.getPackageManager();

        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)).toString();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return "";
    }
}
