/*
 * Shows a paged list of campus-life posts loaded from the server, with pull-to-refresh, load-more
 * and delete-with-confirmation. onCreate builds the views, then wires the listeners, then
 * schedules an automatic refresh. A refresh, whether automatic, pulled by the user or triggered by
 * a post event, goes through the refresh listener to loadData(true); scrolling to the end goes
 * through onLoadMore to loadData(false). Both paths share the pageStart offset, which loadData
 * advances as rows arrive. Deleting removes the row locally and then sends a delete request, and
 * closing the screen posts an unread-refresh event.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.adapters.Xiaoyuan_Shenghuo_Adapter;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.events.Event_XiaoyuanRefreshUnRead;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostShenghuo;
import cn.com.obretec.xiaobilin.interfaces.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.interfaces.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_ShenghuoListByRole;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.views.mShowHideOnScroll;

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
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Xiaoyuan_Shenghuo_Activity extends BaseActivity{
    private WrapperRecyclerView recyclerView;
    private Xiaoyuan_Shenghuo_Adapter adapter;
    /**
     * Offset sent as the pageStart query parameter. It is reset to 0 on refresh and raised by one
     * for each element received, so it counts loaded items rather than pages; after two full pages
     * of 10 it is 20.
     */
    private int pageStart = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_shenghuo);
        initViews();
        initListeners();
        // Must run after initViews, because recyclerView is only assigned there; the refresh
        // itself fires 200 ms later on the view's thread.
        scheduleAutoRefresh();
    }

    /**
     * Being sticky, this also receives a post event that was published before this activity
     * subscribed, and answers it with the same delayed autoRefresh used at startup.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventPostShenghuo(Event_Xiaoyuan_PostShenghuo event) {
        if (event != null) {
            // 200毫秒后自动刷新
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 调用自动刷新方法
                    recyclerView.autoRefresh();
                }
            }, 200);
        }
    }

    private void scheduleAutoRefresh() {
        // 200毫秒后自动刷新
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 调用自动刷新方法
                recyclerView.autoRefresh();
            }
        }, 200);
    }
    private void initViews(){
        initTitle();
        recyclerView = (WrapperRecyclerView) findViewById(R.id.sh_recycler_view);
        // use a linear layout manager
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        // add empty view
        View emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);

        // The adapter starts with an empty list and receives the logged-in role from the inherited
        // login object, so role-dependent item views are decided there.
        adapter = new Xiaoyuan_Shenghuo_Adapter(new ArrayList<Object_ShenghuoListByRole>(),this,mLogin_object.getRole());
         // set loading more footer view
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
        recyclerView.setAdapter(adapter);

        // The back-to-top button starts hidden; mShowHideOnScroll shows or hides it with the given
        // animations as the list is touched, and a click jumps to row 0 and hides it again.
        final View fab = findViewById(R.id.fab);
        fab.setVisibility(View.INVISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                recyclerView.getRecyclerView().scrollToPosition(0);
                fab.setVisibility(View.INVISIBLE);
            }
        });
        recyclerView.getRecyclerView().setOnTouchListener(new mShowHideOnScroll(fab, R.anim.floating_action_button_show,
                R.anim.floating_action_button_hide));
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView title_left= (ImageView) findViewById(R.id.title_label_leftview);
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_cente= (TextView) findViewById(R.id.title_label_centerview);
        title_cente.setText("校园生活");
        ImageView title_right= (ImageView) findViewById(R.id.title_label_rightview);
        title_right.setImageResource(R.mipmap.fabu);
        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Xiaoyuan_Shenghuo_Activity.this,Xiaoyuan_Shenghuo_SendShenghuo_Activity.class);
                startActivity(intent);
            }
        });
        // The compose button stays visible only when the role equals "admin"; a null role also
        // compares unequal and hides it, and INVISIBLE keeps its space in the title bar.
        if(!TextUtils.equals(mLogin_object.getRole(),"admin")){
            title_right.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * 根据postion删除holder对应的item
     *
     * @param position
     */
    private void deleteItem(final int position) {
        // The item is read before remove(), because after removal the same position refers to the
        // next row; the row disappears locally before the server is asked to delete it.
        Object_ShenghuoListByRole obj = (Object_ShenghuoListByRole) adapter.getItem(position);
        adapter.remove(position);
        adapter.notifyDataSetChanged();
                int namespace =mLogin_object.getNamespace();
                int lastOperator = mLogin_object.getUserId();
                int id = obj.getId();
                // The query string is appended to Urls.DelLifeById, carrying the namespace, the
                // current user as lastOperator and the item id.
                GetRequest request = OkGo.get(String.format(Urls.DelLifeById+"namespace=%d&lastOperator=%d&id=%d",namespace,lastOperator,id));
                request.tag(this);
                request.cacheKey("DelLifeById");
                request.cacheMode(CacheMode.DEFAULT);
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if(!TextUtils.isEmpty(s)){
                        }
                    }
                });

    }

    private void loadData(final boolean refresh) {
        // A refresh re-enables load-more, which an earlier end-of-list may have disabled, and
        // restarts from offset 0.
        if (refresh) {
            recyclerView.enableLoadMore();
            pageStart = 0;
        }
               int namespace =mLogin_object.getNamespace();
               int operatorUserId = mLogin_object.getUserId();
                // Example: a first refresh asks for pageStart=0 and pageSize=10; ten returned rows
                // move pageStart to 10 for the next load-more.
                int pageSize = 10;
                GetRequest request = OkGo.get(String.format(Urls.QueryLifeList+"namespace=%d&operatorUserId=%d&pageStart=%d&pageSize=%d",namespace,operatorUserId,pageStart,pageSize));
                request.tag(this);
                request.cacheKey("QueryLifeList");
                request.cacheMode(CacheMode.DEFAULT);
                request.execute(new JsonCallback<JsonArray>(JsonArray.class) {
                    @Override
                    public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                        onListResponse(jsonArray, call, response);
                    }

                    protected void onListResponse(JsonArray jsonArray, Call call, Response response){
                        // Old rows are cleared only once a refresh actually returns data, so a
                        // refresh that fails or comes back empty leaves the current list in place.
                        if(jsonArray!=null&&jsonArray.size()!=0){
                            if (refresh) {
                                adapter.clear();
                            }
                            for (JsonElement element:jsonArray) {
                                // The offset grows per parsed element, so a short last page of 4
                                // rows moves it by 4, not by a full page.
                                pageStart++;
                                Object_ShenghuoListByRole gson = new Gson().fromJson(element, Object_ShenghuoListByRole.class);
                                adapter.add(gson);
                            }
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            adapter.notifyDataSetChanged();
                        }else {
                            // An empty page means the list is exhausted: both indicators stop,
                            // load-more is disabled and the footer hidden until the next refresh
                            // re-enables them.
                            recyclerView.loadMoreComplete();
                            recyclerView.refreshComplete();
                            //list分页完毕 no more data.
                            recyclerView.disableLoadMore();
                            recyclerView.hideFooterView();
                            if (adapter.getItemCount() > 0) {
                                // 这里可以执行一些操作, showNoMoreDataView方法会改变footerViewl状态
                            }else {
                                adapter.clear();
                            }

                        }

                    }



                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        recyclerView.hideFooterView();
                        new SVProgressHUD(thisActivity).showErrorWithStatus("网络不通畅,获取不到数据");
                        if (adapter.getItemCount() > 0) {

                        }else {
                            adapter.clear();
                        }
                    }
                });
        }


    private void initListeners(){
        // Row clicks are only logged; no detail screen is opened yet.
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                System.out.println("ItemClick " + postion);
                //TODO 点击列表，进入详情。
            }
        });

        // The secondary view click asks for confirmation first, and the position captured here is
        // the one deleteItem removes when the user confirms.
        adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // 弹出确认对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(Xiaoyuan_Shenghuo_Activity.this);
                builder.setTitle("系统提示")
                        .setMessage("您确定要删除吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteItem(position);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        // set on refresh listener
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // The refresh request waits 1000 ms after the pull before loadData(true) clears
                // and reloads from offset 0.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(int pagination, int pageSize) {
                // add footer view, show the loading state
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The check is repeated in the delayed task so the footer state and the
                        // decision to load use the same 300-row limit.
                        if (adapter.getItemCount() < 300) {
                            adapter.showLoadMoreView();
                        } else {
                            adapter.showNoMoreDataView();
                        }
                    }
                });

                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < 300) {
                            loadData(false);
                        }
                    }
                }, 200);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the screen tells any subscriber to refresh its unread state, passing true.
        EventBus.getDefault().post(new Event_XiaoyuanRefreshUnRead(true));
    }
}
