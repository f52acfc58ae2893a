/*
 * Lists teachers waiting to join the school and lets the user accept or reject each request. The
 * rows come from a sticky Event_VerifySchoolTeacherList event, and the adapter gets the "name"
 * intent extra and this activity as context. The agree button in a row sends "1" and any other
 * clickable view sends "9" through verifyUser. A successful response posts a sticky
 * Event_VerifyTeacher, drops the handled row from teacherList and rebuilds the adapter from it.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_VerifySchoolTeacherList;
import cn.com.obretec.xiaobilin.events.Event_VerifyTeacher;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.wode.adapter.Adapter_VerifySchoolTeacherList;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_SchoolInfo;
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

public class VerifyTeacherListActivity extends BaseActivity {
	
	private WrapperRecyclerView recyclerView;
	private Adapter_VerifySchoolTeacherList adapter;
	/**
	 * Read from the "name" intent extra in initData and handed to the adapter.
	 */
	private	String name;
	
	/**
	 * The list delivered by the sticky event and shown in the adapter. verifyUser indexes into it
	 * with adapter positions, so the two must keep the same order.
	 */
	List<Model_SchoolInfo.TeacherList_Object> teacherList;
	
	/**
	 * Needs the adapter created by initView. notifyDataSetChanged refreshes rows that were already
	 * bound before the name was set.
	 */
	private void initData(){
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		adapter.setName(name);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The row is chosen by position at tap time, and the same position later tells verifyUser
	 * which entry to report and remove.
	 */
	private void initEvent() {
		adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {

			@Override
			public void onItemClick(View v, final int position) {
				Model_SchoolInfo.TeacherList_Object bean = adapter.getItem(position);
				// "1" accepts the request, "9" rejects it
				if(v.getId() == R.id.verifystudent_agree_btn){
					verifyUser(bean.getUserId(), bean.getClassId(), "1", position);
				}else{
					verifyUser(bean.getUserId(), bean.getClassId(), "9", position);
				}
			}
		});

	
	}
	
	/**
	 * Creates an empty list with refresh and load-more turned off. Unlike the student screen, the
	 * adapter also receives this activity as its context.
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
		adapter = new Adapter_VerifySchoolTeacherList(new ArrayList<Model_SchoolInfo.TeacherList_Object>());
		// The adapter gets this activity as context before it is attached to the list.
		adapter.setContext(thisActivity);
		recyclerView.setAdapter(adapter);

		adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(this) {
			
			@Override
			public int getLoadMoreLayoutResource() {
				return R.layout.global_list_load_more;
			}
		});
	}

	/**
	 * Left icon finishes the screen, the centre shows a fixed title, and the right icon is hidden
	 * but keeps its space.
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
		centerView.setText("审核入校申请");
		ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
		rightView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		rightView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Main-thread sticky subscriber: a list posted before this screen registered is still
	 * delivered once it does.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onClassStudentListEvent(Event_VerifySchoolTeacherList entity) {
		teacherList = entity.getStudentList();
		adapter.addAll(teacherList);
	}


	/**
	 * setContentView, then initView, initEvent and initData: each later step uses views or the
	 * adapter set up by the one before.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_verify_teacher_list);
		initView();
		initEvent();
		initData();
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Same request as on the student screen except that type is "0". The accept flag, target user,
	 * operator id, org namespace and class id are sent as query parameters.
	 */
	public void verifyUser(final String userId, String classId, final String isAccept, final int position) {

		OkGo.get("https://www.school-app.example/startM/StartRegisterUser_verifyUser.do?")
				.params("isAccept", isAccept)
				.params("userId", userId)
				.params("operId", mLogin_object.getUserId())
				.params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object))
				.params("type", "0")
				.params("classId", classId)
				.cacheKey(Constant.StartRegisterUser_verifyUser)
				.cacheMode(CacheMode.DEFAULT)
				.tag(this)
				.execute(
				new AbstractDialogCallback<String>(thisActivity, String.class) {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						// dialog belongs to AbstractDialogCallback and is dismissed only if it was
						// created.
						if (dialog != null) {
							dialog.dismiss();
						}
						Toast.makeText(mContext, getString(R.string.ycl), Toast.LENGTH_SHORT).show();
						// An acceptance sends true with the teacher at position, while a rejection
						// sends false and null.
						if ("1".equals(isAccept)) {
							// Sticky, so a screen that subscribes afterwards still receives the
							// most recent outcome.
							EventBus.getDefault().postSticky(new Event_VerifyTeacher(true, teacherList.get(position)));
						} else {

							EventBus.getDefault().postSticky(new Event_VerifyTeacher(false, null));
						}
						// Removes the handled entry and refills the adapter from the list. With
						// [A, B, C] and position 0, A goes and B and C remain.
						teacherList.remove(position);
						adapter.clear();
						adapter.addAll(teacherList);
					}
				});
	}

}
