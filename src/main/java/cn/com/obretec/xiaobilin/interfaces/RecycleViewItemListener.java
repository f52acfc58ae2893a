/*
 * Item callbacks by position: a plain click, a click on a sub-item within an item, and a long
 * press that returns a boolean result.
 */
package cn.com.obretec.xiaobilin.interfaces;

public interface RecycleViewItemListener extends cn.com.obretec.xiaobilin.listeners.RecycleViewItemListener {

    /**
     * 盒子条目点击事件
     */
    public void onItemClick(int position);


    /**
     * 附属条目点击事件
     */
    public void onItemClick(int position, int subPosition);

    /**
     * 条目长按监听
     */
    public boolean onItemLongClick(int position);

}
