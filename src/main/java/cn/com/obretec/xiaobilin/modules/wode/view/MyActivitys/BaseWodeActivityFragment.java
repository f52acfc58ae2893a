/*
 * Base class for the fragments hosted by Wode_Activity_Activity. onCreate caches the host
 * activity, onCreateView returns whatever the subclass builds in initView, and setUserVisibleHint
 * records visibility in isVisible, then calls onVisible or onInvisible. Because onVisible calls
 * lazyLoad, subclasses can put data loading there and have it run each time the page becomes
 * visible.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.MyActivitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseWodeActivityFragment extends Fragment {

    public boolean isVisible;
    protected Wode_Activity_Activity mMainActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if this fragment is attached to any other activity.
        this.mMainActivity = (Wode_Activity_Activity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView();
    }

    public abstract View initView();

    public void initData(){};

    public void initEvent(){};

    protected abstract void lazyLoad();  //如果需要在 Fragment 可见时加载数据，请用此方法

    protected void onInvisible(){}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void onVisible() {
        lazyLoad();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()){
            isVisible = true;
            onVisible();
        }else{
            isVisible = false;
            onInvisible();
        }
    }
}
