package cn.com.obretec.xiaobilin.listeners;

public interface RecycleViewItemListener {
    /**
     * 点击了RecycleView的一项
     *
     * @param position 点击的下标
     */
    void onItemClick(int position);

    /**
     * An overload for clicks inside a dialog, giving both the list index and the dialog index.
     */
    void onItemClick(int listPosition, int dialogPosition);

    /**
     * 长按RecycleView的一项
     *
     * @param position 点击的下标
     * @return 是否执行
     */
    boolean onItemLongClick(int position);
}
