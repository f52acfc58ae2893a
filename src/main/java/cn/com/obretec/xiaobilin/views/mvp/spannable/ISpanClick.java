/*
 * Callback from a name span in FavortListView to the code that owns the list.
 */
package cn.com.obretec.xiaobilin.views.mvp.spannable;

/**
 * Click on a name in the like list; position is the index of that like.
 */
public interface ISpanClick {

    void onClick(int position);
}
