/*
 * Shows the VIP membership screen for the logged-in user, or for a parent's current student, and
 * starts the card, online and WeChat charging screens. initData sets the charge target (userId,
 * namespace, userName, selectedUser), requests the last orders and the family-user list, and
 * paints the membership header. The network callbacks fill chargeList, familyUsers and
 * familyUserMaps, which the order rows and the charge-target dialog then read. Picking a family
 * member in the dialog replaces the charge target, and every charging button forwards that target.
 * An Event_UpdateUserInfo event re-runs initData, which resets the target and reloads both lists.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.VipCenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.ZuoyeSelectSubjectAdapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_UpdateUserInfo;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.models.FlavorEnum;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.modules.web.X5WebView_Activity;
import cn.com.obretec.xiaobilin.modules.wode.model.FamilyUserEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_VIPCHARGE;
import cn.com.obretec.xiaobilin.modules.wode.view.MySettings.kefu.Wode_LianXiKefu_Activity;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Constant;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity reads the logged-in user from the inherited mLogin_object and uses thisActivity and
 * mContext as its context for intents, toasts and dialogs.
 */
public class Wode_VIP_Activity extends BaseActivity {

    private ImageView backImage;
    private LinearLayout serviceLayout;
    private Button cardButton,onlineButton,weixinButton;
    private TextView agreementTextView;
    private ImageView vipImage;
    private TextView nameTextView;
    private TextView timeRangeTextView;
    private TextView chargeForTextView;

    private LinearLayout firstItemLayout;
    private LinearLayout secondLayout;
    private TextView firstTitleTextView,firstTimeTextView,firstPriceTextView,
            secondTitleTextView,secondTimeTextView,secondPriceTextView,
            moreTextView;

    /**
     * Holds one map per family user with the keys title, name, namespace and uid, in the same
     * order as familyUsers; the dialog adds a sign key to each map just before it opens.
     */
    private List<Map<String,String>> familyUserMaps = new ArrayList<>();

    private DialogPlus selectDialog;
    private ZuoyeSelectSubjectAdapter selectAdapter;

    /**
     * These fields hold the current charge target that every charging button sends; initData sets
     * them and a pick in the family dialog replaces them.
     */
    private String userId,namespace,userName;

    private LinearLayout chargeLayout,vipLayout;


    /**
     * Each tap on the WeChat button creates and registers a new instance here, so the field only
     * holds the most recent one.
     */
    private IWXAPI wxApi;

    /**
     * Returns true only when a current student exists and its isVip value is "y" or "Y", so "n",
     * "N" or null all give false.
     */
    private boolean getVip() {
        StudentBaseInfo student = UserInfoByTokenService.getCurrentStudent(mLogin_object);
        if(student == null ){
            return false;
        }
        return "y".equals(student.getIsVip()) || "Y".equals(student.getIsVip());
    }

    /**
     * Binds every view that the rest of the class writes to, so it has to run before initData,
     * whose updateVipView call and network callbacks set text and visibility on these views.
     */
    private void initView() {
        initTitle();
        vipImage = findViewById(R.id.vip_iv);
        serviceLayout = findViewById(R.id.lianxikefu_ll);
        cardButton = findViewById(R.id.btn_card);
        onlineButton = findViewById(R.id.btn_online);
        weixinButton = findViewById(R.id.btn_weixin);
        agreementTextView = findViewById(R.id.tv_read);
        chargeForTextView = findViewById(R.id.chargefor_tv);
        nameTextView = findViewById(R.id.wodevip_name_tv);
        timeRangeTextView = findViewById(R.id.wodevip_timerange_tv);
        backImage = findViewById(R.id.wode_vip_back_iv);
        firstItemLayout = findViewById(R.id.wodevip_1_ll);
        chargeLayout = findViewById(R.id.charge_ll);
        vipLayout = findViewById(R.id.vip_ll);
        firstTitleTextView = findViewById(R.id.wodevip_title1_tv);
        firstTimeTextView = findViewById(R.id.wodevip_time1_tv);
        firstPriceTextView = findViewById(R.id.wodevip_price1_tv);
        secondLayout = findViewById(R.id.wodevip_2_ll);
        secondTitleTextView = findViewById(R.id.wodevip_title2_tv);
        secondTimeTextView = findViewById(R.id.wodevip_time2_tv);
        secondPriceTextView = findViewById(R.id.wodevip_price2_tv);
        moreTextView = findViewById(R.id.wodevip_more_tv);

        if(TextUtils.equals("jiaxing","xiaobilin")){
            serviceLayout.setVisibility(View.GONE);
        }
    }

    private void initEvent() {

        // Opens the VIP privileges page in the web activity, passing the org id, the login user
        // id, the student id and the role as query parameters.
        vipImage.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent = new Intent(thisActivity, X5WebView_Activity.class);
                String roleStr = TextUtils.equals(mLogin_object.getRole(),
                        "classAdviser") ? "teacher" : mLogin_object.getRole();

                // stuId is filled only for a parent who has a current student and is empty in
                // every other case, and the role classAdviser is sent as teacher. For example, a
                // parent whose current student has id s1 gets stuId=s1, while a teacher gets
                // stuId=.
                String url = "https://www.campus.example/webM/vipInfo.html?namespace=" + UserInfoByTokenService.getCurrentOrgId(mLogin_object) + "&userId=" + mLogin_object.getUserId() + "&stuId=" +
                        (UserInfoByTokenService.currentUserIsParent(mLogin_object) ?
                                (UserInfoByTokenService.getCurrentStudent(mLogin_object) == null ? "" :
                                        UserInfoByTokenService.getCurrentStudent(
                                                mLogin_object).getStudentId()) : "") + "&role=" + roleStr;
                if (!TextUtils.isEmpty(AppSharedPreferences.getInstance(thisActivity).get(
                        "SERVERS"))) {

                }
                intent.putExtra("URL", url);
                intent.putExtra("NAME", "VIP会员特权");
                intent.putExtra("HEADER", "y");
                intent.putExtra("isOutVip", "n");
                intent.putExtra("Orientation", "1");
                startActivity(intent);
            }
        });

        serviceLayout.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                startActivity(new Intent(thisActivity, Wode_LianXiKefu_Activity.class));
            }
        });

        moreTextView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                startActivity(new Intent(Wode_VIP_Activity.this,Wode_ChargeList_Activity.class));
            }
        });


        backImage.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override public void onClickAvoidForce(View v) {
                thisActivity.finish();
            }
        });

        // The card and online buttons both forward the current charge target plus the small photo
        // of selectedUser; selectedUser is never null here because onCreate runs initData before
        // any button can be tapped.
        cardButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(Wode_VIP_Activity.this,Wode_VIP_Charge_Activity.class);
                intent.putExtra("uid",userId);
                intent.putExtra("namespace",namespace);
                intent.putExtra("name",userName);
                intent.putExtra("head",selectedUser.getPersonalPhotoMin());
                startActivity(intent);

            }
        });

        onlineButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(Wode_VIP_Activity.this,Wode_VIP_ChargeOnline_Activity.class);
                intent.putExtra("uid",userId);
                intent.putExtra("namespace",namespace);
                intent.putExtra("name",userName);
                intent.putExtra("head",selectedUser.getPersonalPhotoMin());
                startActivity(intent);
            }
        });

        weixinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before opening the WeChat selection screen, compares the payment API level that
                // the installed WeChat supports with the SDK's PAY_SUPPORTED_SDK_INT, and shows a
                // toast instead when it is lower.
                wxApi = WXAPIFactory.createWXAPI(thisActivity, thisActivity.getResources().getString(R.string.WX_APPID));
                wxApi.registerApp(getResources().getString(R.string.WX_APPID));
                int wxSdkVersion = wxApi.getWXAppSupportAPI();
                boolean sta = wxSdkVersion >= Build.PAY_SUPPORTED_SDK_INT;
                if (sta) {
                    Intent intent = new Intent(Wode_VIP_Activity.this,Wode_Weixin_Select_Activity.class);
                    intent.putExtra("uid",userId);
                    intent.putExtra("namespace",namespace);
                    intent.putExtra("name",userName);
                    intent.putExtra("head",selectedUser.getPersonalPhotoMin());
                    // Sends the whole selected entity as an extra, so FamilyUserEntity must be
                    // Serializable or Parcelable for putExtra to accept it.
                    intent.putExtra("selectUser",selectedUser);
                    startActivity(intent);
                } else {
                    Toast.makeText(thisActivity,getString(R.string.xtwjcwxkhd),Toast.LENGTH_SHORT).show();
                }




            }
        });

        agreementTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts from the default agreement page; each branch compares a flavor value with
                // the literal build name, and the first match replaces the URL.
                String url = "https://www.campus.example/faq/serviceAgreement.html";

                if(TextUtils.equals("jiaxing","xiaobilin")){
                    url = "https://www.campus.example/faq/serviceAgreement_main.html";
                } else if(TextUtils.equals(FlavorEnum.BEIJINGDONGCHENG.getValue(),"xiaobilin")){
                    url = "https://www.campus.example//faq/serviceAgreement_district.html";
                } else if (TextUtils.equals(FlavorEnum.HXZD.getValue(),"xiaobilin")){
                    url = "https://www.campus.example//faq/serviceAgreement_partner.html";
                }

                Intent intent = new Intent(thisActivity, X5WebView_Activity.class);
                intent.putExtra("URL", url);
                intent.putExtra("NAME", "会员协议");
                intent.putExtra("HEADER", "y");
                intent.putExtra("Orientation", "1");
                startActivity(intent);
            }
        });

        chargeForTextView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // The dialog opens only after loadFamilyUsers has stored at least one family user,
                // so a tap does nothing while that request is pending or when it returned an empty
                // list.
                if(familyUsers != null && !familyUsers.isEmpty()){
                    // Marks the map whose uid equals the current userId with sign "1" and every
                    // other map with "0" before the adapter gets the list; for example, with
                    // userId u2 only the u2 entry gets "1".
                    for(Map item : familyUserMaps){

                        if(TextUtils.equals(userId,(String)item.get("uid"))){
                            item.put("sign","1");
                        } else {
                            item.put("sign","0");
                        }
                    }
                    // Builds a new single-column adapter and dialog on each tap, so the dialog
                    // always reflects the sign values set just above.
                    final GridHolder holderAdapter = new GridHolder(1);
                    selectAdapter = new ZuoyeSelectSubjectAdapter(Wode_VIP_Activity.this.thisActivity,
                            true,familyUserMaps);
                    selectDialog = DialogPlus.newDialog(Wode_VIP_Activity.this.thisActivity)
                            .setContentHolder(holderAdapter)
                            .setGravity(Gravity.BOTTOM)
                            .setCancelable(true)
                            .setAdapter(selectAdapter)
                            .setHeader(R.layout.header)
                            .setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(DialogPlus dialog, Object item,
                                                        View view, int position) {

                                    // The clicked item is one of the familyUserMaps entries, so
                                    // its uid, namespace and name become the new charge target,
                                    // and the label is updated to show the chosen name.
                                    Map<String,String> obj = (Map<String,String>)item;

                                    userId = obj.get("uid");
                                    namespace = obj.get("namespace");
                                    userName = obj.get("name");
                                    Toast.makeText(mContext,
                                            getString(R.string.czgmh) + userName,Toast.LENGTH_SHORT).show();
                                    chargeForTextView.setText(getString(R.string.czgmh) + userName + ">");


                                    // Finds the entity with the same user id so that the charging
                                    // screens get its photo; if none matches, selectedUser keeps
                                    // its previous value.
                                    for(FamilyUserEntity entity : familyUsers){
                                        if(TextUtils.equals(userId,entity.getUserId())){
                                            selectedUser = entity;
                                            break;
                                        }
                                    }

                                    dialog.dismiss();
                                }
                            })
                            .create();
                    selectDialog.show();
                }

            }
        });
    }

    /**
     * Resets the charge target to the logged-in user, or for a parent to the current student,
     * using empty strings when the parent has no current student. Because onUpdateUserInfo also
     * calls this, any earlier pick from the family dialog is discarded.
     */
    private void initData() {

        userId = mLogin_object.getUserId();
        userName = mLogin_object.getUserName();
        if(UserInfoByTokenService.currentUserIsParent(mLogin_object)){
            userId = UserInfoByTokenService.getCurrentStudent(mLogin_object) == null ? "" : UserInfoByTokenService
                    .getCurrentStudent(
                    mLogin_object)
                    .getStudentId();
            userName = UserInfoByTokenService.getCurrentStudent(mLogin_object) == null ? "" : UserInfoByTokenService
                    .getCurrentStudent(mLogin_object)
                    .getStudentName();
        }
        namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);

        // Seeds selectedUser from the login user so the charging buttons have an entity to read
        // before any family member is picked.
        FamilyUserEntity currentUser = new FamilyUserEntity();
        currentUser.setUserId(mLogin_object.getUserId());
        currentUser.setStudentName(mLogin_object.getUserName());
        currentUser.setNamespace(UserInfoByTokenService.getCurrentOrgId(mLogin_object));

        selectedUser = currentUser;

        // Both requests run asynchronously, so updateVipView paints the header before the order
        // rows or the family list arrive.
        loadOrderList();

        loadFamilyUsers();

        updateVipView(mLogin_object);

    }

    /**
     * Queries the first page of orders for the same id that initData picks: the login user, or the
     * current student for a parent. The request is tagged with this activity, and its result goes
     * to showOrders.
     */
    private void loadOrderList() {
        String url = "https://www.campus.example/commonM/CommonFind_queryUserOrderList.do?";
        String ids = mLogin_object.getUserId();
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            ids = UserInfoByTokenService.getCurrentStudent(mLogin_object) == null ? "" : UserInfoByTokenService
                    .getCurrentStudent(
                    mLogin_object)
                    .getStudentId();
        }
        OkGo.get(url).tag(this)
                .params("userId", ids)
                .params("pageStart", 0)
                .params("pageSize", 3) // one more than the two shown, so that showOrders can offer "more"
                .params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object))
                .cacheKey(Constant.CommonFind_queryUserOrderList)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {

                    @Override
                    public void onSuccess(JsonArray jsonElements, Call call, Response response) {
                        showOrders(jsonElements);
                    }

                });
    }

    private List<Model_VIPCHARGE> chargeList = new ArrayList<>();

    /**
     * Rebuilds chargeList from the response and fills at most two rows. One order shows only the
     * first row, two show both rows, and three show both rows plus the more link; a null or empty
     * response hides all three.
     */
    private void showOrders(JsonArray orderArray) {
        chargeList.clear();
        if(orderArray != null && orderArray.size() > 0){
            firstItemLayout.setVisibility(View.VISIBLE);
            // Hides the second row and the more link first, so a reload that returns fewer orders
            // does not leave rows from an earlier response visible.
            secondLayout.setVisibility(View.GONE);
            moreTextView.setVisibility(View.GONE);
            for (JsonElement jsonElement : orderArray) {
                Model_VIPCHARGE temp = new Gson().fromJson(
                        jsonElement,
                        Model_VIPCHARGE.class);
                chargeList.add(temp);
            }

            firstTitleTextView.setText(chargeList.get(0).getAppName());
            if(TextUtils.isEmpty(chargeList.get(0).getCreateTime())){
                firstTimeTextView.setText("创建时间: 未知");
            } else {
                // Replaces the T between the date and time parts of createTime with a space for
                // display; an empty or missing time shows the unknown placeholder instead.
                firstTimeTextView.setText("创建时间:" + chargeList.get(0).getCreateTime().replace("T", " "));
            }

            // The price is shown exactly as the model returns it, with a yuan sign in front.
            firstPriceTextView.setText("￥"+chargeList.get(0).getPrice());
            if(chargeList.size() > 1){
                secondLayout.setVisibility(View.VISIBLE);
                secondTitleTextView.setText(chargeList.get(1).getAppName());

                if(TextUtils.isEmpty(chargeList.get(1).getCreateTime())){
                    secondTimeTextView.setText("创建时间: 未知");
                } else {
                    secondTimeTextView.setText("创建时间:" + chargeList.get(1).getCreateTime().replace("T", " "));
                }

                secondPriceTextView.setText("￥"+chargeList.get(1).getPrice());
            }

            if(chargeList.size() > 2){
                moreTextView.setVisibility(View.VISIBLE);
            }
        } else {
            firstItemLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.GONE);
            moreTextView.setVisibility(View.GONE);
        }

    }

    /**
     * Parsed family users, index-aligned with familyUserMaps; both lists are cleared at the start
     * of every loadFamilyUsers call.
     */
    private List<FamilyUserEntity> familyUsers = new ArrayList<>();

    /**
     * The entity whose small photo, and for WeChat the entity itself, goes to the charging
     * screens.
     */
    FamilyUserEntity selectedUser = null;

    /**
     * Clears both family lists before the request is sent, so the charge-target dialog stays
     * unavailable until the callback fills them again. The request passes the current org id and
     * the login user id.
     */
    private void loadFamilyUsers() {

        familyUsers.clear();
        familyUserMaps.clear();

        String role = TextUtils.equals(mLogin_object.getRole(),
                "classAdviser") ? "teacher" : mLogin_object.getRole();

        OkGo.get(
                String.format("https://www.campus.example/schoolM/SchoolStudentInfo_queryFamilyUserList.do?nameSpace=%s&userId=%s",
                        UserInfoByTokenService.getCurrentOrgId(mLogin_object),
                        mLogin_object.getUserId()))
                .tag(thisActivity)
                .cacheKey(Constant.SchoolStudentInfo_queryFamilyUserList)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<JsonArray>(thisActivity, JsonArray.class) {
                    @Override
                    public void onSuccess(JsonArray jsonElements, Call call, Response response) {
                        // Dismisses the progress dialog held by the callback base class when there
                        // is one, before handling the response.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // A null or empty response returns here and leaves both lists empty, so
                        // tapping the charge-target label then does nothing.
                        if (jsonElements == null || jsonElements.size() == 0) {
                            return;
                        }

                        for (JsonElement jsonElement : jsonElements) {
                            FamilyUserEntity temp = new Gson().fromJson(
                                    jsonElement,
                                    FamilyUserEntity.class);

                            Map<String, String> stringStringMap = new HashMap<String, String>();
                            // Title and name both carry the student name; name, namespace and uid
                            // are the keys that the dialog's click handler reads back.
                            stringStringMap.put("title", temp.getStudentName());
                            stringStringMap.put("name", temp.getStudentName());
                            stringStringMap.put("namespace", temp.getNamespace());
                            stringStringMap.put("uid", temp.getUserId());
                            familyUserMaps.add(stringStringMap);

                            familyUsers.add(temp);
                        }


                    }
                });
    }

    private long getElapsedMillis(String intimetime) {
        String nowtime = intimetime.replace("T", " ");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        Date curDate = new Date();//获取当前时间
        Date inputDate = null;
        try {
            inputDate = formatter.parse(nowtime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = curDate.getTime() - inputDate.getTime();
        return diff;
    }

    /**
     * Reads roles and the current student from mLogin_object rather than from the parameter.
     * Teachers and class advisers get the charge section and the time range hidden and the VIP
     * background shown.
     */
    private void updateVipView(GetUserInfoByTokenRsp login) {
        nameTextView.setText(userName);
        chargeForTextView.setText("充值给:" + userName + ">");
        if (TextUtils.equals(mLogin_object.getRole(),"teacher") ||
                TextUtils.equals(mLogin_object.getRole(),"classAdviser")) {
            chargeLayout.setVisibility(View.GONE);
            timeRangeTextView.setVisibility(View.GONE);
            vipLayout.setBackground(getResources().getDrawable(R.mipmap.wode_center_vip_bg));
        } else {
            // For a non-teacher without a current student, this returns after the name and label
            // are set, so the background and the time-range text keep their previous state.
            if (UserInfoByTokenService.getCurrentStudent(mLogin_object) == null) {
                return;
            }
            // A non-VIP gets the non-VIP background and a not-yet-member message; a VIP gets the
            // VIP background and an empty time range.
            if(!getVip()){
                vipLayout.setBackground(getResources().getDrawable(R.mipmap.wode_center_nvip_bg));
                timeRangeTextView.setText("您还不是VIP会员");
            } else {
                vipLayout.setBackground(getResources().getDrawable(R.mipmap.wode_center_vip_bg));

                timeRangeTextView.setText("");
            }
        }
    }


    /**
     * Views are bound first, then the data and the charge target are set, and only then the click
     * listeners are attached, since the listeners read the fields that initData fills.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_vip);
        initView();
        initData();
        initEvent();
    }

    /**
     * Runs on the main thread because initData touches views. The stored login object is replaced
     * only when the event carries a user, but the data is reloaded in both cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfo(Event_UpdateUserInfo event_updateVip) {
        if (event_updateVip.getUser() != null) {
            mLogin_object = event_updateVip.getUser();
        }
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initTitle() {}

}
