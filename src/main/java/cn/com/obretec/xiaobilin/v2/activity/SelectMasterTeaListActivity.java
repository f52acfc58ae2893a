/*
 * Shows an organisation's teachers as a paged, searchable list so the user can pick one as the
 * master teacher of a class. The organisation id, class id and class name arrive as intent extras,
 * and a present organisation id triggers the first page load. Pull-to-refresh clears the list and
 * reloads page one with the current search text, and load-more fetches the next page until the
 * adapter count reaches the server total. Tapping a teacher marks that row and asks for
 * confirmation. Confirming posts an EventSelectMaster through EventBus and closes the page;
 * cancelling clears the mark.
 */
package cn.com.obretec.xiaobilin.v2.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.model.OrgTeacherEntityListRsp;
import cn.com.obretec.xiaobilin.modules.wode.model.TeacherEntity;
import cn.com.obretec.xiaobilin.modules.wode.service.IOrgService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.OrgServiceImpl;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.v2.adapter.SelectMasterTeaAdapter;
import cn.com.obretec.xiaobilin.v2.dialog.CommonConfirmDialog;
import cn.com.obretec.xiaobilin.v2.event.EventSelectMaster;

import com.blankj.utilcode.util.ToastUtils;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 设置主教老师列表
 */
public class SelectMasterTeaListActivity extends BaseActivity {

    // 初始化页索引为1
    private static final Integer PAGE_INDEX = 1;
    // 每页的默认项数目
    private static final Integer PAGE_PER_COUNT = 20;

    /**
     * The text in this input is the keyword for every refresh and load-more, and is read when each
     * request is built.
     */
    private EditText searchInputEt;
    private TextView searchCancelTv;
    private ImageView searchClearIv;

    private WrapperRecyclerView mWrapperRecyclerView;
    private SelectMasterTeaAdapter mAdapter;

    // 机构ID
    private String orgId;
    // 班级ID
    private String classId;
    // 班级名称
    private String className;
    private IOrgService orgService = new OrgServiceImpl();

    /**
     * The starting value only lasts until the first response replaces it with the server total.
     */
    private int totalCount = 200;
    /**
     * Page numbers start at 1; load-more raises this by one and refresh sets it back to
     * PAGE_INDEX.
     */
    private int pageIndex = PAGE_INDEX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_master_tea_list_v2);
        initView();
        initEvent();
        initData();
    }

    // 初始化Data
    private void initData() {
        // With no orgId extra, nothing is loaded and the list stays on its empty view.
        if (getIntent() != null && getIntent().getStringExtra("orgId") != null) {
            // 机构编号
            orgId = getIntent().getStringExtra("orgId");
            classId = getIntent().getStringExtra("classId");
            className = getIntent().getStringExtra("className");
            pageIndex = PAGE_INDEX;
            // 获取教师列表
            getTeacherList(orgId, "", pageIndex, PAGE_PER_COUNT);
        }
    }


    // 教师列表
    private void getTeacherList(final String orgId, String keywords, int pageIndex, int pageCount) {
        // The callback passes the server result to handSearchTeacherResponse, or on failure ends
        // the list's loading states and shows the message.
        orgService.getTeacherListByOrgIdV2(orgId, keywords, pageIndex, pageCount, new ISimpleJsonCallable<OrgTeacherEntityListRsp>() {
            @Override
            public void onSuccess(final OrgTeacherEntityListRsp orgTeacherEntityListRsp) {
                // A null response or list is ignored, so the footer's load-more and refresh
                // states are not completed on that path.
                if (orgTeacherEntityListRsp != null && orgTeacherEntityListRsp.getTeacherList() != null) {
                    handSearchTeacherResponse(orgTeacherEntityListRsp);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                mWrapperRecyclerView.loadMoreComplete();
                mWrapperRecyclerView.refreshComplete();
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * New teachers are appended to the adapter, so a refresh must clear it before asking for page
     * one.
     */
    private void handSearchTeacherResponse(OrgTeacherEntityListRsp teacherListRsp) {
        if (teacherListRsp != null) {
            totalCount = teacherListRsp.getTotal();
            if (teacherListRsp.getTeacherList() != null) {
                mAdapter.addAll(teacherListRsp.getTeacherList());
            }
        }

        // 已加载的数量达到总数,就禁止上拉加载
        if (totalCount <= mAdapter.getItemCount()) {
            mWrapperRecyclerView.disableLoadMore();
            mWrapperRecyclerView.hideFooterView();
        } else {
            mWrapperRecyclerView.enableLoadMore();
        }

        // Both loading states are ended together because this same handler serves refresh and
        // load-more replies.
        mWrapperRecyclerView.loadMoreComplete();
        mWrapperRecyclerView.refreshComplete();
    }

    private void initEvent() {

        searchInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // 输入为空
                    if (searchInputEt.getText().toString().length() == 0) {
                        searchClearIv.setVisibility(View.GONE);
                        searchCancelTv.setVisibility(View.GONE);
                    } else {
                        searchClearIv.setVisibility(View.VISIBLE);
                        searchCancelTv.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }
        });

        searchInputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release runs the search, so one Enter press does not search twice.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    hideKeyboard();
                    if (!TextUtils.isEmpty(searchInputEt.getText().toString())) {
                        // Waits 200 ms after hiding the keyboard, then asks the list to
                        // auto-refresh; the refresh handler reads the current text, so the keyword
                        // takes effect through it.
                        mWrapperRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWrapperRecyclerView.autoRefresh();
                            }
                        }, 200);

                    } else {
                        ToastUtils.showShort("请输入要搜索的内容");
                    }
                    // Returning false leaves the key event unconsumed on both paths.
                    return false;
                }
                return false;
            }
        });


        searchCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text does not reload, so earlier search results stay visible until
                // the next refresh.
                searchInputEt.setText("");
                searchClearIv.setVisibility(View.GONE);
                searchCancelTv.setVisibility(View.GONE);
                BaseUtils.hideSoftInput(thisActivity, searchInputEt);
            }
        });

        searchClearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInputEt.setText("");
                searchClearIv.setVisibility(View.GONE);
                searchCancelTv.setVisibility(View.GONE);
                BaseUtils.hideSoftInput(thisActivity, searchInputEt);
            }
        });

        // 老师条目点击
        mAdapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                handleItemClick(v, position);
            }
        });
        mAdapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int ptPosition) {
                handleItemClick(view, ptPosition);
            }
        });

        // 添加listener
        mWrapperRecyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onLoadMore(int totalItemCount, int lastVisibleItem) {

                // Shows the footer's loading view while more teachers remain, otherwise its
                // no-more-data view.
                mWrapperRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter.getItemCount() < totalCount) {
                            mAdapter.showLoadMoreView();
                        } else {
                            mAdapter.showNoMoreDataView();
                        }
                    }
                });

                mWrapperRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The count is checked again before the fetch, and the page number rises
                        // only when a request is actually sent.
                        if (mAdapter.getItemCount() < totalCount) {
                            String queryString = searchInputEt.getText().toString();
                            pageIndex += 1;
                            getTeacherList(orgId, queryString, pageIndex, PAGE_PER_COUNT);
                        }
                    }
                }, 200);
            }

            @Override
            public void onRefresh() {
                // After 1 000 ms, load-more is turned back on and the list is emptied, so the
                // page-one reply becomes the whole list.
                mWrapperRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWrapperRecyclerView.enableLoadMore();
                        String queryString = searchInputEt.getText().toString();
                        pageIndex = PAGE_INDEX;
                        mAdapter.clear();
                        getTeacherList(orgId, queryString, pageIndex, PAGE_PER_COUNT);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Set on each item click and read by the confirm dialog, which shows its name and posts it.
     */
    private TeacherEntity teacherEntity;

    private void handleItemClick(View view, int position) {
        // 选中点击的老师并弹出确认框
        List<TeacherEntity> list = mAdapter.getList();
        // A position at or beyond the list size is ignored, so no dialog opens for it.
        if (position < list.size()) {
            teacherEntity = list.get(position);
            mAdapter.setSelectPosition(position);
            // The whole list is redrawn so the adapter can move its selection mark to the new row.
            mAdapter.notifyDataSetChanged();
            showChangeOrgDialog();
        }
    }

    private void initView() {

        initTitle();

        searchInputEt = findViewById(R.id.et_contact_search_input);
        searchClearIv = findViewById(R.id.iv_chat_contact_clear);
        searchCancelTv = findViewById(R.id.tv_search_cancel);
        mWrapperRecyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(thisActivity);
        mWrapperRecyclerView.setLayoutManager(layoutManager);

        // The empty view is what the list shows when no teachers are loaded.
        View emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);
        mWrapperRecyclerView.setEmptyView(emptyView);
        mAdapter = new SelectMasterTeaAdapter(new ArrayList<TeacherEntity>());
        mWrapperRecyclerView.setAdapter(mAdapter);
        // The footer uses the global load-more layout, and the load-more handler switches its
        // loading and no-more-data views.
        mAdapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(SelectMasterTeaListActivity.this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void initTitle() {
        super.initTitle();
        // 左按钮
        ImageView leftIv = findViewById(R.id.title_label_leftview);
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 中间标题
        TextView centerTitle = findViewById(R.id.title_label_centerview);
        centerTitle.setText("选择教师");

    }

    /**
     * 提示信息，点击继续
     */
    private void showChangeOrgDialog() {
        String name = "";
        // A missing teacher or name becomes an empty string, so the prompt is still built with the
        // class name.
        if (teacherEntity != null && teacherEntity.getName() != null) {
            name = teacherEntity.getName();
        }
        Dialog commonDialog = new CommonConfirmDialog(this, null, getString(R.string.setting_master_tip, name, className),
                new CommonConfirmDialog.IConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // 传递选择的老师信息
                        EventBus.getDefault().post(new EventSelectMaster(teacherEntity));
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        // -1 clears the selection mark, so the list shows no teacher as chosen.
                        mAdapter.setSelectPosition(-1);
                        mAdapter.notifyDataSetChanged();
                    }
                });
        commonDialog.setCanceledOnTouchOutside(false);
        // Back presses and outside touches can't close the dialog, so the user must confirm or
        // cancel.
        commonDialog.setCancelable(false);
        commonDialog.show();
    }

}
