/*
 * Binds each Object_ZuoyeListByRole in the inherited datas list to one card: author header,
 * subject and content text, a delete button, like and comment lists, a popup menu for liking or
 * commenting, and an image grid. The current user is fetched once in the constructor and compared
 * with each item's creator to decide delete visibility and which comment action a tap starts. Like
 * and comment actions go through the CirclePresenter given to setCirclePresenter; before that
 * call, presenter checks skip them, though CommentDialog is still built with a null presenter.
 * onCreateViewHolder passes the view type, always TYPE_IMAGE here, into CircleViewHolder to pick
 * the stub layout, and onBindViewHolder reads it back to fill the image grid.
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
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.Object_FileList;
import cn.com.obretec.xiaobilin.models.Object_GoodList;
import cn.com.obretec.xiaobilin.models.Object_RemarkList;
import cn.com.obretec.xiaobilin.models.Object_ZuoyeListByRole;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 作业圈的适配器
 **/
public class Circle_ZuoyeAdapter extends BaseRecycleViewAdapter<Object_ZuoyeListByRole> {
    /**
     * Fetched once in the constructor and not refreshed by this adapter; onBindViewHolder and both
     * click listeners call getUserId on it, so it must be non-null by the first bind.
     */
    GetUserInfoByTokenRsp userInfo;
    /**
     * The only type getItemViewType returns; it makes CircleViewHolder inflate the image stub and
     * routes onBindViewHolder into its image branch.
     */
    public static final int TYPE_IMAGE = 2;
    /**
     * Null until setCirclePresenter is called; reply, like and comment actions test it before use.
     */
    CirclePresenter presenter;
    /**
     * Used for strings, CommentDialog, toasts and starting ImagePagerActivity, so it should be a
     * context that can show dialogs; avatar loading uses the application context instead.
     */
    Context context;

    public Circle_ZuoyeAdapter(Context context) {
        this.context = context;
        userInfo = UserInfoByTokenService.getUserInfo();
    }

    @Override
    public int getItemCount() {
        // Count is just the size of datas; no header row is added, since onCreateViewHolder only
        // ever builds CircleViewHolder.
        return datas.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder returns only CircleViewHolder instances.
        final CircleViewHolder viewHolder = (CircleViewHolder) holder;
        Object_ZuoyeListByRole zuoye = datas.get(position);
        // Concatenating with an empty string turns the id into text whatever its numeric type; the
        // delete listener receives that string.
        final String zuoyeId = zuoye.getId() + "";
        String createOperatorName = zuoye.getCreateOperatorName();
        String createOperatorPersonMinPhoto = zuoye.getCreateOperatorPersonMinPhoto();
        String taskContent = zuoye.getTaskContent();
        String taskSubject = zuoye.getTaskSubject();//科目
        String taskClassNameGrade = zuoye.getTaskClassNameGrade();//班级
        String createTimeString = zuoye.getCreateTimeString();
        final List<Object_GoodList> goodList = zuoye.getGoodList();
        final List<Object_RemarkList> remarkList = zuoye.getRemarkList();
        // Both lists must be non-null, since size() is called on them directly; an empty list
        // counts as having no likes or no comments.
        boolean hasFavort = zuoye.getGoodList().size() > 0;
        boolean hasComment = zuoye.getRemarkList().size() > 0;
        // 加载头像
        Glide.with(MyApplication.getAppContext()).load(createOperatorPersonMinPhoto).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.im_pub_no_image).into(viewHolder.headIv);
        // Cleared on every bind because holders are recycled and would otherwise keep a previous
        // row's text.
        viewHolder.headNameIv.setText("");
        // Subject and class are prefixed with string resources; classTV is hidden in the holder
        // constructor, so its text is set but not shown.
        viewHolder.subjectTV.setText(MyApplication.getAppContext().getString(R.string.kmmh)+taskSubject);
        viewHolder.classTV.setText(MyApplication.getAppContext().getString(R.string.bjmh)+taskClassNameGrade);
        // 内容
        viewHolder.nameTv.setText(createOperatorName);
        viewHolder.timeTv.setText(createTimeString);
        // 文本
        if (!TextUtils.isEmpty(taskContent)){
            viewHolder.contentTv.setText(MyApplication.getAppContext().getString(R.string.zymh)+ BaseUtils.formatUrlString(taskContent));
        }
        viewHolder.contentTv.setVisibility(TextUtils.isEmpty(taskContent) ? View.GONE : View.VISIBLE);
        //删除
        if(TextUtils.equals(userInfo.getUserId(),zuoye.getCreateOperator())||TextUtils.equals(userInfo.getRole(),"admin")){
            viewHolder.deleteBtn.setVisibility(View.VISIBLE);
        }else {
            viewHolder.deleteBtn.setVisibility(View.GONE);
        }
        // A new listener per bind carries this row's id, so a recycled holder acts on the item now
        // bound rather than the one it showed before.
        viewHolder.deleteBtn.setOnClickListener(new ZuoyeDeleteClickListener(this, zuoyeId));
        // 点赞和评论显示
        if (hasFavort || hasComment) {
            if (hasFavort) { // 显示点赞列表信息
                //点击点赞回调
                viewHolder.favortListTv.setSpanClickListener(new ISpanClick() {
                    @Override
                    public void onClick(int holderPosition) {

                    }
                });
                // 点赞adapter填充数据
                viewHolder.favortListAdapter.setDatas(goodList);
                viewHolder.favortListAdapter.notifyDataSetChanged();
                viewHolder.favortListTv.setVisibility(View.VISIBLE);
            } else {// 隐藏点赞列表信息
                viewHolder.favortListTv.setVisibility(View.GONE);
            }

            if (hasComment) {//有评论信息
                //评论点击回调 回复 删除
                viewHolder.commentList.setOnItemClick(new CommentListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int commentPosition) {
                        Object_RemarkList remark = remarkList.get(commentPosition);
                        if (String.valueOf(userInfo.getUserId()).equals(remark.getCreateOperator())) {// 删除自己的评论
                            CommentDialog dialog = new CommentDialog(context, presenter, remark, position);
                            dialog.show();
                        }else {
                            if (presenter != null) {
                                CommentConfig config = new CommentConfig();
                                config.circlePosition = position;
                                config.commentPosition = commentPosition;
                                config.commentType = CommentConfig.Type.REPLY;
                                config.replyUser = remark.getRelationName();
                                config.operatorUserId=String.valueOf(userInfo.getUserId());
                                config.objectId = String.valueOf(remark.getObjectId());
                                config.namespace = String.valueOf(remark.getNamespace());
                                config.noticeObject = remark.getCreateOperator();
                                config.relationUserId =String.valueOf(remark.getRelationUserId());
                                presenter.showEditTextBody(config);
                            }
                        }
                    }
                });
                //长按删除留言
                viewHolder.commentList.setOnItemLongClick(new CommentListView.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(int commentPosition) {
                        Object_RemarkList remark = remarkList.get(commentPosition);
                        // 长按删除对话框
                        CommentDialog dialog = new CommentDialog(context, presenter, remark, position);
                        dialog.show();
                    }
                });
                // 评论adapter填充数据
                viewHolder.commentAdapter.setDatas(remarkList);
                viewHolder.commentAdapter.notifyDataSetChanged();
                viewHolder.commentList.setVisibility(View.VISIBLE);
            } else {// 隐藏评论列表信息
                viewHolder.commentList.setVisibility(View.GONE);
            }

            viewHolder.digCommentBody.setVisibility(View.VISIBLE);
        } else {
            viewHolder.digCommentBody.setVisibility(View.GONE);
        }

        // The divider between likes and comments appears only when both lists are shown; with one
        // list alone it stays hidden.
        viewHolder.digLine.setVisibility(hasComment && hasFavort ? View.VISIBLE : View.GONE);
        // 构建弹出菜单
        final SnsPopupWindow snsPopupWindow = viewHolder.snsPopupWindow;
        // Item 0 of each holder's popup is the like action; its title is reset on every bind
        // because the popup belongs to a recycled holder. It reads R.string.zgl when isIsBeGood is
        // true and R.string.zan otherwise, and that title later decides whether a tap adds a like.
        ActionItem favortItem = snsPopupWindow.getmActionItems().get(0);

        favortItem.mTitle = context.getString(R.string.zan);
        //如果自己已经赞过了 就切换点赞标题
        if (zuoye.isIsBeGood()) {
            favortItem.mTitle = MyApplication.getAppContext().getString(R.string.zgl);
        } else {
            favortItem.mTitle = context.getString(R.string.zan);
        }
        snsPopupWindow.update();
        // A fresh listener per bind binds the popup to this row's position and item; the "310"
        // argument is passed through to presenter.addFavort unchanged.
        snsPopupWindow.setmItemClickListener(new PopupItemClickListener(position, zuoye,"310"));

        // 点击按钮弹出菜单
        viewHolder.snsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snsPopupWindow.showPopupWindow(v);
            }
        });
        // The URL tip is hidden on every row.
        viewHolder.urlTipTv.setVisibility(View.GONE);
        switch (viewHolder.viewType) {
            case TYPE_IMAGE:

                // For each file, every non-null field among six adds one entry to urls or bigUrls,
                // three fields feeding each list, so a file can contribute zero to three entries
                // to each. Example: a file with only fileMinLocation and fileMaxUrl set adds one
                // entry to urls and one to bigUrls; the two lists can end up with different
                // lengths.
                List<Object_FileList> fileList = zuoye.getFileList();
                final List<String> urls = new ArrayList<>();
                final List<String> bigUrls = new ArrayList<>();
                for (int i = 0; fileList != null && i < fileList.size(); i++) {
                    Object_FileList file = fileList.get(i);
                    if (file.getFileMinLocation() != null) {
                        urls.add(file.getFileMinLocation());
                    }
                    if (file.getFileMaxLocation() != null) {
                        bigUrls.add(file.getFileMaxLocation());
                    }
                    if (file.getImgMaxPath() != null) {
                        urls.add(file.getImgMaxPath());
                    }
                    if ( file.getImgMinPath()!= null) {
                        bigUrls.add(file.getImgMinPath());
                    }
                    if (file.getFileMinUrl()!= null) {
                        urls.add(file.getFileMinUrl());
                    }
                    if ( file.getFileMaxUrl()!= null) {
                        bigUrls.add(file.getFileMaxUrl());
                    }


                }
                // Checked again after the loop, which skips a null list, so a null list hides the
                // images.
                if (fileList != null && fileList.size()>0) {
                    viewHolder.multiImageView.setVisibility(View.VISIBLE);
                    // urls feeds the grid; bigUrls and urls are both handed to the pager when an
                    // image is tapped.
                    viewHolder.multiImageView.setList(urls);
                    viewHolder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // This position is the tapped image's index within the grid, not the
                            // row position; the pager gets the tapped view's measured size
                            // together with both URL lists.
                            ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                            ImagePagerActivity.startImagePagerActivity(context, bigUrls, urls, position, imageSize);
                        }
                    });
                } else {
                    viewHolder.multiImageView.setVisibility(View.GONE);
                }
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it; RecyclerView attaches it later.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.wx_adapter_circle_item, parent, false);
        return new CircleViewHolder(layout, viewType);
    }

    public void setCirclePresenter(CirclePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports TYPE_IMAGE, so every holder inflates the image stub.
        return TYPE_IMAGE;
    }

    /**
     * 点赞、评论 点击监听
     */
    private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
        //动态在列表中的位置
        private int circlePosition;
        /**
         * Debounce for the like action: a tap less than 700 ms after the last accepted tap is
         * ignored. Example: taps at 1000 and 1500 ms give a gap of 500, so the second is dropped;
         * a tap at 1800 ms gives 800 and goes through. A new listener is made on each bind, so the
         * timer starts again at 0 after a rebind.
         */
        private long lastClickTime = 0;
        private Object_ZuoyeListByRole zuoye;
        private String type;


        public PopupItemClickListener(int circlePosition, Object_ZuoyeListByRole zuoye, String type) {
            this.type = type;
            this.circlePosition = circlePosition;
            this.zuoye = zuoye;
        }


        @Override
        public void onItemClick(ActionItem actionitem, int position) {
            switch (position) {
                case 0://赞
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime < 700) {
                        return;
                    }
                    lastClickTime = currentTime;
                    if (presenter != null) {
                        // A like is only added while the title still equals R.string.zan; the
                        // title is then switched to R.string.zgl, so later taps on this item do
                        // not add another like, and no unlike is sent from here.
                        if (Circle_ZuoyeAdapter.this.context.getString(R.string.zan).equals(actionitem.mTitle.toString())) {
                            presenter.addFavort(circlePosition, type);
                            actionitem.mTitle = MyApplication.getAppContext().getString(R.string.zgl);
                        }
                    }
                    break;
                case 1: // 评论
                    if (presenter != null) {
                        // The creator id is compared with the user id as text; users cannot start
                        // a top-level comment on their own item and get a toast instead.
                        if (TextUtils.equals(zuoye.getCreateOperator(),userInfo.getUserId()+"")) {
                            Toast.makeText(context, MyApplication.getAppContext().getString(R.string.bnhfzj), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        CommentConfig config = new CommentConfig();
                        config.circlePosition = circlePosition;
                        config.commentPosition = position;
                        // A PUBLIC comment targets the item itself, so reply user and relation
                        // user are empty and the item's id, creator and namespace fill the rest.
                        config.commentType = CommentConfig.Type.PUBLIC;
                        config.replyUser = "";
                        config.relationUserId ="";
                        config.operatorUserId=String.valueOf(userInfo.getUserId());
                        config.objectId = String.valueOf(zuoye.getId());
                        config.noticeObject = String.valueOf(zuoye.getCreateOperator());
                        config.namespace = String.valueOf(zuoye.getNamespace());
                        presenter.showEditTextBody(config);

                    }
                    break;
            }
        }
    }

    /**
     * Holds the row's views and its own like adapter, comment adapter and popup, all created once
     * per holder and refilled on each bind.
     */
    public class CircleViewHolder extends RecyclerView.ViewHolder {
        public MultiImageView multiImageView;
        public ImageView headIv;
        public TextView headNameIv;
        public TextView nameTv;
        public TextView subjectTV;//科目名称
        public TextView classTV;//班级名称
        public View digLine;
        public MagicTextView contentTv;
        public TextView urlTipTv;
        public TextView timeTv;
        public ImageView snsBtn;
        public TextView deleteBtn;
        public LinearLayout digCommentBody;
        public SnsPopupWindow snsPopupWindow;
        public FavortListView favortListTv;
        public CommentListView commentList;
        public FavortListAdapter favortListAdapter;
        public CommentAdapter commentAdapter;
        public int viewType;

        public CircleViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            // The stub must be inflated before looking up multiImagView, which lives in the stub's
            // layout; for any view type other than TYPE_IMAGE the stub stays empty and
            // multiImageView stays null.
            ViewStub viewStub = (ViewStub) itemView.findViewById(R.id.viewStub);
            switch (viewType) {
                case TYPE_IMAGE:
                    viewStub.setLayoutResource(R.layout.wx_viewstub_imgbody);
                    viewStub.inflate();
                    View multiImagView = itemView.findViewById(R.id.multiImagView);
                    if (multiImagView != null) {
                        multiImageView = (MultiImageView) multiImagView;
                    }
                    break;
            }
            headIv = (ImageView) itemView.findViewById(R.id.headIv);
            headNameIv = (TextView) itemView.findViewById(R.id.headNameTv);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            subjectTV = (TextView) itemView.findViewById(R.id.subjectTV);
            // Every holder shows the subject line and hides the class line, regardless of the data
            // bound later.
            subjectTV.setVisibility(View.VISIBLE);
            classTV = (TextView) itemView.findViewById(R.id.classTV);
            classTV.setVisibility(View.GONE);
            digLine = itemView.findViewById(R.id.lin_dig);
            contentTv = (MagicTextView) itemView.findViewById(R.id.contentTv);
            urlTipTv = (TextView) itemView.findViewById(R.id.urlTipTv);
            timeTv = (TextView) itemView.findViewById(R.id.timeTv);
            deleteBtn = (TextView) itemView.findViewById(R.id.deleteBtn);
            snsBtn = (ImageView) itemView.findViewById(R.id.snsBtn);

            favortListTv = (FavortListView) itemView.findViewById(R.id.favortListTv);
            digCommentBody = (LinearLayout) itemView.findViewById(R.id.digCommentBody);
            commentList = (CommentListView) itemView.findViewById(R.id.commentList);
            commentAdapter = new CommentAdapter(itemView.getContext());

            favortListAdapter = new FavortListAdapter();

            favortListTv.setAdapter(favortListAdapter);
            commentList.setAdapter(commentAdapter);
            // One popup per holder, so the title changes made in onBindViewHolder affect only this
            // row.
            snsPopupWindow = new SnsPopupWindow(itemView.getContext());
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);

        }


    }
}
