/*
 * Shows the signed-in user's own posts in a list that can be pulled to refresh and loads more as
 * it scrolls, with an inline comment bar that switches between the soft keyboard and an emoji
 * panel. onCreate builds the views, registers the refresh and load-more listener that calls the
 * presenter, then starts a first refresh. The presenter is attached with this activity as its
 * ICircleView, and results come back through the update2... callbacks, which change the adapter's
 * list in place. A list item opens the comment bar by passing a CommentConfig to
 * updateEditTextBodyVisible. A global layout listener then measures the keyboard and scrolls that
 * item so it sits just above the bar.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.MyDongtais;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Circle_DongtaiAdapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.SystemConfigService;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostDongtai;
import cn.com.obretec.xiaobilin.models.Object_DynamicListByRole;
import cn.com.obretec.xiaobilin.models.Object_GoodList;
import cn.com.obretec.xiaobilin.models.Object_RemarkList;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.CommentConfig;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.dongtai.Xiaoyuan_Dongtai_SendDongtai_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.dongtai.Xiaoyuan_Dongtai_SendVideoDongtai_Activity;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.views.WodeDongtaiPopupWindow;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ICircleView to receive presenter results and FaceFragment.OnEmojiClickListener to
 * receive picks and deletes from the emoji panel.
 */
public class Wode_Dongtai_Activity  extends BaseActivity implements ICircleView, FaceFragment.OnEmojiClickListener {

    protected static final String TAG = Wode_Dongtai_Activity.class.getSimpleName();
    /**
     * Matched against loadType in update2loadData; any value other than REFRESH_MODE or
     * LOAD_MORE_MODE is handled as the finish case.
     */
    private static final int REFRESH_MODE = 1;
    private static final int LOAD_MORE_MODE = 2;
    private static final int LOAD_FINISH_MODE = 3;

    private LinearLayoutManager layoutManager;
    private RelativeLayout bodyLayout;
    private WrapperRecyclerView recyclerView;
    private Toolbar toolbar;

    private EditText commentEditText;
    private ImageView sendButton;
    private LinearLayout editTextBodyLayout;
    private LinearLayout containerLayout;
    private FrameLayout emojiContainer;
    private LinearLayout rootLayout;
    private ImageView emojiButton;
    private CirclePresenter presenter;

    /**
     * screenHeight, editTextBodyHeight and keyboardHeight are written only by the global layout
     * listener and read by calcListViewOffset.
     */
    private int screenHeight;
    private int editTextBodyHeight;
    private int keyboardHeight;

    private CommentConfig commentConfig;
    private Circle_DongtaiAdapter adapter;
    /**
     * itemHeight and replyOffset are written by measureCommentOffsets; both keep their previous
     * values when the target views cannot be found.
     */
    private int itemHeight;
    private int replyOffset;
    /**
     * Load-more stops asking for data once the adapter reports this many items.
     */
    private static final int MAX_DATA_COUNT = 300;
    private int pendingCount;
    private View fab;
    private WodeDongtaiPopupWindow popupWindow;


    /**
     * autoRefresh is posted with a 200 ms delay instead of being called directly, so it runs on
     * the main thread after the current callback returns. update2AddComment also calls this method
     * to reload the list after a comment is added.
     */
    private void initData() {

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
            public void onLoadMore(int page, int pageSize) {

                // Picks the footer on the UI thread: the loading footer while under
                // MAX_DATA_COUNT, otherwise the no-more-data footer.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < MAX_DATA_COUNT) {
                            adapter.showLoadMoreView();
                        } else {
                            adapter.showNoMoreDataView();
                        }
                    }
                });
                // The fetch is delayed and checks the count again, so no request goes out once the
                // cap is reached. page and pageSize are not passed on; loadMyDongtaiData(false)
                // asks for the next page.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < MAX_DATA_COUNT) {
                            presenter.loadMyDongtaiData(false);
                        }
                    }
                }, 200);

            }

            @Override
            public void onRefresh() {
                // Load-more is re-enabled before fetching because the finish branch of
                // update2loadData disables it; true asks for the first page.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.enableLoadMore();
                        presenter.loadMyDongtaiData(true);
                    }
                }, 1000);
            }
        });

    }


    /**
     * Order matters: initTitle sets toolbar, which calcListViewOffset reads, and the presenter
     * must exist before the adapter is given it. initKeyboardListener runs after
     * editTextBodyLayout is found because the listener reads its height.
     */
    private void initView() {

        initTitle();
        rootLayout = (LinearLayout) findViewById(R.id.rootView);
        recyclerView = (WrapperRecyclerView) findViewById(R.id.recyclerView);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        View emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);

        presenter = new CirclePresenter();
        presenter.attachView(this);
        adapter = new Circle_DongtaiAdapter(this);
        adapter.setCirclePresenter(presenter);


        recyclerView.setAdapter(adapter);

        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });

        containerLayout = (LinearLayout) findViewById(R.id.ll_container);
        emojiContainer = (FrameLayout) findViewById(R.id.Container);
        editTextBodyLayout = (LinearLayout) findViewById(R.id.editTextBodyLl);
        commentEditText = (EditText) findViewById(R.id.circleEt);
        emojiButton = (ImageView) findViewById(R.id.emoji);
        // The button's selected state records whether the emoji panel is open. Opening hides the
        // keyboard and adds FaceFragment into the container; closing removes it and brings the
        // keyboard back. commitAllowingStateLoss avoids the IllegalStateException a plain commit
        // throws after the activity state has been saved.
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!emojiButton.isSelected()) {
                    emojiButton.setSelected(true);
                    emojiContainer.setVisibility(View.VISIBLE);
                    BaseUtils.hideSoftInput(commentEditText.getContext(), commentEditText);
                    FaceFragment fragment = FaceFragment.Instance();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.Container, fragment);
                    transaction.commitAllowingStateLoss();
                    //显示栏框
                    containerLayout.setVisibility(View.VISIBLE);
                    editTextBodyLayout.setVisibility(View.VISIBLE);
                } else {
                    emojiButton.setSelected(false);
                    //移出表情框载体
                    FaceFragment fragment = FaceFragment.Instance();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(fragment);
                    transaction.commitAllowingStateLoss();
                    //隐藏栏框
                    containerLayout.setVisibility(View.GONE);
                    //显示软键盘
                    BaseUtils.showSoftInput(commentEditText.getContext(), commentEditText);
                }
            }
        });
        sendButton = (ImageView) findViewById(R.id.sendIv);
        // Blank text and text longer than 200 characters after trimming both show the same toast
        // and return early, so the bar stays open for editing. A valid comment goes to the
        // presenter with the current commentConfig, then the bar is hidden and commentConfig is
        // cleared to null.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != presenter) {
                    String content = commentEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(Wode_Dongtai_Activity.this, R.string.plnrbnwk, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (content.length() > 200) {
                        Toast.makeText(Wode_Dongtai_Activity.this, R.string.plnrbnwk, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    presenter.addComment(content, commentConfig);
                }

                updateEditTextBodyVisible(View.GONE, null);

            }
        });

        initKeyboardListener();

        // The button starts invisible, and the touch listener on the list shows or hides it while
        // scrolling; a tap jumps to the top and hides it again.
        fab = findViewById(R.id.fab);
        fab.setVisibility(View.INVISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.getRecyclerView().scrollToPosition(0);
                fab.setVisibility(View.INVISIBLE);
            }
        });

        recyclerView.getRecyclerView().setOnTouchListener(
                new mShowHideOnScroll(fab, R.anim.floating_action_button_show,
                        R.anim.floating_action_button_hide));
    }

    /**
     * 表情
     */
    private void refreshEmojiText() {
        try {
            EmojiUtil.handlerEmojiEditText(commentEditText, SpannableStringBuilder.valueOf(commentEditText.getText().toString()), this);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the offset from the top of the list at which the target item is placed so its bottom
     * meets the top of the comment bar. Example: screen 1920, item 400, keyboard 800, bar 120,
     * toolbar 150 gives 450, so the item ends at 150 + 450 + 400 = 1000 = 1920 - 800 - 120. For a
     * reply, replyOffset (say 200) is added, giving 650, so the replied-to comment line meets the
     * bar instead of the item's bottom. A null config gives 0.
     */
    private int calcListViewOffset(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return 0;
        }
        int listviewOffset = screenHeight - itemHeight - keyboardHeight - editTextBodyHeight - toolbar.getHeight();

        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            listviewOffset = listviewOffset + replyOffset;
        }
        Log.i(TAG, "listviewOffset : " + listviewOffset);
        return listviewOffset;
    }

    /**
     * Looks up the platform dimension "status_bar_height" by name and returns 0 when the resource
     * is not found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Measures the target item so calcListViewOffset can place it; a null config leaves the
     * earlier measurements unchanged.
     */
    private void measureCommentOffsets(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return;
        }
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        // LayoutManager children hold only the attached views, so the adapter position is turned
        // into a child index by subtracting the first visible position. If the item is off screen
        // the view is null and itemHeight keeps its old value.
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition - firstItem);


        if (selectCircleItem != null) {
            itemHeight = selectCircleItem.getHeight();
        }

        // For a reply, this walks from the comment row up through its parents to the item view,
        // adding the space below each level. Example: a row ending at 60 in a list 100 tall adds
        // 40; that list ending at 300 in an item 400 tall adds 100; replyOffset becomes 140, the
        // distance from the comment's bottom to the item's bottom. replyOffset is reset only when
        // the comment row is found.
        if (commentConfig.commentType == CommentConfig.Type.REPLY && selectCircleItem != null) {
            LinearLayout commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {

                    replyOffset = 0;

                    View parentView;
                    do {
                        int itemBottom = selectCommentItem.getBottom();
                        parentView = (View) selectCommentItem.getParent();

                        if (parentView != null) {
                            int parentHeight = parentView.getHeight();
                            replyOffset += parentHeight - itemBottom;
                        }

                        if (parentView == null || parentView == selectCircleItem) {
                            break;
                        }
                        // 逐级向上累加到动态条目为止
                        selectCommentItem = parentView;
                    } while (true);

                }
            }
        }


    }

    /**
     * Runs on every global layout of bodyLayout. The visible display frame is measured with its
     * top forced to the status bar height, and everything below the visible part of the root view
     * counts as keyboard. Example: root 1920, status bar 60, r.bottom 1100 gives 1920 - 1040 =
     * 880. With no keyboard and r.bottom 1920 the result is 60, not 0.
     */
    private void initKeyboardListener() {
        bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);

                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                if (r.top != statusBarH) {
                    //r.top 取状态栏高度，通过getStatusBarHeight获取状态栏高度
                    r.top = statusBarH;
                }
                int keyboardH = screenH - (r.bottom - r.top);
                Log.d(TAG, "screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);

                // Returning early while the height is unchanged keeps the frequent layout passes
                // from scrolling the list again and again.
                if (keyboardH == keyboardHeight) {//有变化时才处理
                    return;
                }

                keyboardHeight = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                editTextBodyHeight = editTextBodyLayout.getHeight();

                //偏移listview
                if (layoutManager != null && commentConfig != null) {
                    // Scrolls only while a comment target is set;
                    // updateEditTextBodyVisible(View.GONE, null) clears it, and after that a
                    // keyboard change no longer moves the list.
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition, calcListViewOffset(commentConfig));
                }

            }
        });
    }

    /**
     * Also finds toolbar here, which calcListViewOffset depends on, so this must run before any
     * comment offset is worked out.
     */
    @Override
    protected void initTitle() {
        super.initTitle();

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        ImageView left = (ImageView) findViewById(R.id.title_label_leftview);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.title_label_centerview);
        title.setText(R.string.mydynamic);
        ImageView rightBtn = (ImageView) findViewById(R.id.title_label_rightview);
        rightBtn.setImageResource(R.mipmap.faxian_catagray);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new popup and replaces the field. The click handler switches
                // on the tapped view's id, and after any choice, including cancel, the popup is
                // dismissed at the end.
                popupWindow = new WodeDongtaiPopupWindow(thisActivity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.sendBtn:
                                Intent intent = new Intent(thisActivity, Xiaoyuan_Dongtai_SendDongtai_Activity.class);
                                startActivity(intent);
                                break;
                            case R.id.sendVideoBtn:
                                Intent intentVideo = new Intent(Wode_Dongtai_Activity.this, Xiaoyuan_Dongtai_SendVideoDongtai_Activity.class);
                                startActivity(intentVideo);
                                break;
                            case R.id.dianzanBtn:
                                Intent intentDianzan = new Intent(Wode_Dongtai_Activity.this, Wode_ZanList_Activity.class);
                                startActivity(intentDianzan);
                                break;
                            case R.id.pinlunBtn:
                                Intent intentPinglun = new Intent(Wode_Dongtai_Activity.this, Wode_PinlunList_Activity.class);
                                startActivity(intentPinglun);
                                break;
                            case R.id.cancelBtn:
                                popupWindow.dismiss();
                                break;
                            default:
                                popupWindow.dismiss();
                                break;
                        }
                        popupWindow.dismiss();
                    }
                });
                //设置Popupwindow显示的形式：从屏幕底部显示
                popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        //学生身份评论开关  家长身份评论开关
        if ((TextUtils.equals(mLogin_object.getRole(), "student")
                && !SystemConfigService.getStudentCommentAllow())
                || (TextUtils.equals(mLogin_object.getRole(), "parent")
                && !SystemConfigService.getParentCommentAllow())) {
            rightBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initEvent must run before initData so the refresh listener is in place when the delayed
        // autoRefresh fires.
        setContentView(R.layout.activity_wode_dongtai);

        initView();
        initEvent();
        initData();
    }

    /**
     * Appends the emoji's code text at the end of the text, not at the cursor, then re-renders. A
     * null emoji only triggers the re-render.
     */
    @Override
    public void onEmojiClick(Emoji emoji) {
        if (emoji != null) {
            commentEditText.getSelectionStart();
            Editable editable = commentEditText.getEditableText();
            editable.append(emoji.getContent());
        }
        refreshEmojiText();
    }

    /**
     * Deletes a whole emoji code at once when the text ends with one. From "ab#[x]#" everything
     * from the last "#[" onward is removed, leaving "ab". Otherwise, or when no "#[" is present, a
     * DEL key press is simulated to remove one character. Empty text is left alone.
     */
    @Override
    public void onEmojiDelete() {

        String text = commentEditText.getText().toString();
        if (text.isEmpty()) {
            return;
        }
        if (text.endsWith("]#")) {
            int start = text.lastIndexOf("#[");
            if (start == -1) {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                commentEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                refreshEmojiText();
                return;
            }
            commentEditText.getText().delete(start, text.length());
            refreshEmojiText();
            return;
        }
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        commentEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        refreshEmojiText();
    }

    /**
     * Reloads the list 200 ms after a new post is announced. As a sticky subscriber it also gets
     * an event posted before it registered, once it does register.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventPostDongtai(Event_Xiaoyuan_PostDongtai event){
        if (event!=null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.autoRefresh();
                }
            }, 200);
        }
    }
    /**
     * The first Back press while the comment bar is open, not a key repeat, only closes the bar.
     * It removes the emoji fragment, hides its container and consumes the event; other presses
     * fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (editTextBodyLayout != null && editTextBodyLayout.getVisibility() == View.VISIBLE) {
                editTextBodyLayout.setVisibility(View.GONE);
                //移出表情框载体
                FaceFragment fragment = FaceFragment.Instance();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
                //隐藏表情容器
                emojiContainer.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);


    }
    /**
     * Both refresh and load-more clear the adapter and add datas, so datas replaces the whole list
     * rather than being appended to it. The finish branch stops both indicators, disables
     * load-more and hides the footer, and onRefresh turns load-more back on.
     */
    @Override
    public void update2loadData(int loadType, List datas) {
        if (loadType == REFRESH_MODE) {
            adapter.clear();
            adapter.addAll(datas);

            recyclerView.refreshComplete();
            adapter.notifyDataSetChanged();
        } else if (loadType == LOAD_MORE_MODE) {
            adapter.clear();
            adapter.addAll(datas);

            recyclerView.loadMoreComplete();
            adapter.notifyDataSetChanged();
        } else {

            recyclerView.loadMoreComplete();
            recyclerView.refreshComplete();

            recyclerView.disableLoadMore();
            recyclerView.hideFooterView();

            if (adapter.getItemCount() <= 0) {
                adapter.clear();
            }

        }
    }


    /**
     * Compares the string form of each post's id with circleId, removes only the first match from
     * the adapter's list and refreshes the view; with no match nothing changes.
     */
    @Override
    public void update2DeleteCircle(String circleId) {
        List circles = adapter.getList();
        for (int i = 0; i < circles.size(); i++) {
            if (circleId.equals(String.valueOf(((Object_DynamicListByRole) circles.get(i)).getId()))) {
                circles.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * circlePosition must be a valid index into the adapter's list. The new like goes to the front
     * and the post is marked as liked by this user; a null like changes nothing.
     */
    @Override
    public void update2AddFavorite(int circlePosition, Object_GoodList goodList) {
        if (goodList != null) {
            Object_DynamicListByRole circle = (Object_DynamicListByRole) adapter.getList().get(circlePosition);
            circle.getGoodList().add(0, goodList);
            circle.setIsBeGood(true);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Removes the first like whose id equals favortId from the post at circlePosition; with no
     * match the list is left as it was.
     */
    @Override
    public void update2DeleteFavort(int circlePosition, String favortId) {
        List<Object_GoodList> items = ((Object_DynamicListByRole) adapter.getList().get(circlePosition)).getGoodList();
        for (int i = 0; i < items.size(); i++) {
            if (favortId.equals(items.get(i).getId())) {
                items.remove(i);
                adapter.notifyDataSetChanged();
                break;

            }
        }
    }


    /**
     * Inserts the new comment at the front for an immediate update, then calls initData, which
     * reloads the whole list from the server. The input box is cleared in every case, even when
     * newItem is null.
     */
    @Override
    public void update2AddComment(int circlePosition, Object_RemarkList newItem) {
        if (newItem != null) {
            List<Object_RemarkList> items = ((Object_DynamicListByRole) adapter.getList().get(circlePosition)).getRemarkList();
            items.add(0, newItem);
            adapter.notifyDataSetChanged();
            initData();
        }
        commentEditText.setText("");
    }


    /**
     * Comment ids are compared as strings by concatenating with "", so numeric and string ids
     * match on their text form.
     */
    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
        List<Object_RemarkList> items = ((Object_DynamicListByRole) adapter.getList().get(circlePosition)).getRemarkList();
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals("" + items.get(i).getId(), commentId)) {
                items.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * Stores the config as the current comment target; a null config clears the target and
     * measureCommentOffsets then does nothing. A non-null config is filled with the remark type,
     * the current organization as namespace, the operator's user id and name, and a student id.
     * The student id is set only when the user is a parent with a current student and is otherwise
     * the empty string.
     */
    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {

        this.commentConfig = commentConfig;
        //设置评论的角色权重值
        if (this.commentConfig != null) {
            this.commentConfig.remarkType = "classAdviserSay";
            //设置评论命名空间
            String nameSpace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
            String userId = mLogin_object.getUserId();
            String stuId = "";
            if (UserInfoByTokenService.currentUserIsParent(mLogin_object)){
                if (UserInfoByTokenService.getCurrentStudent(mLogin_object)!=null){
                    stuId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
                }
            }
            this.commentConfig.namespace = nameSpace;
            this.commentConfig.operatorUserId = userId;
            this.commentConfig.stuId = stuId;
            this.commentConfig.name = mLogin_object.getUserName();
        }
        editTextBodyLayout.setVisibility(visibility);
        measureCommentOffsets(commentConfig);

        // VISIBLE focuses the input, removes the scroll-to-top button and shows the keyboard 300
        // ms later from a Timer thread. GONE hides the keyboard and the emoji panel. INVISIBLE
        // takes neither branch.
        if (visibility == View.VISIBLE) {

            commentEditText.setFocusable(true);
            commentEditText.setFocusableInTouchMode(true);
            commentEditText.requestFocus();
            fab.setVisibility(View.GONE);
            new Timer().schedule(new TimerTask() {

                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) commentEditText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(commentEditText, InputMethodManager.SHOW_FORCED);
                }
            }, 300);

        } else if (View.GONE == visibility) {
            BaseUtils.hideSoftInput(commentEditText.getContext(), commentEditText);
            FaceFragment fragment = FaceFragment.Instance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            emojiContainer.setVisibility(View.GONE);

        }
    }

    /**
     * The error and loading callbacks do nothing, so a failed load shows no message here.
     */
    @Override
    public void showError(String error) {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading(String msg) {

    }
}
