/*
 * Shows a paged, searchable list of classes for one organisation and handles a tap according to a
 * mode string in the intent: set a teacher as class adviser, open class details, or pick a class
 * to teach. Every request goes through searchClasses, with the intent's org id if present,
 * otherwise the login user's current org. handleSearchResult appends the rows and turns load-more
 * on or off against the server total. Refresh goes back to page one and clears the adapter;
 * load-more advances the page. The selected class is posted as a SelectClassEvent when the
 * activity is destroyed, which is how a caller such as the join-class screen gets the choice.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.content.DialogInterface;
import android.content.Intent;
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
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.events.Event_AddStudentInfo_Finish;
import cn.com.obretec.xiaobilin.events.SelectClassEvent;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.adapter.SimpleClassListAdapter;
import cn.com.obretec.xiaobilin.modules.wode.model.ClassInfoEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.OrgEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.SearchClassResponse;
import cn.com.obretec.xiaobilin.modules.wode.model.TeacherEntity;
import cn.com.obretec.xiaobilin.modules.wode.service.IClassService;
import cn.com.obretec.xiaobilin.modules.wode.service.ITeacherService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.ClassServiceImpl;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.TeacherServiceImpl;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.v2.activity.SimpleClassDetailActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SimpleClassListActivity extends BaseActivity {

    /**
     * Values of the "opration_type_key" extra that pick the mode. Any other value, or none, falls
     * back to plain selection.
     */
    public static final String SET_ADVISER = "1";
    //flag，跳到相应页面
    public static final String VIEW_CLASS_LIST = "2";
    public static final String JOIN_CLASS = "3";

    /**
     * Pages are numbered from 1 and hold up to 20 classes each.
     */
    private static final Integer FIRST_PAGE_INDEX = 1;
    private static final Integer PAGE_SIZE = 20;

    private EditText searchInput;
    private ImageView clearView;
    private TextView cancelView;
    private WrapperRecyclerView recyclerView;
    private SimpleClassListAdapter adapter;
    private TextView confirmView;
    private OrgEntity org;
    private TextView finishView;

    private ITeacherService teacherService = new TeacherServiceImpl();
    private IClassService classService = new ClassServiceImpl();

    /**
     * Class count reported by the server. Until the first response sets it, load-more checks
     * compare against this initial 200.
     */
    private int total = 200;
    /**
     * Incremented before each load-more request and reset to 1 on refresh.
     */
    private int page = FIRST_PAGE_INDEX;
    String operationType;
    TeacherEntity teacher;
    /**
     * Becomes true on the first keyword search and is never reset, so after any search, clearing
     * or cancelling the box reloads the unfiltered list.
     */
    private boolean hasSearched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first because initEvent attaches listeners to the views and adapter it
        // creates, and initData uses the adapter and the finish view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_list_v2);
        this.initView();
        this.initEvent();
        this.initData();
    }
    /****************************************初始化****************************************/
    private void initData() {
        // Adviser mode reads the teacher. View mode hides the selection marks, shows row arrows
        // and reads the org whose classes are listed. Join mode shows the finish button. Then page
        // 1 is requested with an empty keyword.
        this.operationType = getIntent().getStringExtra("opration_type_key");
        //设置班主任的时候
        if (SET_ADVISER.equals(operationType)) {
            this.teacher = (TeacherEntity) getIntent().getSerializableExtra("teacher_entity_key");
        } else if (VIEW_CLASS_LIST.equals(operationType)) {
            this.adapter.setHiddenSelect(true);
            this.adapter.setShowArrImg(true);
            this.org = (OrgEntity) getIntent().getSerializableExtra("org_entity_key");
        } else if (SimpleClassListActivity.JOIN_CLASS.equals(operationType)) {
            //老师加入班级任教的时候,这个时候显示完成按钮
            this.finishView.setVisibility(View.VISIBLE);
        }
        //根据orgId查询班级列表
        this.page = SimpleClassListActivity.FIRST_PAGE_INDEX;
        // The first load uses an empty keyword. As in later refresh and load-more requests, an org
        // passed in the intent takes priority over the login user's current org.
        String orgId = UserInfoByTokenService.getCurrentOrgId(this.mLogin_object);
        if (this.org != null && this.org.getOrgId() != null) {
            orgId = this.org.getOrgId();
        }
        this.searchClasses(orgId, "", this.page, SimpleClassListActivity.PAGE_SIZE);

    }

    /**
     * 按钮事件
     */
    private View.OnClickListener noopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Handles both row clicks and clicks on views inside a row. The selected class is stored
     * before the mode branch, so in adviser mode it is kept, and reported by onDestroy, even if
     * the dialog is cancelled.
     */
    private void handleItemClick(View view, int position) {
        //position可能大于list的size，需要判断
        List<ClassInfoEntity> dataList = this.adapter.getList();
        if (position < dataList.size()) {
            this.selectedClass = dataList.get(position);
        }

        if (SET_ADVISER.equals(this.operationType)) {
            // A class must already be selected. A missing teacher is reported by the dialog's
            // null check.
            if (this.selectedClass == null) {
                return;
            }
            // A missing teacher still lets the dialog open with an empty name in the message;
            // confirming then only shows a toast.
            String teacherName = this.teacher != null ? this.teacher.getName() : "";
            String message = getString(R.string.school_manage_set_class_adviser_title, teacherName, this.selectedClass.getClassName());
            showSureCancelDialog(message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (SimpleClassListActivity.this.teacher != null) {
                        // The position is passed on so the row is marked only after the server
                        // confirms.
                        SimpleClassListActivity.this.setClassAdviser(SimpleClassListActivity.this.teacher, SimpleClassListActivity.this.selectedClass, position);
                    } else {
                        ToastUtils.showShort("老师信息为空,设置班主任失败");
                    }
                }
            });
        } else if (SimpleClassListActivity.JOIN_CLASS.equals(operationType)) {
            // Join mode only marks the row; the caller receives the class when this screen
            // finishes.
            this.selectItem(position);
        } else if (VIEW_CLASS_LIST.equals(operationType)) {
            this.selectItem(position);
            if (this.selectedClass == null) {
                return;
            }
            //跳转详情
            Intent intent = new Intent(this.thisActivity, SimpleClassDetailActivity.class);
            intent.putExtra("class_id_key", this.selectedClass.getClassId());
            startActivity(intent);
        } else {
            this.selectItem(position);
        }
    }

    private void initEvent() {
        // The clear and cancel controls are visible exactly while the box holds text.
        this.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (SimpleClassListActivity.this.searchInput.getText().toString().length() == 0) {
                        SimpleClassListActivity.this.clearView.setVisibility(View.GONE);
                        SimpleClassListActivity.this.cancelView.setVisibility(View.GONE);
                    } else {
                        SimpleClassListActivity.this.clearView.setVisibility(View.VISIBLE);
                        SimpleClassListActivity.this.cancelView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }
        });

        this.searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The search runs only on the Enter release, so a single key press does not start
                // two searches. autoRefresh is delayed 200 ms, and its onRefresh reads the keyword
                // from the box. Returning false leaves the key event unconsumed.
                if (keyCode != KeyEvent.KEYCODE_ENTER) {
                    // 非回车键不做处理
                } else {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        hideKeyboard();
                        if (!TextUtils.isEmpty(SimpleClassListActivity.this.searchInput.getText().toString())) {
                            //搜索数据
                            SimpleClassListActivity.this.hasSearched = true;
                            SimpleClassListActivity.this.recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SimpleClassListActivity.this.recyclerView.autoRefresh();
                                }
                            }, 200);
                        } else {
                            ToastUtils.showShort("请输入要搜索的内容");
                        }
                    }
                }
                return false;
            }
        });

        // Cancel and clear behave the same: they empty the box, hide both controls and the
        // keyboard, and reload only if a keyword search has run before.
        this.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleClassListActivity.this.searchInput.setText("");
                SimpleClassListActivity.this.clearView.setVisibility(View.GONE);
                SimpleClassListActivity.this.cancelView.setVisibility(View.GONE);
                BaseUtils.hideSoftInput(SimpleClassListActivity.this.thisActivity, SimpleClassListActivity.this.searchInput);
                if (SimpleClassListActivity.this.hasSearched) {
                    SimpleClassListActivity.this.recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SimpleClassListActivity.this.recyclerView.autoRefresh();
                        }
                    }, 200);
                }
            }
        });

        this.clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleClassListActivity.this.searchInput.setText("");
                SimpleClassListActivity.this.clearView.setVisibility(View.GONE);
                SimpleClassListActivity.this.cancelView.setVisibility(View.GONE);
                BaseUtils.hideSoftInput(SimpleClassListActivity.this.thisActivity,
                        SimpleClassListActivity.this.searchInput);
                if (SimpleClassListActivity.this.hasSearched) {
                    SimpleClassListActivity.this.recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SimpleClassListActivity.this.recyclerView.autoRefresh();
                        }
                    }, 200);
                }
            }
        });

        // Both listener kinds go to handleItemClick, so a tap on the row and a tap on a child view
        // act the same.
        this.adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                handleItemClick(view, position);
            }
        });

        this.adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                handleItemClick(view, position);
            }
        });

        this.recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onLoadMore(int currentPage, int nextPage) {
                SimpleClassListActivity.this.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (SimpleClassListActivity.this.adapter.getList().size() < SimpleClassListActivity.this.total) {
                            SimpleClassListActivity.this.adapter.showLoadMoreView();
                        } else {
                            SimpleClassListActivity.this.adapter.showNoMoreDataView();
                        }
                    }
                });

                SimpleClassListActivity.this.recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SimpleClassListActivity.this.adapter.getList().size() < SimpleClassListActivity.this.total) {
                            String searchKeyword = SimpleClassListActivity.this.searchInput.getText().toString();
                            SimpleClassListActivity.this.page++;
                            //根据登录用户的orgId查询
                            String orgId = UserInfoByTokenService.getCurrentOrgId(SimpleClassListActivity.this.mLogin_object);
                            if (SimpleClassListActivity.this.org != null && SimpleClassListActivity.this.org.getOrgId() != null) {
                                orgId = SimpleClassListActivity.this.org.getOrgId();
                            }
                            SimpleClassListActivity.this.searchClasses(orgId,
                                    searchKeyword, SimpleClassListActivity.this.page, SimpleClassListActivity.PAGE_SIZE);

                        }
                    }
                }, 200);
            }

            @Override
            public void onRefresh() {
                SimpleClassListActivity.this.recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SimpleClassListActivity.this.recyclerView.enableLoadMore();
                        String searchKeyword = SimpleClassListActivity.this.searchInput.getText().toString();
                        SimpleClassListActivity.this.page = SimpleClassListActivity.FIRST_PAGE_INDEX;
                        SimpleClassListActivity.this.adapter.clear();
                        //根据登录用户的orgId查询
                        String orgId = UserInfoByTokenService.getCurrentOrgId(SimpleClassListActivity.this.mLogin_object);
                        if (SimpleClassListActivity.this.org != null && SimpleClassListActivity.this.org.getOrgId() != null) {
                            orgId = SimpleClassListActivity.this.org.getOrgId();
                        }
                        SimpleClassListActivity.this.searchClasses(orgId, searchKeyword, SimpleClassListActivity.this.page, SimpleClassListActivity.PAGE_SIZE);
                    }
                }, 1000);
            }
        });
        //老师选择班级加入班级任教的时候
        this.finishView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Finishing needs a selected class, and finishing is what sends it, through
                // onDestroy.
                if (selectedClass != null) {
                    finish();
                } else {
                    ToastUtils.showShort("请先选择班级");
                }
            }
        });
    }


    private void initView() {
        //初始化标题
        this.initTitle();
        //搜索输入框
        this.searchInput = (EditText) this.findViewById(R.id.et_contact_search_input);
        //清除和取消
        this.clearView = (ImageView) this.findViewById(R.id.iv_chat_contact_clear);
        this.cancelView = (TextView) this.findViewById(R.id.tv_search_cancel);

        //1，RecyclerView
        this.recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.thisActivity);
        this.recyclerView.setLayoutManager(layoutManager);
        View emptyView = this.getLayoutInflater().inflate(R.layout.emptyview, null);
        // Registers an inflated layout as the list's empty view.
        this.recyclerView.setEmptyView(emptyView);
        //2，adapter
        this.adapter = new SimpleClassListAdapter(new ArrayList<ClassInfoEntity>());
        this.recyclerView.setAdapter(this.adapter);

        //3，设置加载更多
        BaseLoadMoreFooterView loadMoreFooterView = new BaseLoadMoreFooterView(this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        };
        // The load-more footer uses the app's own layout; handleSearchResult hides it once all
        // rows are loaded.
        this.adapter.setLoadMoreFooterView(loadMoreFooterView);
        this.adapter.notifyDataSetChanged();
        //完成按钮
        this.finishView = (TextView) this.findViewById(R.id.tv_bottom_finish);
    }

    /****************************************其他方法****************************************/

    private void searchClasses(String orgId, String keyword, int pageIndex, int pageSize) {
        // On failure both loading states are ended, so neither indicator keeps running, and the
        // error text is shown. The rows already in the list are kept.
        this.classService.searchClassList(orgId, keyword, pageIndex, pageSize,
                new ISimpleJsonCallable<SearchClassResponse>() {
                    @Override
                    public void onSuccess(SearchClassResponse successData) {
                        SimpleClassListActivity.this.handleSearchResult(successData);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        SimpleClassListActivity.this.recyclerView.loadMoreComplete();
                        SimpleClassListActivity.this.recyclerView.refreshComplete();
                        ToastUtils.showShort("加载失败,errorMsg = " + errorMsg);
                    }
                });
    }

    /**
     * A null response or a null list adds no rows but still ends the loading states. Example with
     * total 45 and page size 20: after pages 1 and 2 there are 40 rows, so load-more stays on;
     * page 3 brings the count to 45, so load-more is turned off and the footer hidden.
     */
    private void handleSearchResult(SearchClassResponse successData) {
        if (successData != null) {
            this.total = successData.getTotal();
            if (successData.getLists() != null) {
                this.adapter.addAll(successData.getLists());
            }
        }

        if (this.total <= this.adapter.getList().size()) {
            this.recyclerView.disableLoadMore();
            this.recyclerView.hideFooterView();
        } else {
            this.recyclerView.enableLoadMore();
        }
        this.recyclerView.loadMoreComplete();
        this.recyclerView.refreshComplete();
    }

    /**
     * The class the user last tapped, or null; onDestroy posts it.
     */
    ClassInfoEntity selectedClass;

    /**
     * Keeps at most one row flagged by clearing every flag first. An out-of-range position clears
     * all flags and leaves selectedClass unchanged. Join mode restyles the finish button; the
     * other modes, except view mode, show the title's confirm view.
     */
    private void selectItem(int position) {
        List<ClassInfoEntity> dataList = this.adapter.getList();

        for (ClassInfoEntity classInfo : dataList) {
            classInfo.setSelected(false);
        }

        if (position < dataList.size()) {
            this.selectedClass = dataList.get(position);
            this.selectedClass.setSelected(true);

            if (!VIEW_CLASS_LIST.equals(operationType)) {
                if (SimpleClassListActivity.JOIN_CLASS.equals(operationType)) {
                    this.finishView.setBackgroundResource(R.drawable.register_next_bg_enable);
                } else {
                    confirmView.setVisibility(View.VISIBLE);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Posting here covers any path that destroys the activity: system back, title back,
        // confirm and finish. The event carries null when nothing was chosen, and it is not
        // sticky, so the subscriber must already be registered.
        EventBus.getDefault().post(new SelectClassEvent(this.selectedClass));
        super.onDestroy();
    }

    private void setClassAdviser(TeacherEntity teacher, ClassInfoEntity classEntity, final int position) {
        // Nothing is sent unless both the teacher's user id and the class id are present, and each
        // missing piece gets its own toast. On success the row at the given position is marked.
        if (teacher != null && teacher.getUserId() != null) {
            if (classEntity != null && classEntity.getClassId() != null) {
                this.teacherService.setClassAdviser(teacher.getUserId(), classEntity.getClassId(), new ISimpleJsonCallable<String>() {
                    @Override
                    public void onSuccess(String successData) {
                        ToastUtils.showShort("设置班主任成功");
                        SimpleClassListActivity.this.selectItem(position);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        ToastUtils.showShort("设置班主任失败,errorMsg = " + errorMsg);
                    }
                });
            } else {
                ToastUtils.showShort("班级信息为空");
            }
        } else {
            ToastUtils.showShort("老师信息为空");
        }
    }

    /****************************************重写基类方法****************************************/
    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView) this.findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) this.findViewById(R.id.title_label_centerview)).setText(R.string.class_list_activity_title);

        // The title's right view serves as the confirm button. It stays hidden until selectItem
        // shows it outside join and view modes, and it only finishes, which posts the selection.
        this.confirmView = (TextView) this.findViewById(R.id.title_label_rightview);
        this.confirmView.setVisibility(View.INVISIBLE);
        this.confirmView.setText(R.string.qd);
        this.confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddUserInfoFinish(Event_AddStudentInfo_Finish event) {
        // Closes this list when an Event_AddStudentInfo_Finish arrives on the main thread.
        thisActivity.finish();
    }
}
