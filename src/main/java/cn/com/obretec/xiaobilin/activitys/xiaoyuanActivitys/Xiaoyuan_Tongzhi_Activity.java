/*
 * Shows the logged-in user's school notices as a paged list that is refreshed from the server and
 * extended by load-more. onCreate builds the views and adapter, attaches the listeners, then
 * schedules an automatic refresh. A refresh calls loadNotices(true), which resets the offset and
 * swaps in the first page. A load-more calls loadNotices(false), which appends the next page. The
 * shared pageStart field carries the offset between requests. Sticky events from other screens
 * either trigger a refresh or remove a row. Row taps open the detail, payment, user-info and
 * statistics screens.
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
import cn.com.obretec.xiaobilin.activitys.UserInfo_Activity;
import cn.com.obretec.xiaobilin.activitys.faxianActivitys.Faxian_jiaofei_detail_Activity;
import cn.com.obretec.xiaobilin.adapters.Xiaoyuan_Tongzhi_Adapter;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.events.Event_XiaoyuanRefreshUnRead;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_DeleteTongzhi;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostTongzhi;
import cn.com.obretec.xiaobilin.interfaces.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.interfaces.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_NoticeListByRole;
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

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Xiaoyuan_Tongzhi_Activity extends BaseActivity {

    /**
     * Sent as the pageSize query parameter on every list request.
     */
    private static final int pageSize = 10;
    /**
     * Cap on the adapter's item count: once getItemCount reaches 300, load-more shows the
     * no-more-data footer and sends no further request.
     */
    private final int maxItems = 300;
    /**
     * Offset of the next request, counted in items rather than pages, and reset to 0 by a refresh.
     */
    private int pageStart = 0;
    private WrapperRecyclerView recyclerView;
    private Xiaoyuan_Tongzhi_Adapter adapter;

    /**
     * Starts invisible; the scroll touch listener shows and hides it, and a click scrolls the list
     * to the top.
     */
    FloatingActionButton fab;

    /**
     * Order matters: initViews creates recyclerView and adapter before setListeners attaches to
     * them, and initProgressDialog posts work to recyclerView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_tongzhi);
        initViews();
        setListeners();
        initProgressDialog();
    }

    /**
     * Sticky main-thread subscriber: a successful post reloads the list from the first page. The
     * reload is queued on recyclerView rather than run inline.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPostTongzhiEvent(final Event_Xiaoyuan_PostTongzhi postTongzhi) {
        if (postTongzhi.isSuccess()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.autoRefresh();
                }
            });
        }
    }

    /**
     * The position carried by the event is used directly as the adapter index of the row to drop;
     * nothing is sent to the server here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeleteTongzhiEvent(Event_Xiaoyuan_DeleteTongzhi deleteTongzhi) {
        if (deleteTongzhi.isSuccess()) {
            adapter.remove(deleteTongzhi.getPosition());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows no dialog; it starts the first load 500 ms after creation. That goes through
     * onRefresh, so the request itself leaves about 1500 ms after onCreate.
     */
    private void initProgressDialog() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        }, 500);
    }

    private void setListeners() {
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The row is marked read locally with "y" and redrawn with the model as payload,
                // so it changes before the server is asked again.
                Object_NoticeListByRole model = (Object_NoticeListByRole) adapter.getList().get(position);
                Intent intent = new Intent(Xiaoyuan_Tongzhi_Activity.this, Xiaoyuan_Tongzhi_Details_Activity.class);
                // The id is sent as a String by concatenating it with "", and the row index is
                // passed along as mPosition.
                intent.putExtra("mPid", "" + model.getId());
                intent.putExtra("mPosition", position);
                startActivity(intent);
                model.setIsRead("y");
                adapter.notifyItemChanged(position, model);
            }
        });

        adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                // Clicks inside a row are told apart by view id: delete asks for confirmation
                // first, while the other three open a screen for the row's model.
                if (v.getId() == R.id.notice_iv_del) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Xiaoyuan_Tongzhi_Activity.this);
                    builder.setTitle("系统提示").setMessage("您确定要删除吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteNotice(position);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else if (v.getId() == R.id.btn_jf) {
                    Object_NoticeListByRole model = (Object_NoticeListByRole) adapter.getList().get(position);
                    Intent in = new Intent(Xiaoyuan_Tongzhi_Activity.this, Faxian_jiaofei_detail_Activity.class);
                    in.putExtra("cid", model.getId());
                    in.putExtra("uid", mLogin_object.getUserId());
                    in.putExtra("namespace", mLogin_object.getNamespace());
                    startActivity(in);
                } else if (v.getId() == R.id.notice_iv_icon) {
                    Object_NoticeListByRole model = (Object_NoticeListByRole) adapter.getList().get(position);
                    Intent intent = new Intent(Xiaoyuan_Tongzhi_Activity.this, UserInfo_Activity.class);
                    intent.putExtra("namespace", model.getNamespace());
                    // createOperator is held as a String and parsed here, so a non-numeric value
                    // throws NumberFormatException.
                    intent.putExtra("uid", Integer.valueOf(model.getCreateOperator()));
                    startActivity(intent);
                } else if (v.getId() == R.id.notice_tongji_ll) {
                    Intent in = new Intent(Xiaoyuan_Tongzhi_Activity.this, Xiaoyuan_Tongzhi_Tongji_Acticity.class);
                    Object_NoticeListByRole model = (Object_NoticeListByRole) adapter.getList().get(position);
                    in.putExtra("mPid", "" + model.getId());
                    in.putExtra("NeedSign", model.getNeedSign());
                    startActivity(in);
                }
            }
        });

        // The touch listener goes on the inner RecyclerView so scrolling drives the FAB's show and
        // hide animations.
        recyclerView.getRecyclerView().setOnTouchListener(
                new mShowHideOnScroll(fab,
                        R.anim.floating_action_button_show,
                        R.anim.floating_action_button_hide));
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // The request is delayed 1000 ms after the refresh gesture starts.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNotices(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(int fromPosition, int itemCount) {
                // The footer state is set first and the request 200 ms later, and both check the
                // 300-item cap. For example, at 300 items the no-more-data footer shows and
                // loadNotices is not called.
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
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < maxItems) {
                            loadNotices(false);
                        }
                    }
                }, 200);
            }
        });
    }


    private void initViews() {
        initTitle();
        recyclerView = (WrapperRecyclerView) findViewById(R.id.tz_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(manager);
        // Shown by the wrapper when the adapter has no rows.
        View emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);

        // The adapter starts empty and receives the user's role.
        adapter = new Xiaoyuan_Tongzhi_Adapter(new ArrayList<>(), this, mLogin_object.getRole());
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.INVISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumping to position 0 makes the FAB pointless, so it is hidden again.
                recyclerView.getRecyclerView().scrollToPosition(0);
                fab.setVisibility(View.INVISIBLE);
            }
        });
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
        TextView centerView = (TextView) findViewById(R.id.title_label_centerview);
        centerView.setText("校园通知");
        centerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the title behaves like tapping the FAB: scroll to top and hide it.
                fab.callOnClick();
            }
        });
        ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setImageResource(R.mipmap.fabu);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(thisActivity,
                        Xiaoyuan_Tongzhi_SendTongzhi_Activity.class);
                startActivity(intent);
            }
        });

        // INVISIBLE rather than GONE, so the button keeps its space in the title bar.
        if (TextUtils.equals(mLogin_object.getRole(), "student"))
            rightView.setVisibility(View.INVISIBLE); // 学生不能发布
    }

    /**
     * Removes the row before the request is sent; if the call fails the list is reloaded from the
     * server. The response body is not checked.
     */
    private void deleteNotice(final int position) {
        // The model must be read before remove, because afterwards the same position points at the
        // following row.
        final Object_NoticeListByRole model = (Object_NoticeListByRole) adapter.getItem(position);
        adapter.remove(position);
        adapter.notifyDataSetChanged();
        int ns = mLogin_object.getNamespace();
        int lastOperator = mLogin_object.getUserId();
        // The query carries namespace, the user id as lastOperator, and the notice id, appended to
        // the DeleteNoticeById base.
        GetRequest request = OkGo.get(String.format(Urls.DeleteNoticeById +
                        "namespace=%d&lastOperator=%d&id=%d", ns, lastOperator, model.getId()))
                .tag(this)//
                .cacheKey("DeleteNoticeById")//
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleDeleteResponse(s, call, response);
            }

            void handleDeleteResponse(String s, Call call, Response response) {
                if (!TextUtils.isEmpty(s)) {
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                // After a failed call the list is reloaded, so the removed row comes back if the
                // server still has it.
                new SVProgressHUD(thisActivity).showErrorWithStatus("删除失败,请检查网络");
                recyclerView.autoRefresh();
            }
        });
    }

    /**
     * refresh true re-enables load-more and restarts at offset 0; false continues from the current
     * pageStart.
     */
    private void loadNotices(final boolean refresh) {
        if (refresh) {
            recyclerView.enableLoadMore();
            pageStart = 0;
        }
        int ns = mLogin_object.getNamespace();
        int lastOperator = mLogin_object.getUserId();
        // The user id goes out as userId, and isNew=y is always sent.
        GetRequest request = OkGo.get(String.format(Urls.NoticeListByRole +
                        "namespace=%d&userId=%d&pageStart=%d&pageSize=%d&isNew=y", ns, lastOperator, pageStart, pageSize))
                .tag(thisActivity)//
                .cacheKey("NoticeListByRole")//
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new JsonCallback<JsonArray>(JsonArray.class) {
            @Override
            public void onSuccess(JsonArray array, Call call, Response response) {
                handleNoticeList(array, call, response);
            }

            void handleNoticeList(JsonArray array, Call call, Response response) {
                // A null or empty page ends both indicators and turns load-more off. The existing
                // rows are kept, and clear runs only when nothing is listed.
                if (null == array || 0 == array.size()) {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    recyclerView.disableLoadMore();
                    recyclerView.hideFooterView();
                    if (adapter.getItemCount() <= 0) {
                        adapter.clear();
                    }
                    return;
                }
                // The clear happens only once a non-empty page has arrived, so a refresh keeps the
                // old rows visible until new data replaces them.
                if (refresh) {
                    adapter.clear();
                }

                for (JsonElement element : array) {
                    // Advanced once per received item: a full first page moves it from 0 to 10, so
                    // the next load-more asks for pageStart=10.
                    ++pageStart;
                    Gson gson = new Gson();
                    Object_NoticeListByRole model = gson.fromJson(element, Object_NoticeListByRole.class);
                    adapter.add(model);
                }

                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // A single full notify after the batch of add calls.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                // Both indicators are stopped because the failed call may have been either a
                // refresh or a load-more; the rows already shown stay.
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
                new SVProgressHUD(thisActivity).showErrorWithStatus("网络不通畅,获取不到数据");
                if (adapter.getItemCount() <= 0) {
                    adapter.clear();
                }
            }


        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts an Event_XiaoyuanRefreshUnRead carrying true each time this screen is destroyed.
        EventBus.getDefault().post(new Event_XiaoyuanRefreshUnRead(true));
    }
}
