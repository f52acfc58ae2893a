/*
 * Generic BaseAdapter backed by a caller-supplied List. getView gets a ViewHolder from
 * ViewHolder.get, which is given the recycled convertView and the item layout id. It then passes
 * the holder and the item at that position to the subclass's convert and returns the holder's
 * view. The list is kept by reference, so getCount reads its current size on each call.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**新增了一个范型来设置泛型类来使用 BaseAdapter
 * @param <T> {@link AbstractCommonAdapter}
 */
public abstract class AbstractCommonAdapter<T> extends BaseAdapter {

    /**上下文引用*/
    protected Context mContext;
    /**子类使用的填充适配器的布局器*/
    protected LayoutInflater mInflater;
    /**适配器中列表数据集合*/
    protected List<T> mDatas;
    /**当前适配器使用的布局文件资源id*/
    protected final int mItemLayoutId;

    /**
     * 实现ListView 图文并茂布局 构造方法  一些有共性的方法可以统筹到抽象类中
     * @param context 上下文
     * @param datas   列表数据
     * @param layoutId 每个条目的布局资源文件id
     */
    public AbstractCommonAdapter(Context context , List<T> datas , int layoutId){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
        this.mItemLayoutId = layoutId;
    }

    /**
     * Passes the context, the recycled view, the parent, the layout id and the position on to
     * ViewHolder.get.
     */
    private ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
    }

    @Override
    public int getCount() {
        // mDatas must not be null, because its size is read directly.
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = getViewHolder(position, convertView, parent);
        // The subclass fills the holder's views for this item before the view is returned.
        convert(holder, getItem(position));
        return holder.getConvertView();

    }
    /**设置条目中 视图控件初始化
     * @param holder ViewHolder 对象持有条目视图引用
     * @param item T 对象
     */
    public abstract void convert(ViewHolder holder, T item);

}
