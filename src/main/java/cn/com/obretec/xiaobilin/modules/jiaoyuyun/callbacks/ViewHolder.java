/*
 * Reuses the views of one inflated list row so an adapter can refill a recycled row without
 * searching for its child views again. get either inflates a new row and saves the holder as the
 * row's tag, or takes the holder back from a recycled row's tag. getView finds each child once and
 * caches it, and the setters use it and return the holder so calls can be chained.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.FileConstant;

public class ViewHolder {

    private final SparseArray<View> views;
    private View convertView;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get recovers the holder from this tag later, so a convertView that lacks a ViewHolder
        // tag makes the cast in get throw ClassCastException.
        convertView.setTag(this);
    }

    /**
     * 拿到一个ViewHolder对象
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent,
                                 int layoutId, int position) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row now shows another item, so the stored position must follow the row
            // being bound.
            holder.position = position;
        }
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    /**
     * 通过viewId获取控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A child is searched for only on its first request; a null result is stored as well, so
        // the next call searches again.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong View subtype fails only where the caller
        // assigns the result.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    public ViewHolder setImageByUrl(int viewId, String url) {
        // Passes the URL and the target ImageView to the ImageLoader got with arguments 3 and
        // LIFO, with FileConstant.POPDIALOG as the first argument.
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(FileConstant.POPDIALOG,
                url, (ImageView) getView(viewId));
        return this;
    }
}
