/*
 * Base for the score-screen fragments hosted by Xiaoyuan_StudentChengji_Activity, which delays
 * loading until the fragment is shown. setUserVisibleHint records visibility in isVisible, and
 * when visible it calls onVisible and then the subclass's lazyLoad. onCreateView returns whatever
 * initView builds, and each subclass checks in lazyLoad that both a view and visibility are
 * present.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.chengji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseChengjiFragment extends Fragment {
    protected boolean isVisible;
    protected Xiaoyuan_StudentChengji_Activity mChengjiActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast runs in onCreate, so the field is set before onCreateView calls initView. A
        // host activity of any other type throws ClassCastException here.
        mChengjiActivity = (Xiaoyuan_StudentChengji_Activity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView();
    }

    public abstract View initView();

    public void initData(){

    }

    public void initEvent(){

    }

    protected abstract void lazyLoad();

    protected void onInvisible() {
    }

    protected void onVisible() {
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after the super call, so isVisible matches what the fragment
        // itself reports.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }
}
