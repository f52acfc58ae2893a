/*
 * Shows the entries of one task's goodList in a list, with a total taken from getGoodCount.
 * onCreate reads the task id, builds the views around an empty adapter, then starts one
 * asynchronous GET for the task detail. On success the response's goodList is appended to the
 * adapter and the total label is filled; a null response shows the adapter's no-more-data footer
 * instead. Tapping a row opens UserInfo_Activity for the user who created that entry.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.activitys.UserInfo_Activity;
import cn.com.obretec.xiaobilin.adapters.Xiaoyuan_Zuoye_detail_zanlist_Adapter;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.interfaces.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.models.Objcet_ZuoyeDetail;
import cn.com.obretec.xiaobilin.utils.Urls;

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

    private WrapperRecyclerView recyclerView;
    /**
     * Task id from the "mPid" extra, used as the id query parameter; if the extra is missing it is
     * null, and String.format writes it into the URL as the text null.
     */
    private String pid;

    private Xiaoyuan_Zuoye_detail_zanlist_Adapter adapter;
    /**
     * Holds the last non-null response, set only inside the request callback.
     */
    private Objcet_ZuoyeDetail detail;
    private TextView totalTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_zuoye_zan_list);
        pid=getIntent().getStringExtra("mPid");

        // initViews must come first: it creates the adapter that both the request callback and
        // initProgressDialog use.
        initViews();
        loadData();
        // Despite its name, this attaches the row click listener, so it needs the adapter from
        // initViews; it is set on the main thread before the asynchronous response can arrive.
        initProgressDialog();
    }

    private void initProgressDialog() {
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Objcet_ZuoyeDetail.GoodList_Object list_object= (Objcet_ZuoyeDetail.GoodList_Object) adapter.getItem(position);
                openUserInfo(list_object);
            }
        });
    }

    private void openUserInfo(Objcet_ZuoyeDetail.GoodList_Object object) {
        int namespace=object.getNamespace();
        // createOperator must hold a decimal integer string; Integer.valueOf throws
        // NumberFormatException otherwise.
        int userid=Integer.valueOf(object.getCreateOperator());

        Intent intent=new Intent(thisActivity, UserInfo_Activity.class);
        intent.putExtra("namespace",namespace);
        intent.putExtra("uid",userid);
        startActivity(intent);
    }

    private void loadData() {
        requestZanList();
    }

    private void initViews() {
        initTitle();
        totalTv=(TextView)findViewById(R.id.zanlist_total_tv);
        recyclerView=(WrapperRecyclerView)findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager=new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts empty and is filled only by handleDetail; it also gets the logged-in
        // user's id as a string and that user's role.
        adapter=new Xiaoyuan_Zuoye_detail_zanlist_Adapter(new ArrayList<Objcet_ZuoyeDetail.GoodList_Object>(),mContext,mLogin_object.getUserId()+"",mLogin_object.getRole());
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(thisActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });

        // header
        final MaterialHeader header = new MaterialHeader(thisActivity);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the width and sizes to
        // its content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        // The header must know its frame and be registered as a UI handler, or it would not follow
        // the pull gesture.
        header.setPtrFrameLayout(recyclerView.getPtrFrameLayout());
        recyclerView.getPtrFrameLayout().setHeaderView(header);
        recyclerView.getPtrFrameLayout().addPtrUIHandler(header);
    }

    @Override
    protected void initTitle() {
        super.initTitle();

        findViewById(R.id.title_label_leftview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView textCenter=(TextView)findViewById(R.id.title_label_centerview);
        textCenter.setText("点赞列表");
        TextView textRight=(TextView)findViewById(R.id.title_label_rightview);
        // INVISIBLE rather than GONE keeps the slot's width, so the centred title stays centred.
        textRight.setVisibility(View.INVISIBLE);

    }

    private void  requestZanList(){
        int namespace = mLogin_object.getNamespace();
        int userId = mLogin_object.getUserId();

        // The query string is appended straight to the base URL, so that base must already end
        // where a parameter can start. The cache key is fixed and does not include pid.
        OkGo.<Objcet_ZuoyeDetail>get(String.format(Urls.SchoolTask_queryTaskDetail+"namespace=%d&userId=%d&id=%s", namespace, userId, pid))
                .tag(thisActivity)
                .cacheKey("SchoolTask_queryTaskDetail")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<Objcet_ZuoyeDetail>(thisActivity, Objcet_ZuoyeDetail.class) {
                    @Override
                    public void onSuccess(Objcet_ZuoyeDetail object, Call call, Response response) {
                        handleDetail(object, call, response);
                    }

                    public void handleDetail(Objcet_ZuoyeDetail object, Call call, Response response) {
                        if (object != null) {
                            detail = object;
                            totalTv.setText("赞 "+detail.getGoodCount());

                            // addAll appends to what the adapter already holds; since the list is
                            // loaded once per screen, that is the whole list.
                            adapter.addAll(detail.getGoodList());
                        } else {
                            // A null body is treated as an empty list: no total is set and the
                            // footer shows the no-more-data state.
                            adapter.showNoMoreDataView();
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

}
