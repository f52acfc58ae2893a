/*
 * An Android screen for picking people from a paged address book, split into a student tab and a
 * teacher tab and optionally filtered by name, which then either creates an IM group or adds the
 * picks to an existing one. Four TxlAddMemberTempObj caches (student or teacher, plain or
 * searched) each hold their own loaded pages; getCurTxlAddMemberObj picks one from isStuShow and
 * lastSearchContent, and loadMoreData fetches the next page into it and hands its list to the
 * adapter. Picked ids live in two lists that survive tab switches and searches, and the adapter
 * draws check marks from them. isLoading blocks tab switches, row taps and further page loads
 * while a request is in flight.
 */
package cn.com.obretec.xiaobilin.v2.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_CreateGroupAddUsers;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_DiscussionAdd;
import cn.com.obretec.xiaobilin.im.service.IMServiceImpl;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.models.im.IMDefaultRsp;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;
import cn.com.obretec.xiaobilin.v2.entity.TxlAddMemberTempObj;
import cn.com.obretec.xiaobilin.v2.request.GetAddressbookListRequest;
import cn.com.obretec.xiaobilin.v2.request.req.GetAddressbookListReq;
import cn.com.obretec.xiaobilin.v2.request.rsp.AddressbookInfo;
import cn.com.obretec.xiaobilin.v2.request.rsp.GetAddressbookListRsp;

import com.baoyz.swipemenulistview.BaseSwipeListAdapter;
import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.zalbera.service.log.Logger;
import com.zalbera.service.utils.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TxlAddMemberActivityV2 extends BaseActivity{

	private String mTargetId;
	private String mType;
	private AppAdapter mAdapter;
	private SwipeMenuListView listView;
	/**
	 * True while the student tab is active; it decides the request's tab type and which pair of
	 * caches is used.
	 */
	private boolean isStuShow;
	private Button mBtn_student;
	private Button mBtn_teacher;
	private TextView mLine_student;
	private TextView mLine_teacher;
	private String groupName;

	/**
	 * Each cache keeps its own page counter, total, loaded rows and typeId map, so returning to a
	 * tab or keyword can redraw without a network call.
	 */
	private TxlAddMemberTempObj mStudentObj = new TxlAddMemberTempObj();
	private TxlAddMemberTempObj mStudentSearchObj = new TxlAddMemberTempObj();
	private TxlAddMemberTempObj mTeacherObj = new TxlAddMemberTempObj();
	private TxlAddMemberTempObj mTeacherSearchObj = new TxlAddMemberTempObj();

	/**
	 * Group headers picked, by typeId, and users picked, by userId; the adapter reads check state
	 * from these lists rather than from AddressbookInfo.isSelected, and the finish button sends
	 * curSelectMemberIdList.
	 */
	private List<String> curSelectTypeIdList = new ArrayList<>();
	private List<String> curSelectMemberIdList = new ArrayList<>();

	private RelativeLayout bottomLoadLayout;
	private RelativeLayout noDataLayout;
	private LinearLayout stuTabLayout;
	private View stuTabLine;

	/**
	 * Written by onScroll; when lastVisibleIndex equals totalItemCount, the last row is on screen.
	 */
	private int lastVisibleIndex;
	private int totalItemCount;
	/**
	 * Set just before a page request is sent and cleared in both callbacks.
	 */
	private boolean isLoading = false;

	private EditText searchInputEt;
	private ImageView searchClearIv;
	private TextView searchCancelTv;
	/**
	 * searchContent is what the user submitted; lastSearchContent is the keyword actually in
	 * effect, copied over by searchData and sent with page requests.
	 */
	private String searchContent = "";
	private String lastSearchContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaoyuan_discussion_add_user_v2);

		initView();
		initData();
		initEvent();
	}

	/**
	 * Resets every cache, both selection lists and the paging and search state, then requests the
	 * first page. A "tenantadmin" role hides the student tab and starts on teachers.
	 */
	private void initData() {
		Logger.i("txl","txl add member init data....",false);
		isStuShow = true;
		if (TextUtils.equals(mLogin_object.getRole(), "tenantadmin")){
			stuTabLayout.setVisibility(View.GONE);
			stuTabLine.setVisibility(View.GONE);
			isStuShow = false;
		}else {
			stuTabLayout.setVisibility(View.VISIBLE);
			stuTabLine.setVisibility(View.VISIBLE);
		}
		// mTargetId is the existing group used by addDiscussion, type "create" routes the finish
		// button to createRoom, and groupName is only used when creating.
		mTargetId = getIntent().getStringExtra("mTargetId");
		mType= getIntent().getStringExtra("type");
		groupName= getIntent().getStringExtra("groupName");

		mStudentObj.clear();
		mStudentSearchObj.clear();
		mTeacherObj.clear();
		mTeacherSearchObj.clear();
		curSelectTypeIdList.clear();
		curSelectMemberIdList.clear();
		// The adapter gets a fresh empty list so it no longer points at a cache that was just
		// cleared.
		mAdapter.refreshData(new ArrayList<AddressbookInfo>());

		lastVisibleIndex = 0;
		totalItemCount = 0;
		isLoading = false;
		searchContent = "";
		lastSearchContent = "";

		//init load a page data
		loadMoreData(mStudentObj);
	}

	private void initEvent() {
		// Tapping the tab that is already active does nothing. Switching is refused during a load
		// because the pending callback would call refreshData with the old tab's list and replace
		// the newly shown tab.
		mBtn_student.setOnClickListener(new AbstractOnClickAvoidForceListener() {
			@Override
			public void onClickAvoidForce(View v) {
				if (isStuShow){
					return;
				}
				if (isLoading){
					ToastUtils.showShort("正在加载数据，请等待加载完成.");
					return;
				}
				BaseUtils.hideSoftInput(thisActivity,searchInputEt);
				isStuShow = true;
				// Gray marks the inactive tab and blue the active one, with the underline shown
				// only under the active tab.
				mBtn_teacher.setTextColor(0xff999999);
				mLine_teacher.setVisibility(View.GONE);
				mBtn_student.setTextColor(0xff35a9ff);
				mLine_student.setVisibility(View.VISIBLE);
				changeTabData();
			}
		});

		mBtn_teacher.setOnClickListener(new AbstractOnClickAvoidForceListener() {
			@Override
			public void onClickAvoidForce(View v) {
				if (!isStuShow){
					return;
				}
				if (isLoading){
					ToastUtils.showShort("正在加载数据，请等待加载完成.");
					return;
				}
				BaseUtils.hideSoftInput(thisActivity,searchInputEt);
				isStuShow = false;
				mBtn_student.setTextColor(0xff999999);
				mLine_student.setVisibility(View.GONE);
				mBtn_teacher.setTextColor(0xff35a9ff);
				mLine_teacher.setVisibility(View.VISIBLE);
				changeTabData();
			}
		});

		// Emptying the field fires afterTextChanged, which resets the keyword and shows the
		// unfiltered cache again.
		searchCancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchInputEt.setText("");
				searchClearIv.setVisibility(View.GONE);
				searchCancelTv.setVisibility(View.GONE);

				BaseUtils.hideSoftInput(TxlAddMemberActivityV2.this, searchInputEt);
			}
		});

		searchClearIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchInputEt.setText("");
				searchClearIv.setVisibility(View.GONE);
				searchCancelTv.setVisibility(View.GONE);

				BaseUtils.hideSoftInput(TxlAddMemberActivityV2.this, searchInputEt);
			}
		});

		searchInputEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					if(searchInputEt.getText().toString().length()==0)
					{
						searchClearIv.setVisibility(View.GONE);
						searchCancelTv.setVisibility(View.GONE);
						//when search input empty,trigger search all
						searchContent = "";
						searchData();
					}else{
						searchClearIv.setVisibility(View.VISIBLE);
						searchCancelTv.setVisibility(View.VISIBLE);
					}
				}catch (Exception e){

				}
			}
		});

		searchInputEt.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// onKey fires for both key down and key up, and returning true consumes both. The
				// second call reaches searchData with the same keyword, so it does nothing. A
				// keyword that is blank after trimming only shows a toast.
				if (keyCode== KeyEvent.KEYCODE_ENTER) {
					try{
						//query member list by input search content
						searchContent = searchInputEt.getText().toString().trim();
						if (StringUtil.isNull(searchContent)){
							searchContent = "";
							ToastUtils.showShort("请输入要搜索的名字");
						}else {
							BaseUtils.hideSoftInput(TxlAddMemberActivityV2.this, searchInputEt);
							searchData();
						}
					}catch (Exception e){
					}
					return true;
				}
				return false;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//区分用户点击事件和程序自动请求数据事件两类逻辑处理，当正在拉取数据时，需要控制切换功能
				if (isLoading){
					Logger.i("txl","listview item click,is loading....do nothing",false);
					return;
				}
				processItemSelectedChange(position);
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page once scrolling stops with the last row visible; for example,
				// with 20 rows, first visible 12 and 8 visible, 12 + 8 = 20. Passing null lets
				// loadMoreData use the current cache.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && totalItemCount == lastVisibleIndex && !isLoading) {
					//to load next page data
					loadMoreData(null);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				lastVisibleIndex = firstVisibleItem + visibleItemCount;
				TxlAddMemberActivityV2.this.totalItemCount = totalItemCount;
			}
		});

		listView.setSwipeCheckListener(new SwipeMenuListView.SwipeCheckListener() {
			@Override
			public boolean isCanSwipe(int position) {
				// Rows never open a swipe menu.
				return false;
			}
		});

		noDataLayout.setOnClickListener(new AbstractOnClickAvoidForceListener() {
			@Override
			public void onClickAvoidForce(View v) {
				// A tap on the empty view retries: changeTabData fetches again whenever the
				// current cache is still empty.
				changeTabData();
			}
		});
	}

	/**
	 * Flips the tapped row's isSelected and keeps the id lists in step, with a progress dialog
	 * shown around the work. The contains checks keep each id in a list at most once, so a user
	 * picked singly and then through the group is stored once. Deselecting a group removes its
	 * members' ids even if they were picked one by one. Any exception is swallowed, and the dialog
	 * is still hidden.
	 */
	private void processItemSelectedChange(int position){
		showNetWorkDialog();
		try {
			AddressbookInfo curData = mAdapter.getMemberList().get(position);
			boolean isSelected = curData.isSelected();
			curData.setSelected(!isSelected);
			// A group header toggles every loaded row with the same typeId and adds or removes
			// their user ids. Rows of that group loaded later are not selected automatically. The
			// header row's own userId, normally unset on headers built in loadMoreData, is not
			// added to the member list.
			if (curData.isHead()){
				//当前点击的是group 支持多个group选中
				if (curData.isSelected()){
					if (!curSelectTypeIdList.contains(curData.getTypeId())){
						curSelectTypeIdList.add(curData.getTypeId());
					}
				}else {
					if (curSelectTypeIdList.contains(curData.getTypeId())){
						curSelectTypeIdList.remove(curData.getTypeId());
					}
				}
				for (int i = 0; i < mAdapter.getMemberList().size(); i++) {
					AddressbookInfo onChangeData = mAdapter.getMemberList().get(i);
					if (curData.getTypeId()!=null && curData.getTypeId().equals(onChangeData.getTypeId())){
						//当前遍历的数据 typeId一致 按curData是否选中同步修改
						onChangeData.setSelected(curData.isSelected());

						if (curData.isSelected()){
							if (!onChangeData.isHead() && !curSelectMemberIdList.contains(onChangeData.getUserId())){
								curSelectMemberIdList.add(onChangeData.getUserId());
							}
						}else {
							if (curSelectMemberIdList.contains(onChangeData.getUserId())){
								curSelectMemberIdList.remove(onChangeData.getUserId());
							}
						}
					}
				}
			}else {
				//子项不是group 直接修改
				if (curData.isSelected()){
					if (!curSelectMemberIdList.contains(curData.getUserId())){
						curSelectMemberIdList.add(curData.getUserId());
					}
				}else {
					if (curSelectMemberIdList.contains(curData.getUserId())){
						curSelectMemberIdList.remove(curData.getUserId());
					}
				}
			}
			//update current tab data to refresh list ui
			mAdapter.notifyDataSetChanged();
		}catch (Exception e){

		}
		hideNetWorkDialog();
	}

	/**
	 * Fetches the next page for the given cache, or for the current one when the argument is null.
	 * The callback writes into the cache captured at send time, not into whatever tab is showing
	 * when it returns.
	 */
	private synchronized void loadMoreData(final TxlAddMemberTempObj finalTempObj){
		if (isLoading){
			ToastUtils.showShort("正在加载数据，请等待加载完成.");
			return;
		}
		TxlAddMemberTempObj tempObj = finalTempObj;
		if (tempObj == null){
			tempObj = getCurTxlAddMemberObj();
		}
		// Stops once pages cover the total. With 20 per page and a total of 45, after page 3, 3*20
		// = 60 > 45 and no request is made; after page 2, 40 > 45 is false, so page 3 is
		// requested. A fresh cache (page 0) always loads.
		if (tempObj.getCurPageNo() > 0 && tempObj.getTotalCount() > 0 && tempObj.getCurPageNo()*tempObj.getPerPageNum()>tempObj.getTotalCount()){
			//当前tab总量已加载完毕
			Log.i("txl","loadMoreData add member--->over max count...");
			return;
		}
		isLoading = true;
		bottomLoadLayout.setVisibility(View.VISIBLE);

		GetAddressbookListReq req = new GetAddressbookListReq();
		if (isStuShow){
			req.setAddressBookTabType("student");
		}else {
			req.setAddressBookTabType("teacher");
		}
		// Page numbers sent are one-based: a cache at page 0 asks for page 1.
		req.setPageIndex(tempObj.getCurPageNo()+1);
		req.setPerCount(tempObj.getPerPageNum());
		// The name filter is sent only when a keyword is in effect, so plain caches get unfiltered
		// pages.
		if (!StringUtil.isNull(lastSearchContent)){
			req.setName(lastSearchContent);
		}
		Logger.i("txl","GetAddressbookListRequest add member--->req--->"+req.toString(),false);
		GetAddressbookListRequest request = new GetAddressbookListRequest();
		final TxlAddMemberTempObj targetObj = tempObj;
		request.send(req, new ISimpleJsonCallable<GetAddressbookListRsp>() {
			@Override
			public void onFailed(int code, String desc) {
				bottomLoadLayout.setVisibility(View.GONE);
				isLoading = false;
				if (targetObj.getmMemberList() == null || targetObj.getmMemberList().isEmpty()) {
					listView.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
				}else {
					noDataLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onSuccess(GetAddressbookListRsp response) {
				// Only a non-empty page advances the counter and total. An empty or null response
				// leaves them as they were, so the same page is asked for again on the next
				// scroll.
				if (response!=null && response.getLists()!=null && !response.getLists().isEmpty()){
					List<AddressbookInfo> curLoadData = new ArrayList<>();
					if (response.getLists()!=null && !response.getLists().isEmpty()){
						//处理分组
						for (int i = 0; i < response.getLists().size(); i++) {
							//判断分组的ID是否第一次插入
							if (targetObj.getTypeId2Position().get(response.getLists().get(i).getTypeId())==null){
								//新的分组插入
								int position = targetObj.getmMemberList().size()+i;
								targetObj.getTypeId2Position().put(response.getLists().get(i).getTypeId(),position);

								AddressbookInfo addressbookInfo = new AddressbookInfo();
								addressbookInfo.setHead(true);
								addressbookInfo.setTypeId(response.getLists().get(i).getTypeId());
								addressbookInfo.setTypeName(response.getLists().get(i).getTypeName());
								curLoadData.add(addressbookInfo);
								curLoadData.add(response.getLists().get(i));
							}else {
								//已经被插入的分组
								curLoadData.add(response.getLists().get(i));
							}
						}
					}

					targetObj.setTotalCount(response.getTotal());
					//请求成功后，页码+1
					targetObj.setCurPageNo(targetObj.getCurPageNo()+1);
					// A search cache records the keyword it was filled with so
					// getCurTxlAddMemberObj can tell whether it still matches.
					if (!StringUtil.isNull(lastSearchContent)){
						targetObj.setLastSearchContent(lastSearchContent);
					}
					bottomLoadLayout.setVisibility(View.GONE);
					targetObj.getmMemberList().addAll(curLoadData);
					// The adapter is handed the cache's own list, so rows appended later and
					// isSelected flags set by taps act on the same objects.
					mAdapter.refreshData(targetObj.getmMemberList());
				}
				// Every success path ends here, so the load indicator is hidden and isLoading
				// cleared even for an empty page.
				bottomLoadLayout.setVisibility(View.GONE);
				isLoading = false;

				if (targetObj.getmMemberList() == null || targetObj.getmMemberList().isEmpty()) {
					listView.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
				}else {
					noDataLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 当keyword不变时，切换tab仅刷新数据；
	 * 如果keyword变化了，需要重新加载数据且重新变化数据
	 */
	private void changeTabData(){
		TxlAddMemberTempObj tempObj = getCurTxlAddMemberObj();

		// getCurTxlAddMemberObj may have just cleared a search cache for a new keyword, which
		// sends it down the fetch path.
		if (tempObj.getmMemberList() == null || tempObj.getmMemberList().isEmpty()){
			//当前tab数据为空 从后台拉取
			Logger.i("txl","changeTabData add member-->load more data",false);
			loadMoreData(tempObj);
		}else {
			//刷新当前tab数据
			Logger.i("txl","changeTabData add member-->refresh temp data",false);
			noDataLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			mAdapter.refreshData(tempObj.getmMemberList());
		}
	}

	private void searchData(){
		// Submitting the same keyword again, including clearing an already empty field, does
		// nothing.
		if (lastSearchContent!=null && lastSearchContent.equals(searchContent)){
			//相同搜索词则不做任何处理
			Logger.i("txl","searchData add member-->last search content no change...do nothing--->"+lastSearchContent,false);
			return;
		}else {
			lastSearchContent = searchContent;
			Logger.i("txl","searchData add member-->searchContent--->"+lastSearchContent,false);
		}

		changeTabData();
	}

	/**
	 * Picks one of four caches by tab and by whether a keyword is in effect. Only one keyword's
	 * results are kept per tab: once results for "b" have loaded, searching "a" again clears the
	 * cache and starts from page 1.
	 */
	private TxlAddMemberTempObj getCurTxlAddMemberObj(){
		TxlAddMemberTempObj tempObj = null;
		if (isStuShow){
			if (!StringUtil.isNull(lastSearchContent)){
				tempObj = mStudentSearchObj;
				if (!lastSearchContent.equals(tempObj.getLastSearchContent())){
					tempObj.clear();
				}
			}else {
				tempObj = mStudentObj;
			}
		}else {
			if (!StringUtil.isNull(lastSearchContent)){
				tempObj = mTeacherSearchObj;
				if (!lastSearchContent.equals(tempObj.getLastSearchContent())){
					tempObj.clear();
				}
			}else {
				tempObj = mTeacherObj;
			}
		}

		return tempObj;
	}

	/**
	 * Joins the picked ids with a trailing comma, for example ["u1","u2"] gives "u1,u2,". With
	 * nothing picked, it shows a toast and sends no request.
	 */
	private void addUser(){
		String usersId = "";
		List<String> curSelUserList = new ArrayList<>();
		if (!curSelectMemberIdList.isEmpty()){
			curSelUserList.addAll(curSelectMemberIdList);
		}

		for (String userId:curSelUserList){
			usersId = usersId + userId + ",";
		}
		if(TextUtils.isEmpty(usersId))
		{
			Toast.makeText(this, R.string.nhmytjyh, Toast.LENGTH_SHORT).show();
			return ;
		}
		addDiscussion(usersId);
	}

	/**
	 * Adds the joined ids to the group mTargetId. The operator is the logged-in user, or for a
	 * parent the current student's id, or "" if there is none. On success it posts
	 * Event_Xiaoyuan_DiscussionAdd and closes; on failure it shows the server's description.
	 */
	private void addDiscussion(String userIds){
		final SVProgressHUD svProgressHUD = new SVProgressHUD(thisActivity);
		svProgressHUD.showWithStatus(getString(R.string.refreshing),
				SVProgressHUD.SVProgressHUDMaskType.Black);

		String orgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
		String loginUserId = mLogin_object.getUserId();
		String opId = loginUserId;
		if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
			opId = UserInfoByTokenService.getCurrentStudent(mLogin_object) ==null?"":UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
		}
		IMServiceImpl.getInstance().addGroupMember(this, orgId, mTargetId, opId, userIds, new ISimpleJsonCallable<IMDefaultRsp>() {
			@Override
			public void onFailed(int code, String desc) {
				svProgressHUD.dismiss();
				new SVProgressHUD(thisActivity).showSuccessWithStatus(desc);
			}

			@Override
			public void onSuccess(IMDefaultRsp data) {
				new SVProgressHUD(thisActivity).showSuccessWithStatus(getString(R.string.tjcg));
				//通知修改群信息
				EventBus.getDefault().post(new Event_Xiaoyuan_DiscussionAdd());
				thisActivity.finish();
			}
		});
	}

	/**
	 * Builds the member string for a new group and always appends the operator, so the creator is
	 * included; ["u1"] with operator "me" gives "u1,me,". Here a parent with no current student
	 * falls back to the login id.
	 */
	private void createRoom() {

		if (curSelectMemberIdList.isEmpty()) {
			Toast.makeText(this, R.string.nhmytjyh, Toast.LENGTH_SHORT).show();
			return;
		}

		String loginUserId;
		String opId;

		String userIdList = "";
		for (String userId:curSelectMemberIdList){
			userIdList = userIdList + userId + ",";
		}

		loginUserId = mLogin_object.getUserId();
		opId = loginUserId;
		if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
			if (UserInfoByTokenService.getCurrentStudent(mLogin_object) == null){
				opId = loginUserId;
			}else {
				opId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
			}
		}
		userIdList += opId + ",";

		createIMGroup(userIdList);
	}

	/**
	 * Creates the group named groupName. On success it posts the full id string, operator
	 * included, in Event_Xiaoyuan_CreateGroupAddUsers and closes; on failure it shows the
	 * description in a toast.
	 */
	private void createIMGroup(final String userIds) {
		final SVProgressHUD svProgressHUD = new SVProgressHUD(thisActivity);
		svProgressHUD.showWithStatus(getString(R.string.refreshing),
				SVProgressHUD.SVProgressHUDMaskType.Black);

		String orgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
		String loginUserId = mLogin_object.getUserId();
		String opId = loginUserId;
		if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
			if (UserInfoByTokenService.getCurrentStudent(mLogin_object) != null){
				opId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
			}
		}

		IMServiceImpl.getInstance().createGroupInfo(this, orgId, groupName, opId,userIds, new ISimpleJsonCallable<IMDefaultRsp>() {
			@Override
			public void onSuccess(IMDefaultRsp data) {
				EventBus.getDefault().post(new Event_Xiaoyuan_CreateGroupAddUsers(true,userIds));
				svProgressHUD.dismiss();
				thisActivity.finish();
			}

			@Override
			public void onFailed(int code, String desc) {
				svProgressHUD.dismiss();
				Toast.makeText(thisActivity,desc, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Must run before initData, which calls mAdapter.refreshData and changes the tab layout
	 * visibility.
	 */
	private void initView() {
		initTitle();
		searchInputEt = (EditText)findViewById(R.id.et_contact_search_input);
		searchClearIv = (ImageView)findViewById(R.id.iv_chat_contact_clear);
		searchCancelTv = (TextView)findViewById(R.id.tv_search_cancel);
		mBtn_student = (Button)findViewById(R.id.btn_student);
		mBtn_teacher = (Button)findViewById(R.id.btn_teacher);
		mLine_student = (TextView)findViewById(R.id.line_student);
		mLine_teacher = (TextView)findViewById(R.id.line_teacher);
		listView = (SwipeMenuListView)findViewById(R.id.listView);

		mAdapter = new AppAdapter();
		listView.setAdapter(mAdapter);
		bottomLoadLayout = (RelativeLayout)findViewById(R.id.rl_bottom_load_more_layout);
		noDataLayout = (RelativeLayout)findViewById(R.id.rl_no_data_layout);
		stuTabLayout = (LinearLayout)findViewById(R.id.ll_stu_tab_layout);
		stuTabLine = findViewById(R.id.view_line);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		ImageView img = (ImageView) findViewById(R.id.title_label_leftview);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.title_label_centerview);
		title.setText(R.string.addmenber);
		TextView right = (TextView) findViewById(R.id.title_label_rightview);
		right.setText(R.string.wc);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TextUtils.equals(mType,"create")) {//为创建群聊
					createRoom();
				}else{
					addUser();
				}
			}
		});
	}

	/**
	 * One row layout serves both headers and members by switching which inner layout is visible.
	 * memberList is whichever cache list refreshData last received.
	 */
	class AppAdapter extends BaseSwipeListAdapter {

		private List<AddressbookInfo> memberList = new ArrayList<>();

		@Override
		public int getCount() {
			return memberList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null when the list is empty.
			if (memberList!=null && !memberList.isEmpty()){
				return memberList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public List<AddressbookInfo> getMemberList(){
			return memberList;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}


		@Override
		public ContentViewWrapper getViewAndReusable(int position, View convertView, ViewGroup parent) {
			AddressbookInfo curData = memberList.get(position);
			boolean isReused = true;
			if (convertView == null) {
				isReused = false;
				convertView = View.inflate(TxlAddMemberActivityV2.this, R.layout.item_list_app_txl_teacher_child_v22, null);
				new ViewHolder(convertView);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (curData.isHead()){
				//show group info
				holder.groupLayout.setVisibility(View.VISIBLE);
				holder.groupNameTv.setText(curData.getTypeName());
				holder.itemLayout.setVisibility(View.GONE);
				// A header is checked only when its typeId is in curSelectTypeIdList.
				if (curSelectTypeIdList==null || curSelectTypeIdList.isEmpty() || !curSelectTypeIdList.contains(curData.getTypeId())){
					holder.groupSelectIv.setSelected(false);
				}else {
					holder.groupSelectIv.setSelected(true);
				}
			}else {
				//show user info
				holder.groupLayout.setVisibility(View.GONE);
				holder.itemLayout.setVisibility(View.VISIBLE);

				holder.iv_direct.setVisibility(View.GONE);
				// The avatar is loaded through the application context, center-cropped and made
				// round, with a default head shown until it arrives.
				Glide.with(MyApplication.getAppContext())
						.load(curData.getPersonalPhotoIcon())
						.centerCrop()
						.placeholder(R.mipmap.default_head_v2)
						.transform(new GlideCircleTransform(MyApplication.getAppContext()))
						.into(holder.iv_icon);
				holder.tv_name.setText(curData.getUserName());
				holder.iv_icon.setVisibility(View.VISIBLE);
				// Check state comes from userId, so a user listed under two groups shows checked
				// in both.
				if (curSelectMemberIdList==null || curSelectMemberIdList.isEmpty() || !curSelectMemberIdList.contains(curData.getUserId())){
					holder.selectIv.setSelected(false);
				}else {
					holder.selectIv.setSelected(true);
				}
			}
			return new ContentViewWrapper(convertView,isReused);
		}

		/**
		 * Keeps the caller's list itself rather than a copy, then redraws.
		 */
		public void refreshData(List<AddressbookInfo> tempList){
			memberList = tempList;
			notifyDataSetChanged();
		}

		class ViewHolder {
			LinearLayout groupLayout;
			TextView groupNameTv;
			LinearLayout itemLayout;
			ImageView groupSelectIv;

			ImageView iv_icon;
			ImageView iv_direct;
			TextView tv_name;
			TextView tv_position;
			ImageView selectIv;

			/**
			 * Stores itself as the view's tag so getViewAndReusable can get it back from a
			 * recycled view.
			 */
			public ViewHolder(View view) {
				groupLayout = (LinearLayout)view.findViewById(R.id.ll_group_layout);
				groupNameTv = (TextView)view.findViewById(R.id.tv_group_name);
				itemLayout = (LinearLayout)view.findViewById(R.id.ll_item_layout);
				groupSelectIv = (ImageView)view.findViewById(R.id.group_select_iv);

				iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
				iv_direct = (ImageView) view.findViewById(R.id.iv_direct);
				tv_name = (TextView) view.findViewById(R.id.tv_name);
				tv_position = (TextView) view.findViewById(R.id.tv_position);
				selectIv = (ImageView) view.findViewById(R.id.select_iv);
				view.setTag(this);
			}
		}
	}
}
