/*
 * Shows a pull-to-refresh, paged list of class-performance posts and lets the user like, comment
 * on and reply to them, with an emoji panel in the comment bar. The WrapperRecyclerView's refresh
 * and load-more callbacks ask CirclePresenter for data, and the presenter calls back through the
 * ICircleView methods, which change the adapter's list in place and redraw it. Opening the comment
 * bar goes through updateEditTextBodyVisible: it stores the CommentConfig, fills in the current
 * user's details and measures the selected post and reply. A global layout listener then spots
 * keyboard height changes and scrolls that post so it sits just above the bar and keyboard.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.biaoxian;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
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
import cn.com.obretec.xiaobilin.adapters.Circle_BiaoxianAdapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.SystemConfigService;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.events.Event_XiaoyuanRefreshUnRead;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostBiaoxian;
import cn.com.obretec.xiaobilin.models.Object_BiaoxianListByRole;
import cn.com.obretec.xiaobilin.models.Object_GoodList;
import cn.com.obretec.xiaobilin.models.Object_RemarkList;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.CommentConfig;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.dongtai.Xiaoyuan_Dongtai_Activity;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.views.mShowHideOnScroll;
import cn.com.obretec.xiaobilin.views.mvp.presenter.CirclePresenter;
import cn.com.obretec.xiaobilin.views.mvp.view.ICircleView;
import cn.com.obretec.xiaobilin.views.mvp.widgets.CommentListView;

import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;
import com.tb.emoji.Emoji;
import com.tb.emoji.EmojiUtil;
import com.tb.emoji.FaceFragment;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, so each update2* callback must leave the adapter's list consistent
 * with the position and ids the presenter passes. It also receives emoji clicks and deletes from
 * FaceFragment.
 */
public class Xiaoyuan_Biaoxian_Activity extends BaseActivity implements ICircleView, FaceFragment.OnEmojiClickListener {


    protected static final String TAG = Xiaoyuan_Dongtai_Activity.class.getSimpleName();
    /**
     * Cap on the adapter item count. At or above it, load-more shows the no-more-data footer and
     * stops asking the presenter for pages.
     */
    private static final int MAX_LOAD_COUNT = 300;

    private WrapperRecyclerView recyclerView;

    private CirclePresenter presenter;
    private Circle_BiaoxianAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RelativeLayout bodyLayout;
    private LinearLayout editBodyLayout;
    private EditText commentEditText;
    private ImageView emojiView;
    private ImageView sendView;
    private Toolbar toolbar;

    // 表情
    private LinearLayout faceLayout;
    private FrameLayout emojiContainer;
    private View emptyView;//空白信息布局
    /**
     * keyboardHeight, screenHeight and editBodyHeight are rewritten only by the global layout
     * listener, and only when the computed keyboard height changes.
     */
    private int keyboardHeight;
    private int screenHeight;
    private int editBodyHeight;

    /**
     * replyOffset and itemHeight are written by measureReplyOffset and read by getListViewOffset
     * when the keyboard height changes.
     */
    private int replyOffset;//选中评论到所属动态底部的距离
    private int itemHeight;

    /**
     * The post or comment currently being answered. It is null whenever the comment bar is closed
     * through updateEditTextBodyVisible(GONE, null).
     */
    private CommentConfig commentConfig;
    private int statusBarHeight;

    //加载状态
    private static final int MODE_REFRESH = 1;
    private static final int MODE_LOAD_MORE = 2;
    private static final int MODE_END = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_xiaoyuan_biaoxian);

        initView();
        initEvent();
        // initView must run first: initEvent and initData use the recycler view, adapter and input
        // views it looks up.
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Notifies EventBus subscribers with Event_XiaoyuanRefreshUnRead(true) each time this
        // screen is destroyed.
        EventBus.getDefault().post(new Event_XiaoyuanRefreshUnRead(true));
    }

    @Override
    protected void initTitle() {
        super.initTitle();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView centerView = (TextView) findViewById(R.id.title_label_centerview);
        centerView.setText(R.string.Performanceinclass);
        final ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setImageResource(R.mipmap.fabu);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(thisActivity, Xiaoyuan_Biaoxian_SendBiaoxian_Activity.class);
                startActivity(intent);
            }
        });

        final String role = mLogin_object.getRole();
        // The publish button stays visible only for roles other than student, admin and parent.
        // INVISIBLE keeps its space in the toolbar.
        if (TextUtils.equals(role, "student") || TextUtils.equals(role, "admin") || TextUtils.equals(role, "parent")) {
            rightView.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.equals(mLogin_object.getRole(), "parent")) {
            if (!SystemConfigService.getParentCommentAllow()) {//家长评论权限设置为关闭时，不显示发布按钮
                rightView.setVisibility(View.INVISIBLE);
            }
        }

    }

    private void initData() {
        // Posted to the recycler view with a 200 ms delay rather than called directly. autoRefresh
        // leads to onRefresh, which waits another second before the presenter loads page one.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        }, 200);
    }

    private void initEvent() {
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onLoadMore(int currentPage, int pageSize) {

                // Runs first and only picks the footer: under 300 items it shows the loading
                // footer, otherwise the no-more-data footer.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {

                        if (adapter.getItemCount() < MAX_LOAD_COUNT) {
                            adapter.showLoadMoreView();
                        } else {
                            adapter.showNoMoreDataView();
                        }

                    }
                });

                // 200 ms later it checks the count again and asks for the next page (false means
                // not a refresh) only while still under the cap.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < MAX_LOAD_COUNT) {
                            presenter.loadBiaoxianData(false);
                        }

                    }
                }, 200);

            }

            @Override
            public void onRefresh() {

                // Delays the reload by one second. A Handler created here is bound to the main
                // looper, since listener callbacks arrive on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.loadBiaoxianData(true);
                    }
                }, 1000);

            }
        });
        emojiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state of the emoji button records whether the panel is open.
                // Opening it hides the keyboard and adds FaceFragment into the Container frame;
                // closing it removes the fragment and brings the keyboard back.
                if (!emojiView.isSelected()) {
                    emojiView.setSelected(true);
                    emojiContainer.setVisibility(View.VISIBLE);
                    hideKeyboard();
                    FaceFragment faceFragment = FaceFragment.Instance();
                    // commitAllowingStateLoss lets the transaction go through even after the
                    // activity state has been saved, where commit would throw.
                    getSupportFragmentManager().beginTransaction().add(R.id.Container, faceFragment).commitAllowingStateLoss();
                    faceLayout.setVisibility(View.VISIBLE);
                    editBodyLayout.setVisibility(View.VISIBLE);
                } else {
                    emojiView.setSelected(false);
                    FaceFragment faceFragment = FaceFragment.Instance();
                    getSupportFragmentManager().beginTransaction().remove(faceFragment).commitAllowingStateLoss();
                    faceLayout.setVisibility(View.GONE);
                    BaseUtils.showSoftInput(commentEditText.getContext(), commentEditText);
                }
            }
        });

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    String content = commentEditText.getText().toString().trim();
                    // Content is trimmed first, so whitespace-only text counts as empty. It shows
                    // a toast and returns without closing the bar.
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(Xiaoyuan_Biaoxian_Activity.this, R.string.plnrbnwk, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Uses the commentConfig stored by updateEditTextBodyVisible, so it replies to
                    // whatever post or comment last opened the bar.
                    presenter.addComment(content, commentConfig);

                }
                // Closing with a null config also clears the stored commentConfig, hides the
                // keyboard and removes the emoji panel.
                updateEditTextBodyVisible(View.GONE, null);
            }
        });

    }


    private void initView() {

        initTitle();

        recyclerView = (WrapperRecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);

        // The presenter is attached to this view before the adapter receives it, so clicks handled
        // through the adapter can already call back into the activity.
        presenter = new CirclePresenter();
        presenter.attachView(this);
        adapter = new Circle_BiaoxianAdapter(thisActivity);
        adapter.setCirclePresenter(presenter);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });

        faceLayout = (LinearLayout) findViewById(R.id.ll_container);
        emojiContainer = (FrameLayout) findViewById(R.id.Container);
        editBodyLayout = (LinearLayout) findViewById(R.id.editTextBodyLl);
        commentEditText = (EditText) findViewById(R.id.circleEt);
        emojiView = (ImageView) findViewById(R.id.emoji);
        sendView = (ImageView) findViewById(R.id.sendIv);

        // Must come after editBodyLayout is looked up, because the layout listener reads its
        // height.
        setupKeyboardListener();

        final View fabView = findViewById(R.id.fab);
        // The scroll-to-top button starts hidden. The mShowHideOnScroll touch listener shows and
        // hides it with the given animations as the list is dragged.
        fabView.setVisibility(View.INVISIBLE);
        fabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.getRecyclerView().scrollToPosition(0);
                fabView.setVisibility(View.INVISIBLE);
            }
        });
        recyclerView.getRecyclerView().setOnTouchListener(new mShowHideOnScroll(
                fabView,
                R.anim.floating_action_button_show,
                R.anim.floating_action_button_hide));

    }

    @Override
    public void onEmojiClick(Emoji emoji) {
        if (emoji != null) {
            int index = commentEditText.getSelectionStart();
            Editable editable = commentEditText.getEditableText();
            // Appends the emoji's text to the end of the field, whatever the cursor position, then
            // re-renders the whole field so emoji codes show as images.
            editable.append(emoji.getContent());
        }
        updateEmojiText();
    }

    @Override
    public void onEmojiDelete() {

        String text = commentEditText.getText().toString();
        if (text.isEmpty()) {
            return;
        }
        String emoji = "]#";
        // A trailing "]#" marks a custom emoji, removed as a unit. For "ok#[x]#" the last "#[" is
        // at index 2, so delete(2, 7) leaves "ok". Without that marker, a DEL key event removes
        // one character at the cursor.
        if (text.length() >= 2 && emoji.equals(text.substring(text.length() - 2, text.length()))) {// 删除整个自定义表情
            int index = text.lastIndexOf("#[");
            if (index == -1) {// no '#[' left, delete a single character
                KeyEvent delKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL);
                commentEditText.onKeyDown(KeyEvent.KEYCODE_DEL, delKeyEvent);
                updateEmojiText();
                return;
            }
            commentEditText.getText().delete(index, text.length());
            updateEmojiText();
        } else {
            KeyEvent delKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL);
            commentEditText.onKeyDown(KeyEvent.KEYCODE_DEL, delKeyEvent);
            updateEmojiText();
        }

    }

    private void updateEmojiText() {

        try {
            // Rebuilds the spannable from the plain text each time, so every emoji code in the
            // field is re-rendered, not just the new one. An IOException is only printed.
            SpannableStringBuilder spannableString = SpannableStringBuilder.valueOf(commentEditText.getText().toString());
            EmojiUtil.handlerEmojiEditText(commentEditText, spannableString, Xiaoyuan_Biaoxian_Activity.this);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Offset from the top of the list at which the selected post is placed so its bottom meets the
     * comment bar. Example: 1920 screen - 600 item - 800 keyboard - 120 bar - 168 toolbar = 232. A
     * reply adds replyOffset, for example +160 to give 392, so the chosen comment rather than the
     * post's bottom meets the bar.
     */
    private int getListViewOffset(CommentConfig config) {
        if (config == null) {
            return 0;
        }
        int offset = screenHeight - itemHeight - keyboardHeight - editBodyHeight - toolbar.getHeight();
        if (config.commentType == CommentConfig.Type.REPLY) {
            offset += replyOffset;
        }
        Log.i(TAG, "listviewOffset : " + offset);
        return offset;
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Reads the platform "status_bar_height" dimension. If the resource is not found, 0 is
        // returned.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 测量偏移量
     *
     * @param commentConfig
     */
    private void measureReplyOffset(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return;
        }

        // LinearLayoutManager children are only the laid-out rows, so the child index is relative
        // to the first visible one. For post 5 with row 3 first visible, child 2 is used.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        // 只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition - firstPosition);
        if (selectCircleItem != null) {
            // itemHeight keeps its old value if the post is off screen.
            itemHeight = selectCircleItem.getHeight();
        }
        // 只有回复评论时才有偏移
        if (commentConfig.commentType == CommentConfig.Type.REPLY && selectCircleItem != null) {
            // selectCircleItem is null when the post is off screen. In that case no reply
            // offset is measured.
            LinearLayout commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                // 找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    // 选择的commentItem距选择的CircleItem底部的距离
                    replyOffset = 0;
                    // Climbs from the comment view to the post view, adding at each level the gap
                    // between the child's bottom and its parent's height. Example: a comment
                    // ending at 200 in a 260-tall list adds 60, and a list ending at 500 in a
                    // 600-tall post adds 100, giving 160.
                    View parentView = selectCommentItem;
                    do {
                        int subItemBottom = parentView.getBottom();
                        parentView = (View) parentView.getParent();
                        if (parentView != null) {
                            replyOffset += (parentView.getHeight() - subItemBottom);
                        }
                    } while (parentView != null && parentView != selectCircleItem);
                }
            }
        }
    }

    private void setupKeyboardListener() {

        bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Works out keyboard height from the visible window frame. r.top is forced to the
                // status bar height, so with a 1920 root view and r.bottom 1120 under a 72 status
                // bar, keyboardH = 1920 - (1120 - 72) = 872.
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = getStatusBarHeight();//获取状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();


                // 如果两次高度不一致 将高度重新赋值
                if (r.top != statusBarH) {
                    r.top = statusBarH;
                }
                int keyboardH = screenH - (r.bottom - r.top);
                Log.d(TAG, "screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);

                // Global layout fires on every layout pass, so unchanged heights are skipped to
                // avoid re-scrolling the list each time.
                if (keyboardH == keyboardHeight) {//有变化时才处理
                    return;
                }

                keyboardHeight = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                editBodyHeight = editBodyLayout.getHeight();

                //偏移listview
                if (layoutManager != null && commentConfig != null) {
                    // Only scrolls while a comment is being written, placing the chosen post at
                    // the offset computed from the heights just stored.
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition, getListViewOffset(commentConfig));
                }

            }
        });

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(String msg) {

    }


    @Override
    public void update2loadData(int loadType, List datas) {

        // A refresh replaces the whole list with the returned data and ends the pull-to-refresh
        // state.
        if (loadType == MODE_REFRESH) {
            adapter.clear();
            adapter.addAll(datas);

            recyclerView.refreshComplete();
            adapter.notifyDataSetChanged();
        } else if (loadType == MODE_LOAD_MORE) {
            // Load-more also clears the adapter and adds datas as the full list, rather than
            // appending a page.
            adapter.clear();
            adapter.addAll(datas);

            recyclerView.loadMoreComplete();
            adapter.notifyDataSetChanged();
        } else {

            // Any other load type, including MODE_END, ends both loading states, turns off
            // load-more and hides the footer.
            recyclerView.loadMoreComplete();
            recyclerView.refreshComplete();
            recyclerView.disableLoadMore();
            recyclerView.hideFooterView();
            if (adapter.getItemCount() <= 0) {
                adapter.clear();
            }
        }
    }

    @Override
    public void update2AddFavorite(int circlePosition, Object_GoodList goodItem) {
        if (goodItem != null) {
            // circlePosition must be a valid index into the adapter list. A null goodItem leaves
            // the post unchanged.
            Object_BiaoxianListByRole biaoxianItem = adapter.getList().get(circlePosition);
            biaoxianItem.getGoodList().add(goodItem);
            biaoxianItem.setIsBeGood(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void update2DeleteFavort(int circlePosition, String favortId) {
        List<Object_GoodList> favortItems = adapter.getList().get(circlePosition).getGoodList();
        // Removes only the first like whose id equals favortId, then stops. If none matches,
        // nothing is redrawn. favortId must not be null, since equals is called on it.
        for (int i = 0; i < favortItems.size(); i++) {
            Object_GoodList item = favortItems.get(i);
            if (favortId.equals(item.getId())) {
                favortItems.remove(i);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void update2AddComment(int circlePosition, Object_RemarkList addItem) {
        if (addItem != null) {
            Object_BiaoxianListByRole biaoxianItem = adapter.getList().get(circlePosition);
            // New comments go to the front of the post's remark list. initData then schedules a
            // full refresh from the presenter.
            biaoxianItem.getRemarkList().add(0, addItem);
            adapter.notifyDataSetChanged();
            initData();
        }
        // The input is cleared even when addItem is null.
        commentEditText.setText("");

    }


    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {

        List<Object_RemarkList> commentItems = adapter.getList().get(circlePosition).getRemarkList();
        for (int i = 0; i < commentItems.size(); i++) {
            Object_RemarkList commentItem = commentItems.get(i);
            // Ids are compared as strings, and TextUtils.equals accepts a null commentId without
            // throwing.
            if (TextUtils.equals(commentId, String.valueOf(commentItem.getId()))) {
                commentItems.remove(i);
                adapter.notifyDataSetChanged();
                return;
            }

        }

    }

    @Override
    public void update2DeleteCircle(String circleId) {
        List<Object_BiaoxianListByRole> xiaoyuanList = adapter.getList();
        for (int i = 0; i < xiaoyuanList.size(); i++) {
            Object_BiaoxianListByRole item = xiaoyuanList.get(i);
            // circleId must not be null, since equals is called on it. Only the first post with
            // that id is removed.
            if (circleId.equals(String.valueOf(item.getId()))) {
                xiaoyuanList.remove(i);
                adapter.notifyDataSetChanged();
                return;
            }
        }

    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // A null config clears the stored one and skips the user details. stuId stays empty unless
        // the user is a parent with a current student selected.
        this.commentConfig = commentConfig;
        if (commentConfig != null) {
            commentConfig.remarkType = "expression";
            String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
            String operatorUserId = mLogin_object.getUserId();
            String stuId = "";
            if (UserInfoByTokenService.currentUserIsParent(mLogin_object) && UserInfoByTokenService.getCurrentStudent(mLogin_object)!= null) {
                stuId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
            }
            commentConfig.namespace = namespace;//机构ID
            commentConfig.operatorUserId = operatorUserId;//用户ID
            commentConfig.stuId = stuId;//学生ID
            commentConfig.name = mLogin_object.getUserName();//用户名字
        }

        editBodyLayout.setVisibility(visibility);

        // Measured before the keyboard opens, so the layout listener already has itemHeight and
        // replyOffset when the keyboard height changes.
        measureReplyOffset(commentConfig);

        if (View.VISIBLE == visibility) {
            commentEditText.setFocusable(true);
            commentEditText.setFocusableInTouchMode(true);
            commentEditText.requestFocus();
            // Shows the keyboard after 300 ms, once focus has been requested. The task runs on the
            // Timer's own background thread, not the UI thread.
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) commentEditText.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(commentEditText, InputMethodManager.SHOW_FORCED);
                }
            };
            timer.schedule(task, 300);//300毫秒后显示软键盘
        } else if (View.GONE == visibility) {
            BaseUtils.hideSoftInput(commentEditText.getContext(), commentEditText);
            FaceFragment faceFragment = FaceFragment.Instance();
            getSupportFragmentManager().beginTransaction().remove(faceFragment).commitAllowingStateLoss();
            emojiContainer.setVisibility(View.GONE);//隐藏表情
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press while the comment bar is open closes the bar and emoji panel and is
        // consumed, so the activity stays open. Key repeats and other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (editBodyLayout != null && editBodyLayout.getVisibility() == View.VISIBLE) {//返回键时，有评论编辑框时，隐藏评论框，而不是返回
                editBodyLayout.setVisibility(View.GONE);
                FaceFragment faceFragment = FaceFragment.Instance();
                getSupportFragmentManager().beginTransaction().remove(faceFragment).commitAllowingStateLoss();
                emojiContainer.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sticky delivery means a post event sent before this subscriber registered is still delivered
     * on registration. It is handled on the main thread and reloads the list after 200 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPostBiaoxianEvent(Event_Xiaoyuan_PostBiaoxian event) {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        }, 200);
    }

}
