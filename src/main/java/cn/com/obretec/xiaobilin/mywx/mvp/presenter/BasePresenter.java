/*
 * Keeps a weak link to an attached view, plus a context taken from it, so the presenter itself
 * does not keep the view alive. Call attachView before relying on getView or mContext; detachView
 * clears both.
 */
package cn.com.obretec.xiaobilin.mywx.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import android.view.View;

import cn.com.obretec.xiaobilin.mywx.mvp.view.BaseView;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends BaseView>  {

    protected String tag;

    protected Context mContext;
    /**
     * 取消请求方法<br>
     * 此方法只需要重写 cancleRequest(String tag) 方法即可 如果某些特殊情况下不使用tag删除请求 可以重写本方法
     */
    public void cancleRequest() {
        cancleRequest(tag);
    }

    /**
     * Does nothing here; cancleRequest() forwards the tag field, which stays null unless a
     * subclass sets it.
     */
    public void cancleRequest(String tag) {

    }

    private WeakReference<V> viewReference;

    @UiThread
    public void attachView(V view) {
        viewReference = new WeakReference<>(view);
        // The context is captured once at attach time. It is cleared again in detachView, so it
        // does not outlive the view.
        mContext=getContext();
    }

    @Nullable
    @UiThread
    public V getView() {
        return viewReference == null ? null : viewReference.get();
    }

    @UiThread
    public boolean isViewAttached() {
        // Also false once the view has been garbage collected, even if detachView was never
        // called.
        return viewReference != null && viewReference.get() != null;
    }

    @UiThread
    public void detachView() {
        if (viewReference != null) {
            viewReference.clear();
            viewReference = null;
        }
        mContext = null;
    }

    protected Context getContext() {
        // A Fragment gives its Activity, an Activity gives itself, and a View gives its own
        // context; any other type, or no view, gives null.
        return getView() instanceof Fragment ? ((Fragment) getView()).getActivity() :
                getView() instanceof Activity ? (Activity) getView() :
                        getView() instanceof View ? ((View) getView()).getContext() : null;
    }
}
