/*
 * Binds a list of Object_HomeworkList entries to cards inflated from xiaoyuan_zy_school_card in a
 * RecyclerView. Each bind goes through SchoolViewHolder.setDataAndRefreshUI. That method loads the
 * creator photo with Glide and shows or hides the attachment and link icons. It then fills the
 * read or sign status from the adapter's role string and from whether the logged-in user is a
 * parent. Whole-row clicks go to the OnMyRecyclerItemClickListener, and taps on the photo,
 * comment, zan and read areas go to the OnSomeViewClickListener with the position. Both listeners
 * are optional and are checked for null only when a click happens, so they may be set after
 * construction.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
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
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_HomeworkList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

//作业管理的适配器
public class Xiaoyuan_Zuoye_Adapter  extends BaseWrapperRecyclerAdapter<Object_HomeworkList, RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Fixed at construction and compared with "student" on every bind. It picks between per-user
     * status text and counts, and decides whether readLayout gets a click handler.
     */
    private String role;
    /**
     * Read when a click happens, not when a row is bound, so setting it later still affects rows
     * already on screen.
     */
    private OnSomeViewClickListener viewClickListener;
    private OnMyRecyclerItemClickListener itemClickListener;
    private String userId;

    /**
     * Items reach the base adapter through appendToList, which fills the mItemList that
     * onBindItemViewHolder reads.
     */
    public Xiaoyuan_Zuoye_Adapter(ArrayList<Object_HomeworkList> mList, Context context, String role,String userid) {
        this.context = context;
        this.role = role;
        userId = userid;
        appendToList(mList);
    }


    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter position indexes mItemList directly, with no header offset subtracted.
        Object_HomeworkList bean = mItemList.get(position);
        // The cast holds because onCreateItemViewHolder always returns a SchoolViewHolder.
        SchoolViewHolder viewHolder = (SchoolViewHolder) holder;
        viewHolder.setDataAndRefreshUI(bean,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the view itself, while parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.xiaoyuan_zy_school_card, parent, false);
        return new SchoolViewHolder(itemView);
    }

    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener onMyRecyclerItemClickListener) {
        itemClickListener = onMyRecyclerItemClickListener;
    }
    public void setOnSomeViewClickListener(OnSomeViewClickListener onSomeViewClickListener) {
        viewClickListener = onSomeViewClickListener;
    }
    /**
     * ViewHolder
     */
    public class SchoolViewHolder extends ClickableViewHolder {

        private ImageView headImage,fileIcon,documentIcon,linkIcon;
        private TextView titleText,contentText,timeText,zanCountText,commentCountText,readText;
        private LinearLayout zanLayout,commentLayout,readLayout;
        private ImageView zanIcon,readIcon;

        public SchoolViewHolder(View view) {
            super(view);
            headImage= view.findViewById(R.id.work_head_iv);
            titleText = view.findViewById(R.id.work_title_tv);
            fileIcon = view.findViewById(R.id.work_type_iv1);
            documentIcon = view.findViewById(R.id.work_type_iv2);
            linkIcon = view.findViewById(R.id.work_type_iv3);
            contentText = view.findViewById(R.id.work_content_tv);
            timeText = view.findViewById(R.id.work_time);



            zanLayout = view.findViewById(R.id.work_zan_ll);
            zanCountText = view.findViewById(R.id.work_zan_tv);
            zanIcon =  view.findViewById(R.id.work_zan_iv);
            commentLayout =  view.findViewById(R.id.work_pinglun_ll);
            commentCountText = view.findViewById(R.id.work_pinglun_tv);
            readLayout = view.findViewById(R.id.work_tongji_ll);
            readText = view.findViewById(R.id.work_tongji_tv);
            readIcon = view.findViewById(R.id.work_tongji_iv);




            // Row clicks registered through the ClickableViewHolder base are passed on to
            // itemClickListener only when one has been set.
            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if(itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
            addOnItemViewClickListener();
        }

        /**
         * Each item-dependent view is set in both branches of its check, because a recycled holder
         * keeps whatever the previous bind left.
         */
        public void setDataAndRefreshUI(final Object_HomeworkList bean, final int position) {
            // A 300 ms cross-fade, with cross-fading enabled so the placeholder fades out rather
            // than the photo being drawn over it.
            DrawableCrossFadeFactory factory =
                    new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
            // The request uses the application context rather than the row's screen, and the
            // placeholder shows until the photo arrives.
            Glide.with(MyApplication.getAppContext())
                    .load(bean.getCreateOperatorPersonMinPhoto())
                    .centerCrop()
                    .placeholder(R.drawable.im_pub_no_image)
                    .transition(DrawableTransitionOptions.with(factory))
                    .into(headImage);


            // TextUtils.equals accepts null, so a null flag counts as not "y" and hides the icon.
            if(TextUtils.equals(bean.getHasFile(),"y")){
                fileIcon.setVisibility(View.VISIBLE);
                fileIcon.setImageResource(R.mipmap.notice_image);

            }else{
                fileIcon.setVisibility(View.GONE);
            }

            if(TextUtils.equals(bean.getHasDocument(),"y")){
                documentIcon.setVisibility(View.VISIBLE);
                documentIcon.setImageResource(R.mipmap.notice_ohterfile);

            }else{
                documentIcon.setVisibility(View.GONE);
            }

            // This icon depends on a non-empty link string rather than a "y" flag, so null and ""
            // both hide it.
            if (!TextUtils.isEmpty(bean.getLink())){
                linkIcon.setVisibility(View.VISIBLE);
                linkIcon.setImageResource(R.mipmap.notice_link);
            }else{
                linkIcon.setVisibility(View.GONE);
            }



            // Only the layout is hidden for items whose isNew is not "y"; the status text inside
            // it is still filled below.
            if (TextUtils.equals(bean.getIsNew(),"y")){
                readLayout.setVisibility(View.VISIBLE);
            } else {
                readLayout.setVisibility(View.GONE);
            }

            // Icon and count color are switched together, so a recycled row never mixes the two
            // states; both colors are opaque ARGB ints.
            if(bean.isIsBeGood()){
                zanIcon.setImageResource(R.mipmap.work_s_zan);
                zanCountText.setTextColor(0xFFFF9230);
            }else{
                zanIcon.setImageResource(R.mipmap.work_zan);
                zanCountText.setTextColor(0xFF8E8E8E);
            }










            timeText.setText(bean.getCreateTimeString());
            titleText.setText(bean.getTaskSubject());
            contentText.setText(bean.getTaskContent());
            // Appending "" turns the count into a String so the CharSequence overload of setText
            // runs; a bare int would be looked up as a string resource id.
            zanCountText.setText(bean.getGoodCount()+"");
            commentCountText.setText(bean.getRemarkCount()+"");
            readText.setVisibility(View.VISIBLE);
            //判断是否有确认按钮
            if(TextUtils.equals(bean.getNeedSign(),"y")){
                //有确认按钮
                if(TextUtils.equals(role,"student")){

                    readIcon.setVisibility(View.GONE);
                    //角色是家长的情况，显示确认按钮
                    if(UserInfoByTokenService.currentUserIsParent(UserInfoByTokenService.getUserInfo())){
                        if(TextUtils.equals(bean.getIsSign(),"y")){
                            readText.setText("已签字");
                            readText.setTextColor(0xFF999999);
                        }else{
                            readText.setText(R.string.daiqianzi);
                            readText.setTextColor(0xFF35A9FF);
                        }
                    }else{
                        // This hides the text view for this bind only; it is made visible again
                        // before the sign check on every bind.
                        readText.setVisibility(View.GONE);
                    }

                }else{
                    // Other roles see a progress count: hasSign 12 and totalNum 30 render as
                    // "12/30".
                    readIcon.setVisibility(View.VISIBLE);
                    readText.setText(bean.getHasSign()+"/"+bean.getTotalNum());
                }


            }else{
                if(TextUtils.equals(role,"student")){


                    readIcon.setVisibility(View.GONE);
                    // Students get the yd string in grey when isRead is "y"; otherwise, including
                    // null, they get the wd string in blue.
                    if(TextUtils.equals(bean.getIsRead(),"y")){
                        readText.setText(R.string.yd);
                        readText.setTextColor(0xFF999999);
                    }else{
                        readText.setText(R.string.wd);
                        readText.setTextColor(0xFF35A9FF);
                    }
                }else{
                    readIcon.setVisibility(View.VISIBLE);
                    // Same count format as the sign case, using hasRead instead of hasSign.
                    readText.setText(bean.getHasRead()+"/"+bean.getTotalNum());
                }
            }

            // Listeners are replaced on every bind and capture the position passed to this call,
            // so each callback reports the position the row had when it was bound.
            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(viewClickListener!=null)
                        viewClickListener.onItemClick(v,position);
                }
            });
            // For role "student" no handler is attached, so taps on readLayout are not reported to
            // viewClickListener.
            if(!TextUtils.equals(role,"student")) {
                readLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewClickListener != null)
                            viewClickListener.onItemClick(v, position);
                    }
                });
            }

            // Comment and zan taps use the same callback as the photo, and only the View argument
            // tells them apart.
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(viewClickListener!=null)
                        viewClickListener.onItemClick(v,position);
                }
            });

            zanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(viewClickListener!=null)
                        viewClickListener.onItemClick(v,position);
                }
            });
        }
    }


}
