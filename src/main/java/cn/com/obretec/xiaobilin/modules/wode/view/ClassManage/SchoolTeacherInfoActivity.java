/*
 * Shows one teacher's details and offers an admin two actions on that teacher: remove the teacher
 * or reset the password. The teacher does not come from the Intent. It arrives as a sticky
 * Event_SchoolTeacherInfo, which fills the views. The Intent supplies only three position numbers,
 * which are sent back in the removal event. onCreate binds the layout and reads the login from
 * shared preferences before building the views, because initViews checks the role. Both actions
 * ask for confirmation first, then call the server with the teacher's userId.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.events.Event_SchoolRemoveTeacher;
import cn.com.obretec.xiaobilin.events.Event_SchoolTeacherInfo;
import cn.com.obretec.xiaobilin.listeners.OnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.models.Object_UserInfo;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_SchoolInfo;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SchoolTeacherInfoActivity extends BaseActivity
{
    /**
     * The three positions come from Intent extras (0 when missing) and are only sent back inside
     * Event_SchoolRemoveTeacher.
     */
    private int intentPosition;
    private int intentPosition2;
    private int intentPosition3;
    private ImageView headImage;
    private TextView nameText;
    private TextView sexText;
    private TextView phoneText;
    private TextView subjectText;
    private TextView classText;
    private TextView loginText;
    private Button resetButton;
    /**
     * Set only by the sticky event; showTeacherInfo, removeTeacher and resetPassword all read from
     * it.
     */
    private Model_SchoolInfo.TeacherList_Object teacher;
    
    /**
     * Sticky delivery hands over the last posted teacher even if it was posted before this screen
     * subscribed, and MAIN mode makes it safe to update views here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnClassStudentInfoEvent(Event_SchoolTeacherInfo event)
    {
        teacher = event.getRole();
        showTeacherInfo();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout and login are set before super.onCreate so the views and mLogin_object are
        // ready before the base class continues.
        setContentView(R.layout.activity_school_teacher_info);
        
        // The login is stored as JSON under "Login" and parsed with Gson into the inherited
        // mLogin_object.
        String saveLoginInfo = AppSharedPreferences.getInstance(thisActivity).get("Login");
        mLogin_object = new Gson().fromJson(saveLoginInfo, Object_UserInfo.class);
        
        initViews();
        initListeners();
        readIntentExtras();
        super.onCreate(savedInstanceState);
    }
    
    private void initViews()
    {
        initTitle();
        headImage = (ImageView)findViewById(R.id.teacherinfo_head_iv);
        nameText = (TextView)findViewById(R.id.teacherinfo_name_tv);
        sexText = (TextView)findViewById(R.id.teacherinfo_sex_tv);
        phoneText = (TextView)findViewById(R.id.teacherinfo_phone_tv);
        subjectText = (TextView)findViewById(R.id.studentinfo_subject_tv);
        classText = (TextView)findViewById(R.id.teacherinfo_class_tv);
        loginText = (TextView)findViewById(R.id.teacherinfo_login_tv);
        resetButton = (Button)findViewById(R.id.teacherinfo_reset_btn);
        
        String role = mLogin_object.getRole();
        // Any role other than exactly "admin" hides the login field and the reset button, so only
        // admins can start a password reset.
        if(!TextUtils.equals("admin", role))
        {
            loginText.setVisibility(View.GONE);
            resetButton.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void initTitle()
    {
        super.initTitle();
        ImageView backView = (ImageView)findViewById(R.id.title_label_leftview);
        backView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        
        TextView titleView = (TextView)findViewById(R.id.title_label_centerview);
        titleView.setText(R.string.information);
        
        ImageView moreView = (ImageView)findViewById(R.id.title_label_rightview);
        moreView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
            
            }
        });
        moreView.setVisibility(View.INVISIBLE);
    }
    
    private void initListeners()
    {
        findViewById(R.id.teacherinfo_del_btn).setOnClickListener(new OnClickAvoidForceListener()
        {
            @Override
            public void onClickAvoidForce(View view)
            {
                // The delete button shows a confirmation dialog; removeTeacher runs only through
                // the listener handed to that dialog.
                showSureCancelDialog(getString(R.string.nqdycglsm), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        removeTeacher();
                    }
                });
            }
        });
        
        resetButton.setOnClickListener(new OnClickAvoidForceListener()
        {
            @Override
            public void onClickAvoidForce(View view)
            {
                showSureCancelDialog(getString(R.string.nqdczglsdmmm), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        resetPassword();
                    }
                });
            }
        });
    }
    
    private void readIntentExtras()
    {
        // getIntExtra returns 0 when a position extra is absent.
        intentPosition = getIntent().getIntExtra("position", 0);
        intentPosition2 = getIntent().getIntExtra("position2", 0);
        intentPosition3 = getIntent().getIntExtra("position3", 0);
    }
    
    private void showTeacherInfo()
    {
        // The application context is used for loading, and the avatar is centre-cropped and made
        // round, with a placeholder until it loads.
        Glide.with(MyApplication.getAppContext())
                .load(teacher.getPersonalPhotoMin())
                .centerCrop()
                .placeholder(R.drawable.im_pub_no_image)
                .transform(new GlideCircleTransform(MyApplication.getAppContext()))
                .into(headImage);
        nameText.setText(teacher.getName());
        int sexResId = R.string.nam;
        // Upper-casing makes "m" and "M" match alike. For example, "m" becomes "M" and shows
        // R.string.nam, while "F" or any other value shows R.string.women.
        String sex = teacher.getSex().toUpperCase();
        if(!TextUtils.equals("M", sex))
        {
            sexResId = R.string.women;
        }
        String sexStr = getString(sexResId);
        sexText.setText(sexStr);
        phoneText.setText(teacher.getPhone());
        subjectText.setText(teacher.getSubject());
        classText.setText(teacher.getTeachClass());
        // The login field shows the teacher's phone number.
        loginText.setText(teacher.getPhone());
    }
    
    private void removeTeacher()
    {
        // The removal sends the teacher's userId, the current user's id as operId, and the
        // teacher's own namespace rather than the operator's.
        OkGo.<String> get("http://api.school.example:8011/startM/StartRegisterUser_removeSchoolTeacher.do?")
                .params("userId", teacher.getUserId())
                .params("operId", mLogin_object.getUserId())
                .params("namespace", teacher.getNamespace())
                .cacheKey(Constant.StartRegisterUser_removeSchoolTeacher)
                .cacheMode(CacheMode.DEFAULT)
                .tag(this)
                .execute(new DialogCallback<String>(thisActivity, String.class)
                {
                    @Override
                    public void onSuccess(String s, Call call, Response response)
                    {
                        handleRemoveResult(s, call, response);
                    }
                    
                    public void handleRemoveResult(String s, Call call, Response response)
                    {
                        // Success is acknowledged in a dialog; only its button closes the screen
                        // and posts the result.
                        showSureDialog(getString(R.string.cyhysc), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                thisActivity.finish();
                                // Posted sticky with the three Intent positions, so a subscriber
                                // that registers later still receives which entry was removed.
                                EventBus.getDefault().postSticky(new Event_SchoolRemoveTeacher(intentPosition, intentPosition2, intentPosition3));
                            }
                        });
                    }
                    
                    @Override
                    public void onError(Call call, Response response, Exception e)
                    {
                        super.onError(call, response, e);
                        // Uses the exception's localized message, while the other error handlers
                        // here use getMessage.
                        Toast.makeText(mContext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
    
    private void resetPassword()
    {
        // Only the userId is sent; the response body is ignored and success just shows
        // R.string.mmczcg.
        OkGo.<String> get("http://api.school.example:8011/startM/StartRegisterUser_initPwd.do?")
                .params("userId", teacher.getUserId())
                .cacheKey(Constant.StartRegisterUser_initPwd)
                .cacheMode(CacheMode.DEFAULT)
                .tag(this)
                .execute(new DialogCallback<String>(thisActivity, String.class)
                {
                    @Override
                    public void onSuccess(String s, Call call, Response response)
                    {
                        handleResetResult(s, call, response);
                    }
                    
                    public void handleResetResult(String s, Call call, Response response)
                    {
                        Toast.makeText(mContext, R.string.mmczcg, Toast.LENGTH_SHORT).show();
                    }
                    
                    @Override
                    public void onError(Call call, Response response, Exception e)
                    {
                        super.onError(call, response, e);
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
