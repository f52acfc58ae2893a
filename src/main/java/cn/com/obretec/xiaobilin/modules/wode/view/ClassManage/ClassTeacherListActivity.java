/*
 * Shows a class's teachers in up to two titled sections and opens the detail screen when one is
 * tapped. The teachers arrive as a sticky Event_ClassTeacherList. fillTeacherList splits them into
 * role "2" and the rest, puts a type-1 title entry before each non-empty group, and the flat
 * result goes to the adapter. A tap passes the class extras and adapter position by intent and
 * posts the teacher as a sticky event. The detail screen answers with remove or change events
 * carrying that same position, and the handlers here edit the adapter row in place. An
 * Event_TrasformTeacher closes the screen.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.events.Event_ClassChangeTeacher;
import cn.com.obretec.xiaobilin.events.Event_ClassRemoveTeacher;
import cn.com.obretec.xiaobilin.events.Event_ClassTeacherInfo;
import cn.com.obretec.xiaobilin.events.Event_ClassTeacherList;
import cn.com.obretec.xiaobilin.events.Event_TrasformTeacher;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.modules.wode.adapter.Adapter_ClassTeacherList;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_ClassInfo;

import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassTeacherListActivity extends BaseActivity {

    /**
     * Flattened list of title entries and teachers in display order. Its indexes are the adapter
     * positions that are handed to the detail screen.
     */
    List<Model_ClassInfo.TeacherList_Object> teachers = new ArrayList<>();

    /**
     * Index 0 holds role "2" teachers and index 1 all others; both are recreated on every
     * fillTeacherList call.
     */
    List<ArrayList> teacherGroups = new ArrayList<>();

    private String namespace;

    private String grade;

    private WrapperRecyclerView recyclerView;

    private Adapter_ClassTeacherList adapter;

    private String role;

    private String classId;

    private String className;

    private TextView titleView;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrasformTeacherEvent(Event_TrasformTeacher event_trasformTeacher) {
        thisActivity.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onRemoveTeacherEvent(Event_ClassRemoveTeacher event_classRemoveTeacher) {
        // The position is the adapter index captured when the row was tapped, so the row is
        // removed directly by index.
        adapter.remove(event_classRemoveTeacher.getPosition());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeTeacherEvent(Event_ClassChangeTeacher event_classChangeTeacher) {
        Model_ClassInfo.TeacherList_Object object;
        // The adapter's object is changed in place, and notifyDataSetChanged redraws the list with
        // the new subject.
        object = (Model_ClassInfo.TeacherList_Object) adapter.getItem(event_classChangeTeacher.getPosition());
        object.setSubject(event_classChangeTeacher.getSubject());
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onClassStudentListEvent(Event_ClassTeacherList event_classTeacherList) {
        // fillTeacherList builds the teachers field, and the whole of it is then added to the
        // adapter.
        fillTeacherList(event_classTeacherList.getStudentList());
        adapter.addAll(teachers);
    }

    /**
     * 班级老师排序
     */
    private void fillTeacherList(List<Model_ClassInfo.TeacherList_Object> teacherList) {
        teacherGroups.clear();
        teacherGroups.add(new ArrayList());
        teacherGroups.add(new ArrayList());

        // The role is compared as a string, so any value other than "2", including null, goes to
        // the second group.
        for (Model_ClassInfo.TeacherList_Object object : teacherList) {
            if (TextUtils.equals(object.getRole(), "2")) {
                teacherGroups.get(0).add(object);
            } else {
                teacherGroups.get(1).add(object);
            }
        }
        // A title entry is added only for a non-empty group. For example, one role "2" teacher and
        // two others give five entries: classadmin title, that teacher, rkls title, then the two
        // others, so the titles are at positions 0 and 2.
        if (teacherGroups.get(0).size() > 0) {
            Model_ClassInfo.TeacherList_Object teacherTitle = new Model_ClassInfo.TeacherList_Object();
            teacherTitle.setType(1);
            teacherTitle.setName(getString(R.string.classadmin));
            teachers.add(teacherTitle);
            teachers.addAll(teacherGroups.get(0));
        }

        if (teacherGroups.get(1).size() > 0) {
            Model_ClassInfo.TeacherList_Object teacherTitle = new Model_ClassInfo.TeacherList_Object();
            teacherTitle.setType(1);
            teacherTitle.setName(getString(R.string.rkls));
            teachers.add(teacherTitle);
            teachers.addAll(teacherGroups.get(1));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are found first because bindListeners needs the adapter and readIntentExtras
        // writes to titleView.
        setContentView(R.layout.activity_class_teacher_list);
        initViews();
        bindListeners();
        readIntentExtras();
        super.onCreate(savedInstanceState);
    }


    private void initViews() {
        initTitle();

        recyclerView = (WrapperRecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(layoutManager);
        // The empty view shows while the adapter holds nothing, which is the case until the sticky
        // list event is handled.
        View emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);

        // Paging and pull-to-refresh are turned off because the whole list comes from one event.
        recyclerView.disableLoadMore();
        recyclerView.disableRefresh();

        adapter = new Adapter_ClassTeacherList(new ArrayList());
        recyclerView.setAdapter(adapter);

        BaseLoadMoreFooterView moreFooterView = new BaseLoadMoreFooterView(this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        };

        adapter.setLoadMoreFooterView(moreFooterView);
    }

    @Override
    protected void initTitle() {
        super.initTitle();

        ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.title_label_centerview);
        // This fixed text is replaced by the class name in readIntentExtras.
        titleView.setText("设置");
        ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rightView.setVisibility(View.INVISIBLE);

    }

    private void bindListeners() {
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Model_ClassInfo.TeacherList_Object teacher;
                // Title entries occupy positions too, so the position passed on is the raw adapter
                // index that the remove and change handlers later use.
                teacher = (Model_ClassInfo.TeacherList_Object) adapter.getItem(position);

                Intent intent = new Intent(thisActivity, ClassTeacherInfoActivity.class);
                // The role is passed through unchanged; if it is empty, the detail screen hides
                // its change and delete buttons.
                intent.putExtra("role", role);
                intent.putExtra("classId", classId);
                intent.putExtra("grade", grade);
                intent.putExtra("namespace", namespace);
                intent.putExtra("position", position);
                startActivity(intent);
                // The teacher is posted as a sticky event after startActivity, so the new screen
                // still receives it when it subscribes.
                EventBus.getDefault().postSticky(new Event_ClassTeacherInfo(teacher));
            }
        });
    }

    private void readIntentExtras() {
        role = getIntent().getStringExtra("role");
        className = getIntent().getStringExtra("name");
        classId = getIntent().getStringExtra("classId");
        grade = getIntent().getStringExtra("grade");
        namespace = getIntent().getStringExtra("namespace");
        // The class name from the intent replaces the placeholder title set in initTitle.
        titleView.setText(className);
    }
}
