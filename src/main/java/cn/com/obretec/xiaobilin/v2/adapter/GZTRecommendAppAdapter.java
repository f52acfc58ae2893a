/*
 * Fills a list of recommended-app tiles from Model_FX_App entries, using the
 * gzt_my_app_item_layout row with an icon, a display name and a plus button. Entries are appended
 * to the inherited mItemList at construction, and each bind looks one up by position. A single
 * status field held by the adapter switches every tile between a plain white look (zero) and an
 * edit look with a visible plus button (non-zero). setStatus triggers a full rebind so the switch
 * applies to all rows. Two optional listeners receive clicks: one for the whole item, one for the
 * tile layout with its bound position.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.BuildConfig;
import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.faxian.model.Model_FX_App;
import cn.com.obretec.xiaobilin.v2.utils.GlideRoundTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

public class GZTRecommendAppAdapter extends BaseWrapperRecyclerAdapter<Model_FX_App, RecyclerView.ViewHolder> {

    private Context context;
     /**
      * Shared state read by every holder on bind; values other than zero all behave the same.
      */
     private int status=0;
    /**
     * Rows reach mItemList through the inherited appendToList, which is where onBindItemViewHolder
     * reads them by index.
     */
    public GZTRecommendAppAdapter(ArrayList<Model_FX_App> paramList, Context context) {
        this.context = context;
        appendToList(paramList);
    }

    public int getStatus() {
        return status;
    }

    /**
     * Safe to cast because the only holder type created is SchoolViewHolder.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        //这里的position对应传入的data的位置
        ((SchoolViewHolder) viewHolder).setDataAndRefreshUI(mItemList.get(position), position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout parameters, but attachToRoot stays false because
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gzt_my_app_item_layout, parent, false);
        return new SchoolViewHolder(v);
    }

    public class SchoolViewHolder extends ClickableViewHolder {

        private ImageButton faxian_app_plus_iv;//加号按钮
        private ImageView appIconIv;
        private TextView appNameTv;
        private LinearLayout rootLayout;
         private  LinearLayout editapp_ll;

        public SchoolViewHolder(View itemView) {
            super(itemView);
            //这里要注意id调用的是应用的R文件id还是support包的R文件id
             rootLayout = (LinearLayout) itemView.findViewById(R.id.editapp_ll);
            appIconIv = (ImageView) itemView.findViewById(R.id.faxian_app_icon);
            appNameTv = (TextView) itemView.findViewById(R.id.faxian_app_name);
            // Same id as rootLayout, so these two fields refer to one LinearLayout that takes both
            // the state colour and the tile click listener.
            editapp_ll= (LinearLayout) itemView.findViewById(R.id.editapp_ll) ;
            faxian_app_plus_iv= (ImageButton) itemView.findViewById(R.id.faxian_app_plus_iv);

            // Passes item clicks from the base holder on to the adapter's listener. That field is
            // read when the click arrives, so it may be set or replaced after rows are bound, and
            // null means no callback.
            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View view, int paramInt) {
                    if (mOnMyRecyclerItemClickListener != null) {
                        mOnMyRecyclerItemClickListener.onItemClick(view, paramInt);
                    }
                }
            });
            addOnItemViewClickListener();
        }

        /**
         * position is the index used when binding. The click listener captures it, so the
         * container must be rebound after items move.
         */
        public void setDataAndRefreshUI(Model_FX_App app, final int position) {

            //渐变过渡动画
            DrawableCrossFadeFactory drawableCrossFadeFactory =
                    new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();

            // The request runs under the application context rather than an activity; the icon is
            // centre-cropped and then rounded, with im_pub_no_image shown while it loads.
            Glide.with(MyApplication.getAppContext())
                    .load(app.getAppImg())
                    .centerCrop()
                    .placeholder(R.drawable.im_pub_no_image)
                    .transform(new GlideRoundTransform())//设置圆角
                    .into(appIconIv);
            // English is chosen only when BuildConfig.siteid is exactly xiaobilin_en; otherwise
            // lan_type is zh and the server name is displayed as is.
            String lan_type = TextUtils.equals("xiaobilin_en", BuildConfig.siteid) ? "en" : "zh";
            String name = app.getAppName();
            // The chain covers a fixed set of Chinese names, for example 课后作业 becomes Assignment;
            // unmatched names, including null, pass through to setText unchanged.
            if(TextUtils.equals("en",lan_type))
            {
                if(TextUtils.equals("校园通知",name))
                {
                    name="Campus Notifications";
                }else if (TextUtils.equals("校园动态",name))
                {
                    name="Campus News";
                }else if (TextUtils.equals("课堂表现",name))
                {
                    name="Classroom Performance";
                }else if (TextUtils.equals("考试成绩",name))
                {
                    name="Test Score";
                }else if (TextUtils.equals("通讯录",name))
                {
                    name="Contact";
                }else if (TextUtils.equals("聊天",name))
                {
                    name="Chat";
                }else if (TextUtils.equals("校长报告",name))
                {
                    name="Principal Report";
                }else if (TextUtils.equals("错题本",name))
                {
                    name="Mistake Book";
                }else if (TextUtils.equals("课后作业",name))
                {
                    name="Assignment";
                }else if (TextUtils.equals("Ai作业",name))
                {
                    name="Ai Assignment";
                }else if (TextUtils.equals("cce作业",name))
                {
                    name="cce Assignment";
                }
            }
            appNameTv.setText(name);//应用的名称

            // Each branch sets both properties because recycled holders keep their last state;
            // with status 0 a reused tile goes back to invisible plus button and 0xFFFFFFFF, and
            // with any non-zero status it gets the button on 0xFFF5F5F5.
            if(status==0)
            {
                faxian_app_plus_iv.setVisibility(View.INVISIBLE);//隐藏加号按钮
                editapp_ll.setBackgroundColor(0xFFFFFFFF);
            }else
                {
                    faxian_app_plus_iv.setVisibility(View.VISIBLE);//显示加号按钮
                    editapp_ll.setBackgroundColor(0xFFF5F5F5);
                }

            // Replaced on every bind so the captured position matches the current row; a null
            // mOnSomeViewClickListener at click time means the tap is ignored.
            rootLayout.setOnClickListener(new AbstractOnClickAvoidForceListener() {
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
     * Changing the field alone would only affect rows bound later, so notifyDataSetChanged rebinds
     * every row to show the new state.
     */
    public void setStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    /**
     * Whole-item click target, receiving the position reported by the base holder.
     */
    private OnMyRecyclerItemClickListener mOnMyRecyclerItemClickListener;

    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener paramOnItemClickListener) {
        this.mOnMyRecyclerItemClickListener = paramOnItemClickListener;
    }

    /**
     * Tile-layout click target, receiving the position captured at bind time.
     */
    private OnSomeViewClickListener mOnSomeViewClickListener;

    public void setOnSomeViewClickListener(OnSomeViewClickListener paramOnItemViewClickListener) {
        this.mOnSomeViewClickListener = paramOnItemViewClickListener;
    }

}
