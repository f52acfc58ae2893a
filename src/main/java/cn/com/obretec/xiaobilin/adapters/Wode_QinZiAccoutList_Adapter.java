/*
 * Lists account entries as cards with a round avatar and the student name, through the raw
 * BaseWrapperRecyclerAdapter. The constructor appends the list into the base class's mItemList,
 * and the bind step casts each element back to Model_QinZiAccoutList. For the avatar, the holder
 * uses a local path kept in MainActivityNew's static map when checkLastLocalHeadPath accepts the
 * user id, and otherwise uses the model's small photo URL. Taps on a card go to itemClickListener
 * with the position.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_QinZiAccoutList;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;

import com.bumptech.glide.Glide;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

@SuppressWarnings("unused,unchecked")
public class Wode_QinZiAccoutList_Adapter extends BaseWrapperRecyclerAdapter {
    private OnSomeViewClickListener viewClickListener;
    private Context context;
    private OnMyRecyclerItemClickListener itemClickListener;

    public Wode_QinZiAccoutList_Adapter(ArrayList<Model_QinZiAccoutList> list, Context context) {
        this.context = context;
        // Every appended element must be a Model_QinZiAccoutList, or the cast when binding fails.
        this.appendToList(list);
    }


    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateItemViewHolder always returning a SchoolViewHolder.
        SchoolViewHolder viewHolder = (SchoolViewHolder) holder;
        viewHolder.setDataAndRefreshUI((Model_QinZiAccoutList) mItemList.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wode_qinziaccoutlist_card, parent, false);
        return new SchoolViewHolder(itemView);
    }

    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnSomeViewClickListener(OnSomeViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public class SchoolViewHolder extends ClickableViewHolder {
        private ImageView headView;
        private TextView nameView;

        public SchoolViewHolder(View view) {
            super(view);
            headView = (ImageView) view.findViewById(R.id.classstudentlist_head_iv);
            nameView = (TextView) view.findViewById(R.id.qinziaccoutcard_name_tv);
            // itemClickListener is looked up at click time, so it can be set or replaced after the
            // holders are built.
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


        public void setDataAndRefreshUI(Model_QinZiAccoutList account, int position) {
            // When the check passes for this user id, the avatar comes from
            // MainActivityNew.lastLocalHeadPathMap under the same id, not from the model's URL.
            if (MainActivityNew.checkLastLocalHeadPath(account.getUserId())) {
                // Both branches load with the application context and use default_head as the
                // placeholder, so rows show a default head until the image arrives.
                Glide.with(MyApplication.getAppContext())
                        .load(MainActivityNew.lastLocalHeadPathMap.get(account.getUserId())).centerCrop()
                        .placeholder(R.mipmap.default_head)
                        .transform(new GlideCircleTransform(MyApplication.getAppContext()))
                        .into(headView);

            } else {
                Glide.with(MyApplication.getAppContext())
                        .load(account.getPersonalPhotoMin()).centerCrop()
                        .placeholder(R.mipmap.default_head)
                        .transform(new GlideCircleTransform(MyApplication.getAppContext()))
                        .into(headView);
            }
            // The name always comes from the model, whichever avatar source was chosen.
            nameView.setText(account.getStudentName());


        }
    }
}
