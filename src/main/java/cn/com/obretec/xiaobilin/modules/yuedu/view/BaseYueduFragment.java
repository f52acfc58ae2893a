/*
 * Base for lazily loading fragments: onCreate stores the host activity as a BaseActivity along
 * with the current user info from UserInfoByTokenService. Subclasses supply their view through
 * initView. setUserVisibleHint turns visibility changes into onVisible and onInvisible, and
 * onVisible calls the subclass's lazyLoad.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;

public abstract class BaseYueduFragment extends Fragment
{
    protected BaseActivity mMainActivity;
    public boolean isVisible;
    public GetUserInfoByTokenRsp mLogin_object ;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity; any other activity makes this cast throw.
        mMainActivity = (BaseActivity) getActivity();
        mLogin_object = UserInfoByTokenService.getUserInfo();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater);
    }

    public abstract View initView(LayoutInflater inflater);


    public void initEvent(){
    }

    public void initData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // lazyLoad runs each time the hint turns true, not only once, and nothing here checks
        // whether onCreate or onCreateView has run yet.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 可见时触发的事件
     */
    protected void onVisible() {
        lazyLoad();
    }

    /**
     * 不可见时触发的事件
     */
    protected void onInvisible() {
    }


    /**
     * 具体的视图加载抽象方法
     */
    protected abstract void lazyLoad();



}
