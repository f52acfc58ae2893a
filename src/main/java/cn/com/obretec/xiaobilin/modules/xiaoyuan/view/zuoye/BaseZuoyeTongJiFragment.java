/*
 * Base for the statistics tab fragments. onCreate caches the host activity, onCreateView returns
 * the view built in initView, and setUserVisibleHint keeps isVisible in step with the hint and
 * calls lazyLoad each time the tab turns visible, so subclasses fetch data only once shown.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.zuoye;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseZuoyeTongJiFragment extends Fragment {



    public boolean isVisible;
    protected Xiaoyuan_Zuoye_Tongji_Activity mMainActivity;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails with ClassCastException under any other activity; it runs before
        // onCreateView, so initView can use mMainActivity.
        mMainActivity = (Xiaoyuan_Zuoye_Tongji_Activity) getActivity();
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public void initData() {
    }



    public void initEvent() {
    }

    public abstract View initView();

    /**
     * 当Fragment可见时加载Fragment的方法
     */
    protected abstract void lazyLoad();

    /**
     * 当Fragment可见时调用的方法
     */
    protected void onVisible() {
        lazyLoad();
    }

    /**
     * 当Fragment不可见时调用的方法
     */
    protected void onInvisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every true hint calls lazyLoad again, so subclasses must guard against repeated loads
        // themselves.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

}
