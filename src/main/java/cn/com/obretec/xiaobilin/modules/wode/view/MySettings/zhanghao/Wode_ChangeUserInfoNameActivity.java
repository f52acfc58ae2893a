/*
 * A screen for editing the user's display name. initView fits the name field with a character
 * filter and a 30-character cap. The confirm button's click handler rejects an empty name or one
 * with special symbols, picks an id and calls updateUserName. updateUserName posts the name to the
 * server as JSON through OkGo. On success a confirm dialog closes the screen and broadcasts the
 * new name on EventBus. All steps share one EditText field, which initView must assign before any
 * handler reads it.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.MySettings.zhanghao;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UpdateUserEntity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_UpdateUserName;
import cn.com.obretec.xiaobilin.utils.Constant;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Function: 修改用户名
 */
public class Wode_ChangeUserInfoNameActivity extends BaseActivity {

    /**
     * Returns true as soon as any single character of value is in the symbol class, ASCII or
     * full-width. For example, "Tom_1" gives false and "Tom!" gives true. Any exception from
     * compiling or matching is swallowed and treated as "no special character".
     */
    private boolean containsSpecialChar(String value) {
        try {
            Pattern pt = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
            Matcher mt = pt.matcher(value);
            return mt.find();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Assigned once in initView. It stays null until then, so the click and network callbacks
     * depend on onCreate having run initView first.
     */
    private EditText nameEditText = null;

    private EditText getNameEditText() {
        return nameEditText;
    }


    /**
     * Builds an UpdateUserEntity holding only the id and the text read from the field at call
     * time, serialises it with FastJsonUtil and posts it. currentOrgId is not placed into the
     * request.
     */
    private void updateUserName(String studentId, String currentOrgId) {
        UpdateUserEntity data = new UpdateUserEntity();
        data.setUserId(studentId);
        data.setName(getNameEditText().getText().toString());
        OkGo.<String>post("https://www.school-portal.example/api/v1/user/updateUserInfo?")
                .upJson(FastJsonUtil.toJson(data))
                .cacheKey(Constant.StartRegisterUser_updateUserBaseInfo)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<String>(thisActivity, String.class) {
                    // Runs the base callback's error handling first, then toasts the exception's
                    // localized message.
                    @Override public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(mContext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String jsonStr, Call call, Response response) {
                        // Nothing is sent to other screens until the user taps the dialog button.
                        showSureDialog( getString(R.string.xgcg), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // finish() does not stop this method. The event is still posted
                                // after it, carrying the field's text read again at click time.
                                thisActivity.finish();
                                EventBus.getDefault().post(new Event_UpdateUserName(getNameEditText().getText().toString()));
                            }
                        });
                    }
                });
    }

    //   -------------------------- 生命周期 页面初始化 页面逻辑 ---------------------------

    //初始化 页面事件
    private void initEvent() {
        this.findViewById(R.id.change_name_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty text first, then special symbols. Only text that
                // passes both reaches the server.
                String name = getNameEditText().getText().toString();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(mContext, getString(R.string.xmbnwk), Toast.LENGTH_SHORT).show();
                } else {
                    if (containsSpecialChar(name)) {
                        Toast.makeText(mContext, "姓名不能包含特殊符号!", Toast.LENGTH_SHORT).show();
                    } else {
                        //向服务器请求 修改用户名
                        String currentStudentId = mLogin_object.getUserId();
                        // Defaults to the logged-in user's id. When a current student is present,
                        // that student's id replaces it, so a student account updates the student
                        // record.
                        if ( UserInfoByTokenService.getCurrentStudent(mLogin_object)!=null) {
                            currentStudentId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
                        }
                        String currentOrgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
                        updateUserName(currentStudentId, currentOrgId);
                    }
                }
            }
        });
    }

    // 初始化 View
    private void initView() {
        initTitle();
        nameEditText = (EditText) this.findViewById(R.id.change_name_et);
        // Each insertion is accepted or rejected as a whole chunk. Returning null keeps the typed
        // text; returning "" drops it.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //输入的内容
                String input = source.toString();
                //创建正则表达式
                String regex = "[0-9a-zA-Z|\u4e00-\u9fa5@_·•]+";
                Pattern pattern = Pattern.compile(regex);
                //正则表达式开始匹配输入的内容
                Matcher matcher = pattern.matcher(input);
                // matches() needs the whole chunk to be in the class. A paste of "ab!" is rejected
                // entirely, not trimmed to "ab". A deletion passes an empty source that fails the
                // match, but returning "" there leaves the deletion in place.
                if (!matcher.matches()) {
                    return "";
                } else {
                    return null;
                }
            }
        };

        // Android applies filters in array order, so the character filter runs before the
        // 30-character cap trims what is left.
        nameEditText.setFilters(new InputFilter[] { inputFilter, new InputFilter.LengthFilter(30) });
    }

    // 初始化 Data
    private void initData() {
    }


    // ------------------------------生命周期 页面框架----------------------------------------

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView backView = (ImageView) this.findViewById(R.id.title_label_leftview); // 左边返回
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 中间文字
        TextView titleLabel = (TextView) this.findViewById(R.id.title_label_centerview);
        titleLabel.setText(getString(R.string.xgxm));

        // The right-hand title icon gets a no-op listener and is hidden with INVISIBLE, which
        // keeps its space so the centred title does not shift.
        ImageView rightView = (ImageView) this.findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rightView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView looks up views. initView must run before
        // initEvent so the field is set when clicks arrive.
        setContentView(R.layout.activity_wode__change_user_info_name);
        initView();
        initEvent();
        initData();

    }

}
