/*
 * Shows a paged, pull-to-refresh list of homework items for the logged-in user, and sends taps on
 * each row to the details, comment, statistics, profile or like actions. onCreate builds the title
 * bar and list, wires the listeners, then starts the view's auto refresh. The refresh and
 * load-more listeners call loadTaskList, which requests the page at offset pageStart and appends
 * the parsed items to the adapter. pageStart is shared state: a refresh resets it, and each
 * received item advances it. Sticky EventBus events from other screens patch the adapter row at
 * the position carried by the event, or reload the list.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.zuoye;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Xiaoyuan_Zuoye_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.base.UserInfo_Activity;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_XiaoyuanRefreshUnRead;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_DelZuoye;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostZuoye;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_ZuoYePinLunChange;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_ZuoYeZanChange;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_HomeworkList;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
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
import com.lzy.okgo.request.GetRequest;
import com.shamanland.fab.FloatingActionButton;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 作业
 */

public class Xiaoyuan_Zuoye_Activity extends BaseActivity {
    private WrapperRecyclerView recyclerView;
    private Xiaoyuan_Zuoye_Adapter adapter;
    private FloatingActionButton fab;
    /**
     * Items requested per page; sent as pageSize on every list request.
     */
    private static final int pageSize = 10;
    /**
     * Offset of the next request, counted in items received rather than in pages: after one full
     * page it is 10, after two it is 20, and a refresh sets it back to 0.
     */
    private int pageStart = 0;
    /**
     * Cap on adapter items. Once getItemCount reaches it, load-more shows the no-more footer and
     * sends no further request.
     */
    private final int maxItemCount = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_zuoye);
        // initView must run first because initEvent and initData both use the adapter and
        // recyclerView it creates.
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void initTitle() {
        super.initTitle();

        // 左侧按钮
        ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 中间的按钮
        TextView centerView = (TextView) findViewById(R.id.title_label_centerview);
        centerView.setText(R.string.homework);
        centerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fab is assigned later, in initView, but this only runs on a tap, after that. A
                // tap on the title then scrolls to the top just as the floating button does.
                fab.callOnClick();
            }
        });

        // 右侧按钮
        ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setImageResource(R.mipmap.fabu);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Xiaoyuan_Zuoye_Activity.this, Xiaoyuan_Zuoye_SendZuoye_Activity.class);
                startActivity(intent);
            }
        });

        // Student and admin roles cannot publish, so the publish button is hidden for them.
        // INVISIBLE keeps its space in the title bar.
        String role = mLogin_object.getRole();
        // student 和 admin 角色不能发作业
        if (TextUtils.equals(role, "student") || TextUtils.equals(role, "admin")) {
            rightView.setVisibility(View.INVISIBLE);
        }
    }

    private void initView() {
        initTitle();

        recyclerView = (WrapperRecyclerView) this.findViewById(R.id.tz_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(layoutManager);
        View emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);

        // The parent flag from shared preferences is handed to the adapter together with the role.
        String isParent = AppSharedPreferences.getInstance(thisActivity).get("IsParent");
        adapter = new Xiaoyuan_Zuoye_Adapter(new ArrayList(), mContext, mLogin_object.getRole(), isParent);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(thisActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });

        fab = (FloatingActionButton) findViewById(R.id.fab);
        // Starts hidden. The touch listener set below is given this button and its show and hide
        // animations.
        fab.setVisibility(View.INVISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.getRecyclerView().scrollToPosition(0);
                fab.setVisibility(View.INVISIBLE);
            }
        });

        recyclerView.getRecyclerView().setOnTouchListener(new mShowHideOnScroll(fab, R.anim.floating_action_button_show, R.anim.floating_action_button_hide));
    }

    private void initEvent() {
        // 列表的点击事件
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against a click that arrives while the list is empty.
                if (adapter.getList().size() > 0) {
                    Object_HomeworkList one = adapter.getList().get(position);
                    Intent intent = new Intent(thisActivity, Xiaoyuan_Zuoye_Details_Activity.class);
                    // The list position goes along with the id. The event handlers at the end of
                    // this class read a position back from each event and index the adapter list
                    // with it.
                    intent.putExtra("mPid", "" + one.getId());
                    intent.putExtra("mPosition", position);
                    startActivity(intent);

                    // 刷新该列表项
                    one.setIsRead("y");
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // 列表中各个view的点击事件
        adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (view.getId() == R.id.work_zan_ll) {
                    if (adapter.getList().size() > 0) {
                        Object_HomeworkList one = adapter.getList().get(position);
                        int count = one.getGoodCount();
                        if (!one.isIsBeGood()) {         // 未点过赞才可点赞
                            // The count, the flag and the row change at once, before addFavort's
                            // request finishes, and its reply does not alter them.
                            one.setGoodCount(count + 1);
                            addFavort(one);
                            // This branch only runs while the flag is false, so the toggle always
                            // sets it to true.
                            one.setIsBeGood(!one.isIsBeGood());
                            adapter.notifyItemChanged(position, one);
                        }
                    }

                    // 评论
                } else if (view.getId() == R.id.work_pinglun_ll) {
                    if (adapter.getList().size() > 0) {
                        Object_HomeworkList one = adapter.getList().get(position);
                        Intent intent = new Intent(thisActivity, Xiaoyuan_Zuoye_Details_Activity.class);
                        intent.putExtra("mPid", "" + one.getId());
                        intent.putExtra("mPosition", position);
                        intent.putExtra("pinlun", 1);
                        // Same target as a row click, but started for a result with request code
                        // 101 and with the extra pinlun set to 1. The row is also marked read.
                        startActivityForResult(intent, 101);

                        one.setIsRead("y");
                        adapter.notifyDataSetChanged();
                    }

                    // 统计
                } else if (view.getId() == R.id.work_tongji_ll) {
                    if (adapter.getList().size() > 0) {
                        Intent intent = new Intent(thisActivity, Xiaoyuan_Zuoye_Tongji_Activity.class);
                        Object_HomeworkList one = adapter.getList().get(position);
                        intent.putExtra("mPid", "" + one.getId());
                        // NeedSign is forwarded because the statistics screen picks its header
                        // label and tab titles from it.
                        intent.putExtra("NeedSign", one.getNeedSign());
                        startActivity(intent);
                    }

                    // 头像
                } else if (view.getId() == R.id.work_head_iv) {
                    if (adapter.getList().size() > 0) {
                        Object_HomeworkList one = adapter.getList().get(position);
                        Intent intent = new Intent(thisActivity, UserInfo_Activity.class);
                        // Uses the item's own namespace, not the current organization, together
                        // with the id of the user who created the item.
                        intent.putExtra("namespace", one.getNamespace());
                        intent.putExtra("uid", one.getCreateOperator());        // 发布人的ID
                        startActivity(intent);
                    }
                }
            }
        });

        recyclerView.getRecyclerView().setOnTouchListener(new mShowHideOnScroll(fab, R.anim.floating_action_button_show, R.anim.floating_action_button_hide));

        // 刷新和加载更多的事件
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onLoadMore(int page, int total) {
                // The footer state is set on the next frame: the loading footer below the cap, the
                // no-more footer at or above it. For example, with 300 items the footer reads no
                // more, and the delayed load below is skipped.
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
                // The request starts 200 ms later and checks the cap again before calling
                // loadTaskList.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < maxItemCount) {
                            loadTaskList(false);
                        }
                    }
                }, 200);
            }

            @Override
            public void onRefresh() {
                // A refresh waits 1000 ms, then requests from offset 0 with isRefresh true.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadTaskList(true);
                    }
                }, 1000);
            }
        });
    }

    private void initData() {
        // Posted so that autoRefresh runs after the view has been attached and laid out.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        });
    }

    // 加载列表数据
    private void loadTaskList(final boolean isRefresh) {
        // A refresh restarts at offset 0. Load-more keeps the offset advanced by earlier
        // responses.
        if (isRefresh) {
            pageStart = 0;
        }

        String role = mLogin_object.getRole();
        // For the classAdviser role, teacher is sent to the server.
        if (TextUtils.equals(role, "classAdviser")) {
            role = "teacher";
        }
        
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);       // 当前的机构
        String userId = mLogin_object.getUserId();
        // Stays an empty string unless the user is a parent with a current student selected.
        String stuId = "";
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object) && UserInfoByTokenService.getCurrentStudent(mLogin_object) != null) {
            stuId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
        }

        // Every page, user and role shares the single cache key given here, with
        // CacheMode.DEFAULT.
        GetRequest request = OkGo.get("https://www.campus-app.example/schoolM/SchoolTask_queryTaskListNew.do?")
                .tag(thisActivity)
                .params("namespace", namespace)
                .params("userId", userId)
                .params("pageStart", pageStart)
                .params("pageSize", pageSize)
                .params("role", role)
                .params("stuId", stuId)                                     // 目前仅家长传入
                .cacheKey("SchoolTask_queryTaskListNew")
                .cacheMode(CacheMode.DEFAULT);

        request.execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                // On failure, both the load-more and the refresh indicators are closed so the user
                // can pull again. Items already shown stay in the list.
                SVProgressHUD progressHud = new SVProgressHUD(thisActivity);
                progressHud.showErrorWithStatus("Network Error");
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
            }

            @Override
            public void onSuccess(JsonArray jsonElements, Call call, Response response) {
                // For a non-empty result, a refresh clears the old rows first, then each element
                // is parsed and appended. For a null or empty result only the no-more footer is
                // shown, and a refresh leaves the old rows in place.
                if (jsonElements != null && jsonElements.size() != 0) {
                    if (isRefresh) {
                        adapter.clear();
                    }
                    for (JsonElement element : jsonElements) {
                        // The offset advances once per element, so a short page of 4 received at
                        // offset 20 leaves it at 24.
                        pageStart++;
                        Object_HomeworkList one = new Gson().fromJson(element, Object_HomeworkList.class);
                        adapter.add(one);
                    }
                } else {
                    adapter.showNoMoreDataView();
                }

                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
                adapter.notifyDataSetChanged();
            }
        });
    }

    // 点赞
    public void addFavort(Object_HomeworkList task) {
        UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        String stuId = "";
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object) && UserInfoByTokenService.getCurrentStudent(mLogin_object) != null) {
            stuId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
        }

        // Records the like for the task's id and namespace and names the task's creator as
        // noticeObject, with goodType task. The empty onSuccess ignores the reply.
        OkGo.<String>get("https://www.campus-app.example/commonM/CommonGoodItem_insertGood.do?")
                .params("stuId", stuId)
                .params("objectId", task.getId())
                .params("namespace", task.getNamespace())
                .params("operatorUserId", userId)
                .params("noticeObject", task.getCreateOperator())
                .params("goodType", "task")
                .tag(this)
                .cacheKey("InsertGood")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<String>(String.class) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each time this screen is destroyed it posts a refresh-unread event with the flag true.
        EventBus.getDefault().post(new Event_XiaoyuanRefreshUnRead(true));
    }

    /**
     * 发送了作业
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSendZuoYeEvent(Event_Xiaoyuan_PostZuoye event) {
        // Reloads from offset 0 after an item is posted. Because the subscription is sticky, an
        // event posted before this subscriber was registered is still delivered.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        });
    }

    /**
     * 删除某一项作业
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDelZuoyeEvent(Event_Xiaoyuan_DelZuoye event) {
        // Removes the row at the event's position. Later rows shift up one place, so positions
        // handed out earlier now point one row further on.
        int position = event.getPostion();
        adapter.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * 评论某一项
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPinLunChangeEvent(Event_Xiaoyuan_ZuoYePinLunChange event) {
        int position = event.getPositon();
        int count = event.getSize();
        Object_HomeworkList one = adapter.getItem(position);
        // Negative sizes are stored as 0.
        one.setRemarkCount(count > 0 ? count : 0);
        adapter.notifyItemChanged(position, one);

    }

    /**
     * 赞某一项
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onZanChangeEvent(Event_Xiaoyuan_ZuoYeZanChange event) {
        int position = event.getPositon();
        Object_HomeworkList one = adapter.getItem(position);
        // Unlike the like button in the list, this does not check the flag first, so each event
        // adds one to the count.
        one.setIsBeGood(true);
        one.setGoodCount(one.getGoodCount() + 1);
        adapter.notifyItemChanged(position, one);
    }
}
