/*
 * Shows the teachers of one class and lets the logged-in user hand the class over to one of them.
 * The class id comes from the launching intent, and the teacher rows come from a sticky
 * Event_ClassTeacherList event. Tapping a row asks for confirmation before changeClassByUser sends
 * the handover request. On success the screen posts Event_TrasformTeacher and closes, so other
 * screens learn of the change through the bus rather than from a returned result.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_ClassTeacherList;
import cn.com.obretec.xiaobilin.events.Event_TrasformTeacher;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.modules.wode.adapter.Adapter_ClassTeacherList;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_ClassInfo;
import cn.com.obretec.xiaobilin.utils.Constant;

import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrasformTeacherListActivity extends BaseActivity {
	
	private WrapperRecyclerView recyclerView;
	private Adapter_ClassTeacherList adapter;
	/**
	 * Set from the "classId" intent extra in initData and sent with the handover request; it is
	 * null if the launching intent carries no such extra.
	 */
	private String classId;
	
	/**
	 * Last list received from Event_ClassTeacherList; in this class it is only used to fill the
	 * adapter.
	 */
	List<Model_ClassInfo.TeacherList_Object> teacherList;
	
	private void initData(){
		Intent intent = getIntent();
		classId = intent.getStringExtra("classId");
	}

	/**
	 * A row tap only opens a confirm dialog. The row is fetched from the adapter after the user
	 * confirms, using the position captured when the row was tapped.
	 */
	private void initEvent() {
		adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
			@Override
			public void onItemClick(View v, final int position) {
				showSureCancelDialog(getString(R.string.nqdyzrzwlsm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Model_ClassInfo.TeacherList_Object bean = (Model_ClassInfo.TeacherList_Object) adapter.getItem(position);
						// the current user cannot hand the class over to himself
						if(TextUtils.equals(mLogin_object.getUserId(), bean.getUserId())){
							Toast.makeText(mContext, R.string.nzrglzj, Toast.LENGTH_SHORT).show();
						}else{
							// Only the chosen teacher's namespace and user id are passed here;
							// changeClassByUser adds the current user's id and role and the stored
							// classId.
							changeClassByUser(bean.getNamespace(), bean.getUserId());
						}
					}
				});
			}
		});
	}

	
	/**
	 * Builds an empty list with load-more and pull-to-refresh turned off, so rows arrive only
	 * through the sticky event, and the empty view shows until they do.
	 */
	private void initView() {
		initTitle();
		recyclerView = (WrapperRecyclerView) findViewById(R.id.recycler_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(thisActivity);
		recyclerView.setLayoutManager(layoutManager);
		
		View emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);
		recyclerView.setEmptyView(emptyView);
		recyclerView.disableLoadMore();
		recyclerView.disableRefresh();
		adapter = new Adapter_ClassTeacherList(new ArrayList<Model_ClassInfo.TeacherList_Object>());
		recyclerView.setAdapter(adapter);

		adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(this) {
			
			@Override
			public int getLoadMoreLayoutResource() {
				return R.layout.global_list_load_more;
			}
		});
	}
	
	/**
	 * Sends a GET with the current user, class, role, target namespace and target teacher as query
	 * parameters, and tags the request with this activity. Nothing happens in this class on
	 * failure, so the screen stays open.
	 */
	public void changeClassByUser(String namespace, String toTeacherId){
		OkGo.get("https://www.school-app.example/startM/StartRegisterUser_changeClassByUser.do?")
				.params("userId", mLogin_object.getUserId())
				.params("classId", classId)
				.params("role", mLogin_object.getRole())
				.params("namespace", namespace)
				.params("toTeacherId", toTeacherId)
				.cacheKey(Constant.StartRegisterUser_changeClassByUser)
				.cacheMode(CacheMode.DEFAULT)
				.tag(this)
				.execute(new AbstractDialogCallback<String>(thisActivity,
						String.class) {
					@Override
					public void onSuccess(String t, Call call, Response response) {

						// The response body t is not read. Any success closes the screen after
						// telling subscribers that the handover happened.
						EventBus.getDefault().post(new Event_TrasformTeacher());
						thisActivity.finish();
					}
				});

	}

	/**
	 * Sets up the shared title bar: the left icon closes the screen, the centre shows this
	 * screen's title, and the right icon gets an empty listener and is hidden.
	 */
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
		TextView centerView = (TextView) findViewById(R.id.title_label_centerview);
		centerView.setText(R.string.xzyzrgs);
		ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
		rightView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		// INVISIBLE rather than GONE keeps the icon's space, so the title bar keeps the same
		// layout as when the right icon is shown.
		rightView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Sticky subscription on the main thread: the last posted list is delivered as soon as this
	 * object registers, even if it was posted before the activity opened.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onClassStudentListEvent(Event_ClassTeacherList entity) {
		teacherList = entity.getStudentList();
		adapter.addAll(teacherList);
	}


	/**
	 * Order matters: the layout must be set before initView looks up views, and initView creates
	 * the adapter that initEvent attaches its listener to.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_trasform_teacher_list);
		initView();
		initEvent();
		initData();
		super.onCreate(savedInstanceState);
	}
}
