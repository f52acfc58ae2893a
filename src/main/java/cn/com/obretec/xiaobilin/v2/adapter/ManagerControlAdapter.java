/*
 * Builds a list of manager-centre entries, each a ManagerCtrlInfo shown as an icon above a name in
 * manager_ctrl_item_layout. The constructor appends the entries to the inherited mItemList, and
 * every bind reads one by position. Item clicks reported by the base holder are forwarded to an
 * optional OnMyRecyclerItemClickListener, which is read at click time.
 */
package cn.com.obretec.xiaobilin.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.v2.entity.ManagerCtrlInfo;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.List;

/**
 * 管理者中心适配器
 */
public class ManagerControlAdapter extends BaseWrapperRecyclerAdapter<ManagerCtrlInfo, RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Takes the context first, unlike the other adapters here; the list goes into the inherited
     * mItemList through appendToList.
     */
    public ManagerControlAdapter(Context con, List<ManagerCtrlInfo> managerCtlArrayList) {
        this.context = con;
        appendToList(managerCtlArrayList);
    }

    /**
     * The cast holds because onCreateItemViewHolder creates only ManagerCtrlViewHolder.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        //这里的position对应传入的data的位置
        ((ManagerCtrlViewHolder) viewHolder).setDataAndRefreshUI(mItemList.get(position), position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row; parent only supplies layout
        // parameters.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.manager_ctrl_item_layout, parent, false);
        return new ManagerCtrlViewHolder(v);
    }

    public class ManagerCtrlViewHolder extends ClickableViewHolder {

        private ImageView topImgIv;
        private TextView bottomNameTv;

        public ManagerCtrlViewHolder(View itemView) {
            super(itemView);
            //这里要注意id调用的是应用的R文件id还是support包的R文件id
            topImgIv = (ImageView) itemView.findViewById(R.id.iv_manager_ctrl_item_img);
            bottomNameTv = (TextView) itemView.findViewById(R.id.tv_manager_ctrl_item_name);
            // Set once per holder, not per bind, because the base holder supplies the clicked
            // position. The adapter's listener is read when the click arrives, so a null one drops
            // the click and a later setter still takes effect.
            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View view, int paramInt) {
                    if (null != mOnMyRecyclerItemClickListener) {
                        mOnMyRecyclerItemClickListener.onItemClick(view, paramInt);
                    }
                }
            });
            addOnItemViewClickListener();

        }

        public void setDataAndRefreshUI(ManagerCtrlInfo info, int position) {
            // getTopIcon is used as a drawable resource id and drawn at once, with no async
            // loading, so each entry must carry a valid resource.
            topImgIv.setImageResource(info.getTopIcon());
            bottomNameTv.setText(info.getBottomName());
        }

    }


    /**
     * Receives item clicks with the position the base holder reports.
     */
    private OnMyRecyclerItemClickListener mOnMyRecyclerItemClickListener;

    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener paramOnItemClickListener) {
        this.mOnMyRecyclerItemClickListener = paramOnItemClickListener;
    }

    private OnSomeViewClickListener mOnSomeViewClickListener;

    public void setOnSomeViewClickListener(OnSomeViewClickListener paramOnItemViewClickListener) {
        this.mOnSomeViewClickListener = paramOnItemViewClickListener;
    }
}
