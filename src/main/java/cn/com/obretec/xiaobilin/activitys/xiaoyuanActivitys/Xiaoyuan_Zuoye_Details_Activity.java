/*
 * Shows one homework task as the header of a paginated comment list, and lets the user like it,
 * comment on it, reply to or delete comments, delete the task, sign it, and open its link, images
 * or attachment. onCreate reads the task id, the caller's list position and a scroll flag from the
 * Intent, then builds the views, starts the detail and first-page comment requests in parallel,
 * and only then attaches the click listeners. The detail response is stored in taskDetail, which
 * most click handlers read, while comment pages fill the adapter and move the pageStart offset.
 * Like, comment-count and delete changes are posted on EventBus with itemPosition so the list
 * screen can update the matching row. The input bar, emoji panel and a global layout listener
 * share commentConfig, which keeps the comment being replied to visible above the keyboard.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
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
import cn.com.obretec.xiaobilin.activitys.ImagePagerActivity;
import cn.com.obretec.xiaobilin.activitys.SignatureActivity;
import cn.com.obretec.xiaobilin.activitys.UserInfo_Activity;
import cn.com.obretec.xiaobilin.adapters.Xiaoyuan_Zuoye_detail_pinglun_Adapter;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.events.Event_Signature_Sign;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_DelZuoye;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_ZuoYePinLunChange;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_ZuoYeZanChange;
import cn.com.obretec.xiaobilin.interfaces.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.interfaces.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.CommentConfig;
import cn.com.obretec.xiaobilin.models.Objcet_ZuoyeDetail;
import cn.com.obretec.xiaobilin.models.Object_ZuoyePinlunList;
import cn.com.obretec.xiaobilin.utils.IntentUtils;
import cn.com.obretec.xiaobilin.utils.KeyBoardUtils;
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
import com.lzy.okgo.request.GetRequest;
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
 * Implements FaceFragment.OnEmojiClickListener, so taps in the emoji panel arrive here as
 * onEmojiClick (insert) and onEmojiDelete (backspace), both of which edit commentEdit and then
 * re-render emoji codes as images.
 */
public class Xiaoyuan_Zuoye_Details_Activity extends BaseActivity implements FaceFragment.OnEmojiClickListener {
    /**
     * Cap on the adapter's item count for paging: in onLoadMore, once getItemCount reaches 200 the
     * footer switches to the no-more-data view and loadComments is no longer called.
     */
    private static final int MAX_LOAD_COUNT = 200;
    /**
     * Sent as pageSize with every comment request; pageStart, not a page number, tells the server
     * where to continue, so after two full pages the next request asks for pageStart=20 with
     * pageSize=10.
     */
    private static final int PAGE_SIZE = 10;

    private LinearLayoutManager layoutManager;
    private Xiaoyuan_Zuoye_detail_pinglun_Adapter commentAdapter;
    /**
     * Target of the comment currently being typed, replaced by updateEditTextBodyVisible each time
     * the input bar opens. The send button posts with it and the keyboard layout listener scrolls
     * to its circlePosition; it stays null until the bar is first opened, so the listener skips
     * scrolling before then.
     */
    private CommentConfig commentConfig;

    private WrapperRecyclerView recyclerView;
    private View headerView;
    private View footerView;

    private ImageView headImage;//发布人头像
    private TextView publisherNameText;//发布人姓名
    private TextView publishTimeText;//作业发布时间
    private ImageView deleteImage;//删除按钮

    private TextView titleText;//标题
    private TextView contentText;//内容
    private LinearLayout linkLayout;//外链接
    private LinearLayout attachLayout;//附件文件layout容器
    private ImageView attachIcon;//附件文件图标
    private TextView attachTitleText;//附件文件名
    private TextView attachSizeText;//附件大小

    private ImageView contentImage1;
    private ImageView contentImage2;
    private ImageView contentImage3;
    private ImageView contentImage4;
    private ImageView contentImage5;
    private ImageView contentImage6;
    /**
     * Filled in bindDetail with the first N of the six content image views, where N is the number
     * of "img" files, so index k here matches index k in that method's imageList and URL lists.
     */
    private ArrayList<ImageView> contentImageViews = new ArrayList<>();//图片大集合，用于循环添加图片

    private TextView zanCountText;//已点赞人数
    private LinearLayout zanLayout;
    private ImageView zanImage1;
    private ImageView zanImage2;
    private ImageView zanImage3;
    private ImageView zanImage4;
    private ImageView zanImage5;
    private ImageView zanImage6;
    private ImageView zanImage7;
    private ImageView zanImage8;
    /**
     * Holds the avatar views currently in use for likers, at most eight; bindDetail and the like
     * button both fill it with the first N of zanImage1..zanImage8, where N is the capped liker
     * count.
     */
    private ArrayList<ImageView> zanImageViews = new ArrayList<>();//点赞人员头像集合;

    private TextView commentCountText;//评论人数

    private LinearLayout signLayout;//确认签字的区域
    private TextView signStatusText;//确认签字文本
    private Button zanButton;//点赞
    private Button commentButton;//评论按钮

    private Toolbar toolbar;
    private String taskId;
    private Objcet_ZuoyeDetail taskDetail;
    /**
     * Row index of this task in the caller's list, from the "mPosition" extra with 0 as the
     * default; it is echoed in every EventBus event posted here so the receiver can find the row
     * to update.
     */
    private int itemPosition;
    /**
     * From the "pinlun" extra; any value above 0 makes refreshCommentsUi scroll the list after
     * each load, add or delete.
     */
    private int scrollToComment;

    /**
     * FileMaxUrl of the last file of type "attachment" seen in bindDetail; the attachment click
     * handler derives the download file name and the extension from this string.
     */
    private String attachUrl;//附件的链接

    /**
     * Offset of the next comment to request. loadComments resets it to 0 on refresh and adds one
     * per comment received, so it always equals the number of comments loaded since the last
     * refresh.
     */
    private int pageStart = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById call below looks up
        // views in it.
        setContentView(R.layout.activity_xiaoyuan_zuoye_details);
        taskId = getIntent().getStringExtra("mPid");
        itemPosition = getIntent().getIntExtra("mPosition", 0);
        scrollToComment = getIntent().getIntExtra("pinlun",0);
        // initViews must run before loadData, because the response callbacks use recyclerView,
        // commentAdapter and the header views it creates. initProgressDialog runs last because it
        // attaches listeners to those same views.
        initViews();
        loadData();
        initProgressDialog();
    }

    /**
     * Attaches every listener for the header, the comment adapter, the list's refresh and
     * load-more, and the bottom like, comment and sign buttons. The handlers read taskDetail,
     * which holds a value only after loadTaskDetail succeeds.
     */
    private void initProgressDialog() {
        //点击头像事件
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(thisActivity, UserInfo_Activity.class);
                intent.putExtra("namespace", taskDetail.getNamespace());
                // createOperator is kept as a string; Integer.valueOf turns it into the int "uid"
                // extra, so it has to be numeric, and a non-numeric value throws
                // NumberFormatException.
                intent.putExtra("uid", Integer.valueOf(taskDetail.getCreateOperator()));
                startActivity(intent);
            }
        });
        //点赞区域点击事件
        zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the task id is passed; the like-list screen receives nothing else from
                // here.
                Intent intent = new Intent(thisActivity,Xiaoyuan_Zuoye_Zan_List_Activity.class);
                intent.putExtra("mPid",taskId);
                startActivity(intent);
            }
        });
        commentAdapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The adapter position picks the tapped comment, and the same position is stored
                // as circlePosition below so the keyboard listener can scroll that row into view.
                final Object_ZuoyePinlunList commentItem = (Object_ZuoyePinlunList) commentAdapter.getItem(position);
                //不能回复自己
                if (TextUtils.equals(commentItem.getCreateOperator(), mLogin_object.getUserId() + "")) {
                    Toast.makeText(mContext, "不能回复自己", Toast.LENGTH_SHORT).show();
                } else {
                    commentConfig = new CommentConfig();
                    commentConfig.circlePosition = position;
                    commentConfig.commentType = CommentConfig.Type.REPLY;
                    commentConfig.operatorUserId = String.valueOf(mLogin_object.getUserId());
                    commentConfig.objectId = commentItem.getObjectId() + "";
                    commentConfig.namespace = mLogin_object.getNamespace() + "";
                    // For a reply, both the notified user and the related user are the author of
                    // the tapped comment, and replyUser supplies the name shown in the input hint
                    // and stored as relationName on the local copy after sending.
                    commentConfig.noticeObject = commentItem.getCreateOperator();
                    commentConfig.relationUserId = commentItem.getCreateOperator();
                    commentConfig.replyUser = commentItem.getName();
                    // Opens the input bar in reply mode; updateEditTextBodyVisible then overwrites
                    // the namespace and operator with the login values and sets remarkType to
                    // "task".
                    updateEditTextBodyVisible(View.VISIBLE, commentConfig);//打开键盘
                }
            }
        });
        commentAdapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(thisActivity);
                alertDialog.setTitle("温馨提示").setMessage("您确定要删除吗?")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //修改父task的评论数量，并全局通知
                                EventBus.getDefault().post(new Event_Xiaoyuan_ZuoYePinLunChange(itemPosition,taskDetail.getRemarkCount() - 1));
                                // The item has to be read before commentAdapter.remove, because
                                // after removal this position refers to a different row or to
                                // none.
                                Object_ZuoyePinlunList objcet_zuoyePinlunList = (Object_ZuoyePinlunList) commentAdapter.getItem(position);
                                deleteComment("" + objcet_zuoyePinlunList.getId(), objcet_zuoyePinlunList.getNamespace(), "" + mLogin_object.getUserId());
                                // The row is removed locally without waiting for the server;
                                // refreshCommentsUi then recounts the header from the adapter list
                                // and shows the empty placeholder footer if no comments remain.
                                commentAdapter.remove(objcet_zuoyePinlunList, true);
                                refreshCommentsUi();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        });
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh waits one second on the main thread before reloading from page
                // offset 0.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadComments(true);
                    }
                }, 1 * 1000);
            }

            @Override
            public void onLoadMore(int currentPage, int pageSize) {
                // The footer state is set on the next frame, and the request 200 ms later is made
                // only under the same MAX_LOAD_COUNT check, so at the cap the footer shows
                // no-more-data and no request goes out.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (commentAdapter.getItemCount() < MAX_LOAD_COUNT) {
                            commentAdapter.showLoadMoreView();
                        } else {
                            commentAdapter.showNoMoreDataView();
                        }
                    }
                });
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (commentAdapter.getItemCount() < MAX_LOAD_COUNT) {
                            loadComments(false);
                        }
                    }
                }, 200);
            }
        });
        //评论任务的事件
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A comment on the task itself: objectId is the task id, there is no reply target,
                // so replyUser and relationUserId are empty, and the task's creator is the one
                // notified.
                CommentConfig taskConfig = new CommentConfig();
                taskConfig.commentType = CommentConfig.Type.PUBLIC;
                taskConfig.replyUser = "";
                taskConfig.relationUserId = "";
                taskConfig.operatorUserId = String.valueOf(mLogin_object.getUserId());
                taskConfig.objectId = taskId;
                taskConfig.noticeObject = taskDetail.getCreateOperator();
                // The namespace set here from taskDetail is replaced with the login namespace
                // inside updateEditTextBodyVisible.
                taskConfig.namespace = taskDetail.getNamespace()+"";
                updateEditTextBodyVisible(View.VISIBLE, taskConfig);
            }
        });
        //签字事件
        signLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(thisActivity, SignatureActivity.class);
                // The task id and the type string "zuoye" are the only data given to
                // SignatureActivity; the signed state comes back to this screen through
                // onSignEvent.
                intent.putExtra("mPid",taskId);
                intent.putExtra("mType","zuoye");
                startActivity(intent);
            }
        });
        //删除作业头部
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting is allowed for the "admin" role or for the task's creator, matched by
                // comparing createOperator with the user id as a string; anyone else gets a toast
                // and no dialog.
                if (TextUtils.equals(mLogin_object.getRole(),"admin") || TextUtils.equals(taskDetail.getCreateOperator(),""+mLogin_object.getUserId())){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(thisActivity);
                    dialog.setTitle("系统提示").setMessage("您确定要删除吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // deleteTask finishes this activity only when the server returns a
                            // non-empty body; otherwise the screen stays open with a failure
                            // toast.
                            deleteTask();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = dialog.create();
                    alertDialog.show();
                }else {
                    Toast.makeText(mContext,"无法删除别人发的内容",Toast.LENGTH_SHORT).show();
                }
            }
        });
        //点赞
        zanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button changes to the liked look and is disabled at once, before addFavort's
                // request completes, so a second tap cannot send another like.
                zanButton.setText("已赞");
                zanButton.setEnabled(false);
                Drawable icon = mContext.getResources().getDrawable(R.mipmap.work_s_zan);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                zanButton.setCompoundDrawables(icon, null, null, null);
                //改变 数据源 操作人员列表
                addFavort(taskDetail);
                // An empty GoodList_Object is inserted at index 0 for the current user, so the
                // count and avatars grow by one locally without reloading; its own photo field is
                // never read, because index 0 is drawn from the login user's photo below.
                taskDetail.getGoodList().add(0, new Objcet_ZuoyeDetail.GoodList_Object());
                // The count comes from the local list size after the insert, so 3 likers shown
                // before the tap become "4" here.
                zanCountText.setText("点赞 " + taskDetail.getGoodList().size());//点赞人数
                //绑定头像
                int length = taskDetail.getGoodList().size() > 8 ? 8 : taskDetail.getGoodList().size();
                // Cleared before refilling, because bindDetail has already filled this list;
                // without the clear, views would be added twice and the index-to-liker mapping in
                // the loop would shift.
                zanImageViews.clear();
                switch (length) {
                    case 1:
                        zanImageViews.add(zanImage1);
                        break;
                    case 2:
                        zanImageViews.add(zanImage1);
                        zanImageViews.add(zanImage2);
                        break;
                    case 3:
                        zanImageViews.add(zanImage1);
                        zanImageViews.add(zanImage2);
                        zanImageViews.add(zanImage3);
                        break;
                    case 4:
                        zanImageViews.add(zanImage1);
                        zanImageViews.add(zanImage2);
                        zanImageViews.add(zanImage3);
                        zanImageViews.add(zanImage4);
                        break;
                    case 5:
                        zanImageViews.add(zanImage1);
                        zanImageViews.add(zanImage2);
                        zanImageViews.add(zanImage3);
                        zanImageViews.add(zanImage4);
                        zanImageViews.add(zanImage5);
                        break;
                    case 6:
                        zanImageViews.add(zanImage1);
                        zanImageViews.add(zanImage2);
                        zanImageViews.add(zanImage3);
                        zanImageViews.add(zanImage4);
                        zanImageViews.add(zanImage5);
                        zanImageViews.add(zanImage6);
                        break;
                    case 7:
                        zanImageViews.add(zanImage1);
                        zanImageViews.add(zanImage2);
                        zanImageViews.add(zanImage3);
                        zanImageViews.add(zanImage4);
                        zanImageViews.add(zanImage5);
                        zanImageViews.add(zanImage6);
                        zanImageViews.add(zanImage7);
                        break;
                    case 8:
                        zanImageViews.add(zanImage1);
                        zanImageViews.add(zanImage2);
                        zanImageViews.add(zanImage3);
                        zanImageViews.add(zanImage4);
                        zanImageViews.add(zanImage5);
                        zanImageViews.add(zanImage6);
                        zanImageViews.add(zanImage7);
                        zanImageViews.add(zanImage8);
                        break;
                }
                // Position 0 shows the current user's own small photo, matching the placeholder
                // inserted at the head of the list; positions 1 and up show the likers loaded from
                // the server, shifted by one.
                for (int i = 0; i < zanImageViews.size(); i++) {
                    if (i == 0) {
                        ImageView imageView = zanImageViews.get(0);
                        imageView.setVisibility(View.VISIBLE);
                        Glide.with(MyApplication.getAppContext())
                                .load(mLogin_object.getPersonalPhotoMin())
                                .placeholder(R.drawable.im_pub_no_image)
                                .into(imageView);
                    } else {
                        ImageView imageView = zanImageViews.get(i);
                        imageView.setVisibility(View.VISIBLE);
                        Glide.with(MyApplication.getAppContext())
                                .load(taskDetail.getGoodList().get(i).getPersonalPhotoMin())
                                .placeholder(R.drawable.im_pub_no_image)
                                .into(imageView);
                    }
                }
            }
        });
        //外链接
        linkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开外链接
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                if (taskDetail.getLink().contains("http")) {
                    intent.setData(Uri.parse(taskDetail.getLink()));
                    startActivity(intent);
                } else {
                    intent.setData(Uri.parse("http://" + taskDetail.getLink()));
                    startActivity(intent);
                }
            }
        });
        //附件
        attachLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download name is the text after the last "fileName=", whose length is 9. If
                // that marker is missing, lastIndexOf returns -1, the start becomes 8, and the
                // name is everything from the ninth character on.
                String fileName = attachUrl.substring((attachUrl.lastIndexOf("fileName=") + 9));
                // The extension is the text after the last dot; a URL with no dot yields the whole
                // URL, which matches none of the branches below.
                String fileType = attachUrl.substring((attachUrl.lastIndexOf(".") + 1));
                Toast.makeText(mContext, "正在打开 .... ", Toast.LENGTH_SHORT).show();
                // Only pdf, doc/docx and txt are downloaded and opened; any other extension shows
                // the opening toast and then nothing else happens, even though bindDetail shows
                // the txt icon for such files.
                if (TextUtils.equals(fileType, "pdf")) {
                    // The request is tagged with this activity, so it belongs to the same OkGo tag
                    // group as the detail and comment requests; FileCallback saves the body under
                    // fileName and hands back the File.
                    GetRequest getRequest = OkGo.get(attachUrl).tag(thisActivity);
                    getRequest.execute(new FileCallback(fileName) {
                        @Override
                        public void onSuccess(Object o, Call call, Response response) {
                            openFile((File) o, call, response);
                        }

                        // Builds the PDF viewing intent from the downloaded File and starts it;
                        // the other two branches do the same with the Word and text intents.
                        public void openFile(File file, Call call, Response response) {
                            Intent intent = getPdfFileIntent(file);
                            startActivity(intent);
                        }
                    });
                } else if (TextUtils.equals(fileType, "doc") || TextUtils.equals(fileType, "docx")) {
                    GetRequest getRequest = OkGo.get(attachUrl).tag(thisActivity);
                    getRequest.execute(new FileCallback(fileName) {
                        @Override
                        public void onSuccess(Object o, Call call, Response response) {
                            openFile((File) o, call, response);
                        }

                        public void openFile(File file, Call call, Response response) {
                            Intent intent = getWordFileIntent(file);
                            startActivity(intent);
                        }
                    });
                } else if (TextUtils.equals(fileType, "txt")) {
                    GetRequest getRequest = OkGo.get(attachUrl).tag(thisActivity);
                    getRequest.execute(new FileCallback(fileName) {
                        @Override
                        public void onSuccess(Object o, Call call, Response response) {
                            openFile((File) o, call, response);
                        }

                        public void openFile(File file, Call call, Response response) {
                            Intent intent = getTextFileIntent(file);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    /**
     * The detail and first comment page are requested at the same time and may complete in either
     * order; both callbacks end the refresh and load-more indicators, and both write the comment
     * count in the header.
     */
    private void loadData() {
        loadTaskDetail();
        loadComments(true);
    }

    private void initViews() {
        //标题
        initTitle();
        recyclerView = (WrapperRecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(layoutManager);
        //需要加载评论板块
        commentAdapter = new Xiaoyuan_Zuoye_detail_pinglun_Adapter(new ArrayList<Object_ZuoyePinlunList>(),
                mContext, mLogin_object.getUserId() + "", mLogin_object.getRole());
        recyclerView.setAdapter(commentAdapter);
        // The load-more footer inflates R.layout.global_list_load_more; it is separate from the
        // empty-comments placeholder that addFooterView adds.
        commentAdapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(thisActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
        zanButton = (Button) findViewById(R.id.zuoye_detail_zan_btn);
        commentButton = (Button) findViewById(R.id.zuoye_detail_pinglun_btn);
        signLayout = (LinearLayout) findViewById(R.id.zuoye_detail_qianzi_ll);
        signStatusText = (TextView) findViewById(R.id.zuoye_detail_qianzi_tv);
        // The header and the placeholder footer are added to commentAdapter, so both calls must
        // come after the adapter is created above; initInputViews also registers the keyboard
        // layout listener.
        initHeaderView();
        addFooterView();
        initInputViews();
    }


    /**
     * Static wrappers around IntentUtils; the attachment download callbacks call them to build the
     * intent that opens the saved file.
     */
    public static Intent getWordFileIntent(File file) {
        return IntentUtils.getWordFileIntent(file);
    }

    public static Intent getTextFileIntent(File file) {
        return IntentUtils.getTextFileIntent(file);
    }

    public static Intent getPdfFileIntent(File file) {
        return IntentUtils.getPdfFileIntent(file);
    }

    //初始化 输入框布局
    private void initInputViews() {
        containerLayout = (LinearLayout) findViewById(R.id.ll_container);
        fragmentContainer = (FrameLayout) findViewById(R.id.Container);
        editBodyLayout = (LinearLayout) findViewById(R.id.editTextBodyLl);
        commentEdit = (EditText) findViewById(R.id.circleEt);
        emojiButton = (ImageView) findViewById(R.id.emoji);
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state of emojiButton records whether the emoji panel is open.
                // Opening closes the soft keyboard and adds a FaceFragment into R.id.Container;
                // closing removes the panel, hides the container layout and reopens the keyboard.
                if (!emojiButton.isSelected()) {
                    emojiButton.setSelected(true);
                    KeyBoardUtils.closeKeybord(commentEdit, commentEdit.getContext());
                    FaceFragment faceFragment = FaceFragment.Instance();// 获取表情实例，将输入法输入的表情转化为自定义表情
                    // commitAllowingStateLoss lets the panel change go through even after the
                    // activity's state has been saved, at the cost of that change not being
                    // restored.
                    getSupportFragmentManager().beginTransaction().add(R.id.Container, faceFragment).commitAllowingStateLoss();
                    fragmentContainer.setVisibility(View.VISIBLE);
                    containerLayout.setVisibility(View.VISIBLE);
                    editBodyLayout.setVisibility(View.VISIBLE);
                } else {
                    emojiButton.setSelected(false);
                    FaceFragment faceFragment = FaceFragment.Instance();// 获取表情实例，将输入法输入的表情转化为自定义表情
                    getSupportFragmentManager().beginTransaction().remove(faceFragment).commitAllowingStateLoss();// 移除表情面板并销毁资源
                    containerLayout.setVisibility(View.INVISIBLE);
                    KeyBoardUtils.openKeybord(commentEdit, commentEdit.getContext());
                }
            }
        });
        sendButton = (ImageView) findViewById(R.id.sendIv);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed first, so text made only of spaces counts as empty and is
                // refused with a toast.
                String content = commentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(thisActivity, "评论内容不能为空...", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Sends with whichever commentConfig the last updateEditTextBodyVisible call
                    // stored; the bar is hidden right away, and the new comment appears only when
                    // the insert request returns a non-empty body.
                    addComment(content, commentConfig);
                    updateEditTextBodyVisible(View.GONE, commentConfig);
                }
            }
        });
        initKeyboardListener();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView backImage = (ImageView) findViewById(R.id.title_label_leftview);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The warning is shown only while signStatusText holds the unsigned text that
                // bindDetail sets for a student whose task needs a signature. The positive button
                // opens SignatureActivity without closing this screen; the negative one finishes
                // it.
                if (signStatusText.isCursorVisible() && TextUtils.equals(signStatusText.getText().toString(), "手写签字确认")) {
                    //需要用户签字，但是没签字
                    new AlertDialog.Builder(thisActivity).setTitle("温馨提示")
                            .setMessage("该作业需要您确认签字，您还未确认，是否现在退出？")
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton("去签字", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(thisActivity, SignatureActivity.class);
                                    intent.putExtra("mPid", taskId);
                                    intent.putExtra("mType", "zuoye");
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("确定退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    //点击返回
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
        //中间
        TextView centerText = (TextView) findViewById(R.id.title_label_centerview);
        centerText.setText("作业详情");
        //右上部按钮
        TextView rightText = (TextView) findViewById(R.id.title_label_rightview);
        // The right-hand title view stays in the layout as INVISIBLE, so it keeps its space while
        // showing nothing.
        rightText.setVisibility(View.INVISIBLE);
    }

    //初始化头部区域
    private void initHeaderView() {
        // Guards against a second header: if the adapter already has one, a long toast is shown
        // and none of the header view fields are assigned.
        if (commentAdapter.getHeaderSize() > 0) {
            Toast.makeText(thisActivity, "already has a header view", Toast.LENGTH_LONG).show();
        } else {
            // Every header field below is looked up inside headerView rather than in the activity
            // layout, because these views live only in the inflated header.
            headerView = LayoutInflater.from(thisActivity).inflate(R.layout.activity_xiaoyuan_zuoye_details_header, null);
            headImage = (ImageView) headerView.findViewById(R.id.zuoye_details_head_iv);
            publisherNameText = (TextView) headerView.findViewById(R.id.zuoye_details_name_tv);
            publishTimeText = (TextView) headerView.findViewById(R.id.zuoye_details_time_tv);
            deleteImage = (ImageView) headerView.findViewById(R.id.zuoye_detail_del_iv);
            titleText = (TextView) headerView.findViewById(R.id.zuoye_detail_title);
            contentText = (TextView) headerView.findViewById(R.id.zuye_detail_content);
            linkLayout = (LinearLayout) headerView.findViewById(R.id.zuoye_detail_canhide_iv_link);
            zanLayout = (LinearLayout) headerView.findViewById(R.id.zuoye_detail_zan_ll);

            contentImage1 = (ImageView) headerView.findViewById(R.id.zuoye_detail_content_iv1);
            contentImage2 = (ImageView) headerView.findViewById(R.id.zuoye_detail_content_iv2);
            contentImage3 = (ImageView) headerView.findViewById(R.id.zuoye_detail_content_iv3);
            contentImage4 = (ImageView) headerView.findViewById(R.id.zuoye_detail_content_iv4);
            contentImage5 = (ImageView) headerView.findViewById(R.id.zuoye_detail_content_iv5);
            contentImage6 = (ImageView) headerView.findViewById(R.id.zuoye_detail_content_iv6);

            zanCountText = (TextView) headerView.findViewById(R.id.zuoye_detail_zan_tv);
            zanImage1 = (ImageView) headerView.findViewById(R.id.zuoye_detail_zan_iv1);
            zanImage2 = (ImageView) headerView.findViewById(R.id.zuoye_detail_zan_iv2);
            zanImage3 = (ImageView) headerView.findViewById(R.id.zuoye_detail_zan_iv3);
            zanImage4 = (ImageView) headerView.findViewById(R.id.zuoye_detail_zan_iv4);
            zanImage5 = (ImageView) headerView.findViewById(R.id.zuoye_detail_zan_iv5);
            zanImage6 = (ImageView) headerView.findViewById(R.id.zuoye_detail_zan_iv6);
            zanImage7 = (ImageView) headerView.findViewById(R.id.zuoye_detail_zan_iv7);
            zanImage8 = (ImageView) headerView.findViewById(R.id.zuoye_detail_zan_iv8);

            attachLayout = (LinearLayout) headerView.findViewById(R.id.zuoye_detail_canhide_ll_files);
            attachIcon = (ImageView) headerView.findViewById(R.id.zuoye_detail_files_iv_icon);
            attachTitleText = (TextView) headerView.findViewById(R.id.zuoye_detail_files_tv_title);
            attachSizeText = (TextView) headerView.findViewById(R.id.zuoye_detail_files_tv_size);
            commentCountText = (TextView) headerView.findViewById(R.id.zuoye_detail_numpinglun_tv);
            // Once added, the header sits in the adapter ahead of the comment rows, and bindDetail
            // fills it when the detail response arrives.
            commentAdapter.addHeaderView(headerView, true);
        }
    }

    //添加底部  无评论数据
    private void addFooterView() {
        // Adds the no-comments placeholder only when the adapter has no footer yet, so
        // refreshCommentsUi can call this after every change without stacking placeholders.
        if (commentAdapter.getFooterSize() <= 0) {
            footerView = LayoutInflater.from(thisActivity).inflate(R.layout.activity_xiaoyuan_zuoye_details_footer, null);
            commentAdapter.addFooterView(footerView, true);
        }
    }

    //移除底部
    private void removeFooterView() {
        // Removes the placeholder only if one is present; bindDetail and refreshCommentsUi call
        // this whenever comments exist.
        if (commentAdapter.getFooterSize() > 0) {
            commentAdapter.removeFooterView(footerView);
        }
    }

    /**
     * Sends the delete request and ignores the answer: the only override is onSuccess, which does
     * nothing, because the caller has already removed the row and posted the new count.
     */
    public void deleteComment(String commentId, int namespace, String operatorUserId) {
        // The query string is appended to Urls.DeleteRemark through String.format, so namespace
        // has to be an int for %d, while the id and operator go in as strings.
        GetRequest params = OkGo.get(String.format(Urls.DeleteRemark + "id=%s&namespace=%d&operatorUserId=%s",
                commentId, namespace, operatorUserId))
                .tag(this)
                .cacheKey("DeleteRemark")
                .cacheMode(CacheMode.DEFAULT);
        params.execute(new StringCallback() {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                handleDeleteResponse((String) o, call, response);
            }

            public void handleDeleteResponse(String s, Call call, Response response) {
                //什么都不需要做，已经成功执行了
            }
        });
    }

    /***
     * 删除这个作业
     */
    private void deleteTask() {
        int namespace = mLogin_object.getNamespace();
        int lastOperator = mLogin_object.getUserId();
        GetRequest params = OkGo.get(String.format(Urls.DeleteTask + "namespace=%d&lastOperator=%d&id=%s",
                namespace, lastOperator, taskId))
                .tag(this)
                .cacheKey("DeleteTask")
                .cacheMode(CacheMode.DEFAULT);
        params.execute(new StringCallback() {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                handleDeleteTaskResponse((String) o, call, response);
            }

            public void handleDeleteTaskResponse(String string, Call call, Response response) {
                if (!TextUtils.isEmpty(string)) {
                    //发送全局通知，重新刷新列表
                    EventBus.getDefault().post(new Event_Xiaoyuan_DelZuoye(itemPosition));
                    finish();
                } else {
                    Toast.makeText(thisActivity, "删除失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                Toast.makeText(thisActivity, "删除失败,请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /***
     * 加载作业详情
     */
    private void loadTaskDetail() {
        int nameSpace = mLogin_object.getNamespace();
        int userId = mLogin_object.getUserId();
        // The task id is inserted as a string, while namespace and userId are ints for the %d
        // fields; the response is parsed into Objcet_ZuoyeDetail by DialogCallback.
        GetRequest params = OkGo.get(String.format(Urls.SchoolTask_queryTaskDetail + "namespace=%d&userId=%d&id=%s", nameSpace, userId, taskId))
                .tag(thisActivity)
                .cacheKey("SchoolTask_queryTaskDetail")
                .cacheMode(CacheMode.DEFAULT);
        params.execute(new DialogCallback(thisActivity, Objcet_ZuoyeDetail.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                handleTaskDetailResponse((Objcet_ZuoyeDetail) o, call, response);
            }

            public void handleTaskDetailResponse(Objcet_ZuoyeDetail zuoyeDetail, Call call, Response response) {
                // A non-null result ends both list indicators, stores the detail for the click
                // handlers and fills the header. A null result also stops load-more and hides the
                // list footer, and taskDetail stays unset.
                if (zuoyeDetail != null) {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    commentAdapter.notifyDataSetChanged();
                    taskDetail = zuoyeDetail;
                    bindDetail(zuoyeDetail);
                } else {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    recyclerView.disableLoadMore();
                    recyclerView.hideFooterView();
                    if (commentAdapter.getItemCount() <= 0) {
                        commentAdapter.clear();
                    }
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
                SVProgressHUD mSVProgressHUD = new SVProgressHUD(thisActivity);
                mSVProgressHUD.showErrorWithStatus("网络不通畅,获取不到数据");
                // On a network failure the indicators are stopped and an error HUD is shown; the
                // header keeps whatever it showed before.
                if (commentAdapter.getItemCount() <= 0) {
                    commentAdapter.clear();
                }
            }
        });
    }

    /***
     * 加载评论数据
     */
    private void loadComments(final boolean isRefresh) {
        // A refresh turns load-more back on, in case an earlier empty page disabled it, and
        // restarts the offset at 0, so the request below asks for the first page again.
        if (isRefresh) {
            recyclerView.enableLoadMore();
            pageStart = 0;
        }
        int namespace = mLogin_object.getNamespace();
        int userId = mLogin_object.getUserId();
        GetRequest params = OkGo.get(String.format(Urls.SchoolTask_queryTaskRemarkList + "namespace=%d&userId=%d&id=%s&pageStart=%d&pageSize=%d", namespace, userId, taskId, pageStart, PAGE_SIZE))
                .tag(thisActivity)
                .cacheKey("SchoolTask_queryTaskRemarkList")
                .cacheMode(CacheMode.DEFAULT);
        params.execute(new JsonCallback(JsonArray.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                handleCommentsResponse((JsonArray) o, call, response);
            }

            public void handleCommentsResponse(JsonArray jsonArray, Call call, Response response) {
                //数据全部加载完毕
                if (jsonArray == null || jsonArray.size() == 0) {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    recyclerView.disableLoadMore();
                    recyclerView.hideFooterView();
                    if (commentAdapter.getItemCount() <= 0) {
                        commentAdapter.clear();
                    }
                } else {
                    if (isRefresh) {
                        // The old rows are cleared only once a refresh has returned a non-empty
                        // page, so a failed or empty refresh leaves the comments already shown on
                        // screen.
                        commentAdapter.clear();
                    }
                    for (JsonElement jsonElement : jsonArray) {
                        // pageStart advances once per comment actually received: a refresh that
                        // returns 10 leaves it at 10, the next load-more asks for pageStart=10, a
                        // reply of 4 makes it 14, and an empty reply after that disables
                        // load-more.
                        pageStart++;
                        Object_ZuoyePinlunList pinlun = new Gson().fromJson(jsonElement, Object_ZuoyePinlunList.class);
                        commentAdapter.add(pinlun);
                    }
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    commentAdapter.notifyDataSetChanged();
                }
                // Runs after both the empty and the non-empty branches, so the header count
                // becomes the number of comments loaded so far, replacing the remarkCount that
                // bindDetail wrote if the detail arrived first.
                refreshCommentsUi();
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
                SVProgressHUD mSVProgressHUD = new SVProgressHUD(thisActivity);
                mSVProgressHUD.showErrorWithStatus("网络不通畅,获取不到数据");
                if (commentAdapter.getItemCount() <= 0) {
                    commentAdapter.clear();
                }
            }
        });
    }

    /***
     * 绑定作业详细布局
     *
     * @param objcet
     */
    private void bindDetail(Objcet_ZuoyeDetail objcet) {
        //家长是否需要签名
        if (TextUtils.equals(mLogin_object.getRole(), "student")) {
            // The signature area is shown only to the "student" role and only when needSign equals
            // "y" in any letter case, while isSign must be exactly "y" to count as signed.
            if (TextUtils.equals(objcet.getNeedSign().toLowerCase(), "y")) {
                signLayout.setVisibility(View.VISIBLE);
                signStatusText.setVisibility(View.VISIBLE);
                if (TextUtils.equals(objcet.getIsSign(), "y")) {
                    signStatusText.setText("已签名");
                    //已经签字
                    signLayout.setBackgroundColor(0xFF999999);
                    signLayout.setEnabled(false);
                } else {
                    // This exact text is what the back arrow and onKeyDown compare against to
                    // decide whether to warn about leaving unsigned.
                    signStatusText.setText("手写签字确认");
                    //还没有签字
                    signLayout.setBackgroundColor(0xFF1CC18D);
                    signLayout.setEnabled(true);
                }
            } else {
                signLayout.setVisibility(View.GONE);
                signStatusText.setVisibility(View.GONE);
            }
        } else {
            signLayout.setVisibility(View.GONE);
            signStatusText.setVisibility(View.GONE);
        }

        //是否已经点赞
        if (objcet.isIsBeGood()) {
            zanButton.setText("已赞");
            zanButton.setEnabled(false);
            Drawable icon = mContext.getResources().getDrawable(R.mipmap.work_s_zan);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            zanButton.setCompoundDrawables(icon, null, null, null);
        } else {
            zanButton.setText("点赞");
            zanButton.setEnabled(true);
            Drawable icon = mContext.getResources().getDrawable(R.mipmap.work_zan);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            zanButton.setCompoundDrawables(icon, null, null, null);
        }
        //头像
        Glide.with(MyApplication.getAppContext())
                .load(objcet.getCreateOperatorPersonMinPhoto())
                .centerCrop()
                .placeholder(R.drawable.im_pub_no_image)
                .crossFade()
                .into(headImage);
        //姓名
        publisherNameText.setText(objcet.getCreateOperatorName());
        //发布时间
        publishTimeText.setText(objcet.getCreateTime().replace("T", "  "));
        //管理员 学校管理员，可删除
        if (TextUtils.equals(mLogin_object.getRole(), "classAdviser") || TextUtils.equals(mLogin_object.getRole(), "admin") ||
                TextUtils.equals(mLogin_object.getUserId() + "", objcet.getCreateOperator())) {
            //老师拥有权限,或者创建作业的本人
            deleteImage.setVisibility(View.VISIBLE);
        }
        //标题 作业中间大标题
        titleText.setText(objcet.getTaskSubject());
        //作业内容
        contentText.setText(objcet.getTaskContent());

        //如果外链接有值，就可以显示
        if (!TextUtils.isEmpty(objcet.getLink())) {
            linkLayout.setVisibility(View.VISIBLE);
        }
        // Files are split by fileType: "img" entries are collected for the image grid,
        // "attachment" entries fill the single attachment row, and other types are ignored. With
        // several attachments, each one overwrites the row, so the last one in the list is what
        // shows and downloads.
        if (objcet.getFileList().size() > 0) {
            ArrayList<Objcet_ZuoyeDetail.FileList_Object> imageList = new ArrayList<>();
            for (Objcet_ZuoyeDetail.FileList_Object fileObject : objcet.getFileList()) {
                if (TextUtils.equals(fileObject.getFileType(), "img")) {
                    //是图片
                    imageList.add(fileObject);
                } else if (TextUtils.equals(fileObject.getFileType(), "attachment")) {
                    //是附件
                    attachLayout.setVisibility(View.VISIBLE);
                    // The icon comes from the extension of FileMaxUrl: pdf and doc/docx get their
                    // own icons, and every other extension gets the txt icon.
                    String type = fileObject.getFileMaxUrl().substring(fileObject.getFileMaxUrl().lastIndexOf(".") + 1);
                    attachUrl = fileObject.getFileMaxUrl();
                    if (TextUtils.equals(type, "pdf")) {
                        attachIcon.setImageResource(R.mipmap.notice_detail_pdf);
                    } else if (TextUtils.equals(type, "doc") || TextUtils.equals(type, "docx")) {
                        attachIcon.setImageResource(R.mipmap.notice_detail_word);
                    } else {
                        //别的类型都按txt处理
                        attachIcon.setImageResource(R.mipmap.notice_detail_txt);
                    }
                    attachTitleText.setText(fileObject.getFileName());
                    attachSizeText.setText(fileObject.getFileSize());
                }
            }
            //添加所有图片
            switch (imageList.size()) {
                case 1:
                    contentImageViews.add(contentImage1);
                    break;
                case 2:
                    contentImageViews.add(contentImage1);
                    contentImageViews.add(contentImage2);
                    break;
                case 3:
                    contentImageViews.add(contentImage1);
                    contentImageViews.add(contentImage2);
                    contentImageViews.add(contentImage3);
                    break;
                case 4:
                    contentImageViews.add(contentImage1);
                    contentImageViews.add(contentImage2);
                    contentImageViews.add(contentImage3);
                    contentImageViews.add(contentImage4);
                    break;
                case 5:
                    contentImageViews.add(contentImage1);
                    contentImageViews.add(contentImage2);
                    contentImageViews.add(contentImage3);
                    contentImageViews.add(contentImage4);
                    contentImageViews.add(contentImage5);
                    break;
                case 6:
                    contentImageViews.add(contentImage1);
                    contentImageViews.add(contentImage2);
                    contentImageViews.add(contentImage3);
                    contentImageViews.add(contentImage4);
                    contentImageViews.add(contentImage5);
                    contentImageViews.add(contentImage6);
                    break;
            }
            //循环绑定图片
            final List<String> imageUrls = new ArrayList<>();//原图
            final List<String> thumbnailUrls = new ArrayList<>();//缩略图
            for (int k = 0; k < contentImageViews.size(); k++) {
                ImageView imageView = contentImageViews.get(k);
                imageView.setVisibility(View.VISIBLE);
                Glide.with(MyApplication.getAppContext())
                        .load(imageList.get(k).getFileMinUrl())
                        .placeholder(R.drawable.im_pub_no_image)
                        .into(imageView);
                imageUrls.add(imageList.get(k).getFileMaxUrl());
                thumbnailUrls.add(imageList.get(k).getFileMinUrl());
            }
            // The loop index is copied into a final local for each listener, so each image opens
            // the pager at its own position.
            for (int l = 0; l < contentImageViews.size(); l++) {
                final int position = l;
                contentImageViews.get(l).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The measured size of the tapped view is passed along with both URL lists
                        // and the start position to ImagePagerActivity.
                        ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(),
                                view.getMeasuredHeight());
                        ImagePagerActivity.startImagePagerActivity(thisActivity, imageUrls, thumbnailUrls, position, imageSize);
                    }
                });
            }
        }
        //已赞数量
        zanCountText.setText("点赞 " + objcet.getGoodCount());//点赞人数
        //绑定头像
        int length = objcet.getGoodList().size() > 8 ? 8 : objcet.getGoodList().size();
        switch (length) {
            case 1:
                zanImageViews.add(zanImage1);
                break;
            case 2:
                zanImageViews.add(zanImage1);
                zanImageViews.add(zanImage2);
                break;
            case 3:
                zanImageViews.add(zanImage1);
                zanImageViews.add(zanImage2);
                zanImageViews.add(zanImage3);
                break;
            case 4:
                zanImageViews.add(zanImage1);
                zanImageViews.add(zanImage2);
                zanImageViews.add(zanImage3);
                zanImageViews.add(zanImage4);
                break;
            case 5:
                zanImageViews.add(zanImage1);
                zanImageViews.add(zanImage2);
                zanImageViews.add(zanImage3);
                zanImageViews.add(zanImage4);
                zanImageViews.add(zanImage5);
                break;
            case 6:
                zanImageViews.add(zanImage1);
                zanImageViews.add(zanImage2);
                zanImageViews.add(zanImage3);
                zanImageViews.add(zanImage4);
                zanImageViews.add(zanImage5);
                zanImageViews.add(zanImage6);
                break;
            case 7:
                zanImageViews.add(zanImage1);
                zanImageViews.add(zanImage2);
                zanImageViews.add(zanImage3);
                zanImageViews.add(zanImage4);
                zanImageViews.add(zanImage5);
                zanImageViews.add(zanImage6);
                zanImageViews.add(zanImage7);
                break;
            case 8:
                zanImageViews.add(zanImage1);
                zanImageViews.add(zanImage2);
                zanImageViews.add(zanImage3);
                zanImageViews.add(zanImage4);
                zanImageViews.add(zanImage5);
                zanImageViews.add(zanImage6);
                zanImageViews.add(zanImage7);
                zanImageViews.add(zanImage8);
                break;
        }
        for (int i = 0; i < zanImageViews.size(); i++) {
            ImageView imageView = zanImageViews.get(i);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(MyApplication.getAppContext())
                    .load(objcet.getGoodList().get(i).getPersonalPhotoMin())
                    .placeholder(R.drawable.im_pub_no_image)
                    .into(imageView);
        }
        //评论数量
        commentCountText.setText("评论 " + objcet.getRemarkCount());//评论数量
        //移除评论数量为0时的显示UI
        if (objcet.getRemarkCount() > 0) {
            removeFooterView();
        }
    }

    /***
     * 刷新评论信息
     */
    private void refreshCommentsUi() {
        commentEdit.setText("");
        commentCountText.setText("评论 " + commentAdapter.getList().size());//评论数量
        if (scrollToComment > 0) {
            // With the scroll flag set, the list scrolls to the position equal to the number of
            // comments, so it moves again after every load, insert and delete.
            layoutManager.scrollToPosition(commentAdapter.getList().size());
        }
        if (commentAdapter.getList().size() > 0) {
            removeFooterView();
        } else {
            addFooterView();
        }
    }

    /***
     * 插入评论数据
     *
     * @param content
     */
    public void addComment(final String content, final CommentConfig config) {
        if (config != null) {
            // If encoding throws, the stack trace is printed and the empty string is sent as the
            // content, while the local copy still shows the original text.
            String encodedContent = "";
            try {
                encodedContent = Urls.encoder(content);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            //发表评论
            GetRequest params = OkGo.get(String.format(Urls.InsertRemark + "objectId=%s&operatorUserId=%s&namespace=%s&noticeObject=%s&remarkType=%s&" +
                            "content=%s&relationUserId=%s",
                    config.objectId, config.operatorUserId, config.namespace, config.noticeObject, config.remarkType, encodedContent, config.relationUserId))
                    .tag(thisActivity)
                    .cacheKey("InsertRemark")
                    .cacheMode(CacheMode.DEFAULT);
            params.execute(new DialogCallback(thisActivity, String.class) {
                @Override
                public void onSuccess(Object o, Call call, Response response) {
                    handleInsertRemarkResponse((String) o, call, response);
                }

                public void handleInsertRemarkResponse(String jsonString, Call call, Response response) {
                    if (!TextUtils.isEmpty(jsonString)) {
                        //修改父task的评论数量，并全局通知
                        EventBus.getDefault().post(new Event_Xiaoyuan_ZuoYePinLunChange(itemPosition, taskDetail.getRemarkCount() + 1));
                        //添加一条评论
                        Object_ZuoyePinlunList pinlun = new Object_ZuoyePinlunList();
                        // Both branches store the raw, unencoded text, the login user's name and
                        // id as a string; a reply also stores relationName from replyUser so the
                        // row can show who was answered.
                        if (config.commentType == CommentConfig.Type.PUBLIC) {
                            //评论作业
                            pinlun.setContent(content);
                            pinlun.setName(mLogin_object.getName());
                            pinlun.setCreateOperator(mLogin_object.getUserId() + "");
                        } else {
                            //回复别人的评论
                            pinlun.setContent(content);
                            pinlun.setName(mLogin_object.getName());
                            pinlun.setRelationName(config.replyUser);
                            pinlun.setCreateOperator(mLogin_object.getUserId() + "");
                        }
                        // The new comment is inserted at the top, ahead of the loaded ones;
                        // pageStart is not incremented, so the next load-more offset still counts
                        // only server-loaded comments.
                        commentAdapter.appendToTop(pinlun, true);
                        refreshCommentsUi();
                    } else {
                        Toast.makeText(thisActivity, "未知错误", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /***
     * 新增点赞信息
     *
     * @param zuoyeDetail
     */
    public void addFavort(Objcet_ZuoyeDetail zuoyeDetail) {
        //点赞
        GetRequest params = OkGo.get(String.format(Urls.InsertGood + "objectId=%d&namespace=%d&operatorUserId=%d&noticeObject=%d&goodType=%s",
                Integer.valueOf(zuoyeDetail.getId()), zuoyeDetail.getNamespace(), mLogin_object.getUserId(), Integer.valueOf(zuoyeDetail.getCreateOperator()), "task"))
                .tag(this)
                .cacheKey("InsertGood")
                .cacheMode(CacheMode.DEFAULT);
        params.execute(new StringCallback() {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                handleInsertGoodResponse((String) o, call, response);
            }

            public void handleInsertGoodResponse(String string, Call call, Response response) {
                // Any successful response, whatever its body, posts the like-change event for
                // itemPosition; a failed request posts nothing, and the button stays in the liked
                // state the click handler set.
                EventBus.getDefault().post(new Event_Xiaoyuan_ZuoYeZanChange(itemPosition));
            }
        });
    }

    /***
     * 接收全局签字消息的通知
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSignEvent(Event_Signature_Sign event) {
        // Applies the same signed look as bindDetail, so the back-arrow and back-key checks no
        // longer find the unsigned text.
        signStatusText.setText("已签名");
        //已经签字
        signLayout.setBackgroundColor(0xFF999999);
        signLayout.setEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here, not key repeats. With the input bar open, the
        // press closes the bar and emoji panel; otherwise it may show the unsigned warning. Both
        // cases consume the key by reaching the final return true.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (editBodyLayout != null && editBodyLayout.getVisibility() == View.VISIBLE) {
                editBodyLayout.setVisibility(View.GONE);
                FaceFragment faceFragment = FaceFragment.Instance();  // 获取表情实例，将输入法输入的表情转化为自定义表情
                getSupportFragmentManager().beginTransaction().remove(faceFragment).commitAllowingStateLoss();  // 移除表情面板并销毁资源
                fragmentContainer.setVisibility(View.GONE);
            } else {
                // Same check as the back arrow in initTitle, but here the positive button finishes
                // the screen instead of opening SignatureActivity.
                if (signStatusText.isCursorVisible() && TextUtils.equals(signStatusText.getText().toString(), "手写签字确认")) {
                    //需要用户签字，但是没签字
                    new AlertDialog.Builder(thisActivity).setTitle("温馨提示")
                            .setMessage("该作业需要您确认签字，您还未确认，是否现在退出？")
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    thisActivity.finish();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .setCancelable(false)
                            .show();
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }


    /**
     * Views of the comment input bar and emoji panel, assigned in initInputViews and
     * initKeyboardListener; the keyboard layout listener reads their heights.
     */
    private RelativeLayout bodyLayout;
    private LinearLayout containerLayout;
    private FrameLayout fragmentContainer;
    private LinearLayout editBodyLayout;
    private ImageView sendButton;
    private EditText commentEdit;
    private ImageView emojiButton;

    /**
     * Keyboard height from the last layout pass; passes that compute the same value return early,
     * so the list is scrolled only when the keyboard height actually changes.
     */
    private int lastKeyboardDiff = 0;
    private int rootHeight;
    private int editBodyHeight;
    /**
     * Height of the row being replied to, measured in measureCommentItemHeight; it keeps its last
     * value (0 at first) when that row is off screen.
     */
    private int commentItemHeight;

    private void initKeyboardListener() {
        bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The visible window frame shrinks when the soft keyboard opens; its top is forced
                // to the status bar height so the difference measures only what covers the bottom
                // of the screen.
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = getStatusBarHeight();
                int screenH = bodyLayout.getRootView().getHeight();
                if (r.top != statusBarH) {
                    r.top = statusBarH;
                }
                // Example: screen 1920, frame bottom 1100, top 72 gives 1920 - (1100 - 72) = 892.
                // With the keyboard closed the bottom is 1920, so the value is 72, the status bar
                // height, rather than 0.
                int keyboardH = screenH - (r.bottom - r.top);
                if (keyboardH == lastKeyboardDiff) {
                    return;
                }
                lastKeyboardDiff = keyboardH;
                rootHeight = screenH;
                editBodyHeight = editBodyLayout.getHeight();
                // With a reply target, its row is scrolled to the offset computeScrollOffset
                // returns, so the commented row stays visible above the input bar and keyboard.
                if (layoutManager != null && commentConfig != null) {
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition,
                            computeScrollOffset(commentConfig));
                }
            }
        });
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Reads the status bar height from the platform's "status_bar_height" dimen resource and
        // returns 0 when no such resource is found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private int computeScrollOffset(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return 0;
        }
        // Offset from the top of the list at which the target row is placed. Example: root 1920,
        // row 150, keyboard 892, input bar 120, toolbar 168 gives 1920 - 150 - 892 - 120 - 168 =
        // 590 pixels.
        return rootHeight - commentItemHeight - lastKeyboardDiff - editBodyHeight - toolbar.getHeight();
    }

    private void measureCommentItemHeight(CommentConfig commentConfig) {
        if (commentConfig != null) {
            int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
            // getChildAt counts only attached views, so the adapter position is made relative to
            // the first visible one: circlePosition 7 with first visible 4 reads child 3. If the
            // row is off screen the lookup returns null and the old height stays.
            View commentItemView = layoutManager.getChildAt(commentConfig.circlePosition - firstVisiblePos);
            if (commentItemView != null) {
                commentItemHeight = commentItemView.getHeight();
            }
        }
    }

    /**
     * Stores the config shared with the send button and keyboard listener, fills in the fields
     * every request needs, then shows or hides the bar. The showing path only focuses the text
     * field; the hiding path closes the keyboard and removes the emoji panel.
     */
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        this.commentConfig = commentConfig;
        if (this.commentConfig.commentType == CommentConfig.Type.REPLY) {
            commentEdit.setHint("回复@" + this.commentConfig.replyUser);
        } else {
            commentEdit.setHint("");
        }
        if (this.commentConfig != null) {
            this.commentConfig.remarkType = "task";
            // Whatever namespace and operator the caller put in the config are replaced with the
            // login user's; the "student" role stores the parent's name as the commenter name, any
            // other role stores the user's own name.
            this.commentConfig.namespace = mLogin_object.getNamespace() + "";
            this.commentConfig.operatorUserId = mLogin_object.getUserId() + "";
            if (TextUtils.equals(mLogin_object.getRole(), "student")) {
                this.commentConfig.name = mLogin_object.getParentName();
            } else {
                this.commentConfig.name = mLogin_object.getName();
            }
        }
        editBodyLayout.setVisibility(visibility);
        // Measured right after the visibility change so the keyboard listener's next scroll uses
        // the height of the row being replied to.
        measureCommentItemHeight(commentConfig);
        if (View.VISIBLE == visibility) {
            commentEdit.setFocusable(true);
            commentEdit.setFocusableInTouchMode(true);
            commentEdit.requestFocus();
            //弹出键盘
        } else if (View.GONE == visibility) {
            //隐藏键盘
            KeyBoardUtils.closeKeybord(commentEdit, commentEdit.getContext());
            FaceFragment faceFragment = FaceFragment.Instance();  // 获取表情实例，将输入法输入的表情转化为自定义表情
            getSupportFragmentManager().beginTransaction().remove(faceFragment).commitAllowingStateLoss();  // 移除表情面板并销毁资源
            fragmentContainer.setVisibility(View.GONE);
        }
    }

    /*void 删除表情*/
    @Override
    public void onEmojiDelete() {
        String text = commentEdit.getText().toString();
        if (text.isEmpty()) {
            return;
        }
        // Only the end of the text is checked, not the cursor position, so an emoji code in the
        // middle of the text is not removed as a whole by this path.
        if (text.endsWith("]#")) {
            int start = text.lastIndexOf("#[");
            if (start == -1) {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                commentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                refreshEmojiText();
                return;
            }
            // Deletes from the last "#[" to the end of the text; with "hi#[x]#" that is indices 2
            // to 7, leaving the two leading characters.
            commentEdit.getText().delete(start, text.length());
            refreshEmojiText();
            return;
        }
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        commentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        refreshEmojiText();
    }
    /*void 插入表情*/

    @Override
    public void onEmojiClick(Emoji emoji) {
        if (emoji != null) {
            int index = commentEdit.getSelectionStart();
            Editable editable = commentEdit.getEditableText();
            // The emoji's code text is appended at the end of the text, whatever the cursor
            // position, and refreshEmojiText then redraws it as an image.
            editable.append(emoji.getContent());
        }
        refreshEmojiText();
    }

    // 刷新用户输入框的表情，解析表情编码为图片
    private void refreshEmojiText() {
        try {
            EmojiUtil.handlerEmojiEditText(commentEdit, SpannableStringBuilder.valueOf(commentEdit.getText().toString()), this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
