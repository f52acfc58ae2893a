/*
 * Lets the user search schools by name and pick one, returning it to the caller as the
 * "org_entity_key" extra of the result Intent. A search from the Enter key or the search button
 * calls autoRefresh on the list, and the onRefresh callback runs search() for page 1. Scrolling to
 * the end runs search() for the next page. Every response goes through handOrgInfoListRsp, which
 * fills the adapter and turns load-more off once all results are shown. Tapping a row marks it as
 * the single selection and shows the confirm button in the title bar.
 */
package cn.com.obretec.xiaobilin.modules.register.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.events.Event_AddStudentInfo_Finish;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.register.adapter.SchoolListAdapter;
import cn.com.obretec.xiaobilin.modules.wode.model.OrgEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.OrgInfoListRsp;
import cn.com.obretec.xiaobilin.modules.wode.service.IOrgService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.OrgServiceImpl;
import cn.com.obretec.xiaobilin.utils.ViewUtils;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewSchoolListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_list);
        initView();
        initEvent();
        initData();
    }

    private TextView confirmView;

    /**
     * A null response comes from a failed request and only stops the refresh indicator. For
     * example, with total 45 and 20 results per page, pages one to three leave 20, 40 and 45 rows,
     * and only the third response turns off load-more and hides the footer.
     */
    private void handOrgInfoListRsp(OrgInfoListRsp orgInfoListRsp) {
        if (orgInfoListRsp != null) {
            this.total = orgInfoListRsp.getTotal();
            // A fresh search clears the old rows, so results from the previous query never mix
            // with the new page.
            if (this.page == 1) {
                this.adapter.clear();
            }
            this.adapter.addAll(orgInfoListRsp.getLists());
            if (this.total <= this.adapter.getItemCount()) {
                this.recyclerView.loadMoreComplete();
                this.recyclerView.refreshComplete();
                this.recyclerView.disableLoadMore();
                this.recyclerView.hideFooterView();
            } else {
                this.recyclerView.refreshComplete();
                this.recyclerView.loadMoreComplete();
            }
        } else {
            this.recyclerView.refreshComplete();
        }
    }

    private OrgEntity selectedOrg;

    /**
     * Selection is kept as a flag on each entity, so every flag is cleared and then only the
     * tapped one is set. The full data-set redraw lets each row show its new state.
     */
    private void selectItem(View itemView, int position) {
        List<OrgEntity> datalist = this.adapter.getList();
        for (OrgEntity org : datalist) {
            org.setSelected(false);
        }
        datalist.get(position).setSelected(true);
        this.confirmView.setVisibility(View.VISIBLE);
        this.selectedOrg = (OrgEntity) datalist.get(position);
        this.adapter.notifyDataSetChanged();
    }

    private void initEvent() {
        this.searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up half of Enter acts, so one press starts one search. Returning
                // false lets the key keep its default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    hideKeyboard();
                    if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                        // The 200 ms delay runs the refresh after hideKeyboard has been called.
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.autoRefresh();
                            }
                            }, 200);
                    }else {
                        ToastUtils.showShort("请输入要搜索的学校名字");
                    }
                }
                return false;
            }
        });
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                    // Hides the confirm button while new results load. A selection made earlier is
                    // still kept in selectedOrg.
                    confirmView.setVisibility(View.INVISIBLE);
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.autoRefresh();
                        }
                        }, 200);
                }else {
                    ToastUtils.showShort("请输入要搜索的学校名字");
                }
            }
        });
        this.adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectItem(view, position);
            }
        });
        this.adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                selectItem(itemView, position);
            }
        });
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onRefresh() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more is switched back on here, because the last page of an earlier
                        // search may have turned it off.
                        recyclerView.enableLoadMore();
                        String orgName = searchInput.getText().toString();
                        search(orgName, true);

                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(int currentPage, int totalItemsCount) {
                // The footer is updated on the next frame, before the page request goes out after
                // 200 ms.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < total) {
                            adapter.showLoadMoreView();
                        } else {
                            adapter.showNoMoreDataView();
                        }
                    }
                });
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // total starts at 200 and then takes the server's count, so a later page
                        // is requested only while fewer rows than that are shown.
                        if (adapter.getItemCount() < total) {
                            String orgName = searchInput.getText().toString();
                            search(orgName, false);
                        }

                    }
                }, 200);

            }
        });

    }

    private TextInputEditText searchInput;
    private TextView searchButton;

    private void initView() {
        initTitle();
        this.searchInput =  (TextInputEditText) findViewById(R.id.name_et);
        this.searchButton = (TextView) findViewById(R.id.search_tv);
        ViewUtils.setViewCorners(searchInput, AdaptScreenUtils.pt2Px(1));
        this.recyclerView = (WrapperRecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.thisActivity);
        this.recyclerView.setLayoutManager(layoutManager);
        View emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);
        this.recyclerView.setEmptyView(emptyView);
        this.adapter = new SchoolListAdapter(new ArrayList());
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
        // With refresh disabled on the view, new searches start only from the autoRefresh calls in
        // initEvent.
        this.recyclerView.disableRefresh();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the screen the same way as confirm. selectedOrg is null
                // when no school has been picked.
                setResult(RESULT_OK, new Intent().putExtra("org_entity_key", selectedOrg));
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_label_centerview)).setText(R.string.school_list_activity_title);
        // The confirm button stays hidden until selectItem has stored a selection.
        this.confirmView = (TextView) findViewById(R.id.title_label_rightview);
        this.confirmView.setVisibility(View.INVISIBLE);
        this.confirmView.setText(R.string.qd);
        this.confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("org_entity_key", selectedOrg));
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddUserInfoFinish(Event_AddStudentInfo_Finish event) {
        thisActivity.finish();
    }

    private WrapperRecyclerView recyclerView;
    private SchoolListAdapter adapter;
    /**
     * page is 1-based and holds the number of the page last requested.
     */
    private Integer page = Integer.valueOf(1);
    private Integer pageSize = Integer.valueOf(20);
    private Integer total = Integer.valueOf(200);

    private void initData() {
    }

    @Override
    public void finish() {
        // The result is set again here, before finish hands it to the caller, so the selection
        // also comes back when the activity closes by other means.
        setResult(RESULT_OK, new Intent().putExtra("org_entity_key", this.selectedOrg));
        super.finish();
    }

    IOrgService orgService = new OrgServiceImpl();

    /**
     * The page number changes before the request is sent. A refresh sets it to 1, and load-more
     * adds one. A failed request passes null to handOrgInfoListRsp.
     */
    public void search(String orgName, boolean isrefresh) {
        if (isrefresh) {
            this.page = Integer.valueOf(1);
        } else {
            this.page = Integer.valueOf(this.page.intValue() + 1);
        }
        this.orgService.searchOrgInfoByName(orgName, this.page, this.pageSize, new ISimpleJsonCallable<OrgInfoListRsp>() {
            @Override
            public void onSuccess(OrgInfoListRsp orgInfoListRsp) {
                handOrgInfoListRsp(orgInfoListRsp);
            }

            @Override
            public void onFailed(int code, String msg) {
                handOrgInfoListRsp(null);
            }
        });
    }

    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };



}
