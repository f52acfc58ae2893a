/*
 * Groups a named parent row with its child items for the expandablerecyclerview library through
 * ParentListItem, keeping the child list exactly as passed in.
 */
package cn.com.obretec.xiaobilin.models;

import com.ralnetra.expandablerecyclerview.model.ParentListItem;

import java.util.List;

public class Jiaofei_Object implements ParentListItem {
    private String Name;
    private List<JiaofeiChild_Object> mChildrenList;

    public Jiaofei_Object(String name, List<JiaofeiChild_Object> childrenList) {
        Name = name;
        mChildrenList = childrenList;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    @Override
    public List<?> getChildItemList() {
        return mChildrenList;
    }

    /**
     * Returning false makes every parent start collapsed.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    /**
     * Delegates to List.get, so an out-of-range position throws.
     */
    public JiaofeiChild_Object getChildObject(int position){
        return mChildrenList.get(position);
    }
}
