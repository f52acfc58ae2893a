/*
 * Base for review fragments hosted by AdminVerifyStudentListActivity. onCreate casts the host
 * activity to that class. onCreateView returns the subclass's initView result. setUserVisibleHint
 * records visibility and calls onVisible, which triggers lazyLoad, or onInvisible, so subclasses
 * can defer loading until their page is shown.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseShengHeFragment extends Fragment {
    protected AdminVerifyStudentListActivity mMainActivity;
    /**
     * Changes only in setUserVisibleHint and stays false until that is first called.
     */
    public boolean isVisible;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the fragment is attached to any other activity.
        mMainActivity = (AdminVerifyStudentListActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView();
    }

    /**
     * 初始化view的抽象方法，可以在子类中直接实现，不需要在oncreatview（）中again
     */
    public abstract View initView();

    /**
     * 当界面可见时的操作，一定要和onInvisible（）成对出现
     */
    protected void onVisible() {
        lazyLoad();
    }

    protected abstract void lazyLoad();

    /**
     * 当界面不可见时的操作
     */
    protected void onInvisible() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser ) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }
    public void initData(){

    }    public void initEvent() {

    }}
