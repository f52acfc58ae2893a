/*
 * Binds each Object_BiaoxianListByRole post into a feed card: avatar, name, time, text, image
 * grid, likes and comments. Which controls appear depends on the logged-in user, read once in the
 * constructor. The adapter performs no actions itself. Deletes go through DeleteClickListener to
 * the CirclePresenter, likes and new comments go through the popup's PopupItemClickListener, and
 * replies open an input box via presenter.showEditTextBody with a CommentConfig. The presenter
 * arrives later through setCirclePresenter, and until then like, comment and reply taps do
 * nothing. CircleViewHolder holds the views plus a per-card comment adapter, like adapter and
 * popup, all reused across binds.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.ImagePagerActivity;
import cn.com.obretec.xiaobilin.base.SystemConfigService;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.Object_BiaoxianListByRole;
import cn.com.obretec.xiaobilin.models.Object_FileList;
import cn.com.obretec.xiaobilin.models.Object_GoodList;
import cn.com.obretec.xiaobilin.models.Object_RemarkList;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.ActionItem;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.CommentConfig;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.views.mvp.presenter.CirclePresenter;
import cn.com.obretec.xiaobilin.views.mvp.spannable.ISpanClick;
import cn.com.obretec.xiaobilin.views.mvp.widgets.CommentListView;
import cn.com.obretec.xiaobilin.views.mvp.widgets.FavortListView;
import cn.com.obretec.xiaobilin.views.mvp.widgets.MagicTextView;
import cn.com.obretec.xiaobilin.views.mvp.widgets.MultiImageView;
import cn.com.obretec.xiaobilin.views.mvp.widgets.SnsPopupWindow;
import cn.com.obretec.xiaobilin.views.mvp.widgets.dialog.CommentDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class Circle_BiaoxianAdapter extends BaseWrapperRecyclerAdapter<Object_BiaoxianListByRole, RecyclerView.ViewHolder> {

    Context context;
    CirclePresenter presenter;
    /**
     * Read once in the constructor and reused for every bind and click handler below.
     */
    GetUserInfoByTokenRsp userInfo;

    public Circle_BiaoxianAdapter(Context context) {
        super();
        this.context = context;
        this.userInfo = UserInfoByTokenService.getUserInfo() ;
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CircleViewHolder viewHolder = (CircleViewHolder) holder;

        final Object_BiaoxianListByRole biaoxian = mItemList.get(position);
        // String form of the post id; it is handed to DeleteClickListener and reaches the
        // presenter's delete call.
        String circleId = String.valueOf(biaoxian.getId());
        String creatorName = biaoxian.getCreateOperatorName();
        String photoUrl = biaoxian.getCreateOperatorPersonMinPhoto();
        String contentStr = biaoxian.getContent();
        String showTime = biaoxian.getCreateTimeString();
        final List<Object_GoodList> favorList = biaoxian.getGoodList();
        final List<Object_RemarkList> commentList = biaoxian.getRemarkList();
        // Both getGoodList and getRemarkList are called with size() directly, so each post must
        // carry non-null lists.
        boolean hasFavort = favorList.size() > 0;
        boolean hasComment = biaoxian.getRemarkList().size() > 0;

        Glide.with(MyApplication.getAppContext())
                .load(photoUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.bg_no_photo)
                .into(viewHolder.headIv);
        // Cleared on each bind so a recycled holder shows no leftover text.
        viewHolder.headNameIv.setText("");
        viewHolder.nameTv.setText(creatorName);
        viewHolder.timeTv.setText(showTime);

        // Three cases, each setting both views so recycled cards keep no stale state. If a student
        // name is set and the student is the current user, tidaoBtn shows. If a name is set for
        // another student, urlTipTv shows R.string.pjl followed by the name. With no name, both
        // views are hidden.
        if (!TextUtils.isEmpty(biaoxian.getStudentName())
            && TextUtils.equals(userInfo.getUserId(), biaoxian.getStudentId())){
            viewHolder.tidaoBtn.setVisibility(View.VISIBLE);
            viewHolder.urlTipTv.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(biaoxian.getStudentName())){
            viewHolder.urlTipTv.setVisibility(View.VISIBLE);
            viewHolder.urlTipTv.setText(MyApplication.getAppContext().getString(R.string.pjl) + biaoxian.getStudentName());
            viewHolder.tidaoBtn.setVisibility(View.GONE);
        }else {
            viewHolder.tidaoBtn.setVisibility(View.GONE);
            viewHolder.urlTipTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(contentStr)) {
            viewHolder.contentTv.setText(BaseUtils.formatUrlString(contentStr));
        }
        // An empty content string hides the view, so old text left in a recycled holder is never
        // seen.
        viewHolder.contentTv.setVisibility(TextUtils.isEmpty(contentStr) ? View.GONE : View.VISIBLE);

        // Delete is offered to the post's creator or to any user whose role is "admin".
        if (TextUtils.equals(userInfo.getUserId(), biaoxian.getCreateOperator())
                || TextUtils.equals(userInfo.getRole(),"admin"))
        {
            viewHolder.deleteBtn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteBtn.setVisibility(View.GONE);
        }

        // Attached even when the button is hidden; a GONE view receives no clicks.
        viewHolder.deleteBtn.setOnClickListener(new DeleteClickListener(this, circleId));
        if (!hasFavort && !hasComment) {
            viewHolder.digCommentBody.setVisibility(View.GONE);
        } else {
            //处理点赞列表
            if (hasFavort) {
                // Names in the like list get a click listener that does nothing.
                viewHolder.favortListTv.setSpanClickListener(new ISpanClick() {
                    @Override
                    public void onClick(int position) {
                    }
                });
                viewHolder.favortListAdapter.setDatas(favorList);
                viewHolder.favortListAdapter.notifyDataSetChanged();
                viewHolder.favortListTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.favortListTv.setVisibility(View.GONE);
            }

            //处理评论列表
            if (hasComment) {
                // Tapping your own comment opens CommentDialog. Tapping someone else's starts a
                // reply, unless the muting checks below block it.
                viewHolder.commentList.setOnItemClick(new CommentListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int commentPosition) {
                        Object_RemarkList comment = commentList.get(commentPosition);
                            if (String.valueOf(userInfo.getUserId()).equals(comment.getCreateOperator())) {//复制或者删除自己的评论
                                CommentDialog dialog = new CommentDialog(context, presenter, comment, position);
                                dialog.show();
                            } else { // 回复别人的评论
                                //学生 禁言检测
                                if (TextUtils.equals(userInfo.getRole(), "student")
                                        && !SystemConfigService.getStudentCommentAllow()) {
                                    return;
                                }
                                //家长 禁言检测
                                else if (TextUtils.equals(userInfo.getRole(), "parent")
                                        && !SystemConfigService.getParentCommentAllow()) {
                                    return;
                                }

                                if (presenter != null) {
                                    CommentConfig config = new CommentConfig();
                                    // position is the post's index captured at bind time;
                                    // commentPosition is the tapped comment's index within this
                                    // post.
                                    config.circlePosition = position;
                                    config.commentPosition = commentPosition;
                                    config.commentType = CommentConfig.Type.REPLY;
                                    config.replyUser = comment.getName();
                                    config.operatorUserId = String.valueOf(userInfo.getUserId());
                                    config.objectId = String.valueOf(comment.getObjectId());
                                    config.namespace = String.valueOf(comment.getNamespace());
                                    config.noticeObject = comment.getObjectId();
                                    // Both branches set relationUserId to the comment's author;
                                    // only relationStuId differs, taking the comment's stuId or an
                                    // empty string.
                                    if(!TextUtils.isEmpty(comment.getStuId())) {
                                        config.relationUserId = comment.getCreateOperator();
                                        config.relationStuId = comment.getStuId();

                                    } else {
                                        config.relationUserId = comment.getCreateOperator();;
                                        config.relationStuId = "";
                                    }
                                    presenter.showEditTextBody(config);
                                }
                            }
                    }
                });
                // A long press opens CommentDialog for any comment, whoever wrote it.
                viewHolder.commentList.setOnItemLongClick(new CommentListView.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(int commentPosition) {
                        Object_RemarkList comment = commentList.get(commentPosition);
                            CommentDialog dialog = new CommentDialog(context, presenter, comment, position);
                            dialog.show();
                    }
                });
                // The holder's own adapters are refilled with this post's lists on every bind.
                viewHolder.commentAdapter.setDatas(commentList);
                viewHolder.commentAdapter.notifyDataSetChanged();
                viewHolder.commentList.setVisibility(View.VISIBLE);
            } else {
                viewHolder.commentList.setVisibility(View.GONE);
            }
            viewHolder.digCommentBody.setVisibility(View.VISIBLE);
        }

        // The divider between likes and comments shows only when both are present.
        viewHolder.digLine.setVisibility(hasFavort && hasComment ? View.VISIBLE : View.GONE);

        //处理点赞和评论
        final SnsPopupWindow snsPopupWindow = viewHolder.snsPopupWindow;
        // The title is reset first because the popup belongs to a recycled holder.
        // PopupItemClickListener later compares this title with R.string.zan to decide whether a
        // like is still allowed.
        snsPopupWindow.getmActionItems().get(0).mTitle = context.getString(R.string.zan);
        if(biaoxian.isIsBeGood()){
            snsPopupWindow.getmActionItems().get(0).mTitle = MyApplication.getAppContext().getString(R.string.zgl);
        }else{
            snsPopupWindow.getmActionItems().get(0).mTitle = context.getString(R.string.zan);
        }

        snsPopupWindow.update();
        // A fresh listener is built per bind so it carries this post and its position.
        snsPopupWindow.setmItemClickListener(new PopupItemClickListener(position, biaoxian ,
                "310"));
        final ImageView snsbtn = viewHolder.snsBtn ;
        viewHolder.snsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  snsPopupWindow.showPopupWindow(snsbtn);
            }
        });

        final List<Object_FileList> objectFileList = biaoxian.getFileList();
        final List<String> smallFile = new ArrayList<>();
        final List<String> bigFile = new ArrayList<>();
        // Each file can fill up to three small/large pairs (location, img path, url), and every
        // non-null field adds one entry. A file with only fileMinUrl and fileMaxUrl adds one entry
        // to each list. A min value without its matching max makes the two lists differ in length.
        for (int i = 0; objectFileList != null && i < objectFileList.size(); i++) {
            Object_FileList file = objectFileList.get(i);
            if (file.getFileMinLocation() != null) {
                smallFile.add(file.getFileMinLocation());
            }
            if (file.getFileMaxLocation() != null) {
                bigFile.add(file.getFileMaxLocation());
            }
            if (file.getImgMinPath() != null) {
                smallFile.add(file.getImgMinPath());
            }
            if (file.getImgMaxPath() != null) {
                bigFile.add(file.getImgMaxPath());
            }
            if (file.getFileMinUrl() != null) {
                smallFile.add(file.getFileMinUrl());
            }
            if (file.getFileMaxUrl() != null) {
                bigFile.add(file.getFileMaxUrl());
            }
        }
        // Image grid is shown only when the post has attachments.
        if (objectFileList!=null && objectFileList.size()>0) {
            viewHolder.multiImageView.setVisibility(View.VISIBLE);
            viewHolder.multiImageView.setList(smallFile);

            // A tap opens ImagePagerActivity with both URL lists, the tapped index and the tapped
            // cell's measured size.
            viewHolder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());

                    ImagePagerActivity.startImagePagerActivity(context, bigFile, smallFile, position, imageSize);
                }
            });
        } else{
            viewHolder.multiImageView.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Every view type uses the same card layout; viewType is only stored on the holder.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.xiaoyuan_biaoxian_circle_item, parent, false);
            return new CircleViewHolder(v, viewType);
    }

    /**
     * Handles the card's action popup: item 0 likes the post, item 1 opens a top-level comment
     * box. The presenter must be set for either to do anything.
     */
    private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
        private long lastClickTime = 0;
        private String type;
        private int circlePosition;
        private Object_BiaoxianListByRole biaoxian;
        public PopupItemClickListener(int circlePosition, Object_BiaoxianListByRole biaoxian, String type) {
            this.type = type;

            this.circlePosition = circlePosition;
            this.biaoxian = biaoxian ;
        }

        @Override
        public void onItemClick(ActionItem actionItem, int position) {
            switch (position) {
                case 0://favort
                    // ignore repeated taps within 700 ms
                    if (System.currentTimeMillis() - lastClickTime < 700) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    if (presenter != null) {
                        // A like is sent only while the title still reads R.string.zan. Setting
                        // the title to R.string.zgl afterwards makes later taps on this item do
                        // nothing.
                        if (context.getString(R.string.zan).equals(actionItem.mTitle.toString())) {
                            presenter.addFavort(circlePosition, "expression");
                            actionItem.mTitle = MyApplication.getAppContext().getString(R.string.zgl);
                        }

                    }
                    break;
                case 1://comment
                    if (presenter != null) {
                        // Commenting on your own post is refused with a toast.
                        if(TextUtils.equals(biaoxian.getCreateOperator() ,"" + userInfo.getUserId())){
                            Toast.makeText(context,R.string.bnhfzj,Toast.LENGTH_SHORT).show();
                            return;
                        }
                        CommentConfig config = new CommentConfig();
                        config.circlePosition = circlePosition;
                        // Inside this case position is always 1, the popup item index, not a
                        // comment index.
                        config.commentPosition = position;
                        config.commentType = CommentConfig.Type.PUBLIC;
                        config.replyUser = "";
                        config.relationUserId = "";
                        config.name = userInfo.getUserName();
                        config.operatorUserId = userInfo.getUserId();
                        config.objectId = biaoxian.getId();
                        config.noticeObject = biaoxian.getCreateOperator();
                        config.namespace = biaoxian.getNamespace();
                        presenter.showEditTextBody(config);
                    }
                    break;
            }

        }
    }

    public class CircleViewHolder extends RecyclerView.ViewHolder {
        public int viewType;
        public ImageView headIv;
        public TextView headNameIv;
        public TextView urlTipTv;
        public TextView nameTv;
        public TextView subjectTV;
        public TextView classTv;
        public MagicTextView contentTv;
        public MultiImageView multiImageView;
        public TextView tidaoBtn;
        public TextView timeTv;
        public ImageView snsBtn;
        public LinearLayout digCommentBody;
        public FavortListView favortListTv;
        public CommentListView commentList;
        public TextView deleteBtn;
        public View digLine;

        public SnsPopupWindow snsPopupWindow;
        public CommentAdapter commentAdapter;
        public FavortListAdapter favortListAdapter;

        public CircleViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            // The image body is inflated into the stub up front, so the card layout must contain
            // R.id.multiImagView; otherwise multiImageView stays null.
            ViewStub vs = (ViewStub) itemView.findViewById(R.id.viewStub);
            vs.setLayoutResource(R.layout.wx_viewstub_imgbody);
            vs.inflate();

            MultiImageView imgV = (MultiImageView) itemView.findViewById(R.id.multiImagView);
            if (imgV != null) {
                multiImageView = imgV;
            }

            headIv = (ImageView) itemView.findViewById(R.id.headIv);
            headNameIv = (TextView)itemView.findViewById(R.id.headNameTv);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            subjectTV = (TextView) itemView.findViewById(R.id.subjectTV);
            digLine = itemView.findViewById(R.id.lin_dig);
            tidaoBtn = (TextView) itemView.findViewById(R.id.tidaoTV);
            contentTv = (MagicTextView) itemView.findViewById(R.id.contentTv);
            urlTipTv = (TextView) itemView.findViewById(R.id.urlTipTv);
            classTv = (TextView) itemView.findViewById(R.id.classTV);
            timeTv = (TextView) itemView.findViewById(R.id.timeTv);
            deleteBtn = (TextView) itemView.findViewById(R.id.deleteBtn);
            snsBtn = (ImageView) itemView.findViewById(R.id.snsBtn);
            favortListTv = (FavortListView) itemView.findViewById(R.id.favortListTv);
            digCommentBody = (LinearLayout) itemView.findViewById(R.id.digCommentBody);
            commentList = (CommentListView) itemView.findViewById(R.id.commentList);

            // Each holder owns one comment adapter and one like adapter, refilled through setDatas
            // on every bind.
            commentAdapter = new CommentAdapter(itemView.getContext());
            favortListAdapter = new FavortListAdapter();
            favortListTv.setAdapter(favortListAdapter);
            commentList.setAdapter(commentAdapter);

            // One popup per holder; bind rewrites its first item's title and its click listener
            // each time.
            snsPopupWindow = new SnsPopupWindow(itemView.getContext());
        }

    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder{

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Must be called before like, comment and reply actions can reach the presenter.
     */
    public void setCirclePresenter(CirclePresenter presenter) {
        this.presenter = presenter;
    }

}
