/*
 * Shows notices (Object_NoticeListByRole) as cards, with items kept in mItemList through
 * BaseWrapperRecyclerAdapter. Every row uses one layout and one holder, SchoolViewHolder. Its
 * setDataAndRefreshUI loads the creator's round avatar, shows or hides the attachment, document
 * and link icons, and uses the user's id and role to decide whether the card shows read or sign
 * statistics, the user's own status, or neither. Row taps go to the OnMyRecyclerItemClickListener.
 * Taps on the avatar, statistics area and delete icon all go to the one OnSomeViewClickListener
 * with the same position, so the receiver can tell them apart only by the view it is passed.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_NoticeListByRole;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

public class Xiaoyuan_Tongzhi_Adapter extends BaseWrapperRecyclerAdapter<Object_NoticeListByRole, RecyclerView.ViewHolder> {
    private OnMyRecyclerItemClickListener itemClickListener;
    private Context context;
    private String currentUserId;
    private String userRole;
    private String isParent;
    private OnSomeViewClickListener viewClickListener;

    /**
     * The list is added through appendToList, and the base class then holds it as mItemList.
     */
    public Xiaoyuan_Tongzhi_Adapter(ArrayList<Object_NoticeListByRole> list, Context context, String currentUserId, String userRole, String isParent) {
        this.context = context;
        this.currentUserId = currentUserId;
        this.userRole = userRole;
        this.isParent = isParent;
        appendToList(list);
    }

    /**
     * Every holder can be cast to SchoolViewHolder because onCreateItemViewHolder creates no other
     * kind.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SchoolViewHolder) holder).setDataAndRefreshUI(mItemList.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every notice uses xiaoyuan_tz_school_card.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xiaoyuan_tz_school_card, parent, false);
        return new SchoolViewHolder(view);
    }

    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnSomeViewClickListener(OnSomeViewClickListener onSomeViewClickListener) {
        this.viewClickListener = onSomeViewClickListener;
    }

    public class SchoolViewHolder extends ClickableViewHolder {
        private ImageView avatarImage;
        private ImageView fileIcon;
        private ImageView documentIcon;
        private ImageView linkIcon;
        private ImageView deleteIcon;
        private LinearLayout statisticsLayout;
        private TextView titleText;
        private TextView contentText;
        private TextView readCountText;
        private TextView unreadCountText;
        private TextView statusText;
        private TextView timeText;

        public SchoolViewHolder(View view) {
            super(view);
            avatarImage = (ImageView) view.findViewById(R.id.notice_iv_icon);
            fileIcon = (ImageView) view.findViewById(R.id.notice_iv_type);
            documentIcon = (ImageView) view.findViewById(R.id.notice_iv_type2);
            linkIcon = (ImageView) view.findViewById(R.id.notice_iv_type3);
            deleteIcon = (ImageView) view.findViewById(R.id.notice_iv_del);
            statisticsLayout = (LinearLayout) view.findViewById(R.id.notice_tongji_ll);
            timeText = (TextView) view.findViewById(R.id.notice_tv_time);
            titleText = (TextView) view.findViewById(R.id.notice_tv_title);
            contentText = (TextView) view.findViewById(R.id.notice_tv_content);
            readCountText = (TextView) view.findViewById(R.id.notice_tv_readed);
            unreadCountText = (TextView) view.findViewById(R.id.notice_tv_noreaded);
            statusText = (TextView) view.findViewById(R.id.notice_tv_status);

            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });

            addOnItemViewClickListener();
        }

        /**
         * Every show/hide decision below sets both states, so a reused card never keeps icons or
         * statistics from an earlier notice.
         */
        public void setDataAndRefreshUI(final Object_NoticeListByRole object, final int position) {
            //联系人头像
            Glide.with(MyApplication.getAppContext())
                    .load(object.getCreateOperatorPersonMinPhoto())
                    .placeholder(R.color.bg_no_photo)
                    .transform(new GlideCircleTransform(context))
                    .into(avatarImage);

            //通知有附件/图片则显示
            if (TextUtils.equals(object.getHasFile(), "y")) {
                // The flags must equal "y" exactly. Any other value, including null, hides the
                // icon, and the link icon instead depends on the link being non-empty.
                fileIcon.setVisibility(View.VISIBLE);
                fileIcon.setImageResource(R.mipmap.notice_image);
            } else {
                fileIcon.setVisibility(View.GONE);
            }
            //通知有其他文件则显示
            if (TextUtils.equals(object.getHasDocument(), "y")) {
                documentIcon.setVisibility(View.VISIBLE);
                documentIcon.setImageResource(R.mipmap.notice_ohterfile);
            } else {
                documentIcon.setVisibility(View.GONE);
            }
            //通知有链接则显示
            if (!TextUtils.isEmpty(object.getLink())) {
                linkIcon.setVisibility(View.VISIBLE);
                linkIcon.setImageResource(R.mipmap.notice_link);
            } else {
                linkIcon.setVisibility(View.GONE);
            }

            timeText.setText(object.getCreateTimeString());
            titleText.setText(object.getNoticeTitle());
            contentText.setText(object.getNoticeContent());

            //判断是否需要统计
            if (TextUtils.equals(object.getNeedCount(), "y")) {
                //通知是自己创建的，显示统计
                if (TextUtils.equals(currentUserId, object.getCreateOperator())) {
                    // The first pass applies only when counting is wanted: the creator, and any
                    // user with role "classAdviser" or "admin", see statistics, and everyone else
                    // sees their own status.
                    statisticsLayout.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.GONE);
                    //当前用户不是创建者，班主任和管理员可以看到统计
                } else if (TextUtils.equals(userRole, "classAdviser") || TextUtils.equals(userRole, "admin")) {
                    statisticsLayout.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.GONE);
                    //其他用户显示状态
                } else {
                    statisticsLayout.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);
                }
                //不需要统计就显示状态
            } else {
                // When counting isn't wanted, the first pass shows only the status.
                statisticsLayout.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
            }

            //学生不显示统计和状态，创建者显示统计
            if (TextUtils.equals(userRole, "student")) {
                // This second pass overrides the first. Role "student" hides both, even for a
                // student who created the notice, because that check comes first. Any other
                // creator always sees statistics: with counting "n" and role "teacher", the first
                // pass shows the status and this pass switches to statistics.
                statisticsLayout.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
            } else if (TextUtils.equals(currentUserId, object.getCreateOperator())) {
                statisticsLayout.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
            }

            //是否需要签字
            if (TextUtils.equals(object.getNeedSign(), "y")) {
                //需要签字就显示签字统计
                readCountText.setText("" + object.getHasSign());
                // The count is split across two views: with 12 signed out of 30, readCountText
                // shows "12" and this view shows "/30".
                unreadCountText.setText("/" + object.getTotalNum());
                //说明自己是否签字过
                if (TextUtils.equals(object.getIsSign(), "y")) {
                    // Status text is set even when the view is hidden, so it is correct when
                    // shown. Signed uses light gray, and pending uses the opaque ARGB color
                    // 0xFF35A9FF.
                    statusText.setText(R.string.signed);
                    statusText.setTextColor(Color.LTGRAY);
                } else {
                    statusText.setText(R.string.daiqianzi);
                    statusText.setTextColor(0xFF35A9FF);
                }

            } else {
                //不需要签字就显示已读统计
                readCountText.setText("" + object.getHasRead());
                // Same split for reads: 5 read out of 30 shows "5" and "/30".
                unreadCountText.setText("/" + object.getTotalNum());
                //说明自己是否读过
                if (TextUtils.equals(object.getIsRead(), "y")) {
                    // Read and unread use the same two colors as signed and pending.
                    statusText.setText(R.string.yd);
                    statusText.setTextColor(Color.LTGRAY);
                } else {
                    statusText.setText(R.string.wd);
                    statusText.setTextColor(0xFF35A9FF);
                }
            }

            // The avatar, statistics and delete listeners are replaced on each bind with that
            // bind's position, and all three call the same callback.
            avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewClickListener != null) {
                        viewClickListener.onItemClick(v, position);
                    }
                }
            });

            statisticsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewClickListener != null) {
                        viewClickListener.onItemClick(v, position);
                    }
                }
            });

            // Delete shows for admins and the notice's creator (as on the details screen).
            deleteIcon.setVisibility(TextUtils.equals(userRole, "admin") || TextUtils.equals(currentUserId, object.getCreateOperator()) ? View.VISIBLE : View.GONE);
            // A tap on the delete icon reaches the callback only while the icon is visible, so
            // only admins or the creator can trigger it.
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewClickListener != null) {
                        viewClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

}
