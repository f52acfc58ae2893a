/*
 * Shows one news article with its first page of comments, and lets non-student users post comments
 * or replies, like comments and share the article. onCreate binds views, then attaches listeners,
 * then reads the article id and type from the launching intent and starts two OkGo GET requests.
 * Their callbacks fill the header, the web body and the comment list. The commentConfig field
 * links the reply editor and its emoji panel: tapping publish or a comment row builds a config and
 * opens the editor, and the send button posts with that config. A global layout listener measures
 * the keyboard and scrolls the tapped comment so it sits just above the editor.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.view;

import android.content.Intent;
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
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Yuedu_Pinlun_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.service.impl.ShareServiceImpl;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.CommentConfig;
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_PinLun;
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_ZX_DETAILS;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.tb.emoji.Emoji;
import com.tb.emoji.EmojiUtil;
import com.tb.emoji.FaceFragment;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

public class ZixunDetailsActivity extends BaseActivity implements FaceFragment.OnEmojiClickListener{
    /**
     * Taken from the "pid" intent extra. It is sent as newsId/id in the requests and forwarded as
     * "pid" to AllPinlunActivity.
     */
    private String articleId;
    private String type;

    private Toolbar toolbar;
    private TextView centerTitleView;
    private TextView titleTv;
    private TextView sourceTv;
    private WebView contentWebView;
    private TextView commentCountView;
    private ImageView commentIcon;
    private ImageView shareIcon;
    private RecyclerView commentRecyclerView;
    private TextView publishView;
    private LinearLayout commentLayout;
    private LinearLayout editTextBodyLayout;
    private EditText editText;
    private ImageView sendIcon;

    private LinearLayout containerLayout;
    private ImageView emojiIcon;
    private FrameLayout faceContainer;

    private Yuedu_Pinlun_Adapter commentAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Target of the next send. When null, addComment returns without posting, and the layout
     * listener does not scroll.
     */
    private CommentConfig commentConfig;
    private RelativeLayout bodyLayout;

    /**
     * These four heights are measured by the layout listener and recordItemHeight, and are only
     * read by computeScrollOffset. All start at 0 until the first measurement.
     */
    private int keyboardHeight;
    private int editTextBodyHeight;
    private int circleItemHeight;
    private int rootHeight;

    private String userId;
    /**
     * Last response from loadDetails. It stays null until a load succeeds, so the share button
     * checks it before use.
     */
    private Model_ZX_DETAILS newsDetails;


    /**
     * The back arrow closes the screen. The right title button gets an empty listener and is
     * hidden. The toolbar is kept so computeScrollOffset can subtract its height.
     */
    @Override
    protected void initTitle() {
        super.initTitle();
        toolbar=findViewById(R.id.toolbar);
        ImageView leftBtn = (ImageView) this.findViewById(R.id.title_label_leftview);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        centerTitleView = (TextView) this.findViewById(R.id.title_label_centerview);
        TextView rightBtn = (TextView) this.findViewById(R.id.title_label_rightview);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rightBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * The order matters: initEvent attaches listeners to views and to the adapter that initView
     * creates, and initData starts requests whose callbacks write into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixun_details);

        initView();
        initEvent();
        initData();
    }

    private void initView() {
        initTitle();
        titleTv=findViewById(R.id.zixun_details_title_tv);
        sourceTv=findViewById(R.id.huati_details_title_tv);
        contentWebView = (WebView) findViewById(R.id.huati_details_content_tv);
        publishView=findViewById(R.id.huati_details_fabiao_ll);
        commentLayout=findViewById(R.id.huati_details_pinglun_ll);
        commentCountView=findViewById(R.id.huati_details_pinglun_tv);
        commentIcon=findViewById(R.id.huati_details_pinglun_iv);
        shareIcon=findViewById(R.id.huati_details_share_iv);
        commentRecyclerView = (RecyclerView) findViewById(R.id.huati_details_pinglun_rv);
        layoutManager = new LinearLayoutManager(thisActivity);
        commentRecyclerView.setLayoutManager(layoutManager);
        // Starts empty. loadComments fills it once the first comment page arrives.
        commentAdapter = new Yuedu_Pinlun_Adapter(new ArrayList());
        commentRecyclerView.setAdapter(commentAdapter);


        containerLayout =  findViewById(R.id.ll_container);
        faceContainer =  findViewById(R.id.Container);
        editTextBodyLayout =  findViewById(R.id.editTextBodyLl);
        editText =  findViewById(R.id.circleEt);
        emojiIcon =  findViewById(R.id.emoji);


        emojiIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state tracks whether the emoji panel is shown. The first tap hides
                // the keyboard and adds the face fragment into R.id.Container. The next tap
                // removes it and brings the keyboard back.
                if (!emojiIcon.isSelected()) {
                    emojiIcon.setSelected(true);
                    //软件盘隐藏
                    BaseUtils.hideSoftInput(editText.getContext(), editText);
                    //显示表情fragment
                    FaceFragment faceFragment = FaceFragment.Instance();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.Container, faceFragment)
                            .commitAllowingStateLoss();
                    faceContainer.setVisibility(View.VISIBLE);
                    containerLayout.setVisibility(View.VISIBLE);
                    editTextBodyLayout.setVisibility(View.VISIBLE);

                } else {
                    emojiIcon.setSelected(false);
                    //移除表情Fragment
                    FaceFragment faceFragment = FaceFragment.Instance();
                    getSupportFragmentManager().beginTransaction()
                            .remove(faceFragment)
                            .commitAllowingStateLoss();
                    containerLayout.setVisibility(View.INVISIBLE);
                    //显示键盘
                    BaseUtils.showSoftInput(editText.getContext(), editText);
                }
            }
        });

        sendIcon =  findViewById(R.id.sendIv);
        sendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input made only of spaces counts as empty and
                // shows the warning toast instead of posting.
                String content = editText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(thisActivity, R.string.plnrbnwk, Toast.LENGTH_SHORT).show();
                    return;
                }
                //发送评论
                addComment(content, commentConfig);
                // addComment has already received the config as an argument. Passing null here
                // clears the field and hides the editor and keyboard while the request runs.
                updateEditTextBodyVisible(View.GONE, null);
            }
        });


        addLayoutListener();
        // Students see neither the publish entry, the comment list, the comment icon nor the
        // count.
        if(TextUtils.equals(mLogin_object.getRole(),"student")){
            publishView.setVisibility(View.INVISIBLE);
            commentLayout.setVisibility(View.GONE);
            commentIcon.setVisibility(View.GONE);
            commentCountView.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        commentAdapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The row is cast to the comment bean the adapter holds. The clicked child view
                // decides between liking and replying.
                Model_PinLun.CommentListBean comment = (Model_PinLun.CommentListBean) commentAdapter.getItem(position);
                if (v.getId() == R.id.pinlun_zan_ll){
                    // "0" means not yet liked. The like flag and count change locally and the row
                    // is redrawn at once, without waiting for the server reply. Any other value
                    // only shows a toast.
                    if(TextUtils.equals(comment.getIsCollect(),"0")){
                        addZan(comment.getId() + "");
                        comment.setIsCollect("1");
                        comment.setLikeNum(comment.getLikeNum() + 1);
                        commentAdapter.notifyItemChanged(position);
                    } else {
                        Toast.makeText(mContext,R.string.zgl,Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any other view in the row opens a reply. relationUserId carries this
                    // comment's id and is later sent as parentId.
                    commentConfig = new CommentConfig();
                    commentConfig.circlePosition = position;
                    commentConfig.objectId = articleId + "";
                    commentConfig.relationUserId = comment.getId() + "";
                    updateEditTextBodyVisible(View.VISIBLE, commentConfig);
                }
            }
        });
        publishView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // A top-level comment uses parentId "0" and list position 0 as its scroll anchor.
                commentConfig = new CommentConfig();
                commentConfig.circlePosition = 0;
                commentConfig.objectId = articleId + "";
                commentConfig.relationUserId = "0";
                updateEditTextBodyVisible(View.VISIBLE, commentConfig);
            }
        });
        shareIcon.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Nothing happens until details have loaded. The share URL is passed both as the
                // link and as the content text.
                if(newsDetails!=null && newsDetails.getNews()!=null)
                shareNews(newsDetails.getNews().getTitle()+"",
                        newsDetails.getNews().getBanner(),
                        newsDetails.getNews().getShareUrl(),
                        newsDetails.getNews().getShareUrl());
            }
        });
        commentIcon.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // The icon is already hidden for students; this check also blocks the click.
                if (TextUtils.equals(mLogin_object.getRole(),"student")) {
                    return;
                }
                Intent intent=new Intent(thisActivity,AllPinlunActivity.class);
                intent.putExtra("pid",articleId);
                intent.putExtra("type",type);
                startActivity(intent);
            }
        });
        commentCountView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // No role check here. For students this view is hidden in initView, so it cannot
                // be tapped.
                Intent intent=new Intent(thisActivity,AllPinlunActivity.class);
                intent.putExtra("pid",articleId);
                intent.putExtra("type",type);
                startActivity(intent);
            }
        });
    }


    /**
     * userId comes from shared preferences, and the id and type come from the intent. The two
     * requests run at the same time, so either may answer first.
     */
    private void initData() {
        userId= AppSharedPreferences.getInstance(thisActivity).get(Constant.YDID);
        articleId=getIntent().getStringExtra("pid");
        type=getIntent().getStringExtra("type");
        loadDetails();
        loadComments();
    }



    /**
     * The reference is stored even when null, which keeps sharing disabled. When details or the
     * news object are missing, only the title bar is cleared and the method returns early.
     */
    private void showDetails(Model_ZX_DETAILS details) {
        newsDetails=details;
        if(details!=null && details.getNews()!=null){
            titleTv.setText(details.getNews().getTitle()+"");
        }
        centerTitleView.setText("");
        if(details==null || details.getNews()==null)return;
        // The date value is treated as epoch milliseconds and formatted in the device's default
        // time zone.
        Date date = new Date(details.getNews().getDate());
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String times = sdf.format(date);
            // TextUtils.isEmpty covers both null and "", so the source is shown whenever no author
            // is given.
            String name = TextUtils.isEmpty(details.getNews().getAuthor())?details.getNews().getSource():details.getNews().getAuthor();
            sourceTv.setText(getString(R.string.fb)+" : "+name+"    "+times);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body is HTML rendered with a null base URL, so it is shown without a page origin.
        contentWebView.loadDataWithBaseURL(null, details.getNews().getBody(), "text/html", "UTF-8", null);
        commentCountView.setText(details.getNews().getCCount()+"");
    }



    /**
     * The request is tagged with this activity and cached under a fixed key. On error, a toast is
     * shown and the screen closes rather than staying without an article.
     */
    private void loadDetails() {
        OkGo.<Model_ZX_DETAILS>get(Urls.findNewsDetails)
                .tag(this)
                .params("userId", userId)
                .params("newsId", articleId)
                .cacheKey(Constant.findNewsDetails)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<Model_ZX_DETAILS>(Model_ZX_DETAILS.class,1)
                {
                    @Override
                    public void onSuccess(Model_ZX_DETAILS model, Call call, Response response) {
                        showDetails(model);
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(thisActivity,"错误内容",Toast.LENGTH_SHORT).show();
                        thisActivity.finish();
                    }

                });
    }

    /**
     * Always asks for page 1 with 10 items. It is also called after a successful post, and each
     * success clears the adapter before adding the new rows.
     */
    private void loadComments() {

        OkGo.<Model_PinLun>get(Urls.findCommentAction)
                .tag(this)
                .params("id", articleId)
                .params("userId", userId)
                .params("cpage", 1)
                .params("pageSize", 10)
                .params("type", type)
                .cacheKey(Constant.findCommentAction)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<Model_PinLun>(Model_PinLun.class,1)
                {
                    @Override
                    public void onSuccess(Model_PinLun model, Call call, Response response) {
                        if(TextUtils.equals(mLogin_object.getRole(),"student")){
                            commentLayout.setVisibility(View.GONE);
                        }else {
                            // A null model, a null list or an empty list all hide the comment
                            // section.
                            if(model==null || model.getCommentList()==null || model.getCommentList().size()<=0){
                                commentLayout.setVisibility(View.GONE);
                            }else {
                                commentLayout.setVisibility(View.VISIBLE);
                                commentAdapter.clear();
                                for (Model_PinLun.CommentListBean bean : model.getCommentList()) {
                                    commentAdapter.add(bean);
                                }
                                commentAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                });
    }


    /**
     * The web URL is passed twice to the share service, and the image URL is the article banner.
     */
    private void shareNews(String title,String imgUrl,String webUrl,String content) {
        ShareServiceImpl.getInstance().share(thisActivity,content,title,imgUrl,webUrl,webUrl,null);
    }

    /**
     * Gives the offset from the top of the list so the tapped item's bottom lands just above the
     * editor. For example, root 1920, item 200, keyboard 800, editor 120 and toolbar 150 give
     * 1920-200-800-120-150 = 650. A null config gives 0.
     */
    private int computeScrollOffset(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return 0;
        }
        return rootHeight - circleItemHeight - keyboardHeight - editTextBodyHeight- toolbar.getHeight();
    }

    /**
     * Stores the config (null clears it) and records the tapped item's height before the keyboard
     * opens, because the layout listener scrolls using that height. VISIBLE focuses the field and
     * toggles the keyboard. GONE hides the keyboard and the emoji panel. Other values only set
     * visibility.
     */
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        this.commentConfig = commentConfig;
        editTextBodyLayout.setVisibility(visibility);

        recordItemHeight(commentConfig);

        if (View.VISIBLE == visibility) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The keyboard is only toggled when the input method manager reports it is active.
            if(inputManager.isActive()){
                inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else if (View.GONE == visibility) {
            if(getCurrentFocus()!=null){
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            //移除表情Fragment
            FaceFragment faceFragment = FaceFragment.Instance();
            getSupportFragmentManager().beginTransaction()
                    .remove(faceFragment)
                    .commitAllowingStateLoss();
            faceContainer.setVisibility(View.GONE);
        }
    }
    /**
     * Child indexes count from the first visible row. For example, position 7 with first visible 5
     * reads child 2. If that child is null, the previous height is kept.
     */
    private void recordItemHeight(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return;
        }
        int commentPosition = commentConfig.circlePosition;
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        View itemView = layoutManager.getChildAt(commentPosition - firstPosition);
        if (null != itemView) {
            circleItemHeight = itemView.getHeight();
        }
    }

    /**
     * Runs on every layout pass of the body, and acts only when the derived keyboard height
     * changes. That change is what triggers the scroll to the commented item.
     */
    private void addLayoutListener() {
        bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                // The top of the visible frame is fixed to the status bar height so the result
                // does not depend on how the window reports it.
                if (r.top != statusBarH) {
                    //r.top 统一按状态栏高度计算
                    r.top = statusBarH;
                }
                // Screen height minus visible height. For example, 1920 - (1100 - 60) = 880 with
                // the keyboard open. With it closed, bottom 1920 gives 60, so the status bar is
                // counted in.
                int keyboardH = screenH - (r.bottom - r.top);
                // Returning when nothing changed prevents scrolling again on layouts that do not
                // move the keyboard.
                if (keyboardH == keyboardHeight) {
                    return;
                }

                keyboardHeight = keyboardH;
                rootHeight = screenH;
                editTextBodyHeight = editTextBodyLayout.getHeight();

                if (layoutManager != null && commentConfig != null) {
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition, computeScrollOffset(commentConfig));
                }
            }
        });
    }
    /**
     * 获取状态栏高度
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
     * A null config means no target was chosen, so nothing is sent. objectId is sent as newsId and
     * relationUserId as parentId.
     */
    public void addComment(String content, CommentConfig commentConfig) {
        if (commentConfig == null) {
            return;
        }
        OkGo.<String>get(Urls.newsCommentAction)
                .tag(this)
                .params("userId", userId)
                .params("newsId", commentConfig.objectId)
                .params("parentId", commentConfig.relationUserId)
                .params("content", content)
                .cacheKey(Constant.newsCommentAction)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<String>(thisActivity,String.class,1) {
                    @Override
                    public void onSuccess(String reply, Call call, Response response) {
                        if(null!=dialog){
                            dialog.dismiss();
                        }
                        // "2000" is checked before "200" because any reply containing "2000" also
                        // contains "200". Replies matching neither only dismiss the dialog.
                        if(reply.contains("2000")){
                            Toast.makeText(thisActivity,"您发布的内容含有敏感词,请重新检查",Toast.LENGTH_SHORT).show();
                        }else if(reply.contains("200")){
                            Toast.makeText(thisActivity,"发表成功",Toast.LENGTH_SHORT).show();
                            editText.setText("");
                            // Clears the input and reloads page 1 so the new comment appears in
                            // the list.
                            loadComments();
                        }
                    }

                });
    }


    /**
     * Sends the like for one comment id. The row's count and flag were already updated by the
     * click handler, so only a toast follows.
     */
    public void addZan(String cId) {
        OkGo.<String>get(Urls.newsCommentFavourAction)
                .tag(this)
                .params("userId", userId)
                .params("commentId", cId)
                .cacheKey(Constant.newsCommentFavourAction)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<String>(thisActivity,String.class,1) {
                    @Override
                    public void onSuccess(String reply, Call call, Response response) {
                        if(null!=dialog){
                            dialog.dismiss();
                        }
                        if(reply.contains("200")){
                            Toast.makeText(thisActivity,"发表成功",Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }


    /**
     * The emoji token is appended at the end of the text rather than at the cursor, then the whole
     * text is re-rendered as emoji spans.
     */
    @Override
    public void onEmojiClick(Emoji emoji) {
        if (emoji != null) {
            editText.getSelectionStart();
            editText.getEditableText().append(emoji.getContent());
        }
        refreshEmojiText();
    }

    /**
     * Emoji tokens are stored as text starting with "#[" and ending with "]#". For example,
     * "hi#[smile]#" finds "#[" at 2 and deletes to the end, leaving "hi". Any other text, or a
     * trailing "]#" without "#[", falls back to one simulated delete key press.
     */
    @Override
    public void onEmojiDelete() {
        String text = editText.getText().toString();
        if (text.isEmpty()) {
            return;
        }
        if (text.length() >= 2 && "]#".equals(text.substring(text.length() - 2, text.length()))) {
            int index = text.lastIndexOf("#[");
            if(index == -1){
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                refreshEmojiText();
                return;
            }
            editText.getText().delete(index, text.length());
            refreshEmojiText();
            return;
        }
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        refreshEmojiText();
    }

    /**
     * Rebuilds the spans from the plain text each time. An IOException from the emoji utility is
     * only logged.
     */
    private void refreshEmojiText() {
        try {
            EmojiUtil.handlerEmojiEditText(editText, SpannableStringBuilder.valueOf(editText.getText().toString()), this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * The repeat count check ignores auto-repeat from a held back key. When the editor is open,
     * back closes it with the emoji panel and consumes the key. Otherwise the normal back handling
     * runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (editTextBodyLayout != null && editTextBodyLayout.getVisibility() == View.VISIBLE) {
                editTextBodyLayout.setVisibility(View.GONE);
                //移除表情Fragment
                FaceFragment faceFragment = FaceFragment.Instance();
                getSupportFragmentManager().beginTransaction()
                        .remove(faceFragment)
                        .commitAllowingStateLoss();
                faceContainer.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


}
