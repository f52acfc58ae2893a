/*
 * Shows the students of one class in a refreshable list and opens NewClassStudentInfoActivity for
 * a tapped row. onCreate builds the views, wires the item-click and pull-to-refresh listeners,
 * then reads the class and adviser flag from the intent and loads the students through
 * IStudentService. Each successful load replaces both the students field and the adapter contents
 * with the server list, and a load started by pull-to-refresh also posts an EventClassRefresh
 * carrying the new count. Two EventBus subscribers, run on the main thread, change the list from
 * events: one removes a row by position, the other drops one parent from a student's parent list.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.events.ClassRemoveStudentEvent;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.adapter.ClassStudentListAdapter;
import cn.com.obretec.xiaobilin.modules.wode.model.ClassDetailExtendEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.GetStudentsByClassIdRsp;
import cn.com.obretec.xiaobilin.modules.wode.model.ParentEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.StudentEntity;
import cn.com.obretec.xiaobilin.modules.wode.service.IStudentService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.StudentServiceImpl;
import cn.com.obretec.xiaobilin.v2.event.EventClassRefresh;
import cn.com.obretec.xiaobilin.v2.event.EventUnbindParent;

import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 班级成员
 */
public class NewClassStudentListActivity extends BaseActivity {


    /**
     * Kept as a field so initData can replace the initial title with the class name after
     * initTitle has run.
     */
    private TextView titleView;
    private WrapperRecyclerView recyclerView;
    private ClassStudentListAdapter adapter;
    private IStudentService studentService = new StudentServiceImpl();
    private ClassDetailExtendEntity classDetail;
    /**
     * Filled together with the adapter: loadStudents clears both, and addStudents appends the same
     * server list to both.
     */
    private List<StudentEntity> students = new ArrayList<>();
    private String className;
    /**
     * Read from the intent (false when absent) and only forwarded to the detail screen.
     */
    boolean isAdviser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first because initEvent attaches listeners to the adapter and
        // recyclerView it creates, and initData writes into titleView.
        setContentView(R.layout.activity_class_student_list);
        initView();
        initEvent();
        initData();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView leftiv = findViewById(R.id.title_label_leftview);
        leftiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView = findViewById(R.id.title_label_centerview);
        // Shown only when the intent carries no class; initData otherwise overwrites it with the
        // class name.
        titleView.setText("设置");
        ImageView rightiv = findViewById(R.id.title_label_rightview);
        rightiv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // The right icon gets an empty click handler and is made INVISIBLE, so it keeps its space
        // in the title bar without reacting.
        rightiv.setVisibility(View.INVISIBLE);
    }


    private void initView() {
        initTitle();
        recyclerView = (WrapperRecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(layoutManager);
        View emptyview = getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyview);
        // The whole class arrives in one request, so load-more is turned off and onLoadMore below
        // stays empty.
        recyclerView.disableLoadMore();
        // Starts empty; rows appear only after loadStudents succeeds.
        adapter = new ClassStudentListAdapter(new ArrayList<StudentEntity>());
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
    }


    private void initEvent() {
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The extra keys must match the ones NewClassStudentInfoActivity reads; the
                // student and class are passed as whole objects.
                StudentEntity item = adapter.getItem(position);
                Intent intent = new Intent(thisActivity, NewClassStudentInfoActivity.class);
                intent.putExtra("classdetailextendentity_key", classDetail);
                intent.putExtra("studententity_key", item);
                intent.putExtra("isadviser_key", isAdviser);
                intent.putExtra("position_key", position);//方便在【详情】那边，解绑关系后跳转到这边，然后dialog上点】确定】，删除行所需的position
                startActivity(intent);
            }
        });

        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Refresh waits 1000 ms before loading, and passes true so this load posts an
                // EventClassRefresh; the callback's refreshComplete ends the indicator.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadStudents(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(int currentPage, int totalItemCount) {

            }
        });
    }

    private void initData() {
        // When this extra is missing, classDetail stays null: the title keeps its initial text and
        // loadStudents does nothing, now and on every later refresh.
        classDetail = (ClassDetailExtendEntity) getIntent().getSerializableExtra("classdetailextendentity_key");
        isAdviser = getIntent().getBooleanExtra("isadviser_key", false);

        if (classDetail != null) {
            className = classDetail.getClassName();
            titleView.setText(className);
            loadStudents(false);
        }
    }

    /**
     * isPost is false for the first load from initData and true for pull-to-refresh, so only
     * refreshes post an event.
     */
    private void loadStudents(final boolean isPost) {
        if (classDetail != null) {
            String classId = classDetail.getClassId();

            studentService.getStudentsByClassId(classId, new ISimpleJsonCallable<GetStudentsByClassIdRsp>() {
                @Override
                public void onSuccess(GetStudentsByClassIdRsp result) {
                    EventClassRefresh event = null;
                    // A null result or a null list is treated as an empty class: both lists are
                    // cleared and the event carries 0. Example: a reply with 25 students fills 25
                    // rows and, on refresh, posts a count of 25.
                    if (result != null && result.getLists() != null) {

                        students.clear();
                        adapter.clear();
                        addStudents(result.getLists());
                        event = new EventClassRefresh(result.getLists().size(), "1");
                    } else {
                        students.clear();
                        adapter.clear();
                        event = new EventClassRefresh(0, "1");
                    }
                    // 发送刷新班级管理fragment
                    if (isPost) {
                        EventBus.getDefault().post(event);
                    }
                    // Called on both success and failure so the refresh indicator stops; after a
                    // failure the rows already shown stay unchanged.
                    recyclerView.refreshComplete();
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    recyclerView.refreshComplete();
                }
            });
        }
    }


    /**
     * Appends the same entries to the field and the adapter, keeping their order.
     */
    private void addStudents(List<StudentEntity> studentEntityList) {
        students.addAll(studentEntityList);
        adapter.addAll(studentEntityList);
    }

    /**
     * Removes the adapter row at the event's position, then posts an EventClassRefresh with the
     * adapter's count after removal; unlike loadStudents, this posts every time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onRemoveStudentEvent(ClassRemoveStudentEvent event) {
        adapter.remove(event.getPosition());
        // 发送刷新班级管理fragment
        EventClassRefresh refreshEvent = new EventClassRefresh(adapter.getItemCount(), "1");
        EventBus.getDefault().post(refreshEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onUnbindParentEvent(EventUnbindParent event) {
        // Any exception while looking up the row or matching parents is caught and printed; since
        // the removal is the last step, the parent list is then left as it was.
        try {
            StudentEntity student = adapter.getItem(event.getPosition());
            if (student != null && student.getParentList() != null && !student.getParentList().isEmpty()) {
                // 遍历家长列表
                ParentEntity toRemoveParent = null;
                // Matches on parent id using the event's id, so a null id in the event throws and
                // is caught above; only the first matching parent is taken.
                for (ParentEntity p : student.getParentList()) {
                    if (event.getParentId().equals(p.getParentId())) {
                        toRemoveParent = p;
                        break;
                    }
                }
                // Removing after the loop, not inside it, avoids changing the list while the
                // for-each is iterating over it.
                if (toRemoveParent != null) {
                    student.getParentList().remove(toRemoveParent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
