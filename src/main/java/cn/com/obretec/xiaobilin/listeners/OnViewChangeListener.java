/*
 * Reports that the view at the given position has become current.
 */
package cn.com.obretec.xiaobilin.listeners;

public interface OnViewChangeListener {
    void OnViewChange( int position );
}
