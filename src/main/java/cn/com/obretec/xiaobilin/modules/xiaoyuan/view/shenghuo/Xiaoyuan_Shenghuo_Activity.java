/*
 * Shows a paged list of posts in a pull-to-refresh recycler view, where an admin can open a
 * compose screen and delete entries. onCreate builds the views, wires the listeners and then
 * starts one automatic refresh. Each refresh or load-more ends in loadList, which fetches 10 items
 * starting at the pageIndex offset and appends them to the adapter. Deleting removes the row
 * locally and then sends a delete request. A sticky event from the compose screen triggers another
 * refresh, and leaving the screen posts an unread-refresh event.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.shenghuo;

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
import cn.com.obretec.xiaobilin.adapters.Xiaoyuan_Shenghuo_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_XiaoyuanRefreshUnRead;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostShenghuo;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_ShenghuoListByRole;
import cn.com.obretec.xiaobilin.views.mShowHideOnScroll;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.blankj.utilcode.util.LogUtils;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The recycler view and adapter are set in initView and used by every later callback, so initView
 * must run before initEvent and initData.
 */
public class Xiaoyuan_Shenghuo_Activity extends BaseActivity {

    private WrapperRecyclerView recyclerView;
    private Xiaoyuan_Shenghuo_Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_shenghuo);
        // The order matters: initEvent attaches listeners to the adapter and recycler view that
        // initView creates, and initData's auto refresh relies on the listener that initEvent
        // installs.
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, whether the user pressed back or the title arrow, so other
        // screens can re-check their unread state.
        EventBus.getDefault().post(new Event_XiaoyuanRefreshUnRead(true));
    }

    private void initView() {
        initTitle();
        recyclerView = (WrapperRecyclerView) findViewById(R.id.sh_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Inflated without a parent, so the wrapper view decides how to lay it out when the
        // adapter has no items.
        View emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);
        // The adapter starts empty and is given the current user's id and role.
        adapter = new Xiaoyuan_Shenghuo_Adapter(
                new ArrayList<>(),
                this,
                mLogin_object.getUserId(),
                mLogin_object.getRole());
        // Supplies the layout that the adapter shows at the bottom while more items load.
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
        recyclerView.setAdapter(adapter);
        // The scroll-to-top button starts hidden and is shown or hidden by the touch listener set
        // at the end of this method.
        final View fab = findViewById(R.id.fab);
        fab.setVisibility(View.INVISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first item without animation, then hides the button
                // because the list is back at the top.
                recyclerView.getRecyclerView().scrollToPosition(0);
                fab.setVisibility(View.INVISIBLE);
            }
        });
        recyclerView.getRecyclerView().setOnTouchListener(new mShowHideOnScroll(fab, R.anim.floating_action_button_show, R.anim.floating_action_button_hide));
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Xiaoyuan_Shenghuo_Activity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.title_label_centerview)).setText("校园生活");
        // The right title button opens the compose screen.
        final ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setImageResource(R.mipmap.fabu);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Xiaoyuan_Shenghuo_Activity.this, Xiaoyuan_Shenghuo_SendShenghuo_Activity.class);
                Xiaoyuan_Shenghuo_Activity.this.startActivity(intent);
            }
        });

        // TextUtils.equals treats a null role as different from "admin", so any user without the
        // exact "admin" role gets a hidden button. INVISIBLE keeps its space in the title bar.
        if (!TextUtils.equals(mLogin_object.getRole(), "admin")) {
            rightView.setVisibility(View.INVISIBLE);
        }
    }

    private void initEvent() {
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                LogUtils.i("ItemClick " + position);
            }
        });
        // Fires from a view inside a row, not from the row itself. It asks for confirmation before
        // deleting, and the position is captured when the user taps.
        adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Xiaoyuan_Shenghuo_Activity.this);
                builder.setTitle(R.string.tips)
                        .setMessage(R.string.nqdyscm)
                        .setPositiveButton(R.string.qd, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteItem(position);
                            }
                        })
                        .setNegativeButton(R.string.qx, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });

        // Pull-to-refresh and scroll-to-bottom both end in loadList. Only a refresh passes true,
        // which resets the offset and replaces the list.
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onLoadMore(int page, int pageSize) {
                // Updates the footer on the next frame: a loading footer while fewer than
                // MAX_ITEM_COUNT items are shown, otherwise the no-more-data footer.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < MAX_ITEM_COUNT) {
                            adapter.showLoadMoreView();
                        } else {
                            adapter.showNoMoreDataView();
                        }
                    }
                });

                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again after the delay, so no request is sent once the list has
                        // reached MAX_ITEM_COUNT.
                        if (adapter.getItemCount() >= MAX_ITEM_COUNT) {
                            return;
                        }

                        loadList(false);
                    }
                }, DELAY_MILLS);
            }

            @Override
            public void onRefresh() {
                // The one-second delay keeps the refresh indicator visible before the request
                // starts.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadList(true);
                    }
                }, 1000);
            }
        });
    }

    /**
     * The item is read before it is removed, because its id is needed for the request after the
     * row is gone.
     */
    private void deleteItem(final int position) {
        final Object_ShenghuoListByRole data = (Object_ShenghuoListByRole) adapter.getItem(position);
        // The row disappears at once, without waiting for the server to answer.
        adapter.remove(position);
        adapter.notifyDataSetChanged();

        // Sends the organisation id, the current user as last operator and the item id as query
        // parameters.
        String url = String.format("https://www.campus-life.example/schoolM/SchoolDailyDiet_delLifeById.do?namespace=%s&lastOperator=%s&id=%s", UserInfoByTokenService.getCurrentOrgId(mLogin_object), mLogin_object.getUserId(), data.getId());
        OkGo.<String>get(url).tag(this)
                .cacheKey("DelLifeById")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        TextUtils.isEmpty(s);
                    }
                });
    }

    // Item offset sent as pageStart; advanced by one for each loaded item
    private int pageIndex = 0;
    /**
     * Delay before a load-more request starts, after the footer has been updated.
     */
    private final static int DELAY_MILLS = 200;
    /**
     * Once the adapter holds this many items, load-more shows the no-more-data footer and sends no
     * request.
     */
    private final static int MAX_ITEM_COUNT = 300;

    /**
     * isClean true starts again from offset 0. False continues from the current pageIndex.
     */
    private void loadList(final boolean isClean) {
        if (isClean) {
            pageIndex = 0;
        }

        if (!TextUtils.equals(mLogin_object.getRole(), "classAdviser")) {
            mLogin_object.getRole();
        }
        // For a parent account, stuId is the selected student's id when one exists. Otherwise it
        // stays empty and is still sent.
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String currentUserId = mLogin_object.getUserId();
        String stuId = "";
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)){
            if (UserInfoByTokenService.getCurrentStudent(mLogin_object) != null){
                stuId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
            }
        }

        // pageStart is an item offset, not a page number. For example, after two loads of 10 items
        // pageIndex is 20, so the next request asks for items 20 to 29.
        OkGo.<JsonArray>get("https://www.campus-life.example/schoolM/SchoolDailyDiet_queryLifeList.do?")
                .tag(this)
                .params("namespace", namespace)
                .params("operatorUserId", currentUserId)
                .params("pageStart", pageIndex)
                .params("pageSize", 10)
                .params("stuId", stuId)
                .cacheKey("QueryLifeList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
                    @Override
                    public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                        // A null or empty reply stops both spinners and turns off further
                        // load-more. Even after a refresh, the items already on screen are kept.
                        if (jsonArray == null || jsonArray.size() == 0) {
                            recyclerView.loadMoreComplete();
                            recyclerView.refreshComplete();
                            recyclerView.disableLoadMore();
                            recyclerView.hideFooterView();
                            if (adapter.getItemCount() <= 0) {
                                adapter.clear();
                            }
                            return;
                        }
                        // The list is cleared only here, once a refresh has returned data, so a
                        // failed or empty refresh leaves the old rows visible.
                        if (isClean) {
                            adapter.clear();
                        }
                        Iterator<JsonElement> iterator = jsonArray.iterator();
                        while (iterator.hasNext()) {
                            // Advanced once per received element, so the next offset matches the
                            // number of items loaded since the last reset even if the server
                            // returns fewer than 10.
                            pageIndex++;
                            JsonElement next = iterator.next();
                            Gson gson = new Gson();
                            // Each JSON element is converted with Gson into one list model and
                            // appended in server order.
                            Object_ShenghuoListByRole shenghuo = gson.fromJson(next, Object_ShenghuoListByRole.class);
                            adapter.add(shenghuo);
                        }

                        // Both indicators are completed, since this callback serves refresh and
                        // load-more alike.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                        adapter.notifyDataSetChanged();
                    }

                    // On failure the indicators stop and an error HUD is shown. pageIndex is
                    // unchanged, so the next load-more asks for the same offset again.
                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        recyclerView.hideFooterView();
                        new SVProgressHUD(thisActivity).showErrorWithStatus("Network Error");
                        if (adapter.getItemCount() <= 0) {
                            adapter.clear();
                        }
                    }
                });
    }

    /**
     * Waits 200 ms before calling autoRefresh, which leads through the onRefresh listener to
     * loadList(true).
     */
    private void initData() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        }, 200);

    }

    /**
     * Being sticky, it also receives the last event of this type posted before subscribing. Each
     * delivery schedules the same 200 ms auto refresh that the first load uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventPostShenghuo(Event_Xiaoyuan_PostShenghuo event) {
        if (event != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.autoRefresh();
                }
            }, 200);
        }
    }
}
