package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import android.text.TextUtils;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.models.FlavorEnum;
import cn.com.obretec.xiaobilin.models.SystemConfigRsp;
import cn.com.obretec.xiaobilin.modules.wode.service.IUserService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.UserServiceImpl;
import cn.com.obretec.xiaobilin.v2.fragment.XiaoyuanFragmentV2;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import org.greenrobot.eventbus.EventBus;

/**
 * The campus tab of the older four-tab home (MainFragmentAdapter). It is the live campus tab
 * (XiaoyuanFragmentV2, without "my data") whose VIP prompt runs through this package's callback
 * chain: VipCheckCallback for a pupil (the org's "vip_" config decides), VipPurchaseClickListenerAlt
 * for everyone else. The gate itself is the same as in XiaoyuanFragmentV2.
 */
public class XiaoyuanFragment extends XiaoyuanFragmentV2 {

    /** Used by the VIP callbacks to fetch the accredit code. */
    final IUserService userService = new UserServiceImpl();

    public static XiaoyuanFragment instance() {
        XiaoyuanFragment fragment = new XiaoyuanFragment();
        EventBus.getDefault().register(fragment);
        return fragment;
    }

    public XiaoyuanFragment() {
        super(false);
    }

    @Override
    public void showVIPDialog(String modle) {
        if (TextUtils.equals(FlavorEnum.JIAXING.getValue(), "xiaobilin")) {
            super.showVIPDialog(modle);
        } else if (TextUtils.equals(mLogin_object.getRole(), "student")) {
            OkGo.get("https://www.school-app.example/startM/StartRegisterUser_querySystemConfig.do?")
                    .params("configKey", "vip_" + UserInfoByTokenService.getCurrentOrgId(mLogin_object))
                    .tag(this)
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(new VipCheckCallback(this, SystemConfigRsp.class, modle));
        } else {
            showSureCancelDialog(getString(R.string.xtxx), modle + getString(R.string.gnwhyzs),
                    getString(R.string.kthy), getString(R.string.qx), new VipPurchaseClickListenerAlt(this));
        }
    }
}
