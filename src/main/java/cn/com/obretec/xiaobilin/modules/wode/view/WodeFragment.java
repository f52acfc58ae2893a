/*
 * instance() is the factory to use: it registers the new fragment with the default EventBus before
 * returning it, so the caller gets one that already receives events.
 */
package cn.com.obretec.xiaobilin.modules.wode.view;

import cn.com.obretec.xiaobilin.v2.fragment.WodeFragmentV2;

import org.greenrobot.eventbus.EventBus;

/**
 * The "me" tab of the older four-tab home (MainFragmentAdapter): the live me tab, WodeFragmentV2,
 * made and registered for events the same way.
 */
public class WodeFragment extends WodeFragmentV2 {

    public static WodeFragment instance() {
        WodeFragment fragment = new WodeFragment();
        EventBus.getDefault().register(fragment);
        return fragment;
    }
}
