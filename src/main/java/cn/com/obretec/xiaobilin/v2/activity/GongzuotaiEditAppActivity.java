/*
 * Lets the user choose and order the apps on their workbench. It loads the user's saved app list,
 * then the full app catalogue. Saved apps go in a draggable four-column grid and the rest of the
 * catalogue in a second grid, and tapping an item's control moves it between the two. initData
 * must finish filling myApps before getAllApps runs, because getAllApps removes those names from
 * the catalogue; getAllApps is also what closes the progress dialog initData opens. Tapping the
 * title's right label saves the order with postMyApps, while processAppItemClick, showVIPDialog
 * and the two goX5WebView overloads send an app to a native screen, a web view or a membership
 * prompt.
 */
package cn.com.obretec.xiaobilin.v2.activity;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.SystemConfigService;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_AppInfo;
import cn.com.obretec.xiaobilin.events.Event_FinishEditApp;
import cn.com.obretec.xiaobilin.events.Event_UpdateUserInfo;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.AbstractOnRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.FlavorEnum;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.models.SystemConfigRsp;
import cn.com.obretec.xiaobilin.models.VipEntity;
import cn.com.obretec.xiaobilin.modules.faxian.model.Model_FX_App;
import cn.com.obretec.xiaobilin.modules.faxian.view.FaxianAppInfoActivity;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import cn.com.obretec.xiaobilin.modules.login.view.NewLoginActivity;
import cn.com.obretec.xiaobilin.modules.register.model.RegisterReq;
import cn.com.obretec.xiaobilin.modules.register.view.NewRegisterSelectRoleActivity;
import cn.com.obretec.xiaobilin.modules.web.Faxian_happy_Activity;
import cn.com.obretec.xiaobilin.modules.web.X5WebView_Activity;
import cn.com.obretec.xiaobilin.modules.wode.model.GetAccreditCodeRsp;
import cn.com.obretec.xiaobilin.modules.wode.service.IUserService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.UserServiceImpl;
import cn.com.obretec.xiaobilin.modules.wode.view.VipCenter.Wode_VIP_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.model.VipOrderEntity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.biaoxian.Xiaoyuan_Biaoxian_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.chengji.Xiaoyuan_AdminChengji_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.chengji.Xiaoyuan_StudentChengji_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.dongtai.Xiaoyuan_Dongtai_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.kaoqing.Xiaoyuan_Kaoqing_Student_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.kaoqing.Xiaoyuan_Kaoqing_Teacher_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.shenghuo.Xiaoyuan_Shenghuo_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongxunlu.Xiaoyuan_LXRMain_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongzhi.Xiaoyuan_Tongzhi_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.zuoye.Xiaoyuan_Zuoye_Activity;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.utils.StringUtils;
import cn.com.obretec.xiaobilin.v2.adapter.Xiaoyuan_edit_app_AdapterV2;
import cn.com.obretec.xiaobilin.v2.adapter.Xiaoyuan_edit_tuijian_app_AdapterV2;
import cn.com.obretec.xiaobilin.v2.fragment.SpacesItemDecoration;
import cn.com.obretec.xiaobilin.v2.manager.XBLV2Manager;
import cn.com.obretec.xiaobilin.v2.request.QueryAllMainBusRequest;
import cn.com.obretec.xiaobilin.v2.request.QueryCustomMainBusRequest;
import cn.com.obretec.xiaobilin.v2.request.SaveCustomMainBusRequest;
import cn.com.obretec.xiaobilin.v2.request.req.SaveCustomMainBusInfo;
import cn.com.obretec.xiaobilin.v2.request.req.SaveCustomMainBusReq;
import cn.com.obretec.xiaobilin.v2.request.rsp.BaseResponseInfo;
import cn.com.obretec.xiaobilin.v2.request.rsp.QueryAllMainBusInfo;
import cn.com.obretec.xiaobilin.v2.request.rsp.QueryAllMainBusRsp;
import cn.com.obretec.xiaobilin.v2.utils.V2Constants;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.zalbera.service.utils.string.StringUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for editing the workbench app list. It relies on mLogin_object, thisActivity, mContext
 * and the dialog helpers inherited from BaseActivity for the account data and the progress and
 * confirm dialogs it uses throughout.
 */
public class GongzuotaiEditAppActivity extends BaseActivity {
    private static final String TAG = "GongzuotaiEditAppActivity";

    /**
     * Grid of the user's chosen apps. It is the only grid with drag-to-reorder attached, and the
     * order of its adapter list is exactly what postMyApps sends to the server.
     */
    private RecyclerView mWrapperRecyclerView;
    /**
     * Grid of catalogue apps that are not in the user's list; tapping an entry's control moves it
     * into the user's grid, subject to the limit of seven.
     */
    private RecyclerView mTuijianRecyclerView;
    private Xiaoyuan_edit_app_AdapterV2 mMyAdapter;
    private Xiaoyuan_edit_tuijian_app_AdapterV2 mTuijianAdapter;
    /**
     * Built in initEvent after the long-click listener that calls startDrag on it; both are set up
     * during onCreate, so it is assigned before any long press can reach it.
     */
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Title's right label; its click handler, set in initTitle, saves the arranged list through
     * postMyApps.
     */
    private TextView mRightView;

    /**
     * Used to fetch accredit codes for directjump apps, for parent accounts and for VIP order
     * pages.
     */
    private IUserService userService = new UserServiceImpl();


    /**
     * The call order matters: initView creates the adapters, initEvent attaches listeners and the
     * drag helper to them, and initData's network callbacks then fill them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gongzuotai_edit_apps);
        initView();
        initEvent();
        initData();
    }


    /**
     * Last step for directjump apps, called after processAppItemClick has set accredit_code. It
     * decides between the paid-app info page and the web view, adding a parent code when the
     * account is a parent.
     */
    private void dealAppInfoData(Model_FX_App appList, String direction) {
        // Apps whose needPay is "y" open the info page with only the app's id and name, so the
        // accredit code fetched earlier is not passed on this path.
        if (StringUtils.isEquals("y", appList.getNeedPay())) {
            Intent intent = new Intent();
            intent.putExtra("uid", appList.getId());
            intent.putExtra("name", appList.getAppName());
            intent.setClass(thisActivity, FaxianAppInfoActivity.class);
            startActivity(intent);
        } else {
            // For a parent account, a second code is requested for the parent's own user id and
            // stored as p_accredit_code. Success and failure both still open the web view, so the
            // request's outcome never blocks the launch.
            if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
                userService.getAccreditCode(mLogin_object.getUserId(), new ISimpleJsonCallable<GetAccreditCodeRsp>() {
                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        LogUtils.i("get parent AccreditCode failed...." + errorCode + " ,msg:" + errorMsg);
                        appList.setP_accredit_code(null);
                        goX5WebView(appList,direction);
                    }

                    @Override
                    public void onSuccess(GetAccreditCodeRsp result) {
                        appList.setP_accredit_code(result.getAccreditCode());
                        goX5WebView(appList,direction);
                    }
                });
            } else {
                // Other roles carry no parent code; a null value makes goX5WebView leave out the
                // p_accredit_code extra.
                appList.setP_accredit_code(null);
                goX5WebView(appList,direction);
            }
        }
    }

    /**
     * Decides whether the current user counts as a member. The teacher, classAdviser and admin
     * roles always do. Any other role depends on the current student: none means false, isFree "y"
     * means true, otherwise isVip must be "y" or "Y". Example: a parent whose child has isFree "n"
     * and isVip "Y" gets true.
     */
    private boolean getVip() {
        StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
        boolean vip = false;
        if (TextUtils.equals(mLogin_object.getRole(), "teacher") || TextUtils.equals(mLogin_object.getRole(), "classAdviser") || TextUtils.equals(mLogin_object.getRole(), "admin")) {
            vip = true;
        } else {
            // A non-staff account with no current student is treated as a non-member, so VIP-only
            // apps show the membership dialog for it.
            if (currentStudent==null){
                vip=false;
            }else {
                if (TextUtils.equals(currentStudent.getIsFree(), "y")) {
                    vip = true;
                } else {
                    // Only isVip accepts the upper-case form; isFree is matched against lower-case
                    // "y" alone.
                    if (TextUtils.equals(currentStudent.getIsVip(), "y")||"Y".equals(currentStudent.getIsVip()))
                        vip = true;
                    else
                        vip = false;
                }
            }
        }
        return vip;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // This dialog is hidden only inside getAllApps, and every branch below ends by calling
        // getAllApps, so it always gets closed there.
        showNetWorkDialog();
        QueryCustomMainBusRequest request=new QueryCustomMainBusRequest();
        // Asks for the user's saved app list of the GET_APP_TYPE category; getAllApps and
        // postMyApps use the same type constant.
        request.send(V2Constants.GET_APP_TYPE, new ISimpleJsonCallable<QueryAllMainBusRsp>() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                LogUtils.i("initData getMyAppList--->onFailed,errorCode:"+errorCode+" ,msg:"+errorMsg);
                // On failure the saved list is left as it was and the catalogue is still loaded.
                // With an empty myApps, every catalogue app then lands in the second grid.
                getAllApps();
            }

            @Override
            public void onSuccess(QueryAllMainBusRsp result) {
                LogUtils.i("initData getMyAppList--->success,result:"+result);
                // A null or empty result is handled the same as having no saved apps.
                if (result==null||result.getLists()==null||result.getLists().isEmpty()){
                    getAllApps();
                    return;
                }
                // Both the field and the adapter are cleared first, so a reload triggered by
                // Event_UpdateUserInfo does not add the same apps twice.
                myApps.clear();
                mMyAdapter.clear();
                for (int i = 0; i < result.getLists().size(); i++) {
                    QueryAllMainBusInfo appListV2 =result.getLists().get(i);
                    // Converts the new response object into the Model_FX_App shape that the
                    // adapters and the click routing work with.
                    Model_FX_App appList=XBLV2Manager.getInstance().changeNewAppObjToOld(appListV2);
                    // The two named apps are dropped only when the ZIBO flavor's value equals
                    // "xiaobilin". getAllApps applies the same filter, so an excluded app cannot
                    // come back through the catalogue grid either.
                    if (TextUtils.equals(FlavorEnum.ZIBO.getValue(),"xiaobilin")) {
                        if (!TextUtils.equals("通讯录", appList.getAppName()) && !TextUtils.equals("聊天", appList.getAppName())) {
                            myApps.add(appList);
                        }
                    } else {
                        myApps.add(appList);
                    }
                }
                // The adapter takes the filtered entries in server order, which is the order
                // postMyApps would save if the user makes no drags.
                mMyAdapter.addAll(myApps);
                // Called only after myApps is filled, since getAllApps excludes catalogue entries
                // by matching their names against it.
                getAllApps();
            }
        });

    }


    /**
     * 初始化view
     */
    private void initView() {
        // Sets up the title bar first, then both grids with the same layout: four columns and
        // spacing of 5 and 8 dp converted to pixels for the device's density.
        initTitle();
        mWrapperRecyclerView = (RecyclerView) findViewById(R.id.myapp_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(thisActivity, 4);
        mWrapperRecyclerView.setLayoutManager(layoutManager);
        mWrapperRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(getApplicationContext(), 5), DensityUtil.dip2px(getApplicationContext(), 8)
                , DensityUtil.dip2px(getApplicationContext(), 5), DensityUtil.dip2px(getApplicationContext(), 8)));
        // Starts with an empty list; initData's callback fills it once the server answers.
        mMyAdapter = new Xiaoyuan_edit_app_AdapterV2(new ArrayList<>(), thisActivity);
        mMyAdapter.setStatus(1);
        mWrapperRecyclerView.setAdapter(mMyAdapter);

        // The catalogue grid mirrors the user's grid, but no drag helper is attached to it.
        mTuijianRecyclerView = (RecyclerView) findViewById(R.id.tuijianapp_rv);
        GridLayoutManager tuijianLayoutManager = new GridLayoutManager(thisActivity, 4);
        mTuijianRecyclerView.setLayoutManager(tuijianLayoutManager);
        mTuijianRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(getApplicationContext(), 5), DensityUtil.dip2px(getApplicationContext(), 8)
                , DensityUtil.dip2px(getApplicationContext(), 5), DensityUtil.dip2px(getApplicationContext(), 8)));
        mTuijianAdapter = new Xiaoyuan_edit_tuijian_app_AdapterV2(new ArrayList<>(), thisActivity);
        mTuijianAdapter.setStatus(1);
        mTuijianRecyclerView.setAdapter(mTuijianAdapter);
    }

    /**
     * Wires the drag behaviour of the user's grid and the move-between-grids callbacks of both
     * adapters.
     */
    private void initEvent() {
        // Ordinary item clicks do nothing here. A long press starts the drag by hand, because
        // isLongPressDragEnabled below returns false and the helper would not start one on its
        // own.
        mWrapperRecyclerView.addOnItemTouchListener(new AbstractOnRecyclerItemClickListener(mWrapperRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                mItemTouchHelper.startDrag(vh);
                //获取系统震动服务
                Vibrator vib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                // A 70 ms vibration confirms that the drag has started.
                vib.vibrate(70); //震动70ms
            }
        });

        // Drag rules for the user's grid. Items move in all four directions in a grid layout and
        // only vertically otherwise, and the swipe flags are 0, so swiping never removes an item.
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                } else {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
                // Moves the dragged item through adjacent swaps so that every item in between
                // shifts by one. Example: from 1 to 4 swaps (1,2), (2,3) and (3,4), leaving the
                // item at 4 and the former items 2 to 4 at 1 to 3. Moving from 4 to 1 walks the
                // same way in reverse.
                int fromPosition = srcViewHolder.getAdapterPosition();
                int toPosition = targetViewHolder.getAdapterPosition();
                if (fromPosition < toPosition) {
                    //分别把中间所有的item的位置重新交换
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mMyAdapter.getList(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mMyAdapter.getList(), i, i - 1);
                    }
                }
                // Reports a single move so the grid animates instead of rebinding everything;
                // returning true accepts the move and lets the drag go on.
                mMyAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }


            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

                // Greys the lifted item while it is dragged. For the idle state the helper passes
                // a null holder, so this check also keeps itemView from being touched then.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Sets the background back to 0 (transparent) after the drop, undoing the grey set
                // in onSelectedChanged.
                viewHolder.itemView.setBackgroundColor(0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

        });
        // Attached only to the user's grid, so catalogue items cannot be dragged.
        mItemTouchHelper.attachToRecyclerView(mWrapperRecyclerView);


        OnMyRecyclerItemClickListener myAppClickListener = new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                LogUtils.d("position:" + pos);
                if (pos >= 0) {
                    Model_FX_App appList = mMyAdapter.getItem(pos);
                    processAppItemClick(appList);
                } else {
                    Toast.makeText(thisActivity, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                }
            }
        };

        OnMyRecyclerItemClickListener tuijianAppClickListener = new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                LogUtils.d("position:" + pos);
                if (pos >= 0) {
                    Model_FX_App appList = mTuijianAdapter.getItem(pos);
                    processAppItemClick(appList);
                } else {
                    Toast.makeText(thisActivity, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The adapter's per-item callback on the user's grid removes that app and puts it at the
        // top of the catalogue grid. No limit applies in this direction.
        mMyAdapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The entry is read before it is removed so it can be handed to the other grid.
                // Both adapters then do a full notifyDataSetChanged, because positions shift in
                // each.
                Model_FX_App appList = mMyAdapter.getItem(position);
                mMyAdapter.remove(position);
                mMyAdapter.notifyDataSetChanged();
                mTuijianAdapter.appendToTop(appList);
                mTuijianAdapter.notifyDataSetChanged();
            }
        });

        mTuijianAdapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Model_FX_App appList = mTuijianAdapter.getItem(position);
                // Limits the user's list to 7 apps: with 7 already present, the tap only shows a
                // toast. Example: at 6 the move goes through and the list reaches 7, and the next
                // attempt is refused.
                if(mMyAdapter!=null&&mMyAdapter.getList()!=null&&mMyAdapter.getList().size()>=7){
                    ToastUtils.showShort("最多添加7个应用");
                    return;
                }
                mTuijianAdapter.remove(position);
                mTuijianAdapter.notifyDataSetChanged();
                mMyAdapter.appendToTop(appList);
                mMyAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The saved list as loaded by initData. getAllApps uses it only to exclude names; later edits
     * live in mMyAdapter's list, not here.
     */
    private ArrayList<Model_FX_App> myApps = new ArrayList<>();

    /**
     * Opens an app after a series of gates, in this order: a null entry, a missing role, a visitor
     * account, then the VIP check. The app's type then picks a native screen, an other_native
     * launch, an accredit-code fetch before a web view, or nothing.
     */
    private void processAppItemClick(Model_FX_App appList) {
        if (appList==null){
            Toast.makeText(thisActivity, "模块异常,请退出重试", Toast.LENGTH_SHORT).show();
            return;
        }
        UserInfoByTokenService.getCurrentUserClassId(mLogin_object);


        String role = mLogin_object.getRole();
        // An account with an empty role cannot open any module; the user only sees a toast.
        if (TextUtils.isEmpty(role)) {
            Toast.makeText(thisActivity, "用戶无角色信息,无法使用该功能模块", Toast.LENGTH_SHORT).show();
            return;
        }
        // Visitors get a confirm dialog instead of the app. Confirming opens role selection with
        // phone, password and name filled in and operation type "2".
        if (role.equals("visitor")) {
            showSureCancelDialog("完善信息即可使用" + appList.getAppName(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    RegisterReq registerReq = new RegisterReq();
                    registerReq.setMobile(mLogin_object.getPhone()); // 手机号
                    registerReq.setPassword(mLogin_object.getInputPassword()); // 密码
                    registerReq.setName(mLogin_object.getUserName()); // 姓名
                    Intent intent = new Intent(thisActivity, NewRegisterSelectRoleActivity.class);
                    intent.putExtra("register_req_key", registerReq);
                    intent.putExtra("opration_type_key", "2");
                    intent.putExtra("title", getResources().getString(R.string.perfect_user_login_info));
                    startActivity(intent);
                }
            });
            return;
        }

        // Works out whether the app needs membership: isVip "1" gives "y", and anything else,
        // including empty, gives "n". The staff roles then override it to "n". Example: a parent
        // opening an app with isVip "1" while getVip() is false sees the VIP dialog, while a
        // teacher goes straight in.
        String isOverVip=TextUtils.isEmpty(appList.getIsVip())?"n":(TextUtils.equals("1",appList.getIsVip())? "y":"n");
        boolean noVipCanuse=(TextUtils.equals(mLogin_object.getRole(), "teacher")||TextUtils.equals(mLogin_object.getRole(), "classAdviser")||TextUtils.equals(mLogin_object.getRole(), "admin"));
        if(noVipCanuse){
            isOverVip="n";
        }
        if (TextUtils.equals("y",isOverVip) ) {
            // getVip() returning false produces "y" here, so only non-members are stopped by the
            // dialog.
            if(TextUtils.equals("y",getVip()?"n":"y")){
                showVIPDialog(appList.getAppName());
                return;
            }
        }
        // Native apps are routed by modelKey, except one that is matched by appName. A native
        // entry with no matching key falls back to the web view with no direction.
        if (TextUtils.equals(appList.getType(), "native")) {
            if (TextUtils.equals(appList.getModelKey(), "task")) {
                Intent intent = new Intent(thisActivity, Xiaoyuan_Zuoye_Activity.class);
                startActivity(intent);
            } else if (TextUtils.equals(appList.getModelKey(), "schoolNews")) {
                Intent intent = new Intent(thisActivity, Xiaoyuan_Dongtai_Activity.class);

                startActivity(intent);
            } else if (TextUtils.equals(appList.getModelKey(), "notice")) {
                Intent intent = new Intent(thisActivity, Xiaoyuan_Tongzhi_Activity.class);

                startActivity(intent);
            } else if (TextUtils.equals(appList.getModelKey(), "performance")) {
                Intent intent = new Intent(thisActivity, Xiaoyuan_Biaoxian_Activity.class);

                startActivity(intent);
            } else if (TextUtils.equals(appList.getModelKey(), "score")) {

                // Students and parents get the student score screen; every other role gets the
                // admin score screen.
                if (TextUtils.equals(mLogin_object.getRole(), "student") || TextUtils.equals(mLogin_object.getRole(), "parent")) {
                    Intent intent = new Intent(thisActivity, Xiaoyuan_StudentChengji_Activity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(thisActivity, Xiaoyuan_AdminChengji_Activity.class);

                    startActivity(intent);
                }

            } else if (TextUtils.equals(appList.getAppName(), "平安校园")) {
                // This entry is matched by app name rather than by modelKey. Students and parents
                // get the student attendance screen, and other roles the teacher one.
                if (TextUtils.equals(mLogin_object.getRole(), "student") || TextUtils.equals(mLogin_object.getRole(), "parent")) {
                    Intent intent = new Intent(thisActivity, Xiaoyuan_Kaoqing_Student_Activity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(thisActivity, Xiaoyuan_Kaoqing_Teacher_Activity.class);
                    startActivity(intent);
                }

            } else if (TextUtils.equals(appList.getModelKey(), "schoolLife")) {
                Intent intent = new Intent(thisActivity, Xiaoyuan_Shenghuo_Activity.class);
                startActivity(intent);
            } else if (TextUtils.equals(appList.getModelKey(), "addressBook")) {
                Intent intent = new Intent(thisActivity, Xiaoyuan_LXRMain_Activity.class);
                // The address-book and chat entries open the same contacts screen. Only the
                // boolean extra "contect" differs: true for the address book, false for chat.
                intent.putExtra("contect", true);
                startActivity(intent);
            } else if (TextUtils.equals(appList.getModelKey(), "chat")) {
                Intent intent = new Intent(thisActivity, Xiaoyuan_LXRMain_Activity.class);
                intent.putExtra("contect", false);
                startActivity(intent);
            } else if (TextUtils.equals(appList.getModelKey(), "xblread")) { //阅读
                Intent intent = new Intent(thisActivity, YueduActivityV2.class);

                startActivity(intent);
            } else {
                goX5WebView(appList,null);
            }
        } else if (TextUtils.equals(appList.getType(), "other_native")) {
            // Checking and launching an other_native app is left entirely to XBLV2Manager.
            XBLV2Manager.getInstance().checkOtherNativeAppThenStart(thisActivity, appList);
        } else if (TextUtils.equals(appList.getType(), "directjump")) {
            // Progress is shown while the accredit code is fetched, and both callbacks hide it
            // before going on.
            showNetWorkDialog();

            final String userId = mLogin_object.getUserId();
            final StudentBaseInfo user=UserInfoByTokenService.getCurrentStudent(mLogin_object);
            // The code is requested for the current student's id when there is one, otherwise for
            // the account's own user id. A failure does not stop the launch: the code is set to
            // null and dealAppInfoData still runs with the app's own direction.
            final String userRealId=user!=null?user.getStudentId():userId;
            userService.getAccreditCode(userRealId, new ISimpleJsonCallable<GetAccreditCodeRsp>() {
                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    hideNetWorkDialog();
                    appList.setAccredit_code(null);
                    dealAppInfoData(appList,appList.getDirection());
                }

                @Override
                public void onSuccess(GetAccreditCodeRsp result) {
                    hideNetWorkDialog();
                    appList.setAccredit_code(result.getAccreditCode());
                    dealAppInfoData(appList,appList.getDirection());
                }
            });

        } else {
            // Entries of any other type are only logged, so the tap has no visible effect.
            LogUtils.d("无匹配项");
        }
    }

    /**
     * Loads the full catalogue and fills the second grid with the apps not already in myApps.
     * Every outcome hides the progress dialog, which is the only place the dialog from initData is
     * closed.
     */
    public void getAllApps() {
        QueryAllMainBusRequest request=new QueryAllMainBusRequest();
        request.send(V2Constants.GET_APP_TYPE, new ISimpleJsonCallable<QueryAllMainBusRsp>() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                LogUtils.i("getAllApps--->onFailed...errorCode:"+errorCode+" ,errorMsg:"+errorMsg);
                hideNetWorkDialog();
            }

            @Override
            public void onSuccess(QueryAllMainBusRsp result) {
                LogUtils.i("getAllApps--->onSuccess...result:"+result);
                if (result==null||result.getLists()==null||result.getLists().isEmpty()){
                    hideNetWorkDialog();
                    return;
                }
                // The grid is cleared only after a usable result arrives, so a failed or empty
                // response leaves the previous catalogue entries on screen.
                mTuijianAdapter.clear();

                List<Model_FX_App> allApps=new ArrayList<>();
                for (int i = 0; i < result.getLists().size(); i++) {
                    QueryAllMainBusInfo appListV2=result.getLists().get(i);
                    Model_FX_App appList=XBLV2Manager.getInstance().changeNewAppObjToOld(appListV2);
                    // Same flavor filter as initData, so neither grid ever shows the two excluded
                    // apps.
                    if (TextUtils.equals(FlavorEnum.ZIBO.getValue(), "xiaobilin")) {
                        if (!TextUtils.equals("通讯录", appList.getAppName()) && !TextUtils.equals("聊天", appList.getAppName())) {
                            allApps.add(appList);
                        }
                    } else {
                        allApps.add(appList);
                    }
                }

                // Apps are compared by appName, not by id: a catalogue entry is skipped when any
                // saved app has the same name. Example: saved [A, B] and catalogue [A, C, B, D]
                // give [C, D], in catalogue order.
                if (myApps != null && !myApps.isEmpty()) {
                    if (allApps != null && allApps.size() > 0) {
                        for (int i = 0; i < allApps.size(); i++) {
                            boolean isHas = false;
                            for (Model_FX_App app : myApps) {
                                if (TextUtils.equals(app.getAppName(), allApps.get(i).getAppName())) {
                                    isHas = true;
                                }
                            }
                            if (!isHas) {
                                mTuijianAdapter.add(allApps.get(i));
                            }
                        }
                    }
                } else {
                    // With no saved apps, every filtered catalogue entry is shown.
                    mTuijianAdapter.addAll(allApps);
                }
                hideNetWorkDialog();

            }
        });
    }

    /**
     * Returns the value of the first query pair whose text starts with parameterName. It returns
     * "" when the URL is empty, has no such pair, or fails to parse. Example: query
     * "a=1&Referer=x" with name "Referer" gives "x". A URL with no query makes getQuery return
     * null and split throw, which the catch turns into "".
     */
    public String getURLQueryParameter(String url, String parameterName) {
        if (TextUtils.isEmpty(url))
            return "";
        String value = "";
        try {
            URL parsedUrl = new URL(url);
            String query = parsedUrl.getQuery();
            String[] pairs = query.split("&");
            if (pairs != null) {
                for (int i = 0; i < pairs.length; i++) {
                    String keyValue = pairs[i];
                    if (keyValue.startsWith(parameterName)) {
                        // Splitting on every "=" keeps only the text up to the next "="; a pair
                        // with no value gives no result, and the search moves on to the next pair.
                        String[] kvs = keyValue.split("=");
                        if (kvs != null && kvs.length > 1)
                            return kvs[1];
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return value;
    }

    /**
     * Opens the web view for an external VIP order page. header becomes "y" or "n", and a null or
     * empty direction becomes "1".
     */
    public void goX5WebView(String url, String accredit_code, String referer,boolean header,String direction) {
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        intent.putExtra("HEADER", header?"y":"n");
        intent.putExtra("Orientation", TextUtils.isEmpty(direction)?"1":direction);
        intent.putExtra("Referer",referer);
        intent.putExtra("accredit_code",accredit_code);
        intent.setClass(thisActivity, X5WebView_Activity.class);
        thisActivity.startActivity(intent);
    }

    /**
     * Adds to the base title: back goes through onBackPressed, the centre shows the apps label,
     * and the right label saves.
     */
    @Override
    protected void initTitle() {
        super.initTitle();
        TextView backView = (TextView) findViewById(R.id.title_label_leftview);
        backView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                // Back discards any changes, because only postMyApps saves the arranged list.
                onBackPressed();
            }
        });

        TextView contentView = (TextView) findViewById(R.id.title_label_centerview);
        contentView.setText(R.string.apps);
        mRightView = (TextView) findViewById(R.id.title_label_rightview);
        mRightView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                // Saving finishes the screen only if the server accepts the list; on failure the
                // screen stays open with the user's edits intact.
                postMyApps();
            }
        });
    }


    /**
     * Finishes without saving; edits to either grid are kept only through postMyApps.
     */
    @Override
    public void onBackPressed() {
        thisActivity.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is sent through onBackPressed as well. The method returns false
        // whatever key is pressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return false;
    }

    /**
     * Reloads both grids on the main thread when user info changes. initData clears the saved list
     * first, and getAllApps clears the catalogue once it has a result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfo(Event_UpdateUserInfo event) {
        initData();
    }

    /**
     * Saves the user's grid in its current order. Each app sends its mainBusId with sortNo set to
     * its index plus one, so the first tile gets 1 and the seventh gets 7. An empty grid sends an
     * empty list.
     */
    public void postMyApps() {
        showNetWorkDialog();
        // The adapter's own list is read, so the order includes every swap made in onMove and
        // every move between grids.
        ArrayList<Model_FX_App> myApp = (ArrayList<Model_FX_App>) mMyAdapter.getList();
        List<SaveCustomMainBusInfo> lists = new ArrayList<>();
        if (myApp != null && !myApp.isEmpty()) {
            for (int i = 0; i < myApp.size(); i++) {
                SaveCustomMainBusInfo appListPostEntity = new SaveCustomMainBusInfo();
                appListPostEntity.setMainBusId(myApp.get(i).getMainBusId());
                appListPostEntity.setSortNo(i + 1);
                lists.add(appListPostEntity);
            }
        }
        SaveCustomMainBusReq myAppsReq=new SaveCustomMainBusReq();
        myAppsReq.setLists(lists);
        myAppsReq.setMainBusType(V2Constants.GET_APP_TYPE);

        SaveCustomMainBusRequest saveRequest=new SaveCustomMainBusRequest();
        saveRequest.send(myAppsReq, new ISimpleJsonCallable<BaseResponseInfo>() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                hideNetWorkDialog();
                LogUtils.i("postMyApps--->onFailed...errorCode:"+errorCode+" ,errorMsg:"+errorMsg);
                // On failure the screen stays open with its edits, and the server's message is
                // shown in the toast.
                Toast.makeText(mContext, "保存失败:"+errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(BaseResponseInfo result) {
                hideNetWorkDialog();
                LogUtils.i("postMyApps--->onSuccess...");
                // The screen finishes before the sticky Event_FinishEditApp is posted. Because the
                // event is sticky, subscribers that register later still receive it.
                thisActivity.finish();
                EventBus.getDefault().postSticky(new Event_FinishEditApp());
            }
        });
    }

    /**
     * Shows a membership prompt for app modle. The flavor check picks a login prompt; otherwise
     * students go through the org's vip_ config, and other roles get the open-membership dialog
     * directly. Each confirm path ends in the in-app VIP screen or an external order page.
     */
    public void showVIPDialog(String modle) {
        // When the JIAXING flavor's value equals "xiaobilin", the prompt only offers to log in,
        // and confirming opens login with role "parent".
        if(TextUtils.equals(FlavorEnum.JIAXING.getValue(),"xiaobilin")){
            String title=getString(R.string.xtxx);
            String message=modle+getString(R.string.gnwhyzsjz);
            showSureCancelDialog(title, message,getString(R.string.qdl), getString(R.string.qx), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(thisActivity, NewLoginActivity.class);
                    intent.putExtra("ROLE", "parent");
                    startActivity(intent);
                }
            });
        }else{
            if(mLogin_object.getRole().equals("student")){
                // For students, the org's "vip_" config decides whether membership is offered. A
                // request error or a missing value falls back to the same login prompt as the
                // flavor branch.
                GetRequest mget = (GetRequest) OkGo.get("https://www.campus-app.example/startM/StartRegisterUser_querySystemConfig.do?")
                        .params("configKey", "vip_" +UserInfoByTokenService.getCurrentOrgId(mLogin_object))
                        .tag(this)
                        .cacheMode(CacheMode.NO_CACHE);
                mget.execute(new AbstractJsonCallback<SystemConfigRsp>(SystemConfigRsp.class) {

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        showSureCancelDialog(getString(R.string.xtxx), modle +getString(R.string.gnwhyzsjz),getString(R.string.qdl), getString(R.string.qx), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(thisActivity, NewLoginActivity.class);
                                intent.putExtra("ROLE", "parent");
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(SystemConfigRsp systemConfigRsp, Call call, Response response) {
                        if (systemConfigRsp==null||StringUtil.isNull(systemConfigRsp.getValue())){
                            showSureCancelDialog(getString(R.string.xtxx), modle +getString(R.string.gnwhyzsjz),getString(R.string.qdl), getString(R.string.qx), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(thisActivity, NewLoginActivity.class);
                                    intent.putExtra("ROLE", "parent");
                                    startActivity(intent);
                                }
                            });
                            return;
                        }



                        // When the parsed config has vip_s "1", the open-membership dialog is
                        // shown; any other value shows nothing. The role is checked again,
                        // although this branch is only entered for students.
                        VipEntity vipEntity= FastJsonUtil.fromJson(systemConfigRsp.getValue(),VipEntity.class);
                        if (vipEntity!=null&&"1".equals(vipEntity.getVip_s())){
                            if(TextUtils.equals(mLogin_object.getRole(), "student")){
                                showSureCancelDialog(getString(R.string.xtxx), modle +getString(R.string.gnwhyzs) ,getString(R.string.kthy), getString(R.string.qx), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming loads the org's "other_vip_" config, which
                                        // decides between the in-app VIP screen and the configured
                                        // vip_url page.
                                        SystemConfigService.synServiceConfig("other_vip_"+UserInfoByTokenService.getCurrentOrgId(mLogin_object), new ISimpleJsonCallable<SystemConfigRsp>() {
                                            @Override
                                            public void onFailed(int errorCode, String errorMsg) {
                                               ToastUtils.showShort(R.string.get_vip_order_url_failed_tips);
                                            }

                                            @Override
                                            public void onSuccess(SystemConfigRsp result) {
                                                String systemConfigValue=result.getValue();
                                                // An empty value opens the in-app VIP screen.
                                                // runOnUiThread posts each screen start to the main
                                                // thread, whichever thread the callback runs on.
                                                if (TextUtils.isEmpty(systemConfigValue)){
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Intent intent = new Intent(thisActivity, Wode_VIP_Activity.class);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    return;
                                                }

                                                VipOrderEntity vipOrderEntity= cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil.fromJson(systemConfigValue,VipOrderEntity.class);
                                                // With vip_s "1", the accredit code is fetched for
                                                // the current student or the account, and vip_url
                                                // opens with its Referer query value as the referer,
                                                // no header and default orientation. Any other value
                                                // opens the in-app VIP screen.
                                                if (vipOrderEntity!=null&&"1".equals(vipOrderEntity.getVip_s())){
                                                    final String userId = mLogin_object.getUserId();
                                                    final StudentBaseInfo user=UserInfoByTokenService.getCurrentStudent(mLogin_object);
                                                    final String userRealId=user!=null?user.getStudentId():userId;
                                                    userService.getAccreditCode(userRealId, new ISimpleJsonCallable<GetAccreditCodeRsp>() {
                                                        @Override
                                                        public void onFailed(int errorCode, String errorMsg) {
                                                            ToastUtils.showShort("获取用户信任码失败");
                                                        }

                                                        @Override
                                                        public void onSuccess(GetAccreditCodeRsp result) {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    String referenceUrl=getURLQueryParameter(vipOrderEntity.getVip_url(),"Referer");
                                                                    goX5WebView(vipOrderEntity.getVip_url(),result.getAccreditCode(),referenceUrl,false,null);
                                                                }
                                                            });
                                                        }
                                                    });



                                                }else {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Intent intent = new Intent(thisActivity, Wode_VIP_Activity.class);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                }

                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }
                });
                return;
            }else {
                // Roles other than student skip the vip_ config check and see the open-membership
                // dialog straight away.
                String title=getString(R.string.xtxx);
                String message=modle +getString(R.string.gnwhyzs);
                showSureCancelDialog(title, message,getString(R.string.kthy), getString(R.string.qx), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SystemConfigService.synServiceConfig("other_vip_"+UserInfoByTokenService.getCurrentOrgId(mLogin_object), new ISimpleJsonCallable<SystemConfigRsp>() {
                            @Override
                            public void onFailed(int errorCode, String errorMsg) {
                                   // Error code 204 is handled like an empty config and opens the
                                   // in-app VIP screen; any other failure only shows a toast.
                                   if(errorCode==204){
                                       runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               Intent intent = new Intent(thisActivity, Wode_VIP_Activity.class);
                                               startActivity(intent);
                                           }
                                       });
                                   }else{
                                       ToastUtils.showShort(R.string.get_vip_order_url_failed_tips);

                                   }
                            }

                            @Override
                            public void onSuccess(SystemConfigRsp result) {
                                String systemConfigValue=result.getValue();
                                if (TextUtils.isEmpty(systemConfigValue)){
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(thisActivity, Wode_VIP_Activity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    return;
                                }

                                VipOrderEntity vipOrderEntity= cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil.fromJson(systemConfigValue,VipOrderEntity.class);
                                // Same choice as in the student path: vip_s "1" opens the
                                // configured page with a fresh accredit code, and anything else
                                // opens the in-app VIP screen.
                                if (vipOrderEntity!=null&&"1".equals(vipOrderEntity.getVip_s())){
                                    final String userId = mLogin_object.getUserId();
                                    final StudentBaseInfo user=UserInfoByTokenService.getCurrentStudent(mLogin_object);
                                    final String userRealId=user!=null?user.getStudentId():userId;
                                    userService.getAccreditCode(userRealId, new ISimpleJsonCallable<GetAccreditCodeRsp>() {
                                        @Override
                                        public void onFailed(int errorCode, String errorMsg) {
                                            ToastUtils.showShort("获取用户信任码失败");
                                        }

                                        @Override
                                        public void onSuccess(GetAccreditCodeRsp result) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String referenceUrl=getURLQueryParameter(vipOrderEntity.getVip_url(),"Referer");
                                                    goX5WebView(vipOrderEntity.getVip_url(),result.getAccreditCode(),referenceUrl,false,null);
                                                }
                                            });
                                        }
                                    });



                                }else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(thisActivity, Wode_VIP_Activity.class);
                                            startActivity(intent);
                                        }
                                    });
                                }

                            }
                        });
                    }
                });
                return;
            }

        }
    }

    /**
     * Starts the web view for a Model_FX_App, copying its display, VIP and token fields into
     * extras.
     */
    public void goX5WebView(Model_FX_App appList, String direction) {
        Intent intent = new Intent();
        String url = appList.getUrl();
        // An app with no URL cannot open; the user only gets a toast, and no screen starts.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(thisActivity, "地址错误", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra("URL", url);
        intent.putExtra("NAME", appList.getAppName());
        // The app with id "6" opens a separate activity that receives only URL and NAME, none of
        // the extras below.
        if (appList != null && appList.getId() != null && appList.getId().equals("6")) {
            intent.setClass(thisActivity, Faxian_happy_Activity.class);
        } else {
            intent.putExtra("HEADER", appList.getHasNav());
            // The app's own direction takes precedence; the direction argument is used only when
            // the app has none.
            intent.putExtra("Orientation", appList.getDirection() != null ? appList.getDirection() : direction);
            intent.putExtra("isPa", appList.getIsPa());
            intent.putExtra("Referer", appList.getReferer());
            intent.putExtra("isOutVip", appList.getIsOutVip());
            intent.putExtra("IsLiveVip", appList.getIsLiveVip());
            intent.putExtra("isOutVipPay", appList.getIsOutVipPay());
            intent.putExtra("TOKEN", appList.getToken());
            intent.putExtra("accredit_code", appList.getAccredit_code());
            // The parent code is added only when it is non-empty, so the parent lookup in
            // dealAppInfoData decides whether this extra is present.
            if (!StringUtils.isEmpty(appList.getP_accredit_code())) {
                intent.putExtra("p_accredit_code", appList.getP_accredit_code());
            }
            // When isOutVip is "y", the whole app object is posted as a sticky Event_AppInfo
            // before the web view starts, so the new screen can still receive it when it
            // registers.
            if (TextUtils.equals("y", appList.getIsOutVip())) {
                EventBus.getDefault().postSticky(new Event_AppInfo(appList));
            }
            intent.setClass(thisActivity, X5WebView_Activity.class);
        }
        thisActivity.startActivity(intent);
    }

}
