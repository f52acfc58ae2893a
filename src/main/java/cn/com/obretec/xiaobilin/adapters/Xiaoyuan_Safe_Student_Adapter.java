/*
 * Feeds an expandable RecyclerView of Object_Safe_Student parents, each holding
 * Object_SchoolStudentRecord children. Every parent uses one layout. A child whose status is
 * non-empty gets a header-style layout, and the rest get a plain child layout.
 * getChildItemViewType and onBindChildViewHolder test status the same way, which keeps the cast in
 * the bind matching the holder that onCreateChildViewHolder made.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.models.Object_Safe_Student;
import cn.com.obretec.xiaobilin.models.Object_SchoolStudentRecord;
import cn.com.obretec.xiaobilin.views.Safe_Student_ChildHeaderViewHolder;
import cn.com.obretec.xiaobilin.views.Safe_Student_ChildViewHolder;
import cn.com.obretec.xiaobilin.views.Safe_Student_ParentViewHolder;

import com.ralnetra.expandablerecyclerview.ChildViewHolder;
import com.ralnetra.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.ralnetra.expandablerecyclerview.model.ParentListItem;

import java.util.List;

public class Xiaoyuan_Safe_Student_Adapter extends ExpandableRecyclerAdapter<Safe_Student_ParentViewHolder, ChildViewHolder> {

    /**
     * Parent and child type values must stay distinct, because isParentViewType tells parents from
     * children by value alone.
     */
    private static final int TYPE_PARENT_FIRST = 0;
    private static final int TYPE_PARENT_SECOND = 1;
    // 有状态的子项使用头部布局
    private static final int TYPE_CHILD_HEADER = 2;
    private static final int TYPE_CHILD = 3;

    private LayoutInflater inflater;
    /**
     * The same list handed to the superclass, kept so child types can be looked up by position.
     */
    private List<Object_Safe_Student> students;

    public Xiaoyuan_Safe_Student_Adapter(Context context, @NonNull List<Object_Safe_Student> object_safe_studentList) {
        super(object_safe_studentList);
        students = object_safe_studentList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getChildItemViewType(int parentPosition, int childPosition) {
        // Looks the child up through students by parent and child index. For example, a status of
        // "late" gives the header layout, while "" or null gives the plain one.
        String status = students.get(parentPosition).getChildObject(childPosition).getStatus();
        if (!TextUtils.isEmpty(status)) {
            return TYPE_CHILD_HEADER;
        }
        return TYPE_CHILD;
    }

    @Override
    public int getParentItemViewType(int position) {
        // Every parent reports TYPE_PARENT_SECOND; TYPE_PARENT_FIRST is only accepted by
        // isParentViewType.
        return TYPE_PARENT_SECOND;
    }

    @Override
    public boolean isParentViewType(int viewType) {
        return viewType == TYPE_PARENT_FIRST || viewType == TYPE_PARENT_SECOND;
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int parentPosition, int childPosition, Object object) {
        Object_SchoolStudentRecord studentRecord = (Object_SchoolStudentRecord) object;
        String status = studentRecord.getStatus();
        // Repeats the status test of getChildItemViewType on the bound record; if the two tests
        // disagreed, the cast would throw ClassCastException.
        if (!TextUtils.isEmpty(status)) {
            Safe_Student_ChildHeaderViewHolder studentChildHeaderViewHolder = (Safe_Student_ChildHeaderViewHolder) holder;
            studentChildHeaderViewHolder.bind(studentRecord);
        } else {
            Safe_Student_ChildViewHolder studentChildViewHolder = (Safe_Student_ChildViewHolder) holder;
            studentChildViewHolder.bind(studentRecord);
        }
    }

    @Override
    public void onBindParentViewHolder(Safe_Student_ParentViewHolder holder, int parentPosition, ParentListItem object) {
        Object_Safe_Student student = (Object_Safe_Student) object;
        holder.bind(student);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_CHILD_HEADER) {
            View view = inflater.inflate(R.layout.list_item_safe_student_child_header, viewGroup, false);
            return new Safe_Student_ChildHeaderViewHolder(view);
        }
        View view = inflater.inflate(R.layout.list_item_safe_student_child, viewGroup, false);
        return new Safe_Student_ChildViewHolder(view);
    }

    @Override
    public Safe_Student_ParentViewHolder onCreateParentViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.list_item_safe_student_parent, viewGroup, false);
        return new Safe_Student_ParentViewHolder(view);
    }

}
