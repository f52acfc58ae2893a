/*
 * Feeds an expandable RecyclerView of Object_SchoolSafe_Teacher parents with
 * Object_XblAttenceClass children, using a single layout for each level. Child holders report
 * clicks as a view plus a string. Each child bind installs a forwarding listener that passes these
 * clicks to mOnStringItemClickListener, which the constructor or setOnStringItemClickListener
 * supplies.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnStringItemClickListener;
import cn.com.obretec.xiaobilin.models.Object_SchoolSafe_Teacher;
import cn.com.obretec.xiaobilin.models.Object_XblAttenceClass;
import cn.com.obretec.xiaobilin.views.Safe_Teacher_ChildViewHolder;
import cn.com.obretec.xiaobilin.views.Safe_Teacher_ParentViewHolder;

import com.ralnetra.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.ralnetra.expandablerecyclerview.model.ParentListItem;

import java.util.List;

public class Xiaoyuan_Safe_Teacher_Adapter extends ExpandableRecyclerAdapter<Safe_Teacher_ParentViewHolder, Safe_Teacher_ChildViewHolder> {

    private static final int TYPE_PARENT_FIRST = 0;
    private static final int TYPE_PARENT_SECOND = 1;
    private static final int TYPE_CHILD_HEADER = 2;
    private static final int TYPE_CHILD = 3;
    /**
     * The same list given to the superclass.
     */
    private List<Object_SchoolSafe_Teacher> safe_teachers;

    private LayoutInflater inflater;

    public Xiaoyuan_Safe_Teacher_Adapter(Context context, @NonNull List<Object_SchoolSafe_Teacher> safe_teachers, OnStringItemClickListener mOnStringItemClickListener) {
        super(safe_teachers);
        this.mOnStringItemClickListener = mOnStringItemClickListener;
        this.safe_teachers = safe_teachers;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getChildItemViewType(int parentPosition, int childPosition) {
        // All children share one type, so onCreateChildViewHolder ignores viewType.
        return TYPE_CHILD;
    }

    @Override
    public int getParentItemViewType(int position) {
        // All parents share one type, so onCreateParentViewHolder ignores viewType.
        return TYPE_PARENT_SECOND;
    }

    @Override
    public boolean isParentViewType(int viewType) {
        // Recognises both parent values so the superclass can tell them apart from child type 3.
        return viewType == TYPE_PARENT_FIRST || viewType == TYPE_PARENT_SECOND;
    }

    @Override
    public void onBindChildViewHolder(Safe_Teacher_ChildViewHolder holder, int parentPosition, int childPosition, Object childObject) {
        Object_XblAttenceClass attendanceClass = (Object_XblAttenceClass) childObject;
        // 转发子项点击到当前设置的监听器
        holder.setOnStringItemClickListener(new OnStringItemClickListener() {
            @Override
            public void onIClick(View v,String count) {
                // The field is read at click time, not at bind time, so a listener set later
                // through setOnStringItemClickListener also serves rows already bound. While the
                // field is null, clicks are dropped.
                if(mOnStringItemClickListener!=null){
                    mOnStringItemClickListener.onIClick(v,count);
                }
            }
        });
        // Binds the data after the forwarder is in place, so the holder has its click target set
        // before it shows the new child.
        holder.bind(attendanceClass);
    }

    @Override
    public void onBindParentViewHolder(Safe_Teacher_ParentViewHolder holder, int parentPosition, ParentListItem parentObject) {
        Object_SchoolSafe_Teacher teacher = (Object_SchoolSafe_Teacher) parentObject;
        holder.bind(teacher);
    }

    @Override
    public Safe_Teacher_ChildViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.list_item_safe_teacher_child, viewGroup, false);
        return new Safe_Teacher_ChildViewHolder(view);
    }

    @Override
    public Safe_Teacher_ParentViewHolder onCreateParentViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.list_item_safe_teacher_parent, viewGroup, false);
        return new Safe_Teacher_ParentViewHolder(view);
    }

    /**
     * Public, and also assignable through the setter; it may be null.
     */
    public OnStringItemClickListener mOnStringItemClickListener;

    public void setOnStringItemClickListener(OnStringItemClickListener mOnStringItemClickListener) {
        this.mOnStringItemClickListener = mOnStringItemClickListener;
    }
}
