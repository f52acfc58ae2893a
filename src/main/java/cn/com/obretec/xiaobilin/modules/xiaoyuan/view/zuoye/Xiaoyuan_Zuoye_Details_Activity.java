/*
 * Loads one school task by the id passed in the launching intent and shows it as a header above a
 * paged list of remarks, with a bottom bar for zan, commenting and signing. onCreate runs initView
 * (title, list, header, footer, input bar), then initData (the detail request and the first remark
 * page, fired together), then initEvent, whose listeners read the header views and the detail
 * field that the detail callback fills. commentConfig describes the comment being typed, either
 * public or a reply: the comment button or a reply click sets it, and the send button and keyboard
 * layout listener read it. pageOffset counts remarks received since the last full reload and
 * drives paging. Changes are announced over EventBus with the opener's position, and a
 * comment-change event with status 1 makes the screen reload its remarks.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.zuoye;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Xiaoyuan_Zuoye_detail_pinglun_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.ImagePagerActivity;
import cn.com.obretec.xiaobilin.base.Signature_Activity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_Signature_Sign;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_DelZuoye;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_ZuoYePinLunChange;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_ZuoYeZanChange;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Objcet_ZuoyeDetail;
import cn.com.obretec.xiaobilin.models.Object_RemarkList;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.CommentConfig;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.IntentUtils;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.tb.emoji.Emoji;
import com.tb.emoji.EmojiUtil;
import com.tb.emoji.FaceFragment;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements FaceFragment's emoji listener so the emoji panel can insert into and delete from
 * commentEdit through onEmojiClick and onEmojiDelete.
 */
public class Xiaoyuan_Zuoye_Details_Activity extends BaseActivity implements FaceFragment.OnEmojiClickListener {
    private WrapperRecyclerView recyclerView;
    private Toolbar toolbar;
    private Button zanButton;
    private Button commentButton;
    private TextView deleteButton;
    /**
     * Pixel height of the soft keyboard as last measured by the global layout listener, which
     * skips all work while a new measurement equals this value.
     */
    private int keyboardHeight;
    /**
     * Root view height, stored by the layout listener and used by computeScrollOffset together
     * with the three heights around it.
     */
    private int rootHeight;
    private int editBodyHeight;
    /**
     * Height of the remark row being replied to, measured by updateItemHeight; it keeps its
     * previous value when that row is off-screen.
     */
    private int itemHeight;
    /**
     * Null until the comment button or a reply click builds one; addComment returns without a
     * request when it is null.
     */
    private CommentConfig commentConfig;
    private View headerView;
    private View footerView;
    private LinearLayout zanLayout;
    private LinearLayout filesLayout;
    private LinearLayout linkLayout;
    private LinearLayout signLayout;
    private TextView signTextView;
    private LinearLayoutManager layoutManager;
    private Xiaoyuan_Zuoye_detail_pinglun_Adapter adapter;
    private TextView nameText;//headerView
    private TextView timeText;//headerView
    private TextView contentText;//headerView
    private ImageView contentImage1;//headerView
    private ImageView contentImage2;//headerView
    private ImageView contentImage3;//headerView
    private ImageView contentImage4;//headerView
    private ImageView contentImage5;//headerView
    private ImageView contentImage6;//headerView
    /**
     * The first N of the six content image views, where N is the number of "img" files; its size
     * bounds both image loops in bindDetail.
     */
    private ArrayList<ImageView> contentImages = new ArrayList<ImageView>();//headerView
    private TextView zanCountText;//headerView
    private ImageView zanAvatar1;//headerView
    private ImageView zanAvatar2;//headerView
    private ImageView zanAvatar3;//headerView
    private ImageView zanAvatar4;//headerView
    private ImageView zanAvatar5;//headerView
    private ImageView zanAvatar6;//headerView
    private ImageView zanAvatar7;//headerView
    private ImageView zanAvatar8;//headerView
    /**
     * The avatar views in use, at most eight, filled in order by bindDetail and rebuilt by the zan
     * button handler.
     */
    private ArrayList<ImageView> zanImages = new ArrayList<ImageView>();//headerView
    private ImageView fileIcon;//headerView
    private TextView fileTitle;//headerView
    private TextView fileSize;//headerView
    private TextView commentCountText;//headerView
    /**
     * Number of remarks asked for per request; sent as pageSize.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Offset of the next remark to fetch, sent as pageStart, so paging is by item count rather
     * than page number; after one full page and a partial page of 4 it is 14.
     */
    private int pageOffset = 0;
    /**
     * Load-more stops requesting once the adapter's item count reaches this value.
     */
    private static final int MAX_REMARK_COUNT = 200;
    //输入框
    private LinearLayout editTextBodyLayout;
    private FrameLayout emojiContainer;
    private LinearLayout faceLayout;
    private ImageView emojiButton;
    private ImageView sendButton;
    private EditText commentEdit;
    private RelativeLayout bodyLayout;
    /**
     * Null until the detail request succeeds; the comment, zan, link and back handlers all read
     * it.
     */
    private Objcet_ZuoyeDetail detail;
    /**
     * Index sent by the opener under "mPosition" (default 0) and echoed back in the delete,
     * comment and zan events.
     */
    private int position;
    /**
     * From the "pinlun" extra; any positive value makes updateCommentViews scroll toward the end
     * of the list.
     */
    private int scrollToComments;
    private String taskId;
    /**
     * URL of the attachment shown in the files row; with several attachments each one overwrites
     * it, so it holds the last.
     */
    private String fileUrl;

    /**
     * Binds the input bar views and wires the emoji toggle and send button, then installs the
     * keyboard listener; it relies on the content view already being set.
     */
    private void initCommentInput() {
        editTextBodyLayout = findViewById(R.id.ll_container);
        emojiContainer = findViewById(R.id.Container);
        faceLayout = findViewById(R.id.editTextBodyLl);
        commentEdit = findViewById(R.id.circleEt);
        //添加表情按钮
        emojiButton = findViewById(R.id.emoji);
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state records whether the emoji panel is showing; a second
                // press removes the panel and brings the soft keyboard back.
                if (emojiButton.isSelected()) {
                    emojiButton.setSelected(false);
                    FaceFragment fragment = FaceFragment.Instance();
                    getSupportFragmentManager().beginTransaction()
                            .remove(fragment)
                            .commitAllowingStateLoss();
                    editTextBodyLayout.setVisibility(View.INVISIBLE);
                    BaseUtils.showSoftInput(commentEdit.getContext(), commentEdit);
                } else {
                    emojiButton.setSelected(true);
                    // The soft keyboard is hidden before the panel is added, so the panel and the
                    // keyboard are not both on screen.
                    BaseUtils.hideSoftInput(commentEdit.getContext(), commentEdit);
                    FaceFragment fragment = FaceFragment.Instance();
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.Container, fragment)
                            .commitAllowingStateLoss();
                    emojiContainer.setVisibility(View.VISIBLE);
                    editTextBodyLayout.setVisibility(View.VISIBLE);
                    faceLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        //发送按钮
        sendButton = findViewById(R.id.sendIv);
        sendButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Trimmed, so input made only of spaces counts as empty and shows the toast
                // without sending anything.
                String content = commentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(thisActivity, R.string.plnrbnwk, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The config chosen by the comment or reply click is sent along; the text itself
                // is cleared later by updateCommentViews once the remarks reload.
                addComment(content, commentConfig);
                updateEditTextBodyVisible(View.GONE, commentConfig);
            }
        });
        setupKeyboardListener();
    }

    /**
     * Inflates a footer only when the adapter has none, so the repeated calls from
     * updateCommentViews never stack footers; footerView keeps the instance that removeFooter
     * passes back.
     */
    private void addFooter() {
        if (adapter.getFooterSize() <= 0) {
            footerView = LayoutInflater.from(thisActivity).inflate(R.layout.activity_xiaoyuan_zuoye_details_footer, null);
            adapter.addFooterView(footerView, true);
        }
    }

    /**
     * Creates the header once and binds every header view field; bindDetail and initEvent use
     * these fields, so this must run before them. A second call only shows a toast and keeps the
     * existing views.
     */
    private void addHeader() {
        if (adapter.getHeaderSize() > 0) {
            Toast.makeText(thisActivity, "already has a header view", Toast.LENGTH_LONG).show();
        } else {
            headerView = LayoutInflater.from(thisActivity).inflate(R.layout.activity_xiaoyuan_zuoye_details_header, null);
            nameText = (TextView) headerView.findViewById(R.id.zuoye_details_name_tv);
            timeText = (TextView) headerView.findViewById(R.id.zuoye_details_time_tv);
            contentText = (TextView) headerView.findViewById(R.id.zuye_detail_content);
            linkLayout = (LinearLayout) headerView.findViewById(R.id.zuoye_detail_canhide_iv_link);
            zanLayout = (LinearLayout) headerView.findViewById(R.id.zuoye_detail_zan_ll);
            contentImage1 = headerView.findViewById(R.id.zuoye_detail_content_iv1);
            contentImage2 = headerView.findViewById(R.id.zuoye_detail_content_iv2);
            contentImage3 = headerView.findViewById(R.id.zuoye_detail_content_iv3);
            contentImage4 = headerView.findViewById(R.id.zuoye_detail_content_iv4);
            contentImage5 = headerView.findViewById(R.id.zuoye_detail_content_iv5);
            contentImage6 = headerView.findViewById(R.id.zuoye_detail_content_iv6);
            zanCountText = headerView.findViewById(R.id.zuoye_detail_zan_tv);
            zanAvatar1 = headerView.findViewById(R.id.zuoye_detail_zan_iv1);
            zanAvatar2 = headerView.findViewById(R.id.zuoye_detail_zan_iv2);
            zanAvatar3 = headerView.findViewById(R.id.zuoye_detail_zan_iv3);
            zanAvatar4 = headerView.findViewById(R.id.zuoye_detail_zan_iv4);
            zanAvatar5 = headerView.findViewById(R.id.zuoye_detail_zan_iv5);
            zanAvatar6 = headerView.findViewById(R.id.zuoye_detail_zan_iv6);
            zanAvatar7 = headerView.findViewById(R.id.zuoye_detail_zan_iv7);
            zanAvatar8 = headerView.findViewById(R.id.zuoye_detail_zan_iv8);
            filesLayout = headerView.findViewById(R.id.zuoye_detail_canhide_ll_files);
            fileIcon = headerView.findViewById(R.id.zuoye_detail_files_iv_icon);
            fileTitle = headerView.findViewById(R.id.zuoye_detail_files_tv_title);
            fileSize = headerView.findViewById(R.id.zuoye_detail_files_tv_size);
            commentCountText = headerView.findViewById(R.id.zuoye_detail_numpinglun_tv);
            adapter.addHeaderView(headerView, false);
        }
    }

    //删除作业
    private void deleteTask(){
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);//当前账号id
        String operationUserId = mLogin_object.getUserId();//操作id
        OkGo.get("https://www.campus-app.example/schoolM/SchoolTask_deleteTask.do?"
                + "namespace=" + namespace
                + "&lastOperator=" + operationUserId
                + "&id=" + taskId
        )
                .tag(this)
                .cacheKey("DeleteTask")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(thisActivity, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The body is not parsed: any non-empty response counts as success, posts
                        // Event_Xiaoyuan_DelZuoye with the opener's position and closes the
                        // screen, while an empty body shows the error toast and stays.
                        if (!TextUtils.isEmpty(s)){
                            EventBus.getDefault().post(new Event_Xiaoyuan_DelZuoye(position));
                            finish();
                        }else {
                            Toast.makeText(thisActivity, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Rebuilds the input text from its plain string and passes it to EmojiUtil to re-render emoji
     * codes; an IOException from that call is only logged. Runs after every emoji insert or
     * delete.
     */
    private void handleEmojiEditText() {
        try {
            SpannableStringBuilder inputBuilder = SpannableStringBuilder.valueOf(commentEdit.getText().toString());
            EmojiUtil.handlerEmojiEditText(commentEdit, inputBuilder, this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the task detail; stuId is filled only when the current user is a parent with a
     * selected student, otherwise it is sent empty.
     */
    private void loadTaskDetail() {
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);//当前账号id
        String userId = mLogin_object.getUserId();//操作id
        String stuId = "";
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object) && UserInfoByTokenService.getCurrentStudent(mLogin_object) != null) {
            stuId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
        }
        OkGo.get("https://www.campus-app.example/schoolM/SchoolTask_queryTaskDetail.do?")
                .tag(thisActivity)
                .params("namespace", namespace)
                .params("userId", userId)
                .params("stuId", stuId)
                .params("id", taskId).cacheKey("SchoolTask_queryTaskDetail").cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<Objcet_ZuoyeDetail>(thisActivity, Objcet_ZuoyeDetail.class) {
                    @Override
                    public void onSuccess(Objcet_ZuoyeDetail objcet_zuoyeDetail, Call call, Response response) {
                        // Dismisses the callback's dialog before binding, since this override
                        // replaces the success handling.
                        if (dialog != null) dialog.dismiss();
                        if (objcet_zuoyeDetail != null) {
                            // Stored before binding so that every click handler reads the same
                            // object that filled the header.
                            detail = objcet_zuoyeDetail;
                            bindDetail(objcet_zuoyeDetail);
                        } else {
                            // A null parsed result is treated like a failure: toast, then the
                            // screen closes.
                            Toast.makeText(mContext, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                            thisActivity.finish();
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(mContext, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                        thisActivity.finish();
                    }
                });
    }

    /**
     * Fetches one slice of remarks. With isInit the offset resets to 0 and load-more is
     * re-enabled, but the adapter is cleared only once a non-empty first page arrives, so the old
     * list stays visible until it is replaced.
     */
    private void loadRemarks(final boolean isInit) {
        if (isInit) {
            recyclerView.enableLoadMore();
            pageOffset = 0;
        }
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);//当前账号id
        String userId = mLogin_object.getUserId();//操作id
        // Example: the first load asks for pageStart=0, pageSize=10; after 10 remarks arrive, the
        // next load-more asks for pageStart=10.
        OkGo.get("https://www.campus-app.example/schoolM/SchoolTask_queryTaskRemarkList.do?"
                + "namespace=" + namespace
                + "&userId=" + userId
                + "&id=" + taskId
                + "&pageStart=" + pageOffset
                + "&pageSize=" + PAGE_SIZE)
                .tag(thisActivity)
                .cacheKey("SchoolTask_queryTaskRemarkList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        // Both the refresh and load-more indicators are stopped, because either
                        // gesture may have started this request.
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        new SVProgressHUD(thisActivity).showErrorWithStatus("Network Error");
                        if (adapter.getItemCount() <= 0) {
                            adapter.clear();
                        }
                    }

                    @Override
                    public void onSuccess(JsonArray jsonElements, Call call, Response response) {
                        // A null or empty slice ends paging: load-more is turned off and its
                        // footer hidden.
                        if (jsonElements == null || jsonElements.size() == 0) {
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            recyclerView.disableLoadMore();
                            recyclerView.hideFooterView();
                            if (adapter.getItemCount() <= 0) {
                                adapter.clear();
                            }
                        } else {
                            if (isInit) {
                                adapter.clear();
                            }
                            for (JsonElement jsonElement : jsonElements) {
                                // Incremented once per remark, so pageOffset equals the number of
                                // remarks received since the last reset.
                                pageOffset = pageOffset + 1;
                                Gson gson = new Gson();
                                Object_RemarkList remark = gson.fromJson(jsonElement, Object_RemarkList.class);
                                adapter.add(remark);
                            }
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            adapter.notifyDataSetChanged();
                        }
                        // Runs on both success paths, so the count text, input and footer always
                        // follow the adapter's current list.
                        updateCommentViews();
                    }
                });
    }

    /**
     * Offset from the top that scrollToPositionWithOffset uses so the target row ends just above
     * the input bar and keyboard. Example: root 1920, row 200, keyboard 800, bar 120, toolbar 150
     * gives 650. Returns 0 when there is no config.
     */
    private int computeScrollOffset(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return 0;
        }
        return rootHeight - itemHeight - keyboardHeight - editBodyHeight - toolbar.getHeight();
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
     * The layout manager's children are only the rows on screen, so the child index is the adapter
     * position minus the first visible position. For example, position 7 with 4 first visible
     * gives child 3. A row off-screen yields null and itemHeight stays as it was.
     */
    private void updateItemHeight(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return;
        }
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        View itemView = layoutManager.getChildAt(commentConfig.circlePosition - firstVisibleItem);
        if (itemView != null) {
            itemHeight = itemView.getHeight();
        }
    }

    /**
     * Clears the input and refreshes the count text from the loaded list size. For example, 3
     * loaded remarks show "(3)" after the remark label.
     */
    private void updateCommentViews() {
        commentEdit.setText("");
        commentCountText.setText(getString(R.string.pinlun) + "(" + adapter.getList().size() + ")");
        if (scrollToComments > 0) {
            layoutManager.scrollToPosition(adapter.getList().size());
        }
        // The footer is shown only while the list is empty and removed as soon as it has any
        // remark.
        if (adapter.getList().size() > 0) {
            removeFooter();
        } else {
            addFooter();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills the header and bottom bar from the fetched detail. An empty createOperator is treated
     * as no data: toast, then the screen closes.
     */
    private void bindDetail(final Objcet_ZuoyeDetail data) {
        if (TextUtils.isEmpty(data.getCreateOperator())) {
            Toast.makeText(mContext, R.string.nodata, Toast.LENGTH_SHORT).show();
            thisActivity.finish();
            return;
        }
        // The delete button shows for an admin or the task's creator; the later check in this
        // method sets the same visibility again and its result is the one that stays.
        if (TextUtils.equals(mLogin_object.getRole(), "admin") || TextUtils.equals(data.getCreateOperator(), mLogin_object.getUserId() + "")) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
        }
        // The two preference flags count as set when non-empty. The sign row shows only when
        // needSign is "y" and either the teacher flag is set or the parent flag is set with the
        // role "student".
        String isParent = AppSharedPreferences.getInstance(thisActivity).get("IsParent");
        String isTeacher = AppSharedPreferences.getInstance(thisActivity).get("IsTeacher");
        if ((!TextUtils.isEmpty(isTeacher) || (!TextUtils.isEmpty(isParent) && TextUtils.equals(mLogin_object.getRole(), "student"))) && TextUtils.equals(data.getNeedSign(), "y")) {
            signLayout.setVisibility(View.VISIBLE);
            signTextView.setVisibility(View.VISIBLE);
            // Already signed ("y"): grey, disabled row with the signed text; otherwise blue,
            // enabled row with the prompt text, which the back handlers compare against.
            if (TextUtils.equals(data.getIsSign(), "y")) {
                signTextView.setText(R.string.signed);
                signLayout.setBackgroundColor(0xFF999999);
                signLayout.setEnabled(false);
            } else {
                signTextView.setText(R.string.sxqzqr);
                signLayout.setBackgroundColor(0xFF35A9FF);
                signLayout.setEnabled(true);
            }
        } else {
            signLayout.setVisibility(View.GONE);
            signTextView.setVisibility(View.GONE);
        }
        // When the current user has already given zan, the button is disabled with the selected
        // icon. setBounds is required because setCompoundDrawables uses the drawable's own bounds,
        // unlike the WithIntrinsicBounds variant.
        if (data.isIsBeGood()) {
            zanButton.setText(R.string.zan);
            zanButton.setEnabled(false);
            Drawable zanDrawable = mContext.getResources().getDrawable(R.mipmap.work_s_zan);
            zanDrawable.setBounds(0, 0, zanDrawable.getMinimumWidth(), zanDrawable.getMinimumHeight());
            zanButton.setCompoundDrawables(zanDrawable, null, null, null);
        } else {
            zanButton.setText(R.string.dianzan);
            zanButton.setEnabled(true);
            Drawable zanDrawable = mContext.getResources().getDrawable(R.mipmap.work_zan);
            zanDrawable.setBounds(0, 0, zanDrawable.getMinimumWidth(), zanDrawable.getMinimumHeight());
            zanButton.setCompoundDrawables(zanDrawable, null, null, null);
        }
        nameText.setText(data.getTaskSubject());
        // The "T" between the date and time parts of createTime is replaced by two spaces for
        // display.
        timeText.setText(data.getCreateOperatorName() + "  " + data.getCreateTime().replace("T", "  "));
        String role = mLogin_object.getRole();
        // This later check also lets the role "classAdviser" delete, and it decides the final
        // visibility.
        if (TextUtils.equals(role, "classAdviser") || TextUtils.equals(role, "admin") || TextUtils.equals(mLogin_object.getUserId() + "", data.getCreateOperator())) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
        }
        contentText.setText(data.getTaskContent());
        // The link row is only ever made visible here; the link itself is read when the row is
        // clicked.
        if (!TextUtils.isEmpty(data.getLink())) {
            linkLayout.setVisibility(View.VISIBLE);
        }
        // Files split by type: "img" files go to the image grid, each "attachment" fills the
        // single files row (so the last one is shown), and any other type is skipped.
        if (data.getFileList().size() > 0) {
            List<Objcet_ZuoyeDetail.FileList_Object> imageFileList = new ArrayList<>();
            for (Objcet_ZuoyeDetail.FileList_Object file : data.getFileList()) {
                if (TextUtils.equals(file.getFileType(), "img")) {
                    imageFileList.add(file);
                } else if (TextUtils.equals(file.getFileType(), "attachment")) {
                    filesLayout.setVisibility(View.VISIBLE);
                    // Extension is the text after the last dot of the full-size URL, for example
                    // "docx" from ".../a.docx"; with no dot, lastIndexOf gives -1 and the whole
                    // URL is taken. pdf and doc/docx get their own icons, anything else the txt
                    // icon.
                    String extension = file.getFileMaxUrl().substring(file.getFileMaxUrl().lastIndexOf(".") + 1, file.getFileMaxUrl().length());
                    fileUrl = file.getFileMaxUrl();
                    if (TextUtils.equals(extension, "pdf")) {
                        fileIcon.setImageResource(R.mipmap.notice_detail_pdf);
                    } else if (TextUtils.equals(extension, "doc") || TextUtils.equals(extension, "docx")) {
                        fileIcon.setImageResource(R.mipmap.notice_detail_word);
                    } else {
                        fileIcon.setImageResource(R.mipmap.notice_detail_txt);
                    }
                    fileTitle.setText(file.getFileName());
                    fileSize.setText(file.getFileSize());
                }
            }
            // Maps the image count to the first N of the six image views; a count above six
            // matches no case, so no content image is shown.
            switch (imageFileList.size()) {
                case 0: {
                    break;
                }
                case 1: {
                    contentImages.add(contentImage1);
                    break;
                }
                case 2: {
                    contentImages.add(contentImage1);
                    contentImages.add(contentImage2);
                    break;
                }
                case 3: {
                    contentImages.add(contentImage1);
                    contentImages.add(contentImage2);
                    contentImages.add(contentImage3);
                    break;
                }
                case 4: {
                    contentImages.add(contentImage1);
                    contentImages.add(contentImage2);
                    contentImages.add(contentImage3);
                    contentImages.add(contentImage4);
                    break;
                }
                case 5: {
                    contentImages.add(contentImage1);
                    contentImages.add(contentImage2);
                    contentImages.add(contentImage3);
                    contentImages.add(contentImage4);
                    contentImages.add(contentImage5);
                    break;
                }
                case 6: {
                    contentImages.add(contentImage1);
                    contentImages.add(contentImage2);
                    contentImages.add(contentImage3);
                    contentImages.add(contentImage4);
                    contentImages.add(contentImage5);
                    contentImages.add(contentImage6);
                    break;
                }
            }
            // The two URL lists are kept parallel to contentImages, so index i in each refers to
            // the same file, and the pager opens at the clicked index.
            final List<String> maxImageList = new ArrayList<>();
            final List<String> minImageList = new ArrayList<>();
            for (int i = 0; i < contentImages.size(); i++) {
                final ImageView imageView = contentImages.get(i);
                imageView.setVisibility(View.VISIBLE);
                Glide.with(MyApplication.getAppContext()).load(imageFileList.get(i).getFileMinUrl()).placeholder(R.drawable.im_pub_no_image).into(imageView);
                maxImageList.add(imageFileList.get(i).getFileMaxUrl());
                minImageList.add(imageFileList.get(i).getFileMinUrl());
            }
            for (int i = 0; i < contentImages.size(); i++) {
                // Copied into a final local because the anonymous listener can only capture
                // effectively final values.
                final int finalI = i;
                contentImages.get(i).setOnClickListener(new AbstractOnClickAvoidForceListener() {
                    @Override
                    public void onClickAvoidForce(View v) {
                        // The clicked view's measured size is passed to the pager along with both
                        // URL lists.
                        ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                        ImagePagerActivity.startImagePagerActivity(thisActivity, maxImageList, minImageList, finalI, imageSize);
                    }
                });
            }
        }
        // The count text uses the server's goodCount, while the avatars come from goodList and are
        // capped at eight.
        zanCountText.setText(getString(R.string.zan) + data.getGoodCount());
        int goodListSize = 0;
        // Example: 12 entries in goodList give goodListSize 8, so the first eight avatars are
        // loaded.
        if (data.getGoodList().size() <= 8) {
            goodListSize = data.getGoodList().size();
        } else {
            goodListSize = 8;
        }
        switch (goodListSize) {
            case 0: {
                break;
            }
            case 1: {
                zanImages.add(zanAvatar1);
                break;
            }
            case 2: {
                zanImages.add(zanAvatar1);
                zanImages.add(zanAvatar2);
                break;
            }
            case 3: {
                zanImages.add(zanAvatar1);
                zanImages.add(zanAvatar2);
                zanImages.add(zanAvatar3);
                break;
            }
            case 4: {
                zanImages.add(zanAvatar1);
                zanImages.add(zanAvatar2);
                zanImages.add(zanAvatar3);
                zanImages.add(zanAvatar4);
                break;
            }
            case 5: {
                zanImages.add(zanAvatar1);
                zanImages.add(zanAvatar2);
                zanImages.add(zanAvatar3);
                zanImages.add(zanAvatar4);
                zanImages.add(zanAvatar5);
                break;
            }
            case 6: {
                zanImages.add(zanAvatar1);
                zanImages.add(zanAvatar2);
                zanImages.add(zanAvatar3);
                zanImages.add(zanAvatar4);
                zanImages.add(zanAvatar5);
                zanImages.add(zanAvatar6);
                break;
            }
            case 7: {
                zanImages.add(zanAvatar1);
                zanImages.add(zanAvatar2);
                zanImages.add(zanAvatar3);
                zanImages.add(zanAvatar4);
                zanImages.add(zanAvatar5);
                zanImages.add(zanAvatar6);
                zanImages.add(zanAvatar7);
                break;
            }
            case 8: {
                zanImages.add(zanAvatar1);
                zanImages.add(zanAvatar2);
                zanImages.add(zanAvatar3);
                zanImages.add(zanAvatar4);
                zanImages.add(zanAvatar5);
                zanImages.add(zanAvatar6);
                zanImages.add(zanAvatar7);
                zanImages.add(zanAvatar8);
                break;
            }
        }
        for (int i = 0; i < zanImages.size(); i++) {
            final ImageView imageView = zanImages.get(i);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(MyApplication.getAppContext()).load(data.getGoodList().get(i).getPersonalPhotoMin()).placeholder(R.drawable.im_pub_no_image).into(imageView);
        }
        // Shows the server's remark count. updateCommentViews later overwrites this text with the
        // loaded list size, so whichever callback finishes last decides what the user sees.
        commentCountText.setText(getString(R.string.pinlun) + "(" + data.getRemarkCount() + ")");
        if (data.getRemarkCount() > 0) {
            removeFooter();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes the footer only when the adapter has one, passing the instance that addFooter
     * created.
     */
    private void removeFooter() {
        if (adapter.getFooterSize() > 0) {
            adapter.removeFooterView(footerView);
        }
    }

    /**
     * On every global layout it measures the keyboard as root height minus visible frame height
     * and, when the value changes, records the heights and scrolls the target row above the input
     * bar.
     */
    private void setupKeyboardListener() {
        bodyLayout = this.findViewById(R.id.bodyLayout);
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = getStatusBarHeight();
                int screenH = bodyLayout.getRootView().getHeight();
                // The frame's top is forced to the status bar height so the result does not depend
                // on the reported top.
                if (r.top != statusBarH) {
                    r.top = statusBarH;
                }
                // Example: screen 1920, status bar 60, frame bottom 1100 gives 1920-(1100-60)=880.
                // With no keyboard and a frame reaching the screen bottom, the result is 60, not
                // 0.
                int keyboardH = screenH - (r.bottom - r.top);
                if (keyboardH == keyboardHeight) {
                    return;
                }
                keyboardHeight = keyboardH;
                rootHeight = screenH;
                editBodyHeight = faceLayout.getHeight();
                // Scrolls only when a comment is being written, placing its row at the offset from
                // computeScrollOffset.
                if (layoutManager != null && commentConfig != null) {
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition, computeScrollOffset(commentConfig));
                }
            }
        });
    }

    /**
     * The two requests run independently, and their callbacks may arrive in either order.
     */
    private void initData() {
        loadTaskDetail();
        loadRemarks(true);
    }

    /**
     * Wires every click, load-more and refresh handler. It reads views bound in initView and
     * addHeader, so it must run after them.
     */
    private void initEvent() {
        zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the zan list for this task, passing taskId under "mPid".
                Intent intent = new Intent(thisActivity, Xiaoyuan_Zuoye_Zan_List_Activity.class);
                intent.putExtra("mPid", taskId);
                startActivity(intent);
            }
        });
        adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                // Delete needs a confirmation. On confirm it posts a comment-change event with
                // status 0 and the remark count minus one, sends the delete request, and removes
                // the item locally without waiting for the server.
                if (v.getId() == R.id.del_tv) {
                    showSureCancelDialog(getString(R.string.nqdyscm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The qualified this.position is needed because the listener's
                            // position parameter, the clicked item index, shadows the field
                            // holding the opener's index.
                            EventBus.getDefault().post(new Event_Xiaoyuan_ZuoYePinLunChange(Xiaoyuan_Zuoye_Details_Activity.this.position, detail.getRemarkCount() - 1, 0));//减少一个评论
                            Object_RemarkList comment = adapter.getItem(position);
                            deleteComment(comment.getId(), comment.getNamespace(), mLogin_object.getUserId());
                            adapter.remove(comment, true);
                            updateCommentViews();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                } else if (v.getId() == R.id.replay_tv) {
                    Object_RemarkList comment = adapter.getItem(position);
                    // Replying to one's own remark is refused with a toast.
                    if (TextUtils.equals(comment.getCreateOperator(), mLogin_object.getUserId() + "")) {
                        Toast.makeText(mContext, R.string.bmhfzj, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);//当前账号id
                    String operationUserId = mLogin_object.getUserId();//操作id
                    String stuId = "";
                    if (UserInfoByTokenService.currentUserIsParent(mLogin_object) && UserInfoByTokenService.getCurrentStudent(mLogin_object) != null) {
                        stuId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
                    }
                    // Builds a REPLY config. circlePosition is the clicked item index used for
                    // scrolling, objectId comes from the remark, and both noticeObject and
                    // relationUserId are the remark's creator.
                    commentConfig = new CommentConfig();
                    commentConfig.circlePosition = position;
                    commentConfig.commentType = CommentConfig.Type.REPLY;
                    commentConfig.operatorUserId = operationUserId;//操作id
                    commentConfig.stuId = stuId;
                    commentConfig.objectId = comment.getObjectId();
                    commentConfig.namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
                    commentConfig.noticeObject = comment.getCreateOperator();//消息发送给某人
                    // The two branches set relationUserId the same way and differ only in
                    // relationStuId, which is the remark's stuId or an empty string.
                    if (!TextUtils.isEmpty(comment.getStuId())) {
                        commentConfig.relationUserId = comment.getCreateOperator();
                        commentConfig.relationStuId = comment.getStuId();
                    } else {
                        commentConfig.relationUserId = comment.getCreateOperator();
                        commentConfig.relationStuId = "";
                    }
                    commentConfig.replyUser = comment.getName();
                    updateEditTextBodyVisible(View.VISIBLE, commentConfig);
                }
            }
        });
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onLoadMore(int currentPage, int pageSize) {
                // The footer state is updated first: a loading view below the limit, a no-more
                // view at or above it.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < MAX_REMARK_COUNT) {
                            adapter.showLoadMoreView();
                        } else {
                            adapter.showNoMoreDataView();
                        }
                    }
                });
                // 200 ms later the next slice is requested, but only while the item count is still
                // below MAX_REMARK_COUNT.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() < MAX_REMARK_COUNT) {
                            loadRemarks(false);
                        }
                    }
                }, 200);
            }
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from the first slice after a one-second delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRemarks(true);
                    }
                }, 1000);
            }
        });
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a PUBLIC config aimed at the task itself. It reads detail, which the
                // detail request sets, for the notice target and namespace.
                commentConfig = new CommentConfig();
                commentConfig.commentType = CommentConfig.Type.PUBLIC;
                commentConfig.replyUser = "";
                commentConfig.relationUserId = "";
                commentConfig.operatorUserId = "" + mLogin_object.getUserId();
                commentConfig.objectId = taskId;
                commentConfig.noticeObject = detail.getCreateOperator();//消息发送给某人
                commentConfig.namespace = detail.getNamespace() + "";
                updateEditTextBodyVisible(View.VISIBLE, commentConfig);
            }
        });
        signLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the signing screen for this task; onSignEvent updates the row when signing
                // is reported back.
                Intent intent = new Intent(thisActivity, Signature_Activity.class);
                intent.putExtra("mPid", taskId);
                intent.putExtra("mType", "zuoye");
                startActivity(intent);
            }
        });
        // Updates optimistically: the button is disabled with the selected icon before the request
        // returns, and an empty entry is put at the front of goodList so the count and avatars
        // include the current user without a refetch.
        zanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zanButton.setText(R.string.yz);
                zanButton.setEnabled(false);
                Drawable zanDrawable = mContext.getResources().getDrawable(R.mipmap.work_s_zan);
                zanDrawable.setBounds(0, 0, zanDrawable.getMinimumWidth(), zanDrawable.getMinimumHeight());
                zanButton.setCompoundDrawables(zanDrawable, null, null, null);
                addFavort(detail);
                detail.getGoodList().add(0, new Objcet_ZuoyeDetail.GoodList_Object());
                // This count comes from goodList's size after the insert, not from goodCount.
                zanCountText.setText(getString(R.string.zan) + detail.getGoodList().size());
                int goodListSize = 0;
                if (detail.getGoodList().size() <= 8) {
                    goodListSize = detail.getGoodList().size();
                } else {
                    goodListSize = 8;
                }
                // Cleared so the avatar slots are rebuilt from the new list size.
                zanImages.clear();
                switch (goodListSize) {
                    case 0: {
                        break;
                    }
                    case 1: {
                        zanImages.add(zanAvatar1);
                        break;
                    }
                    case 2: {
                        zanImages.add(zanAvatar1);
                        zanImages.add(zanAvatar2);
                        break;
                    }
                    case 3: {
                        zanImages.add(zanAvatar1);
                        zanImages.add(zanAvatar2);
                        zanImages.add(zanAvatar3);
                        break;
                    }
                    case 4: {
                        zanImages.add(zanAvatar1);
                        zanImages.add(zanAvatar2);
                        zanImages.add(zanAvatar3);
                        zanImages.add(zanAvatar4);
                        break;
                    }
                    case 5: {
                        zanImages.add(zanAvatar1);
                        zanImages.add(zanAvatar2);
                        zanImages.add(zanAvatar3);
                        zanImages.add(zanAvatar4);
                        zanImages.add(zanAvatar5);
                        break;
                    }
                    case 6: {
                        zanImages.add(zanAvatar1);
                        zanImages.add(zanAvatar2);
                        zanImages.add(zanAvatar3);
                        zanImages.add(zanAvatar4);
                        zanImages.add(zanAvatar5);
                        zanImages.add(zanAvatar6);
                        break;
                    }
                    case 7: {
                        zanImages.add(zanAvatar1);
                        zanImages.add(zanAvatar2);
                        zanImages.add(zanAvatar3);
                        zanImages.add(zanAvatar4);
                        zanImages.add(zanAvatar5);
                        zanImages.add(zanAvatar6);
                        zanImages.add(zanAvatar7);
                        break;
                    }
                    case 8: {
                        zanImages.add(zanAvatar1);
                        zanImages.add(zanAvatar2);
                        zanImages.add(zanAvatar3);
                        zanImages.add(zanAvatar4);
                        zanImages.add(zanAvatar5);
                        zanImages.add(zanAvatar6);
                        zanImages.add(zanAvatar7);
                        zanImages.add(zanAvatar8);
                        break;
                    }
                }
                // Slot 0 shows the current user's photo, because element 0 is the empty entry
                // inserted above; the other slots read goodList at the same index. For example, 3
                // earlier entries become 4, with the previous first entry now in slot 1.
                for (int i = 0; i < zanImages.size(); i++) {
                    if (i == 0) {
                        final ImageView imageView = zanImages.get(0);
                        imageView.setVisibility(View.VISIBLE);
                        Glide.with(MyApplication.getAppContext()).load(mLogin_object.getPersonalPhotoMin()).placeholder(R.drawable.im_pub_no_image).into(imageView);
                    } else {
                        final ImageView imageView = zanImages.get(i);
                        imageView.setVisibility(View.VISIBLE);
                        Glide.with(MyApplication.getAppContext()).load(detail.getGoodList().get(i).getPersonalPhotoMin()).placeholder(R.drawable.im_pub_no_image).into(imageView);
                    }
                }
            }
        });
        //set click event for link
        linkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, getString(R.string.loading), Toast.LENGTH_SHORT).show();
                // 实现网页跳转
                Intent webViewIntent = new Intent();
                webViewIntent.setAction("android.intent.action.VIEW");
                if (detail.getLink().contains("http")) {
                    Uri content_url = Uri.parse(detail.getLink());
                    webViewIntent.setData(content_url);
                    startActivity(webViewIntent);
                } else {
                    Uri content_url = Uri.parse("http://" + detail.getLink());
                    webViewIntent.setData(content_url);
                    startActivity(webViewIntent);
                }
            }
        });
        //set click event for files
        filesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is the text after the last "fileName=" (9 characters long), reduced to
                // its last path segment by toLocalFileName.
                String fileName = toLocalFileName(fileUrl.substring(fileUrl.lastIndexOf("fileName=") + 9));
                // The extension picks the viewer: pdf, doc/docx and txt are downloaded under
                // fileName and then opened with the matching intent, while any other extension
                // only shows the loading toast.
                String extension = fileUrl.substring(fileUrl.lastIndexOf(".") + 1);
                Toast.makeText(mContext, getString(R.string.loading), Toast.LENGTH_SHORT).show();
                if (TextUtils.equals(extension, "pdf")) {
                    OkGo.<File>get(fileUrl).tag(thisActivity).execute(new FileCallback(fileName) {
                        @Override
                        public void onSuccess(File file, Call call, Response response) {
                            startActivity(IntentUtils.getPdfFileIntent(file));
                        }
                    });
                } else if (TextUtils.equals(extension, "doc") || TextUtils.equals(extension, "docx")) {
                    OkGo.<File>get(fileUrl).tag(thisActivity).execute(new FileCallback(fileName) {
                        @Override
                        public void onSuccess(File file, Call call, Response response) {
                            startActivity(IntentUtils.getWordFileIntent(file));
                        }
                    });
                } else if (TextUtils.equals(extension, "txt")) {
                    OkGo.<File>get(fileUrl).tag(thisActivity).execute(new FileCallback(fileName) {
                        @Override
                        public void onSuccess(File file, Call call, Response response) {
                            startActivity(IntentUtils.getTextFileIntent(file));
                        }
                    });
                }
            }
        });
    }

    /**
     * Turns backslashes into slashes and keeps the last path segment, so "a\\b/c.pdf" becomes
     * "c.pdf". A bare "." or ".." becomes "_" or "__", so the result never names the current or
     * parent directory.
     */
    private static String toLocalFileName(String name) {
        String base = new File(name.replace('\\', '/')).getName();
        if (".".equals(base) || "..".equals(base)) {
            base = base.replace('.', '_');
        }
        return base;
    }

    /**
     * Order matters: initTitle binds the toolbar and delete button, the adapter must exist before
     * addHeader and addFooter use it, and the input bar is wired last.
     */
    private void initView() {
        initTitle();
        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Xiaoyuan_Zuoye_detail_pinglun_Adapter(new ArrayList<Object_RemarkList>(), mContext, mLogin_object.getUserId() + "", mLogin_object.getRole());
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(thisActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
        zanButton = findViewById(R.id.zuoye_detail_zan_btn);
        commentButton = findViewById(R.id.zuoye_detail_pinglun_btn);
        signLayout = findViewById(R.id.zuoye_detail_qianzi_ll);
        signTextView = findViewById(R.id.zuoye_detail_qianzi_tv);
        addHeader();
        addFooter();
        initCommentInput();
    }

    /**
     * Posts a new remark using the fields of config. Returns at once for a null config.
     */
    public void addComment(String content, CommentConfig config) {
        if (config == null) {
            return;
        }
        String encoderContent = "";
        try {
            // The content is URL-encoded first; if that throws, the error is only logged and an
            // empty content is sent.
            encoderContent = Urls.encoder(content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        OkGo.get("https://www.campus-app.example/commonM/CommonRemarkItem_insertRemark.do?")
                .params("relationStuId", config.relationStuId)
                .params("stuId", config.stuId)
                .params("objectId", config.objectId)
                .params("operatorUserId", config.operatorUserId)
                .params("namespace", config.namespace)
                .params("noticeObject", config.noticeObject)
                .params("remarkType", config.remarkType)
                .params("relationUserId", config.relationUserId)
                .params("content", encoderContent)
                .tag(thisActivity)
                .cacheKey("InsertRemark")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<String>(thisActivity, String.class) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (dialog != null) dialog.dismiss();
                        // A non-empty response posts a comment-change event with the count plus
                        // one and status 1, which this activity's own subscriber handles by
                        // reloading the remarks.
                        if (!TextUtils.isEmpty(s)) {
                            EventBus.getDefault().post(new Event_Xiaoyuan_ZuoYePinLunChange(position, detail.getRemarkCount() + 1, 1));//增加一个评论
                        } else {
                            Toast.makeText(thisActivity, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void addFavort(final Objcet_ZuoyeDetail data) {
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);//当前账号id
        if (!TextUtils.equals(mLogin_object.getRole(), "classAdviser")) {
            namespace = mLogin_object.getRole();
        }
        String userId = mLogin_object.getUserId();//操作id
        String stuId = "";
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object) && UserInfoByTokenService.getCurrentStudent(mLogin_object) != null) {
            stuId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
        }
        // Sends a zan of type "task" for this detail, using the detail's namespace and creator.
        // stuId is filled only for a parent with a selected student.
        OkGo.get("https://www.campus-app.example/commonM/CommonGoodItem_insertGood.do?")
                .params("stuId", stuId)
                .params("objectId", data.getId())
                .params("namespace", data.getNamespace())
                .params("operatorUserId", userId)
                .params("noticeObject", data.getCreateOperator())
                .params("goodType", "task")
                .tag(this)
                .cacheKey("InsertGood")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(String s, Call call, Response response) {
                                 // Any successful response posts the zan change event with the
                                 // opener's position, without checking the body.
                                 EventBus.getDefault().post(new Event_Xiaoyuan_ZuoYeZanChange(position));
                             }
                         }
                );
    }

    /**
     * Sends the remark delete request. The caller has already removed the item locally, so the
     * response is not used.
     */
    public void deleteComment(String id, String namespace, String operatorUserId) {
        OkGo.get(String.format("https://www.campus-app.example/commonM/CommonRemarkItem_deleteRemark.do?id=%s&namespace=%s&operatorUserId=%s", id, namespace, operatorUserId))
                .tag(this)
                .cacheKey("DeleteRemark")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                    }
                });
    }

    /**
     * Binds the title bar. toolbar is later read by computeScrollOffset, and the delete button
     * starts hidden until bindDetail decides its visibility.
     */
    @Override
    protected void initTitle() {
        super.initTitle();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView leftBtn = (ImageView) findViewById(R.id.title_label_leftview);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String isParent = AppSharedPreferences.getInstance(thisActivity).get("IsParent");
                boolean isStudent = TextUtils.equals(mLogin_object.getRole(), "student");
                // Until the detail has loaded, back simply closes the screen.
                if (detail == null || detail.getCreateOperator() == null){
                    thisActivity.finish();
                    return;
                }
                // Prompts before leaving only when the user is not the creator and not a student,
                // the sign text still shows the unsigned prompt string, and signTextView reports a
                // visible cursor. The positive button opens signing without closing; the negative
                // button closes.
                if (!TextUtils.equals(detail.getCreateOperator(), mLogin_object.getUserId()) && !isStudent && (signTextView.isCursorVisible() && TextUtils.equals(signTextView.getText().toString(), getString(R.string.sxqzqr)))) {
                    new AlertDialog.Builder(thisActivity)
                            .setTitle(R.string.wxtx)
                            .setMessage(R.string.gzyxynqrqz)
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(R.string.qqz,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            Intent intent = new Intent(thisActivity, Signature_Activity.class);
                                            intent.putExtra("mPid", taskId);
                                            intent.putExtra("mType", "zuoye");
                                            startActivity(intent);
                                        }
                                    })
                            .setNegativeButton(R.string.tc,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                            thisActivity.finish();
                                        }
                                    })
                            .setCancelable(false)
                            .show();
                } else {
                    thisActivity.finish();
                }
            }
        });
        TextView textView = (TextView) findViewById(R.id.title_label_centerview);
        textView.setText(R.string.zyxq);
        deleteButton = (TextView) findViewById(R.id.title_label_rightview);
        deleteButton.setText(R.string.delete);
        deleteButton.setVisibility(View.INVISIBLE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSureCancelDialog(getString(R.string.nqdyscm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteTask();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            int orientation = getResources().getConfiguration().orientation;
        }
        int hardKeyboardHidden = newConfig.hardKeyboardHidden;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_zuoye_details);
        // The task id arrives under "mPid"; an empty value shows the error toast and requests
        // finish.
        taskId = getIntent().getStringExtra("mPid");//传
        if (TextUtils.isEmpty(taskId)) {
            Toast.makeText(this, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
            finish();
        }
        position = getIntent().getIntExtra("mPosition", 0);//传
        // Both extras default to 0 when absent.
        scrollToComments = getIntent().getIntExtra("pinlun",0);//传
        initView();
        initData();
        initEvent();
    }

    /**
     * Appends the emoji's content to the end of the text, then re-renders. The re-render also runs
     * when emoji is null.
     */
    @Override
    public void onEmojiClick(Emoji emoji) {
        if (emoji != null) {
            int index = commentEdit.getSelectionStart();
            Editable editable = commentEdit.getEditableText();
            editable.append(emoji.getContent());
        }
        handleEmojiEditText();
    }

    /**
     * Deletes one emoji code or one character. Text ending in "]#" is cut from the last "#[" to
     * the end, so "hi#[x]#" becomes "hi"; without a "#[" it falls back to one simulated delete
     * key.
     */
    @Override
    public void onEmojiDelete() {
        String text = commentEdit.getText().toString();
        if (text.isEmpty()) {
            return;
        }
        if (text.length() >= 2 && "]#".equals(text.substring(text.length() - 2, text.length()))) {
            int index = text.lastIndexOf("#[");
            if (index == -1) {
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                commentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
                handleEmojiEditText();
                return;
            }
            commentEdit.getText().delete(index, text.length());
            handleEmojiEditText();
            return;
        }
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        commentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
        handleEmojiEditText();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isStudent = TextUtils.equals(mLogin_object.getRole(), "student");
        // Back (first press only) closes the emoji panel if it is open and consumes the key.
        // Otherwise, once detail is loaded, it applies the same sign prompt test as the title
        // bar's back button, with a different message: the positive button leaves and the negative
        // button stays.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (faceLayout != null && faceLayout.getVisibility() == View.VISIBLE) {
                faceLayout.setVisibility(View.GONE);
                FaceFragment fragment = FaceFragment.Instance();
                getSupportFragmentManager().beginTransaction()
                        .remove(fragment)
                        .commitAllowingStateLoss();
                emojiContainer.setVisibility(View.GONE);
                return true;
            } else if (detail != null && detail.getCreateOperator() != null){
                if (!TextUtils.equals(detail.getCreateOperator(), mLogin_object.getUserId()) && !isStudent && (signTextView.isCursorVisible() && TextUtils.equals(signTextView.getText().toString(), getString(R.string.sxqzqr)))) {
                    new AlertDialog.Builder(thisActivity)
                            .setTitle(R.string.wxtx)
                            .setMessage(R.string.nhwqz)
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(R.string.qd,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            thisActivity.finish();
                                        }
                                    })
                            .setNegativeButton(R.string.qx,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setCancelable(false)
                            .show();
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            } else {
                // With no detail loaded, the screen finishes and the key still goes on to super
                // below.
                thisActivity.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Status 1, posted after adding a comment, reloads from the first slice; status 0, posted
     * after a delete, is ignored because the list was already edited locally.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPinLunChangeEvent(Event_Xiaoyuan_ZuoYePinLunChange event) {
        if (event.getStatus() == 1) {
            loadRemarks(true);
        }
    }

    /**
     * Shows the signed state, matching bindDetail's signed branch; the back prompts stop too,
     * since the text no longer equals the prompt string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignEvent(Event_Signature_Sign event) {
        signTextView.setText(R.string.signed);
        signLayout.setBackgroundColor(0xFF999999);
        signLayout.setEnabled(false);
    }

    /**
     * Shows or hides the input bar for the given comment setup. config may be null, in which
     * case the hint is cleared.
     */
    public void updateEditTextBodyVisible(int visibility, CommentConfig config) {
        // The given config becomes the current one, replacing any earlier public or reply setup.
        commentConfig = config;
        if (commentConfig != null && commentConfig.commentType == CommentConfig.Type.REPLY) {
            commentEdit.setHint(getString(R.string.huifu) + commentConfig.replyUser);
        } else {
            commentEdit.setHint("");
        }
        if (commentConfig != null) {
            // remarkType and name are set here, so every comment sent from the bar carries them.
            commentConfig.remarkType = "task";
            commentConfig.name = mLogin_object.getUserName();
        }
        faceLayout.setVisibility(visibility);
        // The reply row's height is taken now, before the keyboard opens, so the layout listener
        // can place it.
        updateItemHeight(config);
        if (View.VISIBLE == visibility) {
            commentEdit.setFocusable(true);
            commentEdit.setFocusableInTouchMode(true);
            commentEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                // The keyboard is toggled only while the input method manager reports itself
                // active.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else if (View.GONE == visibility) {
            // Hiding the bar also hides the keyboard, removes the emoji fragment and hides its
            // container; visibility values other than VISIBLE and GONE only change faceLayout.
            if (getCurrentFocus() != null) {
                final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            FaceFragment fragment = FaceFragment.Instance();
            getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
            emojiContainer.setVisibility(View.GONE);
        }
    }
}
