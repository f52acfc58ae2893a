/*
 * Shows a refreshable, paged list of posts from `CirclePresenter` and lets the user comment on or
 * reply to them through a bottom editor with an emoji panel. The list's refresh and load-more
 * callbacks ask the presenter for data, and the presenter reports back through the `update2…`
 * methods, which change the adapter's list in place. Opening the editor stores a `CommentConfig`
 * that is filled with the user's identity. A global-layout listener then measures the keyboard and
 * scrolls the chosen post so it sits just above the editor. The send button hands the text and
 * that config to the presenter. `onCreate` must run `initView` before `initEvent` and `initData`,
 * because both use the views and the presenter that `initView` creates.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.dongtai;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Circle_DongtaiAdapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.SystemConfigService;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.events.Event_XiaoyuanRefreshUnRead;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostDongtai;
import cn.com.obretec.xiaobilin.models.Object_DynamicListByRole;
import cn.com.obretec.xiaobilin.models.Object_GoodList;
import cn.com.obretec.xiaobilin.models.Object_RemarkList;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.CommentConfig;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.views.CWPopupMenu;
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
 * Implements `ICircleView` so the presenter can push list changes and editor visibility back here,
 * and `OnEmojiClickListener` to receive taps from the `FaceFragment` emoji panel.
 */
public class Xiaoyuan_Dongtai_Activity extends BaseActivity implements ICircleView, FaceFragment.OnEmojiClickListener {

    protected static final String TAG = Xiaoyuan_Dongtai_Activity.class.getSimpleName();

    private WrapperRecyclerView recyclerView;
    private Circle_DongtaiAdapter adapter;
    private CirclePresenter presenter;
    private LinearLayoutManager layoutManager;
    /**
     * Target of the comment being written; `null` while the editor is closed. It is set by
     * `updateEditTextBodyVisible` and read by the send button and the keyboard listener.
     */
    private CommentConfig commentConfig;

    private LinearLayout editTextBody;
    private EditText circleEditText;
    private ImageView sendView;
    private View emptyView;
    private FrameLayout faceContainer;
    private LinearLayout containerLayout;
    private ImageView emojiView;

    /**
     * These five measurements feed `computeListViewOffset`. The first three are refreshed by the
     * global-layout listener only when the keyboard height changes; the last two are set by
     * `updateItemOffsets`.
     */
    private int screenHeight;
    private int editTextBodyHeight;
    private int currentKeyboardH;
    private int selectCircleItemH;
    private int selectCommentItemOffset;

    private Toolbar toolbar;
    private ImageView titleRightView;
    private CWPopupMenu popupMenu;

    private RelativeLayout bodyLayout;

    private View fab;

    /**
     * Cap of 300 list items. Once the adapter holds this many, load-more shows the no-more footer
     * and stops requesting pages.
     */
    private static final int MAX_ITEM_COUNT = 30 * 10;
    /**
     * `update2loadData` branches on these values; any value other than 1 or 2 takes the same path
     * as `TYPE_OTHER`.
     */
    private static final int TYPE_REFRESH = 1;
    private static final int TYPE_LOAD_MORE = 2;
    private static final int TYPE_OTHER = 3;

    /**
     * Starts the list's own refresh 200 ms after being posted on the list view, so it runs after
     * the first layout pass instead of inside `onCreate`.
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
        // Refresh and load-more requests from the list are turned into presenter calls; results
        // come back later through `update2loadData`.
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onLoadMore(final int currentPage, int pageSize) {
                // The footer is chosen at once, while the request itself is sent 200 ms later.
                // Both check the same cap, so at 300 items the no-more footer shows and no request
                // is made.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < MAX_ITEM_COUNT) {
                            adapter.showLoadMoreView();
                        } else {
                            adapter.showNoMoreDataView();
                        }
                    }
                });

                recyclerView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (adapter.getItemCount() < MAX_ITEM_COUNT) {
                            presenter.loadDongtaiData(false);
                        }
                    }
                }, 200);
            }

            @Override
            public void onRefresh() {
                // Waits one second, then re-enables load-more (the third branch of
                // `update2loadData` disables it) and asks the presenter for the first page
                // (`true`).
                recyclerView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        recyclerView.enableLoadMore();
                        presenter.loadDongtaiData(true);
                    }
                }, 1000);
            }
        });


        // The button's selected state records whether the emoji panel is open. Closing removes the
        // `FaceFragment` and brings the keyboard back; opening hides the keyboard and adds the
        // fragment into `R.id.Container`. `commitAllowingStateLoss` lets the transaction run even
        // after state is saved.
        emojiView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (emojiView.isSelected()) {
                    emojiView.setSelected(false);
                    FaceFragment faceFragment = FaceFragment.Instance();
                    FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                    trans.remove(faceFragment).commitAllowingStateLoss();
                    containerLayout.setVisibility(View.GONE);
                    BaseUtils.showSoftInput(circleEditText.getContext(), circleEditText);
                } else {
                    emojiView.setSelected(true);
                    faceContainer.setVisibility(View.VISIBLE);
                    BaseUtils.hideSoftInput(circleEditText.getContext(), circleEditText);

                    FaceFragment faceFragment = FaceFragment.Instance();
                    FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                    trans.add(R.id.Container, faceFragment).commitAllowingStateLoss();
                    containerLayout.setVisibility(View.VISIBLE);
                    editTextBody.setVisibility(View.VISIBLE);
                }
            }
        });

        // Checks the trimmed text before sending. Empty text or text over 200 characters shows a
        // toast and returns early, leaving the editor open. Valid text is passed with the current
        // `commentConfig`. When `presenter` is `null`, the editor simply closes.
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    String content = circleEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(Xiaoyuan_Dongtai_Activity.this, R.string.plnrbnwk, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // `length()` counts every character of the raw text, including any emoji text
                    // added by `onEmojiClick`.
                    if (content.length() > 200) {
                        Toast.makeText(Xiaoyuan_Dongtai_Activity.this, R.string.comment_content_extend_long, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    presenter.addComment(content, commentConfig);
                }
                // Closes the editor right after the request is made; the text itself is cleared
                // later, in `update2AddComment`.
                updateEditTextBodyVisible(View.GONE, null);
            }
        });

    }

    /**
     * Order matters here. `initTitle` stores the `toolbar` that `computeListViewOffset` reads. The
     * presenter exists before the adapter receives it. `setupKeyboardListener` comes after
     * `editTextBody` is found because its listener reads that view's height.
     */
    private void initView() {
        initTitle();
        recyclerView = findViewById(R.id.recyclerView);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);

        presenter = new CirclePresenter();
        presenter.attachView(this);
        adapter = new Circle_DongtaiAdapter(this);
        adapter.setCirclePresenter(presenter);
        recyclerView.setAdapter(adapter);
        // Replaces the default load-more footer with the app's own layout.
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });

        containerLayout = findViewById(R.id.ll_container);
        faceContainer = findViewById(R.id.Container);
        editTextBody = findViewById(R.id.editTextBodyLl);
        circleEditText = findViewById(R.id.circleEt);

        emojiView = findViewById(R.id.emoji);

        sendView = findViewById(R.id.sendIv);
        setupKeyboardListener();

        // Scroll-to-top button. It starts hidden and is shown or hidden with animations by the
        // `mShowHideOnScroll` touch listener on the inner list. A click jumps to position 0 and
        // hides it again.
        fab = findViewById(R.id.fab);

        fab.setVisibility(View.INVISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.getRecyclerView().scrollToPosition(0);
                fab.setVisibility(View.INVISIBLE);
            }
        });
        recyclerView.getRecyclerView().setOnTouchListener(new mShowHideOnScroll(fab, R.anim.floating_action_button_show, R.anim.floating_action_button_hide));
    }

    /**
     * Rebuilds the editor's content from its plain string through `EmojiUtil`, so emoji text is
     * shown as images. On `IOException` the trace is printed and the text stays as it was. It is
     * called after every emoji insert or delete.
     */
    private void updateEmojiText() {
        final String content = circleEditText.getText().toString();
        try {
            EmojiUtil.handlerEmojiEditText(circleEditText, SpannableStringBuilder.valueOf(content), this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the top offset for `scrollToPositionWithOffset` so the selected post ends just above
     * the editor and keyboard. Example: screen 1920, item 400, keyboard 800, editor 120, toolbar
     * 168 gives 1920 − 1488 = 432. For a reply with a comment offset of 90 it becomes 522, moving
     * the post down so the chosen comment meets the editor. A `null` config gives 0.
     */
    private int computeListViewOffset(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return 0;
        }
        int offset = screenHeight - (selectCircleItemH + currentKeyboardH + editTextBodyHeight + toolbar.getHeight());
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            offset += selectCommentItemOffset;
        }
        Log.i(TAG, "listviewOffset : " + offset);
        return offset;
    }

    /**
     * Looks up the platform's `status_bar_height` dimension by name; returns 0 when the resource
     * id is not found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void updateItemOffsets(CommentConfig config) {
        if (config == null) {
            return;
        }
        // Converts the adapter position into a child index. With `circlePosition` 7 and first
        // visible 5, the item is child 2. If the post is off-screen the child is `null` and the
        // earlier `selectCircleItemH` is kept.
        final int firstPosition = layoutManager.findFirstVisibleItemPosition();
        final View selectCircleItem = layoutManager.getChildAt(config.circlePosition - firstPosition);
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }

        if (config.commentType == CommentConfig.Type.REPLY && selectCircleItem != null) {
            //如果是回复评论
            CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(config.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    View parentView;
                    View selectCommentItemParent = selectCommentItem;
                    // Climbs from the comment view up to the post view, adding at each level the
                    // gap between the child's bottom and its parent's height. Example: comment
                    // bottom 120 in a list 200 high adds 80, then list bottom 500 in a post 540
                    // high adds 40, for a total of 120. It stops early if a parent is `null`.
                    do {
                        int subItemBottom = selectCommentItemParent.getBottom();
                        parentView = (View) selectCommentItemParent.getParent();
                        if (parentView != null) {
                            selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                            selectCommentItemParent = parentView;
                        } else {
                            break;
                        }
                    } while (parentView != selectCircleItem);
                }
            }
        }
    }

    /**
     * Fires on every layout pass of the body and estimates the keyboard height as root height
     * minus the visible frame height. The frame top is forced to the status bar height and then
     * lowered by 20. Example: root 1920, status bar 72, visible bottom 1100 gives top 52 and
     * keyboard 1920 − (1100 − 52) = 872.
     */
    private void setupKeyboardListener() {
        bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        bodyLayout.getWindowVisibleDisplayFrame(r);
                        int statusBarH = getStatusBarHeight();//状态栏高度
                        int screenH = bodyLayout.getRootView().getHeight();
                        if (r.top != statusBarH) {
                            r.top = statusBarH;
                        }
                        // Both lowers `r.top` by 20 and copies the result into `visibleTop`.
                        int visibleTop = r.top -= 20;
                        int keyboardH = screenH - (r.bottom - visibleTop);
                        Log.d(TAG, "screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);
                        // Work is done only when the estimate changes, so ordinary layout passes
                        // do not scroll the list again. The screen and editor heights are
                        // refreshed only then as well.
                        if (keyboardH == currentKeyboardH) {//有变化时才处理
                            return;
                        }
                        currentKeyboardH = keyboardH;
                        screenHeight = screenH;//应用屏幕的高度
                        editTextBodyHeight = editTextBody.getHeight();
                        // Scrolls only while a comment is being written, i.e. while
                        // `commentConfig` is set.
                        if (layoutManager != null && commentConfig != null) {
                            layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition, computeListViewOffset(commentConfig));
                        }
                    }
                });
    }

    /**
     * Stores the toolbar for offset math, makes the left icon close the screen, and makes the
     * right icon open a two-item menu. The menu's item listener is set again on every tap.
     */
    @Override
    protected void initTitle() {
        super.initTitle();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView titleLeftView = (ImageView) findViewById(R.id.title_label_leftview);
        titleLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.title_label_centerview);
        titleView.setText(R.string.Campusinformation);

        String[] menuItems = new String[]{getString(R.string.sendtuwendongtai), getString(R.string.sendvideodongtai)};
        popupMenu = new CWPopupMenu(thisActivity, menuItems);

        titleRightView = (ImageView) findViewById(R.id.title_label_rightview);
        titleRightView.setImageResource(R.mipmap.fabu);
        titleRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.showLocation(R.id.title_label_rightview);
                popupMenu.setOnItemClickListener(new CWPopupMenu.OnItemClickListener() {
                    @Override
                    public void onClick(CWPopupMenu.MENUITEM item, String title) {
                        // The choice is made by matching the tapped title to the first label; any
                        // other title opens the video post screen.
                        if (TextUtils.equals(title, getString(R.string.sendtuwendongtai))) {
                            Intent intent = new Intent(thisActivity, Xiaoyuan_Dongtai_SendDongtai_Activity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(thisActivity, Xiaoyuan_Dongtai_SendVideoDongtai_Activity.class);
                            startActivity(intent);
                        }

                    }
                });
            }
        });

        // Students and parents lose the post button when system config disallows it for their
        // role; every other role keeps it.
        if ((TextUtils.equals(mLogin_object.getRole(),"student") && !SystemConfigService.getStudentCommentAllow())
                || (TextUtils.equals(mLogin_object.getRole(),"parent") && !SystemConfigService.getParentCommentAllow())){
            titleRightView.setVisibility(View.GONE);
        }

    }

    /**
     * The translucent pixel format is set before `setContentView`, and the three init steps run in
     * the order their dependencies need.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_xiaoyuan_dongtai);
        initView();
        initEvent();
        initData();
    }

    /**
     * Posts an unread-refresh event for other subscribers and cancels the adapter's network work.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new Event_XiaoyuanRefreshUnRead(true));
        adapter.cancleNetWork();
    }

    /**
     * Appends the emoji text to the end of the editor, whatever the cursor position. A `null`
     * emoji adds nothing, but the text is still reformatted.
     */
    @Override
    public void onEmojiClick(Emoji emoji) {
        if (emoji != null) {
            circleEditText.getSelectionStart();
            circleEditText.getEditableText().append(emoji.getContent());
        }
        updateEmojiText();
    }

    /**
     * Deletes one emoji as a whole when the text ends with `]#`. It removes everything from the
     * last `#[` to the end; for example `hi#[a]#` becomes `hi`. If no `#[` exists, or the text
     * does not end with `]#`, a normal delete key event is sent to the editor.
     */
    @Override
    public void onEmojiDelete() {
        String text = circleEditText.getText().toString();
        if (text.isEmpty()) {
            return;
        }
        if (text.length() < 2)
            return;
        String lastChars = text.substring(text.length() - 2, text.length());
        if ("]#".equals(lastChars)) {
            int index = text.lastIndexOf("#[");
            if (index == -1) {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                circleEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                updateEmojiText();
                return;
            }
            circleEditText.getText().delete(index, text.length());
            updateEmojiText();
            return;
        }
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        circleEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        updateEmojiText();
    }

    /**
     * Reloads the list 200 ms after a new post is reported. Because the subscription is sticky, an
     * event posted before this subscriber registers is still delivered when it does, and it runs
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventPostDongtai(Event_Xiaoyuan_PostDongtai eventPostDongtai) {
        if (eventPostDongtai != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.autoRefresh();
                }
            }, 200);
        }
    }

    /**
     * A first back press, not a key repeat, while the editor is showing closes the editor and the
     * emoji panel and consumes the key. Any other key or state falls through to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (editTextBody != null && editTextBody.getVisibility() == View.VISIBLE) {
                editTextBody.setVisibility(View.GONE);
                FaceFragment faceFragment = FaceFragment.Instance();
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.remove(faceFragment).commitAllowingStateLoss();
                faceContainer.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Inserts the new remark at index 0, so it appears first under the post, then redraws. The
     * editor text is cleared even when `addItem` is `null`.
     */
    @Override
    public void update2AddComment(int circlePosition, Object_RemarkList addItem) {
        if (addItem != null) {
            Object_DynamicListByRole item = (Object_DynamicListByRole) adapter.getList().get(circlePosition);
            item.getRemarkList().add(0, addItem);
            adapter.notifyDataSetChanged();
        }
        circleEditText.setText("");
    }

    /**
     * Appends the like to the post's list and marks the post as liked by this user.
     */
    @Override
    public void update2AddFavorite(int circlePosition, Object_GoodList addItem) {
        if (addItem != null) {
            Object_DynamicListByRole item = (Object_DynamicListByRole) adapter.getList().get(circlePosition);
            item.getGoodList().add(addItem);
            item.setIsBeGood(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear search comparing the id as a string; only the first match is removed. An unknown id
     * changes nothing.
     */
    @Override
    public void update2DeleteCircle(String circleId) {
        List circleList = adapter.getList();
        for (int i = 0; i < circleList.size(); i++) {
            if (circleId.equals(String.valueOf(((Object_DynamicListByRole) circleList.get(i)).getId()))) {
                circleList.remove(i);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * `TextUtils.equals` allows a `null` `commentId`, which simply matches nothing.
     */
    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
        List<Object_RemarkList> commentList = ((Object_DynamicListByRole) adapter.getList().get(circlePosition)).getRemarkList();
        for (int i = 0; i < commentList.size(); i++) {
            if (TextUtils.equals(commentId, String.valueOf(commentList.get(i).getId()))) {
                commentList.remove(i);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Removes the first like whose id equals `favortId`; with no match the list is untouched.
     */
    @Override
    public void update2DeleteFavort(int circlePosition, String favortId) {
        List<Object_GoodList> items = ((Object_DynamicListByRole) adapter.getList().get(circlePosition)).getGoodList();
        for (int i = 0; i < items.size(); i++) {
            if (favortId.equals(items.get(i).getId())) {
                items.remove(i);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Both the refresh and load-more branches replace the whole adapter list with `datas` and end
     * their own spinner. Every other type ends both spinners, disables load-more until the next
     * refresh re-enables it, and hides the footer.
     */
    @Override
    public void update2loadData(int loadType, List datas) {
        if (loadType == TYPE_REFRESH) {
            adapter.clear();
            adapter.addAll(datas);
            recyclerView.refreshComplete();
            adapter.notifyDataSetChanged();
        } else if (loadType == TYPE_LOAD_MORE) {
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
     * Opens the editor (`VISIBLE` plus a config) or closes it (`GONE`, reached from the send
     * button with a `null` config). The stored config is given a fixed remark type, the org
     * namespace and the operator id. It gets a student id only for a parent with a current
     * student, otherwise empty. Its display name is the name plus `·` and a role label.
     */
    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        this.commentConfig = commentConfig;
        if (commentConfig != null) {
            this.commentConfig.remarkType = "classAdviserSay";
            String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
            String operatorUserId = mLogin_object.getUserId();
            String stuId =  UserInfoByTokenService.currentUserIsParent(mLogin_object) &&UserInfoByTokenService.getCurrentStudent(mLogin_object)!=null ?UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId() :"";
            this.commentConfig.namespace = namespace;
            this.commentConfig.operatorUserId = operatorUserId;
            this.commentConfig.stuId = stuId;
            if (TextUtils.equals(mLogin_object.getRole(), "student")) {
                this.commentConfig.name = mLogin_object.getUserName() + "·" + getString(R.string.student);
            } else if (TextUtils.equals(mLogin_object.getRole(), "parent")) {
                StudentBaseInfo studentBaseInfo = UserInfoByTokenService.getCurrentStudent(mLogin_object);
                if (studentBaseInfo != null && studentBaseInfo.getStudentName() != null) {
                    this.commentConfig.name = studentBaseInfo.getStudentName() + "·" + getString(R.string.parent);
                } else {
                    this.commentConfig.name = mLogin_object.getUserName() + "·" + getString(R.string.parent);
                }
            } else if (TextUtils.equals(mLogin_object.getRole(), "teacher")) {
                this.commentConfig.name = mLogin_object.getUserName() + "·" + getString(R.string.teacher);
            }else if (TextUtils.equals(mLogin_object.getRole(), "classAdviser")) {
                this.commentConfig.name = mLogin_object.getUserName() + "·" + getString(R.string.classadmin);
            }else if (TextUtils.equals(mLogin_object.getRole(), "headmaster")) {
                this.commentConfig.name = mLogin_object.getUserName() + "·" + getString(R.string.xz);
            }else if (TextUtils.equals(mLogin_object.getRole(), "admin")) {
                this.commentConfig.name = mLogin_object.getUserName() + "·" + getString(R.string.admin);
            } else {
                this.commentConfig.name = mLogin_object.getUserName();
            }
        }
        editTextBody.setVisibility(visibility);
        // Measures the chosen post and comment now, while they are laid out, so the keyboard
        // listener can scroll with these values.
        updateItemOffsets(commentConfig);
        if (View.VISIBLE == visibility) {
            circleEditText.setFocusable(true);
            circleEditText.setFocusableInTouchMode(true);
            circleEditText.requestFocus();
            fab.setVisibility(View.GONE);
            // Shows the keyboard once, 300 ms later, from the `Timer`'s own thread, with
            // `SHOW_FORCED`.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) circleEditText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(circleEditText, InputMethodManager.SHOW_FORCED);
                }
            }, 300);
        } else if (View.GONE == visibility) {
            // Closing hides the keyboard and removes the emoji panel along with its container.
            BaseUtils.hideSoftInput(circleEditText.getContext(), circleEditText);
            FaceFragment fragment = FaceFragment.Instance();
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.remove(fragment).commitAllowingStateLoss();
            faceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Error and loading callbacks from the presenter produce no UI on this screen.
     */
    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showLoading(String loadingMessage) {

    }

    @Override
    public void hideLoading() {

    }
}
