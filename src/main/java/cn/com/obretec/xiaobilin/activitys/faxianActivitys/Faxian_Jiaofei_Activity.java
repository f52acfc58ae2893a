/*
 * Lists the user's payment items in a pull-to-refresh, load-more list and opens a detail screen
 * for the chosen item. onCreate creates the list and adapter, then setListeners registers the
 * click and scroll callbacks and finally posts autoRefresh. A refresh waits 1 s and calls
 * loadPayments(true); load-more calls loadPayments(false) while the adapter holds fewer than
 * maxItems. pageStart is shared between requests and responses: loadPayments sends it as the
 * offset for load-more, and the response handler rebuilds it on refresh or advances it once per
 * returned element.
 */
package cn.com.obretec.xiaobilin.activitys.faxianActivitys;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.adapters.Faxian_Jiaofei_Adapter;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.interfaces.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.interfaces.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_JiaofeiList;
import cn.com.obretec.xiaobilin.models.Object_NoticeListByRole;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Response;

public class Faxian_Jiaofei_Activity extends BaseActivity {
    /**
     * Upper bound on rows: at 300 or more, load-more shows the no-more-data footer and sends no
     * request.
     */
    private final int maxItems = 300;


    private WrapperRecyclerView recyclerView;
    private Faxian_Jiaofei_Adapter adapter;
    /**
     * Number of items requested per call, and so the normal step of pageStart after a full page.
     */
    private static final int PAGE_SIZE = 10;
    private int pageStart=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faxian_jiaofei);
        initViews();
        setListeners();
        initEmpty();
    }

    private void initEmpty() {

    }

    private void initViews() {
        String role = mLogin_object.getRole();
        initTitle();
        recyclerView = (WrapperRecyclerView)this.findViewById(R.id.tz_recycler_view);
        View loadingEmptyView = this.getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(loadingEmptyView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Created with an empty list; setListeners registers its callbacks on this instance, so it
        // must exist first.
        adapter = new Faxian_Jiaofei_Adapter(new ArrayList<Object_JiaofeiList>(), this, role);
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initTitle() {
        super.initTitle();

        ImageView leftView = (ImageView) this.findViewById(R.id.title_label_leftview);



        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        TextView tv = (TextView) this.findViewById(R.id.title_label_centerview);
        tv.setText("缴费业务");

        final ImageView rightView = (ImageView) this.findViewById(R.id.title_label_rightview);
        rightView.setImageResource(R.mipmap.fabu);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // INVISIBLE keeps the right slot's space, so the title stays centered even though the icon
        // set above is never shown.
        rightView.setVisibility(View.INVISIBLE);

    }




    private void deleteNotice(int position) {
        adapter.remove(position);
        adapter.notifyDataSetChanged();


        Object_NoticeListByRole item = (Object_NoticeListByRole) adapter.getItem(position);
        int namespace = mLogin_object.getNamespace();
        int uid = mLogin_object.getUserId();
        OkGo.<String>get(String.format(Urls.DeleteNoticeById+ "namespace=%d&lastOperator=%d&id=%d",namespace,uid, item.getId()) )
                .tag(this)
                .cacheKey("DeleteNoticeById")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        handleDeleteResult(s,call,response);
                    }

                    public void handleDeleteResult(String result,Call call, Response response){
                        if(!TextUtils.isEmpty(result)){

                        }else{

                        }
                    }
                });


    }

    /**
     * pageStart here is likewise an item offset increased once per returned element; a refresh
     * requests from offset 0 and resets pageStart only after data arrives.
     */
    private void loadPayments(final boolean isFresh) {
        int namespace = mLogin_object.getNamespace();
        int uid = mLogin_object.getUserId();
        // A refresh asks for offset 0 without touching pageStart, so a refresh that fails or
        // returns nothing keeps the old offset. For example, after 30 items a failed refresh
        // leaves pageStart at 30 for the next load-more.
        int requestStart = isFresh ? 0 : pageStart;
        OkGo.<JsonArray>get(String.format(Urls.QueryPaymentByUser + "namespace=%d&userId=%d&pageStart=%d&pageSize=%d",namespace,uid,requestStart,PAGE_SIZE) )
                .tag(this)
                .cacheKey("QueryPaymentByUser")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new JsonCallback<JsonArray>(JsonArray.class) {

                    @Override
                    public void onSuccess(JsonArray jsonElements, Call call, Response response) {
                        handlePaymentList(jsonElements,call,response);
                    }

                    public void handlePaymentList(JsonArray resultArray,Call call, Response response){
                        if(resultArray!=null&&resultArray.size()!=0){
                            Iterator<JsonElement> iterator = resultArray.iterator();
                            // On a non-empty refresh, the rows are replaced and the offset is
                            // recounted from 0, so 10 returned elements give pageStart 10.
                            if(isFresh){
                                adapter.clear();
                                pageStart=0;
                                while (iterator.hasNext()) {
                                    pageStart++;
                                    JsonElement next = iterator.next();
                                    Object_JiaofeiList jiaofeiList = new Gson().fromJson(next,Object_JiaofeiList.class);
                                    adapter.add(jiaofeiList);
                                }
                                recyclerView.refreshComplete();
                                adapter.hideFooterView();
                                adapter.notifyDataSetChanged();
                                // After the rows are replaced, the list jumps back to the first
                                // item.
                                recyclerView.getRecyclerView().scrollToPosition(0);
                            }else{
                                // On load-more, elements are appended and the offset advances per
                                // element: 20 existing plus 7 returned gives 27.
                                while (iterator.hasNext()) {
                                    pageStart++;
                                    JsonElement next = iterator.next();
                                    Object_JiaofeiList jiaofeiList = new Gson().fromJson(next,Object_JiaofeiList.class);
                                    adapter.add(jiaofeiList);
                                }
                                recyclerView.loadMoreComplete();
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            // An empty page only stops both indicators, shows a toast and hides
                            // the footer. Load-more stays enabled, so reaching the bottom again
                            // requests the same offset.
                            recyclerView.loadMoreComplete();
                            recyclerView.refreshComplete();
                            Toast.makeText(Faxian_Jiaofei_Activity.this,"暂无数据,请返回重试.",Toast.LENGTH_SHORT).show();
                            adapter.hideFooterView();
                        }
                    }


                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // pageStart is unchanged on failure, so a retry of load-more asks for the
                        // same offset.
                        super.onError(call, response, e);
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        final SVProgressHUD progressHUD = new SVProgressHUD(Faxian_Jiaofei_Activity.this);
                        progressHUD.showErrorWithStatus("网络不通畅,获取不到数据");
                        adapter.hideFooterView();
                    }

                });

    }

    private void setListeners() {
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on the whole row only logs its position; opening the detail screen is
                // handled by the listener below.
                System.out.println("ItemClick "+position);
            }
        });
        adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The position indexes the adapter's data list directly, and the element is cast
                // to Object_JiaofeiList.
                Object_JiaofeiList item = (Object_JiaofeiList) adapter.getList().get(postion);
                Intent intent = new Intent(Faxian_Jiaofei_Activity.this, Faxian_jiaofei_detail_Activity.class);
                // The detail screen receives the item id, user id and namespace under the keys
                // "cid", "uid" and "namespace", so it must read the same keys.
                intent.putExtra("cid",item.getId());
                intent.putExtra("uid",mLogin_object.getUserId());
                intent.putExtra("namespace",mLogin_object.getNamespace());
                startActivity(intent);

            }
        });

        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener(){
            @Override
            public void onRefresh() {
                // Loading starts 1 s after the refresh begins; the indicator stops in the response
                // callback.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        loadPayments(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(int fromPosition, int itemCount) {

                // The footer state is chosen from the current count against maxItems: under the
                // cap it shows loading, otherwise no-more-data.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < maxItems) {
                            adapter.showLoadMoreView();
                        } else {
                            adapter.showNoMoreDataView();
                        }
                    }
                });


                // The cap is checked again 200 ms later, so no page is requested once maxItems is
                // reached.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (adapter.getItemCount() < maxItems) {
                            loadPayments(false);
                        }
                    }
                }, 200);
            }
        });
        // This is posted after the refresh listener is set above, so the refresh it starts reaches
        // onRefresh and the first loadPayments(true).
        recyclerView.post( new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        });


    }

}
