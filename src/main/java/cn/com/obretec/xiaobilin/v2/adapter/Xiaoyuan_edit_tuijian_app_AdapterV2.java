/*
 * Binds each Model_FX_App item to a card that shows its icon, its name and a pair of plus controls
 * whose visibility follows an adapter-wide status flag. onCreateItemViewHolder inflates the card
 * into a SchoolViewHolder. onBindItemViewHolder hands the item and its position to
 * setDataAndRefreshUI, which loads the icon through Glide, swaps known names for English ones on
 * the English build and wires the plus-control clicks. Whole-card clicks go to an
 * OnMyRecyclerItemClickListener and plus-control clicks go to an OnSomeViewClickListener. Both
 * listeners are optional and are read only when a click happens, so they can be set after the
 * adapter is attached.
 */
package cn.com.obretec.xiaobilin.v2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.BuildConfig;
import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.AbstractOnRecyclerItemClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.faxian.model.Model_FX_App;
import cn.com.obretec.xiaobilin.v2.utils.GlideRoundTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;

import java.util.ArrayList;

public class Xiaoyuan_edit_tuijian_app_AdapterV2 extends BaseWrapperRecyclerAdapter<Model_FX_App, RecyclerView.ViewHolder> {
    private Context context;

    /**
     * A value of 0 hides the plus controls on every card and any other value shows them; change it
     * through setStatus so the visible cards are rebound.
     */
    private int status = 0;//默认是非编辑状态

    private OnMyRecyclerItemClickListener mOnMyRecyclerItemClickListener;

    private OnSomeViewClickListener mOnSomeViewClickListener;
    /**
     * Items are added through the base class's appendToList, and the bind step later reads them
     * back from mItemList by position.
     */
    public Xiaoyuan_edit_tuijian_app_AdapterV2(ArrayList<Model_FX_App> data, Context mContext) {

        this.context = mContext;
        appendToList(data);
    }

    /**
     * Returns the value last passed to setStatus, or 0 if setStatus was never called.
     */
    public int getStatus() {
        return status;
    }

    /**
     * The cast holds because onCreateItemViewHolder only ever creates SchoolViewHolder; adding
     * another view type would need its own branch here.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        SchoolViewHolder vholder = (SchoolViewHolder) holder;
        vholder.setDataAndRefreshUI(mItemList.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself, while passing parent
        // still gives the inflated card layout params from it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.xiaoyuan_edit_tuijian_app_card_v2, parent, false);
        RecyclerView.ViewHolder viewHolder = new SchoolViewHolder(v);
        return viewHolder;
    }

    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener onMyRecyclerItemClickListener) {
        this.mOnMyRecyclerItemClickListener = onMyRecyclerItemClickListener;
    }

    public void setOnSomeViewClickListener(OnSomeViewClickListener onSomeViewClickListener) {
        this.mOnSomeViewClickListener = onSomeViewClickListener;
    }

    /**
     * notifyDataSetChanged rebinds every visible card, so each setDataAndRefreshUI call re-reads
     * status; without it, the new mode would only show on cards bound later.
     */
    public void setStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    public class SchoolViewHolder extends ClickableViewHolder {
        private ImageView appIconIv;
        private RelativeLayout faxian_app_plus_rl;
        private ImageButton faxian_app_plu_iv;
        private TextView appNameTv;
        private LinearLayout editapp_ll;

        /**
         * The views are looked up once per holder and reused for every item this holder is later
         * bound to.
         */
        public SchoolViewHolder(final View v) {
            super(v);
            appIconIv = (ImageView) v.findViewById(R.id.faxian_app_icon);
            faxian_app_plus_rl = (RelativeLayout) v.findViewById(R.id.rl_faxian_app_plus);
            faxian_app_plu_iv = (ImageButton) v.findViewById(R.id.faxian_app_plu_iv);
            appNameTv = (TextView) v.findViewById(R.id.faxian_app_name);
            editapp_ll = (LinearLayout) v.findViewById(R.id.editapp_ll);
            // Whole-card clicks are forwarded with the position supplied by the wrapper listener,
            // and nothing happens while no item listener is set.
            setOnRecyclerItemClickListener(new AbstractOnRecyclerItemClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v, int position) {
                    if (mOnMyRecyclerItemClickListener != null) {
                        mOnMyRecyclerItemClickListener.onItemClick(v, position);
                    }
                }
            });
            addOnItemViewClickListener();
        }

        /**
         * Runs on every bind, including when a holder is reused for a different item, so each view
         * state it touches is set in both branches and no state is left over from the previous
         * item.
         */
        public void setDataAndRefreshUI(Model_FX_App data,final int position) {
            DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
            // Uses the application context, so the load is not tied to an Activity's lifecycle;
            // the placeholder shows while the image loads, and GlideRoundTransform runs after
            // centerCrop.
            Glide.with(MyApplication.getAppContext()).load(data.getAppImg()).centerCrop().placeholder(R.drawable.im_pub_no_image).transform(new GlideRoundTransform()).into(appIconIv);
            String appName = data.getAppName();
            String siteid = BuildConfig.siteid;
            String language = "zh";
            // Only a build whose siteid is xiaobilin_en switches to English; every other siteid
            // keeps zh and leaves names exactly as delivered.
            if (TextUtils.equals(siteid, "xiaobilin_en")) {
                language = "en";
            }
            // A name that exactly matches one of the listed labels is replaced by the English text
            // paired with it. For example, on the xiaobilin_en build an item named 聊天 is shown as
            // Chat, while an unlisted name, or any name on a zh build, is shown unchanged.
            if (TextUtils.equals("en", language)) {
                //英语
                if(TextUtils.equals("校园通知",appName)){
                    appName = "Campus Notifications";
                }else if(TextUtils.equals("校园动态",appName)){
                    appName = "Campus News";
                }else if(TextUtils.equals("课堂表现",appName)){
                    appName = "Classroom Performance";
                }else if(TextUtils.equals("考试成绩",appName)){
                    appName = "Test Score";
                }else if(TextUtils.equals("通讯录",appName)){
                    appName = "Contact";
                }else if(TextUtils.equals("聊天",appName)){
                    appName = "Chat";
                }else if(TextUtils.equals("校长报告",appName)){
                    appName = "Principal Report";
                }else if(TextUtils.equals("错题本",appName)){
                    appName = "Mistake Book";
                }else if(TextUtils.equals("课后作业",appName)){
                    appName = "Assignment";
                }else if(TextUtils.equals("Ai作业",appName)){
                    appName = "Ai Assignment";
                }else if(TextUtils.equals("cce作业",appName)){
                    appName = "cce Assignment";
                }
            }

            appNameTv.setText(appName);
            // INVISIBLE rather than GONE keeps the space taken by the plus controls, so a card
            // keeps the same size when the edit mode toggles.
            if (status == 0) {
                faxian_app_plus_rl.setVisibility(View.INVISIBLE);
                faxian_app_plu_iv.setVisibility(View.INVISIBLE);
            } else {
                faxian_app_plus_rl.setVisibility(View.VISIBLE);
                faxian_app_plu_iv.setVisibility(View.VISIBLE);
            }
            // The listener is replaced on each bind so that the captured position belongs to the
            // current item. The button and its surrounding layout report the same position, and
            // the clicked view v tells the caller which of them fired.
            faxian_app_plu_iv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    if (mOnSomeViewClickListener != null) {
                        mOnSomeViewClickListener.onItemClick(v, position);
                    }
                }
            });
            // Same forwarding as the button above, so a tap on either area reaches the same
            // listener.
            faxian_app_plus_rl.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    if (mOnSomeViewClickListener != null) {
                        mOnSomeViewClickListener.onItemClick(v, position);
                    }
                }
            });

        }

    }
}
