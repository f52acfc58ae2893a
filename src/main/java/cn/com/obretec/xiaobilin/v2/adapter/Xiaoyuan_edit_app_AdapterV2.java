/*
 * Shows the app cards on an app editing screen, each with an icon, a name and plus controls whose
 * visibility follows an adapter-wide status. onCreateItemViewHolder inflates a card into a
 * SchoolViewHolder, and onBindItemViewHolder hands it the Model_FX_App at that position. setStatus
 * changes the mode and calls notifyDataSetChanged, so every visible card rebinds and shows or
 * hides its plus controls. On the English site build, the card name is translated from a fixed set
 * of Chinese names. Card clicks go to OnMyRecyclerItemClickListener, and taps on either plus
 * control go to OnSomeViewClickListener with the bound position.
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
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;

import java.util.ArrayList;

public class Xiaoyuan_edit_app_AdapterV2 extends BaseWrapperRecyclerAdapter<Model_FX_App, RecyclerView.ViewHolder> {

    private Context context;

    private OnMyRecyclerItemClickListener mOnMyRecyclerItemClickListener;
    private OnSomeViewClickListener mOnSomeViewClickListener;

    /**
     * Mode read by every bind: 0 hides the plus controls, and any other value shows them.
     */
    private int status = 0;

    public Xiaoyuan_edit_app_AdapterV2(ArrayList<Model_FX_App> itemList, Context context) {
        super();
        this.context = context;
        appendToList(itemList);
    }

    /**
     * Returns the mode last passed to setStatus, or 0 if it was never called.
     */
    public int getStatus() {
        return status;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
        // The cast relies on onCreateItemViewHolder returning only SchoolViewHolder.
        SchoolViewHolder viewHolder = (SchoolViewHolder) itemHolder;
        Model_FX_App item = mItemList.get(position);
        viewHolder.setDataAndRefreshUI(item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that the RecyclerView attaches the card itself.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xiaoyuan_edit_app_card_v2,
                parent, false);
        SchoolViewHolder viewHolder = new SchoolViewHolder(itemLayoutView);
        return viewHolder;
    }


    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener listener) {
        mOnMyRecyclerItemClickListener = listener;
    }

    public void setOnSomeViewClickListener(OnSomeViewClickListener onSomeViewClickListener) {
        this.mOnSomeViewClickListener = onSomeViewClickListener;
    }

    public class SchoolViewHolder extends ClickableViewHolder {

        private ImageView appIconIv;
        private RelativeLayout faxian_app_plus_rl;
        private ImageButton faxian_app_plus_iv;
        private TextView appNameTv;
        private LinearLayout editapp_ll;

        public SchoolViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every bind.
            appIconIv = (ImageView) itemView.findViewById(R.id.faxian_app_icon);
            faxian_app_plus_rl = (RelativeLayout) itemView.findViewById(R.id.rl_faxian_app_plus);
            faxian_app_plus_iv = (ImageButton) itemView.findViewById(R.id.faxian_app_plus_iv);
            appNameTv = (TextView) itemView.findViewById(R.id.faxian_app_name);
            editapp_ll = (LinearLayout) itemView.findViewById(R.id.editapp_ll);

            // forwards item clicks to the adapter's listener
            setOnRecyclerItemClickListener(new AbstractOnRecyclerItemClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v, int position) {
                    // Unlike the other adapters' row handlers, this one goes through
                    // AbstractOnRecyclerItemClickAvoidForceListener. The listener field is read at
                    // click time, so it may be set after holders exist.
                    if (mOnMyRecyclerItemClickListener != null) {
                        mOnMyRecyclerItemClickListener.onItemClick(v, position);
                    }
                }
            });
            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(Model_FX_App item, final int position) {
            DrawableCrossFadeFactory factory =
                    new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();


            // The icon is loaded with the application context, centre-cropped and rounded by
            // GlideRoundTransform, with im_pub_no_image shown while it loads.
            Glide.with(MyApplication.getAppContext())
                    .load(item.getAppImg())
                    .centerCrop()
                    .placeholder(R.drawable.im_pub_no_image)
                    .transform(new GlideRoundTransform())
                    .into(appIconIv);
            //判断当前应用是否是英文环境版本
            String appName = item.getAppName();
            // Only the "xiaobilin_en" site build picks "en" and applies the English names below.
            if (TextUtils.equals("en", TextUtils.equals("xiaobilin_en", BuildConfig.siteid) ? "en" : "zh")) {
                // Each of the eleven names below maps to one English label, e.g. "聊天" shows
                // "Chat". Any other name, including one that is already English, is shown
                // unchanged. String.format with no arguments returns its pattern here, since none
                // of the patterns contains a percent sign.
                if (TextUtils.equals("校园通知", appName)) {
                    appName = String.format("Campus Notifications");
                } else if (TextUtils.equals("校园动态", appName)) {
                    appName = String.format("Campus News");
                } else if (TextUtils.equals("课堂表现", appName)) {
                    appName = String.format("Classroom Performance");
                } else if (TextUtils.equals("考试成绩", appName)) {
                    appName = String.format("Test Score");
                } else if (TextUtils.equals("通讯录", appName)) {
                    appName = String.format("Contact");
                } else if (TextUtils.equals("聊天", appName)) {
                    appName = String.format("Chat");
                } else if (TextUtils.equals("校长报告", appName)) {
                    appName = String.format("Principal Report");
                } else if (TextUtils.equals("错题本", appName)) {
                    appName = String.format("Mistake Book");
                } else if (TextUtils.equals("课后作业", appName)) {
                    appName = String.format("Assignment");
                } else if (TextUtils.equals("Ai作业", appName)) {
                    appName = String.format("Ai Assignment");
                } else if (TextUtils.equals("cce作业", appName)) {
                    appName = String.format("cce Assignment");
                }
            }
            // On non-English builds the name from the item is shown untouched.
            appNameTv.setText(appName);
            // With status 0 both controls are INVISIBLE, which keeps their layout space, so cards
            // keep the same size when the mode flips. Status 1, or any other non-zero value, makes
            // them VISIBLE.
            switch (status) {
                case 0:
                    faxian_app_plus_rl.setVisibility(View.INVISIBLE);
                    faxian_app_plus_iv.setVisibility(View.INVISIBLE);
                    break;

                default:
                    faxian_app_plus_rl.setVisibility(View.VISIBLE);
                    faxian_app_plus_iv.setVisibility(View.VISIBLE);
                    break;
            }

            // The button and its container report the same position to the same listener, so a tap
            // on either is handled alike.
            faxian_app_plus_iv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    if (mOnSomeViewClickListener != null) {
                        mOnSomeViewClickListener.onItemClick(v, position);
                    }
                }
            });
            // Set again on every bind, so the reported position matches the card this holder
            // currently shows.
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

    /**
     * Redraws every row because each card's plus controls depend on status.
     */
    public void setStatus(int status) {
        this.status = status;
        // Without this call, cards already on screen would keep their old control visibility until
        // they were rebound.
        notifyDataSetChanged();
    }

}
