/*
 * Shows a paged list of the logged-in user's comments fetched over HTTP, and lets the user switch
 * between two list types from a title popup, delete entries, and reply through an input bar with
 * an emoji panel. Pages of up to 10 JSON objects are parsed into remarkList, which is handed to
 * the adapter, while the shared pageStart counter tracks how many items the server has sent so
 * far. Tapping an item fills a CommentConfig and opens the input bar. Sending calls addComment,
 * which on success reloads from the first page. A global layout listener measures the soft
 * keyboard height and scrolls the tapped item so it sits just above the input bar.
 */
package cn.com.obretec.xiaobilin.activitys.wodeActivitys;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.adapters.Circle_WoDePinLunAdapter;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.interfaces.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.CommentConfig;
import cn.com.obretec.xiaobilin.models.Object_RemarkMine;
import cn.com.obretec.xiaobilin.mywx.mvp.widgets.DivItemDecoration;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.utils.KeyBoardUtils;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.views.mShowHideOnScroll;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.tb.emoji.Emoji;
import com.tb.emoji.EmojiUtil;
import com.tb.emoji.FaceFragment;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements the emoji listener so the FaceFragment panel can insert and delete emoji text in the
 * reply box.
 */
public class Wode_PinlunList_Activity extends BaseActivity implements FaceFragment.OnEmojiClickListener {

    protected static final String TAG = Wode_PinlunList_Activity.class.getSimpleName();
    private SuperRecyclerView commentList;
    private LinearLayoutManager layoutManager;
    private Circle_WoDePinLunAdapter adapter;
    private RelativeLayout bodyLayout;
    private View floatingButton;
    /**
     * Screen, input bar, keyboard and tapped-item heights are cached by the keyboard listener and
     * updateItemHeight, and only read by getListViewOffset.
     */
    private int screenHeight;
    private int editBodyHeight;
    private int keyboardHeight;
    private int commentItemHeight;
    private int commentCount;
    /**
     * 评论列表类型：0 所有评论，选其他菜单项时为 1
     */
    private int commentType = 0;
    /**
     * Target of the reply being typed. It is set when an item's reply view is tapped and reset to
     * null when the bar is hidden, and addComment sends nothing while it is null.
     */
    private CommentConfig commentConfig;
    private FrameLayout faceContainer;
    private ImageView emojiButton;
    private LinearLayout faceLayout;
    private LinearLayout editTextBodyLayout;
    private EditText circleEditText;
    private ImageView sendButton;
    /**
     * This same list instance is passed to the adapter with setDatas, so clearing or appending
     * here changes what the adapter shows once it is notified.
     */
    List<Object_RemarkMine> remarkList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_pinlun_list);
        // initViews must run first, because the next call uses commentList and adapter, which are
        // created there.
        initViews();
        initProgressDialog();
    }

    /**
     * 加载网络数据
     */
    private void initProgressDialog() {
        // Posting to the list's queue runs the first load after the view is attached, with the
        // refresh spinner showing and pageStart reset to 0.
        commentList.post(new Runnable() {
            @Override
            public void run() {
                commentList.setRefreshing(true);
                loadComments(true);
            }
        });
        // Delete handler for the adapter's second click listener. It confirms with a dialog before
        // removing the row.
        adapter.setM2OnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                final Object_RemarkMine remark = (Object_RemarkMine) adapter.getDatas().get(position);
                final AlertDialog.Builder builder = new AlertDialog.Builder(Wode_PinlunList_Activity.this);
                builder.setTitle("系统提示").setMessage("您确定要删除吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row is removed locally before the server call, so the list updates
                        // at once and the response is not checked.
                        adapter.getDatas().remove(position);
                        // The server list shrinks by one, so the next-page offset moves back too.
                        // For example, with 20 items loaded, pageStart goes from 20 to 19 and the
                        // next load requests offset 19.
                        pageStart--;
                        adapter.notifyDataSetChanged();
                        deleteComment(""+remark.getId(),mLogin_object.getNamespace(),""+mLogin_object.getUserId());
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        // Reply handler. It copies the tapped remark's object id, type, content creator and
        // creating operator into a new CommentConfig. It also keeps the row position, which the
        // keyboard listener uses to scroll.
        adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                final Object_RemarkMine remark = (Object_RemarkMine) adapter.getDatas().get(position);
                commentConfig = new CommentConfig();
                commentConfig.circlePosition = position;
                commentConfig.remarkType = remark.getObjectType();
                commentConfig.operatorUserId = mLogin_object.getUserId()+"";
                commentConfig.objectId = remark.getObjectId();
                commentConfig.namespace = mLogin_object.getNamespace()+"";
                commentConfig.noticeObject = remark.getContentCreator();
                commentConfig.relationUserId = remark.getCreateOperator();
                updateEditTextBodyVisible(View.VISIBLE, commentConfig);
            }
        });
    }

    private void initViews() {
        initTitle();
        commentList = (SuperRecyclerView) findViewById(R.id.recyclerView);
        commentList.setRefreshingColor(getResources().getColor(R.color.home_bar_text_push), getResources().getColor(R.color.mian_title_color), getResources().getColor(R.color.text_check), getResources().getColor(R.color.guide_bg_color_3));
        layoutManager = new LinearLayoutManager(this);
        commentList.setLayoutManager(layoutManager);
        commentList.addItemDecoration(new DivItemDecoration(2, false));
        // Stretches the load-more progress view to the full list width.
        commentList.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        commentList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads from offset 0 after a 100 ms delay on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadComments(true);
                    }
                }, 100);
            }
        });
        adapter = new Circle_WoDePinLunAdapter(this);
        commentList.setAdapter(adapter);
        faceLayout = (LinearLayout) findViewById(R.id.ll_container);
        faceContainer = (FrameLayout) findViewById(R.id.Container);
        editTextBodyLayout = (LinearLayout) findViewById(R.id.editTextBodyLl);

        circleEditText = (EditText) findViewById(R.id.circleEt);
        emojiButton = (ImageView) findViewById(R.id.emoji);
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's selected state records whether the emoji panel is open, and each
                // click flips it.
                if (!emojiButton.isSelected()) {
                    emojiButton.setSelected(true);
                    // The keyboard is closed before the panel is shown, so the two do not share
                    // the screen.
                    KeyBoardUtils.closeKeybord(circleEditText, circleEditText.getContext());
                    FaceFragment fragment = FaceFragment.Instance();
                    getSupportFragmentManager().beginTransaction().add(R.id.Container, fragment).commitAllowingStateLoss();
                    faceContainer.setVisibility(View.VISIBLE);
                    faceLayout.setVisibility(View.VISIBLE);
                    editTextBodyLayout.setVisibility(View.VISIBLE);

                } else {
                    emojiButton.setSelected(false);
                    FaceFragment fragment = FaceFragment.Instance();
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                    // INVISIBLE rather than GONE keeps the panel area's space while the keyboard
                    // reopens.
                    faceLayout.setVisibility(View.INVISIBLE);
                    KeyBoardUtils.openKeybord(circleEditText, circleEditText.getContext());
                }
            }
        });
        sendButton = (ImageView) findViewById(R.id.sendIv);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first means input made only of whitespace is rejected like empty input.
                String content = circleEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(Wode_PinlunList_Activity.this, "评论内容不能为空...", Toast.LENGTH_SHORT).show();
                } else {
                    // addComment reads commentConfig before the next call sets it to null, so the
                    // order of these two lines matters.
                    addComment(content, commentConfig);
                    updateEditTextBodyVisible(View.GONE, null);
                }
            }
        });
        setupKeyboardListener();
        floatingButton = findViewById(R.id.fab);
        // The scroll-to-top button starts hidden. The touch listener passed to mShowHideOnScroll
        // below gets the button and its show and hide animations.
        floatingButton.setVisibility(View.INVISIBLE);
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentList.getRecyclerView().scrollToPosition(0);
                floatingButton.setVisibility(View.INVISIBLE);
            }
        });
        commentList.getRecyclerView().setOnTouchListener(new mShowHideOnScroll(floatingButton, R.anim.floating_action_button_show, R.anim.floating_action_button_hide));
    }

    public void deleteComment(String commentId,int namespace,String operatorUserId) {
        // The namespace is formatted with %d and the other two values as strings. The success
        // handler does nothing with the response, and the list was already updated before this
        // call.
        OkGo.get(String.format(Urls.DeleteRemark + "id=%s&namespace=%d&operatorUserId=%s",commentId,namespace,operatorUserId)).tag(this).cacheKey("DeleteRemark").cacheMode(CacheMode.DEFAULT).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                onDeleteSuccess(s, call, response);
            }

            public void onDeleteSuccess(String t, Call call, Response response) {

            }
        });
    }

    public void addComment(final String content, final CommentConfig currConfig) {
        // With no reply target there is nothing to send, so the method returns without a request.
        if (currConfig == null) {
            return;
        }
        String str_content = "";
        try {
            // If URL-encoding fails, the trace is printed and the comment is sent with an empty
            // content value.
            str_content = Urls.encoder(content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        OkGo.get(String.format(Urls.InsertRemark+"objectId=%s&operatorUserId=%s&namespace=%s&noticeObject=%s&remarkType=%s&content=%s&relationUserId=%s",currConfig.objectId,currConfig.operatorUserId,currConfig.namespace,currConfig.noticeObject,currConfig.remarkType,str_content,currConfig.relationUserId)).tag(this).cacheKey("InsertRemark").cacheMode(CacheMode.DEFAULT).execute(new DialogCallback<String>(this, String.class) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                onInsertSuccess(s, call, response);
            }

            public void onInsertSuccess(String remarkId, Call call, Response response) {
                // Any non-empty response body counts as success and triggers a full reload from
                // the first page, not an append. An empty body shows an error toast instead.
                if (!TextUtils.isEmpty(remarkId)) {
                    commentList.post(new Runnable() {
                        @Override
                        public void run() {
                            commentList.setRefreshing(true);
                            loadComments(true);
                        }
                    });
                } else {
                    Toast.makeText(Wode_PinlunList_Activity.this, "未知错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Offset of the next page: the count of items received since the last refresh, not a page
     * index. It is reset on refresh, incremented for each parsed element and decremented on
     * delete.
     */
    private int pageStart;

    private void loadComments(final boolean refresh) {
        // A refresh always requests offset 0. A load-more reuses the running count.
        if (refresh) pageStart = 0;
        // Page size is fixed at 10, and commentType selects which list the server returns.
        OkGo.get(String.format(Urls.QueryRemarkMine+"namespace=%d&userId=%d&pageSize=%d&pageStart=%d&type=%d",mLogin_object.getNamespace(),mLogin_object.getUserId(),10,pageStart,commentType)).tag(this).cacheKey("QueryListByUser").cacheMode(CacheMode.DEFAULT).execute(new JsonCallback<JsonArray>(JsonArray.class) {
            @Override
            public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                onLoadSuccess(jsonArray, call, response);
            }

            public void onLoadSuccess(JsonArray jsonArray, Call call, Response response) {
                if (jsonArray != null) {
                    Iterator<JsonElement> iterator = jsonArray.iterator();
                    // A refresh clears the old items before appending. Otherwise both branches
                    // parse each element into an Object_RemarkMine and append it, advancing
                    // pageStart by one per element.
                    if (refresh) {
                        remarkList.clear();
                        while (iterator.hasNext()) {
                            pageStart++;
                            JsonElement elem = iterator.next();
                            Gson gson = new Gson();
                            final Object_RemarkMine remark = gson.fromJson(elem, Object_RemarkMine.class);
                            remarkList.add(remark);
                        }
                    } else {
                        while (iterator.hasNext()) {
                            pageStart++;
                            JsonElement elem = iterator.next();
                            Gson gson = new Gson();
                            final Object_RemarkMine remark = gson.fromJson(elem, Object_RemarkMine.class);
                            remarkList.add(remark);
                        }
                    }
                    adapter.setDatas(remarkList);
                    adapter.notifyDataSetChanged();
                    // A full page of 10 suggests more data exists, so a load-more listener is
                    // installed with a threshold of 10. It loads the next page 100 ms later with
                    // refresh false. For example, a first response of 10 items leaves pageStart at
                    // 10, and the next request asks for pageStart=10.
                    if (jsonArray.size() >= 10) {
                        commentList.setupMoreListener(new OnMoreListener() {
                            @Override
                            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadComments(false);
                                    }
                                }, 100);
                            }
                        }, 10);
                    }
                }
                // All spinners are stopped whether or not a body arrived, so a null array still
                // ends the refresh.
                commentList.setRefreshing(false);
                commentList.setLoadingMore(false);
                commentList.hideMoreProgress();
                commentList.hideProgress();
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                // On failure the spinners are stopped first, then a network error HUD is shown.
                // Items already loaded stay in the list.
                commentList.setRefreshing(false);
                commentList.setLoadingMore(false);
                commentList.hideMoreProgress();
                commentList.hideProgress();
                super.onError(call, response, e);
                new SVProgressHUD(Wode_PinlunList_Activity.this).showErrorWithStatus("网络异常,请检查网络!");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press, and only while the input bar is visible, is consumed. It
        // hides the bar and removes the emoji panel instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && editTextBodyLayout != null && editTextBodyLayout.getVisibility() == View.VISIBLE) {
            editTextBodyLayout.setVisibility(View.GONE);
            FaceFragment fragment = FaceFragment.Instance();
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            faceContainer.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    TextView titleTextView;
    private Toolbar toolbar;
    @Override
    protected void initTitle() {
        super.initTitle();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView leftdButton = (ImageView) findViewById(R.id.title_label_leftview);
        leftdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTextView = (TextView) findViewById(R.id.title_label_centerview);
        // The starting title matches the default commentType of 0.
        titleTextView.setText("所有评论");
        titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(Wode_PinlunList_Activity.this, titleTextView);
                popupMenu.getMenuInflater().inflate(R.menu.wode_pinlun_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        titleTextView.setText(menuItem.getTitle());
                        // The type is chosen by comparing the picked item's title text. That title
                        // maps to type 0 with delete controls hidden, and any other item maps to
                        // type 1 with them shown.
                        if(TextUtils.equals(menuItem.getTitle(),"所有评论")){
                            commentType = 0;
                            adapter.setShowdel(false);
                        }else {
                            commentType = 1;
                            adapter.setShowdel(true);
                        }
                        // The old items are dropped and the load-more listener is removed, so a
                        // pending scroll cannot append the other type's page. The list is then
                        // reloaded from offset 0.
                        remarkList.clear();
                        adapter.setDatas(remarkList);
                        adapter.notifyDataSetChanged();
                        commentList.removeMoreListener();
                        commentList.setRefreshing(true);
                        commentList.post(new Runnable() {
                            @Override
                            public void run() {
                                loadComments(true);
                            }
                        });
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
        // setCompoundDrawables draws nothing unless the drawable's bounds are set, so they are set
        // to its intrinsic minimum size.
        Drawable drawa = getResources().getDrawable(R.mipmap.down);
        drawa.setBounds(0, 0, drawa.getMinimumWidth(), drawa.getMinimumHeight());
        titleTextView.setCompoundDrawables(null, null, drawa, null);
        titleTextView.setCompoundDrawablePadding(DensityUtil.dip2px(this,10));
        ImageView rightButton = (ImageView) findViewById(R.id.title_label_rightview);
        rightButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Detects the soft keyboard by comparing the visible window frame with the root view height on
     * every layout pass.
     */
    private void setupKeyboardListener() {
        bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = getStatusBarHeight();
                int screenH = bodyLayout.getRootView().getHeight();
                // Forcing the frame top to the status bar height keeps the calculation steady when
                // the reported top differs.
                if (r.top != statusBarH) {
                    r.top = statusBarH;
                }
                // For example, with a root height of 1920, a status bar of 72 and a visible bottom
                // of 1100, the result is 1920 - (1100 - 72) = 892. With no keyboard the bottom is
                // 1920, and the value is 72, the status bar height.
                int keyboardH = screenH - (r.bottom - r.top);
                Log.d(TAG, "screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);
                // Work is done only when the measured height changes, because this callback fires
                // on every layout.
                if (keyboardH == keyboardHeight) {
                } else {
                    keyboardHeight = keyboardH;
                    screenHeight = screenH;
                    editBodyHeight = editTextBodyLayout.getHeight();
                    if (layoutManager != null && commentConfig != null) {
                        // Scrolls the tapped row to the offset computed from the freshly cached
                        // heights, keeping it visible above the input bar.
                        layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition, getListViewOffset(commentConfig));
                    }
                }
            }
        });
    }

    private int getStatusBarHeight() {
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is not found, and the height then stays 0.
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    private int getListViewOffset(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return 0;
        }
        // This places the row's top so that its bottom meets the top of the input bar. For
        // example, 1920 - 200 (row) - 892 (keyboard) - 120 (input bar) - 150 (toolbar) = 558.
        int listviewOffset = screenHeight - commentItemHeight - keyboardHeight - editBodyHeight - toolbar.getHeight();
        Log.i(TAG, "listviewOffset : " + listviewOffset);
        return listviewOffset;
    }

    private void updateItemHeight(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return;
        }
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        // The child index is relative to the first visible row. If the tapped row is off-screen
        // the view is null, and the previous height is kept.
        View view = layoutManager.getChildAt(commentConfig.circlePosition - firstPosition);
        if (view == null) {
            return;
        }
        commentItemHeight = view.getHeight();
    }

    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // Stores the new target, which is null when hiding, before measuring, so getListViewOffset
        // later uses this row.
        this.commentConfig = commentConfig;
        editTextBodyLayout.setVisibility(visibility);
        updateItemHeight(commentConfig);
        // VISIBLE focuses the edit text and hides the scroll-to-top button. GONE closes the
        // keyboard and removes the emoji panel. Any other value only changes the bar's visibility.
        if (View.VISIBLE == visibility) {
            circleEditText.setFocusable(true);
            circleEditText.setFocusableInTouchMode(true);
            circleEditText.requestFocus();
            floatingButton.setVisibility(View.GONE);
        } else if (View.GONE == visibility) {
            KeyBoardUtils.closeKeybord(circleEditText, circleEditText.getContext());
            FaceFragment fragment = FaceFragment.Instance();
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            faceContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEmojiDelete() {
        String text = circleEditText.getText().toString();
        // Empty text leaves nothing to delete.
        if (text.isEmpty()) {
        } else if (text.endsWith("]#")) {
            int start = text.lastIndexOf("#[");
            if (start == -1) {
                // With no opening "#[", a synthetic DEL key press lets the EditText delete one
                // character at its cursor, the same as the plain-text branch below.
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                circleEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                refreshEmojiText();
            } else {
                Editable editable = circleEditText.getText();
                editable.delete(start, text.length());
                refreshEmojiText();
            }
            return;
        } else {
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            circleEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
            refreshEmojiText();
            return;
        }
    }

    @Override
    public void onEmojiClick(Emoji emoji) {

        if (null != emoji) {
            circleEditText.getSelectionStart();
            Editable editable = circleEditText.getEditableText();
            // The emoji text is appended at the end of the content wherever the cursor is. The
            // selection-start call above does not change this.
            editable.append(emoji.getContent());
        }
        // The text is refreshed even when no emoji was given.
        refreshEmojiText();
    }

    private void refreshEmojiText() {
        try {
            // Passes the edit text and a new SpannableStringBuilder of its plain current text to
            // EmojiUtil. An IOException from it is only printed.
            SpannableStringBuilder sb = SpannableStringBuilder.valueOf(circleEditText.getText().toString());
            EmojiUtil.handlerEmojiEditText(circleEditText, sb, this);
        } catch (IOException e) {

            e.printStackTrace();
        }
    }
}
