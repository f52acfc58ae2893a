/*
 * Builds and runs the "mine" tab of the main screen: a profile card whose name and school lines
 * depend on the user's role, a row of buttons that open other screens, a VIP entry chosen from
 * server config, a real-name status badge, a screen-use minute counter, and a head-photo change
 * that picks, shows and uploads an image. initView inflates and binds the views, sets isPrepared
 * and calls lazyLoad, which runs initData (loads mLogin_object and draws it) and then initEvent
 * (attaches the click handlers). mLogin_object is the user record that every handler and request
 * reads when it runs, and onUpdateUserInfo replaces it when an EventBus event arrives. instance()
 * registers the fragment with EventBus and onDestroy unregisters it. onResume refreshes the
 * real-name badge and onVisible refreshes the minute counter.
 */
package cn.com.obretec.xiaobilin.v2.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.WodeSetLightAdapter;
import cn.com.obretec.xiaobilin.base.BaseFragment;
import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.base.SystemConfigService;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_RefreshUserInfo;
import cn.com.obretec.xiaobilin.events.Event_TrasformTeacher;
import cn.com.obretec.xiaobilin.events.Event_UpdateUserInfo;
import cn.com.obretec.xiaobilin.events.Event_UpdateXiaoyuanFragment;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.models.FlavorEnum;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.LoginUserInfo;
import cn.com.obretec.xiaobilin.models.Object_Num;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.models.SystemConfigRsp;
import cn.com.obretec.xiaobilin.models.TeacherBaseInfo;
import cn.com.obretec.xiaobilin.models.VipEntity;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import cn.com.obretec.xiaobilin.modules.login.model.LoginInfoEntity;
import cn.com.obretec.xiaobilin.modules.login.view.NewLoginSelectRoleActivity;
import cn.com.obretec.xiaobilin.modules.register.model.RegisterReq;
import cn.com.obretec.xiaobilin.modules.register.view.NewRegisterSelectRoleActivity;
import cn.com.obretec.xiaobilin.modules.web.X5WebView_Activity;
import cn.com.obretec.xiaobilin.modules.wode.model.GetAccreditCodeRsp;
import cn.com.obretec.xiaobilin.modules.wode.presenter.impl.EyesightServiceImpl;
import cn.com.obretec.xiaobilin.modules.wode.service.IUserService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.UserServiceImpl;
import cn.com.obretec.xiaobilin.modules.wode.view.ClassManage.NewSchoolDetailInfoActivity;
import cn.com.obretec.xiaobilin.modules.wode.view.ClassManage.NewSchoolManageActivity;
import cn.com.obretec.xiaobilin.modules.wode.view.ClassManage.NewSelectClassListActivity;
import cn.com.obretec.xiaobilin.modules.wode.view.MyDongtais.Wode_Dongtai_Activity;
import cn.com.obretec.xiaobilin.modules.wode.view.MySettings.Wode_Setting_Activity;
import cn.com.obretec.xiaobilin.modules.wode.view.MySettings.kefu.Wode_LianXiKefu_Activity;
import cn.com.obretec.xiaobilin.modules.wode.view.MySettings.zhanghao.Wode_ChangeUserInfoActivity;
import cn.com.obretec.xiaobilin.modules.wode.view.VipCenter.Wode_VIP_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.model.VipOrderEntity;
import cn.com.obretec.xiaobilin.utils.AlbumUtils;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;
import cn.com.obretec.xiaobilin.utils.ImageUtils;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;
import cn.com.obretec.xiaobilin.v2.request.GetAuthUrlRequest;
import cn.com.obretec.xiaobilin.v2.request.RealnameStatusRequest;
import cn.com.obretec.xiaobilin.v2.request.rsp.RealnameStatusRsp;
import cn.com.obretec.xiaobilin.v2.utils.VLogger;
import cn.com.obretec.xiaobilin.views.SelectPicPopupWindow;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.zalbera.service.bitmap.BitmapUtil;
import com.zalbera.service.utils.string.StringUtil;
import com.yalantis.phoenix.PullToRefreshView;
import com.zhihu.matisse.Matisse;
import com.zlw.main.recorderlib.RecordManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WodeFragmentV2 extends BaseFragment {


    private static final int CROP_SMALL_PICTURE = 2;
    protected static Uri tempUri;
    /**
     * onActivityResult accepts only requestCode 1 (TAKE_PICTURE), the same number that every
     * AlbumUtils.openAlbum call in this class passes as its second argument.
     */
    protected static final int CHOOSE_PICTURE = 0;
    protected static final int TAKE_PICTURE = 1;
    /**
     * Equals the platform's Activity.RESULT_OK value of -1, so onActivityResult can compare
     * resultCode against it directly.
     */
    public static final int RESULT_OK = -1;

    /**
     * Fetches the accredit code that both the external VIP page and the real-name web page receive
     * before they open.
     */
    private IUserService userService = new UserServiceImpl();

    /**
     * Set to true only once initView has bound every view field. lazyLoad clears it after its
     * first full run, so initData and initEvent run once for each inflated view.
     */
    private boolean isPrepared;
    private ImageView headIv;
    private ImageView fourth_head_vip_iv;
    private TextView nameTv;
    private TextView schoolTv;
    private PullToRefreshView mPullToRefreshView;
    private Button centerBtn;
    private TextView screenUseTimeTextView;
    private Button selectroleLl;
    private Button dongtaiBtn;
    private LinearLayout selectrole_ll;

    private LinearLayout wode_vip_ll;
    private LinearLayout wode_contact_ll;
    private ImageView school_red_iv;
    private Button fourth_kefu_ll;
    private LinearLayout wode_school_ll;
    private Button mySchoolBtn;
    private LinearLayout wode_class_ll;
    private Button myClassBtn;
    private SelectPicPopupWindow menuWindow;
    /**
     * Both flags start false and are only ever set to true, by onHasPermissions for request codes
     * 1 (storage) and 3 (camera). Nothing in this class resets them.
     */
    private boolean _hasStorage = false;
    private boolean _hasCamara = false;
    /**
     * Remembers which picker the user asked for (1 camera, 2 album, 0 none yet), so
     * onHasPermissions can open it once a pending permission is granted.
     */
    private int updateHeadType = 0;
    private Button lightBtn;
    private LinearLayout fucHelpLl;
    private Button fucHelpBtn;

    /**
     * Shared by lightBtn and screenUseTimeTextView. It opens a bottom DialogPlus list with a
     * single row holding the light-setting title text.
     */
    AbstractOnClickAvoidForceListener screenLightClickAvoidForceListener = new AbstractOnClickAvoidForceListener() {
        @Override
        public void onClickAvoidForce(View v) {
            // WodeSetLightAdapter reads each row from a map keyed by "title". Only one row is
            // built, so the list always has a single entry.
            List<Map<String, String>> datas = new ArrayList<>();
            Map<String, String> map = new HashMap<>();
            map.put("title", getString(R.string.setting_light_set_text_msg));
            datas.add(map);
            WodeSetLightAdapter adapter = new WodeSetLightAdapter(mMainActivity, datas);
            DialogPlus.newDialog(mMainActivity)
                    .setAdapter(adapter)
                    .setContentHolder(new ListHolder())
                    .setGravity(Gravity.BOTTOM)
                    .setCancelable(true)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                            // Tapping the row only closes the dialog; no setting is applied from
                            // this listener.
                            dialog.dismiss();

                        }
                    })
                    .setExpanded(false)
                    .create()
                    .show();
        }
    };


    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        initData();
        initEvent();
        //防止多次加载数据,将其置空标识符改为false
        isPrepared = false;
    }


    @Override
    public void initData() {
        mLogin_object = UserInfoByTokenService.getUserInfo();
        updateUserInfo(mLogin_object);
    }

    /**
     * Called only from the admin branch of updateUserInfo. It first hides the dot on tab index 3,
     * so no stale dot stays up while the request is in flight. It then asks for the number of
     * pending verifications in the current organisation (type "0"). The request is tagged with
     * this fragment and cached under a fixed key with OkGo's default cache mode.
     */
    private void QueryUnVerifyList() {
        if (mMainActivity instanceof MainActivityNew) {
            ((MainActivityNew) mMainActivity).hidDot(3);
        }
        GetRequest stringGetRequest = OkGo.get("https://www.campus-portal.example//startM/StartOrganization_queryVerifyNum.do?")
                .tag(this)
                .params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object), new boolean[0])
                .params("userId", mLogin_object.getUserId(), new boolean[0])
                .params("type", "0", new boolean[0])
                .cacheKey(Constant.StartOrganization_queryVerifyNum).cacheMode(CacheMode.DEFAULT);
        stringGetRequest.execute(new AbstractJsonCallback<Object_Num>(Object_Num.class) {
            @Override
            public void onSuccess(Object_Num object_num, Call call, Response response) {
                // The count arrives as a string. For example "3" parses to 3, which shows the tab
                // dot and the red point on the school row, while "0" hides the dot and shows the
                // plain "more" arrow.
                int num = Integer.valueOf(object_num.getNum());
                if (num > 0) {
                    if (mMainActivity instanceof MainActivityNew) {
                        ((MainActivityNew) mMainActivity).showDot(3);
                    }
                    school_red_iv.setImageResource(R.mipmap.red_point);
                } else {
                    if (mMainActivity instanceof MainActivityNew) {
                        ((MainActivityNew) mMainActivity).hidDot(3);
                    }
                    school_red_iv.setImageResource(R.mipmap.more);
                }
            }
        });

    }


    @Override
    public void initEvent() {
        headIv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Parents go straight to the profile edit screen. Any other role gets the photo
                // popup, whose buttons are handled by itemsOnClick.
                if (TextUtils.equals("parent", mLogin_object.getRole())) {
                    Intent mIntent = new Intent(mMainActivity, Wode_ChangeUserInfoActivity.class);
                    startActivity(mIntent);
                } else {
                    menuWindow = new SelectPicPopupWindow(mMainActivity, itemsOnClick);
                    //显示窗口
                    menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    // The y offset is the navigation bar height, so the bottom-anchored popup sits
                    // above that bar and not under it.
                    menuWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, DensityUtil.getNavigationBarSize(mMainActivity).y); //设置layout在PopupWindow中显示的位置
                    menuWindow.update();
                }
            }
        });

        schoolTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens school details only when updateUserInfo left text in the line. Branches
                // that set it to "" (empty role, visitor, unknown role, parent without a student)
                // make the tap do nothing.
                if (!TextUtils.isEmpty(schoolTv.getText().toString())) {
                    Intent intent = new Intent(mMainActivity, NewSchoolDetailInfoActivity.class);
                    startActivity(intent);
                }
            }
        });


        centerBtn.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                // The config key joins "other_vip_" with the current organisation id. For example,
                // org "1001" gives "other_vip_1001".
                String key = "other_vip_" + UserInfoByTokenService.getCurrentOrgId(mLogin_object);
                SystemConfigService.synServiceConfig(key, new ISimpleJsonCallable<SystemConfigRsp>() {
                    @Override
                    public void onFailed(int code, String message) {
                        // 204 falls back to the built-in VIP page
                        if (code == 204) {
                            // Starting the activity is posted to the UI thread, so it works
                            // whichever thread delivered this callback. Each branch below does the
                            // same.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(mMainActivity, Wode_VIP_Activity.class);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            ToastUtils.showShort(R.string.get_vip_order_url_failed_tips);
                        }
                    }

                    @Override
                    public void onSuccess(SystemConfigRsp systemConfigRsp) {
                        String value = systemConfigRsp.getValue();
                        if (!TextUtils.isEmpty(value)) {
                            VipOrderEntity vipOrderEntity = cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil.fromJson(value, VipOrderEntity.class);
                            // Only a parsed entity whose vip_s is "1" sends the user to the
                            // external VIP web page. A null entity or any other flag falls through
                            // to the built-in VIP screen.
                            if (vipOrderEntity != null && "1".equals(vipOrderEntity.getVip_s())) {
                                String userId = mLogin_object.getUserId();
                                StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
                                // Defaults to the account's own user id and is replaced by the
                                // current student's id when one exists, as it is for parent and
                                // student accounts.
                                String stuId = userId;
                                if (currentStudent != null) {
                                    stuId = currentStudent.getStudentId();
                                }
                                userService.getAccreditCode(stuId, new ISimpleJsonCallable<GetAccreditCodeRsp>() {
                                    @Override
                                    public void onFailed(int code, String message) {
                                        ToastUtils.showShort("获取用户信任码失败");
                                    }

                                    @Override
                                    public void onSuccess(GetAccreditCodeRsp getAccreditCodeRsp) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The Referer query parameter taken from the VIP URL
                                                // is passed along with the URL and the freshly
                                                // fetched accredit code to goX5WebView.
                                                String ref = getURLQueryParameter(vipOrderEntity.getVip_url(), "Referer");
                                                goX5WebView(vipOrderEntity.getVip_url(), getAccreditCodeRsp.getAccreditCode(), ref, false, null);
                                            }
                                        });
                                    }
                                });
                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(mMainActivity, Wode_VIP_Activity.class);
                                        startActivity(intent);
                                    }
                                });
                            }
                        } else {
                            // An empty config value also falls back to the built-in VIP screen,
                            // the same as the 204 failure.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(mMainActivity, Wode_VIP_Activity.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                });
            }
        });

        // The light button and the screen-use time text open the same dialog through one shared
        // listener.
        lightBtn.setOnClickListener(screenLightClickAvoidForceListener);
        screenUseTimeTextView.setOnClickListener(screenLightClickAvoidForceListener);

        mySchoolBtn.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent = new Intent(getContext(), NewSchoolManageActivity.class);
                startActivity(intent);
            }

        });

        myClassBtn.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent = new Intent(getActivity(), NewSelectClassListActivity.class);
                startActivity(intent);
            }

        });

        selectroleLl.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                processChangeUserRole();
            }
        });

        dongtaiBtn.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {

                // Visitors must complete their account first. On confirm, a RegisterReq filled
                // with the stored phone, entered password and user name is handed to role
                // selection with operation type "2" and the complete-info title. Every other role
                // opens the dynamics screen directly.
                if ("visitor".equals(mLogin_object.getRole())) {
                    showSureCancelDialog("完善信息即可使用该功能", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            RegisterReq req = new RegisterReq();
                            req.setMobile(mLogin_object.getPhone());
                            req.setPassword(mLogin_object.getInputPassword());
                            req.setName(mLogin_object.getUserName());
                            Intent intent = new Intent(mMainActivity, NewRegisterSelectRoleActivity.class);
                            intent.putExtra("register_req_key", req);
                            intent.putExtra("opration_type_key", "2");
                            intent.putExtra("title", getResources().getString(R.string.perfect_user_login_info));
                            startActivity(intent);
                        }
                    });
                } else {
                    Intent intent = new Intent(mMainActivity, Wode_Dongtai_Activity.class);
                    startActivity(intent);
                }
            }
        });

        fourth_kefu_ll.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                Intent intent = new Intent(mMainActivity, Wode_LianXiKefu_Activity.class);
                startActivity(intent);
            }
        });

        fucHelpBtn.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent = new Intent(mMainActivity, X5WebView_Activity.class);
                intent.putExtra("URL", "https://www.campus-portal.example/faq/FAQ_commonProblem.html");
                intent.putExtra("NAME", getString(R.string.wode_gnjs));
                intent.putExtra("HEADER", "y");
                intent.putExtra("Orientation", "1");
                startActivity(intent);
            }

        });

        // Opens settings and then stops the RecordManager singleton's recording, so no recording
        // keeps running while the user is in settings.
        settingRl.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent = new Intent(mMainActivity, Wode_Setting_Activity.class);
                startActivity(intent);
                RecordManager.getInstance().stop();
            }
        });

        // The real-name handlers are attached last, on views that initView bound together with
        // settingRl.
        initRealnameEvent();
    }

    private void initRealnameEvent() {
        // The button and the status badge share one handler, so tapping either starts the same
        // real-name flow.
        realNameBtn.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                processRealnameClick();
            }
        });
        realNameStatusTv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                processRealnameClick();
            }
        });
    }

    /**
     * Three steps run in a chain. It shows the network dialog, fetches the real-name auth URL,
     * then fetches the accredit code for the current student (or the user's own id), and finally
     * opens the web page. Each failure hides the dialog and shows its own toast.
     */
    private void processRealnameClick() {
        mMainActivity.showNetWorkDialog();
        GetAuthUrlRequest getAuthUrlRequest = new GetAuthUrlRequest();
        getAuthUrlRequest.send(new ISimpleJsonCallable<String>() {
            @Override
            public void onFailed(int code, String msg) {
                VLogger.i("GetAuthUrlRequest-->fail-->" + code + ", msg:" + msg);
                mMainActivity.hideNetWorkDialog();
                ToastUtils.showShort("获取实名认证地址失败");
            }

            @Override
            public void onSuccess(String result) {
                VLogger.i("GetAuthUrlRequest-->success-->" + result);
                if (!TextUtils.isEmpty(result)) {
                    final String URL = result;
                    final String userId = mLogin_object.getUserId();
                    StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
                    String stuId = userId;
                    if (currentStudent != null) {
                        stuId = currentStudent.getStudentId();
                    }
                    userService.getAccreditCode(stuId, new ISimpleJsonCallable<GetAccreditCodeRsp>() {
                        @Override
                        public void onFailed(int code, String message) {
                            mMainActivity.hideNetWorkDialog();
                            ToastUtils.showShort("获取用户信任码失败");
                        }

                        @Override
                        public void onSuccess(GetAccreditCodeRsp getAccreditCodeRsp) {
                            // The dialog is hidden before the web activity starts. The extras
                            // carry the auth URL, the page title, SHARE "0" and the accredit code.
                            mMainActivity.hideNetWorkDialog();final String accreditCode = getAccreditCodeRsp.getAccreditCode();
                            Intent intent = new Intent();
                            intent.putExtra("URL", URL);
                            intent.putExtra("NAME", "实名认证");
                            intent.putExtra("SHARE", "0");
                            intent.putExtra("accredit_code", accreditCode);
                            intent.setClass(mMainActivity, X5WebView_Activity.class);
                            mMainActivity.startActivity(intent);
                        }
                    });

                }
            }
        });
    }

    /**
     * Works in two stages. First, a null user or a current status other than "1" resets the card
     * to its inactive look: VIP row hidden, role switch shown, the phone or a teacher label as the
     * name, and a fixed prompt as the school line. Second, for a non-null user, the role branch
     * overwrites those views. For example, status "0" with role "teacher" first shows the teacher
     * label, and then the teacher branch replaces it with the user name plus that label.
     */
    private void updateUserInfo(GetUserInfoByTokenRsp user) {
        if (user == null || TextUtils.isEmpty(UserInfoByTokenService.getCurrentStatus(user)) || !TextUtils.equals(UserInfoByTokenService.getCurrentStatus(user), "1")) {
            wode_vip_ll.setVisibility(View.GONE);
            selectrole_ll.setVisibility(View.VISIBLE);

            if (user != null) {
                if (TextUtils.isEmpty(user.getRole())) {
                    nameTv.setText(user.getPhone());
                } else if (TextUtils.equals(user.getRole(), "teacher")) {
                    nameTv.setText(R.string.teacher);
                } else {
                    nameTv.setText(user.getPhone());
                }
            }
            schoolTv.setText(R.string.swjrbjhxx);

            // When the build flavor's value is not "xiaobilin", the contact and VIP rows are
            // hidden. The same check runs again after the role branches.
            if (!TextUtils.equals(FlavorEnum.XIAOBILIN.getValue(), "xiaobilin")) {
                wode_contact_ll.setVisibility(View.GONE);
                wode_vip_ll.setVisibility(View.GONE);
            }

        }
        // A null user keeps only the inactive look set above, and none of the role branches or VIP
        // requests run.
        if (user == null) {
            return;
        }
        // An empty role hides both the VIP row and the role switch, shows the phone as the name
        // and clears the school line.
        if (TextUtils.isEmpty(user.getRole())) {
            wode_vip_ll.setVisibility(View.GONE);
            selectrole_ll.setVisibility(View.GONE);
            nameTv.setText(user.getPhone());
            schoolTv.setText("");
        } else if (UserInfoByTokenService.currentUserIsParent(user)) {
            StudentBaseInfo studentBaseInfo = UserInfoByTokenService.getCurrentStudent(user);
            if (studentBaseInfo != null) {
                selectrole_ll.setVisibility(View.VISIBLE);
                wode_class_ll.setVisibility(View.VISIBLE);
                nameTv.setText(studentBaseInfo.getStudentName() + " " + getString(R.string.xs) + getString(R.string.parent));
                String grade = "";
                String className = "";
                if (!TextUtils.isEmpty(studentBaseInfo.getGrade())) {
                    grade = studentBaseInfo.getGrade();
                }
                if (!TextUtils.isEmpty(studentBaseInfo.getClassName())) {
                    className = studentBaseInfo.getClassName();
                }

                schoolTv.setText(studentBaseInfo.getOrganizationSimpleName());
                loadHeadImg(studentBaseInfo.getStudentId(), studentBaseInfo.getStudentPhotoMin());

                if (getVip()) {
                    fourth_head_vip_iv.setVisibility(View.VISIBLE);
                } else {
                    fourth_head_vip_iv.setVisibility(View.GONE);
                }
            } else {
                selectrole_ll.setVisibility(View.VISIBLE);
                wode_class_ll.setVisibility(View.VISIBLE);
                nameTv.setText(user.getUserName() + " " + getString(R.string.parent));
                schoolTv.setText("");
                loadHeadImg(user.getUserId(), user.getPersonalPhotoMin());
            }

        } else if (TextUtils.equals(user.getRole(), "student")) {
            wode_vip_ll.setVisibility(View.GONE);

            selectrole_ll.setVisibility(View.VISIBLE);
            wode_class_ll.setVisibility(View.VISIBLE);

            StudentBaseInfo studentBaseInfo = UserInfoByTokenService.getCurrentStudent(user);
            if (studentBaseInfo != null) {
                nameTv.setText(studentBaseInfo.getStudentName() + " " + getString(R.string.xs));
                String grade = "";
                String className = "";
                if (!TextUtils.isEmpty(studentBaseInfo.getGrade())) {
                    grade = studentBaseInfo.getGrade();
                }
                if (!TextUtils.isEmpty(studentBaseInfo.getClassName())) {
                    className = studentBaseInfo.getClassName();
                }
                schoolTv.setText(studentBaseInfo.getOrganizationSimpleName() + " " + grade + " " + className);
            }
            loadHeadImg(user.getUserId(), user.getPersonalPhotoMin());

            if (getVip()) {
                fourth_head_vip_iv.setVisibility(View.VISIBLE);
            } else {
                fourth_head_vip_iv.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(user.getRole(), "admin")) {
            wode_vip_ll.setVisibility(View.GONE);

            selectrole_ll.setVisibility(View.VISIBLE);
            wode_school_ll.setVisibility(View.VISIBLE);
            QueryUnVerifyList();
            nameTv.setText(user.getUserName() + " " + getString(R.string.admin));

            String StartOrganizationSimpleName = "";
            if (user.getStartOrganizationBaseInfo() != null && user.getStartOrganizationBaseInfo().getOrganizationSimpleName() != null) {
                StartOrganizationSimpleName = user.getStartOrganizationBaseInfo().getOrganizationSimpleName();
            }
            schoolTv.setText(StartOrganizationSimpleName);
            loadHeadImg(user.getUserId(), user.getPersonalPhotoMin());
        } else if (TextUtils.equals(user.getRole(), "teacher")) {
            TeacherBaseInfo teacherBaseInfo = UserInfoByTokenService.getCurrenTeacher(user);

            wode_vip_ll.setVisibility(View.GONE);

            selectrole_ll.setVisibility(View.VISIBLE);
            wode_class_ll.setVisibility(View.VISIBLE);
            nameTv.setText(user.getUserName() + " " + getString(R.string.teacher));

            String StartOrganizationSimpleName = "";
            if (user.getStartOrganizationBaseInfo() != null && user.getStartOrganizationBaseInfo().getOrganizationSimpleName() != null) {
                StartOrganizationSimpleName = user.getStartOrganizationBaseInfo().getOrganizationSimpleName();
            }
            schoolTv.setText(StartOrganizationSimpleName);
            loadHeadImg(user.getUserId(), user.getPersonalPhotoMin());
        } else if (TextUtils.equals(user.getRole(), "classAdviser")) {

            TeacherBaseInfo tb = null;
            if (user.getAdviserBaseInfoList() != null && !user.getAdviserBaseInfoList().isEmpty()) {
                tb = user.getAdviserBaseInfoList().get(0);
            }
            wode_vip_ll.setVisibility(View.GONE);
            selectrole_ll.setVisibility(View.VISIBLE);
            wode_class_ll.setVisibility(View.VISIBLE);
            nameTv.setText(user.getUserName() + " " + getString(R.string.classadmin));
            if (tb != null) {
                String grade = "";
                String className = "";
                if (!TextUtils.isEmpty(tb.getGrade())) {
                    grade = tb.getGrade();
                }
                if (!TextUtils.isEmpty(tb.getClassName())) {
                    className = tb.getClassName();
                }
                String StartOrganizationSimpleName = "";
                if (user.getStartOrganizationBaseInfo() != null && user.getStartOrganizationBaseInfo().getOrganizationSimpleName() != null) {
                    StartOrganizationSimpleName = user.getStartOrganizationBaseInfo().getOrganizationSimpleName();
                }
                schoolTv.setText(StartOrganizationSimpleName + " " + grade + " " + className);
            }
            loadHeadImg(user.getUserId(), user.getPersonalPhotoMin());
        } else if (TextUtils.equals(user.getRole(), "headmaster")) {
            wode_vip_ll.setVisibility(View.GONE);
            selectrole_ll.setVisibility(View.VISIBLE);

            nameTv.setText(user.getUserName() + " " + getString(R.string.xz));
            String StartOrganizationSimpleName = "";
            if (user.getStartOrganizationBaseInfo() != null && user.getStartOrganizationBaseInfo().getOrganizationSimpleName() != null) {
                StartOrganizationSimpleName = user.getStartOrganizationBaseInfo().getOrganizationSimpleName();
            }
            schoolTv.setText(StartOrganizationSimpleName);
            loadHeadImg(user.getUserId(), user.getPersonalPhotoMin());

        } else if (TextUtils.equals(user.getRole(), "visitor")) {
            wode_vip_ll.setVisibility(View.GONE);
            selectrole_ll.setVisibility(View.GONE);
            nameTv.setText(user.getUserName());
            schoolTv.setText("");
            loadHeadImg(user.getUserId(), user.getPersonalPhotoMin());

        } else if (TextUtils.equals(user.getRole(), "tenantadmin")) {
            wode_vip_ll.setVisibility(View.GONE);

            selectrole_ll.setVisibility(View.VISIBLE);
            nameTv.setText(user.getUserName() + " " + getString(R.string.admin));
            String StartOrganizationSimpleName = "";
            if (user.getStartOrganizationBaseInfo() != null && user.getStartOrganizationBaseInfo().getOrganizationSimpleName() != null) {
                StartOrganizationSimpleName = user.getStartOrganizationBaseInfo().getOrganizationSimpleName();
            }
            schoolTv.setText(StartOrganizationSimpleName);
            loadHeadImg(user.getUserId(), user.getPersonalPhotoMin());
        } else {

            wode_vip_ll.setVisibility(View.GONE);
            selectrole_ll.setVisibility(View.GONE);

            nameTv.setText(user.getUserName());
            schoolTv.setText("");
            loadHeadImg(user.getUserId(), user.getPersonalPhotoMin());
        }

        // On the main flavor, students and parents trigger an uncached fetch of the config keyed
        // "vip_" plus the organisation id, for example "vip_1001". The VIP row is then adjusted
        // from the flags in its JSON value.
        if (!TextUtils.equals(FlavorEnum.XIAOBILIN.getValue(), "xiaobilin")) {
            wode_contact_ll.setVisibility(View.GONE);
            wode_vip_ll.setVisibility(View.GONE);
        } else if(TextUtils.equals(user.getRole(), "student")||TextUtils.equals(user.getRole(), "parent")){
            String key = "vip_" +UserInfoByTokenService.getCurrentOrgId(user);
            String url= "https://www.campus-portal.example/startM/StartRegisterUser_querySystemConfig.do?";
            GetRequest stringGetRequest = OkGo.get(url)
                    .params("configKey",key,new boolean[0])
                    .tag(this)
                    .cacheMode(CacheMode.NO_CACHE);
            stringGetRequest.execute(new AbstractJsonCallback<SystemConfigRsp>(SystemConfigRsp.class) {
                @Override
                public void onError(Call call, @Nullable okhttp3.Response response, @Nullable Exception e) {
                    // Errors are left to the base callback; the card stays as the role branch drew
                    // it.
                    super.onError(call, response, e);
                }

                @Override
                public void onSuccess(SystemConfigRsp systemConfigRsp, Call call, okhttp3.Response response) {
                    if (systemConfigRsp != null) {
                        if (!StringUtil.isNull(systemConfigRsp.getValue())) {
                            VipEntity vipEntity = FastJsonUtil.fromJson(systemConfigRsp.getValue(), VipEntity.class);
                            if (vipEntity != null) {
                                if ("1".equals(vipEntity.getVip_s())) {
                                    if(TextUtils.equals(user.getRole(), "student")){
                                    }
                                }
                                // A vip_p flag of "0" hides the VIP row for parents. Otherwise the
                                // row keeps the visibility that earlier steps gave it.
                                if ("0".equals(vipEntity.getVip_p())) {
                                    if(TextUtils.equals(user.getRole(), "parent")){
                                        wode_vip_ll.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * When MainActivityNew.checkLastLocalHeadPath accepts this id, it loads the locally saved file
     * that updateUserLogoForEco recorded, so a just-uploaded photo shows in place of the server
     * thumbnail. Otherwise it loads the given thumbnail. Both loads are circle-cropped with the
     * default head as placeholder and use the application context.
     */
    private void loadHeadImg(final String studentId, String studentPhotoMin) {

        Log.i("tag", "wodeFragment.....loadHeadImg:" + studentPhotoMin);
        if (MainActivityNew.checkLastLocalHeadPath(studentId)) {
            RequestBuilder<Drawable> builder = Glide.with(MyApplication.getAppContext())
                    .load(MainActivityNew.lastLocalHeadPathMap.get(studentId))
                    .placeholder(R.mipmap.default_head_v2);
            builder.transform(new CircleCrop()).into(headIv);
        } else {
            RequestBuilder<Drawable> builder = Glide.with(MyApplication.getAppContext())
                    .load(studentPhotoMin)
                    .placeholder(R.mipmap.default_head_v2);
            builder.transform(new CircleCrop()).into(headIv);
        }

    }

    @Override
    public View initView() {
        View inflate = View.inflate(mMainActivity, R.layout.fragment_wode_v2, null);
        mPullToRefreshView = inflate.findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 1500 ms delay, a pull recomputes the screen-use minutes, posts
                // Event_UpdateXiaoyuanFragment for the other tab, stops the spinner and shows a
                // success toast.
                mPullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //下拉刷新是刷新自己信息
                        doUpdateUserInfo();
                        //然后去刷新消息列表
                        EventBus.getDefault().post(new Event_UpdateXiaoyuanFragment());
                        mPullToRefreshView.setRefreshing(false);
                        Toast.makeText(mMainActivity, R.string.sxcg, Toast.LENGTH_SHORT).show();
                    }
                }, 1500);
            }
        });
        headIv = inflate.findViewById(R.id.fourth_head_iv);
        fourth_head_vip_iv = inflate.findViewById(R.id.fourth_head_vip_iv);
        nameTv = inflate.findViewById(R.id.fourth_name_tv);
        schoolTv = inflate.findViewById(R.id.fourth_school_tv);
        centerBtn = inflate.findViewById(R.id.fourth_center_ll);
        lightBtn = inflate.findViewById(R.id.fourth_light_ll);
        screenUseTimeTextView = inflate.findViewById(R.id.screen_use_time_text_view);
        selectroleLl = inflate.findViewById(R.id.fourth_selectrole_ll);
        dongtaiBtn = inflate.findViewById(R.id.wode_dongtai_btn);

        selectrole_ll = inflate.findViewById(R.id.selectrole_ll);
        wode_vip_ll = inflate.findViewById(R.id.wode_vip_ll);
        wode_contact_ll = inflate.findViewById(R.id.wode_contact_ll);
        school_red_iv = inflate.findViewById(R.id.school_red_iv);
        fourth_kefu_ll = inflate.findViewById(R.id.fourth_kefu_ll);

        wode_school_ll = inflate.findViewById(R.id.wode_school_ll);
        mySchoolBtn = inflate.findViewById(R.id.wode_school_btn);
        wode_class_ll = inflate.findViewById(R.id.wode_class_ll);
        myClassBtn = inflate.findViewById(R.id.wode_class_btn);
        fucHelpLl = inflate.findViewById(R.id.wode_fuc_help_ll);
        fucHelpBtn = inflate.findViewById(R.id.fuc_help_ll);

        realNameBtn = inflate.findViewById(R.id.btn_realname);
        realNameStatusTv = inflate.findViewById(R.id.tv_realname_status);
        settingRl = inflate.findViewById(R.id.rl_setting);
        // Raised only after the last findViewById, so lazyLoad can rely on every view field being
        // set.
        isPrepared = true;
        lazyLoad();
        return inflate;
    }

    /**
     * 刷新用户信息
     */
    private void doUpdateUserInfo() {
        // A pull-to-refresh runs only this, which recomputes the screen-use minute text.
        initEyeData();
    }
    private void initEyeData() {
        // Counts whole minutes since the eyesight service's start time. Integer division
        // truncates, so 150000 ms gives 2. A null start time leaves the text as it was.
        Date firstUseTime = EyesightServiceImpl.getInstance(getContext()).getStartUseTime();
        if (firstUseTime != null) {
            // 时间差
            long timeDifference = System.currentTimeMillis() - firstUseTime.getTime();
            long minite = timeDifference / 60000;  // 总分钟
            screenUseTimeTextView.setText(getContext().getString(R.string.setting_light_used_time, minite + ""));
        }
    }

    private RelativeLayout settingRl;
    private Button realNameBtn;
    private TextView realNameStatusTv;

    /**
     * Runs on each onResume. It queries real-name status for the current student's id, or the
     * user's own id when there is none. The system config value becomes the state argument; a null
     * config gives a null state, and a null result gives nulls for both, which draws the
     * not-verified badge. A failed request only logs, and the badge keeps its last look.
     */
    private void initRealnameData() {
        String userId = mLogin_object.getUserId();
        StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
        String stuId = userId;
        if (currentStudent != null) {
            stuId = currentStudent.getStudentId();
        }
        RealnameStatusRequest realnameStatusRequest = new RealnameStatusRequest();
        realnameStatusRequest.send(stuId, new ISimpleJsonCallable<RealnameStatusRsp>() {
            @Override
            public void onFailed(int code, String msg) {
                VLogger.i("RealnameStatusRequest-->fail-->" + code + ", msg:" + msg);
            }

            @Override
            public void onSuccess(RealnameStatusRsp result) {
                VLogger.i("RealnameStatusRequest-->success-->" + result);
                if (result != null) {
                    if (result.getSystemConfigEco() != null) {
                        refreshRealnameStatus(result.getAuthStatus(), result.getSystemConfigEco().getValue());
                    } else {
                        refreshRealnameStatus(result.getAuthStatus(), null);
                    }
                } else {
                    refreshRealnameStatus(null, null);
                }

            }
        });
    }

    /**
     * Always makes the badge visible. With an empty state or state "1", auth status "1" or "2"
     * gets the finished style (white text) and anything else gets the not-finished style (blue
     * text). With any other state, only "2" counts as finished, "1" gets the middle pending text
     * on the not-finished style, and the rest are not finished. For example, state "0" with auth
     * "1" shows the pending text.
     */
    private void refreshRealnameStatus(String authStatus, String state) {
        realNameStatusTv.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(state) || "1".equals(state)) {
            if ("1".equals(authStatus) || "2".equals(authStatus)) {
                realNameStatusTv.setText("已认证");
                realNameStatusTv.setBackgroundResource(R.drawable.realname_status_bg_finish);
                realNameStatusTv.setTextColor(Color.parseColor("#ffffff"));
            } else {
                realNameStatusTv.setText("未认证");
                realNameStatusTv.setBackgroundResource(R.drawable.realname_status_bg_not);
                realNameStatusTv.setTextColor(Color.parseColor("#0087ff"));

            }

        } else {
            if ("2".equals(authStatus)) {
                realNameStatusTv.setText("已认证");
                realNameStatusTv.setBackgroundResource(R.drawable.realname_status_bg_finish);
                realNameStatusTv.setTextColor(Color.parseColor("#ffffff"));
            } else if ("1".equals(authStatus)) {
                realNameStatusTv.setText("待完善");
                realNameStatusTv.setBackgroundResource(R.drawable.realname_status_bg_not);
                realNameStatusTv.setTextColor(Color.parseColor("#0087ff"));
            } else {
                realNameStatusTv.setText("未认证");
                realNameStatusTv.setBackgroundResource(R.drawable.realname_status_bg_not);
                realNameStatusTv.setTextColor(Color.parseColor("#0087ff"));

            }
        }


    }

    /**
     * Creates the fragment and registers it with EventBus before returning, so its subscriber
     * methods receive events even before it is attached. Create it through this method so that the
     * unregister in onDestroy has a matching registration.
     */
    public static WodeFragmentV2 instance() {
        WodeFragmentV2 fragment = new WodeFragmentV2();
        EventBus.getDefault().register(fragment);
        return fragment;
    }

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.takePhotoBtn:// 拍照
                    updateHeadType = 1;
                    if (_hasStorage && _hasCamara) {
                        AlbumUtils.openAlbum(WodeFragmentV2.this, 1, true, true, true);
                    } else {
                        if (!_hasStorage) {
                            verifyStoragePermissions();
                        }
                        if (!_hasCamara) {
                            verifyCameraPermissions();
                        }
                    }
                    break;
                case R.id.pickPhotoBtn:// 从相册中选择
                    updateHeadType = 2;
                    if (!_hasStorage) {
                        verifyStoragePermissions();
                    } else {
                        AlbumUtils.openAlbum(WodeFragmentV2.this, 1, true, false, true);
                    }
                    break;
                case R.id.cancelBtn:
                    menuWindow.dismiss();
                    break;
                default:
                    menuWindow.dismiss();
                    break;

            }
            // Runs after every case, so the popup always closes, even for buttons that already
            // dismissed it inside the switch.
            menuWindow.dismiss();
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == TAKE_PICTURE) {
            List<String> images = Matisse.obtainPathResult(data);
            if (images != null && !images.isEmpty()) {
                String path = images.get(0);
                setImageToView(path);
            }
        }
    }

    /**
     * Shows the decoded picture at once and then uploads it. A null path does nothing.
     */
    protected void setImageToView(String photo) {
        if (photo != null) {
            Bitmap bitmap = BitmapUtil.getBitmap(photo);
            headIv.setImageBitmap(bitmap);
            // 上传服务器
            updateUserLogoForEco(photo);
        }
    }

    /**
     * Decodes the picture again, saves a copy under Constant.imgDir named by the current
     * milliseconds, and posts it as logoFile together with the user id. On failure it logs and
     * shows the server's result message in a toast.
     */
    private void updateUserLogoForEco(String photo) {
        Bitmap bm = BitmapUtil.getBitmap(photo);
        final String filename = String.valueOf(System.currentTimeMillis());
        final String path = ImageUtils.savePhoto(bm, Constant.imgDir, filename);

        PostRequest baseRequest = OkGo.post("https://www.campus-portal.example/xbl/v1/user/updateUserLogo")
                .tag(this)
                .cacheKey("updateUserLogo")
                .cacheMode(CacheMode.NO_CACHE)
                .params("userId", mLogin_object.getUserId(), new boolean[0])
                .params("logoFile", new File(path));
        baseRequest.execute(new AbstractDialogCallback<String>(mMainActivity, String.class) {
            @Override
            protected void onFailed(HttpJsonException e) {
                super.onFailed(e);
                VLogger.i("updateUserLogoForEco--->fail--->" + e);
                ToastUtils.showShort("头像修改失败：" + e.getResultMessage());
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.upProgress(currentSize, totalSize, progress, networkSpeed);
                VLogger.i("updateUserLogoForEco--->progress--->totalSize--" + totalSize
                        + "   progress--" + progress
                        + "   networkSpeed--" + networkSpeed);
            }

            @Override
            public void onSuccess(String s, Call call, okhttp3.Response response) {
                super.onSuccess(s, call, response);
                VLogger.i("updateUserLogoForEco--->success--->" + s);
                RequestBuilder<Drawable> builder = Glide.with(MyApplication.getAppContext())
                        .load(path)
                        .centerCrop()
                        .placeholder(R.mipmap.default_head_v2);

                // On success the saved copy, not the original path, is reloaded center-cropped
                // into a circle.
                builder.transform(new GlideCircleTransform(MyApplication.getAppContext())).into(headIv);
                Toast.makeText(mMainActivity, R.string.txxgcgl, Toast.LENGTH_SHORT).show();
                // Records the saved path and upload time under the user id in MainActivityNew's
                // maps. loadHeadImg consults these maps to prefer the local copy.
                MainActivityNew.lastLocalHeadPathMap.put(mLogin_object.getUserId(), path);
                MainActivityNew.lastLocalHeadTimeMap.put(mLogin_object.getUserId(), System.currentTimeMillis());
            }
        });
    }

    /**
     * Saves the bitmap like updateUserLogoForEco, then posts it to the upload service as file type
     * "img" and business type "personPhoto", along with the organisation namespace and user id.
     */
    private void sendImageDataToServer(Bitmap bm) {

        final String filename = String.valueOf(System.currentTimeMillis());
        final String path = ImageUtils.savePhoto(bm, Constant.imgDir, filename);

        String url = "https://www.campus-portal.example/uploadService?";
        String userKey = mLogin_object.getUserId();
        String fileType = "img";
        String busiType = "personPhoto";
        PostRequest request = OkGo.post(url)
                .tag(this)
                .cacheKey("UploadService")
                .cacheMode(CacheMode.NO_CACHE)
                .params("fileType", fileType, new boolean[0])
                .params("busiType", busiType, new boolean[0])
                .params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object), new boolean[0])
                .params("userId", userKey, new boolean[0])
                .params("pic", new File(path));
        request.execute(new AbstractDialogCallback<String>(mMainActivity, String.class) {

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.upProgress(currentSize, totalSize, progress, networkSpeed);
                LogUtils.i("totalSize--" + totalSize
                        + "   progress--" + progress
                        + "   networkSpeed--" + networkSpeed);
            }

            @Override
            public void onSuccess(String s, Call call, okhttp3.Response response) {
                if (dialog != null)
                    dialog.dismiss();
                // The dialog is closed first. An empty response body leaves the head image
                // unchanged and shows no toast.
                if (TextUtils.isEmpty(s)) return;

                DrawableCrossFadeFactory drawableCrossFadeFactory =
                        new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();

                RequestBuilder<Drawable> builder = Glide.with(MyApplication.getAppContext())
                        .load(path)
                        .placeholder(R.color.bg_no_photo);

                // The saved file fades in over 300 ms, circle-cropped over a plain color
                // placeholder.
                builder.transform(new CircleCrop()).transition(DrawableTransitionOptions.with(drawableCrossFadeFactory)).into(headIv);

                Toast.makeText(mMainActivity, R.string.txxgcgl, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfo(Event_UpdateUserInfo event) {
        GetUserInfoByTokenRsp user = event.getUser();
        mLogin_object = user;
        updateUserInfo(user);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrasformTeacherEvent(Event_TrasformTeacher event) {
        EventBus.getDefault().post(new Event_RefreshUserInfo(false));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in instance().
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHasPermissions(int requestCode) {
        super.onHasPermissions(requestCode);
        if (requestCode == 1) {//storage
            _hasStorage = true;
        } else if (requestCode == 3) {//camera
            _hasCamara = true;
        }
        if (updateHeadType == 1) {
            if (_hasCamara && _hasStorage) {
                AlbumUtils.openAlbum(WodeFragmentV2.this, 1, true, true, true);
            }
        } else if (updateHeadType == 2) {
            if (_hasStorage) {
                AlbumUtils.openAlbum(WodeFragmentV2.this, 1, true, false, true);
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // onVisible may fire before initView has bound the views. In that case the null check
        // skips the update.
        if (screenUseTimeTextView != null) {
            initEyeData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries status every time the fragment resumes, including on return from the
        // real-name web page, so the badge can show a changed state.
        initRealnameData();
    }

    /**
     * 跳转到第三方应用
     */
    public void openNativeApp(String uri) {
        // Opens any non-empty URI with ACTION_VIEW. A null or empty URI is ignored.
        LogUtils.d("openNativeApp uri = " + uri);
        if (!TextUtils.isEmpty(uri)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(intent);
        }
    }

    /**
     * True only when a current student exists and its isVip flag is "y" or "Y". Having no student
     * gives false.
     */
    private boolean getVip() {
        StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
        if (currentStudent == null) {
            return false;
        }
        return "y".equals(currentStudent.getIsVip()) || "Y".equals(currentStudent.getIsVip());
    }

    /**
     * Reads the login info JSON stored under "KeyLoginInfoEntity". If it is missing or cannot be
     * parsed, a toast reports that the account has no role switch. Otherwise the role selection
     * screen opens only when the current user id appears in the list as an "activated" entry.
     */
    private void processChangeUserRole() {

        LoginInfoEntity loginInfoEntity = null;
        try {
            String info = AppSharedPreferences.getInstance(MyApplication.getAppContext()).get("KeyLoginInfoEntity");
            if (!StringUtil.isNull(info)) {
                loginInfoEntity = FastJsonUtil.fromJson(info, LoginInfoEntity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loginInfoEntity == null) {
            Toast.makeText(mMainActivity, "该账号无角色切换", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            List<LoginUserInfo> userList = loginInfoEntity.getUserList();
            String userId = mLogin_object.getUserId();
            // Because the loop breaks on the first match, num ends as either 0 or 1.
            int num = 0;
            for (LoginUserInfo loginUserInfo : userList) {
                String userState = loginUserInfo.getUserState();
                if (TextUtils.equals("activated", userState)) {
                    if (userId.equals(loginUserInfo.getUserId())) {
                        num = num + 1;
                        break;
                    }
                }
            }

            if (num > 0) {
                Intent intent = new Intent(mMainActivity, NewLoginSelectRoleActivity.class);
                // Passes the whole login entity and keyNoPwdChange "1" to the role selection
                // screen.
                intent.putExtra("logininfoentity_key", loginInfoEntity);
                intent.putExtra("keyNoPwdChange", "1");
                startActivity(intent);
            } else {
                Toast.makeText(mMainActivity, "该账号无角色切换.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in this block, for example a null user list, ends with this toast. Its
            // trailing mark differs from the other two toasts, which tells apart the three ways
            // the method can end.
            Toast.makeText(mMainActivity, "该账号无角色切换!", Toast.LENGTH_LONG).show();
        }
    }

}
