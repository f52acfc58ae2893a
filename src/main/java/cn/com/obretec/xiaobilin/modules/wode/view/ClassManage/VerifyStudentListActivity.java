/*
 * Lists students waiting to join a class and lets the user accept or reject each one. The rows
 * come from a sticky Event_VerifyClassStudentList event, and a "name" intent extra is handed to
 * the adapter. A button tap in a row calls verifyUser with that row's user and class ids. After a
 * successful response the screen posts a sticky Event_VerifyStudent with the outcome, removes the
 * row from studentList and rebuilds the adapter from that list.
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
import cn.com.obretec.xiaobilin.events.Event_VerifyClassStudentList;
import cn.com.obretec.xiaobilin.events.Event_VerifyStudent;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.wode.adapter.Adapter_VerifyClassStudentList;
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

public class VerifyStudentListActivity extends BaseActivity {
	
	private WrapperRecyclerView recyclerView;
	private Adapter_VerifyClassStudentList adapter;
	/**
	 * Taken from the "name" intent extra and passed to the adapter in initData.
	 */
	private	String name;
	
	/**
	 * The list received in the sticky event and also handed to the adapter. verifyUser reads and
	 * removes items by adapter position, so its order must match the adapter's rows.
	 */
	List<Model_ClassInfo.StudentList_Object> studentList;
	
	/**
	 * Must run after initView because it writes to the adapter. notifyDataSetChanged redraws any
	 * rows already bound so that they pick up the name.
	 */
	private void initData(){
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		adapter.setName(name);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Any clicked view other than the agree button counts as a rejection, so a new clickable view
	 * added to the row would also send "9".
	 */
	private void initEvent() {
		adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {

			@Override
			public void onItemClick(View v, final int position) {
				// The row is read when it is tapped. Its ids go into the request, and position is
				// kept so the same row can be removed once the server answers.
				Model_ClassInfo.StudentList_Object bean = (Model_ClassInfo.StudentList_Object) adapter.getItem(position);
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
	 * Starts with an empty adapter and no load-more or refresh, so the only rows are those
	 * delivered by the sticky event.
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
		adapter = new Adapter_VerifyClassStudentList(new ArrayList<Model_ClassInfo.StudentList_Object>());
		recyclerView.setAdapter(adapter);

		adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(this) {
			
			@Override
			public int getLoadMoreLayoutResource() {
				return R.layout.global_list_load_more;
			}
		});
	}

	/**
	 * Left icon closes the screen, the centre shows a fixed title string, and the right icon is
	 * hidden with an empty listener.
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
		centerView.setText("审核入班申请");
		ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
		rightView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		rightView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Delivered on the main thread. Being sticky, the last list posted before this screen
	 * registered still arrives.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onClassStudentListEvent(Event_VerifyClassStudentList entity) {
		studentList = entity.getStudentList();
		adapter.addAll(studentList);
	}


	/**
	 * The layout is set first, then the adapter is created, then its listener and name are set;
	 * changing this order would touch the adapter before it exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_verify_student_list);
		initView();
		initEvent();
		initData();
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Sends type "1" with the accept flag, target user, operator id, current org id as namespace,
	 * and class id. The final parameters are captured by the callback so it knows which row and
	 * which outcome to report.
	 */
	public void verifyUser(final String userId, String classId, final String isAccept, final int position){
		OkGo.get("https://www.school-app.example/startM/StartRegisterUser_verifyUser.do?")
			.params("isAccept", isAccept)
			.params("userId", userId)
			.params("operId", mLogin_object.getUserId())
			.params("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object))
			.params("type", "1")
			.params("classId", classId)
			.cacheKey(Constant.StartRegisterUser_verifyUser)
			.cacheMode(CacheMode.DEFAULT)
			.tag(this)
			.execute(
		new AbstractDialogCallback<String>(thisActivity, String.class) {

					@Override
					public void onSuccess(String t, Call call, Response response) {
						
						// dialog is inherited from AbstractDialogCallback and is closed here when
						// present.
						if(dialog != null){
							dialog.dismiss();
						}
						Toast.makeText(mContext, R.string.ycl, Toast.LENGTH_SHORT).show();
						// An acceptance carries the student taken from studentList at position,
						// while a rejection carries false and null.
						if("1".equals(isAccept)){
							// Posted sticky so a subscriber that registers later still receives
							// this latest outcome.
							EventBus.getDefault().postSticky(new Event_VerifyStudent(true, studentList.get(position)));
						}else{
							EventBus.getDefault().postSticky(new Event_VerifyStudent(false, null));
							
						}
						
						// Removes by position and then refills the adapter. For example, with rows
						// [A, B, C] and position 1, B is dropped and A and C are shown.
						studentList.remove(position);
						adapter.clear();
						adapter.addAll(studentList);
					}
				});
	}
}
