/*
 * Pairs a name with a list of Object_JiaofeiChild items and exposes them through the expandable
 * list library's ParentListItem interface as a parent row that starts collapsed.
 */
package cn.com.obretec.xiaobilin.models;

import com.ralnetra.expandablerecyclerview.model.ParentListItem;

import java.util.List;

public class Object_Jiaofei implements ParentListItem {

    private String Name;
    private List<Object_JiaofeiChild> mChildrenList;

    public Object_Jiaofei(String name, List<Object_JiaofeiChild> childrenList) {
        Name = name;
        mChildrenList = childrenList;
    }

    @Override
    public List<?> getChildItemList() {
        return mChildrenList;
    }

    /**
     * Indexes straight into the stored list, so a position out of range throws
     * IndexOutOfBoundsException.
     */
    public Object_JiaofeiChild getChildObject(int position) {
        return mChildrenList.get(position);
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    @Override
    public boolean isInitiallyExpanded() {
        //是否默认展开
        return false;
    }
}
