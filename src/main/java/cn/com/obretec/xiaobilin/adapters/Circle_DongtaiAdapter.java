/*
 * Renders each feed post as a RecyclerView row showing the avatar, author, time and text, a delete
 * button, like and comment lists, a like/comment popup, an optional video thumbnail and an image
 * grid. onCreateItemViewHolder inflates a row, and CircleViewHolder looks up its views and
 * attaches the sub-adapters and popup once. onBindItemViewHolder then fills those parts for one
 * position and installs fresh click handlers on each bind. User actions are forwarded to the
 * CirclePresenter supplied through setCirclePresenter, and like, comment and reply do nothing
 * until it is set. The logged-in user, read once in the constructor, drives the role checks for
 * deleting, opening profiles and commenting, and tapped videos are downloaded into
 * Constant.mainDir and opened in an external viewer.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.ImagePagerActivity;
import cn.com.obretec.xiaobilin.base.SystemConfigService;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.base.UserInfo_Activity;
import cn.com.obretec.xiaobilin.base.net.download.DownloadServiceImpl;
import cn.com.obretec.xiaobilin.base.net.download.IDownloadListener;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.Object_DynamicListByRole;
import cn.com.obretec.xiaobilin.models.Object_FileList;
import cn.com.obretec.xiaobilin.models.Object_GoodList;
import cn.com.obretec.xiaobilin.models.Object_RemarkList;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.ActionItem;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.CommentConfig;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.FileUtil;
import cn.com.obretec.xiaobilin.utils.ScreenUtils;
import cn.com.obretec.xiaobilin.views.mvp.presenter.CirclePresenter;
import cn.com.obretec.xiaobilin.views.mvp.spannable.ISpanClick;
import cn.com.obretec.xiaobilin.views.mvp.spannable.ISpanCommetClick;
import cn.com.obretec.xiaobilin.views.mvp.widgets.CommentListView;
import cn.com.obretec.xiaobilin.views.mvp.widgets.FavortListView;
import cn.com.obretec.xiaobilin.views.mvp.widgets.MagicTextView;
import cn.com.obretec.xiaobilin.views.mvp.widgets.MultiImageView;
import cn.com.obretec.xiaobilin.views.mvp.widgets.SnsPopupWindow;
import cn.com.obretec.xiaobilin.views.mvp.widgets.dialog.CommentDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Every entry in the inherited mItemList must be an Object_DynamicListByRole, because binding
 * casts each entry to that type without checking.
 */
public class Circle_DongtaiAdapter extends BaseWrapperRecyclerAdapter {
    /**
     * Package-visible so ConfirmClickListener can reach it; it is null until setCirclePresenter
     * runs, and every handler that uses it checks for null first.
     */
    CirclePresenter presenter;
    /**
     * Used to start activities, show toasts, resolve string resources and size the video
     * thumbnail; the long-press download listener holds it only through a weak reference.
     */
    Context context;
    /**
     * Assigned only in the constructor, so role and user-id checks use the user who was logged in
     * when the adapter was created.
     */
    GetUserInfoByTokenRsp userInfo;

    public Circle_DongtaiAdapter(Context context) {
        this.context = context;
        userInfo = UserInfoByTokenService.getUserInfo();
    }

    /**
     * Cancels every pending OkGo request whose tag is this adapter instance; requests with any
     * other tag keep running.
     */
    public void cancleNetWork() {
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CircleViewHolder myholder = (CircleViewHolder) holder;
        // position also serves as the post index that the like, comment and reply handlers below
        // send to the presenter, so it is captured per bind.
        final Object_DynamicListByRole item = (Object_DynamicListByRole) mItemList.get(position);
        final String dyId = String.valueOf(item.getId());
        String nameStr = item.getCreateOperatorName();
        String headurl = item.getCreateOperatorPersonMinPhoto();
        String isClassView = item.getIsClassView();
        String contentStr = item.getSayContent();

        String timeStr = item.getCreateTimeString();
        final List<Object_GoodList> favortDatas = item.getGoodList();
        final List<Object_RemarkList> commentsDatas = item.getRemarkList();
        // Both lists must be non-null here; the two flags decide whether the like list, the
        // comment list, the box holding them and the divider between them are shown.
        final boolean hasFavort = item.getGoodList().size() > 0;
        final boolean hasComment = item.getRemarkList().size() > 0;

        // The 300 ms cross-fade with crossfade enabled fades the placeholder out while the avatar
        // fades in; loading through the application context ties the request to the app rather
        // than to this screen.
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
        Glide.with(MyApplication.getAppContext())
                .load(headurl)
                .centerCrop()
                .placeholder(R.mipmap.default_head)
                .transition(DrawableTransitionOptions.with(factory))
                .into(myholder.headIv);
        // Only the value "1" shows seeTv; INVISIBLE rather than GONE keeps its space, so the row
        // layout does not shift from post to post.
        if (TextUtils.equals(isClassView, "1")) {
            myholder.seeTv.setVisibility(View.VISIBLE);
        } else {
            myholder.seeTv.setVisibility(View.INVISIBLE);
        }
        // Cleared on every bind so a recycled row never shows text left by an earlier post.
        myholder.headNameIv.setText("");

        myholder.nameTv.setText(nameStr);
        myholder.timeTv.setText(timeStr);

        // Text is set only when there is content; an empty post hides the view on the next line,
        // so stale text from a recycled row is never visible.
        if (!TextUtils.isEmpty(contentStr)) {
            myholder.contentTv.setText(BaseUtils.formatUrlString(contentStr));

        }
        myholder.contentTv.setVisibility(TextUtils.isEmpty(contentStr) ? View.GONE : View.VISIBLE);
        //发布者或管理员可以删除该动态
        if (TextUtils.equals(userInfo.getUserId(), item.getCreateOperator()) || TextUtils.equals(userInfo.getRole(), "admin")) {
            myholder.deleteBtn.setVisibility(View.VISIBLE);
        } else {
            myholder.deleteBtn.setVisibility(View.GONE);
        }
        // A new listener is made on each bind, carrying this adapter and the post id as a string,
        // so a recycled row deletes the post it currently shows.
        myholder.deleteBtn.setOnClickListener(new DongtaiDeleteClickListener(this, dyId));

        // When a post has neither likes nor comments, the whole block is hidden at the bottom;
        // otherwise each list is shown or hidden on its own.
        if (hasFavort || hasComment) {
            if (hasFavort) {
                myholder.favortListTv.setSpanClickListener(new ISpanClick() {
                    @Override
                    public void onClick(int holderPosition) {
                        // Tapping a liker's name opens that user's profile with their id and
                        // namespace; for students the tap does nothing.
                        if (!TextUtils.equals(userInfo.getRole(), "student")) {

                            Intent intent = new Intent(context, UserInfo_Activity.class);
                            intent.putExtra("uid", favortDatas.get(holderPosition).getCreateOperator());
                            intent.putExtra("namespace", favortDatas.get(holderPosition).getNamespace());
                            context.startActivity(intent);

                        }
                    }
                });
                // The sub-adapter is reused by the holder, so its data is replaced and refreshed
                // on every bind.
                myholder.favortListAdapter.setDatas(favortDatas);
                myholder.favortListAdapter.notifyDataSetChanged();
                myholder.favortListTv.setVisibility(View.VISIBLE);
            } else {
                myholder.favortListTv.setVisibility(View.GONE);
            }

            if (hasComment) {
                //评论的操作
                myholder.commentList.setSpanClickListener(new ISpanCommetClick() {
                    @Override
                    public void onClick(int commentPosition, String createOperator, String namespace) {
                        // && binds tighter than ||, so the tap is ignored only for a student while
                        // student comments are disabled, or for a parent while parent comments are
                        // disabled; for other roles the check passes.
                        if (TextUtils.equals(userInfo.getRole(), "student") && !SystemConfigService.getStudentCommentAllow() || TextUtils.equals(userInfo.getRole(), "parent") && !SystemConfigService.getParentCommentAllow())
                            return;
                        Object_RemarkList comment = commentsDatas.get(commentPosition);
                        // After the permission check, non-students open the commenter's profile;
                        // students stop here without any action.
                        if (!TextUtils.equals(userInfo.getRole(), "student")) {
                            Intent intent = new Intent(context, UserInfo_Activity.class);
                            intent.putExtra("uid", createOperator);
                            intent.putExtra("namespace", namespace);
                            context.startActivity(intent);
                        }
                    }
                });

                myholder.commentList.setOnItemClick(new CommentListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int commentPosition) {
                        Object_RemarkList comment = commentsDatas.get(commentPosition);

                        // Tapping one's own comment opens CommentDialog for it with the post
                        // position; tapping anyone else's starts a reply, subject to the same role
                        // check as above.
                        if (TextUtils.equals(userInfo.getUserId(), comment.getCreateOperator())) {
                            CommentDialog dialog = new CommentDialog(context, presenter, comment, position);
                            dialog.show();
                        } else {
                            if (TextUtils.equals(userInfo.getRole(), "student") && !SystemConfigService.getStudentCommentAllow() || TextUtils.equals(userInfo.getRole(), "parent") && !SystemConfigService.getParentCommentAllow())
                                return;

                            if (presenter != null) {
                                // Example: tapping the third comment of the post in row 4 gives
                                // circlePosition 4 and commentPosition 2; objectId and
                                // noticeObject both take the comment's object id, and
                                // String.valueOf turns a null value into the text "null".
                                CommentConfig config = new CommentConfig();
                                config.circlePosition = position;
                                config.commentPosition = commentPosition;
                                config.commentType = CommentConfig.Type.REPLY;
                                config.replyUser = comment.getName();
                                config.operatorUserId = String.valueOf(userInfo.getUserId());
                                config.objectId = String.valueOf(comment.getObjectId());
                                config.namespace = String.valueOf(comment.getNamespace());
                                config.noticeObject = String.valueOf(comment.getObjectId());
                                // relationUserId is always the comment's author; relationStuId
                                // takes the comment's student id, or "" when that id is null or
                                // empty.
                                if (!TextUtils.isEmpty(comment.getStuId())) {
                                    config.relationUserId = comment.getCreateOperator();
                                    config.relationStuId = comment.getStuId();
                                } else {
                                    config.relationUserId = comment.getCreateOperator();
                                    config.relationStuId = "";
                                }

                                presenter.showEditTextBody(config);
                            }
                        }
                    }
                });
                // A long press opens CommentDialog for any comment, without the author or role
                // checks used by a short tap.
                myholder.commentList.setOnItemLongClick(new CommentListView.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(int commentPosition) {
                        Object_RemarkList comment = commentsDatas.get(commentPosition);

                        CommentDialog dialog = new CommentDialog(context, presenter, comment, position);
                        dialog.show();
                    }
                });

                // Replaces the reused comment adapter's data with this post's comments before the
                // list is shown.
                myholder.commentAdapter.setDatas(commentsDatas);
                myholder.commentAdapter.notifyDataSetChanged();
                myholder.commentList.setVisibility(View.VISIBLE);
            } else {
                myholder.commentList.setVisibility(View.GONE);
            }
            myholder.digCommentBody.setVisibility(View.VISIBLE);
        } else {
            myholder.digCommentBody.setVisibility(View.GONE);
        }
        // The divider appears only when a post has both likes and comments, separating the two
        // lists.
        myholder.digLine.setVisibility(hasFavort && hasComment ? View.VISIBLE : View.GONE);

        // The popup is built once per holder and reused, so its first action title must be reset
        // on every bind to match the post now shown in the row.
        final SnsPopupWindow snsPopupWindow = myholder.snsPopupWindow;
        snsPopupWindow.getmActionItems().get(0).mTitle = context.getString(R.string.zan);

        // An already liked post shows the zgl string; SnsItemClickListener adds a like only while
        // the title equals the zan string, so tapping the action on a liked post sends nothing.
        if (item.isIsBeGood()) {
            snsPopupWindow.getmActionItems().get(0).mTitle = context.getString(R.string.zgl);
        } else {
            snsPopupWindow.getmActionItems().get(0).mTitle = context.getString(R.string.zan);
        }
        snsPopupWindow.update();
        // A fresh listener binds the popup's actions to this row's position and post, replacing
        // the one left from the row's previous post.
        snsPopupWindow.setmItemClickListener(new SnsItemClickListener(position, item,"310"));
        myholder.snsBtn.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // The popup is shown anchored to the tapped button.
                snsPopupWindow.showPopupWindow(v);
            }
        });
        // urlTipTv is hidden on every bind and never shown.
        myholder.urlTipTv.setVisibility(View.GONE);
        String url = "";
        String previewurl = "";
        // Entries of type "img" add their small and large paths at the same index, so index i in
        // both lists is the same picture; for "video" the last such entry sets url and previewurl;
        // other types are skipped, and a null list skips the loop.
        final List<Object_FileList> fileList = item.getFileList();
        final List<String> imgPaths_min = new ArrayList<>();
        final List<String> imgPaths_max = new ArrayList<>();
        for (int j = 0; fileList != null && j < fileList.size(); j++) {
            Object_FileList file = fileList.get(j);
            if (TextUtils.equals(file.getFileType(), "img")) {
                imgPaths_min.add(file.getFileMinLocation());
                imgPaths_max.add(file.getFileMaxLocation());
            } else if (TextUtils.equals(file.getFileType(), "video")) {
                url = file.getFileMinLocation();

                previewurl = file.getFilePrivewImg();
            }
        }
        // Without a video URL both video views are hidden and no video listeners are attached on
        // this bind.
        if (TextUtils.isEmpty(url)) {

            myholder.dt_iv.setVisibility(View.GONE);
            myholder.pr_iv.setVisibility(View.GONE);
        } else {
            myholder.dt_iv.setVisibility(View.VISIBLE);
            myholder.pr_iv.setVisibility(View.VISIBLE);

            // The thumbnail shows the video's preview image until a download finishes and replaces
            // it.
            Glide.with(MyApplication.getAppContext()).load(previewurl).
                    placeholder(R.drawable.im_pub_no_image).into(myholder.dt_iv);
            // A final copy lets the anonymous listeners below read the URL.
            final String finalUrl = url;

            myholder.dt_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: a URL ending in "fileName=a/b/clip.mp4" yields "a/b/clip.mp4",
                    // which localVideoName reduces to "clip.mp4"; a URL without that marker saves
                    // as "error.mp4".
                    String[] tempArray = finalUrl.split("fileName=");
                    String videoname = "";
                    if (tempArray.length > 1) {
                        videoname = localVideoName(tempArray[1]);
                    } else {
                        videoname = "error.mp4";
                    }

                    // On tap a loading toast appears and the video downloads into
                    // Constant.mainDir; on success the file replaces the thumbnail and opens in an
                    // external viewer.
                    final File file = new File(Constant.mainDir, videoname);
                    Toast.makeText(context, R.string.loading, Toast.LENGTH_SHORT).show();
                    DownloadServiceImpl.getInstance().download(finalUrl, Constant.mainDir, videoname, new IDownloadListener() {
                        // Only a weak reference to the row is kept, so a finished download does
                        // not keep a discarded row alive; if it has been collected, nothing is
                        // shown or opened.
                        private WeakReference<CircleViewHolder> holderRef = new WeakReference<>(myholder);

                        @Override
                        public void onStart() {
                            // do nothing
                        }

                        @Override
                        public void onProgress(double progress) {
                        }

                        @Override
                        public void onFailed(EndCause cause, Exception realCause) {
                            // Only EndCause.ERROR shows the failure toast; other end causes pass
                            // silently.
                            if (cause == EndCause.ERROR) {
                                Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onSucceed(String path, String md5) {
                            CircleViewHolder holder = holderRef.get();
                            if (null != holder) {
                                // The thumbnail now loads from the downloaded local file instead
                                // of the preview URL.
                                Glide.with(MyApplication.getAppContext())
                                        .load(Uri.fromFile(file))
                                        .placeholder(R.drawable.im_pub_no_image)
                                        .into(holder.dt_iv);
                                String type = FileUtil.getMIMEType(file);// 获取文件mime类型

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                    Uri uri = FileProvider.getUriForFile(context, "cn.com.obretec.xiaobilin.FileProvider", file);//通过FileProvider获取路径
                                    // FLAG_ACTIVITY_NEW_TASK lets the viewer start even when the
                                    // context is not an Activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.setDataAndType(uri, type);//设置打开类型
                                } else {
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setDataAndType(Uri.fromFile(file), type);//设置打开类型
                                }
                                // The viewer is started from the row view's own context, taken
                                // from the weakly held holder.
                                holder.commentList.getContext().startActivity(intent);
                            }
                        }
                    });
                }
            });

            // A long press deletes any existing local copy first, so the video is downloaded again
            // before being shown and opened.
            myholder.dt_iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    String[] tempArray = finalUrl.split("fileName=");
                    String videoname = "";
                    if (tempArray.length > 1) {
                        videoname = localVideoName(tempArray[1]);
                    } else {
                        videoname = "error.mp4";
                    }
                    final File file = new File(Constant.mainDir, videoname);
                    if (file.exists())
                        file.delete();
                    DownloadServiceImpl.getInstance().download(finalUrl, Constant.mainDir, videoname, new IDownloadListener() {
                        // Here the context, not the holder, is held weakly; success proceeds only
                        // while it can still be reached, and the thumbnail target is the row
                        // captured at bind time.
                        private WeakReference<Context> contextRef = new WeakReference<>(context);

                        @Override
                        public void onStart() {
                            // do nothing
                        }

                        @Override
                        public void onProgress(double progress) {
                        }

                        @Override
                        public void onFailed(EndCause cause, Exception realCause) {
                            if (cause == EndCause.ERROR) {
                                Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onSucceed(String path, String md5) {
                            Context context = contextRef.get();
                            if (null != context) {
                                Glide.with(MyApplication.getAppContext())
                                        .load(Uri.fromFile(file))
                                        .placeholder(R.drawable.im_pub_no_image)
                                        .into(myholder.dt_iv);

                                String type = FileUtil.getMIMEType(file);// 获取文件mime类型

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                    Uri uri = FileProvider.getUriForFile(context, "cn.com.obretec.xiaobilin.FileProvider", file);//通过FileProvider获取路径
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.setDataAndType(uri, type);//设置打开类型
                                } else {
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setDataAndType(Uri.fromFile(file), type);//设置打开类型
                                }
                                context.startActivity(intent);
                            }
                        }
                    });
                    // Returning true consumes the long press, so the normal click does not
                    // also fire on release.
                    return true;
                }
            });
        }

        // The grid receives only the small image paths; tapping one opens the pager with the large
        // paths, the small ones, the tapped index and the tapped view's measured size.
        if (fileList == null || fileList.size() <= 0) {
            myholder.multiImageView.setVisibility(View.GONE);
        } else {
            myholder.multiImageView.setVisibility(View.VISIBLE);
            myholder.multiImageView.setList(imgPaths_min);
            myholder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());

                    ImagePagerActivity.startImagePagerActivity(context, imgPaths_max, imgPaths_min, position, imageSize);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row proper layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wx_adapter_circle_item, parent, false);
        return new CircleViewHolder(view, viewType);
    }

    public void setCirclePresenter(CirclePresenter circlePresenter) {
        this.presenter = circlePresenter;
    }

    /**
     * Keeps only the last path segment, so the file always lands directly inside Constant.mainDir;
     * "", "." and ".." become "error.mp4", so "a/.." also gives "error.mp4" and "../x/v.mp4" gives
     * "v.mp4".
     */
    private static String localVideoName(String name) {
        String base = new File(name).getName();
        if (base.isEmpty() || ".".equals(base) || "..".equals(base)) {
            return "error.mp4";
        }
        return base;
    }

    /**
     * Looks up all row views once per holder; being an inner class, it reads the adapter's context
     * to size the thumbnail.
     */
    public class CircleViewHolder extends RecyclerView.ViewHolder {

        public View digLine;
        /**
         * Stored from onCreateItemViewHolder but not used in choosing the layout; every row gets
         * the same views.
         */
        public int viewType;

        public MultiImageView multiImageView;
        public ImageView headIv, dt_iv, pr_iv;
        public TextView seeTv, nameTv, headNameIv, timeTv, urlTipTv, deleteBtn;
        public MagicTextView contentTv;
        public FavortListView favortListTv;
        public CommentListView commentList;
        public LinearLayout digCommentBody;
        public ImageView snsBtn;
        public SnsPopupWindow snsPopupWindow;
        public FavortListAdapter favortListAdapter;
        public CommentAdapter commentAdapter;

        public CircleViewHolder(View view, int viewType) {

            super(view);
            this.viewType = viewType;

            // The stub is replaced right away with the image body layout, so the views inside it
            // exist before the lookups below.
            ViewStub viewStub = (ViewStub) view.findViewById(R.id.viewStub);
            viewStub.setLayoutResource(R.layout.wx_viewstub_imgbody);
            viewStub.inflate();

            MultiImageView tempMiv = view.findViewById(R.id.multiImagView);
            // If the inflated layout has no multiImagView, the field stays null.
            if (tempMiv != null) this.multiImageView = tempMiv;

            this.headIv = (ImageView) view.findViewById(R.id.headIv);
            this.dt_iv = (ImageView) view.findViewById(R.id.dt_iv);
            this.pr_iv = (ImageView) view.findViewById(R.id.pr_iv);
            // The thumbnail is a square one third of the screen width; RelativeLayout.LayoutParams
            // requires its parent to be a RelativeLayout.
            this.dt_iv.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(context) / 3, ScreenUtils.getScreenWidth(context) / 3));
            this.headNameIv = (TextView) view.findViewById(R.id.headNameTv);
            this.nameTv = (TextView) view.findViewById(R.id.nameTv);
            this.seeTv = view.findViewById(R.id.seeTv);
            this.digLine = view.findViewById(R.id.lin_dig);
            this.contentTv = (MagicTextView) view.findViewById(R.id.contentTv);
            this.urlTipTv = (TextView) view.findViewById(R.id.urlTipTv);

            this.timeTv = (TextView) view.findViewById(R.id.timeTv);
            this.deleteBtn = (TextView) view.findViewById(R.id.deleteBtn);
            this.snsBtn = (ImageView) view.findViewById(R.id.snsBtn);
            this.favortListTv = (FavortListView) view.findViewById(R.id.favortListTv);
            this.digCommentBody = (LinearLayout) view.findViewById(R.id.digCommentBody);
            this.commentList = (CommentListView) view.findViewById(R.id.commentList);

            // The sub-adapters are attached here once; binding only swaps their data.
            commentAdapter = new CommentAdapter(view.getContext());
            favortListAdapter = new FavortListAdapter();
            favortListTv.setAdapter(favortListAdapter);

            commentList.setAdapter(commentAdapter);

            // Each holder owns one popup, which binding reconfigures for the current post.
            snsPopupWindow = new SnsPopupWindow(view.getContext());
        }

    }

    //点赞、评论弹窗的点击事件处理
    private class SnsItemClickListener implements SnsPopupWindow.OnItemClickListener {

        /**
         * Like taps arriving within 700 ms of the last accepted one are dropped; the time is kept
         * per listener, and binding makes a new listener, so a rebind resets it.
         */
        private long lastClickTime = 0;
        private int circlePosition;
        private String type;
        private Object_DynamicListByRole dynamicItem;

        public SnsItemClickListener(int circlePosition, Object_DynamicListByRole dynamicItem, String type) {
            this.type = type;
            this.circlePosition = circlePosition;
            this.dynamicItem = dynamicItem;
        }

        @Override
        public void onItemClick(ActionItem actionitem, int itemPosition) {
            // Action 0 is like and action 1 is comment; any other index does nothing.
            switch (itemPosition) {
                case 0: //赞
                    if (System.currentTimeMillis() - lastClickTime < 700)
                        return;
                    lastClickTime = System.currentTimeMillis();

                    if (presenter != null && context.getString(R.string.zan).equals(actionitem.mTitle.toString())) {
                        // The literal "classAdviserSay" is passed to the presenter unchanged with
                        // the post's row position.
                        presenter.addFavort(circlePosition, "classAdviserSay");
                    }
                    break;
                case 1:
                    if (presenter != null) {
                        // Builds a PUBLIC comment with no reply user: objectId is the post id,
                        // noticeObject the post's author and namespace the post's namespace, while
                        // commentPosition receives itemPosition.
                        CommentConfig config = new CommentConfig();
                        config.circlePosition = circlePosition;
                        config.commentPosition = itemPosition;
                        config.commentType = CommentConfig.Type.PUBLIC;
                        config.replyUser = "";
                        config.relationUserId = "";
                        config.operatorUserId = String.valueOf(userInfo.getUserId());
                        config.objectId = String.valueOf(dynamicItem.getId());
                        config.noticeObject = String.valueOf(dynamicItem.getCreateOperator());
                        config.namespace = String.valueOf(dynamicItem.getNamespace());
                        presenter.showEditTextBody(config);
                    }
                    break;
            }
        }
    }
}
