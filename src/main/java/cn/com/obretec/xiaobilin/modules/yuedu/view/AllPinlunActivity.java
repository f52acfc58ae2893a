/*
 * Shows a paged list of comments for one item, taken from the "pid" and "type" intent extras, and
 * lets the user like a comment or reply to it from a bottom input bar with an emoji panel. Loading
 * starts with an auto-refresh half a second after creation. The refresh and load-more callbacks
 * call loadComments, which requests 20 rows per page and keeps the next page number in page.
 * Tapping a row stores a CommentConfig that the send button later passes to addComment, and a
 * global layout listener measures the soft keyboard so it can scroll the tapped row above the
 * input bar. A successful post or like triggers another auto-refresh, which reloads from page 1.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Yuedu_Pinlun_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.CommentConfig;
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_PinLun;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.tb.emoji.Emoji;
import com.tb.emoji.EmojiUtil;
import com.tb.emoji.FaceFragment;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

public class AllPinlunActivity extends BaseActivity implements FaceFragment.OnEmojiClickListener
{
	private WrapperRecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private Yuedu_Pinlun_Adapter commentAdapter;
	private Toolbar toolbar;
	private RelativeLayout bodyLayout;
	/**
	 * Set when a row is tapped outside its like area and reset to null when the input bar is
	 * hidden; addComment does nothing while it is null, and the keyboard listener only scrolls
	 * while it is set.
	 */
	private CommentConfig commentConfig;
	private int screenHeight;//屏幕高度
	private int editTextBodyHeight;//回复框高度
	private int currentKeyboardH;//当前键盘高度
	private int selectCircleItemH;//当前选择Item高度
	private FrameLayout fragmentContainer;
	private LinearLayout llContainer,editTextBodyLl;
	private EditText circleEt;
	private ImageView emojiIv,sendIv;
	private String userId;

	/**
	 * One-based page index sent as "cpage"; reset to 1 on refresh and advanced only after a
	 * non-empty response, so an empty or failed page is asked for again on the next load.
	 */
	private int page = 1;
	private String pid;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_pinlun);
		initView();
		initEvent();
		initData();
	}

	private void initData()
	{
		userId = AppSharedPreferences.getInstance(thisActivity).get(Constant.YDID);
		pid = getIntent().getStringExtra("pid");
		type = getIntent().getStringExtra("type");
		// autoRefresh fires onRefresh, which waits a further 1000 ms before calling
		// loadComments(true), so the first request goes out about 1.5 s after creation.
		recyclerView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				recyclerView.autoRefresh();
			}
		},500);
	}

	private void initEvent()
	{
		commentAdapter.setOnSomeViewClickListener(new OnSomeViewClickListener()
		{
			@Override
			public void onItemClick(View view, int circlePosition)
			{
				Model_PinLun.CommentListBean commentListBean = (Model_PinLun.CommentListBean) commentAdapter.getItem(circlePosition);

				// The row is updated locally (isCollect set to "1", likeNum plus one) without
				// waiting for the server; a successful addZan then refreshes the list from the
				// server.
				if(view.getId() == R.id.pinlun_zan_ll){
					if(TextUtils.equals(commentListBean.getIsCollect(),"0")){
						addZan(""+commentListBean.getId());
						commentListBean.setIsCollect("1");
						commentListBean.setLikeNum(commentListBean.getLikeNum() + 1);
						commentAdapter.notifyItemChanged(circlePosition);
					}else{
						Toast.makeText(mContext, R.string.yz, Toast.LENGTH_SHORT).show();
					}
				}else{

					// Any other clickable view opens the reply bar: objectId carries the page's
					// pid, and relationUserId carries the tapped comment's id, which addComment
					// sends as parentId.
					commentConfig = new CommentConfig();
					commentConfig.circlePosition = circlePosition;

					//回复评论
					commentConfig.objectId = pid + "";
					commentConfig.relationUserId = commentListBean.getId() + "";

					updateEditTextBodyVisible(View.VISIBLE, commentConfig);
				}
			}
		});

		recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener()
		{
			@Override
			public void onLoadMore(int currentPage, int pageSize)
			{
				recyclerView.post(new Runnable()
				{
					@Override
					public void run()
					{
						// Paging stops at 300 adapter items; with 20 rows per page that is reached
						// after 15 full pages, after which the footer switches to "no more data"
						// and no request is made.
						if (commentAdapter.getItemCount() < 300)
						{
							commentAdapter.showLoadMoreView();
						}
						else
						{
							commentAdapter.showNoMoreDataView();
						}
					}
				});

				// The request is posted 200 ms after the footer update, and it checks the same
				// 300-item limit again.
				recyclerView.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						if (commentAdapter.getItemCount() < 300){
							loadComments(false);
						}
					}
				},200);
			}

			@Override
			public void onRefresh()
			{
				recyclerView.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						loadComments(true);
					}
				},1000);
			}
		});
	}

	private void initView()
	{
		initTitle();
		recyclerView = (WrapperRecyclerView) findViewById(R.id.recyclerView);
		layoutManager = new LinearLayoutManager(thisActivity);
		recyclerView.setLayoutManager(layoutManager);
		View emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);
		recyclerView.setEmptyView(emptyView);
		commentAdapter = new Yuedu_Pinlun_Adapter(new ArrayList<Model_PinLun.CommentListBean>());
		recyclerView.setAdapter(commentAdapter);
		// Footer shown while a further page loads; showLoadMoreView and showNoMoreDataView switch
		// its state.
		commentAdapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(thisActivity)
		{
			@Override
			public int getLoadMoreLayoutResource()
			{
				return R.layout.global_list_load_more;
			}
		});
		llContainer = findViewById(R.id.ll_container);
		fragmentContainer = findViewById(R.id.Container);
		editTextBodyLl = findViewById(R.id.editTextBodyLl);
		circleEt = findViewById(R.id.circleEt);
		emojiIv = findViewById(R.id.emoji);
		emojiIv.setOnClickListener(new AbstractOnClickAvoidForceListener()
		{
			@Override
			public void onClickAvoidForce(View view)
			{
				// The selected state of the emoji icon records whether the face panel is open: the
				// first tap hides the keyboard and adds FaceFragment into the Container frame, and
				// the next tap removes it and shows the keyboard again.
				if (!emojiIv.isSelected())
				{
					emojiIv.setSelected(true);
					BaseUtils.hideSoftInput(circleEt.getContext(), circleEt);
					FaceFragment fragment = FaceFragment.Instance();
					getSupportFragmentManager().beginTransaction().add(R.id.Container, fragment).commitAllowingStateLoss();
					fragmentContainer.setVisibility(View.VISIBLE);
					llContainer.setVisibility(View.VISIBLE);
					editTextBodyLl.setVisibility(View.VISIBLE);
				}
				else
				{
					emojiIv.setSelected(false);
					FaceFragment fragment = FaceFragment.Instance();
					getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
					llContainer.setVisibility(View.INVISIBLE);
					BaseUtils.showSoftInput(circleEt.getContext(), circleEt);
				}
			}
		});
		sendIv = findViewById(R.id.sendIv);
		sendIv.setOnClickListener(new AbstractOnClickAvoidForceListener()
		{
			@Override
			public void onClickAvoidForce(View view)
			{
				// Text is trimmed first, so input made only of spaces is rejected with a toast.
				String content = circleEt.getText().toString().trim();
				if (TextUtils.isEmpty(content))
				{
					Toast.makeText(thisActivity, R.string.plnrbnwk, Toast.LENGTH_SHORT).show();
					return;
				}
				// addComment reads objectId and relationUserId while building the request, before
				// the next call hides the bar and sets commentConfig to null.
				addComment(content, commentConfig);
				updateEditTextBodyVisible(View.GONE, null);
			}
		});
		// Must run after editTextBodyLl is found, because the layout listener reads its height.
		setupKeyboardListener();
	}

	private void handleEmojiText(){
		try {
			// Re-renders the whole input text as emoji spans; an IOException is only printed and
			// the text is left unchanged.
			EmojiUtil.handlerEmojiEditText(circleEt, SpannableStringBuilder.valueOf(circleEt.getText().toString()), this);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void loadComments(final boolean isRefresh)
	{

		// A refresh turns load-more back on, since an empty or failed page turns it off, and
		// restarts at page 1.
		if(isRefresh){
			recyclerView.enableLoadMore();
			page = 1;
		}
		OkGo.<Model_PinLun>get(Urls.findCommentAction)
				.tag(this)
				.params("id", pid)
				.params("userId", userId)
				.params("cpage", page)
				.params("pageSize", 20)
				.params("type",type)
				.cacheKey(Constant.findCommentAction)
				.cacheMode(CacheMode.DEFAULT)
				.execute(new AbstractJsonCallback<Model_PinLun>(Model_PinLun.class, 1)
				{

					@Override
					public void onSuccess(Model_PinLun response, Call call, okhttp3.Response rawResponse)
					{
						// The adapter is cleared only here, so a refresh that returns no rows or
						// fails keeps the rows already shown.
						if (response != null && response.getCommentList() != null && response.getCommentList().size() > 0)
						{
							if (isRefresh)
							{
								commentAdapter.clear();
							}
							for (Model_PinLun.CommentListBean modelBean : response.getCommentList())
							{
								commentAdapter.add(modelBean);
							}
							page = page + 1;
							recyclerView.refreshComplete();
							recyclerView.loadMoreComplete();
							commentAdapter.notifyDataSetChanged();
						}
						else
						{
							// An empty or null page ends paging: load-more stays off and the
							// footer hidden until the next refresh.
							recyclerView.refreshComplete();
							recyclerView.loadMoreComplete();
							recyclerView.disableLoadMore();
							recyclerView.hideFooterView();
							if (commentAdapter.getItemCount() <= 0)
							{
								commentAdapter.clear();
							}
						}

					}

					@Override
					public void onError(Call call, okhttp3.Response response, Exception e)
					{
						// Failure is handled like an empty page, after the base callback's own
						// error handling.
						super.onError(call, response, e);
						recyclerView.refreshComplete();
						recyclerView.loadMoreComplete();
						recyclerView.disableLoadMore();
						recyclerView.hideFooterView();
						if (commentAdapter.getItemCount() <= 0)
						{
							commentAdapter.clear();
						}
					}
				});
	}


	/**
	 * Gives the offset from the top of the list for scrollToPositionWithOffset, so the tapped row
	 * ends just above the input bar. For example, screen 1920, row 200, keyboard 800, bar 120 and
	 * toolbar 160 give 1920-200-800-120-160 = 640. A null config gives 0.
	 */
	private int computeScrollOffset(CommentConfig commentConfig )
	{
		if(commentConfig == null)
		{
			return 0;
		}

		return screenHeight-selectCircleItemH-currentKeyboardH-editTextBodyHeight-toolbar.getHeight();
	}

	private int getStatusBarHeight(){
		int result = 0;
		// Looks up the system status bar dimension by name; returns 0 when the resource is not
		// found.
		int resourceId = getResources().getIdentifier("status_bar_height","dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * 更新CommentItem高度（从CommentConfig）
	 * @param commentConfig
	 */
	private void updateCommentItemHeight(CommentConfig commentConfig){
		if(commentConfig == null)
			return;

		// The child index is the adapter position minus the first visible position; getChildAt
		// gives null when the row is not on screen, and the last measured height is then kept.
		int firstPosition  = layoutManager.findFirstVisibleItemPosition();
		View view = layoutManager.getChildAt(commentConfig.circlePosition - firstPosition);
		if(view != null){
			selectCircleItemH = view.getHeight();
		}
	}
	private void setupKeyboardListener(){
			bodyLayout =  findViewById(R.id.bodyLayout);
			bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
			// Keyboard height is the root view height minus the visible frame height, with the
			// frame top forced to the status bar height. For example, root 1920, status bar 60 and
			// visible bottom 1120 give 1920-(1120-60) = 860.
			Rect r = new Rect();
			bodyLayout.getWindowVisibleDisplayFrame(r);
			int statusBarH = getStatusBarHeight();//状态栏高度
			int screenH = bodyLayout.getRootView().getHeight();
			if(r.top != statusBarH ){
				//用状态栏高度修正r.top
				r.top = statusBarH;
			}
			int keyboardH = screenH - (r.bottom - r.top);

			if(keyboardH == currentKeyboardH){//有变化时才处理
				return;
			}

			currentKeyboardH = keyboardH;
			screenHeight = screenH;//应用屏幕的高度
			// The bar height is read on each keyboard change, because the bar may have only just
			// become visible.
			editTextBodyHeight  = editTextBodyLl.getHeight();

			//偏移listview

			if(layoutManager!=null && commentConfig!=null){
			// Keeps the tapped row above the keyboard and input bar, using the height stored by
			// updateCommentItemHeight.
			layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition, computeScrollOffset(commentConfig));
			}
			}
			});


	}


	/**
	 * Posts a reply to the comment chosen in commentConfig; does nothing when commentConfig is
	 * null.
	 */
	public void addComment(String content,CommentConfig commentConfig)
	{
		if(commentConfig == null)
			return;

		OkGo.<String>get(Urls.talkTopicCommentAction)
				.tag(this)
				.params("userId",userId)
				.params("talkTopicId", commentConfig.objectId)
				.params("parentId", commentConfig.relationUserId)
				.params("content", content)
				.cacheKey(Constant.talkTopicCommentAction)
				.cacheMode(CacheMode.DEFAULT)
				.execute(new AbstractDialogCallback<String>(thisActivity, String.class, 1)
				{

					@Override
					public void onSuccess(String response, Call call, okhttp3.Response rawResponse)
					{

						// The progress dialog is dismissed by hand before the response is checked.
						if (dialog != null)
						{
							dialog.dismiss();

						}
						// Success is judged by the response text containing "200" anywhere. The
						// input is then cleared and the list is reloaded from page 1 after 500 ms;
						// any other response is ignored.
						if(response.contains("200")){
							Toast.makeText(AllPinlunActivity.this, "发表成功", Toast.LENGTH_SHORT).show();
							circleEt.setText("");
							recyclerView.postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									recyclerView.autoRefresh();
								}
							},500);
						}
					}
				});
	}


	/**
	 * Sends a like for one comment; on a response containing "200" it reloads the list, which
	 * replaces the locally raised like count with the server's value.
	 */
	public void addZan(String commentId)
	{
		OkGo.<String>get(Urls.talkTopicCommentFavourAction)
				.tag(this)
				.params("userId",userId)
				.params("commentId",commentId)
				.cacheKey(Constant.talkTopicCommentFavourAction)
				.cacheMode(CacheMode.DEFAULT)
				.execute(new AbstractDialogCallback<String>(thisActivity, String.class,1)
				{

					@Override
					public void onSuccess(String response, Call call, okhttp3.Response rawResponse)
					{

						if (dialog != null)
						{
							dialog.dismiss();

						}

						if(response.contains("200")){
							Toast.makeText(AllPinlunActivity.this, "发表成功", Toast.LENGTH_SHORT).show();
							recyclerView.postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									recyclerView.autoRefresh();
								}
							},500);
						}

					}
				});
	}



	@Override
	protected void initTitle()
	{
		super.initTitle();
		// Kept in a field because computeScrollOffset subtracts the toolbar height.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new AbstractOnClickAvoidForceListener()
		{
			@Override
			public void onClickAvoidForce(View view)
			{
				finish();
			}
		});
		((TextView) findViewById(R.id.title_label_centerview)).setText(R.string.allpinglun);
		((TextView) findViewById(R.id.title_label_rightview)).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onEmojiClick(Emoji emoji) {
		if (emoji != null) {
			circleEt.getSelectionStart();
			// The emoji text is appended at the end of the input, not at the cursor, and
			// handleEmojiText then re-renders the spans.
			circleEt.getEditableText().append(emoji.getContent());
		}
		handleEmojiText();
	}
	@Override
	public void onEmojiDelete() {
		String text = circleEt.getText().toString();
		if (text.isEmpty()) {
			return;
		}
		// Text ending in "]#" is treated as one emoji token, deleted from the last "#[" to the
		// end; for example "ab#[x]#" gives index 2 and leaves "ab". Without a "#[", or for any
		// other ending, one DEL key event removes a single character.
		if (text.length() >= 2 && "]#".equals(text.substring(text.length() - 2, text.length()))) {
			int index;
			index = text.lastIndexOf("#[");
			if (index == -1) {
				KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
				circleEt.onKeyDown(KeyEvent.KEYCODE_DEL, event);
				handleEmojiText();
				return;
			}

			circleEt.getText().delete(index, text.length());
			handleEmojiText();
			return;
		}
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
		circleEt.onKeyDown(KeyEvent.KEYCODE_DEL, event);
		handleEmojiText();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the input bar and face panel and consumes the key; only when the bar
		// is not visible does the activity handle back as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			//拦截返回事件,隐藏表情框
			if (editTextBodyLl!=null && editTextBodyLl.getVisibility() == View.VISIBLE) {
				editTextBodyLl.setVisibility(View.GONE);
				FaceFragment fragment = FaceFragment.Instance();
				getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
				fragmentContainer.setVisibility(View.GONE);
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * 更新底部评论框的显示
	 * @param visibility
	 */
	public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig){
		// Hiding passes null, which clears the reply target; showing measures the tapped row
		// before the keyboard opens, so the layout listener has its height when the keyboard
		// height changes.
		this.commentConfig = commentConfig;
		editTextBodyLl.setVisibility(visibility);

		updateCommentItemHeight(commentConfig);

		if(View.VISIBLE==visibility){
			circleEt.setFocusable(true);
			circleEt.setFocusableInTouchMode(true);
			circleEt.requestFocus();
			InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

			// The soft keyboard is toggled only when the input method manager reports itself
			// active.
			if (imm.isActive()) {
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}else if(View.GONE==visibility){
			// The keyboard is hidden only if some view has focus, because the window token is
			// taken from that view; the face panel is removed in either case.
			if (getCurrentFocus() != null)
				((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			FaceFragment fragment = FaceFragment.Instance();
			getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
			fragmentContainer.setVisibility(View.GONE);
		}
	}

}
