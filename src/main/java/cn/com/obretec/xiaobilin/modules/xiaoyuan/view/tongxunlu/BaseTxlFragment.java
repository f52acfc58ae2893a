/*
 * Base for the contact-list fragments. onCreate caches the token user info and the host activity,
 * and onCreateView takes its view from the subclass's initView. Each visibility-hint change goes
 * to onVisible or onInvisible, and onVisible runs the subclass's lazyLoad.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongxunlu;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;

/**
 * 通讯录Fragment基类
 */
public abstract class BaseTxlFragment extends Fragment {
    protected Activity mMainActivity ;
    /**
     * Read once in onCreate, so a later change of login is only seen after the fragment is
     * recreated.
     */
    protected GetUserInfoByTokenRsp mLogin_object;
    public BaseTxlFragment() {
    }

    //当前Fragment是否对用户可见
    public boolean isVisible;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLogin_object = UserInfoByTokenService.getUserInfo();
        mMainActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater and container are ignored, so the subclass must build the whole view in
        // initView on its own.
        return initView();
    }

    public abstract View initView();




    /**
     * Empty hooks that nothing in this class calls; subclasses override them and call them
     * themselves.
     */
    public void initData(){

    }

    public void initEvent(){
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    protected void onVisible() {
        lazyLoad();
    }

    protected abstract void lazyLoad();

    protected void onInvisible() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads back the hint that super just stored, so it equals isVisibleToUser. Every true
        // call runs lazyLoad again, so loading repeats each time the page is shown.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }








}
