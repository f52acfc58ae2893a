/*
 * Shows a paged list of remarks fetched for the logged-in user, lets the user delete one after a
 * confirmation dialog, and lets them reply through a bottom input bar with an emoji panel.
 * loadRemarks drives every fetch: a refresh resets the pageStart offset to zero and replaces
 * remarkList, and a load-more appends and advances pageStart by the number of items received. The
 * filter picked from the title popup sets filterType and restarts the list from offset zero. A
 * reply tap builds a CommentConfig from the tapped row and shows the input bar, and the send
 * button passes that config to addComment, whose success reloads the list and posts an EventBus
 * event. A global layout listener tracks the keyboard height and scrolls the tapped row to just
 * above the input bar, using heights measured when the bar was shown.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.MyDongtais;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Circle_WoDePinLunAdapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostDongtai;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_RemarkMine;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.CommentConfig;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.views.mShowHideOnScroll;
import cn.com.obretec.xiaobilin.views.mvp.widgets.DivItemDecoration;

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

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the emoji panel callbacks so that emoji picks and deletes edit circleEt directly.
 */
public class Wode_PinlunList_Activity extends BaseActivity implements FaceFragment.OnEmojiClickListener {
    protected static final String TAG = Wode_PinlunList_Activity.class.getSimpleName();

    private SuperRecyclerView recyclerView;
    private Circle_WoDePinLunAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LinearLayout editTextBodyLl;
    /**
     * The reply target stored by updateEditTextBodyVisible; while it is null, addComment returns
     * early and the keyboard listener does not scroll.
     */
    private CommentConfig commentConfig;
    private ImageView sendIv;
    private EditText circleEt;
    private RelativeLayout bodyLayout;
    /**
     * Pixel heights cached by the layout listener and by measureCircleItemHeight, then combined in
     * getListviewOffset.
     */
    private int screenHeight;
    private int editBodyHeight;
    private int currentKeyboardH;
    private int circleItemHeight;
    private int headerOffset;

    /**
     * Sent to the server as the type parameter and set from the title popup menu.
     */
    private int filterType = 0;//0 为全部评论，1 为其他筛选
    /**
     * Offset sent with the next page request: it counts the items received so far, is reset to 0
     * on refresh and drops by one when a row is deleted locally.
     */
    private int pageStart;

   /**
    * Handed to the adapter through setDatas; a refresh clears and refills it, and a load-more
    * appends to it.
    */
   List<Object_RemarkMine> remarkList = new ArrayList<Object_RemarkMine>();
    private ImageView emojiIv;
    private FrameLayout emojiContainer;
    private LinearLayout containerLayout;
    private View fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_pinlun_list);
        initView();
        initEvent();
    }


    private void initEvent() {

        // Posting waits until the list is attached before showing the refresh spinner and loading
        // the first page from offset 0.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setRefreshing(true);
                loadRemarks(true);
            }
        });

        adapter.setM2OnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                // The position is an index into the adapter's current data, so it matches
                // remarkList as last set.
                final Object_RemarkMine remark = (Object_RemarkMine) adapter.getDatas().get(position);

                AlertDialog.Builder builder = new AlertDialog.Builder(Wode_PinlunList_Activity.this);
                builder.setTitle(R.string.tips)

                        .setMessage(R.string.nqdyscm)
                        .setPositiveButton(R.string.qd, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The row is removed locally before the server call and without
                                // waiting for its result; pageStart drops with it so the next page
                                // request stays in step with one fewer item.
                                adapter.getDatas().remove(position);
                                pageStart--;
                                adapter.notifyDataSetChanged();
                                // The numeric id is turned into a String by concatenating it with
                                // an empty string.
                                deleteComment(""+remark.getId(), UserInfoByTokenService.getCurrentOrgId(mLogin_object),mLogin_object.getUserId());
                            }
                        }).setNegativeButton(R.string.qx, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();



            }
        });

        adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                //评论
                Object_RemarkMine remarkMine = (Object_RemarkMine) adapter.getDatas().get(position);

                // A fresh config is built for each tap; circlePosition is later used both to find
                // the row's view and to scroll it above the input bar.
                commentConfig = new CommentConfig();
                commentConfig.circlePosition = position;
                commentConfig.remarkType = remarkMine.getObjectType();
                //登录对象
                //发表评论是的参数
                String namespaceid = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
                String operatorUserId = mLogin_object.getUserId();
                // A parent account with a current student sends that student's id as stuId; in
                // every other case stuId stays empty.
                String nameStudentid = "";
                if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
                    if (UserInfoByTokenService.getCurrentStudent(mLogin_object) != null) {
                        nameStudentid = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
                    }
                }
                commentConfig.operatorUserId = operatorUserId;
                commentConfig.stuId = nameStudentid;
                commentConfig.objectId = remarkMine.getObjectId();
                commentConfig.namespace = namespaceid;
                commentConfig.noticeObject = remarkMine.getContentCreator();
                commentConfig.relationUserId = remarkMine.getCreateOperator();

                // Showing the bar stores this config, measures the tapped row and opens the
                // keyboard.
                updateEditTextBodyVisible(View.VISIBLE, commentConfig);
            }
        });

    }

    private void initView() {

        initTitle();
        //recyclerview
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.home_bar_text_push), getResources().getColor(R.color.mian_title_color),
                getResources().getColor(R.color.text_check),
                getResources().getColor(R.color.guide_bg_color_3));
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DivItemDecoration(2, false));//添加分割线
        // Stretches the bottom load-more progress view to the full width of the list.
        recyclerView.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 100 ms after the pull, always from offset 0.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRemarks(true);
                    }
                }, 100);
            }
        });
        adapter = new Circle_WoDePinLunAdapter(this);
        recyclerView.setAdapter(adapter);

        containerLayout = (LinearLayout)findViewById(R.id.ll_container) ;
        emojiContainer = (FrameLayout)findViewById(R.id.Container) ;
        editTextBodyLl = (LinearLayout)findViewById(R.id.editTextBodyLl) ;
        circleEt = (EditText)findViewById(R.id.circleEt) ;
        emojiIv = (ImageView)findViewById(R.id.emoji) ;
        // The selected state of emojiIv records whether the face panel is showing. The first tap
        // hides the keyboard and adds a FaceFragment into the Container frame; the next tap
        // removes it, hides the container and brings the keyboard back.
        emojiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!emojiIv.isSelected()) {
                    emojiIv.setSelected(true);
                    BaseUtils.hideSoftInput(circleEt.getContext(), circleEt);

                    FaceFragment faceFragment = FaceFragment.Instance();

                    // commitAllowingStateLoss lets the transaction run even after the activity
                    // state has been saved, at the cost of the change not being restored.
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.Container, faceFragment )
                            .commitAllowingStateLoss();
                    emojiContainer.setVisibility(View.VISIBLE);
                    containerLayout.setVisibility(View.VISIBLE);
                    editTextBodyLl.setVisibility(View.VISIBLE);
                } else {
                    emojiIv.setSelected(false);
                    FaceFragment faceFragment = FaceFragment.Instance();
                    getSupportFragmentManager().beginTransaction()
                            .remove(faceFragment)
                            .commitAllowingStateLoss();
                    containerLayout.setVisibility(View.INVISIBLE);
                    BaseUtils.showSoftInput(circleEt.getContext(), circleEt);
                }
            }
        });
        sendIv = (ImageView)findViewById(R.id.sendIv) ;
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text must be non-empty and at most 200 characters. For example, a
                // 201-character message is rejected with a toast, and the bar stays open with the
                // text kept.
                String content = circleEt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(Wode_PinlunList_Activity.this, R.string.plnrbnwk, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (content.length()>200) {
                    Toast.makeText(Wode_PinlunList_Activity.this, R.string.comment_content_extend_long, Toast.LENGTH_SHORT).show();
                    return;
                }

                addComment(content,commentConfig);
                // Hiding the bar passes null, which clears commentConfig; addComment has already
                // received the config as its own argument.
                updateEditTextBodyVisible(View.GONE, null);
            }
        });
        listenKeyboardLayout();
        fab = findViewById(R.id.fab) ;
        // Starts hidden; the touch listener set below toggles it with the show and hide
        // animations.
        fab.setVisibility(View.INVISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first row and hides the button again.
                recyclerView.getRecyclerView().scrollToPosition(0);
                fab.setVisibility(View.INVISIBLE);

            }
        });
        recyclerView.getRecyclerView().setOnTouchListener(new mShowHideOnScroll(fab, R.anim.floating_action_button_show, R.anim.floating_action_button_hide));

    }

    /**
     * Re-renders the whole input text through EmojiUtil so that emoji codes show as images; an
     * IOException is only printed, and the text is left as it was.
     */
    private void updateEmojiText() {
        try {
            EmojiUtil.handlerEmojiEditText(circleEt, SpannableStringBuilder.valueOf(circleEt.getText().toString()), this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    //监听屏幕变化 实时矫正 listView 的 偏移值
    private void listenKeyboardLayout() {
        bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);

        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {//边框布局的树监听器
            @Override
            public void onGlobalLayout() {//add一个全布局的监听器
                // The visible display frame is the part of the window not covered by the keyboard.
                // The root height minus that frame's height, with its top forced to the status bar
                // height, is taken as the keyboard height.
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);

                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                if(r.top!= statusBarH ){
                    //r.top 与状态栏高度不一致时，以 getStatusBarHeight 获取的状态栏高度为准
                    r.top= statusBarH;
                }
                // Example: screenH 1920, top 72, bottom 1200 gives 1920 - 1128 = 792. With no
                // keyboard, bottom 1920 gives 72, so the closed state reads as the status bar
                // height rather than zero.
                int keyboardH = screenH - (r.bottom - r.top);

                Log.d(TAG, "screenH＝ "+ screenH +" &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);

                // Global layout fires on many passes; only a change in keyboard height refreshes
                // the cached heights and scrolls the list.
                if (keyboardH == currentKeyboardH) {//有变化时才处理
                    return;
                }

                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                // The bar height is read here, after layout, because it is 0 until the bar has
                // been laid out as visible.
                editBodyHeight = editTextBodyLl.getHeight();

                //偏移listview
                if (layoutManager != null && commentConfig != null) {
                    // Places the tapped row at the computed offset from the top of the list, so
                    // that it ends just above the input bar.
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition, getListviewOffset(commentConfig));
                }
            }
        });
    }

    //评论框的显示与隐藏
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // Stores the config even when it is null, which ends the reply in progress.
        this.commentConfig = commentConfig;
        editTextBodyLl.setVisibility(visibility);

        // Measures while the tapped row is still on screen, before the keyboard shrinks the
        // window; a null config measures nothing.
        measureCircleItemHeight(commentConfig);
        if (View.VISIBLE == visibility) {
            circleEt.setFocusable(true);
            circleEt.setFocusableInTouchMode(true);
            circleEt.requestFocus();

            fab.setVisibility(View.GONE);
            //edittext 弹出软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // isActive() with no argument reports whether any view is served by the input method;
            // toggleSoftInput then flips the keyboard's visibility.
            if (imm.isActive()) {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }else if (View.GONE == visibility) {
            //隐藏软键盘
            if (getCurrentFocus() != null)
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

            // Closing the bar also removes the emoji panel and hides its container, so the next
            // time the bar opens it starts with the keyboard only.
            FaceFragment faceFragment = FaceFragment.Instance();
            getSupportFragmentManager().beginTransaction()
                    .remove(faceFragment)
                    .commitAllowingStateLoss();

            emojiContainer.setVisibility(View.GONE);
        }
    }

    //测量circleItem高度
    private void measureCircleItemHeight(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return;
        }
        //得到第一个可见的位置，据此取到被评论条目的view
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        // getChildAt takes an index among the laid-out children, so the adapter position is
        // shifted by the first visible position; for example, row 7 with row 5 first visible is
        // child 2. If no child is found, the previous circleItemHeight is kept.
        View view = layoutManager.getChildAt(commentConfig.circlePosition - firstPosition);
        if (view != null) {
            circleItemHeight = view.getHeight();
        }
    }

    //测量偏移量
    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return 0;
        }
        //这里如果你的listview上面还有其它占高度的控件，则需要减去该控件高度，listview的headview除外。
        int listviewOffset = screenHeight - circleItemHeight - currentKeyboardH - editBodyHeight - toolbar.getHeight() ;

        Log.i(TAG, "listviewOffset : " + listviewOffset);

        return listviewOffset;
    }
    //获取状态栏高度
    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar dimension by name; if the resource is not found, the
        // result stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    private void loadRemarks(final boolean refresh) {

        // Only a refresh resets the offset; a load-more keeps the count built up by earlier pages.
        if (refresh){
            pageStart = 0;
        }

        String namespaceid = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String roleid = mLogin_object.getRole();
        String userid = mLogin_object.getUserId();

        String operatorUserId = mLogin_object.getUserId();
        // A non-parent sends their own user id as stuId; a parent sends the current student's id,
        // or an empty string if there is none.
        String nameStudentid = operatorUserId;

        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            if (UserInfoByTokenService.getCurrentStudent(mLogin_object) == null) {
                nameStudentid = "";
            } else {
                nameStudentid = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
            }
        }

        // Requests one page of 10 starting at pageStart, filtered by filterType; the tag ties the
        // request to this activity.
        OkGo.<JsonArray>get("https://www.campus-app.example/commonM/CommonGoodItem_queryRemarkMine.do?")
                .tag(this)                       //必传  namespace=','userId', 'pageSize', 'pageStart' 'role' 'stuId'
                .params("namespace", namespaceid, new boolean[0])
                .params("userId", userid, new boolean[0])
                .params("pageSize", 10, new boolean[0])
                .params("pageStart", pageStart, new boolean[0])
                .params("role", roleid, new boolean[0])
                .params("stuId", nameStudentid, new boolean[0])
                .params("type",filterType,new boolean[0])
                .cacheKey("QueryListByUser")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // On failure every spinner is stopped before the error HUD is shown, so
                        // the list does not keep showing progress.
                        recyclerView.setRefreshing(false);
						recyclerView.setLoadingMore(false);
						recyclerView.hideMoreProgress();
                        recyclerView.hideProgress();
                        super.onError(call,response,e);
                        new SVProgressHUD(Wode_PinlunList_Activity.this).showErrorWithStatus("Network Error");
                    }

                    @Override
                    public void onSuccess(JsonArray jsonArray, Call call, Response response) {

                        if (jsonArray != null) {
                            Iterator<JsonElement> each = jsonArray.iterator();
                            // Both branches parse each element into an Object_RemarkMine and add
                            // one to pageStart for each; the only difference is that a refresh
                            // clears the list first. For example, after a first page of 10 items,
                            // the next request asks for offset 10.
                            if (refresh){
                                remarkList.clear();
                                while (each.hasNext()) {
                                    pageStart++;
                                    JsonElement element = each.next();
                                    Object_RemarkMine remarkMine = new Gson().fromJson(element,Object_RemarkMine.class);
                                    remarkList.add(remarkMine);
                                }
                            }else{
                                while (each.hasNext()) {
                                    pageStart++;
                                    JsonElement element = each.next();
                                    Object_RemarkMine remarkMine = new Gson().fromJson(element,Object_RemarkMine.class);
                                    remarkList.add(remarkMine);
                                }
                            }
                            // The same list object is set on the adapter again, followed by a full
                            // data-changed notification.
                            adapter.setDatas(remarkList);
                            adapter.notifyDataSetChanged();

                            // A full page of 10 or more suggests more remain, so the load-more
                            // listener is installed with 10 as its threshold argument; a short
                            // page installs nothing new.
                            if (jsonArray.size() >= 10) {
                                //如果还有数据,更新
                                recyclerView.setupMoreListener(new OnMoreListener() {
                                    @Override
                                    public void onMoreAsked(int numberOfItems, int numberBeforeMore, final int currentItemPos) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Each load-more request continues from the current
                                                // pageStart after a 100 ms delay.
                                                loadRemarks(false);
                                            }
                                        }, 100);

                                    }
                                }, 10);
                            }

                        }
                        // Spinners are stopped on every success, including when the parsed array
                        // is null.
                        recyclerView.setRefreshing(false);
                        recyclerView.setLoadingMore(false);
                        recyclerView.hideMoreProgress();
                        recyclerView.hideProgress();

                    }}   );


    }
    public void addComment(String editContent,final CommentConfig commentConfig) {
        // Sending only works after a reply tap has stored a config; otherwise nothing is sent.
        if (commentConfig == null) {
            return;
        }
        //发表评论时的生产修订的数据
        String contentUtf8 = "";
        try {
            // The content is URL-encoded before it goes into the query string; if encoding throws,
            // an empty content is sent.
            contentUtf8 = Urls.encoder(editContent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Each %s takes the field's string form, so a null field becomes the literal text null in
        // the URL.
        OkGo.<String>get(String.format("https://www.campus-app.example/commonM/CommonRemarkItem_insertRemark.do?relationStuId=%s&stuId=%s&objectId=%s&operatorUserId=%s&namespace=%s&noticeObject=%s&remarkType=%s&content=%s&relationUserId=%s"
                , commentConfig.relationStuId, commentConfig.stuId, commentConfig.objectId, commentConfig.operatorUserId, commentConfig.namespace, commentConfig.noticeObject,commentConfig.remarkType, contentUtf8, commentConfig.relationUserId))
                .tag(this)
                .cacheKey("InsertRemark")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<String>(this, String.class) {

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);

                        if (e != null && e.getMessage() != null) {
                            Toast.makeText(Wode_PinlunList_Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The dialog belongs to AbstractDialogCallback and is dismissed here on
                        // success.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Any non-empty response counts as success and reloads the list from
                        // offset 0, so the new reply shows. Other listeners are told through the
                        // EventBus event.
                        if (!TextUtils.isEmpty(s)) {
                            //添加成功后重新刷新
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.setRefreshing(true);
                                    loadRemarks(true);
                                }
                            });
                            EventBus.getDefault().post(new Event_Xiaoyuan_PostDongtai(true));

                        } else {
                            // An empty response body is treated as a failure and only shows a
                            // toast.
                            Toast.makeText(Wode_PinlunList_Activity.this, "未知错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
        ;
    }

    public void deleteComment(String remarkId, String namespace, String operatorUserId) {

        // Only onSuccess is overridden, and it posts the same EventBus event as addComment; the
        // row was already removed locally before this call.
        OkGo.<String>get(String.format("https://www.campus-app.example/commonM/CommonRemarkItem_deleteRemark.do?id=%s&namespace=%s&operatorUserId=%s", remarkId, namespace,operatorUserId))
                .tag(this)
                .cacheKey("DeleteRemark")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        EventBus.getDefault().post(new Event_Xiaoyuan_PostDongtai(true));

                    }
                });
    }

    /**
     * Set in initTitle; its height is subtracted in getListviewOffset.
     */
    private Toolbar toolbar;
    TextView titleText;
    @Override
    protected void initTitle() {
        super.initTitle();


        toolbar = (Toolbar) findViewById(R.id.toolbar);

        ImageView titleLabelLeftview = (ImageView) findViewById(R.id.title_label_leftview);
        titleLabelLeftview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        titleText = (TextView) findViewById(R.id.title_label_centerview);
        titleText.setText(R.string.allpinglun);
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the title and lists the filter choices from the menu
                // resource.
                PopupMenu popup = new PopupMenu(Wode_PinlunList_Activity.this, titleText);

                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.wode_pinlun_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        titleText.setText(item.getTitle());

                        // Choosing the item whose title equals the all-remarks string sets filter
                        // 0 and passes false to setShowdel; any other item sets filter 1 and
                        // passes true.
                        if (TextUtils.equals(item.getTitle(),getString(R.string.allpinglun))){
                            filterType = 0;
                            adapter.setShowdel(false);
                        }else {
                            filterType = 1;
                            adapter.setShowdel(true);
                        }


                        // Empties the list shown and drops the old load-more listener, so pages
                        // from the previous filter are not requested, then reloads from offset 0.
                        remarkList.clear();
                        adapter.setDatas(remarkList);
                        adapter.notifyDataSetChanged();

                        recyclerView.removeMoreListener();
                        recyclerView.setRefreshing(true);
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                loadRemarks(true);
                            }
                        });
                        return true;
                    }
                });
                popup.show();
            }
        });

        Drawable drawable = getResources().getDrawable(R.mipmap.down);
        // setCompoundDrawables draws nothing unless bounds are set, so the arrow is given its
        // intrinsic minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleText.setCompoundDrawables(null, null, drawable, null);
        titleText.setCompoundDrawablePadding(DensityUtil.dip2px(this, 10));

        ImageView titleLabelRightview = (ImageView) findViewById(R.id.title_label_rightview);
        // Kept INVISIBLE rather than GONE, so it still takes up space in the title layout.
        titleLabelRightview.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onEmojiClick(Emoji emoji) {
        // The emoji content is appended at the end of the text, not at the cursor, and then the
        // whole text is re-rendered.
        if (emoji != null) {
            int index = circleEt.getSelectionStart();
            circleEt.getEditableText().append(emoji.getContent());
        }
        updateEmojiText();
    }

    @Override
    public void onEmojiDelete() {
        String text = circleEt.getText().toString();
        if (text.isEmpty()) {
            return;
        }
        // A text ending in "]#" is treated as ending in an emoji code that runs from the last
        // "#[", and it is deleted as one unit; for example, "hi#[x]#" becomes "hi". Without a
        // "#[", or for any other ending, a single DEL key press is simulated.
        if (text.endsWith("]#")) {
            int index = text.lastIndexOf("#[");
            if (index == -1) {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                circleEt.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                updateEmojiText();
                return;
            }
            circleEt.getText().delete(index, text.length());
            updateEmojiText();
            return;
        }
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        circleEt.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        updateEmojiText();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open input bar and emoji panel and consumes the key; only when the
        // bar is not visible, or when the key is repeating, does back go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (editTextBodyLl != null && editTextBodyLl.getVisibility() == View.VISIBLE) {
                editTextBodyLl.setVisibility(View.GONE);
                FaceFragment faceFragment = FaceFragment.Instance();
                getSupportFragmentManager().beginTransaction()
                        .remove(faceFragment)
                        .commitAllowingStateLoss();
                emojiContainer.setVisibility(View.GONE);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
