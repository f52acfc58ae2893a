/*
 * Holds a title and an optional drawable for one item. The values come either directly or from
 * resource ids resolved through a Context, and callers read and write the public fields directly.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem
{

    public CharSequence mTitle;
    public Drawable mDrawable;

    /**
     * Stores both values as given, so either one may be null.
     */
    public ActionItem(Drawable clipDrawable, CharSequence itemTitle)
    {
        mDrawable = clipDrawable;
        mTitle = itemTitle;
    }

    public void setItemTv(CharSequence title)
    {
        mTitle = title;
    }


    /**
     * 
     * @param title
     *            ：itemText
     */
    public ActionItem(CharSequence title)
    {
        // A title-only item keeps mDrawable null, so readers must handle a missing icon.
        this.mDrawable = null;
        this.mTitle = title;
    }


    /**
     * 按钮的名字和按钮的背景
     * 
     * @param context
     *            context
     * @param title
     *            标题
     * @param drawableId
     *            图片
     */
    public ActionItem(Context context, int title, int drawableId)
    {
        // Both resource ids are resolved once here, so later resource changes do not update the
        // item.
        this.mTitle = context.getResources().getText(title);
        this.mDrawable = context.getResources().getDrawable(drawableId);
    }


    /**
     * 
     * @param context
     *            context
     * @param title
     *            标题
     * @param drawableId
     *            图片
     */
    public ActionItem(Context context, CharSequence title, int drawableId)
    {
        this.mTitle = title;
        this.mDrawable = context.getResources().getDrawable(drawableId);
    }
}
