/*
 * Shows a quick-publish screen: a header with the logged-in user's photo, name with role label and
 * school, above a list of shortcuts fetched from the server for that user. onCreate builds the
 * views, then wires the click handlers, then loads the list, and both later steps depend on the
 * adapter the first one creates. Tapping a shortcut routes by its key. Four keys open a local
 * compose screen directly, three go through checkUcUser and then dealAppInfoData to open the
 * web-view screen with the returned app settings, and any other key offers a customer-service
 * prompt. All requests and labels read the inherited mLogin_object.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.BuildConfig;
import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Xiaoyuan_quick_publish_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_AppInfo;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.models.Object_MyQuickList;
import cn.com.obretec.xiaobilin.models.OrgInfo;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.models.TeacherBaseInfo;
import cn.com.obretec.xiaobilin.modules.faxian.model.Model_FX_App;
import cn.com.obretec.xiaobilin.modules.web.X5WebView_Activity;
import cn.com.obretec.xiaobilin.modules.wode.view.MySettings.kefu.Wode_Kefu_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.chengji.Xiaoyuan_Chengji_CreateReport_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.dongtai.Xiaoyuan_Dongtai_SendDongtai_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongzhi.Xiaoyuan_Tongzhi_SendTongzhi_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.zuoye.Xiaoyuan_Zuoye_SendZuoye_Activity;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class Xiaoyuan_QuickPublish_Activity extends BaseActivity {
    /**
     * List view with refresh and load-more turned off in initView; it only displays what
     * loadQuickList puts into adapter.
     */
    private WrapperRecyclerView recyclerView;
    /**
     * Holds the Object_MyQuickList items; the click handler reads them back by position, so the
     * list content and the displayed rows must stay in step.
     */
    private Xiaoyuan_quick_publish_Adapter adapter;
    /**
     * Header labels filled once in initView from the login role; they are not refreshed
     * afterwards.
     */
    private TextView nameView, schoolView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_quick_publish);
        // initView must run before initEvent and initData, because both call methods on adapter,
        // which is null until initView assigns it.
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        loadQuickList();
    }


    /**
     * Fetches the shortcut list with namespace (current org id), userId and a language code, and
     * rebuilds the adapter from the JSON array in server order.
     */
    private void loadQuickList() {

        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object) && UserInfoByTokenService.getCurrentStudent(mLogin_object) != null) {
            UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
        }
        // Only the "xiaobilin_en" site build asks for the list in English.
        String lang = TextUtils.equals("xiaobilin_en", BuildConfig.siteid) ? "eng" : "chn";
        String url = "https://www.campus-app.example/schoolM/SchoolApp_queryMyQuickList.do?";

        // tag(this) groups the request under this activity in OkGo, and CacheMode.DEFAULT with the
        // fixed cache key lets OkGo apply its default caching to responses for this endpoint.
        OkGo.<JsonArray>get(url)
                .tag(this) // 设置标签
                .params("namespace", namespace) // 添加请求参数
                .params("userId", userId)
                .params("lang", lang)
                .cacheKey(Constant.SchoolApp_queryMyQuickList) // 设置缓存 Key
                .cacheMode(CacheMode.DEFAULT) // 设置缓存模式
                .execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) { // <-- 指定使用 JsonArray
                    @Override
                    public void onSuccess(JsonArray dataArray, Call call, Response response) {
                        // The adapter is cleared before the empty check, so a null or empty
                        // response leaves no previous items behind in the backing list.
                        adapter.clear();
                        if (dataArray == null || dataArray.size() == 0) {
                            return;
                        }

                        // Each array element becomes one row in the same order as the server
                        // array, so row position pos matches index pos in the response.
                        for (JsonElement element : dataArray) {
                            // 将 JsonElement 转换为 Object_MyQuickList 对象
                            Gson gson = new Gson();
                            Object_MyQuickList item = gson.fromJson(element, Object_MyQuickList.class);
                            adapter.add(item);
                        }

                        // One notify after all adds redraws the list once instead of once per
                        // item.
                        adapter.notifyDataSetChanged();
                    }
                });
    }


    /**
     * Turns the server's app description into extras for X5WebView_Activity; task is passed
     * through unchanged as "TASK", for example "onlinehomework" when called for an onlineTask
     * shortcut.
     */
    private void dealAppInfoData(Model_FX_App model, String task) {
        String url;
        Intent intent = new Intent();
        url = model.getUrl();
        // With no URL nothing is opened and the user only sees the toast.
        if (TextUtils.isEmpty(url)) {
            // 如果URL为空，显示错误信息并退出方法
            Toast.makeText(thisActivity, "地址错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Extra keys are mixed-case ("URL", "isPa", "IsLiveVip", "accredit_code"); the receiving
        // screen has to read exactly these names.
        intent.putExtra("URL", url);
        intent.putExtra("TASK", task);
        intent.putExtra("NAME", model.getAppName());
        intent.putExtra("HEADER", model.getHasNav());
        intent.putExtra("Orientation", model.getDirection());
        intent.putExtra("isPa", model.getIsPa());
        intent.putExtra("isOutVip", model.getIsOutVip());
        intent.putExtra("IsLiveVip", model.getIsLiveVip());
        intent.putExtra("isOutVipPay", model.getIsOutVipPay());
        intent.putExtra("TOKEN", model.getToken());
        intent.putExtra("accredit_code", model.getAccredit_code());

        // Only models with isOutVip equal to "y" are also posted as a sticky Event_AppInfo;
        // EventBus keeps sticky events so a subscriber that registers after this post still
        // receives the model.
        if (TextUtils.equals("y", model.getIsOutVip())) {
            EventBus.getDefault().postSticky(new Event_AppInfo(model));
        }


        intent.setClass(thisActivity, X5WebView_Activity.class);
        thisActivity.startActivity(intent);

    }

    /**
     * Sets the row click routing and the close button; must run after initView because it uses
     * adapter.
     */
    private void initEvent() {

        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // The cast holds because loadQuickList only ever adds Object_MyQuickList items.
                Object_MyQuickList item = (Object_MyQuickList) adapter.getList().get(pos);
                // Routing by key: "task", "classAdviserSay", "notice" and "report" open compose
                // screens; "onlineTask", "offlineTask" and "aiTest" call checkUcUser with task
                // "onlinehomework", "offlinehomework" and "test"; a null, empty or unknown key
                // falls to the final else.
                if (!TextUtils.isEmpty(item.getKey()) && TextUtils.equals(item.getKey(), "task")) {
                    Intent intent = new Intent(thisActivity, Xiaoyuan_Zuoye_SendZuoye_Activity.class);
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(item.getKey()) && TextUtils.equals(item.getKey(), "classAdviserSay")) {
                    Intent intent = new Intent(thisActivity, Xiaoyuan_Dongtai_SendDongtai_Activity.class);
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(item.getKey()) && TextUtils.equals(item.getKey(), "notice")) {
                    Intent intent = new Intent(thisActivity, Xiaoyuan_Tongzhi_SendTongzhi_Activity.class);
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(item.getKey()) && TextUtils.equals(item.getKey(), "report")) {
                    Intent intent = new Intent(thisActivity, Xiaoyuan_Chengji_CreateReport_Activity.class);
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(item.getKey()) && TextUtils.equals(item.getKey(), "onlineTask")) {
                    // Without appInfo there is no id to check, so no request is sent and only a
                    // toast appears.
                    if (item.getAppInfo() != null) {
                        checkUcUser(item.getAppInfo().getId(), item.getAppInfo().getIsEncrypt(), "onlinehomework");
                    } else {
                        Toast.makeText(mContext, "no appInfo", Toast.LENGTH_SHORT).show();
                    }
                } else if (!TextUtils.isEmpty(item.getKey()) && TextUtils.equals(item.getKey(), "offlineTask")) {
                    if (item.getAppInfo() != null) {
                        checkUcUser(item.getAppInfo().getId(), item.getAppInfo().getIsEncrypt(), "offlinehomework");
                    } else {
                        Toast.makeText(mContext, "no appInfo", Toast.LENGTH_SHORT).show();
                    }
                } else if (!TextUtils.isEmpty(item.getKey()) && TextUtils.equals(item.getKey(), "aiTest")) {
                    if (item.getAppInfo() != null) {
                        checkUcUser(item.getAppInfo().getId(), item.getAppInfo().getIsEncrypt(), "test");
                    } else {
                        Toast.makeText(mContext, "no appInfo", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Unrecognised shortcuts show a sure/cancel dialog whose listener opens the
                    // customer-service screen.
                    showSureCancelDialog(getString(R.string.yzcwqlxkfry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(thisActivity, Wode_Kefu_Activity.class));
                        }
                    });
                }
            }
        });


        // Close button finishes the screen; overridePendingTransition called right after finish
        // sets the push-bottom animation used for leaving.
        findViewById(R.id.quickpublish_close_ll).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                thisActivity.finish();
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            }
        });
    }

    /**
     * Builds the list, then the header; the header text depends on the login role.
     */
    private void initView() {
        recyclerView = (WrapperRecyclerView) findViewById(R.id.quick_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The empty view is inflated with no parent and handed to the list to show when it has no
        // rows.
        View emptyView = thisActivity.getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);
        adapter = new Xiaoyuan_quick_publish_Adapter(new ArrayList<Object_MyQuickList>());
        recyclerView.disableRefresh();
        recyclerView.disableLoadMore();
        recyclerView.setAdapter(adapter);

        ImageView userphotoImageView = (ImageView) findViewById(R.id.xiaoyuan_quickpublish_iv);
        // 300 ms cross-fade; the photo is center-cropped then made round by GlideCircleTransform,
        // and loading with the application context ties the request to the app's lifetime rather
        // than this activity's.
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
        Glide.with(MyApplication.getAppContext()).load(mLogin_object.getPersonalPhotoMin()).centerCrop().transform(new GlideCircleTransform(thisActivity)).transition(DrawableTransitionOptions.with(factory)).into(userphotoImageView);
        nameView = (TextView) findViewById(R.id.quick_name_tv);
        schoolView = (TextView) findViewById(R.id.quick_school_tv);

        // Each role appends its own label string to the user name, e.g. role "teacher" gives
        // userName + "-" + the teacher string; any unmatched role shows the bare user name.
        if (TextUtils.equals(mLogin_object.getRole(), "student")) {
            nameView.setText(mLogin_object.getUserName() + "-" + getString(R.string.parent));
            String grade = "";
            String className = "";
            StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
            if (currentStudent != null) {
                // Missing grade or class become "", so an empty grade with class "3" yields the
                // org name, two spaces, then "3".
                grade = TextUtils.isEmpty(currentStudent.getGrade()) ? "" : currentStudent.getGrade();
                className = TextUtils.isEmpty(currentStudent.getClassName()) ? "" : currentStudent.getClassName();
                // When there is no current student the school label is left as the layout set it.
                schoolView.setText(currentStudent.getOrganizationName() + " " + grade + " " + className);
            }
        } else if (TextUtils.equals(mLogin_object.getRole(), "admin")) {
            nameView.setText(mLogin_object.getUserName() + "-" + getString(R.string.admin));
            OrgInfo startOrganizationBaseInfo = mLogin_object.getStartOrganizationBaseInfo();
            // Admin, teacher, headmaster and the fallback branch show only the starting
            // organization's name, and leave the label unchanged if that info is null.
            if (startOrganizationBaseInfo != null) {
                schoolView.setText(startOrganizationBaseInfo.getOrganizationName());
            }
        } else if (TextUtils.equals(mLogin_object.getRole(), "teacher")) {
            nameView.setText(mLogin_object.getUserName() + "-" + getString(R.string.teacher));
            OrgInfo startOrganizationBaseInfo = mLogin_object.getStartOrganizationBaseInfo();
            if (startOrganizationBaseInfo != null) {
                schoolView.setText(startOrganizationBaseInfo.getOrganizationName());
            }
        } else if (TextUtils.equals(mLogin_object.getRole(), "classAdviser")) {
            nameView.setText(mLogin_object.getUserName() + "-" + getString(R.string.classadmin));
            String grade = "";
            String className = "";
            // Class advisers get grade and class from getClassAdviser, formatted the same way as
            // the student branch.
            TeacherBaseInfo teacherBaseInfo = UserInfoByTokenService.getClassAdviser(mLogin_object);
            if (teacherBaseInfo != null) {
                grade = TextUtils.isEmpty(teacherBaseInfo.getGrade()) ? "" : teacherBaseInfo.getGrade();
                className = TextUtils.isEmpty(teacherBaseInfo.getClassName()) ? "" : teacherBaseInfo.getClassName();
                schoolView.setText(teacherBaseInfo.getOrganizationName() + " " + grade + " " + className);
            }
        } else if (TextUtils.equals(mLogin_object.getRole(), "headmaster")) {
            nameView.setText(mLogin_object.getUserName() + "-" + getString(R.string.xz));
            OrgInfo startOrganizationBaseInfo = mLogin_object.getStartOrganizationBaseInfo();
            if (startOrganizationBaseInfo != null) {
                schoolView.setText(startOrganizationBaseInfo.getOrganizationName());
            }
        } else {
            nameView.setText(mLogin_object.getUserName());
            OrgInfo startOrganizationBaseInfo = mLogin_object.getStartOrganizationBaseInfo();
            if (startOrganizationBaseInfo != null) {
                schoolView.setText(startOrganizationBaseInfo.getOrganizationName());
            }
        }
    }


    /**
     * Asks the server whether the user may open the given app and, on success, opens it through
     * dealAppInfoData; id and isEncrypt come from the shortcut's appInfo.
     */
    public void checkUcUser(String id, final String isEncrypt, final String task) {

        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        String stuId;
        // 检查用户是否为家长，如果是，则使用学生 ID 作为 stuId
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object) && UserInfoByTokenService.getCurrentStudent(mLogin_object) != null) {
            stuId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
        } else {
            // Non-parents, or parents with no current student, send an empty stuId rather than
            // omitting the parameter.
            stuId = "";
        }
        String url = "https://www.campus-app.example/commonM/CommonFind_checkUcUser.do?";

        // Fixed parameters model=uc and isNew=y go with every check; NO_CACHE makes each tap hit
        // the server so a stale permission result is never reused.
        OkGo.<Model_FX_App>get(url).tag(this) // 设置标签
                .params("namespace", namespace).params("userId", userId).params("model", "uc").params("isNew", "y").params("id", id).params("isEncrypt", isEncrypt).params("stuId", stuId).cacheKey("CommonFind_checkUser").cacheMode(CacheMode.NO_CACHE).execute(new AbstractDialogCallback<Model_FX_App>(thisActivity, Model_FX_App.class) {


                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The parent handler runs first, then the exception message is shown as a
                        // toast.
                        super.onError(call, response, e);
                        // 请求失败时提示错误信息
                        Toast.makeText(thisActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    /**
                     * onSuccess: 请求成功，处理返回的 Model_FX_App 数据。
                     */
                    @Override
                    public void onSuccess(Model_FX_App model, Call call, Response response) {
                        // 隐藏加载对话框
                        if (this.dialog != null) {
                            this.dialog.dismiss();
                        }
                        // task from the clicked shortcut is carried through to the web screen's
                        // "TASK" extra.
                        dealAppInfoData(model, task);
                    }

                });
    }
}
