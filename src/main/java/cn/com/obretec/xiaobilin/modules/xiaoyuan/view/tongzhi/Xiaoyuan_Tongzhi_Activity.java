/*
 * Shows the logged-in user's school notices as a paged list loaded from the server, and lets the
 * user open, delete or pay for a notice, view its publisher or read statistics, and publish a new
 * one. onCreate builds the views, wires the listeners and then schedules an automatic refresh; the
 * refresh and load-more callbacks both end in loadNotices, which appends server results to the
 * adapter. The field pageStart is shared between those calls: it counts the rows received and is
 * sent as the offset of the next page. EventBus events reload the list after a notice is published
 * and remove a row after a deletion elsewhere, and leaving the screen posts an event asking for
 * unread counts to be refreshed.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongzhi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Xiaoyuan_Tongzhi_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.base.UserInfo_Activity;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_XiaoyuanRefreshUnRead;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_DeleteTongzhi;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostTongzhi;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_NoticeListByRole;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.jiaofei.Xiaoyuan_jiaofei_detail_Activity;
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

import java.util.ArrayList;

import com.shamanland.fab.FloatingActionButton;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Xiaoyuan_Tongzhi_Activity extends BaseActivity {

    private WrapperRecyclerView tongziList;
    private Xiaoyuan_Tongzhi_Adapter adapter;
    /**
     * Offset of the next page. loadNotices resets it to 0 on refresh and adds one for each notice
     * it receives, so it always equals the number of rows received since the last refresh.
     */
    private int pageStart = 0;//已加载的条数，作为分页起始位置


    /**
     * Scroll-to-top button: it starts invisible, the touch listener set in initEvent shows or
     * hides it while scrolling, and a tap scrolls to the first row and hides it again.
     */
    FloatingActionButton fab;

    /**
     * 删除通知
     */
    private void deleteNotice(final int position) {
        // The item is taken before it is removed, so its id can still be sent to the server. The
        // row disappears from the list at once, before any reply comes back; if the server
        // refuses or the request fails, the user is told and the list is loaded again.
        final Object_NoticeListByRole item = adapter.getItem(position);
        adapter.remove(position);
        adapter.notifyDataSetChanged();
        // The organisation id goes in as namespace and the current user as lastOperator, so the
        // server knows who deleted the notice.
        String url = String.format("https://www.school-notice.example/schoolM/SchoolNotice_deleteNoticeById.do?namespace=%s&lastOperator=%s&id=%s", UserInfoByTokenService.getCurrentOrgId(mLogin_object), mLogin_object.getUserId(), item.getId());
        OkGo.get(url)
                .tag(this)
                .cacheKey("DeleteNoticeById")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<String>(String.class) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (!TextUtils.isEmpty(s)) {
                        }
                    }

                    @Override
                    protected void onFailed(HttpJsonException e) {
                        new SVProgressHUD(thisActivity).showErrorWithStatus(e.getResultMessage());
                        tongziList.autoRefresh();
                    }
                });
    }


    /**
     * Requests one page of 10 notices starting at pageStart. With refresh set, the offset and
     * load-more are reset first, and the old rows are replaced only when a non-empty reply
     * arrives.
     */
    private void loadNotices(final boolean refresh) {
        //刷新重置页码和状态
        if (refresh) {
            tongziList.enableLoadMore();
            pageStart = 0;
        }
        // A class adviser is queried as a teacher; every other role is sent unchanged.
        String role = TextUtils.equals(mLogin_object.getRole(), "classAdviser") ? "teacher" : mLogin_object.getRole();
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        // stuId stays empty unless the user is a parent with a current student selected, in which
        // case it narrows the notices to that student.
        String stuId = "";
        boolean isParent = UserInfoByTokenService.currentUserIsParent(mLogin_object);
        if (isParent && UserInfoByTokenService.getCurrentStudent(mLogin_object) != null) {
            //获取当前学生的id
            stuId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
        }

        OkGo.get("https://www.school-notice.example/schoolM/SchoolNotice_queryNoticeListByRole.do?")
                .tag(thisActivity)
                .params("namespace", namespace)
                .params("userId", userId)
                .params("role", role)
                .params("stuId", stuId)
                .params("pageStart", pageStart)
                .params("pageSize", 10)
                .cacheKey("NoticeListByRole")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {

                    // Both completion calls are made because the failure may follow either a
                    // refresh or a load-more. Rows already shown are kept; clear only runs when
                    // the list is already empty.
                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        tongziList.loadMoreComplete();
                        tongziList.refreshComplete();
                        new SVProgressHUD(thisActivity).showErrorWithStatus("Network Error");
                        if (adapter.getItemCount() <= 0) {
                            adapter.clear();
                        }
                    }

                    @Override
                    public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                        // An empty or missing page means there is no more data, so load-more is
                        // turned off and its footer hidden. Existing rows are left in place, even
                        // on a refresh.
                        if (jsonArray == null || jsonArray.size() == 0) {
                            tongziList.refreshComplete();
                            tongziList.loadMoreComplete();
                            tongziList.disableLoadMore();
                            tongziList.hideFooterView();
                            if (adapter.getItemCount() <= 0) {
                                adapter.clear();
                            }
                        } else {
                            //刷新的时候先清空数据集
                            if (refresh) {
                                // Clearing waits until the reply has arrived, so the old list
                                // stays visible during the request.
                                adapter.clear();
                            }
                            for (JsonElement element : jsonArray) {
                                // The offset moves one per element, not per page. For example, a
                                // refresh returning 10 sets pageStart to 10, and a following page
                                // of 7 leaves it at 17, which is then the next offset.
                                pageStart++;
                                // Each JSON element is mapped to one notice object with a fresh
                                // Gson and appended in server order.
                                Object_NoticeListByRole object_noticeListByRole = new Gson().fromJson(element, Object_NoticeListByRole.class);
                                adapter.add(object_noticeListByRole);
                            }
                            //数据更新完成才调用的方法
                            tongziList.refreshComplete();
                            tongziList.loadMoreComplete();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void initData() {

        // The refresh is posted to the list's queue and runs 500 ms later. By then initEvent has
        // installed the listener whose onRefresh does the actual loading.
        tongziList.postDelayed(new Runnable() {
            @Override
            public void run() {
                tongziList.autoRefresh();
            }
        }, 500);
    }

    private void initEvent() {

        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A negative position means the row is no longer bound to an adapter slot, so
                // nothing can be opened and an error toast is shown instead.
                if (position < 0) {
                    Toast.makeText(mContext, R.string.sjyc, Toast.LENGTH_SHORT).show();
                    return;
                }
                Object_NoticeListByRole object_noticeListByRole = adapter.getList().get(position);
                Intent intent = new Intent(Xiaoyuan_Tongzhi_Activity.this, Xiaoyuan_Tongzhi_Details_Activity.class);
                // The id is passed as a String, and the row position is passed so the details
                // screen can refer back to this row.
                intent.putExtra("mPid", object_noticeListByRole.getId() + "");
                intent.putExtra("mPosition", position);
                startActivity(intent);
                // The row is marked read locally, with no server call here, and only that row is
                // rebound.
                object_noticeListByRole.setIsRead("y");
                adapter.notifyItemChanged(position, object_noticeListByRole);
            }
        });

        adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View v, final int position) {

                // The four child views of a row are told apart by view id; clicks on any other
                // view are ignored.
                if (v.getId() == R.id.notice_iv_del) {
                    //删除通知
                    AlertDialog.Builder dialog = new AlertDialog.Builder(Xiaoyuan_Tongzhi_Activity.this);
                    dialog.setTitle(R.string.tips).setMessage(R.string.nqdyscm)
                            .setPositiveButton(R.string.qd, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The position is captured when the delete icon is clicked and
                                    // used only after the user confirms.
                                    deleteNotice(position);
                                }
                            })
                            .setNegativeButton(R.string.qx, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.create().show();
                } else if (v.getId() == R.id.btn_jf) {
                    Object_NoticeListByRole object_noticeListByRole = adapter.getList().get(position);
                    Intent intent = new Intent(Xiaoyuan_Tongzhi_Activity.this, Xiaoyuan_jiaofei_detail_Activity.class);
                    // Unlike mPid elsewhere, cid is passed with the id's own type, not turned into
                    // a String.
                    intent.putExtra("cid", object_noticeListByRole.getId());
                    intent.putExtra("uid", mLogin_object.getUserId());
                    intent.putExtra("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object));
                    startActivity(intent);

                } else if (v.getId() == R.id.notice_iv_icon) {
                    //通知发布者详情
                    Object_NoticeListByRole object_noticeListByRole = adapter.getList().get(position);
                    Intent intent = new Intent(Xiaoyuan_Tongzhi_Activity.this, UserInfo_Activity.class);
                    intent.putExtra("namespace", object_noticeListByRole.getNamespace());
                    intent.putExtra("uid", object_noticeListByRole.getCreateOperator());
                    startActivity(intent);
                } else if (v.getId() == R.id.notice_tongji_ll) {
                    //阅读统计
                    Intent intent = new Intent(Xiaoyuan_Tongzhi_Activity.this, Xiaoyuan_Tongzhi_Tongji_Acticity.class);
                    Object_NoticeListByRole object_noticeListByRole = adapter.getList().get(position);
                    intent.putExtra("mPid", object_noticeListByRole.getId() + "");
                    intent.putExtra("NeedSign", object_noticeListByRole.getNeedSign()); //回执
                    startActivity(intent);
                }
            }
        });

        // The button's visibility is driven by touches on the inner RecyclerView, not by the
        // wrapper.
        tongziList.getRecyclerView().setOnTouchListener(new mShowHideOnScroll(fab, R.anim.floating_action_button_show, R.anim.floating_action_button_hide));
        tongziList.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                // 显示正在加载更多或没有更多数据的View
                tongziList.post(new Runnable() {
                    @Override
                    public void run() {
                        // Loading stops at 300 rows, which is 30 pages of 10. At or above that,
                        // the "no more data" footer is shown instead of the loading footer.
                        if (adapter.getItemCount() < 300) {
                            adapter.showLoadMoreView();
                        } else {
                            adapter.showNoMoreDataView();
                        }
                    }
                });

                // The count is checked again when the delayed load runs, so no request is made
                // once the list holds 300 rows.
                tongziList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < 300) {
                            loadNotices(false);
                        }
                    }
                }, 200);

            }

            @Override
            public void onRefresh() {
                // Refresh reloads from offset 0 after a 1-second delay, with refresh=true so the
                // reply replaces the list.
                tongziList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNotices(true);
                    }
                }, 1000L);
            }
        });

    }

    private void initView() {

        //标题部分
        initTitle();
        tongziList = (WrapperRecyclerView) findViewById(R.id.tz_recycler_view);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(thisActivity);
        tongziList.setLayoutManager(linearLayoutManager);
        // The empty view is inflated without a parent; the wrapper decides where to show it when
        // the adapter has no rows.
        View emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);

        tongziList.setEmptyView(emptyView);

        // The "IsParent" flag is read from shared preferences as a String and passed to the
        // adapter together with the user id and role.
        String isParent = AppSharedPreferences.getInstance(thisActivity).get("IsParent");

        adapter = new Xiaoyuan_Tongzhi_Adapter(new ArrayList<Object_NoticeListByRole>(), this, mLogin_object.getUserId(), mLogin_object.getRole(), isParent);
        tongziList.setAdapter(adapter);
        // The load-more footer uses this layout; showLoadMoreView and showNoMoreDataView in
        // initEvent switch what it shows.
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
        //底部悬浮按钮
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.INVISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tongziList.getRecyclerView().scrollToPosition(0);
                fab.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView leftview = (ImageView) findViewById(R.id.title_label_leftview);
        leftview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView centerview = (TextView) findViewById(R.id.title_label_centerview);
        centerview.setText(R.string.schoolnotification);
        centerview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title reuses the button's handler, so it scrolls to the top and
                // hides the button even while the button is invisible.
                fab.callOnClick();
            }
        });

        ImageView rightview = (ImageView) findViewById(R.id.title_label_rightview);
        rightview.setImageResource(R.mipmap.fabu);
        rightview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Xiaoyuan_Tongzhi_Activity.this.thisActivity, Xiaoyuan_Tongzhi_SendTongzhi_Activity.class);
                Xiaoyuan_Tongzhi_Activity.this.startActivity(intent);
            }
        });
        String role = mLogin_object.getRole();
        // Students cannot publish notices; the icon is made invisible rather than gone, so it
        // still takes up its space in the title bar.
        if (TextUtils.equals(role, "student")) {
            rightview.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_tongzhi);
        // The order matters: initView creates the list, adapter and button that initEvent uses,
        // and initData triggers a refresh that needs initEvent's listener.
        initView();
        initEvent();
        initData();
    }

    /**
     * 刷新发布通知列表
     *
     * @param event 发布通知的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostTongzhiEvent(final Event_Xiaoyuan_PostTongzhi event) {

        // Only a successful publish reloads the list; the reload is posted to the list's queue and
        // goes through the normal refresh callback.
        if (event.isSuccess()) {
            tongziList.post(new Runnable() {
                @Override
                public void run() {
                    tongziList.autoRefresh();
                }
            });
        }
    }

    /**
     * 删除通知成功了
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeleteTongzhiEvent(Event_Xiaoyuan_DeleteTongzhi event) {
        if (event.isSuccess()) {
            // The row is removed by the position the event carries, so it must still match the
            // adapter's current order.
            adapter.remove(event.getPosition());
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reading notices here may have changed which ones are unread, so subscribers are asked to
        // refresh their unread state once the screen closes.
        EventBus.getDefault().post(new Event_XiaoyuanRefreshUnRead(true));
    }
}
