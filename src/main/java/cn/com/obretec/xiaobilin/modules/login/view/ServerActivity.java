/*
 * Lets the user set the server base URL, which is saved under the "SERVERS" key in
 * AppSharedPreferences. The address comes either from the edit box or from the label of a tapped
 * button through buttonClick. initData shows the saved value, or a fixed default when none is
 * saved. Both save paths write the value and then call MyApplication.getInstance().exit().
 */
package cn.com.obretec.xiaobilin.modules.login.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;

public class ServerActivity extends BaseActivity {

    private EditText serverEditText;
    private Button confirmButton;
    private TextView serverTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server);
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        // A missing or empty saved value only shows the default; the default is not written to
        // preferences.
        String serverBaseUrl = AppSharedPreferences.getInstance(thisActivity).get("SERVERS");
        if (TextUtils.isEmpty(serverBaseUrl)) {
            serverTextView.setText("https://www.campus-app.example/");
        } else {
            serverTextView.setText(serverBaseUrl);
        }
    }

    private void initEvent() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String baseUrl = serverEditText.getText().toString();
                // Empty input is rejected with a toast; no other check is made on the text.
                if (TextUtils.isEmpty(baseUrl)) {
                    Toast.makeText(mContext, R.string.qsrdz, Toast.LENGTH_SHORT).show();
                    return;
                }
                //设置服务器
                Toast.makeText(mContext, baseUrl, Toast.LENGTH_SHORT).show();
                serverTextView.setText(baseUrl);
                AppSharedPreferences.getInstance(thisActivity).set("SERVERS", baseUrl);
                // Exits right after the preference is written, so the write comes before the
                // shutdown.
                MyApplication.getInstance().exit();
            }
        });
    }

    private void initView() {
        initTitle();
        serverEditText = findViewById(R.id.my_server_et);
        confirmButton = findViewById(R.id.my_server_btn);
        serverTextView = findViewById(R.id.server_tv);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView backImage = findViewById(R.id.title_label_leftview);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleText = findViewById(R.id.title_label_centerview);
        titleText.setText("设置服务器");
        ImageView rightview = findViewById(R.id.title_label_rightview);
        rightview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rightview.setVisibility(View.INVISIBLE);
    }

    public void buttonClick(View view) {
        // The address is the clicked Button's label, so view must be a Button or the cast throws.
        String baseUrl = ((Button) view).getText().toString();
        Toast.makeText(mContext, baseUrl, Toast.LENGTH_SHORT).show();
        serverTextView.setText(baseUrl);
        AppSharedPreferences.getInstance(thisActivity).set("SERVERS", baseUrl);
        MyApplication.getInstance().exit();
    }
}
