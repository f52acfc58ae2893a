/*
 * Shows an organization's teachers as a paged list that can be searched and swiped, and opens a
 * teacher's details on tap. initView, initEvent and initData run in that order from onCreate,
 * because initData's first refresh needs the adapter, search field and footer views already bound.
 * Every load goes through refresh and loadTeachers, which share the teachers list and the paging
 * fields pageIndex, totalCount, loading and requestSeq. Scrolling to the bottom pulls the next
 * page. Pressing Enter, cancelling or clearing the search restarts from page 1. Row taps and
 * swipe-menu actions index into the same teachers list the adapter draws from.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.base.UserInfo_Activity;
import cn.com.obretec.xiaobilin.events.EventTeacherEntity;
import cn.com.obretec.xiaobilin.events.Event_SchoolRemoveTeacher;
import cn.com.obretec.xiaobilin.events.RemoveTeacherFromOrgEvent;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.AbstractOnItemClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.model.OrgEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.OrgTeacherEntityListRsp;
import cn.com.obretec.xiaobilin.modules.wode.model.TeachSubjectInfoEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.TeacherEntity;
import cn.com.obretec.xiaobilin.modules.wode.service.IOrgService;
import cn.com.obretec.xiaobilin.modules.wode.service.ITeacherService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.OrgServiceImpl;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.TeacherServiceImpl;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;

import com.baoyz.swipemenulistview.BaseSwipeListAdapter;
import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.github.promeg.pinyinhelper.Pinyin;
import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.imsdk.imlib.core.enums.ConnectionStatus;
import com.zalbera.imsdk.imlib.model.UserInfo;
import com.zalbera.service.utils.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewSchoolTeacherListActivity extends BaseActivity {
	
	private AppAdapter adapter;
	/**
	 * Set by openTeacherInfo to the row that was last opened.
	 */
	private int selectedPosition;
	private LinearLayout rootLayout;
	private SwipeMenuListView listView;
	private ImageView clearButton;
	private RelativeLayout loadMoreLayout,noDataLayout;
 
	private OrgEntity org;
	private IOrgService orgService = new OrgServiceImpl();//学校
	private ITeacherService teacherService = new TeacherServiceImpl();//老师
	/**
	 * Backing list for the adapter, the swipe menu and both event handlers, so a list position is
	 * also an index into this list.
	 */
	List<TeacherEntity> teachers = new ArrayList<>();
	private boolean loading = false;
	/**
	 * Bumped by each refresh and captured by each request, so a reply whose captured value no
	 * longer matches is ignored.
	 */
	private int requestSeq = 0;
	/**
	 * -1 means the total is unknown until the first successful page arrives; it then holds the
	 * server's total.
	 */
	private int totalCount = -1;
	/**
	 * One-based number of the next page to request; it only advances after a reply that contains a
	 * teacher list.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	
	/**
	 * Index just past the last visible row, written by onScroll and compared with totalItemCount
	 * when scrolling stops.
	 */
	private int lastVisibleEnd;
	private int totalItemCount; 
	private TextView titleView;
	private String titleName;
	
	private EditText searchInput;
	private TextView cancelButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_school_teacher_list);
		initView();
		initEvent();
		initData();
		// Called after the views are bound and the first load has started.
		super.onCreate(savedInstanceState);
		
		//隐藏软键盘
		clearSearch();
		hideKeyboard();
	}
 
	@Override
	public void onResume() {
		super.onResume();
		// Asks the root layout for focus so the search field does not take focus when the screen
		// returns.
		rootLayout.requestFocus();
	}

	/**
	 * Requests the next page for the current search text, unless a request is running or the pages
	 * already fetched exceed the known total. For example, with totalCount 45 and pageSize 20,
	 * pageIndex 4 gives 3 × 20 = 60 > 45, so no request is sent.
	 */
	private void loadTeachers(){
 
		if(loading){
			return;
		}
		if(this.pageIndex > 0 && this.totalCount > 0){
			if((this.pageIndex-1) * pageSize > this.totalCount){
				return;
			}
		}
		loading = true;
		loadMoreLayout.setVisibility(View.VISIBLE);
 
		// The current search text goes with every page, so paging stays inside the active query.
		String key = (searchInput.getText() != null ? searchInput.getText().toString() : "");
		// Captures the sequence number for this request; refresh increments requestSeq, which
		// makes this reply stale.
		final int seq = requestSeq;
		orgService.getTeacherListByOrgIdV2(org.getOrgId(), key, this.pageIndex, this.pageSize,
				new ISimpleJsonCallable<OrgTeacherEntityListRsp>() {

			@Override
			public void onSuccess(OrgTeacherEntityListRsp entityRsp) {
				if(seq != requestSeq){
					return;
				}

				// Only a reply with a teacher list advances pageIndex. A null reply or a null list
				// leaves the page unchanged, so the next scroll asks for the same page again.
				if(entityRsp != null && entityRsp.getTeacherList() != null){
					appendTeachers(entityRsp.getTeacherList());
					totalCount = entityRsp.getTotal();
					pageIndex++;
					loadMoreLayout.setVisibility(View.GONE);
				}
				loadMoreLayout.setVisibility(View.GONE);
				loading = false;
				// The empty-state view appears only when nothing has loaded at all, so a failed
				// later page keeps the rows already shown.
				if(teachers == null || teachers.isEmpty()){
					noDataLayout.setVisibility(View.VISIBLE);
				}else{
					noDataLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailed(int code, String msg) {
				if(seq != requestSeq){
					return;
				}

				// A failure does not advance pageIndex, so the next load retries the same page.
				loadMoreLayout.setVisibility(View.GONE);
				loading = false;

				if(teachers == null || teachers.isEmpty()){
					noDataLayout.setVisibility(View.VISIBLE);
				}else{
					noDataLayout.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Resets paging to page 1 and empties the list before loading. Clearing the loading flag here
	 * lets a new query start even while an older request is still in flight; that older reply
	 * is ignored when it arrives.
	 */
	private void refresh(){
		requestSeq++;
		
		teachers.clear();
		// Redraws at once so old rows disappear before the new reply arrives.
		adapter.notifyDataSetChanged();
		
		// Resets the scroll trackers so stale counts from the old list cannot trigger a page load.
		lastVisibleEnd = 0;
		totalItemCount = 0;
		
		loading = false;
		totalCount = -1;
		pageIndex = 1;
		pageSize = 20;
		
		loadTeachers();
	}
	
	private void initView() {
		initTitle();
		rootLayout = (LinearLayout) findViewById(R.id.rootLl);
		listView = (SwipeMenuListView) findViewById(R.id.listView);

		adapter = new AppAdapter();
		listView.setAdapter(adapter);

		// Menu items are added in the order dial, chat, details, and the index in onMenuItemClick
		// follows that order.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "dial" item
				SwipeMenuItem openItem = new SwipeMenuItem(thisActivity);
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xDD, 0xDD,
						0xDD)));
				// set item width
				openItem.setWidth(DensityUtil.dip2px(thisActivity, 70));
				// set item icon
				openItem.setIcon(R.mipmap.dianhua);
				// add to menu
				menu.addMenuItem(openItem);
				SwipeMenuItem sendItem = new SwipeMenuItem(thisActivity);

				// set item background
				sendItem.setBackground(new ColorDrawable(Color.rgb(0xDD, 0xDD,
						0xDD)));
				// set item width
				sendItem.setWidth(DensityUtil.dip2px(thisActivity, 70));
				// set item icon
				sendItem.setIcon(R.mipmap.huihua);
				// add to menu
				menu.addMenuItem(sendItem);
				SwipeMenuItem detailItem = new SwipeMenuItem(thisActivity);

				// set item background
				detailItem.setBackground(new ColorDrawable(Color.rgb(0xDD, 0xDD,
						0xDD)));
				// set item width
				detailItem.setWidth(DensityUtil.dip2px(thisActivity, 70));
				// set item icon
				detailItem.setIcon(R.mipmap.xinxi);
				// add to menu
				menu.addMenuItem(detailItem);
			}
		};
		listView.setMenuCreator(creator);

		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu,
										   int index) {
				switch (index) {

					case 0:
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still places the call.
						String number = teachers.get(position).getMobile();
						Intent intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + number));
						startActivity(intent);
						break;

					case 1:
						// The provider keeps the teacher of this row and answers only that
						// teacher's user id. The cache is then refreshed with the same data so
						// the chat screen shows the right name and avatar.
						if (TeewonIM.getInstance() != null) {
							final TeacherEntity teacher = teachers.get(position);
							TeewonIM.setUserInfoProvider(new TeewonIM.UserInfoProvider() {
								@Override
								public UserInfo getUserInfo(String userId) {
									if (!TextUtils.equals(userId, "" + teacher.getUserId())) {
										return null;
									}
									return new UserInfo(""
											+ teacher.getUserId(),
											teacher.getName(),
											teacher.getAvatarUrl() == null ? "" : teacher.getAvatarUrl());
								}
							}, true);
							TeewonIM.getInstance().refreshUserInfoCache(
									new UserInfo(
											""
													+ teachers.get(position)
													.getUserId(), teachers.get(
											position).getName(), teachers.get(
											position).getAvatarUrl() == null ? ""
											: teachers.get(position).getAvatarUrl()));

							//连接成功
							if (TeewonIM.getInstance().getCurrentConnectionStatus()
									.equals(ConnectionStatus.CONNECTED)) {
								// A private chat starts only while the IM connection is CONNECTED;
								// otherwise an error HUD is shown and no chat opens.
								TeewonIM
										.getInstance()
										.startPrivateChat(
												thisActivity,
												"" + teachers.get(position).getUserId(),
												teachers.get(position).getName());
							} else {
								new SVProgressHUD(thisActivity).showErrorWithStatus(getString(R.string.wfljltfwqqjcwl));
							}
						}
						break;
					case 2:
						// Opens the generic user-info screen for this teacher rather than the
						// teacher-detail screen.
						openUserInfo(position);
						break;
				}

				return false;
			}
		});

		searchInput = (EditText) findViewById(R.id.et_contact_search_input);
		clearButton = (ImageView) findViewById(R.id.iv_chat_contact_clear);
		cancelButton= (TextView)findViewById(R.id.tv_search_cancel); 		
		loadMoreLayout = (RelativeLayout)findViewById(R.id.rl_bottom_load_more_layout);
		noDataLayout = (RelativeLayout)findViewById(R.id.rl_no_data_layout);
		// Tapping the empty-state view retries from page 1.
		noDataLayout.setOnClickListener(new AbstractOnClickAvoidForceListener() {

			@Override
			public void onClickAvoidForce(View v) {
				refresh();
			}
		});
	}

	private void initEvent() {
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes the long press, so the normal item click does not fire
				// as well.
				listView.smoothOpenMenu(position);
				return true;
			}
		});
		
		listView.setOnItemClickListener(new AbstractOnItemClickAvoidForceListener() {

			@Override
			public void onItemClickAvoidForce(AdapterView<?> parent, View view, int positionInListView, long id) {
				// A tap fetches fresh teacher details before opening, instead of reusing the list
				// row as it is.
				fetchTeacherAndOpen(positionInListView, false);
			}
		});
		
		searchInput.addTextChangedListener(new TextWatcher() { 		
			@Override		
			public void onTextChanged(CharSequence s, int start, int before, int count) {}	
			@Override		
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override		
			public void afterTextChanged(Editable s) { 			
				try { 
					// Only toggles the clear and cancel buttons; typing alone starts no search.
					String input = searchInput.getText().toString();
					if (input.length() == 0) {
						clearButton.setVisibility(View.GONE);
						cancelButton.setVisibility(View.GONE);
					} else {
						clearButton.setVisibility(View.VISIBLE);
						cancelButton.setVisibility(View.VISIBLE);
					}	
				} catch (Exception e) { 						
				} 			
			}   
		});
		
		searchInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// KeyEvent.KEYCODE_ENTER = 66 为回车键
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					// A search runs only when Enter is released with non-empty text; empty text
					// shows a toast and keeps the current list.
					hideKeyboard();
					if(!TextUtils.isEmpty(searchInput.getText().toString())){
						refresh();
					}else{
						ToastUtils.showShort("请输入要搜索的内容");
					}
				}
				// Returning false leaves the key for the EditText to handle as usual.
				return false;
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				// Cancel and clear act the same way: they empty the query, then reload the
				// unfiltered list from page 1.
				clearSearch();
				refresh();
			}
		});
		
		clearButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				clearSearch();
				refresh();
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page once scrolling stops with the last row visible. For example,
				// with 20 rows, first visible 12 and 8 visible, 12 + 8 = 20 equals totalItemCount.
				// The paging guard in loadTeachers still decides whether a request is sent.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& totalItemCount == lastVisibleEnd && !loading) {
					loadTeachers();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastVisibleEnd = firstVisibleItem + visibleItemCount;
				// Stores the adapter's current row count in the field, which the parameter of the
				// same name hides.
				NewSchoolTeacherListActivity.this.totalItemCount = totalItemCount;
			}
		});
	}

	/**
	 * Returns the uppercase first letter of the pinyin of the name's first character, or "#" for
	 * an empty name, a leading digit, or a pinyin start outside A–Z. For example, "张三" gives
	 * pinyin "ZHANG", so the result is "Z"; "3班" gives "#".
	 */
	static String getSortLetter(String name) {
		String letter = "#";
		if (TextUtils.isEmpty(name)) {
			return letter;
		}
		// 汉字转换成拼音
		if (Character.isDigit(name.toLowerCase().charAt(0))) {
			letter = "#";
		} else {
			String pinyin = Pinyin.toPinyin(name.toCharArray()[0]).toUpperCase();
			if (pinyin.length() > 0) {
				char firstChar = pinyin.charAt(0);
				if (firstChar >= 'A' && firstChar <= 'Z') {
					letter = String.valueOf(firstChar);
				} else {
					letter = "#";
				}
			}
		}
		return letter;
	}

	/**
	 * Shows the network dialog, then asks for the teacher's full record by user id. On success
	 * with a record it opens that record; on a null reply or a failure it falls back to the list
	 * entry, so the detail screen opens in every case.
	 */
	private void fetchTeacherAndOpen(final int position, boolean firstHit){

		final TeacherEntity entity = teachers.get(position);
		showNetWorkDialog();
		teacherService.getTeacherInfoById(entity.getUserId(), new ISimpleJsonCallable<TeacherEntity>() {
			@Override
			public void onSuccess(TeacherEntity teacherEntity) {

				if(teacherEntity != null){
					openTeacherInfo(position, teacherEntity);
				}else{
					openTeacherInfo(position, entity);
				}
			}

			@Override
			public void onFailed(int code, String msg) {

				openTeacherInfo(position, entity);
			}
		});
	}
	
	private void appendTeachers( List<TeacherEntity> moreTeachers){
		
		// An empty or null page changes nothing and skips the redraw.
		if(moreTeachers != null && !moreTeachers.isEmpty()){
 
			teachers.addAll(moreTeachers);
			adapter.notifyDataSetChanged();
		}
	}

	private void clearSearch(){
		// Setting empty text also runs the TextWatcher, and the buttons are hidden directly here
		// as well.
		searchInput.setText("");
		clearButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		rootLayout.requestFocus();	
		BaseUtils.hideSoftInput(thisActivity, searchInput);
	}
	
	private void initData(){
		
		// The organization whose id loadTeachers sends with every request.
		org = (OrgEntity)getIntent().getSerializableExtra("org_entity_key");
		
		titleName = getIntent().getStringExtra("name");
		// Keeps the default title set by initTitle unless the caller passed a name.
		if(!StringUtil.isNull(titleName)){
			titleView.setText(titleName);
		}
		
		// Starts the first page load; refresh needs the adapter and views bound earlier by
		// initView.
		refresh();
		
	}

	private void openTeacherInfo(int position, TeacherEntity entity){
		
		// Closes the dialog opened by fetchTeacherAndOpen before leaving this screen.
		hideNetWorkDialog();
		Intent intent = new Intent(thisActivity, NewTeacherInfoActivity.class);
		selectedPosition = position;
		intent.putExtra("position", position);		
		startActivity(intent);				
		// Posted as sticky after startActivity, so the detail screen still receives the teacher
		// even if it subscribes after the post.
		EventBus.getDefault().postSticky(new EventTeacherEntity(entity));
	}
 
	/**
	 * Adapter over the teachers list; the swipe list adapter base class wraps each row view with a
	 * flag saying whether it was recycled.
	 */
	public class AppAdapter extends BaseSwipeListAdapter {

		@Override
		public int getCount() {
			return teachers.size();
		}
		@Override
		public Object getItem(int position) {
			return teachers.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
 
		@Override
		public ContentViewWrapper getViewAndReusable(int position, View convertView, ViewGroup parent) {
			
			final TeacherEntity entity = teachers.get(position);
			
			boolean reusable = false;
			// A new row inflates its layout, and the ViewHolder2 constructor stores itself as the
			// view's tag, which is read back just below for both new and recycled rows.
			if (convertView == null) {
				convertView = View.inflate(thisActivity, R.layout.item_list_app_txl_teacher_child_v2, null);
				new ViewHolder2(convertView);				
			} else {
				reusable = true;
			}			

			ViewHolder2 holder = (ViewHolder2) convertView.getTag();
			holder.directView.setVisibility(View.GONE);
			Glide.with(MyApplication.getAppContext())
					.load(entity.getMinAvatarUrl())
					.centerCrop()
					.placeholder(R.mipmap.default_head)
					.transform(new GlideCircleTransform(MyApplication.getAppContext()))
					.into(holder.avatarView);

			// Joins non-empty subject names, each followed by a space. For example, subjects
			// "Math" and "Art" become "Math Art ".
			StringBuffer subjectNames=new StringBuffer();
			if(entity.getTeachSubjects()!=null&&!entity.getTeachSubjects().isEmpty()){
				for (TeachSubjectInfoEntity subject:entity.getTeachSubjects()){
					if(!TextUtils.isEmpty(subject.getSubjectName())){
						subjectNames.append(subject.getSubjectName());
						subjectNames.append(" ");
					}

				}
			}
			
			holder.nameView.setText(entity.getName());
			holder.positionView.setText(subjectNames);
			holder.avatarView.setVisibility(View.VISIBLE);
			return new ContentViewWrapper(convertView, reusable);
		}

		class ViewHolder2 {

			ImageView avatarView, directView;
			TextView nameView, positionView;

			/**
			 * Looks up the row's child views once and stores the holder as the row's tag, so
			 * recycled rows skip the lookups.
			 */
			public ViewHolder2(View convertView) {
				avatarView = (ImageView) convertView.findViewById(R.id.iv_icon);
				directView = (ImageView) convertView.findViewById(R.id.iv_direct);
				nameView = (TextView) convertView.findViewById(R.id.tv_name);
				positionView = (TextView) convertView.findViewById(R.id.tv_position);
				convertView.setTag(this);
			}
		}
	}

	/**
	 * Opens the user-info screen, passing the current org id from the login object as namespace,
	 * the teacher's user id as uid, and handle 1.
	 */
	private void openUserInfo( int position){
		//查看用户信息
		Intent intentUser = new Intent(thisActivity, UserInfo_Activity.class);
		intentUser.putExtra("namespace",
				UserInfoByTokenService.getCurrentOrgId(mLogin_object));
		intentUser.putExtra("uid",teachers.get(position).getUserId());
		intentUser.putExtra("handle",1);
		startActivity(intentUser);
	} 
 	
	/**
	 * Sticky handler that removes the row at the index carried by the event; when the list is
	 * empty it does nothing.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void OnRemoveTeacherFromOrgEvent(RemoveTeacherFromOrgEvent event) {		
		if(teachers != null && !teachers.isEmpty()){
			teachers.remove(event.getPosition());
			adapter.notifyDataSetChanged();			
		}
	}
 
 
	@Override  	
	protected void initTitle(){

		super.initTitle();
		ImageView leftView = (ImageView)findViewById(R.id.title_label_leftview);
		
		leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewSchoolTeacherListActivity.this.finish();
			}
		});

		titleView = (TextView)findViewById(R.id.title_label_centerview);
		titleView.setText("老师管理");
 
		ImageView rightView = (ImageView)findViewById(R.id.title_label_rightview);
		rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		rightView.setVisibility(View.INVISIBLE);
		
	}
 
	/**
	 * When both positions in the event are non-negative, the rows are only redrawn; otherwise this
	 * screen closes.
	 */
	@Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
	public void onRemoveTeacherEvent(Event_SchoolRemoveTeacher event) {
		
		if(event.getPosition2() >= 0 && event.getPosition3() >= 0){
			adapter.notifyDataSetChanged();
		}else{
			finish();
		}
	} 

}
