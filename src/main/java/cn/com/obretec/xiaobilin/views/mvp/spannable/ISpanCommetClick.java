/*
 * Callback that CommentListView hands to its rows for taps on names inside comments.
 */
package cn.com.obretec.xiaobilin.views.mvp.spannable;

/**
 * Click on a user name inside a comment: the comment's index and the clicked user's id and org.
 */
public interface ISpanCommetClick {

    void onClick(int position, String operatorId, String namespace);
}
