/*
 * Shows one reading item as a scrolling page: a WebView header with like and comment buttons,
 * followed by a list of remarks. The remarks come from CirclePresenter, which calls back into the
 * update2 methods through ICircleView. onCreate reads the Intent extras first, then builds every
 * view, then loads the page, then binds listeners, and each step needs the fields the previous one
 * set. Content types 0 and 1 build their page URL from the server base and get counts, likes,
 * comments and an emoji input bar. Any other type only loads the "curl" extra and hides the bottom
 * bar. A layout listener works out the keyboard height so the row being commented on can be
 * scrolled above the input bar.
 */
package cn.com.obretec.xiaobilin.activitys.yueduActivitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.adapters.Yuedu_Content_Remark_Adapter;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.CommentConfig;
import cn.com.obretec.xiaobilin.models.GoodList_Object;
import cn.com.obretec.xiaobilin.models.Object_ContentRemarkList;
import cn.com.obretec.xiaobilin.models.Object_Count;
import cn.com.obretec.xiaobilin.models.RemarkList_Object;
import cn.com.obretec.xiaobilin.mywx.mvp.presenter.CirclePresenter;
import cn.com.obretec.xiaobilin.mywx.mvp.view.ICircleView;
import cn.com.obretec.xiaobilin.mywx.mvp.widgets.CommentListView;
import cn.com.obretec.xiaobilin.mywx.mvp.widgets.DivItemDecoration;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.utils.KeyBoardUtils;
import cn.com.obretec.xiaobilin.utils.ScreenUtils;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.views.ScrollListenerWebView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.tb.emoji.Emoji;
import com.tb.emoji.EmojiUtil;
import com.tb.emoji.FaceFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import im.delight.android.webview.AdvancedWebView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 内容详情
 */
public class Yuedu_Content_Activity extends BaseActivity implements ICircleView, FaceFragment.OnEmojiClickListener,AdvancedWebView.Listener {
    /**
     * Codes that update2loadData compares against the loadType it receives: 1 replaces the list, 2
     * appends to it and 3 stops paging.
     */
    private static final int LOAD_REFRESH = 1;
    private static final int LOAD_APPEND = 2;
    private static final int LOAD_NO_MORE = 3;

    /**
     * Attached to this activity as its view in onCreate. It sends like and comment requests and
     * answers through the update2 methods below.
     */
    private CirclePresenter circlePresenter;
    /**
     * Holds the remark rows. The WebView layout is added as its header, and the update2 methods
     * subtract one from circlePosition before indexing getList().
     */
    private Yuedu_Content_Remark_Adapter remarkAdapter;
    private WrapperRecyclerView recyclerView;
    private Toolbar toolbar;
    private ImageView emojiButton;
    private LinearLayout containerLayout;
    private UMShareListener shareListener;

    private ScrollListenerWebView webView;

    //默认0 都为知识点，1为头条
    private int contentType;
    private LinearLayout editTextBodyLayout;
    private EditText commentEditText;
    private ImageView sendButton;
    private RelativeLayout bodyLayout;
    /**
     * Set only by updateEditTextBodyVisible and null while the input bar is hidden. The send
     * button reads it to pick the presenter call, and the keyboard listener reads it to pick the
     * row to scroll.
     */
    private CommentConfig commentConfig;
    private LinearLayoutManager layoutManager;
    private FrameLayout faceContainer;
    /**
     * rootHeight, editBodyHeight and keyboardHeight are measured in onGlobalLayout, while
     * itemHeight and replyOffset are measured in measureReplyOffset. All five feed
     * computeScrollOffset.
     */
    private int rootHeight;
    private int editBodyHeight;
    private int keyboardHeight;
    private int itemHeight;
    private int replyOffset;
    /**
     * Comes from the "cid" extra with a default of 0, and is sent with every request this screen
     * makes.
     */
    private int objectId;

    /**
     * For types 0 and 1 it is rebuilt in loadContentUrl. For other types it is the "curl" extra
     * with a query string appended. In every case it is also the link that share2 shares.
     */
    private String contentUrl;
    private String contentTitle;
    private String contentImage;
    private String contentNote;
    private Button commentButton;
    private Button zanButton;
    /**
     * Both counts are 0 when initHeader runs, so the buttons show "0" until queryCounts answers.
     */
    private int remarkCount;
    private int goodCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_yuedu_content);
        circlePresenter = new CirclePresenter();
        circlePresenter.attachView(this);
        Intent intent = getIntent();
        // The extras are read before initProgressDialog because initHeader branches on contentType
        // and initTitle shows contentTitle.
        objectId = intent.getIntExtra("cid",0);
        contentType = intent.getIntExtra("ctype",0);
        // A missing or empty title falls back to a fixed label, so contentTitle is never empty.
        contentTitle = TextUtils.isEmpty(intent.getStringExtra("ctitle"))?"广告":intent.getStringExtra("ctitle");
        contentImage = TextUtils.isEmpty(intent.getStringExtra("cimage"))?"":intent.getStringExtra("cimage");
        contentNote = intent.getStringExtra("cnote");
        // The note falls back to the resolved title, so the share description is never empty
        // either.
        contentNote = TextUtils.isEmpty(intent.getStringExtra("cnote"))?contentTitle:intent.getStringExtra("cnote");
        contentUrl = intent.getStringExtra("curl");

        // Must run before loadContentUrl and bindListeners, because it creates webView, the header
        // buttons, emojiButton and sendButton, which both of them use.
        initProgressDialog();


        loadContentUrl();

        // Sends the click counter request and ignores its response.
        recordClick();
        bindListeners();


    }

    /**
     * Builds the title bar, the remark list with its WebView header, and the comment input views,
     * then installs the keyboard listener.
     */
    private void initProgressDialog(){
        initTitle();

        recyclerView = (WrapperRecyclerView) super.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is off, so data arrives through loadContentData calls and load-more
        // paging.
        recyclerView.disableRefresh();
        recyclerView.addItemDecoration(new DivItemDecoration(2,false));

        // The wrapper shows this view when the adapter holds no rows.
        View view = getLayoutInflater().inflate(R.layout.emptyview,null);

        recyclerView.setEmptyView(view);

        remarkAdapter = new Yuedu_Content_Remark_Adapter
                (new ArrayList<Object_ContentRemarkList>(), this);
        remarkAdapter.clear();
        remarkAdapter.setCirclePresenter(circlePresenter);
        remarkAdapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
        // Must run after the adapter exists, since it calls addHeaderView, and before setAdapter.
        initHeader();

        recyclerView.setAdapter(remarkAdapter);

        // These views belong to the activity layout, not to the inflated header.
        containerLayout = ((LinearLayout) super.findViewById(R.id.ll_container));
        faceContainer = (FrameLayout) super.findViewById(R.id.Container);
        editTextBodyLayout = (LinearLayout) super.findViewById(R.id.editTextBodyLl);
        commentEditText = (EditText) super.findViewById(R.id.circleEt);
        emojiButton = (ImageView) super.findViewById(R.id.emoji);
        sendButton = (ImageView) super.findViewById(R.id.sendIv);

        // Installed last because its callback reads editTextBodyLayout.
        initKeyboardListener();
    }


    /**
     * Infers the keyboard height on every layout pass by comparing the visible window frame with
     * the root view height.
     */
    private void initKeyboardListener() {
        bodyLayout = (RelativeLayout)super. findViewById(R.id.bodyLayout);
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                // Pins the frame top to the status bar height, so the frame height measures only
                // the area below it.
                if (r.top != statusBarH) {
                    r.top = statusBarH;
                }
                // Moving the top up 20 px makes the visible height 20 px larger. With screenH
                // 1920, a 60 px status bar and r.bottom 1100 while the keyboard is up, top becomes
                // 40 and keyboardH = 1920 - (1100 - 40) = 860.
                r.top -= 20;
                int keyboardH = screenH - (r.bottom - r.top);
                // Returns when the height is unchanged, so ordinary layout passes do not scroll
                // the list again.
                if (keyboardH == keyboardHeight) {//有变化时才处理
                    return;
                }
                keyboardHeight = keyboardH;
                rootHeight = screenH;
                editBodyHeight = editTextBodyLayout.getHeight();
                //偏移listview
                if (layoutManager != null && commentConfig != null) {
                    // Places the commented row so that its bottom, or the bottom of the reply
                    // target, sits just above the input bar and keyboard.
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition, computeScrollOffset(commentConfig));
                }
            }
        });
    }

    /**
     * Inflates the header that holds the WebView and the like and comment bar, sizes the WebView
     * for the content type, and adds it to the adapter as a header.
     */
    private void initHeader(){

        View view = getLayoutInflater().inflate(R.layout.activity_yuedu_content_header,null);
        webView = (ScrollListenerWebView) view.findViewById(R.id.maincontent_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Registers this activity as the AdvancedWebView.Listener, whose callbacks at the end of
        // the class do nothing.
        webView.setListener(thisActivity,this);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ((WebView)view).requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) webView.getLayoutParams(); //取控件webView当前的布局参数
        LinearLayout bottomllLayout = (LinearLayout)view.findViewById(R.id.ll_bottom);
        WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
        // Only types 0 and 1 keep the like and comment bar, and only they set zanButton and
        // commentButton.
        if (contentType == 0 || contentType == 1) {
            //知识点详情、头条详情
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // The height is the screen height minus 125dp. For example, a 1920 px screen at
                // density 3 gives 1920 - 375 = 1545. Below API 17 the inflated height is kept.
                linearParams.height = ScreenUtils.getScreenHeight(thisActivity) - DensityUtil.dip2px(this, 125f);
            }
            webView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件webView
            zanButton = (Button)view.findViewById(R.id.btn_zan);
            Drawable drawable =getResources().getDrawable(R.mipmap.zan_01);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            zanButton.setCompoundDrawables(drawable, null, null, null);//只放左边
            zanButton.setText(""+goodCount);
            // Stays disabled until queryCounts reports whether this user has already liked the
            // item.
            zanButton.setEnabled(false);

            commentButton = (Button)view.findViewById(R.id.btn_pinlun);
            Drawable drawable2 =getResources().getDrawable(R.mipmap.zhankan);
            // 这一步必须要做,否则不会显示.
            drawable2.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            commentButton.setCompoundDrawables(drawable2, null, null, null);//只放左边
            commentButton.setText(""+remarkCount);

            remarkAdapter.addHeaderView(view,true);
        }else
        {
            // 广告
            int screenHeight = wm.getDefaultDisplay().getHeight() - DensityUtil.dip2px(this, 55f);

            linearParams.height = screenHeight;
            webView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件webView

            // The bar is hidden, and zanButton and commentButton stay null on this path, which is
            // why bindListeners checks contentType.
            bottomllLayout.setVisibility(View.GONE);

            remarkAdapter.addHeaderView(view,true);
        }
        initWebScrollListener();



    }

    /**
     * When the page is scrolled to its exact bottom, the list jumps to position 1, the first row
     * after the header.
     */
    private void initWebScrollListener(){
        webView.setOnCustomScroolChangeListener(new ScrollListenerWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {


                //判断webView滑动到底部：

                if(webView.getContentHeight() * webView.getScale() - (webView.getHeight() + webView.getScrollY()) == 0){

                    //已经处于底端
                    recyclerView.getRecyclerView().scrollToPosition(1);
                }
            }

        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        ((ImageView)findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.title_label_centerview)).setText(contentTitle);
        ((ImageView)findViewById(R.id.title_label_rightview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share2();
            }
        });

    }
    /**
     * 获取状态栏高度
     *
     * @return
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
     * Gives the top offset for the row so that its bottom meets the input bar. For example, 1920 -
     * 400 item - 860 keyboard - 120 input bar - 168 toolbar = 372. A REPLY adds replyOffset, so
     * the target comment, not the row's bottom, lines up.
     */
    private int computeScrollOffset(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return 0;
        }
        int offset = rootHeight - itemHeight - keyboardHeight - editBodyHeight - toolbar.getHeight();
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            offset += replyOffset;
        }
        return offset;
    }

    /**
     * 测量偏移量,在onGlobalLayout之前有效
     */
    private void measureReplyOffset(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return;
        }
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        // getChildAt takes an index among the attached children, so the first visible position is
        // subtracted: circlePosition 5 with first visible 3 gives child 2. If the row is not
        // attached, the view is null and itemHeight keeps its old value.
        View view = layoutManager.getChildAt(commentConfig.circlePosition - firstPosition);
        if (view != null) {
            //测量item高度
            itemHeight = view.getHeight();
        }
        if (view != null && commentConfig.commentType == CommentConfig.Type.REPLY) {
            //偏移量包含了评论或回复的一级评论的高度
            CommentListView commentLv = (CommentListView) view.findViewById(R.id.commentList);
            if (commentLv != null) {
                //找到要回复的评论
                View commentView = commentLv.getChildAt(commentConfig.commentPosition);
                if (commentView != null) {
                    //累加向上查找parent,得到最终的偏移量
                    replyOffset = 0;
                    View parentView;
                    // Walks up from the target comment, adding each parent's height minus the
                    // child's bottom, until it reaches the row. For example, a comment bottom at
                    // 200 in a list 300 high adds 100, then a list bottom at 350 in a row 400 high
                    // adds 50, giving 150. It also stops at a null parent.
                    do {
                        int subItemBottom = commentView.getBottom();
                        parentView = (View) commentView.getParent();
                        if (parentView != null) {
                            replyOffset += (parentView.getHeight() - subItemBottom);
                        }
                        commentView = parentView;
                    } while (parentView != null && parentView != view);
                }
            }
        }

    }


    /**
     * Sends a GET with the content type and objectId to InsertClickNum. The response is ignored,
     * so a failure has no visible effect.
     */
    private void recordClick(){

        OkGo.<JsonElement>get(String.format(Urls.InsertClickNum+"type=%d&objectId=%d",contentType,objectId))
                .tag(this)
                .cacheKey("InsertClickNum")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new JsonCallback<JsonElement>(JsonElement.class) {


                    @Override
                    public void onSuccess(JsonElement jsonElement, Call call, Response response) {
                        handleResult(jsonElement,call,response);
                    }
                    public void handleResult(JsonElement jsonElement, Call call, Response response) {

                    }
                });

    }

    /**
     * Creates the share callback used for the image shares in share2, then loads the page for the
     * content type. Types 0 and 1 also request the counts and the first page of remarks.
     */
    private void loadContentUrl(){

        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }
            @Override
            public void onResult(SHARE_MEDIA platform) {

                com.umeng.socialize.utils.Log.d("plat","platform"+platform);
                MobclickAgent.onEvent(thisActivity, "Reading_H5_Share");
                Toast.makeText(thisActivity," 分享成功啦", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(thisActivity," 分享失败", Toast.LENGTH_SHORT).show();
                if(t!=null){
                    com.umeng.socialize.utils.Log.d("throw","throw:"+t.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                MobclickAgent.onEvent(thisActivity, "Reading_H5_Share");
                Toast.makeText(thisActivity," 取消分享", Toast.LENGTH_SHORT).show();

            }
        };
        // Kept in a field so the share board branch of share2 can reuse it.
        this.shareListener = umShareListener;


        if(contentType == 0){
            //知识点
            contentUrl = Urls.SERVER+"webM/ad/knowDetail.html?id="+objectId+"&userId="+ mLogin_object.getUserId() + "&interfaceUrl=" + Urls.SERVER;

            webView.loadUrl(contentUrl);

            //查询 赞与评论
            queryCounts("know");

            // Passing true matches the onRefresh call, while onLoadMore passes false for later
            // pages.
            circlePresenter.loadContentData(contentType,objectId,true);


        }
        else if(contentType == 1){
            //头条
            contentUrl = Urls.SERVER+"webM/ad/newsDetail.html?id="+objectId+"&userId="+ mLogin_object.getUserId() + "&interfaceUrl=" + Urls.SERVER;

            webView.loadUrl(contentUrl);

            //查询 赞与评论
            queryCounts("news");

            circlePresenter.loadContentData(contentType,objectId,true);


        }else {
            System.out.println(""+contentUrl);
            String uper = contentUrl.toUpperCase();
            contentUrl += "?userId="+ mLogin_object.getUserId()+ "&interfaceUrl=" + Urls.SERVER;
            if(TextUtils.equals("xiaobilin", "iedu")){
                //特别处理
                webView.getSettings().setUserAgentString("iSchoolLG");
            }
            if(uper.contains("HTTP") || uper.contains("HTTPS")){
                webView.loadUrl(contentUrl);
            }
            else {
                webView.loadUrl("http://"+contentUrl);
            }
        }
    }


    /**
     * Fetches the like and remark counts and whether this user has liked the item, using the type
     * "know" or "news", then updates both header buttons. It is only called for types 0 and 1,
     * where the buttons exist.
     */
    private void queryCounts(String type){

        OkGo.<JsonElement>get(String.format(Urls.QueryCount+"id=%d&userId=%d&namespace=%d&type=%s", objectId, mLogin_object.getUserId(),
                mLogin_object.getNamespace(), type))
                .tag(this)
                .cacheKey("QueryCount")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new JsonCallback<JsonElement>(JsonElement.class) {
                    @Override
                    public void onSuccess(JsonElement jsonElement, Call call, Response response) {
                        handleResult(jsonElement,call,response);
                    }

                    public void handleResult(JsonElement jsonElement, Call call, Response response) {
                        if(jsonElement!=null){
                            Gson gson = new Gson();
                            // Gson maps the JSON body onto Object_Count, and a null body leaves
                            // the buttons unchanged.
                            Object_Count object_count = gson.fromJson(jsonElement,Object_Count.class);

                            remarkCount = object_count.getRemarkCount();
                            goodCount = object_count.getGoodCount();
                            boolean beGood = object_count.isBeGood();

                            // A user who already liked the item gets a disabled button with the
                            // zan_03 icon. Otherwise the button becomes clickable for the first
                            // time here.
                            zanButton.setEnabled(!beGood);//点过赞，就不能再点赞

                            if(beGood){
                                Drawable drawable =getResources().getDrawable(R.mipmap.zan_03);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                zanButton.setCompoundDrawables(drawable, null, null, null);//只放左边
                                zanButton.setEnabled(false);
                            }


                            // The comment icon switches to pinglun only when there is at least one
                            // remark. Otherwise it keeps the zhankan icon set in initHeader.
                            if(remarkCount > 0 ){
                                Drawable drawable =getResources().getDrawable(R.mipmap.pinglun);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                commentButton.setCompoundDrawables(drawable, null, null, null);//只放左边
                                commentButton.setEnabled(true);
                            }

                            commentButton.setText(""+remarkCount);
                            zanButton.setText(""+goodCount);
                        }
                    }


                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);

                    }
                });
    }

    /**
     * Attaches the like, comment, emoji and send handlers only for types 0 and 1, whose header
     * buttons exist. The list listener is attached for every type.
     */
    private void bindListeners(){

        //文章详情

        if (contentType == 0 || contentType == 1 ) {
            //知识点、头条 时可以操作

             /* 头部 赞 */
            zanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Parses the button text, which holds a plain integer set by initHeader,
                    // queryCounts or this handler.
                    int text = Integer.valueOf((String) zanButton.getText());

                    // The selected state decides the direction. Selecting turns "12" into "13",
                    // shows zan_03, disables the button and sends insertGood. Deselecting counts
                    // back down and restores zan_01 without a request.
                    if(zanButton.isSelected()){
                        zanButton.setSelected(false);
                        text --;
                        zanButton.setText(text+"");

                        Drawable drawable =getResources().getDrawable(R.mipmap.zan_01);
                        // 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        zanButton.setTextColor(getResources().getColor(R.color.textnormal6));
                        zanButton.setCompoundDrawables(drawable, null, null, null);//只放左边

                    }else{
                        zanButton.setSelected(true);
                        text ++;
                        zanButton.setText(text+"");

                        zanButton.setTextColor(getResources().getColor(R.color.mian_title_color));

                        Drawable drawable =getResources().getDrawable(R.mipmap.zan_03);
                        // 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        zanButton.setCompoundDrawables(drawable, null, null, null);//只放左边
                        zanButton.setEnabled(false);//只让点一次
                        insertGood();
                    }

                }
            });

            commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a PUBLIC config aimed at the item itself. isPinLun true routes the
                    // send button to addContentComment, and the reply fields stay empty.
                    CommentConfig config = new CommentConfig();
                    config.commentType = CommentConfig.Type.PUBLIC;

                    config.isPinLun =true;
                    //以下是设置回复的人与被回复的人
                    config.replyUser = "";
                    config.operatorUserId =String.valueOf(mLogin_object.getUserId());
                    config.objectId = String.valueOf(objectId);
                    config.namespace = String.valueOf(mLogin_object.getNamespace());
                    config.noticeObject = String.valueOf("1");
                    config.relationUserId = "";


                    // Shows the input bar first. updateEditTextBodyVisible fills in the remark
                    // type, namespace, operator id and display name.
                    updateEditTextBodyVisible(View.VISIBLE,config);
                    // Position 1 is the first remark row after the header.
                    recyclerView.getRecyclerView().scrollToPosition(1);

                }
            });

            //表情images
            emojiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The selected state tracks whether the emoji panel is open. Opening closes
                    // the keyboard and adds a FaceFragment into R.id.Container, and closing
                    // removes it and reopens the keyboard.
                    if (!emojiButton.isSelected()) {
                        emojiButton.setSelected(true);
                        //打开表情先把键盘关掉
                        KeyBoardUtils.closeKeybord(commentEditText, commentEditText.getContext());
                        FaceFragment mFacefragment = FaceFragment.Instance();
                        // commitAllowingStateLoss lets the transaction commit even after the
                        // activity state was saved.
                        getSupportFragmentManager().beginTransaction().add(R.id.Container, mFacefragment).commitAllowingStateLoss();
                        containerLayout.setVisibility(View.VISIBLE);
                        editTextBodyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emojiButton.setSelected(false);
                        FaceFragment mFacefragment = FaceFragment.Instance();
                        getSupportFragmentManager().beginTransaction().remove(mFacefragment).commitAllowingStateLoss();
                        containerLayout.setVisibility(View.GONE);
                        //关闭表情后打开键盘
                        KeyBoardUtils.openKeybord(commentEditText, commentEditText.getContext());
                    }
                }
            });

            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (circlePresenter != null) {
                        String content = commentEditText.getText().toString().trim();
                        // Blank or whitespace-only text is rejected with a toast and the bar stays
                        // open.
                        if (TextUtils.isEmpty(content)) {
                            Toast.makeText(Yuedu_Content_Activity.this, "评论内容不能为空...", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // isPinLun picks a comment on the item, set by the comment button, or a
                        // comment through the presenter's config.
                        if(commentConfig.isPinLun){

                            circlePresenter.addContentComment(content, commentConfig);
                        }else {
                            circlePresenter.addComment(content, commentConfig);
                        }
                    }
                    // Hides the bar and clears commentConfig after a send. This also runs when
                    // circlePresenter is null.
                    updateEditTextBodyVisible(View.GONE, null);
                }
            });
        }
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {

            @Override
            public void onRefresh() {

                // Reloads the first page after a one-second delay.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        circlePresenter.loadContentData(contentType,objectId,true);

                    }
                }, 1000);

            }

            @Override
            public void onLoadMore(int pagination, int pageSize) {
                // Shows the load-more footer while the adapter holds fewer than MAX_ITEMS items,
                // otherwise the no-more footer. The next page is only requested 200 ms later and
                // only under the same cap.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (remarkAdapter.getItemCount() < MAX_ITEMS) {
                            remarkAdapter.showLoadMoreView();
                        } else {
                            remarkAdapter.showNoMoreDataView();

                        }
                    }
                });
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (remarkAdapter.getItemCount() < MAX_ITEMS) {
                            circlePresenter.loadContentData(contentType,objectId,false);
                        }
                    }
                }, 200);
            }
        });

    }

    /**
     * Cap on adapter items, compared with getItemCount in onLoadMore, beyond which no further
     * pages are requested.
     */
    private final int MAX_ITEMS = 300;//最大消息条数

    /**
     * Without an image, it opens a share board for five platforms with the launcher icon as
     * thumbnail and its own callback. With an image, the board click chooses the path: the QQ
     * choice shares the link with no thumbnail, and other platforms first download the image.
     */
    private void share2(){


        if(TextUtils.isEmpty(contentImage)) {

            UMImage image = new UMImage(thisActivity, R.drawable.ic_launcher);

            UMWeb web = new UMWeb(contentUrl);
            web.setTitle(contentTitle);//标题
            web.setThumb(image);  //缩略图
            web.setDescription(contentNote);//描述

            new ShareAction(this).withText(contentNote).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA platform) {

                            com.umeng.socialize.utils.Log.d("plat","platform"+platform);
                            MobclickAgent.onEvent(Yuedu_Content_Activity.this, "Reading_H5_Share");
                            Toast.makeText(Yuedu_Content_Activity.this," 分享成功", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, Throwable t) {
                            if(t!=null){

                                Toast.makeText(Yuedu_Content_Activity.this," 分享失败 "+t.getMessage(), Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(Yuedu_Content_Activity.this," 分享失败", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                            MobclickAgent.onEvent(Yuedu_Content_Activity.this, "Reading_H5_Share");
                            Toast.makeText(Yuedu_Content_Activity.this, " 分享取消", Toast.LENGTH_SHORT).show();

                        }
                    }).open();

        }else {

            new ShareAction(thisActivity)
                    .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN_CIRCLE)

                    .setShareboardclickCallback(new ShareBoardlistener() {
                @Override
                public void onclick(final SnsPlatform snsPlatform, final SHARE_MEDIA share_media) {

                    if(share_media == SHARE_MEDIA.QQ){

                        String waptUrl = contentUrl;
                        UMWeb web = new UMWeb(waptUrl);
                        web.setTitle(contentTitle);//标题
                        web.setThumb(null);  //缩略图
                        web.setDescription(contentNote);//描述

                        new ShareAction(thisActivity).setPlatform(SHARE_MEDIA.QQ).withMedia(web)
                                .setCallback(shareListener).share();

                    }else{

                        // Glide downloads the image to a local File so UMImage can use it, and
                        // sharing starts only when the download succeeds. If the download fails
                        // nothing is shared, since only onResourceReady is overridden.
                        Glide.with(MyApplication.getAppContext())
                                .load(contentImage)
                                .downloadOnly(new SimpleTarget<File>() {
                                    @Override
                                    public void onResourceReady(File file, GlideAnimation<? super File> glideAnimation) {

                                        UMImage image = new UMImage(thisActivity, file);//传入File
                                        // Asks the share library to scale the thumbnail down
                                        // rather than send it at full size.
                                        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩

                                        String waptUrl = contentUrl;
                                        UMWeb web = new UMWeb(waptUrl);
                                        web.setTitle(contentTitle);//标题
                                        web.setThumb(image);  //缩略图
                                        web.setDescription(contentNote);//描述

                                        new ShareAction(thisActivity).setPlatform(share_media).withMedia(web)
                                                .setCallback(shareListener).share();
                                    }
                                });


                    }

                }
            }).open();
        }



    }

    /**
     * Sends the like with goodType "knowledge" for type 0 and "news" otherwise, with noticeObject
     * fixed at 1. The response is ignored, so the count already added on screen stays even if the
     * request fails.
     */
    private void insertGood(){

        OkGo.<String>get(String.format(Urls.InsertGood+"objectId=%d&namespace=%d&operatorUserId=%d&noticeObject=%d&goodType=%s", objectId,mLogin_object.getNamespace(),mLogin_object.getUserId(),1,
                contentType == 0?"knowledge":"news"))
                .tag(this)
                .cacheKey("InsertGood")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        handleResult(s,call,response);
                    }
                    public void handleResult(String s, Call call, Response response) {

                    }
                });
    }

    /**
     * 删除自己的某一条朋友圈
     *
     * @param circleId
     */
    @Override
    public void update2DeleteCircle(String circleId) {
        List<Object_ContentRemarkList> circleList = remarkAdapter.getList();
        for (int i = 0; i < circleList.size(); i++) {
            if (circleId.equals(String.valueOf(circleList.get(i).getId()))) {
                circleList.remove(i);
                remarkAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void update2AddFavorite(int circlePosition, GoodList_Object addItem) {
        if (addItem != null) {


            // One is subtracted from circlePosition because the WebView header takes position 0 in
            // the list. The like is added to that row and the row is marked as liked.
            Object_ContentRemarkList circleItem = remarkAdapter.getList().get(circlePosition - 1);
            circleItem.getGoodList().add(addItem);

            circleItem.setBeGood(true);

            remarkAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void update2DeleteFavort(int circlePosition, String favortId) {
    }


    @Override
    public void update2AddComment(int circlePosition, RemarkList_Object addItem) {
        if (addItem != null) {

            // An added item with this fixed name reloads the first page of remarks and raises the
            // header counter. Any other item is a reply, appended to the row at circlePosition -
            // 1.
            if(TextUtils.equals(addItem.getName(),"content_pinlun_10000000000")){
                circlePresenter.loadContentData(contentType,objectId,true);
                remarkCount ++ ;
                commentButton.setText(""+remarkCount);
            }else{

                Object_ContentRemarkList circleItem = remarkAdapter.getList().get(circlePosition - 1);
                circleItem.getRemarkList().add(addItem);
                remarkAdapter.notifyDataSetChanged();
            }


        }
        // Clears the input even when addItem is null.
        commentEditText.setText("");
    }

    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
        // Finds the row at circlePosition - 1, then removes the first of its remarks whose id
        // matches commentId. No match leaves the list unchanged.
        List<RemarkList_Object> items = remarkAdapter.getList().get(circlePosition - 1).getRemarkList();
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(commentId, String.valueOf(items.get(i).getId()))) {
                items.remove(i);
                remarkAdapter.notifyDataSetChanged();
                break;
            }
        }

    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        this.commentConfig = commentConfig;

        if(this.commentConfig != null){

            if (contentType == 1) {
                this.commentConfig.remarkType = "news";
            }else{
                this.commentConfig.remarkType = "knowledge";
            }

            this.commentConfig.namespace = mLogin_object.getNamespace()+"";
            this.commentConfig.operatorUserId =mLogin_object.getUserId()+"";

            if(TextUtils.equals(mLogin_object.getRole(),"student")){
                this.commentConfig.name = mLogin_object.getParentName();

            }else {

                this.commentConfig.name = mLogin_object.getName();
            }



        }

        editTextBodyLayout.setVisibility(visibility);
        // Measured right after the visibility change, while the row is still laid out and before
        // the keyboard's layout pass reads itemHeight and replyOffset.
        measureReplyOffset(commentConfig);
        if (View.VISIBLE == visibility) {
            commentEditText.setFocusable(true);
            commentEditText.setFocusableInTouchMode(true);
            commentEditText.requestFocus();
        } else if (View.GONE == visibility) {
            KeyBoardUtils.closeKeybord(commentEditText, commentEditText.getContext());
            FaceFragment mFacefragment = FaceFragment.Instance();
            getSupportFragmentManager().beginTransaction().remove(mFacefragment).commitAllowingStateLoss();
            faceContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void update2loadData(int loadType, List datas) {
        recyclerView.refreshComplete();

        if (loadType == LOAD_REFRESH) {
            // List.equals compares element by element. Unchanged data only hides the footer and
            // scrolls back to the top.
            if (remarkAdapter.getList().equals(datas)) {
                recyclerView.refreshComplete();
                remarkAdapter.hideFooterView();
                remarkAdapter.notifyDataSetChanged();
                recyclerView.getRecyclerView().scrollToPosition(0);
                return;
            }
            remarkAdapter.clear();
            remarkAdapter.addAll(datas);
        } else if (loadType == LOAD_APPEND) {
            // Appends directly to the adapter's backing list and relies on the
            // notifyDataSetChanged call at the end.
            remarkAdapter.getList().addAll(datas);
        } else if (loadType == LOAD_NO_MORE) {
            recyclerView.loadMoreComplete();
            recyclerView.refreshComplete();
            recyclerView.showNoMoreDataView();
            // Turns off paging for this list and hides the footer, leaving the rows untouched.
            recyclerView.disableLoadMore();
            remarkAdapter.hideFooterView();

            return;
        }
        remarkAdapter.notifyDataSetChanged();
    }


    /**
     * Loading and error messages from the presenter are not shown on this screen.
     */
    @Override
    public void showLoading(String msg) {


    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errorMsg) {

    }





    @Override
    public void onEmojiDelete() {
        String text = commentEditText.getText().toString();
        if (text.isEmpty()) {

        } else if (text.endsWith("]#")) {
            int index = text.lastIndexOf("#[");
            // With no "#[" before the closing "]#", only one character is deleted.
            if (index == -1) {
                KeyEvent event = new KeyEvent(0, KeyEvent.KEYCODE_DEL);
                commentEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                refreshEmojiText();
                return;
            }
            commentEditText.getText().delete(index, text.length());
            refreshEmojiText();
        } else {
            KeyEvent event = new KeyEvent(0, KeyEvent.KEYCODE_DEL);
            commentEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
            refreshEmojiText();
        }
    }

    @Override
    public void onEmojiClick(Emoji emoji) {

        // Appends the emoji's text at the end of the input, whatever the cursor position.
        if (emoji != null) {
            commentEditText.getSelectionStart();
            Editable editable = commentEditText.getEditableText();

            editable.append(emoji.getContent());


        }
        refreshEmojiText();
    }

    /**
     * 刷新编辑框表情
     */
    private void refreshEmojiText() {
        // Rebuilds the input from its plain text, showing emoji images. An IOException is printed
        // and the text is left as it was.
        try {
            EmojiUtil.handlerEmojiEditText(commentEditText, SpannableStringBuilder.valueOf(commentEditText.getText().toString()), this);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if (event.getRepeatCount() == 0) {

                //　如果输入编辑框可见，　隐藏他的布局
                if (editTextBodyLayout != null && editTextBodyLayout.getVisibility() == View.VISIBLE) {
                    editTextBodyLayout.setVisibility(View.GONE);
                    FaceFragment mFacefragment = FaceFragment.Instance();
                    getSupportFragmentManager().beginTransaction().remove(mFacefragment).commitAllowingStateLoss();
                    faceContainer.setVisibility(View.GONE);
                    return true;
                }

            }
        }


        return super.onKeyDown(keyCode, event);
    }


    /**
     * The AdvancedWebView.Listener callbacks do nothing, so page errors, downloads and external
     * links get no handling here.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to UMShareAPI so the share library receives results from the
        // platform screens it opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
