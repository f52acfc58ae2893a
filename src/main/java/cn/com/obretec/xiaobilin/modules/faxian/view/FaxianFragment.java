/*
 * Runs a discovery screen: an auto-turning banner of ad entries above a refreshable list of apps,
 * plus a title-bar button that opens a popup of app categories. Setup is lazy: initView builds the
 * views and popup and arms pendingLazyLoad, and lazyLoad then runs initEvent before initData once
 * the fragment is visible. initData triggers the list's auto-refresh, whose listener fires three
 * requests: banner ads, the apps of the category held in appType, and the category list. Picking a
 * category stores its id in appType and reloads only the app list. Tapping a banner or app routes
 * by its type to checks inherited from BaseFragment, and sticky EventBus success events rerun
 * initData.
 */
package cn.com.obretec.xiaobilin.modules.faxian.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Faxian_App_Adapter;
import cn.com.obretec.xiaobilin.base.BaseFragment;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_AppInfo_WeixinPayWithInfo;
import cn.com.obretec.xiaobilin.events.Event_Faxian_BangJiaoyuyun;
import cn.com.obretec.xiaobilin.events.Event_WeixinPay;
import cn.com.obretec.xiaobilin.events.Event_ZhiFuBaoPay;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.models.FlavorEnum;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.modules.faxian.model.Model_FX_App;
import cn.com.obretec.xiaobilin.modules.faxian.model.Model_FX_Type;
import cn.com.obretec.xiaobilin.modules.login.view.NewLoginActivity;
import cn.com.obretec.xiaobilin.modules.register.model.RegisterReq;
import cn.com.obretec.xiaobilin.modules.register.view.NewRegisterSelectRoleActivity;
import cn.com.obretec.xiaobilin.modules.web.X5WebView_Activity;
import cn.com.obretec.xiaobilin.modules.wode.view.VipCenter.Wode_VIP_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.model.Model_CommonAdInfo;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.views.CW_PopupWindow;
import cn.com.obretec.xiaobilin.views.DividerItemDecoration;
import cn.com.obretec.xiaobilin.views.FXNetworkImageHolderView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaxianFragment extends BaseFragment {
    private LinearLayoutManager layoutManager;
    private ConvenientBanner banner;
    private View emptyView;
    private Faxian_App_Adapter appAdapter;
    private WrapperRecyclerView recyclerView;
    private CW_PopupWindow popupWindow;
    private TypeAdapter typeAdapter;

    /**
     * Category id sent as the type parameter of the app list request; it starts at "1" and is
     * replaced by the tag of a tapped category row.
     */
    private String appType="1";

    private TextView titleView;
    private ImageView categoryButton;
    /**
     * The banner is built on this same list in initView, and loadAdDatas refills it in place, so
     * new entries appear only after banner.notifyDataSetChanged. Banner clicks index into it by
     * position.
     */
    private ArrayList<Model_CommonAdInfo> adInfos = new ArrayList<Model_CommonAdInfo>();
    /**
     * 标记
     * 是否需要加载数据
     */
    private boolean pendingLazyLoad;
    /**
     * loadAppTypes fills this list and then hands the same object to the popup adapter through
     * set_data, so the field and the adapter share one list.
     */
    private List<Model_FX_Type> appTypes= new ArrayList();

    public FaxianFragment() {
    }

    /**
     * Requests the apps of one category, passing the current org id as namespace (an empty string
     * when there is none), the user id and the type. The request is tagged with this fragment and
     * uses a fixed cache key in CacheMode.DEFAULT.
     */
    private void loadAppList(String type){
        String namespace = "";
        if (!TextUtils.isEmpty(UserInfoByTokenService.getCurrentOrgId(mLogin_object))){
            namespace =UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        }

        OkGo.<JsonArray>get("https://www.campus.example/commonM/CommonFind_queryFindAppList.do?")
                .params("namespace",namespace)
                .params("userId", mLogin_object.getUserId())
                .params("type",type)
                .tag(this)
                .cacheKey(Constant.CommonFind_queryFindAppList)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);

                        // Both refresh and load-more states are ended so the spinner stops even on
                        // failure; existing entries are cleared only when the adapter holds none,
                        // so earlier results stay visible after a failed refresh.
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        new SVProgressHUD(mMainActivity).showErrorWithStatus("Network Error");
                        if (appAdapter.getItemCount() <= 0) {
                            appAdapter.clear();
                        }
                    }
                    @Override
                    public void onSuccess(JsonArray data, Call call, Response response) {
                        // A null or empty array clears the list, and paging and the footer are
                        // switched off.
                        if (data != null&&data.size() != 0) {
                            // Old entries are cleared first so that a refresh or a category switch
                            // replaces the list instead of appending to it; each element is parsed
                            // with a new Gson instance.
                            appAdapter.clear();

                            for (JsonElement jsonElement : data) {
                                Model_FX_App app = new Gson().fromJson(jsonElement,Model_FX_App.class);
                                appAdapter.add(app);
                            }
                            recyclerView.refreshComplete(); // 自旋转 与 AutoRefresh 配合使用
                            recyclerView.loadMoreComplete(); // 恢复初始状态，实现索引刷新

                            appAdapter.notifyDataSetChanged();
                            // Scrolling back to the top means a newly chosen category is shown
                            // from its first entry.
                            recyclerView.getRecyclerView().smoothScrollToPosition(0);
                        }  else {
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            recyclerView.disableLoadMore();
                            recyclerView.hideFooterView();
                            appAdapter.clear();
                            appAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Opens FaxianAppInfoActivity with the app id under "uid" and its name under "name"; the list
     * click handler uses it for paid apps the user is allowed to open.
     */
    private void openAppInfo(String id,String name){
        Intent intent=new Intent();
        intent.putExtra("uid", id);
        intent.putExtra("name", name);
        intent.setClass(mMainActivity, FaxianAppInfoActivity.class);
        startActivity(intent);
    }

    /**
     * Fetches the category list; on a non-empty result appTypes is replaced and handed to the
     * popup adapter. A null or empty array leaves the categories already shown unchanged, and
     * there is no onError override here.
     */
    private void loadAppTypes(){
        OkGo.<JsonArray>get(String.format("https://www.campus.example/commonM/CommonFind_queryFindAppTypeList.do?"))
                .tag(this)
                .cacheKey(Constant.CommonFind_queryFindAppTypeList)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
                    @Override
                    public void onSuccess(JsonArray data, Call call, Response response) {
                        if (data != null && data.size() > 0) {
                            appTypes.clear();

                            for (JsonElement jsonElement : data) {
                                Model_FX_Type type = new Gson().fromJson(jsonElement,Model_FX_Type.class);
                                appTypes.add(type);
                            }
                            // set_data only swaps the list reference, so notifyDataSetChanged must
                            // follow for the popup rows to update.
                            typeAdapter.set_data(appTypes);
                            typeAdapter.notifyDataSetChanged();
                        }

                    }

                });
    }
    /**
     * The roles teacher, classAdviser and admin pass regardless of any student record. Otherwise
     * the current student decides: none gives false, isFree "y" gives true, isVip "y" or "Y" gives
     * true, anything else false. Example: a parent whose student has isFree "n" and isVip "Y" gets
     * true.
     */
    private boolean getVip() {
        StudentBaseInfo item = UserInfoByTokenService.getCurrentStudent(mLogin_object);
        if (TextUtils.equals(mLogin_object.getRole(), "teacher") || TextUtils.equals(mLogin_object.getRole(), "classAdviser") || TextUtils.equals(mLogin_object.getRole(), "admin")) {
            return true;
        }
        if (item == null) {
            return false;
        } else {
            if (TextUtils.equals(item.getIsFree(), "y")) {
                return true;
            } else {
                if (TextUtils.equals(item.getIsVip(), "y") || "Y".equals(item.getIsVip())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Must run before initEvent, which sets the click listener on typeAdapter; initView calls it
     * before lazyLoad. The adapter starts on an empty list until loadAppTypes supplies categories,
     * shown as one column with a divider.
     */
    private void initPopupWindow(){
        View contentView = LayoutInflater.from(mMainActivity).inflate(R.layout.faxian_popwindow, null);

        RecyclerView mRecyclerView_pw=(RecyclerView)contentView.findViewById(R.id.rv_pw);
        mRecyclerView_pw.setLayoutManager(new GridLayoutManager(mMainActivity, 1));

        typeAdapter = new TypeAdapter( new ArrayList());
        mRecyclerView_pw.setAdapter(typeAdapter);
        DividerItemDecoration myDividerItemDecoration=new DividerItemDecoration(mMainActivity,1 );
        mRecyclerView_pw.addItemDecoration(myDividerItemDecoration);

        // The content is sized to wrap its rows; the window is focusable and touchable outside,
        // with a background drawable set.
        popupWindow = new CW_PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Drawable rightpop = getResources().getDrawable(R.mipmap.faxian_popwindowbg);
        popupWindow.setBackgroundDrawable(rightpop);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Holds the name view of one category row; onBindViewHolder also stores the category id in
     * that view's tag.
     */
    class TypeViewHolder extends RecyclerView.ViewHolder{
        TextView nameView ;
        TypeViewHolder(View itemView) {
            super(itemView);
            nameView=itemView.findViewById(R.id.item_name);
        }

    }
    /**
     * Registers with EventBus at creation, before any view exists. onDestroy unregisters it. The
     * sticky subscribers below can therefore be delivered before initView has run, so they call
     * initData, which touches recyclerView, only once that view exists.
     */
    public static FaxianFragment instance() {
        FaxianFragment view = new FaxianFragment();
        EventBus.getDefault().register(view);
        return view;
    }

    /**
     * The popup's left edge is the screen width minus the clicked view's measured width minus
     * 60dp, and its top is 60dp, or 80dp from Android N on. Example: if 60dp comes to 180 px on a
     * 1080 px screen and the button is 120 px wide, x is 1080 - 120 - 180 = 780 and y is 180 px,
     * or 240 px on N and later.
     */
    private void popupWindowShow(View clickView){
        WindowManager wm = (WindowManager)mMainActivity.getSystemService(Context.WINDOW_SERVICE);
        int xPos = DensityUtil.dip2px(mMainActivity,60);
        int yPos=DensityUtil.dip2px(mMainActivity,60);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        xPos = point.x-clickView.getMeasuredWidth()-xPos;
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N) {
            popupWindow.showAtLocation(clickView, Gravity.NO_GRAVITY, xPos,yPos );
        } else{
            yPos=yPos+DensityUtil.dip2px(mMainActivity,20);
            popupWindow.showAtLocation(clickView, Gravity.NO_GRAVITY, xPos,yPos );
        }


    }

    /**
     * Every row's click forwards to the one listener given through setClickListener, so the
     * fragment handles all categories in one place, reading the row's id back from the clicked
     * view's tag.
     */
    private class TypeAdapter extends RecyclerView.Adapter<TypeViewHolder>{

        private List<Model_FX_Type> types;
        private AbstractOnClickAvoidForceListener clickListener;

        public TypeAdapter(List<Model_FX_Type> types) {
            this.types = types;
        }

        @Override
        public void onBindViewHolder(TypeViewHolder holder, int position) {
            holder.nameView.setText(types.get(position).getName());
            holder.nameView.setTag(types.get(position).getId());
            holder.nameView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    // Until initEvent sets a listener, tapping a row does nothing.
                    if (clickListener != null) {
                        clickListener.onClickAvoidForce(v);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return types.size();
        }

        @Override
        public TypeViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            // The row is inflated without a parent view.
            View v = LayoutInflater.from(FaxianFragment.this.mMainActivity).inflate(R.layout.faxian_popwindow_item, null);
            return new TypeViewHolder(v);

        }

        public void setClickListener(AbstractOnClickAvoidForceListener clickListener) {
            this.clickListener = clickListener;
        }


        public List<Model_FX_Type> get_data() {
            return types;
        }

        public void set_data(List<Model_FX_Type> _data) {
            this.types = _data;
        }
    }
    /**
     * Assigning mLogin_object inside the condition reloads the login info before anything else
     * reads it, so later requests use the current user. The list is then auto-refreshed, which
     * runs the refresh listener set in initEvent; since recyclerView must exist, the event
     * subscribers check it before calling here.
     */
    @Override
    public void initData() {
        String namespace="";
        if (!TextUtils.isEmpty(UserInfoByTokenService.getCurrentOrgId(mLogin_object = UserInfoByTokenService.getUserInfo()))){
            namespace=UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        }
        String role="";
        if (!TextUtils.isEmpty(mLogin_object.getRole())) {
            role= mLogin_object.getRole();
        }

        // Posting with no delay moves autoRefresh to a later pass of the view's message queue
        // instead of running it inside this call.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        },0);
    }

    /**
     * Reads typeAdapter, banner, appAdapter and recyclerView, so it needs initView and
     * initPopupWindow to have run; lazyLoad calls it once per armed load, just before initData.
     */
    @Override
    public void initEvent() {
        typeAdapter.setClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // The tag is the category id set in onBindViewHolder; switching category reloads
                // only the app list, leaving banner and categories as they are.
                appType = v.getTag().toString();
                loadAppList(appType);
                popupWindow.dismiss();
            }
        });
        //banner item click
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes adInfos, the list the banner was built on.
                Model_CommonAdInfo info=adInfos.get(position);
                if(info==null){
                    Toast.makeText(mMainActivity, "模块异常,请退出重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Web ads open the web activity with the ad's link, title, nav flag, image and
                // share page, with orientation and share both fixed to "1".
                if(TextUtils.equals(info.getAdType(),"h5")){
                    //打开h5
                    Intent intent=new Intent();
                    intent.putExtra("URL", info.getHttpUrl());
                    String title=info.getTitle();
                    intent.putExtra("NAME", title);
                    intent.putExtra("HEADER", info.getHasNav());
                    intent.putExtra("Orientation", "1");
                    intent.putExtra("SHARE", "1");
                    intent.putExtra("SHARE_IMG", info.getImgUrl());
                    intent.putExtra("SHARE_URL", info.getSharePage());
                    intent.setClass(mMainActivity, X5WebView_Activity.class);
                    mMainActivity.startActivity(intent);
                    return;
                }
                // An ad without app info falls back to the payment check by app id, or shows a
                // toast when that id is empty.
                if(info.getAppInfo()==null){
                    if(!TextUtils.isEmpty(info.getAppId())){
                        checkIsNeedPay(info.getAppId());
                    }else{
                        Toast.makeText(mMainActivity, "数据异常", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // An ad with app info is routed by its type: educloud, cce, smart and native each
                // have their own check, and any other type goes to checkIsNeedPay.
                if(TextUtils.equals(info.getAppInfo().getType(),"educloud")){
                    //教育云
                    checkUser(info.getId(), info.getAppInfo().getIsEncrypt(), info.getAppInfo().getAppName());
                }else if(TextUtils.equals(info.getAppInfo().getType(),"cce")){
                    checkCCEUser(info.getId(), info.getAppInfo().getIsEncrypt(), info.getAppInfo().getAppName(), info.getAppInfo().getAppType(),info.getAppInfo().getPackageName(),info.getAppInfo().getAndroidAddress(),appType);
                }else if(TextUtils.equals(info.getAppInfo().getType(),"smart")){
                    checkSMARTUser(info.getId(), info.getAppInfo().getIsEncrypt(), info.getAppInfo().getAppName(), info.getAppInfo().getAppType(),info.getAppInfo().getPackageName(),info.getAppInfo().getAndroidAddress());
                }else if(TextUtils.equals(info.getAppInfo().getType(),"native")){
                    checkIsNativeApp(info.getAppInfo().getUrl());
                } else{
                    checkIsNeedPay(info.getAppId());
                }
            }
        });

        appAdapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The checks run in order: a missing item, then a missing role, then the visitor
                // role, then the paid flag, each ending the handler when it applies.
                Model_FX_App app= appAdapter.getItem(position);
                if(app==null){
                    Toast.makeText(mMainActivity, "模块异常,请退出重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                String classId=UserInfoByTokenService.getCurrentUserClassId(mLogin_object);
                String role=mLogin_object.getRole();
                if(TextUtils.isEmpty(role)){
                    Toast.makeText(mMainActivity, "用戶无角色信息,无法使用该功能模块", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A visitor is offered to finish registration; confirming opens role selection
                // prefilled with phone, entered password and user name, with operation type "2".
                if (role.equals("visitor")) {
                    showSureCancelDialog("完善信息即可使用" +app.getAppName() ,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RegisterReq registerReq=new RegisterReq();
                            registerReq.setMobile(mLogin_object.getPhone());
                            registerReq.setPassword(mLogin_object.getInputPassword());
                            registerReq.setName(mLogin_object.getUserName());
                            Intent intent = new Intent(mMainActivity,NewRegisterSelectRoleActivity.class);
                            intent.putExtra("register_req_key",registerReq);
                            intent.putExtra("opration_type_key","2");
                            intent.putExtra("title",getResources().getString(R.string.perfect_user_login_info));
                            startActivity(intent);
                        }
                    });
                    return;
                }
                String needPay = "n";
                // Only an exact lowercase "y" marks an app as paid; null, empty or any other value
                // counts as free.
                if(!TextUtils.isEmpty(app.getNeedPay()) && TextUtils.equals("y", app.getNeedPay())){
                    needPay="y";
                }
                if ("y".equals(needPay)) {
                    //需要付费 如果没有vip权限，弹窗购买vip

                    String xblvip = "n";
                    // The VIP dialog appears only when the app requires VIP and getVip is false.
                    // Example: a paid VIP app tapped by a teacher skips the dialog and opens its
                    // info page, since getVip is true for that role.
                    if(!TextUtils.isEmpty(app.getXblVip()) && TextUtils.equals("y", app.getXblVip())
                            && !getVip()){
                        xblvip="y";
                    }
                    if ("y".equals(xblvip)) {

                        showVIPDialog(app.getAppName());
                    } else {
                        openAppInfo(app.getId(),app.getAppName());
                    }
                } else {
                    //未设置vip权限可访问
                    if (!TextUtils.isEmpty(app.getIsUc()) && TextUtils.equals(app.getIsUc(), "1"))
                        checkUcUser(app.getId(), app.getIsEncrypt(), app.getAppName(), app.getDirection(), app.getHasNav());
                    else if (TextUtils.equals(app.getType(), "educloud")) {
                        //教育云
                        checkUser(app.getId(), app.getIsEncrypt(), app.getAppName());
                    } else if (TextUtils.equals(app.getType(), "cce")) {
                        checkCCEUser(app.getId(), app.getIsEncrypt(), app.getAppName(), app.getAppType(), app.getPackageName(), app.getAndroidAddress(), app.getDirection());
                    } else if (TextUtils.equals(app.getType(), "smart")) {
                        checkSMARTUser(app.getId(), app.getIsEncrypt(), app.getAppName(), app.getAppType(), app.getPackageName(), app.getAndroidAddress());
                    } else if (TextUtils.equals(app.getType(), "native")) {
                        //native
                        checkIsNativeApp(app.getUrl());
                    } else if (TextUtils.equals(app.getType(), "recommend")) {
                        // 推荐
                        goX5WebView(app, app.getDirection());
                    } else if (TextUtils.equals(app.getType(), "directjump")) {
                        //直接跳转
                        handleHtmlApp(app);
                    } else {
                        goX5WebView(app, app.getDirection());
                    }
                }

            }
        });

        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onLoadMore(int fromPosition, int toPosition) {
            }
            @Override
            public void onRefresh() {
                // After a one second delay all three requests start together. Only loadAppList's
                // callbacks end the refresh and load-more states, so the spinner follows the app
                // list request.
                recyclerView.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                loadAdDatas("find");
                                loadAppList(appType);
                                loadAppTypes();
                            }
                        },
                        1000);
            }
        });
    }

    /**
     * From Lollipop on, the container R.id.ll is moved up by lowering its top margin by 20dp; on
     * older versions its margin is left unchanged. The left icon is hidden but keeps its space.
     */
    @Override
    public void initTitle(View view) {
        super.initTitle(view);
        //将标题栏上移
        int paddingTop = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout ll=(LinearLayout)view.findViewById(R.id.ll);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ll.getLayoutParams();
            paddingTop = DensityUtil.dip2px(mMainActivity, 20);
            layoutParams.topMargin -=paddingTop;
            ll.setLayoutParams(layoutParams);
        }

        ImageView leftView = (ImageView) view.findViewById(R.id.title_label_leftview);
        leftView.setVisibility(View.INVISIBLE);
        titleView = (TextView) view.findViewById(R.id.title_label_centerview);
        titleView.setText(R.string.discover);
        //右边图片
        categoryButton =(ImageView) view.findViewById(R.id.title_label_rightview);
        categoryButton.setImageDrawable(categoryButton.getResources().getDrawable(R.mipmap.faxian_catagray));

        // The category button itself is passed as clickView, so the popup's x position is computed
        // from its width.
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowShow(v);
            }
        });

    }

    /**
     * The banner starts on the still empty adInfos list and turns pages every 3000 ms. The list
     * gets an empty view and a load-more footer before the title and popup are built. Arming
     * pendingLazyLoad and calling lazyLoad last means listeners and data load only after every
     * view they touch exists.
     */
    @Override
    public View initView() {
        View v = View.inflate(mMainActivity, R.layout.fragment_faxian, null);
        //首页轮播图
        banner =(ConvenientBanner) v.findViewById(R.id.mConvenientBanner);
        //设置加载图片
        banner.setPages(new CBViewHolderCreator<FXNetworkImageHolderView>() {
            @Override
            public FXNetworkImageHolderView createHolder() {
                return new FXNetworkImageHolderView();
            }
        }, adInfos)
                //设置指示器图片
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator,
                        R.mipmap.ic_page_indicator_focused});
        banner.startTurning(3000);

        recyclerView = (WrapperRecyclerView) v.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(mMainActivity);
        recyclerView.setLayoutManager(layoutManager);

        // 添加空布局！
        emptyView = mMainActivity.getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);

        appAdapter = new Faxian_App_Adapter(new ArrayList<Model_FX_App>(),mMainActivity);
        recyclerView.setAdapter(appAdapter);

        appAdapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(mMainActivity) {

            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }

        });

        initTitle(v);
        initPopupWindow();

        // The flag must be set before lazyLoad; if the fragment is not yet visible, the setup
        // waits for a later lazyLoad call.
        pendingLazyLoad = true;
        lazyLoad();
        return v;
    }

    /**
     * Runs the setup at most once per armed flag: it returns while no load is pending or the
     * fragment is hidden, and clears the flag afterwards so later calls neither re-wire listeners
     * nor reload. Example: with isVisible false the call from initView returns at once, and the
     * first call with isVisible true runs initEvent then initData.
     */
    @Override
    protected void lazyLoad() {
        if (!pendingLazyLoad || !isVisible)
            return;
        initEvent();
        initData();

        pendingLazyLoad = false;
    }

    /**
     * Page turning is stopped before the request and restarted only after a non-empty result has
     * been loaded; after a null or empty array the old ads remain and the banner stays stopped
     * until onResume starts it again.
     */
    public void loadAdDatas(String model){
        if (banner != null) {
            if (banner.isTurning()) {
                banner.stopTurning();
            }
        }
        OkGo.<JsonArray>get(String.format("https://www.campus.example/webM/CommonAdInfo_queryNewAd.do?namespace=%s&userId=%s&model=%s",
                UserInfoByTokenService.getCurrentOrgId(mLogin_object), mLogin_object.getUserId(),model))
                .tag(this)
                .cacheKey("CommonAdInfo_queryNewAd")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {

                    @Override
                    public void onSuccess(JsonArray data, Call call, Response response) {
                        if (banner != null) {
                            if (data != null && data.size() > 0 && data.size() != 0) {
                                Iterator<JsonElement> iterator = data.iterator();
                                adInfos.clear();
                                // The banner is notified both after the list is cleared and after
                                // it has been refilled.
                                banner.notifyDataSetChanged();
                                while (iterator.hasNext()) {
                                    JsonElement jsonElement = iterator.next();
                                    Model_CommonAdInfo modelCommonAdInfo = new Gson().fromJson(jsonElement, Model_CommonAdInfo.class);
                                    adInfos.add(modelCommonAdInfo);

                                }
                                banner.notifyDataSetChanged();
                                if (!banner.isTurning()) {
                                    banner.startTurning(3000);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Being sticky, a success event posted before this fragment registered is delivered on
     * registration; the recyclerView check keeps initData from running before initView has created
     * the list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBangJiaoyuyunEvent(Event_Faxian_BangJiaoyuyun event) {
        if (event.isSuccess() && recyclerView != null) {
            Toast.makeText(mMainActivity, "绑定成功,请打开查看", Toast.LENGTH_LONG).show();
            initData();
        }
    }

    @Override
    public void onDestroy() {
        //App Bus解绑
        super.onDestroy();
        // Pairs with the registration in instance().
        EventBus.getDefault().unregister(this);
    }

    /**
     * Same pattern as the other payment subscribers, with a toast naming the subscribed item.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFreePayEvent(Event_AppInfo_WeixinPayWithInfo event) {
        if (event.isSuccess() && recyclerView != null) {
            Toast.makeText(mMainActivity, event.getName() + " 订阅成功,请打开查看", Toast.LENGTH_LONG).show();
            initData();
        }
    }

    @Override
    public void onPause() {
        // Page turning is stopped while paused and restarted in onResume.
        super.onPause();
        //停止自动翻页
        banner.stopTurning();
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        banner.startTurning(3000);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWeixinPayEvent(Event_WeixinPay event) {
        // Reloads the screen after a successful payment, once the list view exists.
        if (event.isSuccess() && recyclerView != null) {
            initData();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onZhiFuBaoPayEvent(Event_ZhiFuBaoPay event) {
        // Same as the other payment subscriber, for its own event type.
        if (event.isSuccess() && recyclerView != null) {
            initData();
        }
    }

    /**
     * Picks one of three dialogs. When the flavor value equals "xiaobilin", or the user's role is
     * student, confirming opens the login screen with ROLE "parent"; any other role gets a dialog
     * whose confirm button opens the VIP activity.
     */
    public void showVIPDialog(String appName) {
        if (TextUtils.equals(FlavorEnum.JIAXING.getValue(), "xiaobilin")) {
            showSureCancelDialog(getString(R.string.xtxx), appName + getString(R.string.gnwhyzsjz), getString(R.string.qdl), getString(R.string.qx),

                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(mMainActivity, NewLoginActivity.class);
                            intent.putExtra("ROLE", "parent");
                            startActivity(intent);
                        }
                    }
            );
        } else {
            if (mLogin_object.getRole().equals("student")) {
                showSureCancelDialog(getString(R.string.xtxx), appName + getString(R.string.gnwhyzsjz), getString(R.string.qdl), getString(R.string.qx),

                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(mMainActivity, NewLoginActivity.class);
                                intent.putExtra("ROLE", "parent");
                                startActivity(intent);
                            }
                        }
                );
            } else {
                showSureCancelDialog(getString(R.string.xtxx), appName + getString(R.string.gnwhyzs), getString(R.string.kthy), getString(R.string.qx),

                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(mMainActivity, Wode_VIP_Activity.class);
                                startActivity(intent);
                            }
                        }
                );
            }
        }

    }
}
