/*
 * Shows a screen for picking one of four app languages and keeps the chosen code in shared
 * preferences under the key "Lanuage". onCreate sets the layout, then binds the views, then
 * attaches the click listeners, then marks the current choice. Each button click does three things
 * in order: it saves its code, posts an Event_ChangeLanguage with the same code on the default
 * EventBus, and redraws the selection icons from the saved value. The icon state is always read
 * back from preferences, not kept in a field, so the saved value is the one source of truth.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.MySettings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.events.Event_ChangeLanguage;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;

import org.greenrobot.eventbus.EventBus;

public class Wode_ChangeLanguage_Activity extends BaseActivity {
    /**
     * Each language pairs a button that selects it with an image view showing whether it is
     * current. All eight fields are null until initView runs, so initEvent and
     * refreshSelectedLanguage must come after it.
     */
    private Button zhButton;
    private ImageView zhImageView;
    private Button enButton;
    private ImageView enImageView;
    private Button weiButton;
    private ImageView weiImageView;
    private Button haButton;
    private ImageView haImageView;


    /**
     * Sets exactly one icon to the selected image and the other three to the unselected one. The
     * choice depends on the stored code. For example, a stored "en" takes the second branch, so
     * only enImageView shows adapter_selected. A stored code matching none of the four branches
     * changes no icon, so the previous images stay.
     */
    private void refreshSelectedLanguage() {
        String language = AppSharedPreferences.getInstance(mContext).get("Lanuage");
        // TextUtils.isEmpty is true for null as well as "". When nothing has been saved yet, the
        // screen shows zh-rCN as selected.
        if (TextUtils.isEmpty(language) || TextUtils.equals(language, "zh-rCN")) {
            zhImageView.setImageResource(R.mipmap.adapter_selected);
            enImageView.setImageResource(R.mipmap.adapter_nselected);
            weiImageView.setImageResource(R.mipmap.adapter_nselected);
            haImageView.setImageResource(R.mipmap.adapter_nselected);
        } else if (TextUtils.equals(language, "en")) {
            zhImageView.setImageResource(R.mipmap.adapter_nselected);
            enImageView.setImageResource(R.mipmap.adapter_selected);
            weiImageView.setImageResource(R.mipmap.adapter_nselected);
            haImageView.setImageResource(R.mipmap.adapter_nselected);
        } else if (TextUtils.equals(language, "ja-rJP")) {
            zhImageView.setImageResource(R.mipmap.adapter_nselected);
            enImageView.setImageResource(R.mipmap.adapter_nselected);
            weiImageView.setImageResource(R.mipmap.adapter_selected);
            haImageView.setImageResource(R.mipmap.adapter_nselected);
        } else if (TextUtils.equals(language, "ko-rKR")) {
            zhImageView.setImageResource(R.mipmap.adapter_nselected);
            enImageView.setImageResource(R.mipmap.adapter_nselected);
            weiImageView.setImageResource(R.mipmap.adapter_nselected);
            haImageView.setImageResource(R.mipmap.adapter_selected);
        }
    }

    private void initData() {

        refreshSelectedLanguage();
    }

    private void initEvent() {
        zhButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {

            @Override
            public void onClickAvoidForce(View v) {
                // The preference is written before refreshSelectedLanguage is called, because that
                // method rereads the preference. Calling it first would redraw the old choice. The
                // other three listeners follow the same order with their own codes.
                AppSharedPreferences.getInstance(mContext).set("Lanuage","zh-rCN");
                EventBus.getDefault().post(new Event_ChangeLanguage("zh-rCN"));
                refreshSelectedLanguage();
            }
        });
        enButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                AppSharedPreferences.getInstance(mContext).set("Lanuage","en");
                EventBus.getDefault().post(new Event_ChangeLanguage("en"));
                refreshSelectedLanguage();
            }
        });
        weiButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                AppSharedPreferences.getInstance(mContext).set("Lanuage","ja-rJP");
                EventBus.getDefault().post(new Event_ChangeLanguage("ja-rJP"));
                refreshSelectedLanguage();
            }
        });
        haButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                AppSharedPreferences.getInstance(mContext).set("Lanuage","ko-rKR");
                EventBus.getDefault().post(new Event_ChangeLanguage("ko-rKR"));
                refreshSelectedLanguage();
            }
        });
    }

    private void initView() {
        initTitle();
        // These lookups only work after setContentView has loaded activity_wode_change_language,
        // which is why onCreate calls it first.
        zhButton = (Button) findViewById(R.id.changelanguage_zh_btn);
        zhImageView = (ImageView) findViewById(R.id.changelanguage_zh_iv);
        enButton = (Button) findViewById(R.id.changelanguage_en_btn);
        enImageView = (ImageView) findViewById(R.id.changelanguage_en_iv);
        weiButton = (Button) findViewById(R.id.changelanguage_wei_btn);
        weiImageView = (ImageView) findViewById(R.id.changelanguage_wei_iv);
        haButton = (Button) findViewById(R.id.changelanguage_ha_btn);
        haImageView = (ImageView) findViewById(R.id.changelanguage_ha_iv);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // The left title view closes this screen.
        findViewById(R.id.title_label_leftview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_label_centerview)).setText(R.string.duoyuyanqiehuan);
        ImageView title_label_rightview = (ImageView) findViewById(R.id.title_label_rightview);
        title_label_rightview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The right title view is hidden and its click listener does nothing.
        title_label_rightview.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_change_language);
        // The order matters. initEvent dereferences the buttons that initView assigns, and
        // initData dereferences the image views.
        initView();
        initEvent();
        initData();
    }
}
