/*
 * Shows one discussion topic, fetched by its id and the current user's id: the title, an author
 * line, the body text, up to nine zoomable images, an optional poll and the first page of
 * comments. It also provides an input bar for posting comments and replies. onCreate binds the
 * views, then attaches listeners, then fires the detail and comment requests, and each response
 * fills its own part of the screen. The loaded topic is kept in a field that the image, share and
 * poll listeners read later. Opening a comment or reply stores a CommentConfig and shows the input
 * bar, and a layout listener then measures the keyboard and scrolls that comment above it.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Yuedu_Huati_Details_Toupiao_Adapter;
import cn.com.obretec.xiaobilin.adapters.Yuedu_Pinlun_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.ImagePagerActivity;
import cn.com.obretec.xiaobilin.base.ImagePagerActivity.ImageSize;
import cn.com.obretec.xiaobilin.base.service.IShareService;
import cn.com.obretec.xiaobilin.base.service.impl.ShareServiceImpl;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.CommentConfig;
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_HT_DETAILS;
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_PinLun;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.tb.emoji.Emoji;
import com.tb.emoji.EmojiUtil;
import com.tb.emoji.FaceFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 话题
 */

public class HuatiDetailsActivity extends BaseActivity implements FaceFragment.OnEmojiClickListener {
    /**
     * Found in initTitle. Its height is subtracted in computeScrollOffset, so initTitle has to run
     * before the keyboard listener first scrolls the list.
     */
    private Toolbar toolbar;
    // title部分
    private TextView centerTitleView;
    /**
     * Read from shared preferences under Constant.YDID in initData and sent as userId with every
     * request this screen makes.
     */
    private String userId;
    /**
     * Topic id from the "pid" intent extra. It keys the detail and comment requests, becomes
     * CommentConfig.objectId for new comments and replies, and is forwarded to AllPinlunActivity.
     */
    private String talkTopicId;
    /**
     * Taken from the "type" intent extra. It is sent only with the comment-list request and
     * forwarded unchanged to AllPinlunActivity.
     */
    private String type;
    private TextView titleView;
    private TextView descView;
    private TextView contentView;
    // 图片放9个，代码控制显示
    private SubsamplingScaleImageView coverImage1;
    private SubsamplingScaleImageView coverImage2;
    private SubsamplingScaleImageView coverImage3;
    private SubsamplingScaleImageView coverImage4;
    private SubsamplingScaleImageView coverImage5;
    private SubsamplingScaleImageView coverImage6;
    private SubsamplingScaleImageView coverImage7;
    private SubsamplingScaleImageView coverImage8;
    private SubsamplingScaleImageView coverImage9;
    // 投票
    private LinearLayout voteLayout;
    private RecyclerView optionsRecycler;
    /**
     * Holds the poll options together with the total vote count and a flag for whether this user
     * has voted. The poll click handler changes these locally after a vote is sent.
     */
    private Yuedu_Huati_Details_Toupiao_Adapter voteAdapter;
    // 评论
    private LinearLayout commentLayout;
    private TextView commentCountView;
    private ImageView commentIcon;
    private RecyclerView commentRecycler;
    /**
     * Kept as a field because updateCommentItemHeight reads visible children through it and the
     * keyboard listener scrolls the list with it.
     */
    private LinearLayoutManager commentLayoutManager;
    /**
     * Refilled by loadComments, which clears it first, so a reload after posting replaces the rows
     * rather than appending to them.
     */
    private Yuedu_Pinlun_Adapter commentAdapter;
    private TextView publishView;
    // 分享
    private ImageView shareIcon;

    //话题详情
    private Model_HT_DETAILS topicDetails;
    // 评论提交界面
    private LinearLayout containerLayout;
    /**
     * Host for the emoji FaceFragment, which is added under R.id.Container. It is hidden again
     * whenever the input bar closes through updateEditTextBodyVisible or through the back key.
     */
    private FrameLayout faceContainer;
    /**
     * The comment input bar. Its visibility decides whether back closes the bar or leaves the
     * screen, and the keyboard listener reads its height into editBodyHeight.
     */
    private LinearLayout editTextBodyLayout;
    private EditText commentEditText;
    /**
     * Its selected state records whether the emoji panel is currently shown in place of the soft
     * keyboard.
     */
    private ImageView emojiButton;
    private ImageView sendButton;

    /**
     * Written only by the keyboard listener, together with keyboardHeight and editBodyHeight. All
     * three stay 0 until that listener first sees a changed covered height.
     */
    private int rootHeight;// 整个页面的高度
    private int editBodyHeight;// 输入框的高度
    /**
     * Target of the comment being written: the row position to scroll to, the topic id and the
     * parent id. It is set when the input bar opens and set to null when it closes after sending.
     * While it is non-null, the keyboard listener scrolls to its circlePosition.
     */
    private CommentConfig commentConfig;
    private RelativeLayout bodyLayout;
    /**
     * Holds the last covered height computed by the keyboard listener, not a pure keyboard size:
     * it includes the status bar band, so it is nonzero even with the keyboard down. It also
     * serves as the value that each new layout pass is compared against.
     */
    private int keyboardHeight;// 键盘高度
    /**
     * Height of the comment row being replied to, captured when the input bar opens. It keeps its
     * previous value when that row is not on screen or no row is targeted.
     */
    private int itemHeight;

    /**
     * Order matters here. initView creates the views and adapters, initEvent attaches listeners to
     * them, and only then does initData start requests whose callbacks write into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huati_details);
        initView();
        initEvent();
        initData();
    }

    /**
     * Feeds the field's whole current text back through EmojiUtil after every emoji insert or
     * delete, so the field is reprocessed as a whole rather than only at the edit point.
     */
    private void refreshEmojiText() {
        try {
            EmojiUtil.handlerEmojiEditText(commentEditText,
                    SpannableStringBuilder.valueOf(commentEditText.getText().toString()),
                    this);
        } catch (IOException e) {
            // An IOException from EmojiUtil is only printed, and the field keeps whatever text it
            // already had.
            e.printStackTrace();
        }
    }

    /**
     * 加载话题详情
     */
    private void loadTopicDetails() {
        // GET for the topic details, tagged with this activity and cached under
        // Constant.findTalkTopicDetails. AbstractJsonCallback parses the response into
        // Model_HT_DETAILS.
        GetRequest request = OkGo.get(Urls.findTalkTopicDetails).tag(this)
                .params("userId", userId)
                .params("talkTopicId", talkTopicId)
                .cacheKey(Constant.findTalkTopicDetails)
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new AbstractJsonCallback<Model_HT_DETAILS>(Model_HT_DETAILS.class, 1) {

            @Override
            public void onSuccess(Model_HT_DETAILS bean, Call call, Response response) {
                // The bean may be null or lack a topic body; showTopicDetails checks for that
                // itself and closes the screen in that case.
                showTopicDetails(bean);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // After the base callback's own error handling, a toast is shown and the activity
                // finishes, because the screen has nothing to display without the topic.
                super.onError(call, response, e);
                Toast.makeText(HuatiDetailsActivity.this, "错误内容", Toast.LENGTH_SHORT).show();
                thisActivity.finish();
            }
        });
    }

    /**
     * Offset in pixels from the list's top at which the target comment row is placed, so that it
     * sits above the keyboard and the input bar. Example: root 1920, row 200, keyboardHeight 800,
     * input bar 120 and toolbar 150 give 1920 - 200 - 800 - 120 - 150 = 650. A null config gives
     * 0, and the result goes negative when the subtracted heights exceed the root height.
     */
    private int computeScrollOffset(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return 0;
        }
        return rootHeight - itemHeight - keyboardHeight - editBodyHeight - toolbar.getHeight();
    }

    /**
     * 加载评论列表
     */
    private void loadComments() {
        // Requests only page 1 with 10 items; the full list lives in AllPinlunActivity, opened
        // from the comment icon or the count. The type extra is sent with this request and with no
        // other request on this screen.
        GetRequest request = OkGo.get(Urls.findCommentAction).tag(this)
                .params("id", talkTopicId)
                .params("userId", userId)
                .params("cpage", 1)
                .params("pageSize", 10)
                .params("type", type)
                .cacheKey(Constant.findCommentAction)
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new AbstractJsonCallback<Model_PinLun>(Model_PinLun.class, 1) {

            @Override
            public void onSuccess(Model_PinLun bean, Call call, Response response) {
                // A null bean, a null list and an empty list all hide the whole comment section.
                // There is no onError override here, so failures get only AbstractJsonCallback's
                // own handling and leave the section as it was.
                if (bean != null && bean.getCommentList() != null && bean.getCommentList().size() > 0) {
                    commentLayout.setVisibility(View.VISIBLE);
                    // Clearing before refilling lets a reload after posting show the fresh first
                    // page without duplicates.
                    commentAdapter.clear();
                    for (Model_PinLun.CommentListBean comments : bean.getCommentList()) {
                        commentAdapter.add(comments);
                    }
                    commentAdapter.notifyDataSetChanged();
                } else {
                    commentLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 动态获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Looks up the platform dimension named status_bar_height by name. getIdentifier returns 0
        // when no such resource exists, and the method then returns 0. The value is in pixels,
        // which is what the keyboard listener compares against window coordinates.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 更新条目高度
     */
    private void updateCommentItemHeight(CommentConfig commentConfig) {
        // Without a config there is no target row, so itemHeight keeps its last value.
        if (commentConfig == null) {
            return;
        }
        // getChildAt counts only laid-out children, starting from the first visible one, so the
        // adapter position is shifted by that index. Example: replying to position 5 while
        // position 3 is first on screen reads child 2. If the row is off screen the child is null
        // and itemHeight stays unchanged.
        int firstItemPosition = commentLayoutManager.findFirstVisibleItemPosition();
        View selectView = commentLayoutManager.getChildAt(commentConfig.circlePosition - firstItemPosition);
        if (selectView != null) {
            itemHeight = selectView.getHeight();
        }
    }

    /**
     * 设置软键盘的监听事件
     */
    private void setupKeyboardListener() {
        // Runs after every layout pass of the body. It works out how much of the root view is
        // covered and, when that amount changes, records the new sizes and scrolls the reply
        // target above the input bar.
        bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = getStatusBarHeight();//状态栏高度
                // The frame's top is replaced by the status bar height, so that band is always
                // counted as covered, whatever top the window reports.
                if (r.top != statusBarH) {
                    // 以状态栏高度作为可见区域的顶部
                    r.top = statusBarH;
                }
                // Example: root 1920, status bar 60 and frame bottom 1120 with the keyboard up
                // give 1920 - (1120 - 60) = 860. With the keyboard down and bottom 1920 the result
                // is 60, so the value always includes the status bar band.
                int heightDiff = bodyLayout.getRootView().getHeight() - (r.bottom - r.top);
                // Layout passes happen often. Comparing against the stored value keeps the list
                // from being scrolled again on passes where the covered height did not change.
                if (heightDiff == keyboardHeight) {
                    // 如果相等 说明没变化
                    return;
                }
                keyboardHeight = heightDiff;
                // Root and input-bar heights are refreshed in the same pass as keyboardHeight, so
                // computeScrollOffset combines sizes that were measured together.
                rootHeight = bodyLayout.getRootView().getHeight();
                editBodyHeight = editTextBodyLayout.getHeight();
                // 上滑
                if (commentLayoutManager != null && commentConfig != null) {
                    // Scrolling only happens while a reply target is set. After sending,
                    // commentConfig is null, so the keyboard closing does not move the list.
                    commentLayoutManager.scrollToPositionWithOffset(commentConfig.circlePosition, computeScrollOffset(commentConfig));
                }
            }
        });
    }


    /**
     * 分享话题
     *
     * @param talkTitle   标题
     * @param thumb       图片
     * @param talkContent 内容
     * @param shareUrl    话题链接
     */
    private void shareTopic(String talkTitle, String thumb, String talkContent, String shareUrl) {
        // Hands the topic's title, thumb URL, content and share URL to the ShareServiceImpl
        // singleton. The content string fills two consecutive arguments and the last argument is
        // null.
        IShareService sharerServer = ShareServiceImpl.getInstance();
        sharerServer.share(thisActivity, shareUrl, talkTitle, thumb, talkContent, talkContent, null);
    }


    /**
     * 点赞
     *
     * @param comment_id
     */
    public void addZan(final String comment_id) {

        // Sends the like for one comment id as a GET. The caller has already marked the row as
        // liked and raised its count before this runs, so the screen does not wait for the reply.
        GetRequest request = OkGo.get(Urls.talkTopicCommentFavourAction).tag(this)
                .params("userId", userId)
                .params("commentId", comment_id)
                .cacheKey(Constant.talkTopicCommentFavourAction)
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new AbstractDialogCallback<String>(thisActivity, String.class, 1) {

            @Override
            public void onSuccess(String reply, Call call, Response response) {
                // The dialog field comes from AbstractDialogCallback and is dismissed on success.
                // A reply containing "200" anywhere in its text produces the toast; any other
                // reply produces nothing.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (reply.contains("200")) {
                    Toast.makeText(thisActivity, getString(R.string.fbcg), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 显示数据
     *
     * @param topicDetails
     */
    private void showTopicDetails(Model_HT_DETAILS topicDetails) {
        // A null response, or one without a topic body, ends the screen with a toast. Because of
        // this check, every later line can call getTopicTalk() without further checks.
        if (topicDetails == null || topicDetails.getTopicTalk() == null) {
            Toast.makeText(mContext, R.string.sjyc, Toast.LENGTH_SHORT).show();
            thisActivity.finish();
            return;
        }
        // Stored for the image, share and poll listeners to read; the field is null until this
        // line runs.
        this.topicDetails = topicDetails;
        centerTitleView.setText("");
        // Concatenating with "" turns each getter result into a String, so setText always receives
        // text.
        titleView.setText("" + topicDetails.getTopicTalk().getTalkTitle());
        descView.setText(getString(R.string.fb) + " : " + topicDetails.getTopicTalk().getCreateName() + "    " + topicDetails.getTopicTalk().getCreateDate());

        contentView.setText("" + topicDetails.getTopicTalk().getTalkContent());
        // The count shown here comes from the topic itself, while the list below holds at most the
        // first ten comments.
        commentCountView.setText("" + topicDetails.getTopicTalk().getCCount());
        // 图片
        if (topicDetails.getTopicTalk().getIsIMG() == 1) {
            switch (topicDetails.getTopicTalk().getThumbs().size()) {
                case 1:
                    coverImage2.setVisibility(View.GONE);
                    coverImage3.setVisibility(View.GONE);
                    coverImage4.setVisibility(View.GONE);
                    coverImage5.setVisibility(View.GONE);
                    coverImage6.setVisibility(View.GONE);
                    coverImage7.setVisibility(View.GONE);
                    coverImage8.setVisibility(View.GONE);
                    coverImage9.setVisibility(View.GONE);
                    coverImage1.setVisibility(View.VISIBLE);
                    // Glide downloads the URL to a local file using the application context, so
                    // the request is not tied to this activity's lifecycle; the view then loads
                    // from that file's URI. ImageViewState sets the starting scale to 0.1, the
                    // center to source point (0, 0) and the orientation to 0.
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(0)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage1 != null) {
                                coverImage1.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    break;
                // Each case sets all nine slots, so a later call with a shorter list also hides
                // slots that a longer list had shown.
                case 2:
                    coverImage3.setVisibility(View.GONE);
                    coverImage4.setVisibility(View.GONE);
                    coverImage5.setVisibility(View.GONE);
                    coverImage6.setVisibility(View.GONE);
                    coverImage7.setVisibility(View.GONE);
                    coverImage8.setVisibility(View.GONE);
                    coverImage9.setVisibility(View.GONE);
                    coverImage1.setVisibility(View.VISIBLE);
                    coverImage2.setVisibility(View.VISIBLE);
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(0)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage1 != null) {
                                coverImage1.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    // Downloads finish in any order, but each callback writes only to its own
                    // slot, so arrival order does not affect which image lands where.
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(1)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage2 != null) {
                                coverImage2.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    break;
                // Thumbnail index i always goes to slot i + 1, matching the index each slot's
                // click listener passes to the pager.
                case 3:
                    coverImage4.setVisibility(View.GONE);
                    coverImage5.setVisibility(View.GONE);
                    coverImage6.setVisibility(View.GONE);
                    coverImage7.setVisibility(View.GONE);
                    coverImage8.setVisibility(View.GONE);
                    coverImage9.setVisibility(View.GONE);
                    coverImage1.setVisibility(View.VISIBLE);
                    coverImage2.setVisibility(View.VISIBLE);
                    coverImage3.setVisibility(View.VISIBLE);
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(0)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage1 != null) {
                                coverImage1.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(1)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage2 != null) {
                                coverImage2.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(2)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage3 != null) {
                                coverImage3.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    break;
                case 4:
                    coverImage5.setVisibility(View.GONE);
                    coverImage6.setVisibility(View.GONE);
                    coverImage7.setVisibility(View.GONE);
                    coverImage8.setVisibility(View.GONE);
                    coverImage9.setVisibility(View.GONE);
                    coverImage1.setVisibility(View.VISIBLE);
                    coverImage2.setVisibility(View.VISIBLE);
                    coverImage3.setVisibility(View.VISIBLE);
                    coverImage4.setVisibility(View.VISIBLE);
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(0)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage1 != null) {
                                coverImage1.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(1)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage2 != null) {
                                coverImage2.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(2)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage3 != null) {
                                coverImage3.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(3)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage4 != null) {
                                coverImage4.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    break;
                // Each slot is made visible before its download starts, so the file lands in a
                // view that is already shown.
                case 5:
                    coverImage6.setVisibility(View.GONE);
                    coverImage7.setVisibility(View.GONE);
                    coverImage8.setVisibility(View.GONE);
                    coverImage9.setVisibility(View.GONE);
                    coverImage1.setVisibility(View.VISIBLE);
                    coverImage2.setVisibility(View.VISIBLE);
                    coverImage3.setVisibility(View.VISIBLE);
                    coverImage4.setVisibility(View.VISIBLE);
                    coverImage5.setVisibility(View.VISIBLE);
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(0)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage1 != null) {
                                coverImage1.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(1)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage2 != null) {
                                coverImage2.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(2)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage3 != null) {
                                coverImage3.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(3)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage4 != null) {
                                coverImage4.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(4)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage5 != null) {
                                coverImage5.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    break;
                case 6:
                    coverImage7.setVisibility(View.GONE);
                    coverImage8.setVisibility(View.GONE);
                    coverImage9.setVisibility(View.GONE);
                    coverImage1.setVisibility(View.VISIBLE);
                    coverImage2.setVisibility(View.VISIBLE);
                    coverImage3.setVisibility(View.VISIBLE);
                    coverImage4.setVisibility(View.VISIBLE);
                    coverImage5.setVisibility(View.VISIBLE);
                    coverImage6.setVisibility(View.VISIBLE);
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(0)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage1 != null) {
                                coverImage1.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(1)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage2 != null) {
                                coverImage2.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(2)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage3 != null) {
                                coverImage3.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(3)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage4 != null) {
                                coverImage4.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(4)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage5 != null) {
                                coverImage5.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(5)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage6 != null) {
                                coverImage6.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    break;
                case 7:
                    coverImage8.setVisibility(View.GONE);
                    coverImage9.setVisibility(View.GONE);
                    coverImage1.setVisibility(View.VISIBLE);
                    coverImage2.setVisibility(View.VISIBLE);
                    coverImage3.setVisibility(View.VISIBLE);
                    coverImage4.setVisibility(View.VISIBLE);
                    coverImage5.setVisibility(View.VISIBLE);
                    coverImage6.setVisibility(View.VISIBLE);
                    coverImage7.setVisibility(View.VISIBLE);
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(0)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage1 != null) {
                                coverImage1.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(1)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage2 != null) {
                                coverImage2.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(2)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage3 != null) {
                                coverImage3.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(3)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage4 != null) {
                                coverImage4.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(4)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage5 != null) {
                                coverImage5.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(5)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage6 != null) {
                                coverImage6.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(6)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage7 != null) {
                                coverImage7.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    break;
                case 8:
                    coverImage9.setVisibility(View.GONE);
                    coverImage1.setVisibility(View.VISIBLE);
                    coverImage2.setVisibility(View.VISIBLE);
                    coverImage3.setVisibility(View.VISIBLE);
                    coverImage4.setVisibility(View.VISIBLE);
                    coverImage5.setVisibility(View.VISIBLE);
                    coverImage6.setVisibility(View.VISIBLE);
                    coverImage7.setVisibility(View.VISIBLE);
                    coverImage8.setVisibility(View.VISIBLE);
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(0)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage1 != null) {
                                coverImage1.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(1)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage2 != null) {
                                coverImage2.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(2)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage3 != null) {
                                coverImage3.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(3)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage4 != null) {
                                coverImage4.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(4)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage5 != null) {
                                coverImage5.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(5)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage6 != null) {
                                coverImage6.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(6)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage7 != null) {
                                coverImage7.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(7)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage8 != null) {
                                coverImage8.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    break;
                // Nine is the largest count handled, so no slot is hidden in this case.
                case 9:
                    coverImage1.setVisibility(View.VISIBLE);
                    coverImage2.setVisibility(View.VISIBLE);
                    coverImage3.setVisibility(View.VISIBLE);
                    coverImage4.setVisibility(View.VISIBLE);
                    coverImage5.setVisibility(View.VISIBLE);
                    coverImage6.setVisibility(View.VISIBLE);
                    coverImage7.setVisibility(View.VISIBLE);
                    coverImage8.setVisibility(View.VISIBLE);
                    coverImage9.setVisibility(View.VISIBLE);
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(0)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage1 != null) {
                                coverImage1.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(1)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage2 != null) {
                                coverImage2.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(2)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage3 != null) {
                                coverImage3.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(3)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage4 != null) {
                                coverImage4.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(4)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage5 != null) {
                                coverImage5.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(5)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage6 != null) {
                                coverImage6.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(6)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage7 != null) {
                                coverImage7.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(7)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage8 != null) {
                                coverImage8.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    Glide.with(MyApplication.getAppContext()).load(topicDetails.getTopicTalk().getThumbs().get(8)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (coverImage9 != null) {
                                coverImage9.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(0.1f, new PointF(0, 0), 0));
                            }
                        }
                    });
                    break;
            }
        } else {
            // A topic without images hides every slot, whatever visibility the layout gave them.
            coverImage1.setVisibility(View.GONE);
            coverImage2.setVisibility(View.GONE);
            coverImage3.setVisibility(View.GONE);
            coverImage4.setVisibility(View.GONE);
            coverImage5.setVisibility(View.GONE);
            coverImage6.setVisibility(View.GONE);
            coverImage7.setVisibility(View.GONE);
            coverImage8.setVisibility(View.GONE);
            coverImage9.setVisibility(View.GONE);
        }
        // 投票
        if (topicDetails.getTopicTalk().getIsVote() == 1) {
            // The poll section is shown only when isVote is 1. The adapter receives the total vote
            // count and the flag telling whether this user already voted, then the option list.
            // The poll click handler later reads that same flag from topicDetails, not from the
            // adapter.
            voteLayout.setVisibility(View.VISIBLE);
            voteAdapter.setVoteNum(topicDetails.getTopicTalk().getVoteNum());
            voteAdapter.setSeled(topicDetails.getTopicTalk().getIsOptionSel());
            voteAdapter.addAll(topicDetails.getTopicTalk().getTopicTalkVoteList());
        } else {
            // Topics without a poll hide the section, and the option list stays empty.
            voteLayout.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // userId comes from AppSharedPreferences under Constant.YDID, while pid and type come from
        // the launching intent. getStringExtra yields null for an absent extra.
        AppSharedPreferences share = AppSharedPreferences.getInstance(thisActivity);
        userId = share.get(Constant.YDID);
        talkTopicId = getIntent().getStringExtra("pid");
        type = getIntent().getStringExtra("type");
        // Both requests start at once and finish independently, so the detail and comment parts of
        // the screen fill in whichever order the responses arrive.
        loadTopicDetails();
        loadComments();// 加载评论
    }

    private void initEvent() {
        // Each image slot opens ImagePagerActivity on the full thumbnail list at its own
        // zero-based index, sized from the tapped view's measured width and height. The thumbnail
        // list is passed for both list arguments. These listeners read topicDetails directly.
        coverImage1.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                ImageSize imageSize = new ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                ImagePagerActivity.startImagePagerActivity(thisActivity, topicDetails.getTopicTalk().getThumbs(), topicDetails.getTopicTalk().getThumbs(), 0, imageSize);
            }
        });
        coverImage2.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                ImageSize imageSize = new ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                ImagePagerActivity.startImagePagerActivity(thisActivity, topicDetails.getTopicTalk().getThumbs(), topicDetails.getTopicTalk().getThumbs(), 1, imageSize);
            }
        });
        coverImage3.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                ImageSize imageSize = new ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                ImagePagerActivity.startImagePagerActivity(thisActivity, topicDetails.getTopicTalk().getThumbs(), topicDetails.getTopicTalk().getThumbs(), 2, imageSize);
            }
        });
        coverImage4.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                ImageSize imageSize = new ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                ImagePagerActivity.startImagePagerActivity(thisActivity, topicDetails.getTopicTalk().getThumbs(), topicDetails.getTopicTalk().getThumbs(), 3, imageSize);
            }
        });
        coverImage5.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                ImageSize imageSize = new ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                ImagePagerActivity.startImagePagerActivity(thisActivity, topicDetails.getTopicTalk().getThumbs(), topicDetails.getTopicTalk().getThumbs(), 4, imageSize);
            }
        });
        coverImage6.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                ImageSize imageSize = new ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                ImagePagerActivity.startImagePagerActivity(thisActivity, topicDetails.getTopicTalk().getThumbs(), topicDetails.getTopicTalk().getThumbs(), 5, imageSize);
            }
        });
        coverImage7.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                ImageSize imageSize = new ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                ImagePagerActivity.startImagePagerActivity(thisActivity, topicDetails.getTopicTalk().getThumbs(), topicDetails.getTopicTalk().getThumbs(), 6, imageSize);
            }
        });
        coverImage8.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                ImageSize imageSize = new ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                ImagePagerActivity.startImagePagerActivity(thisActivity, topicDetails.getTopicTalk().getThumbs(), topicDetails.getTopicTalk().getThumbs(), 7, imageSize);
            }
        });
        coverImage9.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                ImageSize imageSize = new ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                ImagePagerActivity.startImagePagerActivity(thisActivity, topicDetails.getTopicTalk().getThumbs(), topicDetails.getTopicTalk().getThumbs(), 8, imageSize);
            }
        });
        // One listener serves every clickable view of a comment row, and the view id decides
        // between liking and replying.
        commentAdapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int circlePosition) {
                final Model_PinLun.CommentListBean comment = (Model_PinLun.CommentListBean) commentAdapter.getItem(circlePosition);
                // 点赞按钮
                if (view.getId() == R.id.pinlun_zan_ll) {
                    // An isCollect value of "0" means not yet liked. The like is sent and the row
                    // is updated at once: the flag becomes "1", the count rises by one (4 becomes
                    // 5) and only that row is rebound. A second tap then takes the else branch and
                    // only shows a toast.
                    if (TextUtils.equals(comment.getIsCollect(), "0")) {// 状态 0 否 1 是
                        addZan("" + comment.getId());
                        comment.setIsCollect("1");
                        comment.setLikeNum(comment.getLikeNum() + 1);
                        commentAdapter.notifyItemChanged(circlePosition);
                    } else {
                        Toast.makeText(mContext, R.string.zgl, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any other tap on the row starts a reply. circlePosition lets the keyboard
                    // listener scroll this row above the input bar, and the comment's id goes into
                    // relationUserId, which addComment sends as parentId.
                    commentConfig = new CommentConfig();
                    commentConfig.circlePosition = circlePosition;
                    commentConfig.objectId = "" + talkTopicId;
                    commentConfig.relationUserId = "" + comment.getId();
                    updateEditTextBodyVisible(View.VISIBLE, commentConfig);
                }
            }
        });
        // 发表评论
        publishView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // A new top-level comment uses position 0 as its scroll target and "0" as its
                // parentId. Replies instead use the tapped row's position and id.
                commentConfig = new CommentConfig();
                commentConfig.circlePosition = 0;
                commentConfig.objectId = "" + talkTopicId;
                commentConfig.relationUserId = "" + 0;
                updateEditTextBodyVisible(View.VISIBLE, commentConfig);
            }
        });
        // 分享按钮
        shareIcon.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Share does nothing until the topic has loaded and been stored.
                if (topicDetails == null) {
                    return;
                }
                shareTopic(topicDetails.getTopicTalk().getTalkTitle(), topicDetails.getTopicTalk().getThumb(), topicDetails.getTopicTalk().getTalkContent(), topicDetails.getTopicTalk().getShareUrl());
            }
        });
        // 评论按钮
        commentIcon.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Passes the same pid and type extras this screen was started with, so the full
                // list shows the same topic.
                Intent intent = new Intent(thisActivity, AllPinlunActivity.class);
                intent.putExtra("pid", talkTopicId);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        // 查看所有评论
        commentCountView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Tapping the count does the same as tapping the comment icon.
                Intent intent = new Intent(thisActivity, AllPinlunActivity.class);
                intent.putExtra("pid", talkTopicId);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        voteAdapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // An isOptionSel value of 0 on the topic means this user has not voted yet, and a
                // confirm dialog guards the vote.
                if (topicDetails.getTopicTalk().getIsOptionSel() == 0) {
                    showSureCancelDialog(getString(R.string.tphbkqx), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // After confirmation the vote is sent and the local model is updated
                            // without waiting for the reply. The option's count and the total each
                            // rise by one, so an option at 3 of 10 becomes 4 of 11. The topic's
                            // flag is set to 1, so any later tap on any option takes the else
                            // branch.
                            Model_HT_DETAILS.TopicTalkBean.TopicTalkVoteListBean option = (Model_HT_DETAILS.TopicTalkBean.TopicTalkVoteListBean) voteAdapter.getItem(position);
                            addTouPiao("" + option.getId());
                            option.setVoteCount(option.getVoteCount() + 1);
                            topicDetails.getTopicTalk().setIsOptionSel(1);
                            option.setIsOptionSel(1);
                            voteAdapter.setSeled(1);
                            voteAdapter.setVoteNum(voteAdapter.getVoteNum() + 1);
                            voteAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    // Once a vote is recorded, locally or from the loaded topic, further taps only
                    // show this toast.
                    Toast.makeText(mContext, R.string.yjtgpl, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 添加投票
     *
     * @param vote_items 投票项
     */
    public void addTouPiao(final String vote_items) {

        // Sends the chosen option id as voteOptionId. As with addZan, success is judged by the
        // reply text containing "200", and the caller has already changed the local counts.
        GetRequest request = OkGo.get(Urls.talkTopicVoteAction).tag(this)
                .params("userId", userId)
                .params("voteOptionId", vote_items)
                .cacheKey(Constant.talkTopicVoteAction)
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new AbstractDialogCallback<String>(thisActivity, String.class, 1) {

            @Override
            public void onSuccess(String reply, Call call, Response response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (reply.contains("200")) {
                    Toast.makeText(HuatiDetailsActivity.this, "投票成功", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 添加评论
     *
     * @param commentStr 评论内容
     * @param config     评论对象
     */
    public void addComment(String commentStr, final CommentConfig config) {
        // With no target there is nothing to post, so the method returns without making a request.
        if (config == null) {
            return;
        }

        // objectId becomes talkTopicId and relationUserId becomes parentId: "0" for a top-level
        // comment, a comment id for a reply. The params are read from config now, so the caller
        // may clear commentConfig right after this call.
        GetRequest request = OkGo.get(Urls.talkTopicCommentAction).tag(this)
                .params("userId", userId)
                .params("talkTopicId", config.objectId)
                .params("parentId", config.relationUserId)
                .params("content", commentStr)
                .cacheKey(Constant.talkTopicCommentAction)
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new AbstractDialogCallback<String>(thisActivity, String.class, 1) {

            @Override
            public void onSuccess(String reply, Call call, Response response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // "2000" is tested first because any reply containing it also contains "200";
                // swapping the branches would report success for it. On success the input is
                // cleared and loadComments fetches page 1 again.
                if (reply.contains("2000")) {
                    Toast.makeText(thisActivity, R.string.nfbdnrhymgc, Toast.LENGTH_SHORT).show();
                } else if (reply.contains("200")) {
                    Toast.makeText(thisActivity, getString(R.string.fbcg), Toast.LENGTH_SHORT).show();
                    commentEditText.setText("");
                    loadComments();
                }
            }
        });
    }

    /**
     * 更新编辑框状态
     *
     * @param visibility    是否可见
     * @param commentConfig 评论对象
     */
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // The config is stored first so that the keyboard listener scrolls to the right row once
        // the keyboard changes the layout. itemHeight is measured here, while the bar is being
        // opened.
        this.commentConfig = commentConfig;
        editTextBodyLayout.setVisibility(visibility);
        updateCommentItemHeight(commentConfig);

        // VISIBLE makes the field focusable and focused, then asks the input method to toggle the
        // keyboard when isActive() reports true.
        if (View.VISIBLE == visibility) {
            commentEditText.setFocusable(true);
            commentEditText.setFocusableInTouchMode(true);
            commentEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else if (View.GONE == visibility) {
            // 隐藏键盘
            if (getCurrentFocus() != null) {
                // Hiding the keyboard needs a window token, taken from whichever view has focus.
                // With no focused view that step is skipped, but the emoji panel is still removed.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Removes the emoji panel with commitAllowingStateLoss, which does not throw if the
            // activity state was already saved. The same FaceFragment.Instance() accessor is used
            // where the panel is added.
            FaceFragment fragment = FaceFragment.Instance();
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            faceContainer.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initTitle() {
        // Overrides the BaseActivity hook and calls it first. It is invoked from initView and sets
        // toolbar, which computeScrollOffset later reads.
        super.initTitle();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView leftview = (ImageView) findViewById(R.id.title_label_leftview);
        leftview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left title icon closes the screen the same way the default back handling
                // does.
                finish();
            }
        });
        centerTitleView = (TextView) findViewById(R.id.title_label_centerview);

        // The right title view gets a listener with no body and is made INVISIBLE, which, unlike
        // GONE, keeps its space in the title bar.
        TextView rightView = (TextView) findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rightView.setVisibility(View.INVISIBLE);
    }

    private void initView() {
        // The title is set up first so that toolbar and centerTitleView exist before anything else
        // uses them.
        initTitle();
        // title部分
        titleView = (TextView) findViewById(R.id.huati_details_title_tv);
        descView = (TextView) findViewById(R.id.huati_details_des_tv);
        contentView = (TextView) findViewById(R.id.huati_details_content_tv);
        // 显示图片
        coverImage1 = (SubsamplingScaleImageView) findViewById(R.id.huati_details_cover1_iv);
        coverImage2 = (SubsamplingScaleImageView) findViewById(R.id.huati_details_cover2_iv);
        coverImage3 = (SubsamplingScaleImageView) findViewById(R.id.huati_details_cover3_iv);
        coverImage4 = (SubsamplingScaleImageView) findViewById(R.id.huati_details_cover4_iv);
        coverImage5 = (SubsamplingScaleImageView) findViewById(R.id.huati_details_cover5_iv);
        coverImage6 = (SubsamplingScaleImageView) findViewById(R.id.huati_details_cover6_iv);
        coverImage7 = (SubsamplingScaleImageView) findViewById(R.id.huati_details_cover7_iv);
        coverImage8 = (SubsamplingScaleImageView) findViewById(R.id.huati_details_cover8_iv);
        coverImage9 = (SubsamplingScaleImageView) findViewById(R.id.huati_details_cover9_iv);
        // 参与评论
        publishView = (TextView) findViewById(R.id.huati_details_fabiao_ll);
        //评论
        commentLayout = (LinearLayout) findViewById(R.id.huati_details_pinglun_ll);
        commentCountView = (TextView) findViewById(R.id.huati_details_pinglun_tv);
        commentIcon = (ImageView) findViewById(R.id.huati_details_pinglun_iv);
        // 分享按钮
        shareIcon = (ImageView) findViewById(R.id.huati_details_share_iv);
        // 投票
        voteLayout = (LinearLayout) findViewById(R.id.huati_details_toupiao_ll);
        optionsRecycler = (RecyclerView) findViewById(R.id.huati_details_options_rv);
        // Both lists start from empty adapters. The poll adapter is filled once by
        // showTopicDetails, and the comment adapter by each call to loadComments.
        LinearLayoutManager layoutManager = new LinearLayoutManager(thisActivity);
        optionsRecycler.setLayoutManager(layoutManager);
        voteAdapter = new Yuedu_Huati_Details_Toupiao_Adapter(new ArrayList<Model_HT_DETAILS.TopicTalkBean.TopicTalkVoteListBean>(), mContext);
        optionsRecycler.setAdapter(voteAdapter);

        commentRecycler = (RecyclerView) findViewById(R.id.huati_details_pinglun_rv);
        commentLayoutManager = new LinearLayoutManager(thisActivity);
        commentRecycler.setLayoutManager(commentLayoutManager);
        commentAdapter = new Yuedu_Pinlun_Adapter(new ArrayList<Model_PinLun.CommentListBean>());
        commentRecycler.setAdapter(commentAdapter);
        // 评论提交界面
        containerLayout = (LinearLayout) findViewById(R.id.ll_container);
        faceContainer = (FrameLayout) findViewById(R.id.Container);
        editTextBodyLayout = (LinearLayout) findViewById(R.id.editTextBodyLl);
        commentEditText = (EditText) findViewById(R.id.circleEt);
        emojiButton = (ImageView) findViewById(R.id.emoji);
        // Switches between the soft keyboard and the emoji panel, where selected means the panel
        // is showing. Unselecting removes the fragment, makes the outer container invisible and
        // brings the keyboard back. Selecting hides the keyboard first, adds the fragment into
        // R.id.Container, and shows the container and the input bar.
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //控制emoji软键盘的显示与隐藏
                if (emojiButton.isSelected()) {
                    emojiButton.setSelected(false);
                    FaceFragment fragment = FaceFragment.Instance();
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                    containerLayout.setVisibility(View.INVISIBLE);
                    BaseUtils.showSoftInput(commentEditText.getContext(), commentEditText);
                } else {
                    emojiButton.setSelected(true);
                    BaseUtils.hideSoftInput(commentEditText.getContext(), commentEditText);
                    FaceFragment fragment = FaceFragment.Instance();
                    getSupportFragmentManager().beginTransaction().add(R.id.Container, fragment).commitAllowingStateLoss();
                    faceContainer.setVisibility(View.VISIBLE);
                    containerLayout.setVisibility(View.VISIBLE);
                    editTextBodyLayout.setVisibility(View.VISIBLE);

                }
            }
        });
        sendButton = (ImageView) findViewById(R.id.sendIv);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so whitespace-only input counts as empty and keeps the bar
                // open with a toast.
                String content = commentEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(thisActivity, R.string.plnrbnwk, Toast.LENGTH_SHORT).show();
                    return;
                }
                // addComment reads commentConfig before the bar closes. Closing passes null, which
                // clears commentConfig, hides the keyboard and removes the emoji panel.
                addComment(content, commentConfig);
                updateEditTextBodyVisible(View.GONE, null);
            }
        });
        // 设置软键盘的监听事件
        setupKeyboardListener();

    }

    @Override
    public void onEmojiDelete() {
        // Deletes from the end of the text, not at the cursor. An emoji is held as a marker that
        // starts with "#[" and ends with "]#", and a whole marker is removed at once: for
        // "ab#[x]#" the last "#[" is at index 2, so characters 2 to 6 go and "ab" remains. Empty
        // text does nothing.
        String text = commentEditText.getText().toString();
        if (text.isEmpty()) {
            return;
        }
        if (text.endsWith("]#")) {
            int index = text.lastIndexOf("#[");
            // A trailing "]#" with no "#[" before it is treated as ordinary text and loses one
            // character through a simulated DEL key press.
            if (index == -1) {

                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                commentEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                refreshEmojiText();
                return;
            }

            // Deleting through the Editable edits the field's own content, and EmojiUtil then
            // reprocesses the remaining text.
            commentEditText.getText().delete(index, text.length());
            refreshEmojiText();
        } else {
            // Text that does not end in a marker gets one simulated DEL key press, the same as the
            // hardware delete key.
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            commentEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
            refreshEmojiText();
        }
    }

    @Override
    public void onEmojiClick(Emoji emoji) {
        // The emoji's content string is appended to the end of the field. A null emoji adds
        // nothing, but the text is still reprocessed.
        if (emoji != null) {
            commentEditText.getSelectionStart();
            Editable editable = commentEditText.getEditableText();
            editable.append(emoji.getContent());

        }
        refreshEmojiText();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press of a hold counts. If the input bar is open, back closes it and
        // the emoji panel and consumes the event, so the activity stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (editTextBodyLayout != null && editTextBodyLayout.getVisibility() == View.VISIBLE) {
                editTextBodyLayout.setVisibility(View.GONE);
                FaceFragment fragment = FaceFragment.Instance();
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                faceContainer.setVisibility(View.GONE);
                return true;
            }
        }
        // With the bar closed, or for any other key, the default handling applies; for back that
        // leaves the screen.
        return super.onKeyDown(keyCode, event);
    }
}
