/*
 * Shows who liked a homework task. onCreate reads the task id from the "mPid" intent extra and
 * builds the title bar, the total label and a pull-to-refresh list. It then fetches the task
 * detail from the school server and wires taps on list items. loadDetail fills the count label and
 * the adapter from the fetched detail, and tapping a row opens that liker's profile. The order in
 * onCreate matters because initData and initEvent both use the adapter that initView creates.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.zuoye;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Xiaoyuan_Zuoye_detail_zanlist_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.base.UserInfo_Activity;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.models.Objcet_ZuoyeDetail;

import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class Xiaoyuan_Zuoye_Zan_List_Activity extends BaseActivity {
    private String taskId;
    /**
     * Holds the last detail received; it is assigned only when a successful response carries a
     * non-null object.
     */
    private Objcet_ZuoyeDetail detail;
    private TextView totalTextView;

    private WrapperRecyclerView recyclerView;
    private Xiaoyuan_Zuoye_detail_zanlist_Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_zuoye_zan_list);
        // Must be read before initData, because loadDetail formats it into the request URL.
        taskId = getIntent().getStringExtra("mPid");
        // Runs first so that adapter and totalTextView exist before the request callback and the
        // click wiring touch them.
        initView();
        initData();
        initEvent();
    }

    /**
     * Builds a GET query from the current org id as namespace, the user id and taskId. On success
     * it writes "赞 " plus goodCount to the label and adds the goodList rows; a null body shows the
     * adapter's no-more-data view instead.
     */
    private void loadDetail(){
        String url = String.format("https://school.example/schoolM/SchoolTask_queryTaskDetail.do?namespace=%s" +
                "&userId=%s&id=%s", UserInfoByTokenService.getCurrentOrgId(mLogin_object),mLogin_object.getUserId(),taskId);
        // The tag ties the request to this activity, and the cache key is the same string whatever
        // taskId is requested.
        OkGo.get(url)            // 请求方式和请求url
                .tag(thisActivity)
                .cacheKey("SchoolTask_queryTaskDetail")		// 设置当前请求的缓存key
                .cacheMode(CacheMode.DEFAULT)	// 缓存模式
                .execute(new AbstractDialogCallback<Objcet_ZuoyeDetail>(thisActivity, Objcet_ZuoyeDetail.class) {
                    @Override
                    public void onSuccess(final Objcet_ZuoyeDetail object, Call call, Response response) {
                        if (object != null){
                            detail = object;
                            totalTextView.setText("赞 " + detail.getGoodCount());
                            adapter.addAll(detail.getGoodList());
                        }else{
                            adapter.showNoMoreDataView();
                        }

                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // Only delegates to the dialog callback's default handling, so the label
                        // and list stay as they were.
                        super.onError(call, response, e);
                    }
                });
    }

    private void initData(){
        loadDetail();
    }

    /**
     * Passes the liker's namespace and createOperator as the "namespace" and "uid" extras of the
     * profile screen.
     */
    private void openUserInfo(Objcet_ZuoyeDetail.GoodList_Object goodItem){
        Intent intent_userinfo = new Intent(thisActivity, UserInfo_Activity.class);
        String namespace = goodItem.getNamespace();
        String uid = goodItem.getCreateOperator();
        intent_userinfo.putExtra("namespace",namespace);
        intent_userinfo.putExtra("uid",uid);
        startActivity(intent_userinfo);
    }

    private void initEvent(){
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener(){
            @Override
            public void onItemClick(View v, int position) {
                // The cast relies on every adapter item being a GoodList_Object, as loadDetail
                // fills it only from getGoodList.
                openUserInfo((Objcet_ZuoyeDetail.GoodList_Object) adapter.getItem(position));
            }
        });
    }

    private void initView(){
        initTitle();

        totalTextView = (TextView) findViewById(R.id.zanlist_total_tv);

        recyclerView = (WrapperRecyclerView) findViewById(R.id.recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(thisActivity);

        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts empty and gets the user id as a string and the role; rows arrive
        // later from loadDetail.
        adapter = new Xiaoyuan_Zuoye_detail_zanlist_Adapter(new ArrayList(),mContext,"" + mLogin_object.getUserId(),mLogin_object.getRole());
        recyclerView.setAdapter(adapter);

        //使用BaseLoadMoreFooterView
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(thisActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });

        // header
        final MaterialHeader header = new MaterialHeader(thisActivity);
        // The Material header spins through the google_colors array, spans the full width and has
        // 15dp top and 10dp bottom padding.
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        // The header needs its frame both as owner here and as a registered UI handler below to
        // animate while the list is pulled.
        header.setPtrFrameLayout(recyclerView.getPtrFrameLayout());

        recyclerView.getPtrFrameLayout().setHeaderView(header);
        recyclerView.getPtrFrameLayout().addPtrUIHandler(header);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only closes this screen.
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_label_centerview)).setText("点赞列表");
        ((TextView) findViewById(R.id.title_label_rightview)).setVisibility(View.INVISIBLE);
    }
}
