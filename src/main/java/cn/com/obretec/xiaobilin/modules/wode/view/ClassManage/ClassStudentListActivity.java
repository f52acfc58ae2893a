/*
 * Lists the students of one class and opens a detail screen for the tapped student. The student
 * list arrives as a sticky Event_ClassStudentList and replaces the adapter's rows, while the title
 * and role come from intent extras. A tap starts ClassStudentInfoActivity with the role and row
 * position, then posts the student as a sticky event. A later Event_ClassRemoveStudent removes the
 * row at the position that the detail screen sends back.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.events.Event_ClassRemoveStudent;
import cn.com.obretec.xiaobilin.events.Event_ClassStudentInfo;
import cn.com.obretec.xiaobilin.events.Event_ClassStudentList;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.modules.wode.adapter.Adapter_ClassStudentList;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_ClassInfo;

import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassStudentListActivity extends BaseActivity  {

    private String role;
    private String title;
    private TextView titleTextView;
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onRemoveStudentEvent(Event_ClassRemoveStudent event) {

        // Removes by index, so the position must still match the tapped row. The detail screen
        // returns the same index it was given.
        adapter.remove(event.getPosition());
    }

    /**
     * The last list received from the sticky event, kept as given.
     */
    List<Model_ClassInfo.StudentList_Object> studentList;
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onClassStudentListEvent(Event_ClassStudentList event) {
        studentList = event.getStudentList();

        // Rows are cleared first, so a repeated event replaces the list rather than appending to
        // it. An empty list leaves the screen with no rows.
        adapter.clear();

        for (Model_ClassInfo.StudentList_Object object : studentList) {
            adapter.add(object, true);
        }
    }

    private WrapperRecyclerView recyclerView;
    private Adapter_ClassStudentList adapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // setContentView and all view setup come before super.onCreate. The sticky list handler
        // uses the adapter, so the adapter must exist whenever that event is delivered.
        setContentView(R.layout.activity_class_student_list);
        initViews();
        initItemClickListener();
        initIntentData();
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        initTitle();
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(layoutManager);
        View emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);
        // Refresh and load-more are turned off because the whole list comes from one event.
        recyclerView.disableLoadMore();
        recyclerView.disableRefresh();
        adapter = new Adapter_ClassStudentList(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
    }

    @Override protected void initTitle() {
        super.initTitle();
        ImageView leftView = findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleTextView = findViewById(R.id.title_label_centerview);
        titleTextView.setText("设置");
        ImageView rightView = findViewById(R.id.title_label_rightview);

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {


            }
        });
        rightView.setVisibility(View.INVISIBLE);
    }
    private void initItemClickListener() {
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                Model_ClassInfo.StudentList_Object object = adapter.getItem(position);
                Intent intent = new Intent(thisActivity, ClassStudentInfoActivity.class);
                intent.putExtra("role", role);
                intent.putExtra("position", position);
                startActivity(intent);

                // This is posted after startActivity. Because it is sticky, the detail screen
                // still receives it when that screen subscribes later.
                EventBus.getDefault().postSticky(new Event_ClassStudentInfo(object));
            }
        });
    }
    private void initIntentData() {
        role = getIntent().getStringExtra("role");
        title = getIntent().getStringExtra("name");
        // The "name" extra replaces the placeholder title set in initTitle. A missing extra gives
        // an empty title.
        titleTextView.setText(title);
    }
}
