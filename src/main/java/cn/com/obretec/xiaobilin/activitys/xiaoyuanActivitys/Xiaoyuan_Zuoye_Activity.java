/*
 * Shows a paged list of homework posts for the logged-in user's namespace in a pull-to-refresh
 * list. onCreate builds the title bar, the list with its adapter and the scroll-to-top button,
 * wires the click and refresh listeners, and then posts an automatic refresh. A refresh runs
 * loadData(true), which clears the list and fetches from offset 0. Load-more runs loadData(false),
 * which appends items starting at pageIndex. Sticky EventBus subscribers update single rows when a
 * post is deleted, commented on or liked on another screen, and they reload the whole list after a
 * new post. Leaving the screen posts an unread-refresh event.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.activitys.UserInfo_Activity;
import cn.com.obretec.xiaobilin.adapters.Xiaoyuan_Zuoye_Adapter;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.events.Event_XiaoyuanRefreshUnRead;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_DelZuoye;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostZuoye;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_ZuoYePinLunChange;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_ZuoYeZanChange;
import cn.com.obretec.xiaobilin.interfaces.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.interfaces.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_HomeworkList;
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
import com.shamanland.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Xiaoyuan_Zuoye_Activity extends BaseActivity {
    /**
     * Sent as pageSize on every list request.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Cap on the adapter's item count. Once the list reaches it, load-more shows the no-more-data
     * footer and stops sending requests.
     */
    private final int maxItemCount = 300;
    /**
     * Offset sent as pageStart. handleTaskList adds one for each parsed item, not once per page,
     * so after two full pages of 10 it holds 20. A refresh resets it to 0.
     */
    private int pageIndex = 0;
    private Xiaoyuan_Zuoye_Adapter adapter;
    private WrapperRecyclerView recyclerView;
    private FloatingActionButton fab;

    /**
     * The event's position must index the adapter's current list, because the row is removed by
     * position and then the whole list is redrawn.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDelZuoyeEvent(Event_Xiaoyuan_DelZuoye event) {
        int postion = event.getPostion();
        adapter.remove(postion);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_zuoye);
        initProgressDialog();
        initListeners();
        startAutoRefresh();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSendZuoYeEvent(Event_Xiaoyuan_PostZuoye event) {
        // The refresh is posted to the view's queue rather than run inside event delivery. It ends
        // in loadData(true), which refetches from offset 0 so the new post appears.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        });
    }

    /**
     * Stores the event's size as the remark count and clamps negatives to 0, so -1 becomes 0. Only
     * that row is then redrawn, with the item as payload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPinLunChangeEvent(Event_Xiaoyuan_ZuoYePinLunChange event) {
        int positon = event.getPositon();
        int size = event.getSize();
        Object_HomeworkList item = adapter.getItem(positon);
        item.setRemarkCount(size > 0 ? size : 0);
        adapter.notifyItemChanged(positon, item);
    }

    /**
     * Marks the row as liked and adds one to its count whatever its previous state was, so a count
     * of 4 becomes 5.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onZanChangeEvent(Event_Xiaoyuan_ZuoYeZanChange event) {
        int positon = event.getPositon();
        Object_HomeworkList item = adapter.getItem(positon);
        item.setIsBeGood(true);// 已赞


        item.setGoodCount(item.getGoodCount() + 1);
        adapter.notifyItemChanged(positon, item);
    }

    /**
     * Builds the title bar, the list with its empty view, the adapter with its load-more footer,
     * and the floating button. It must run before initListeners, which uses adapter, recyclerView
     * and fab.
     */
    private void initProgressDialog() {
        initTitle();

        recyclerView = (WrapperRecyclerView) findViewById(R.id.tz_recycler_view);
        final LinearLayoutManager manager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(manager);
        View emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);


        // The adapter starts with an empty list. Rows are only added by loadData responses.
        adapter = new Xiaoyuan_Zuoye_Adapter(new ArrayList<Object_HomeworkList>(), mContext, mLogin_object.getRole());
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(thisActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });


        // The button stays hidden until the scroll touch listener shows it. A click jumps to the
        // first row and hides the button again.
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.INVISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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
                finish();
            }
        });
        // Tapping the title does the same as the floating button. fab is assigned after initTitle
        // returns, but the listener only reads it when tapped.
        TextView centerView = ((TextView) findViewById(R.id.title_label_centerview));
        centerView.setText("课后作业");
        centerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fab.callOnClick();
            }
        });

        ImageView rightView = ((ImageView) findViewById(R.id.title_label_rightview));
        rightView.setImageResource(R.mipmap.fabu);

        // Publish button, which opens the screen for sending a new homework post.
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Xiaoyuan_Zuoye_Activity.this, Xiaoyuan_Zuoye_SendZuoye_Activity.class);
                startActivity(intent);
            }
        });

        // Students and admins see the publish slot as invisible. Every other role, including a
        // null role, keeps it visible.
        String role = mLogin_object.getRole();
        if (TextUtils.equals(role, "student") || TextUtils.equals(role, "admin")) {
            rightView.setVisibility(View.INVISIBLE);
        }


    }


    private void initListeners() {

        // A row tap opens the details screen with the post id as a string and the row position,
        // then marks the row read locally without any request.
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (adapter.getList().size() > 0) {
                    Object_HomeworkList list = adapter.getList().get(position);

                    Intent intent = new Intent(thisActivity, Xiaoyuan_Zuoye_Details_Activity.class);
                    intent.putExtra("mPid", "" + list.getId());
                    intent.putExtra("mPosition", position);
                    startActivity(intent);

                    list.setIsRead("y");
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Handles taps on child views inside a row, choosing the action by view id. Each branch
        // checks for an empty list before indexing.
        adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (view.getId() == R.id.work_zan_ll) {
                    if (adapter.getList().size() > 0) {
                        Object_HomeworkList list = adapter.getList().get(position);
                        int goodCount = list.getGoodCount();
                        // A like is sent only when the row is not yet liked. The count goes up,
                        // the request is sent, the flag flips to true, and the row is redrawn. The
                        // server response is not checked, so the local count is never corrected.
                        if (!list.isIsBeGood()) {
                            goodCount++;
                            list.setGoodCount(goodCount);
                            addFavort(list);
                            list.setIsBeGood(list.isIsBeGood() ? false : true);

                            adapter.notifyItemChanged(position, list);
                        }
                    }
                } else if (view.getId() == R.id.work_pinglun_ll) {
                    if (adapter.getList().size() > 0) {
                        Object_HomeworkList list = adapter.getList().get(position);

                        Intent intent = new Intent(thisActivity, Xiaoyuan_Zuoye_Details_Activity.class);
                        intent.putExtra("mPid", "" + list.getId());
                        intent.putExtra("mPosition", position);
                        // The pinlun flag of 1 and request code 101 set this apart from a plain
                        // row tap. The row is also marked read.
                        intent.putExtra("pinlun", 1);
                        startActivityForResult(intent, 101);
                        list.setIsRead("y");
                        adapter.notifyDataSetChanged();
                    }
                } else if (view.getId() == R.id.work_tongji_ll) {
                    if (adapter.getList().size() > 0) {
                        Intent intent = new Intent(thisActivity, Xiaoyuan_Zuoye_Tongji_Activity.class);
                        Object_HomeworkList list = adapter.getList().get(position);
                        intent.putExtra("mPid", "" + list.getId());
                        // The stats screen gets the post id and its NeedSign value, which chooses
                        // read or confirmation wording there.
                        intent.putExtra("NeedSign", list.getNeedSign());
                        startActivity(intent);
                    }
                } else if (view.getId() == R.id.work_head_iv) {
                    if (adapter.getList().size() > 0) {
                        Object_HomeworkList list = adapter.getList().get(position);
                        Intent intent = new Intent(thisActivity, UserInfo_Activity.class);
                        intent.putExtra("namespace", list.getNamespace());
                        // Opens the author's profile, passing the creator id as an Integer.
                        intent.putExtra("uid", Integer.valueOf(list.getCreateOperator()));
                        startActivity(intent);
                    }
                }
            }
        });


        recyclerView.getRecyclerView().setOnTouchListener(new mShowHideOnScroll(fab, R.anim.floating_action_button_show, R.anim.floating_action_button_hide));

        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Waits one second before reloading from offset 0.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(int pagination, int pageSize) {
                // Chooses the footer before the fetch: with 120 items the loading footer shows,
                // and with 300 or more the no-more-data footer shows.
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
                // After 200 ms, fetches the next page only if the list is still under the cap.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < maxItemCount) {
                            loadData(false);
                        }
                    }
                }, 200);

            }
        });

    }

    /**
     * Posted so that autoRefresh runs from the view's queue after onCreate has finished setting up
     * the list.
     */
    private void startAutoRefresh() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        });
    }


    /**
     * Fetches one page of posts and appends them to the adapter. With refresh true it first
     * empties the list and resets the offset, so the request starts at 0.
     */
    private void loadData(final boolean refresh) {


        if (refresh) {
            adapter.clear();
            pageIndex = 0;
        }

        final int namespace = mLogin_object.getNamespace();
        final int userId = mLogin_object.getUserId();

        // With namespace 3, user 7 and pageIndex 10, the query ends in
        // namespace=3&userId=7&pageStart=10&pageSize=10.
        GetRequest<JsonArray> getRequest = OkGo.<JsonArray>get(
                String.format(
                        Urls.SchoolTask_queryTaskListNew + "namespace=%d&userId=%d&pageStart=%d&pageSize=%d",
                        namespace,
                        userId,
                        pageIndex,
                        PAGE_SIZE
                ));
        // The cache key is one fixed string for every page and offset.
        getRequest.tag(thisActivity)
                .cacheKey("SchoolTask_queryTaskListNew")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new JsonCallback<JsonArray>(JsonArray.class) {

                    @Override
                    public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                        handleTaskList(jsonArray, call, response);
                    }

                    // Shows a network error toast and ends both the refresh and load-more
                    // indicators so the list can be pulled again.
                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        adapter.notifyDataSetChanged();
                        new SVProgressHUD(thisActivity).showErrorWithStatus("网络不通畅,获取不到数据");
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        if (adapter.getItemCount() <= 0) {
                            adapter.clear();
                        }
                    }

                    public void handleTaskList(JsonArray jsonArray, Call call, Response response) {
                        // A null or empty array shows the no-more-data footer and adds nothing.
                        if (jsonArray == null || jsonArray.size() == 0) {
                            adapter.showNoMoreDataView();
                        } else {
                            Iterator<JsonElement> iterator = jsonArray.iterator();
                            while (iterator.hasNext()) {
                                // Counting each item means the next request starts right after the
                                // last item received.
                                ++pageIndex;

                                JsonElement next = iterator.next();
                                // Each element is converted on its own with a new Gson instance.
                                Object_HomeworkList list =
                                        new Gson().fromJson(next, Object_HomeworkList.class);
                                adapter.add(list);
                            }
                        }

                        // Runs on both branches, so the indicators stop even when nothing was
                        // added.
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        adapter.notifyDataSetChanged();
                    }
                });

    }


    /**
     * Sends a like for a task post. noticeObject is the post's creator and operatorUserId is the
     * current user. Callers update the local count and flag themselves.
     */
    public void addFavort(Object_HomeworkList obj) {
        GetRequest<String> getRequest = OkGo.<String>get(String.format
                (
                        Urls.InsertGood + "objectId=%d&namespace=%d&operatorUserId=%d&noticeObject=%d&goodType=%s",
                        obj.getId(),
                        obj.getNamespace(),
                        mLogin_object.getUserId(),
                        obj.getCreateOperator(),
                        "task"
                ));
        getRequest.tag(this)
                .cacheKey("InsertGood")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        handleResponse(result, call, response);
                    }

                    // Does nothing with the response body.
                    public void handleResponse(String result, Call call, Response response) {

                    }
                });
    }

    /**
     * Tells other listeners to refresh unread state when this screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new Event_XiaoyuanRefreshUnRead(true));
    }
}
