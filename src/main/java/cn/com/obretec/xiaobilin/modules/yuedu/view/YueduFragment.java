/*
 * Hosts the reading section's tabbed pager and signs the current user into the reading service.
 * There are 3 tabs, or 2 when SystemConfigService bars the logged-in student or parent role from
 * commenting; in that case the topic tab is dropped and the special tab moves into slot 1.
 * initView builds the pager and calls lazyLoad, which runs the login request once and may ask for
 * location permission. Location results arrive as sticky Event_LocationFinish events. They fill
 * province, city and area, which the login request sends and the title label shows.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.view;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseFragment;
import cn.com.obretec.xiaobilin.base.SystemConfigService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_LocationFinish;
import cn.com.obretec.xiaobilin.events.Event_UpdateYDUserInfo;
import cn.com.obretec.xiaobilin.events.Event_YDLoginSuccess;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.SharedPreferencesManagerFactory;
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_YDUserInfo;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.views.APSTSViewPager;

import com.blankj.utilcode.util.LogUtils;
import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YueduFragment extends BaseFragment {
    public AdvancedPagerSlidingTabStrip mAPSTS;
    public APSTSViewPager mVP;
    private FragmentAdapter pagerAdapter;
    private static final int TAB_HOME = 0;
    private static final int TAB_TOPIC = 1;
    private static final int TAB_SPECIAL = 2;
    /**
     * Static, so the value last computed by initView or onVisible is shared by every instance.
     * FragmentAdapter reads it both for getCount and for its position range checks.
     */
    private static int pageCount = 3;
    /**
     * Child tabs are created lazily by FragmentAdapter.getItem and then reused for the life of
     * this fragment.
     */
    private HomeFragment homeFragment = null;
    private ActivityFragment activityFragment = null;
    private HuatiFragment huatiFragment = null;
    private ZhuantiFragment zhuantiFragment = null;
    /**
     * Set by initView and cleared by lazyLoad, so the login and permission steps run once per view
     * creation even if lazyLoad is called again.
     */
    private boolean readyToLoad;
    private boolean firstVisible = true;
    private TextView cityLabel;
    private String province, city, area;

    /**
     * Registers the new fragment with EventBus before it is attached, and onDestroy unregisters
     * it. Because onLocationFinishEvent is sticky, a location already posted is delivered during
     * registration. The fragment is not yet added at that point, so only the fields are filled.
     */
    public static YueduFragment instance() {
        YueduFragment instance = new YueduFragment();
        EventBus.getDefault().register(instance);
        return instance;
    }

    @Override
    public void initTitle(View view) {
        super.initTitle(view);
    }

    @Override
    public View initView() {
        View view = View.inflate(mMainActivity, R.layout.fragment_yuedu, null);
        cityLabel = (TextView) view.findViewById(R.id.title_label_local);
        mAPSTS = (AdvancedPagerSlidingTabStrip) view.findViewById(R.id.main_tabs);
        mVP = (APSTSViewPager) view.findViewById(R.id.vp_main);
        // A role whose comment permission is off gets two tabs (home and special); every other
        // case, including other roles, gets three.
        if (TextUtils.equals("student", mLogin_object.getRole()) && !SystemConfigService.getStudentCommentAllow()) {
            pageCount = 2;
        } else if (TextUtils.equals("parent", mLogin_object.getRole()) && !SystemConfigService.getParentCommentAllow()) {
            pageCount = 2;
        } else {
            pageCount = 3;
        }
        // With the limit equal to the tab count, every tab stays alive offscreen instead of being
        // destroyed and recreated on swipe.
        mVP.setOffscreenPageLimit(pageCount);
        pagerAdapter = new FragmentAdapter(getChildFragmentManager());
        mVP.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        mAPSTS.setViewPager(mVP);
        mVP.setCurrentItem(0);
        mVP.setNoFocus(true);
        readyToLoad = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (!readyToLoad) {
            return;
        }
        initData();
        initEvent();
        readyToLoad = false;
        // Null when no denial has been recorded, which always leads to the permission prompt.
        Long lastPermissionDenied = SharedPreferencesManagerFactory.getSharedPreferencesManager().getValue("locationDeniedTime", Long.class);
        Log.i("viv", "用户上次拒绝了定位授权时时间--->" + lastPermissionDenied);
        // The window is 1000*60*60*24*2 = 172,800,000 ms, which is two days. For example, a denial
        // recorded 30 hours ago falls under the limit, so the prompt is skipped. The product fits
        // in an int before being widened to long.
        boolean ifShow = lastPermissionDenied == null || System.currentTimeMillis() - lastPermissionDenied > 1000 * 60 * 60 * 24 * 2;
        if (ifShow) {
            verifyLocationPermissions();
        } else {
            Log.i("viv", "用户上次拒绝了定位授权，时间小于48小时，不弹出。" + lastPermissionDenied);
        }
    }

    public void setCurrentItem(int i) {
        mVP.setCurrentItem(i, true);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Runs only on the first visibility. pageCount is recomputed and a fresh adapter replaces
        // the one set in initView, so the tab set follows the current role and config values. Any
        // exception is logged, not thrown.
        if (firstVisible) {
            firstVisible = false;
            if (TextUtils.equals("student", mLogin_object.getRole()) && !SystemConfigService.getStudentCommentAllow()) {
                pageCount = 2;
            } else if (TextUtils.equals("parent", mLogin_object.getRole()) && !SystemConfigService.getParentCommentAllow()) {
                pageCount = 2;
            } else {
                pageCount = 3;
            }
            try {
                pagerAdapter = new FragmentAdapter(getChildFragmentManager());
                mVP.setAdapter(pagerAdapter);
                pagerAdapter.notifyDataSetChanged();
                mVP.setOffscreenPageLimit(pageCount);
                mAPSTS.setViewPager(mVP);
                mVP.setCurrentItem(0);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public void doUserLogin() {
        // Sends the XBL account's credentials, profile and the last located region; province, city
        // and area stay null until a location event has arrived.
        GetRequest request = OkGo.get(Urls.doUserLogin)
                .params("loginName", mLogin_object.getUserName())
                .params("userPwd", mLogin_object.getPassword())
                .params("type", "XBL")
                .params("id", mLogin_object.getUserId())
                .params("userIcon", mLogin_object.getPersonalPhotoMax())
                .params("gender", mLogin_object.getSex())
                .params("province", province)
                .params("city", city)
                .params("area", area)
                .tag(this)
                .cacheKey(Constant.doUserLogin)
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new AbstractJsonCallback<Model_YDUserInfo>(Model_YDUserInfo.class, 1) {
            @Override
            public void onSuccess(Model_YDUserInfo info, Call call, Response response) {
                // The reading-service user id is stored under Constant.YDID, where
                // ZhuantiDetailsActivity reads it as its userId. The success event is sticky, so
                // subscribers that register later still receive it.
                AppSharedPreferences.getInstance(mMainActivity).set(Constant.YDID, info.getClientUser().getUid());
                EventBus.getDefault().postSticky(new Event_YDLoginSuccess(info));
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The login request runs asynchronously, so Event_UpdateYDUserInfo is posted before its
        // response arrives.
        doUserLogin();
        EventBus.getDefault().post(new Event_UpdateYDUserInfo());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHasPermissions(int permissionCode) {
        super.onHasPermissions(permissionCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLocationFinishEvent(Event_LocationFinish event) {
        province = event.getProvince();
        city = event.getCity();
        area = event.getArea();
        // Skips the label during the delivery that happens inside instance(), when the fragment is
        // not yet added and cityLabel is still unset.
        if (isAdded()) {
            cityLabel.setText(city);
        }
    }

    /**
     * Maps pager positions to the cached child fragments. Positions outside 0..pageCount-1 yield
     * null for both the fragment and its title.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            if (position >= 0 && position < pageCount) {
                if (position == TAB_HOME) {
                    if (homeFragment == null) {
                        homeFragment = HomeFragment.instance(YueduFragment.this);
                    }
                    return homeFragment;
                } else if (position == TAB_TOPIC) {
                    // With comments barred, slot 1 shows the special fragment instead of the topic
                    // one, so a two-tab layout is home then special. In the three-tab layout, the
                    // same zhuantiFragment instance serves slot 2.
                    if ((TextUtils.equals("student", mLogin_object.getRole()) && !SystemConfigService.getStudentCommentAllow())// 如果学生不允许评论
                            || (TextUtils.equals("parent", mLogin_object.getRole()) && !SystemConfigService.getParentCommentAllow())) {
                        if (zhuantiFragment == null) {
                            zhuantiFragment = ZhuantiFragment.instance();
                        }
                        return zhuantiFragment;
                    } else {
                        if (huatiFragment == null) {
                            huatiFragment = HuatiFragment.instance();
                        }
                        return huatiFragment;
                    }
                } else if (position == TAB_SPECIAL) {
                    if (zhuantiFragment == null) {
                        zhuantiFragment = ZhuantiFragment.instance();
                    }
                    return zhuantiFragment;
                }
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position >= 0 && position < pageCount) {
                if (position == TAB_HOME)
                    return getString(R.string.home);
                else if (position == TAB_TOPIC) {
                    // The title choice mirrors getItem, so each tab label matches the fragment
                    // shown in that slot.
                    if ((TextUtils.equals("student", mLogin_object.getRole()) && !SystemConfigService.getStudentCommentAllow()) || (TextUtils.equals("parent", mLogin_object.getRole()) && !SystemConfigService.getParentCommentAllow())) {
                        return getString(R.string.zhuanti);
                    } else {
                        return getString(R.string.huati);
                    }
                } else if (position == TAB_SPECIAL)
                    return getString(R.string.zhuanti);
            }
            return null;
        }
    }
}
