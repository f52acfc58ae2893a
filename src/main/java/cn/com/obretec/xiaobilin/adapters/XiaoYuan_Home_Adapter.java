/*
 * Shows the campus home grid: one card per Object_Login permission module, with its name, an icon
 * picked from mipmap by the module id, and an unread badge. Items go into the base adapter's list
 * in the constructor; unread counts come in separately through setObject_unreadList. Each holder
 * registers the adapter as its click listener, and the adapter forwards clicks with their
 * positions to the OnMyRecyclerItemClickListener set by the screen.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.interfaces.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.models.Object_Login;
import cn.com.obretec.xiaobilin.utils.Cwtools;
import cn.com.obretec.xiaobilin.views.BadgeView;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
* 校园
* 主界面
* 适配器
*
* */
public class XiaoYuan_Home_Adapter extends BaseWrapperRecyclerAdapter<Object_Login.PermissionModelList_Object, XiaoYuan_Home_Adapter
        .ItemViewHolder> implements OnRecyclerItemClickListener {
    // 2. 添加定义
    private OnMyRecyclerItemClickListener itemClickListener;
    /**
     * Each map holds module-id strings as keys and Integer unread counts as values; null means no
     * counts are known yet.
     */
    private ArrayList<Map> unreadList;
    private Context context;

    /**
     * Only stores the list; badges update the next time rows are bound.
     */
    public void setObject_unreadList(ArrayList<Map> object_unreadList) {
        unreadList = object_unreadList;
    }

    // 3.添加RecyclerView.OnItemClickListener的setXXX方法
    public void setOnRecyclerItemClickListener(OnMyRecyclerItemClickListener
                                                       onRecyclerItemClickListener) {
        // Optional; without it clicks are received but ignored in onClick.
        this.itemClickListener = onRecyclerItemClickListener;
    }

    public XiaoYuan_Home_Adapter(List<Object_Login.PermissionModelList_Object> items, Context context) {
        // Items are added to the base adapter's list, which getItem reads during binding.
        appendToList(items);
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .xiaoyuan_home_card,parent,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder vh, int position) {
        vh.setDataAndRefreshUI(getItem(position), position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position, List payloads) {
        // The payloads are dropped and the plain bind runs, so every partial update redraws the
        // whole card.
        super.onBindViewHolder(vh,position);
    }

    public class ItemViewHolder extends ClickableViewHolder {
        private Button button;
        private ImageView image;
        private TextView content;
        private BadgeView badge;

        public ItemViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.xiaoyuan_home_image);
            content = (TextView) view.findViewById(R.id.xiaoyuan_home_content);
            // The badge attaches to the icon and is built once per card, then reused across binds.
            badge = new BadgeView(context, image);
            badge.setBadgeMargin(0, 0);
            // you may must add this
            // if you don't add this, you might get null when you click item at the first time
            setOnRecyclerItemClickListener(XiaoYuan_Home_Adapter.this);
            // The adapter has to be registered just above before this runs, so that the first
            // click already finds a listener.
            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(Object_Login.PermissionModelList_Object item, int position) {
            content.setText(item.getModelName());
            // The mipmap name is built from the module id; for example id 7 looks up xy_home_7.
            int resId = Cwtools.getResId("xy_home_"+item.getId(), R.mipmap
                    .class);
            image.setImageResource(resId);
            // With no unread list the badge is left as the last bind set it, so a recycled card
            // can keep an earlier count.
            if (unreadList!=null){
                int count = 0;
                // Every map is scanned and the last one holding the id wins; for example
                // [{"3":2},{"3":5}] gives 5 for module 3.
                for (Map map:unreadList){
                    if (map.containsKey(""+item.getId())){
                        // The value must be an Integer or this cast throws.
                        count = (Integer) map.get(""+item.getId());
                    }
                }
                badge.setText(""+count);
                // A zero count, including an id found in no map, hides the badge instead of
                // showing 0.
                if (count!=0){
                    badge.show();
                }else {
                    badge.hide();
                }
            }
        }
    }

    @Override
    public void onClick(View v, int position) {
        // Null check lets the grid work before a screen sets a listener.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, position);
        }
    }
}
