/*
 * Shows the signed-in user's pending school notices and homework as a paged list that refreshes on
 * pull and loads more on scroll. onCreate builds the views, then wires the handlers, then starts a
 * delayed refresh, so the adapter and list already exist when the listeners use them. getToDo is
 * the one loader: each call fetches one page and either replaces or appends rows, and the shared
 * pageIndex sets where the next page starts. Tapping a row sends students to a details screen,
 * gated by membership, and sends other roles to a statistics screen. A signing event reloads from
 * the first page.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Xiaoyuan_WaitFankui_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_Signature_Sign;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.modules.wode.view.VipCenter.Wode_VIP_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.model.Model_ToDo;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongzhi.Xiaoyuan_Tongzhi_Details_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongzhi.Xiaoyuan_Tongzhi_Tongji_Acticity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.zuoye.Xiaoyuan_Zuoye_Details_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.zuoye.Xiaoyuan_Zuoye_Tongji_Activity;
import cn.com.obretec.xiaobilin.utils.Constant;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 待反馈
 */
public class Xiaoyuan_WaitFankui_Activity extends BaseActivity {


    //上拉刷新、下拉加载相关
    private final int maxItemCount = 300;
    /**
     * Page size sent as the pageSize parameter on every request.
     */
    private static final int pageSize = 10;
    /**
     * Offset sent as pageStart; despite the name it counts received rows, not pages. A refresh
     * resets it to 0 and each parsed row adds one, so after two full pages it is 20.
     */
    private int pageIndex = 0;

    private Xiaoyuan_WaitFankui_Adapter adapter;
    private WrapperRecyclerView recyclerView;

    /**
     * The order matters: initEvent dereferences the adapter and list created in initView, and
     * initData needs the wired list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_wait_fankui);
        initView();
        initEvent();
        initData();
    }
    /**
     * Reloads from offset 0 on the main thread whenever an Event_Signature_Sign is delivered, so a
     * just-signed item drops out of or updates in the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignEvent(Event_Signature_Sign event){
        //重新刷新此页面
        getToDo(true);
    }
    /**
     * 判断是否是会员
     */
    private boolean getVip() {
        // May be null, for example when a parent has no current student; the role check runs
        // first, so staff never depend on it.
        StudentBaseInfo studentBaseInfo = UserInfoByTokenService.getCurrentStudent(mLogin_object);
        // 教师、班主任或管理员登录的时候，直接vip可用
        if (TextUtils.equals(mLogin_object.getRole(), "teacher") || TextUtils.equals(mLogin_object.getRole(), "classAdviser") || TextUtils.equals(mLogin_object.getRole(), "admin")) {
            // The teacher, classAdviser and admin roles count as members regardless of any student
            // record.
            return true;
        } else {
            if (studentBaseInfo != null) {
                // A lowercase "y" free flag grants access before the VIP flag is checked.
                if (TextUtils.equals(studentBaseInfo.getIsFree(), "y")){
                    return true;
                }
                // The VIP flag accepts "y" or "Y"; any other value, including null, means not a
                // member.
                if (TextUtils.equals(studentBaseInfo.getIsVip(), "y") || "Y".equals(studentBaseInfo.getIsVip())) {
                    return true;
                } else {
                    return false;
                }
            }else {
                return false;
            }
        }
    }
    /**
     * Waits 500 ms so the list is laid out before its built-in refresh starts.
     */
    private void initData(){
        //延迟500毫秒刷新
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        },500);
    }
    private void initEvent(){

        // Rows are looked up in the adapter by position, so positions must match the adapter's
        // current contents.
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Model_ToDo todo = adapter.getItem(position);
                // Students react only to items whose sign flag is empty or "n"; tapping an
                // already-signed item does nothing.
                if (TextUtils.equals("student",mLogin_object.getRole())){
                    if (TextUtils.isEmpty(todo.getIsSign())||TextUtils.equals(todo.getIsSign(),"n")) {
                        // Any type other than "notice" is treated as homework.
                        if (TextUtils.equals(todo.getType(), "notice")) {//校园通知
                            // The free flag from the service and getVip both allow opening; only
                            // when both fail does the membership dialog appear.
                            if (TextUtils.equals("y",UserInfoByTokenService.getIsFree(mLogin_object))) {
                                Intent it = new Intent(thisActivity, Xiaoyuan_Tongzhi_Details_Activity.class);
                                it.putExtra("mPid", todo.getId());
                                startActivity(it);
                            }else if (getVip()) {
                                Intent it = new Intent(thisActivity, Xiaoyuan_Tongzhi_Details_Activity.class);
                                it.putExtra("mPid", todo.getId());
                                startActivity(it);
                            } else {
                                //提示开通会员
                                showVIPDialog(getString(R.string.schoolnotification));
                            }

                        } else {//校园作业
                            // Same gate as for notices, but it opens the homework details screen
                            // and names the feature in the dialog.
                            if ("y".equals(UserInfoByTokenService.getIsFree(mLogin_object))) {
                                Intent it = new Intent(thisActivity, Xiaoyuan_Zuoye_Details_Activity.class);
                                it.putExtra("mPid", todo.getId());//作业id
                                startActivity(it);
                            }else if (getVip()) {
                                Intent it = new Intent(thisActivity, Xiaoyuan_Zuoye_Details_Activity.class);
                                it.putExtra("mPid", todo.getId());//作业id
                                startActivity(it);
                            } else {
                                //提示开通会员
                                showVIPDialog("作业");
                            }
                        }
                    }
                }else{
                    // Non-student roles open the statistics screen instead, passing the item id
                    // and its NeedSign flag so that screen knows whether to track signing.
                    if (TextUtils.equals(todo.getType(),"notice")){//校园通知
                        Intent it = new Intent(thisActivity,Xiaoyuan_Tongzhi_Tongji_Acticity.class);
                        it.putExtra("mPid",todo.getId());
                        it.putExtra("NeedSign",todo.getNeedSign());//是否需要签收
                        startActivity(it);
                    }else {//校园作业
                        Intent it = new Intent(thisActivity,Xiaoyuan_Zuoye_Tongji_Activity.class);
                        it.putExtra("mPid",todo.getId());//作业id
                        it.putExtra("NeedSign",todo.getNeedSign());//是否需要签收
                        startActivity(it);
                    }
                }
            }
        });
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {

            @Override
            public void onRefresh() {
                // The reload starts 1000 ms after the pull gesture.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getToDo(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(int lastVisibleItemPosition, int itemCount) {
                // Shows the footer state right away: loading below 300 rows, otherwise the
                // no-more-data view.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < maxItemCount) {
                            adapter.showLoadMoreView();
                        } else {
                            adapter.showNoMoreDataView();
                        }
                    }
                });
                // The request follows 200 ms later and only while under the cap; with 300 or more
                // rows no request is sent and the footer already reads no more data.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < maxItemCount) {
                            getToDo(false);
                        }
                    }
                }, 200);
            }
        });
    }
    private void initView(){
        initTitle();
        // The list view and its adapter are fields that later handlers and the network callback
        // reach without null checks, so this must run before initEvent.
        recyclerView = (WrapperRecyclerView) findViewById(R.id.xiaoyuan_waitfankui_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.thisActivity);
        recyclerView.setLayoutManager(layoutManager);

        //添加empty view
        View emptyView =  getLayoutInflater().inflate(R.layout.emptyview, null);
        // The inflated empty view is shown by the list when the adapter holds no rows.
        recyclerView.setEmptyView(emptyView);

        // Starts with an empty list; the role is passed so the adapter can render rows per role.
        adapter = new Xiaoyuan_WaitFankui_Adapter(new ArrayList<Model_ToDo>(),thisActivity,mLogin_object.getRole());
        recyclerView.setAdapter(adapter);
        // 设置加载更多新样式
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
    }
    /**
     *  查询待反馈
     */
    public void getToDo(final boolean refresh){
        // A refresh re-enables load-more, because an earlier empty page may have disabled it, and
        // restarts the offset.
        if (refresh){
            //要刷新的时候，加载更多可用
            recyclerView.enableLoadMore();
            pageIndex = 0;
        }
        String namespace=  UserInfoByTokenService.getCurrentOrgId(mLogin_object);

        String role = mLogin_object.getRole();//角色

        String user_id = mLogin_object.getUserId();
        // Defaults to the user's own id; for a parent it becomes the current student's id, or an
        // empty string when no student is selected.
        String stuId = mLogin_object.getUserId();//如果是家长，传学生id
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)){
            stuId = UserInfoByTokenService.getCurrentStudent(mLogin_object)==null?"":UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
        }
        // Responses are cached under a fixed key with the library's default cache mode, and the
        // request is tagged with this activity so it can be cancelled by tag.
        OkGo.get("https://www.school-app.example/schoolM/SchoolApp_queryMyToDo.do?")
                .params("userId",user_id)
                .params("namespace",namespace)
                .params("stuId",stuId)
                .params("role",role)
                .params("pageStart",pageIndex)
                .params("pageSize",pageSize)
                .cacheKey(Constant.SchoolApp_queryMyToDo)
                .cacheMode(CacheMode.DEFAULT)
                .tag(this)
                .execute(new AbstractDialogCallback<JsonArray>(thisActivity,JsonArray.class) {

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // Both the refresh and load-more spinners are stopped so the list is not
                        // stuck in a loading state after a failure.
                        super.onError(call, response, e);
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        new SVProgressHUD(thisActivity).showErrorWithStatus("Network Error");
                        if (adapter.getItemCount()<=0){
                            adapter.clear();
                        }
                    }

                    @Override
                    public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                        // An empty or null array ends paging: load-more is disabled and the footer
                        // hidden. On a refresh this path also clears the old rows.
                        if (jsonArray!=null&&jsonArray.size()>0) {
                            // On a refresh the previous rows are replaced by the new result.
                            if (refresh){
                                //刷新的时候首先清除上一次存储的数据
                                adapter.clear();
                            }
                            // Each element is parsed separately into Model_ToDo and appended;
                            // pageIndex grows by the number of rows received, so a page of 7 moves
                            // the offset by 7.
                            for (int i = 0; i < jsonArray.size(); i++) {
                                pageIndex++;
                                Model_ToDo todo = new Gson().fromJson(jsonArray.get(i), Model_ToDo.class);
                                adapter.add(todo);
                            }
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            // Load-more stays enabled after a short page; it is disabled only when
                            // a later request returns an empty array.
                            adapter.notifyDataSetChanged();
                        }else {
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            recyclerView.disableLoadMore();
                            recyclerView.hideFooterView();
                            // A load-more that returns nothing keeps the existing rows, while a
                            // refresh that returns nothing leaves the list empty so the empty view
                            // shows.
                            if (refresh||adapter.getItemCount()<=0){
                                adapter.clear();
                            }
                        }
                    }
                })
        ;

    }
    // 标题和点击事件
    @Override
    protected void initTitle(){
        // Runs inside initView before the list is created, so it uses only the title bar views and
        // the login object.
        super.initTitle();
        //返回键
        ((ImageView)findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //标题
        TextView centerView = ((TextView)findViewById(R.id.title_label_centerview));
        centerView.setText(R.string.dnfk);
        // Students see the pending-feedback title; every other role sees the title for items they
        // published.
        if (TextUtils.equals("student",mLogin_object.getRole())){
            centerView.setText(R.string.dnfk);
        }else{
            centerView.setText(R.string.wofabude);
        }
        //右侧
        final ImageView rightView = ((ImageView)findViewById(R.id.title_label_rightview));
        // INVISIBLE rather than GONE keeps the right slot's space, so the centered title does not
        // shift.
        rightView.setVisibility(View.INVISIBLE);
    }
    /**
     * 弹出开通会员对话框
     */
    public void showVIPDialog(String classtype) {
        // The message puts the passed feature name in front of the members-only prompt, for
        // example the homework label for homework items.
        new AlertDialog.Builder(thisActivity)
                .setTitle("系统消息")
                .setMessage(classtype+"功能为会员专属,立即开通会员使用该功能？")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("开通会员",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button opens the VIP center screen.
                        Intent it = new Intent(thisActivity, Wode_VIP_Activity.class);
                        startActivity(it);
                    }

                })
                .setNegativeButton(R.string.qx, new DialogInterface.OnClickListener() {

                    // The cancel button does nothing beyond the default dismissal, and
                    // setCancelable(false) means back or an outside tap cannot close the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false)
                .show();
    }
}
