/*
 * Keeps the item list for RecyclerView subclasses and reports its size, so the item count always
 * equals datas.size().
 */
package cn.com.obretec.xiaobilin.adapters;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a plain list of items ({@code datas}); subclasses create and bind the
 * rows.
 *
 * @param <T> item type
 */
public abstract class BaseRecycleViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> datas = new ArrayList<T>();

    public List<T> getDatas() {
        return datas;
    }

    /**
     * Replaces the items; a null list becomes empty. Call notifyDataSetChanged afterwards.
     */
    public void setDatas(List<T> datas) {
        // The given list itself is stored, so later changes the caller makes to it show up in
        // getItemCount.
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
