/*
 * Shows one contact's details and offers calling or chatting with them. The name, avatar URL,
 * phone and uid come from the launching intent; the avatar and name are shown at once.
 * loadUserInfo then fetches the user record for that uid and stores it in the inherited
 * mLogin_object. An empty message to handler fills the school, class, student and phone rows from
 * that record according to its role. The call button dials the phone from the intent, while the
 * message button registers this contact with RongIM and opens a private chat.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.models.Object_Login;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bumptech.glide.Glide;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 通讯录详情
 */

public class Xiaoyuan_Tongxunlu_XQ_Activity extends BaseActivity implements View.OnClickListener {
    private ImageView avatarView;  //头像
    private TextView nameView;  // 名字
    private TextView telView;   // 电话
    private TextView studentView;  // 学生
    private TextView classView; // 班级
    private TextView schoolView; // 所在学校
    private String headUrl;  // 头像url
    /**
     * Defaults to 0 when the intent has no "uid" extra. It is sent as userId in the request and
     * used as the RongIM target id in string form, e.g. 42 becomes "42".
     */
    private int uid;
    private String userName;
    private String tel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_tongxunlu_xq);
        // initViews must run before loadIntentData, because the latter writes to avatarView and
        // nameView found there.
        initViews();
        loadIntentData();
    }

    private void initViews() {
        initTitle();
        avatarView = (ImageView) findViewById(R.id.iv_head);
        nameView = (TextView) findViewById(R.id.tv_name);
        telView = (TextView) findViewById(R.id.tv_tel);
        schoolView = (TextView) findViewById(R.id.tv_school);
        classView = (TextView) findViewById(R.id.tv_class);
        studentView = (TextView) findViewById(R.id.tv_student);

        findViewById(R.id.btn_call).setOnClickListener(this);
        findViewById(R.id.btn_msg).setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView centerView = (TextView) findViewById(R.id.title_label_centerview);
        centerView.setText("详细资料");

        ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rightView.setVisibility(View.INVISIBLE);
    }

    private void loadIntentData() {
        Intent from = getIntent();
        headUrl = from.getStringExtra("headurl");
        userName = from.getStringExtra("name");
        tel = from.getStringExtra("tel");
        uid = from.getIntExtra("uid", 0);

        // Glide shows the placeholder image while the avatar loads and crops the result to fill
        // the ImageView.
        Glide.with(this)
                .load(headUrl)
                .centerCrop()
                .placeholder(R.drawable.im_pub_no_image)
                .crossFade()
                .into(avatarView);
        nameView.setText(userName);
        loadUserInfo();
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // The URL is built by plain concatenation. For example, uid 42 appends
        // "userId=42&namespace=" followed by the namespace of the current login object.
        String formatUrl = String.format(Urls.GetUserInfo + "userId=" + uid + "&namespace=" + mLogin_object.getNamespace());
        OkHttpUtils.get(formatUrl)
                .cacheKey("GetUserInfo" + uid)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<Object_Login>(this, Object_Login.class) {
                    @Override
                    public void onResponse(boolean isFromCache, Object_Login object_Login, Request request, @Nullable Response response) {
                        handleUserInfo(isFromCache, object_Login, request, response);
                    }

                    public void handleUserInfo(boolean isFromCache, Object_Login object_Login, Request request, @Nullable Response response) {
                        // A null result changes nothing and no rows are filled. Otherwise the
                        // contact's record replaces mLogin_object, and handler, which runs on the
                        // main thread, reads it back from there to fill the views.
                        if (object_Login != null) {
                            mLogin_object = object_Login;
                            handler.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_call:
                // ACTION_DIAL opens the dialer with the number from the intent's "tel" extra
                // filled in; the user still has to press call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + tel);
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.btn_msg:
                if (RongIM.getInstance() != null) {

                    // The provider returns this contact only when asked about its own userId. The true
                    // flag lets RongIM cache what it returns.
                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

                        @Override
                        public UserInfo getUserInfo(String userId) {
                            if (!TextUtils.equals(userId, uid + "")) {
                                return null;
                            }
                            UserInfo userInfo = new UserInfo(uid + "", userName, Uri.parse(headUrl));
                            return userInfo;
                        }

                    }, true);

                    // Puts this contact's name and avatar into RongIM's cache before the chat
                    // opens, so the chat screen can show them.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(uid + "", userName, Uri.parse(headUrl)));

                    // The target id is the uid as a string, and the chat title is the contact's
                    // name.
                    RongIM.getInstance().startPrivateChat(this, uid + "", userName);
                }
                break;
        }
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so the no-argument
     * Handler binds to the main looper and handleMessage can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // The role is that of the fetched contact record, since loadUserInfo stored that
            // record in mLogin_object before sending the message.
            String strRoleType = mLogin_object.getRole();
            // Only students also get the student row. Teachers, class advisers and any other or
            // null role get school, class and phone, and studentView keeps whatever visibility the
            // layout gave it.
            if (TextUtils.equals(strRoleType, "student")) {
                schoolView.setVisibility(View.VISIBLE);
                schoolView.setText("学校: " + mLogin_object.getOrganizationSimpleName());
                classView.setVisibility(View.VISIBLE);
                classView.setText("班级: " + mLogin_object.getClassName());
                studentView.setVisibility(View.VISIBLE);
                studentView.setText("学生: " + mLogin_object.getStudentName());
                telView.setVisibility(View.VISIBLE);
                telView.setText("电话: " + mLogin_object.getPhone());
            } else if (TextUtils.equals(strRoleType, "teacher") || TextUtils.equals(strRoleType, "classAdviser")) {
                schoolView.setVisibility(View.VISIBLE);
                schoolView.setText("学校: " + mLogin_object.getOrganizationSimpleName());
                classView.setVisibility(View.VISIBLE);
                classView.setText("班级: " + mLogin_object.getClassName());
                telView.setVisibility(View.VISIBLE);
                telView.setText("电话: " + mLogin_object.getPhone());
            } else {
                classView.setVisibility(View.VISIBLE);
                classView.setText("班级: " + mLogin_object.getClassName());
                schoolView.setVisibility(View.VISIBLE);
                schoolView.setText("学校: " + mLogin_object.getOrganizationSimpleName());
                telView.setVisibility(View.VISIBLE);
                telView.setText("电话: " + mLogin_object.getPhone());
            }
        }
    };
}
