/*
 * Shows a paged feed of campus posts in a refreshable list, with likes, comments and an
 * emoji-capable reply box at the bottom. Refresh and load-more go through the presenter, while
 * loadDongtaiData fetches pages of ten items over HTTP and fills the adapter. The presenter
 * reports each like or comment change back through the update2* callbacks, which edit the
 * adapter's list in place and redraw it. updateEditTextBodyVisible stores the comment target and
 * measures the chosen post. A global layout listener then detects the keyboard height and scrolls
 * that post to sit just above the reply box.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.adapters.Circle_DongtaiAdapter;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.events.Event_XiaoyuanRefreshUnRead;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostDongtai;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.CommentConfig;
import cn.com.obretec.xiaobilin.models.GoodList_Object;
import cn.com.obretec.xiaobilin.models.Object_DynamicListByRole;
import cn.com.obretec.xiaobilin.models.Object_GoodList;
import cn.com.obretec.xiaobilin.models.RemarkList_Object;
import cn.com.obretec.xiaobilin.mywx.mvp.presenter.CirclePresenter;
import cn.com.obretec.xiaobilin.mywx.mvp.view.ICircleView;
import cn.com.obretec.xiaobilin.mywx.mvp.widgets.CommentListView;
import cn.com.obretec.xiaobilin.utils.KeyBoardUtils;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.views.CWPopupMenu;
import cn.com.obretec.xiaobilin.views.mShowHideOnScroll;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.tb.emoji.Emoji;
import com.tb.emoji.EmojiUtil;
import com.tb.emoji.FaceFragment;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @类描述：校园动态
 * @包名：cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys
 * 1.支持表情
 * 2.支持点赞和评论
 */
public class Xiaoyuan_Dongtai_Activity extends BaseActivity implements
        ICircleView,
        FaceFragment.OnEmojiClickListener
{
    /**刷新时候的type*/
    private final static int TYPE_REFRESH = 1;
    /**加载更多时候的type*/
    private final static int TYPE_LOAD_MORE = 2;
    /**加载失败的type*/
    private final static int TYPE_LOAD_FAILED = 3;
    /**最大为300条*/
    private static final int MAX_ITEM_COUNT = 300;
    /**输出时候的TAG*/
    protected static final String TAG = Xiaoyuan_Dongtai_Activity.class.getSimpleName();
    /**
     * Built once in initTitle with two fixed entries; the chosen entry's text decides which
     * publishing screen opens.
     */
    private CWPopupMenu popupMenu;
    private ImageView rightView;  //右侧发布图标

    //下面是底部回复输入框
    private FrameLayout container;
    private LinearLayout editTextBody;
    private EditText circleEditText;
    private ImageView sendView;//发送的icon
    private LinearLayout llContainer; //装载表情的
    private ImageView emojiView;

    /**
     * Starts INVISIBLE, is hidden after a scroll-to-top click, and is set GONE while the reply box
     * is shown.
     */
    private View fab;
    //为了监听屏幕效果
    private RelativeLayout bodyLayout;
    /**
     * Set from the root view height in the keyboard listener, and read by computeListViewOffset.
     */
    private int screenHeight;      //系统默认屏幕高度
    private int editTextBodyHeight;//输入框高度
    /**
     * Last keyboard height seen; the layout listener returns early while a new measurement equals
     * it, so the list is scrolled only when the height changes.
     */
    private int keyboardHeight = 0;//软键盘高度
    /**
     * Set in computeReplyOffset from the selected post's view; it keeps its previous value when
     * that post is not on screen.
     */
    private int itemHeight = 0; //列表每一项的高度（在获取软键盘弹出时会赋值）
    /**
     * Distance from the bottom of the chosen comment row to the bottom of its post view; added to
     * the scroll offset only for replies to a comment.
     */
    private int replyOffset = 0;
    /**
     * Counts items received since the last refresh, not pages, so it is sent as the pageStart item
     * offset; for example it is 20 after two full pages of ten.
     */
    private int page=0;  //分页查询的起始位置
    private LinearLayoutManager layoutManager;
    //为了知道toolbar高度
    private Toolbar toolbar;

    private CirclePresenter presenter;
    /**
     * Holds the post and comment being answered; it is null while the reply box is closed, which
     * also stops the keyboard listener from scrolling.
     */
    private CommentConfig commentConfig; //跟评论管理相关的对象

    private WrapperRecyclerView recyclerView;
    private View emptyView;
    private Circle_DongtaiAdapter adapter;

    @Override
    protected void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        // Sets a translucent window pixel format before the content view is inflated.
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_xiaoyuan_dongtai);
        // Views, presenter and adapter are created before initListeners, which attaches listeners
        // to recyclerView, emojiView and sendView and would fail if they were still null.
        initProgressDialog(); /**初始化页面*/
        initListeners(); /**加载监听器*/
        // Runs after the refresh listener is installed, so the first load has a listener to report
        // to.
        autoRefreshDelayed(); /**加载数据*/
    }

    /**
     * A sticky subscription, so a publish event posted before this screen subscribes is still
     * delivered; the list then refreshes 200 ms later.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventPostDongtai ( Event_Xiaoyuan_PostDongtai eventPostDongtai )
    {
        if(eventPostDongtai != null){
            recyclerView.postDelayed ( new Runnable ( ) {
                @Override public void run () {
                    recyclerView.autoRefresh();
                }
            }, 200 );
        }
    }

    /**初始化页面控件*/
    private void initProgressDialog ()
    {
        //初始化标题
        initTitle();
        //列表初始化
        recyclerView = (WrapperRecyclerView) findViewById(R.id.recyclerView);
        //线性
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //空View
        emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);
        // Shown by the list whenever the adapter holds no posts.
        recyclerView.setEmptyView(emptyView);
        //回复所需要的内容
        presenter = new CirclePresenter();
        // The presenter receives this activity as its ICircleView and calls the update2* methods
        // below.
        presenter.attachView(this);
        //动态Adapter
        adapter = new Circle_DongtaiAdapter(this);
        // Item views use the same presenter, so likes and comments started from a row come back to
        // this activity.
        adapter.setCirclePresenter(presenter);
        recyclerView.setAdapter(adapter);
        //上拉加载更多的footer
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(this)
        {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });

        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        container = (FrameLayout) findViewById(R.id.Container);
        editTextBody = (LinearLayout) findViewById(R.id.editTextBodyLl);
        circleEditText = (EditText) findViewById(R.id.circleEt);
        emojiView = (ImageView) findViewById(R.id.emoji);
        sendView = (ImageView) findViewById(R.id.sendIv);
        // Must run after editTextBody is found, because the layout listener reads its height.
        setupKeyboardListener();

        //FAB设置
        fab = findViewById(R.id.fab);
        fab.setVisibility(View.INVISIBLE);
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick ( View v )
            {
                // Jumps to the first post without animation, then hides the button until the touch
                // listener shows it again.
                recyclerView.getRecyclerView().scrollToPosition(0);// 置顶
                fab.setVisibility(View.INVISIBLE);
            }
        });
        // The touch listener is given the button and its show and hide animations, and shows or
        // hides the button as the list is dragged.
        recyclerView.getRecyclerView().setOnTouchListener(
                new mShowHideOnScroll(fab, R.anim.floating_action_button_show, R.anim.floating_action_button_hide)
        );
    }

    /**初始化标题*/
    @Override
    protected void initTitle ()
    {
        super.initTitle();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        //返回
        ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick ( View v )
            {
                finish();
            }
        });
        //title
        TextView centerView = (TextView) findViewById(R.id.title_label_centerview);
        centerView.setText("校园动态");
        //右侧发布菜单
        final String[] items = {"发布图文动态", "发布视频动态"};
        // A new menu item listener is set each time the publish icon is clicked, replacing the
        // previous one.
        popupMenu = new CWPopupMenu(thisActivity, items);
        rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setImageResource(R.mipmap.fabu);
        rightView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick ( View v )
            {
                popupMenu.showLocation(R.id.title_label_rightview); //设置弹出菜单的显示位置
                popupMenu.setOnItemClickListener ( new CWPopupMenu.OnItemClickListener ( ) {
                    @Override
                    public void onClick ( CWPopupMenu.MENUITEM item, String msg ) {
                        // Only the exact text of the first menu item opens the picture-and-text
                        // composer; any other item opens the video composer.
                        if(TextUtils.equals(msg, "发布图文动态") ){
                            Intent intent = new Intent(thisActivity, Xiaoyuan_Dongtai_SendDongtai_Activity.class);
                            startActivity(intent);
                        }
                        else {
                            Intent intent = new Intent(thisActivity, Xiaoyuan_Dongtai_SendVideoDongtai_Activity.class);
                            startActivity(intent);
                        }
                    }
                } );
            }
        });
    }

    private void initListeners ()
    {
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener ( )
        {
            @Override
            public void onRefresh ()
            {
                // Waits one second before asking the presenter for the first page.
                recyclerView.postDelayed(new Runnable ( )
                {
                    @Override
                    public void run () {
                        presenter.loadDongtaiData(true);
                    }
                }, 1000 );
            }

            @Override
            public void onLoadMore ( int page, int totalItemsCount )
            {
                // Updates the footer at once: a loading footer below 300 items, and an "all
                // loaded" footer at 300 or more.
                recyclerView.post(new Runnable(){
                    @Override
                    public void run() {
                        if(adapter.getItemCount() < MAX_ITEM_COUNT){
                            adapter.showLoadMoreView(); //上拉加载更多
                        }else{
                            adapter.showNoMoreDataView(); //到最后显示全部数据加载完毕
                        }
                    }
                });

                // After 200 ms, the next page is requested only while the list is under the cap.
                // The page parameter here shadows the field and is not used.
                recyclerView.postDelayed ( new Runnable ( ) {
                    @Override public void run () {
                        if(adapter.getItemCount() < MAX_ITEM_COUNT){
                            presenter.loadDongtaiData(false);
                        }
                    }
                }, 200 );
            }
        });

        emojiView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //切换状态
                if(!emojiView.isSelected()) //没切换的时候
                {
                    emojiView.setSelected(true);
                    container.setVisibility(View.VISIBLE);
                    // The keyboard is closed before the panel is added, so the two do not stack on
                    // screen.
                    KeyBoardUtils.closeKeybord(circleEditText, circleEditText.getContext());
                    FaceFragment fragment = FaceFragment.Instance();
                    getSupportFragmentManager().beginTransaction().add(R.id.Container, fragment  ).commitAllowingStateLoss();
                    llContainer.setVisibility(View.VISIBLE);
                    editTextBody.setVisibility(View.VISIBLE);
                }else //再次点击时隐藏表情
                {
                    emojiView.setSelected(false);
                    FaceFragment fragment = FaceFragment.Instance();
                    // Closing removes the fragment and hides only the emoji row; the keyboard then
                    // reopens for typing, and the container stays visible.
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                    llContainer.setVisibility(View.GONE);
                    KeyBoardUtils.openKeybord(circleEditText, circleEditText.getContext());//弹起手机自带软键盘
                }
            }
        });
        //发送按钮
        sendView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick ( View v )
            {
                if (presenter != null)
                {
                    String content = circleEditText.getText().toString().trim();
                    // Text that is blank after trimming shows a toast and returns early, so the
                    // reply box stays open with its text.
                    if ( TextUtils.isEmpty(content))
                    {
                        Toast.makeText ( Xiaoyuan_Dongtai_Activity.this, "评论内容不能为空...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //发送评论
                    presenter.addComment(content, commentConfig);
                }
                //隐藏输入框
                updateEditTextBodyVisible(View.GONE, null);
            }
        });

    }

    /**执行一次刷新,获取数据*/
    private void autoRefreshDelayed ()
    {
        recyclerView.postDelayed ( new Runnable ( ) {
            @Override public void run () {
                // The 200 ms delay lets the list lay out before the refresh starts.
                recyclerView.autoRefresh();
            }
        }, 200 );
    }

    /**
     * Detects the soft keyboard from layout changes, because the window gives no direct keyboard
     * callback.
     */
    private void setupKeyboardListener ()
    {
        //内容区域View
        bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                Rect r = new Rect();
                //获取当前界面可视部分
                bodyLayout.getWindowVisibleDisplayFrame(r);
                //获取状态栏高度
                int statusBarH =  getStatusBarHeight();//状态栏高度
                //获取屏幕的高度
                int screenH = bodyLayout.getRootView().getHeight();
                // r.top is always forced to the status bar height minus 20, so keyboardH is the
                // root height minus this adjusted visible height.
                if (r.top != statusBarH )
                {
                    //r.top统一取状态栏高度
                    r.top = statusBarH;
                }
                r.top -= 20;
                //键盘高度
                int keyboardH = screenH - (r.bottom - r.top);
                Log.d(TAG, "screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top="+ r.top + " &statusBarH=" + statusBarH);

                if (keyboardH == keyboardHeight)
                {
                    return;
                }
                //保存键盘(输入法的高度)
                keyboardHeight = keyboardH;
                screenHeight = screenH;
                // The box height is read here, after layout, because it is only valid once the box
                // has been measured.
                editTextBodyHeight = editTextBody.getHeight();
                if (layoutManager != null && commentConfig != null)
                {
                    // Places the selected post's top at the computed offset, so its bottom (or the
                    // chosen comment) lines up just above the reply box.
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition, computeListViewOffset(commentConfig));
                }
            }
        });
    }

    /**计算状态栏高度*/
    private int getStatusBarHeight()
    {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; the method returns 0 if
        // that dimension is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * @方法名称：updateEditTextBodyVisible
     * @功能描述：更新评论显示(这里做了UI与"评论的配置信息"联动)
     * @param visibility
     */
    @Override
    public void updateEditTextBodyVisible ( int visibility, CommentConfig commentConfig )
    {
        // The parameter replaces the stored target; null means no reply is in progress.
        this.commentConfig = commentConfig;   //修改对象
        if(this.commentConfig != null)
        {
            // Fills in the remark type, the namespace, the operator id and the display name from
            // the logged-in account before the presenter sends the comment.
            this.commentConfig.remarkType = "classAdviserSay"; //说说这个动态模块的标记
            this.commentConfig.namespace = "" + mLogin_object.getNamespace();
            this.commentConfig.operatorUserId = "" + mLogin_object.getUserId();
            // Student accounts reply under the parent's name; every other role replies under the
            // account's own name.
            if( TextUtils.equals(mLogin_object.getRole(), "student")){ //回复别人的名字
                this.commentConfig.name = mLogin_object.getParentName();
            }else{
                this.commentConfig.name = mLogin_object.getName();
            }
        }
        editTextBody.setVisibility(visibility);
        // Measures the selected post while the list is still in place, before the keyboard changes
        // the layout.
        computeReplyOffset(commentConfig);
        if (View.VISIBLE == visibility)
        {
            // Focus makes the box ready for typing; the keyboard listener scrolls once the
            // measured keyboard height changes.
            circleEditText.setFocusable(true);
            circleEditText.setFocusableInTouchMode(true);
            circleEditText.requestFocus();
            fab.setVisibility(View.GONE);//发表说说的时候FAB按钮要隐藏
        }
        else if (View.GONE == visibility)
        {
            // Hiding closes the keyboard and removes the emoji panel along with its container.
            KeyBoardUtils.closeKeybord(circleEditText, circleEditText.getContext()); //关闭软键盘
            //隐藏表情
            FaceFragment fragment = FaceFragment.Instance();
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            container.setVisibility(View.GONE);
        }
    }

    private int computeListViewOffset(CommentConfig commentConfig)
    {
        if(commentConfig == null)
        {
            return 0;
        }
        // Example: screenHeight 1920, itemHeight 400, keyboardHeight 860, editTextBodyHeight 120
        // and a toolbar of 150 give 390, the row where the post's top must sit.
        int listviewOffset = screenHeight - itemHeight - keyboardHeight - editTextBodyHeight - toolbar.getHeight();
        if (commentConfig.commentType == CommentConfig.Type.REPLY)
        {
            //回复评论的时候
            listviewOffset += replyOffset;
        }
        Log.i(TAG, "listviewOffset : " + listviewOffset);
        return listviewOffset;
    }

    private void computeReplyOffset(CommentConfig commentConfig)
    {
        if(commentConfig != null)
        {
            //获取所选动态Item的高度
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition - firstVisibleItemPosition);
            if(selectCircleItem != null)
            {
                itemHeight = selectCircleItem.getHeight();
            }
            // Comment-level replies also need the chosen comment's position inside the post.
            if(commentConfig.commentType == CommentConfig.Type.REPLY && selectCircleItem != null)
            {
                //回复评论的情况
                CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
                if(commentLv == null){
                    return;
                }
                // The comment row is taken by its index among the comment list's child views.
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if(selectCommentItem != null)
                {
                    //选择的commentItem距选择的CircleItem底部的距离
                    replyOffset = 0;
                    View parentView = null;
                    // Walks up from the comment row, adding each parent's height minus the child's
                    // bottom, until the post view is reached. For example, gaps of 30 and then 50
                    // give 80.
                    do
                    {
                        int subItemBottom = selectCommentItem.getBottom();
                        parentView = (View) selectCommentItem.getParent();
                        if(parentView != null)
                        {
                            replyOffset += (parentView.getHeight() - subItemBottom);
                        }
                        selectCommentItem = parentView;
                    }while (parentView != null && parentView != selectCircleItem);
                }
            }
        }
    }

    /**返回时候如果评论输入框在显示的状态,要收起来*/
    @Override
    public boolean onKeyDown ( int keyCode, KeyEvent event )
    {
        // repeatCount 0 reacts only to the first press; while the reply box is visible, Back
        // closes it and the emoji panel, and returns true so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && editTextBody != null
                && editTextBody.getVisibility() == View.VISIBLE)
        {
            editTextBody.setVisibility(View.GONE);//隐藏
            //隐藏表情
            FaceFragment fragment = FaceFragment.Instance();
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            container.setVisibility(View.GONE);
            return true;
        }
        else
        {
            return super.onKeyDown ( keyCode, event );
        }
    }

    /******************************************※与网络交互※******************************************/

    /**获取校园动态的数据*/
    public void loadDongtaiData ( final boolean isRefresh )
    {
        // A refresh re-enables load-more, which an earlier empty page may have disabled, and
        // restarts the item offset at 0.
        if(isRefresh) //刷新的时候从头开始
        {
            recyclerView.enableLoadMore();
            page = 0;
        }
        // Requests ten posts starting at item offset page for the user's namespace and user id.
        String url = String.format(Urls.QueryDynamic+"namespace=%d&pageStart=%d&pageSize=10&userId=%d", mLogin_object.getNamespace(), page, mLogin_object.getUserId());
        OkGo.get(url)
                .tag(this)
                .cacheKey("QueryDynamic")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new JsonCallback<JsonArray>(JsonArray.class)
                {
                    @Override public void onSuccess ( JsonArray jsonArray, Call call, Response response ) {handleResponse(jsonArray, call, response);}
                    public void handleResponse(JsonArray jsonArray, Call call, Response response)
                    {
                        // A non-empty page adds its posts, while an empty or null page means the
                        // end of the data.
                        if( jsonArray !=null && jsonArray.size() !=0)
                        {
                            //刷新的时候清除原来的数据
                            if(isRefresh){
                                // The old posts are dropped only once a refresh has returned data,
                                // so a failed refresh keeps the current list.
                                adapter.clear();
                            }
                            Iterator iterator = jsonArray.iterator();
                            while (iterator.hasNext())
                            {
                                //对象添加的数据
                                page ++;
                                JsonElement element = (JsonElement) iterator.next();
                                // Each element is parsed on its own into a post object and
                                // appended.
                                Gson gson = new Gson();
                                Object_DynamicListByRole object = gson.fromJson(element, Object_DynamicListByRole.class);
                                adapter.add ( object );
                            }
                            //结束刷新和加载状态
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            adapter.notifyDataSetChanged();
                        }
                        else{
                            recyclerView.loadMoreComplete(); //请求最后一页的时候,这个也要执行
                            recyclerView.refreshComplete();
                            // Load-more stays off until the next refresh calls enableLoadMore.
                            recyclerView.disableLoadMore(); //没有更多数据了,停止加载
                            recyclerView.hideFooterView(); //隐藏footView
                            if ( adapter.getItemCount() <= 0){
                                adapter.clear();
                            }
                        }
                    }
                    // After a network failure, both loading states end and the footer is hidden.
                    // Load-more is not disabled, and existing posts stay.
                    @Override public void onError ( Call call, @Nullable Response response, @Nullable Exception e )
                    {
                        super.onError(call, response, e);
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        recyclerView.hideFooterView(); //隐藏footView
                        // Shows an error overlay with a fixed "network unavailable, no data"
                        // message.
                        new SVProgressHUD(thisActivity).showErrorWithStatus("网络不通畅,获取不到数据");
                        if ( adapter.getItemCount() <= 0) {
                            adapter.clear();
                        }
                    }
                });
    }


    /**********************************MVP 在这有一部分方法是空实现************************************/

    @Override public void showLoading ( String msg ) {}
    @Override public void hideLoading () {}
    @Override public void showError ( String errorMsg ) {}

    @Override
    public void update2DeleteCircle ( String circleId )
    {
        // Post ids are compared as strings; only the first match is removed from the list that
        // adapter.getList() returns.
        List circleList = adapter.getList();
        for (int i = 0; i < circleList.size(); i++)
        {
            if (circleId.equals(String.valueOf(((Object_DynamicListByRole) circleList.get(i)).getId())))
            {
                circleList.remove(i); //找到要删除说说,删除掉
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void update2AddFavorite ( int circlePosition, GoodList_Object addItem )
    {
        if(addItem != null)
        {
            // circlePosition indexes the adapter's list directly, so a position outside the list
            // makes List.get throw.
            Object_DynamicListByRole item = (Object_DynamicListByRole) adapter.getList().get(circlePosition);
            item.getGoodList().add(addItem);
            // Marks the post as liked by this user, and the appended entry shows up in the like
            // list.
            item.setIsBeGood(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void update2DeleteFavort ( int circlePosition, String favortId )
    {
        // Removes only the first like whose id equals favortId.
        List<Object_GoodList> items = ((Object_DynamicListByRole) adapter.getList().get(circlePosition)).getGoodList();
        for (int i = 0; i < items.size(); i++)
        {
            if (favortId.equals(items.get(i).getId()))
            {
                items.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void update2AddComment ( int circlePosition, RemarkList_Object addItem )
    {
        if(addItem != null)
        {
            Object_DynamicListByRole item = (Object_DynamicListByRole) adapter.getList().get(circlePosition);
            item.getRemarkList().add(addItem);
            adapter.notifyDataSetChanged();
        }
        // The text box is cleared even when addItem is null.
        circleEditText.setText("");
    }

    @Override
    public void update2DeleteComment ( int circlePosition, String commentId )
    {
        List<RemarkList_Object> items = ((Object_DynamicListByRole) adapter.getList().get(circlePosition)).getRemarkList();

        for (int i = 0; i < items.size(); i++)
        {
            // TextUtils.equals compares without throwing when commentId is null; the ids are
            // compared as strings.
            if( TextUtils.equals ( commentId, String.valueOf( items.get ( i ).getId () ) ) )
            {
                items.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     *  下面重写 ICircleView里的区分刷新和加载更多的方法,
     *  按 TYPE_REFRESH 或 TYPE_LOAD_MORE 分别更新列表数据。
     * */
    @Override
    public void update2loadData(int loadType, List datas) {
        // A refresh result replaces the list and ends the refresh state.
        if(loadType == TYPE_REFRESH){
            adapter.clear();
            adapter.addAll(datas);
            recyclerView.refreshComplete();
        }else if(loadType == TYPE_LOAD_MORE){
            // A load-more result also replaces the whole list with datas and ends the load-more
            // state.
            adapter.clear();
            adapter.addAll(datas);
            recyclerView.loadMoreComplete();
        }else{
            // Any other type, such as TYPE_LOAD_FAILED, ends both states, turns off load-more and
            // hides the footer.
            recyclerView.loadMoreComplete();
            recyclerView.refreshComplete();
            recyclerView.disableLoadMore();
            recyclerView.hideFooterView();
            if (adapter.getItemCount() <= 0) {
                adapter.clear();
            }
        }
    }


    /******************************************处理表情部分******************************************/

    @Override
    public void onEmojiDelete()
    {
        String text = circleEditText.getText().toString();
        // Deletion always works on the end of the text, not at the cursor.
        if (text.isEmpty())
        {
            //没有内容时不处理
        }
        else if (text.endsWith("]#"))
        {
            int index = text.lastIndexOf("#[");
            // A "]#" ending with no "#[" before it is handled as plain text, and one character is
            // deleted.
            if(index == -1)
            {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL);
                circleEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                updateEmojiText();
            }
            else
            {
                circleEditText.getText().delete(index, text.length());
                updateEmojiText();
            }
        }
        else
        {
            // Sends a DEL key press to the field, so one character is deleted as if typed.
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL);
            circleEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
            updateEmojiText();
        }
    }

    @Override
    public void onEmojiClick ( Emoji emoji )
    {
        if(emoji!=null){
            circleEditText.getSelectionStart();
            // The emoji's text token is appended to the end of the text, whatever the cursor
            // position.
            circleEditText.getEditableText().append(emoji.getContent());
        }
        // Called even when emoji is null, which re-renders the current text.
        updateEmojiText();
    }

    private void updateEmojiText()
    {
        String text = circleEditText.getText().toString();
        try
        {
            // Rebuilds the spans from the plain text so every emoji token is drawn again after an
            // edit.
            SpannableStringBuilder builder = SpannableStringBuilder.valueOf(text);
            EmojiUtil.handlerEmojiEditText(circleEditText, builder, this);
        }
        catch (IOException e)
        {
            // If the emoji images fail to load, the error is only printed, and the text stays as
            // plain tokens.
            e.printStackTrace();
        }
    }

    /**退出之前发个指令*/
    @Override protected void onDestroy () {
        super.onDestroy();
        // Tells other screens to refresh their unread state, then stops the adapter's pending
        // network work.
        EventBus.getDefault().post(new Event_XiaoyuanRefreshUnRead(true));
        adapter.cancleNetWork();
    }
}
