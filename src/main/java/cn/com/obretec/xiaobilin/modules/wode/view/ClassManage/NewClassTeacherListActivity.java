/*
 * Lists the teachers of a class under section headers and opens NewClassTeacherInfoActivity for a
 * tapped row. onCreate builds the views, wires listeners, then reads the class and adviser flag
 * from the intent and loads teachers through ITeacherService. addTeachers rebuilds the rows as a
 * header followed by the adviser entries, then a header followed by the other subject entries;
 * headers are TeachSubjectInfoEntity items with type 1 and a label in teacherName, so the adapter
 * holds both kinds in one list. Refresh loads post an EventClassRefresh tagged "2" with the number
 * of distinct non-adviser teacher ids, and a null reply posts 0.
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
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.adapter.ClassTeacherListAdapter;
import cn.com.obretec.xiaobilin.modules.wode.model.ClassDetailExtendEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.GetTeacherListByClassIdRsp;
import cn.com.obretec.xiaobilin.modules.wode.model.TeachSubjectInfoEntity;
import cn.com.obretec.xiaobilin.modules.wode.service.ITeacherService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.TeacherServiceImpl;
import cn.com.obretec.xiaobilin.v2.event.EventClassRefresh;

import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 班级成员
 */
public class NewClassTeacherListActivity extends BaseActivity {


    private TextView titleView;
    private WrapperRecyclerView recyclerView;
    private ClassTeacherListAdapter adapter;
    ClassDetailExtendEntity classDetail;
    List<TeachSubjectInfoEntity> teachers = new ArrayList<>();
    ITeacherService teacherService = new TeacherServiceImpl();
    /**
     * Read from the intent and forwarded to the info screen, where it controls the delete button.
     */
    boolean isAdviser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_class_teacher_list);
        // Same order as the other class screens: views first, then listeners on them, then data
        // that writes into titleView.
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
        // Overwritten with the class name by initData when the intent carries a class.
        titleView.setText("设置");
        ImageView rightiv = findViewById(R.id.title_label_rightview);
        rightiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rightiv.setVisibility(View.INVISIBLE);
    }


    private void initView() {
        initTitle();
        recyclerView = (WrapperRecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(layoutManager);
        View emptyview = getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyview);
        // One request returns every teacher, so load-more is off and onLoadMore stays empty.
        recyclerView.disableLoadMore();
        // Holds header items and teacher entries mixed in display order.
        adapter = new ClassTeacherListAdapter(new ArrayList<TeachSubjectInfoEntity>());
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

                // The tapped entry is passed whole; the info screen takes the teacher id and class
                // id from it.
                TeachSubjectInfoEntity item = adapter.getItem(position);

                Intent intent = new Intent(thisActivity, NewClassTeacherInfoActivity.class);
                intent.putExtra("teachsubjectinfoentity_key", item);
                intent.putExtra("isadviser_key", isAdviser);
                startActivity(intent);
            }
        });

        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Waits 1000 ms, then reloads with isPost true so the refresh posts the new count.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadTeachers(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(int currentPage, int totalItemCount) {

            }
        });
    }

    private void initData() {
        classDetail = (ClassDetailExtendEntity) getIntent().getSerializableExtra("classdetailextendentity_key");
        isAdviser = getIntent().getBooleanExtra("isadviser_key", false);

        if (classDetail != null) {
            titleView.setText(classDetail.getClassName());
            loadTeachers(false);
        }
    }

    /**
     * isPost is false for the first load from initData and true for pull-to-refresh.
     */
    private void loadTeachers(final boolean isPost) {
        if (classDetail != null) {
            teacherService.getTeacherListByClassId(classDetail.getClassId(), new ISimpleJsonCallable<GetTeacherListByClassIdRsp>() {
                @Override
                public void onSuccess(GetTeacherListByClassIdRsp result) {
                    // A non-null but empty list clears the rows and posts nothing, since
                    // addTeachers returns early; a null reply instead posts a count of 0 whatever
                    // isPost is.
                    if (result != null && result.getLists() != null) {
                        adapter.clear();
                        addTeachers(result.getLists(), isPost);
                    } else {
                        adapter.clear();
                        EventBus.getDefault().post(new EventClassRefresh(0, "2"));
                    }
                    // Runs on success and failure alike so the refresh indicator stops; a failure
                    // keeps the old rows.
                    recyclerView.refreshComplete();
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    recyclerView.refreshComplete();
                }
            });
        }
    }

    private void addTeachers(List<TeachSubjectInfoEntity> teachers, boolean isPost) {
        // Null or empty input adds no rows and posts no event.
        if (teachers != null && !teachers.isEmpty()) {
            List<TeachSubjectInfoEntity> addItems = new ArrayList<>();
            List<TeachSubjectInfoEntity> adviser = new ArrayList<>();
            List<TeachSubjectInfoEntity> teachersSubject = new ArrayList<>();
            List<String> teacherNum = new ArrayList<>();

            // Each entry goes into exactly one group by isAdviser(); a teacher with several
            // subjects has several entries.
            for (TeachSubjectInfoEntity t : teachers) {
                if (t.isAdviser()) {
                    adviser.add(t);
                } else {
                    teachersSubject.add(t);
                }

                // Counts distinct teacher ids among non-adviser entries only. Example: entries A
                // (adviser), B math, B science, C English give adviser [A], subjects [B, B, C] and
                // teacherNum [B, C], so the event carries 2.
                if (!teacherNum.contains(t.getTeacherId()) && !t.isAdviser()) {
                    teacherNum.add(t.getTeacherId());
                }
            }

            // Each header is added only when its group is non-empty. The example above yields six
            // rows: header, A, header, B, B, C.
            if (!adviser.isEmpty()) {
                TeachSubjectInfoEntity classAdmin = new TeachSubjectInfoEntity();
                classAdmin.setType(1);
                classAdmin.setTeacherName(getString(R.string.classadmin));
                addItems.add(classAdmin);
                addItems.addAll(adviser);
            }

            if (!teachersSubject.isEmpty()) {
                TeachSubjectInfoEntity classAdmin = new TeachSubjectInfoEntity();
                classAdmin.setType(1);
                classAdmin.setTeacherName(getString(R.string.rkls));
                addItems.add(classAdmin);
                addItems.addAll(teachersSubject);
            }

            // Added in one call, after both groups are built, so the header-then-entries order is
            // kept.
            adapter.addAll(addItems);
            if (isPost) {
                EventBus.getDefault().post(new EventClassRefresh(teacherNum.size(), "2"));
            }
        }
    }
}
