/*
 * Binds a list of comment records to RecyclerView rows. Each row shows the commenter's avatar,
 * name and time, the remark text, and the post it was left on (image, author and text). The
 * constructor reads the stored user record from shared preferences. Binding compares that record's
 * id with each comment's creator to decide between a delete button and a reply button. Clicks on
 * those buttons reach listeners set through the two setters, which receive the clicked view and
 * the bound item index.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_RemarkMine;
import cn.com.obretec.xiaobilin.models.Object_UserInfo;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tb.emoji.EmojiUtil;

import java.io.IOException;

public class Circle_WoDePinLunAdapter extends BaseRecycleViewAdapter {
    /**
     * Kept to build the circular avatar transform and to pass into EmojiUtil during binding.
     */
    private Context context;
    /**
     * Read once at construction from the "UserDetailInfo_" preference. Binding calls getUserId()
     * on it, so that preference must hold a user record before any row is bound.
     */
    private Object_UserInfo userInfo;
    private boolean showDelete;
    private OnSomeViewClickListener replyClickListener;
    private OnSomeViewClickListener deleteClickListener;

    public Circle_WoDePinLunAdapter(Context context) {
        this.context = context;
        String json = AppSharedPreferences.getInstance(context).get("UserDetailInfo_");
        userInfo = new Gson().fromJson(json, Object_UserInfo.class);
    }

    /**
     * Returns the listener fired by the delete button, as set by setM2OnSomeViewClickListener.
     */
    public OnSomeViewClickListener getM2OnSomeViewClickListener() {
        return deleteClickListener;
    }

    public boolean isShowdel() {
        return showDelete;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CircleViewHolder circleHolder = (CircleViewHolder) holder;

        // Items come from the inherited datas list and are cast to Object_RemarkMine, so every
        // entry must be of that type.
        Object_RemarkMine data = (Object_RemarkMine) datas.get(position);
        String avatarUrl = data.getCreateOperatorPersonMinPhoto();
        String topName = data.getCreateOperatorName();
        String timeStr = data.getCreateTimeString();
        String remarkValue = data.getRemark();
        String recontentValue = data.getReContent();
        // Uses the comment's own picture when it has one, otherwise the post's thumbnail. For
        // example, pic "" and contentMinPhoto "a.jpg" loads "a.jpg".
        String  imageUrl=TextUtils.isEmpty(data.getPic())?data.getContentMinPhoto():data.getPic();
        String contentOperatorName = data.getContentOperatorName();
        String contentValue=data.getContent();
        // The current user's own comments can be deleted, others can be replied to
        if(TextUtils.equals(data.getCreateOperator(),userInfo.getUserId())) {
            circleHolder.replyButton.setVisibility(View.GONE);
            circleHolder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            circleHolder.deleteButton.setVisibility(View.GONE);
            circleHolder.replyButton.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind, so a recycled row reports the item it currently
        // shows rather than the one it was first bound to.
        circleHolder.replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until a listener has been set.
                if (replyClickListener != null) {
                    replyClickListener.onItemClick(v, position);
                }
            }
        });
        circleHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteClickListener != null) {
                    deleteClickListener.onItemClick(v, position);
                }
            }
        });

        // Loads with the application context, so the request is not tied to this adapter's
        // context. The placeholder shows while loading, and the result is cropped to a circle.
        Glide.with(MyApplication.getAppContext())
                .load(avatarUrl)
                .centerCrop()
                .placeholder(R.drawable.im_pub_no_image)
                .transform(new GlideCircleTransform(context))
                .into(circleHolder.avatarImage);
        circleHolder.operatorNameText.setText(topName);
        circleHolder.createTimeText.setText(timeStr);
        // A comment with no reply target: the inner panel gets the grey background, the outer
        // panel white, and the quoted-text view is hidden.
        if (TextUtils.isEmpty(data.getRelationUserName())){
            circleHolder.inContentLayout.setBackgroundColor(0xffe9eaeb);
            circleHolder.outContentLayout.setBackgroundColor(0xffffffff);
            circleHolder.reContentText.setVisibility(View.GONE);
            circleHolder.remarkText.setText(remarkValue);
            // The plain remark is set first, then read back and handed with the view to EmojiUtil.
            // If that throws, the plain text from the line above stays visible.
            try {
                SpannableStringBuilder spannableString
                        = SpannableStringBuilder.valueOf(circleHolder.remarkText.getText().toString());
                EmojiUtil.handlerEmojiText(circleHolder.remarkText, spannableString, context);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            // A reply to another user: the backgrounds are swapped relative to the branch above,
            // and the quoted text is shown.
            circleHolder.outContentLayout.setBackgroundColor(0xffe9eaeb);
            circleHolder.inContentLayout.setBackgroundColor(0xffffffff);
            // For a target name "Li" this builds "@Li : ", six characters. The colour span then
            // covers indexes 0 to 6.
            String name="@"+data.getRelationUserName()+" : ";
            SpannableString  spanName = new SpannableString(name);
            int len = spanName.length( );
            spanName.setSpan( new ForegroundColorSpan(0xff3f66ac), 0, len,  Spannable.SPAN_INCLUSIVE_INCLUSIVE );
            // The remark view is rewritten only if emoji conversion succeeds. It then shows the
            // fixed label, the coloured name and the converted remark, in that order.
            try {
                SpannableStringBuilder remark= EmojiUtil.handlerEmojiText(SpannableStringBuilder.valueOf(remarkValue), context);
                circleHolder.remarkText.setText("回复 ");
                circleHolder.remarkText.append(spanName);
                circleHolder.remarkText.append(remark);
            } catch (IOException e) {
                e.printStackTrace();
            }

            circleHolder.reContentText.setVisibility(View.VISIBLE);
            try {
                SpannableStringBuilder spannableString
                        = EmojiUtil.handlerEmojiText(SpannableStringBuilder.valueOf(recontentValue), context);
                // Clearing first keeps appended text from a recycled row from piling up. The same
                // coloured name is then followed by the converted quoted text.
                circleHolder.reContentText.setText("");
                circleHolder.reContentText.append(spanName);
                circleHolder.reContentText.append(spannableString);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The post image gets its own placeholder and no circle transform, unlike the avatar.
        Glide.with(MyApplication.getAppContext())
                .load(imageUrl)
                .centerCrop()
                .placeholder(R.mipmap.default_image)
                .into(circleHolder.picImage);
        circleHolder.contentOperatorNameText.setText(contentOperatorName);
        circleHolder.contentText.setText(contentValue);
        // Same read-back pattern as the remark: on IOException the plain content text set just
        // above remains.
        try {
            SpannableStringBuilder contentString
                    = SpannableStringBuilder.valueOf(circleHolder.contentText.getText().toString());
            EmojiUtil.handlerEmojiText(circleHolder.contentText, contentString, context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching (false), because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wodepinlun_adapter_circle_item, parent, false);
        return new CircleViewHolder(view);
    }
    @Override
    public int getItemCount() {
        // Counts only the data items; no header row is added here.
        return datas.size();
    }

    /**
     * Sets the listener fired by the reply button, which is shown on comments made by other users.
     */
    public void setOnSomeViewClickListener(OnSomeViewClickListener listener) {
        replyClickListener = listener;
    }

    /**
     * Sets the listener fired by the delete button, which is shown on the current user's own
     * comments.
     */
    public void setM2OnSomeViewClickListener(OnSomeViewClickListener listener) {
        deleteClickListener = listener;
    }

    /**
     * Only stores the flag, which isShowdel returns. Binding here picks between delete and reply
     * by comment ownership instead.
     */
    public void setShowdel(boolean show) {
        showDelete = show;
    }

    /**
     * Looks up every child view once per inflated row, so binding only updates the views and does
     * no searching.
     */
    public class CircleViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarImage;
        private TextView operatorNameText;
        private TextView createTimeText;
        private TextView replyButton;
        private TextView deleteButton;
        private TextView remarkText;
        private TextView reContentText;
        private ImageView picImage;
        private TextView contentOperatorNameText;
        private TextView contentText;
        private LinearLayout inContentLayout;
        private LinearLayout outContentLayout;

        public CircleViewHolder(View itemView) {
            super(itemView);
            avatarImage = (ImageView) itemView.findViewById(R.id.iv_createOperatorPersonMinPhoto);
            operatorNameText = (TextView) itemView.findViewById(R.id.tv_createOperatorName);
            createTimeText = (TextView) itemView.findViewById(R.id.tv_createTimeString);
            replyButton = (TextView) itemView.findViewById(R.id.tv_huifu);
            deleteButton = (TextView) itemView.findViewById(R.id.tv_del);
            remarkText = (TextView) itemView.findViewById(R.id.tv_remark);
            reContentText = (TextView) itemView.findViewById(R.id.tv_recontent);
            picImage = (ImageView) itemView.findViewById(R.id.iv_pic);
            contentOperatorNameText = (TextView) itemView.findViewById(R.id.tv_contentOperatorName);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            // The two nested panels whose background colours are swapped depending on whether the
            // comment is a reply.
            inContentLayout = (LinearLayout) itemView.findViewById(R.id.ll_incontent);
            outContentLayout = (LinearLayout) itemView.findViewById(R.id.ll_outcontent);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
