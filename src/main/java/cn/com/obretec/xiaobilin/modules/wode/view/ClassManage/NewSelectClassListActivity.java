/*
 * Shows the classes of the signed-in user, or of a parent's current student, in a pull-to-refresh
 * list, and opens class management when a class is tapped. onCreate builds the views, wires the
 * listeners and then requests a refresh. Each pull waits one second and calls loadClassList, whose
 * callbacks replace the adapter contents and end the refresh indicator. Add-teach and quit-class
 * events on the event bus reload the list directly. Only the teacher and class-adviser roles see
 * the add card.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.events.AddTeachEvent;
import cn.com.obretec.xiaobilin.events.QuitClassEvent;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.adapter.TeachOrAdviseClassListAdapter;
import cn.com.obretec.xiaobilin.modules.wode.model.ClassInfoEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.UserOwnClassInfoEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.UserOwnClassInfoListRsp;
import cn.com.obretec.xiaobilin.modules.wode.service.IClassService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.ClassServiceImpl;

import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户选择班级列表
 */
public class NewSelectClassListActivity extends BaseActivity {
    /**
     * Assigned in initView, so it is null until onCreate has run; it holds the refresh state, the
     * empty view and the adapter.
     */
    private WrapperRecyclerView recyclerView;
    /**
     * Created in initView with an empty list; loadClassList replaces its whole contents on every
     * successful load.
     */
    private TeachOrAdviseClassListAdapter adapter;

    /**
     * Class-list service, created together with the activity instance.
     */
    IClassService classService = new ClassServiceImpl();

    /**
     * Requests the class list for one user id and mirrors the result into the adapter.
     */
    private void loadClassList() {
        String userId = mLogin_object.getUserId();
        // A parent account asks for its current student's classes instead of its own; with no
        // current student set, the parent's own user id is used.
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            if (UserInfoByTokenService.getCurrentStudent(mLogin_object) != null) {
                userId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
            }
        }
        classService.getClassListForUserId(userId, new ISimpleJsonCallable<UserOwnClassInfoListRsp>() {
            @Override
            public void onSuccess(UserOwnClassInfoListRsp userOwnClassInfoListRsp) {
                // A null response, a null list and an empty list all just clear the adapter. A
                // non-empty list replaces the old entries instead of being appended, so repeated
                // reloads never duplicate rows.
                if (userOwnClassInfoListRsp != null && userOwnClassInfoListRsp.getLists() != null && !userOwnClassInfoListRsp.getLists().isEmpty()) {
                    adapter.clear();
                    adapter.addAll(userOwnClassInfoListRsp.getLists());
                } else {
                    adapter.clear();
                }
                // refreshComplete is called on success and on failure, so the pull indicator is
                // always ended; on failure the previous entries stay as they were.
                recyclerView.refreshComplete();
            }

            @Override
            public void onFailed(int resCode, String resMsg) {
                recyclerView.refreshComplete();
            }
        });
    }

    private void initData() {
        // A zero delay still defers autoRefresh to a later pass of the main message loop, after
        // onCreate has returned.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        }, 0);
    }

    private void initEvent() {
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The item is cast to UserOwnClassInfoEntity, so the adapter must only hold that type.
                ClassInfoEntity userOwnClassInfoEntity = (UserOwnClassInfoEntity) adapter.getItem(position);
                // Both the class id and the whole entity go in as extras; putting an entity into
                // an Intent requires it to be Serializable or Parcelable.
                Intent intent = new Intent(NewSelectClassListActivity.this.thisActivity, NewClassManageActivity.class);
                intent.putExtra("class_id_key", userOwnClassInfoEntity.getClassId());
                intent.putExtra("TEACHEROWNCLASSINFOENTITY_KEY", userOwnClassInfoEntity);
                startActivity(intent);
            }
        });
        findViewById(R.id.selectclasslist_add_btn).setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                //跳转到添加教学配置。
                Intent intent = new Intent(thisActivity, NewTeacherJoinClassActivity.class);
                startActivity(intent);
            }
        });
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Every pull waits 1000 ms before loadClassList runs; the refreshComplete calls in
                // that method's callbacks end the indicator.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadClassList();
                    }
                }, 1000);
            }

            // Left empty because loadClassList always fetches and replaces the full list, so there
            // is no further page to append.
            @Override
            public void onLoadMore(int page, int pageSize) {

            }
        });
    }

    private void initView() {
        initTitle();
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(layoutManager);
        // Inflated with no parent root and given to the list as its empty view.
        View view = getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(view);
        // Typed for UserOwnClassInfoEntity, which matches the cast in the item click handler.
        adapter = new TeachOrAdviseClassListAdapter(new ArrayList<UserOwnClassInfoEntity>());
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
        // TextUtils.equals tolerates null, so a missing role simply hides the add card.
        if (TextUtils.equals(mLogin_object.getRole(), "teacher") || TextUtils.equals(mLogin_object.getRole(), "classAdviser")) {
            //老师、班主任身份可以加班级配置，其他用户身份不能加班级配置。
            findViewById(R.id.selectclasslist_add_cv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.selectclasslist_add_cv).setVisibility(View.GONE);
        }
    }

    /**
     * The back arrow finishes the activity. The right title view gets an empty handler and is made
     * INVISIBLE, so it keeps its layout space but cannot be seen.
     */
    @Override
    protected void initTitle() {
        super.initTitle();
        //初始化左边视图
        ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //初始化中间标题内容
        TextView titleTextView = (TextView) findViewById(R.id.title_label_centerview);
        titleTextView.setText(R.string.my_class_info);
        ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        rightView.setVisibility(View.INVISIBLE);
    }

    /**
     * Reloads at once on the main thread, skipping the one-second delay of the pull path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddTeachEventEvent(AddTeachEvent addTeachEvent) {
        //有添加班级配置了，则需要重新加载列表
        loadClassList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initView creates recyclerView and adapter, which initEvent
        // dereferences, and initData's refresh comes last, after the refresh listener is
        // installed.
        setContentView(R.layout.activity_select_class_list);
        initView();
        initEvent();
        initData();
    }

    /**
     * Same immediate reload as onAddTeachEventEvent, run when a quit-class event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitClassEvent(QuitClassEvent quitClassEvent) {
        //有移除班级了，则需要重新加载列表
        loadClassList();
    }

}
