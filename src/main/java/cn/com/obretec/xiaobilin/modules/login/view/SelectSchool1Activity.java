/*
 * Lets a user with several accounts narrow them to one school. The region comes from a popup fed
 * by a fetched city list, or from a location fix that falls back to a fixed default. The school is
 * picked on Register_SelectSchool_Activity and comes back as an Event_Register_SelectSchoolFinish.
 * The account list arrives earlier in a sticky Event_MultiRole. On confirm, that list is filtered
 * to the chosen school's orgId and the matches go to SelectRoleActivity in a new sticky event.
 * Every region change posts a private LocationUpdateEvent that refreshes the region text and
 * clears the chosen school.
 */
package cn.com.obretec.xiaobilin.modules.login.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.events.Event_MultiRole;
import cn.com.obretec.xiaobilin.events.Event_Register_SelectSchoolFinish;
import cn.com.obretec.xiaobilin.listeners.OnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.models.LoginUserInfo;
import cn.com.obretec.xiaobilin.modules.login.model.SelectTypeEnum;
import cn.com.obretec.xiaobilin.modules.register.model.Model_Register_School;
import cn.com.obretec.xiaobilin.modules.register.model.Model_StartRegisterUser_queryCityList;
import cn.com.obretec.xiaobilin.modules.register.view.Register_SelectSchool_Activity;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.views.addresspicker.ChangeAddressPopwindow;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.ALog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择所在学校页面
 */
public class SelectSchool1Activity extends BaseActivity {


    private Toolbar toolbar;
    private ChangeAddressPopwindow addressPopwindow;

    /**
     * Created once on the first onHasPermissions call and stopped by the listener after its first
     * result.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Default region, shown before any fix and restored when a fix has no city; these three values
     * are sent to the school search.
     */
    private String provinceName = "湖南省";
    private String cityName = "长沙市";
    private String areaName = "";

    TextView cityTextView;
    TextView schoolTextView;

    /**
     * Null until a valid school is chosen, and reset on every region change and when the school's
     * id is "0"; confirm is refused while null.
     */
    Model_Register_School selectedSchool;

    /**
     * Full account list from the sticky Event_MultiRole; it must have arrived before the confirm
     * button is pressed.
     */
    List<LoginUserInfo> roles;
    ArrayList<LoginUserInfo> matchedRoles;
    String phone;
    String password;

    /**
     * Sticky, so an Event_MultiRole posted before this screen subscribes is still delivered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMultiRoleEvent(Event_MultiRole event)
    {
        roles = event.getRoles();
        phone = event.getRegUserName();
        password = event.getPassword();
    }

    /**
     * Posting this marker event, rather than touching views directly, lets the popup and location
     * callbacks update the text on the main thread through ThreadMode.MAIN.
     */
    private class LocationUpdateEvent {}
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateLocation(LocationUpdateEvent event)
    {
        cityTextView.setText(provinceName+cityName+areaName);
        cityTextView.setTextColor(Color.parseColor("#333333"));
        // Clearing the school stops a school from the previous region from being confirmed with
        // the new one.
        selectedSchool = null;
        schoolTextView.setText(getString(R.string.login_select_school_hint));
        schoolTextView.setTextColor(Color.parseColor("#CCCCCC"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectSchoolFinish(Event_Register_SelectSchoolFinish event)
    {
        selectedSchool = event.getModel_register_school();
        schoolTextView.setText(selectedSchool.getOrganizationName());
        schoolTextView.setTextColor(Color.parseColor("#333333"));

        // A school with id "0" is shown briefly, then the choice is reset and the user is told it
        // is not yet open.
        if(TextUtils.equals(selectedSchool.getId(),"0"))
        {
            selectedSchool = null;
            schoolTextView.setText(getString(R.string.login_select_school_hint));
            schoolTextView.setTextColor(Color.parseColor("#CCCCCC"));
            Toast.makeText(mContext,"此学校暂未开通,请反馈给管理员",Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_school1);
        initViews();
        bindListeners();
        initData();
    }

    private void initViews() {
        initTitle();
        cityTextView = (TextView) findViewById(R.id.select_school_city_tv);
        schoolTextView = (TextView) findViewById(R.id.select_school_school_tv);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        addressPopwindow = new ChangeAddressPopwindow(thisActivity);
        // Starts the popup on the same region as the field defaults.
        addressPopwindow.setAddress("湖南省", "长沙市", "");

        // Location starts only from onHasPermissions, which creates and starts the client.
        verifyLocationPermissions();
    }

    /**
     * 初始化标题栏
     */
    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView titleImage = (ImageView) findViewById(R.id.title_label_leftview);
        titleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 设置标题
        TextView title = (TextView) findViewById(R.id.title_label_centerview);
        title.setText(getString(R.string.login_select_school_hint));
        titleImage = (ImageView) findViewById(R.id.title_label_rightview);
        titleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        titleImage.setVisibility(View.INVISIBLE);
    }

    private void bindListeners() {
        findViewById(R.id.select_school_city_ll).setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                // The popup opens only after a non-empty city list has arrived; before that,
                // tapping the region row does nothing.
                if (addressPopwindow.getCityList().getData()!=null)//如果未获取到城市列表，点击就不弹出
                {
                    if (addressPopwindow.getCityList().getData().size()>0)
                    {
                        addressPopwindow.showAtLocation(toolbar, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });

        findViewById(R.id.select_school_school_ll).setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // The school search is scoped to the current province, city and area.
                Intent intent = new Intent(thisActivity, Register_SelectSchool_Activity.class);
                intent.putExtra("province",provinceName);
                intent.putExtra("city",cityName);
                intent.putExtra("area",areaName);
                startActivity(intent);
            }
        });

        addressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
            @Override
            public void onClick(String province, String city, String area) {
                // Popup picks go through the same LocationUpdateEvent as location fixes, so both
                // refresh the text and clear the school the same way.
                SelectSchool1Activity.this.provinceName = province;
                SelectSchool1Activity.this.cityName = city;
                SelectSchool1Activity.this.areaName = area;
                EventBus.getDefault().post(new LocationUpdateEvent());
            }
        });

        findViewById(R.id.phone2_sure_btn).setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                if(selectedSchool == null)
                {
                    Toast.makeText(mContext,getString(R.string.login_select_school_hint),Toast.LENGTH_SHORT).show();
                    return;
                }

                // Rebuilt on every confirm, e.g. roles with orgIds 12, 12 and 40 and school id 12
                // give two matches.
                matchedRoles = new ArrayList<>();
                for(LoginUserInfo role : roles)
                {
                    if(TextUtils.equals(selectedSchool.getId(),role.getOrgId()))
                        matchedRoles.add(role);
                }

                // With no match, the screen stays open with a toast so another school can be
                // tried.
                if(matchedRoles.size() > 0)
                {
                    Intent intent = new Intent(mContext, SelectRoleActivity.class);
                    intent.putExtra("login", 1);
                    intent.putExtra("from", "SelectSchool1Activity");
                    startActivity(intent);
                    // Posted sticky after startActivity so SelectRoleActivity still receives it
                    // when it subscribes, and finish closes this screen.
                    EventBus.getDefault().postSticky(new Event_MultiRole(phone, password, matchedRoles, SelectTypeEnum.MULTIPLE_ACCOUNT.getValue(), null, null, null));
                    finish();
                }
                else
                    Toast.makeText(mContext,"账号不存在,请重新选择学校",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initData() {
        requestCityList();
    }

    /**
     * 获取城市列表
     */
    private void requestCityList() {

        // NO_CACHE fetches the list from the server each time this screen is created.
        final GetRequest request = OkGo.get("http://yun.school.example:8011/startM/StartRegisterUser_queryCityList.do?")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE);
        request.execute(new DialogCallback<Model_StartRegisterUser_queryCityList>(thisActivity, Model_StartRegisterUser_queryCityList.class, 1) {
            @Override
            public void onSuccess(Model_StartRegisterUser_queryCityList model_startRegisterUser_queryCityList, Call call, Response response) {
                handleCityList(model_startRegisterUser_queryCityList, call, response);
            }

            public void handleCityList(Model_StartRegisterUser_queryCityList model, Call call, Response response) {
                // An empty list is not handed to the popup, so the region row stays inactive.
                if (model!=null && model.getData().size() != 0) {
                    addressPopwindow.setCityList(model);
                }
            }
        });
    }

    /**
     * 配置定位参数
     */
    private void configLocationClient() {
        // A 1000 ms interval is configured, but MyLocationListener stops the client on its first
        // result, so each start yields one fix.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；

        option.setCoorType("bd09ll");
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

        option.setScanSpan(1000);
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效

        option.setIsNeedAddress(true);
        //可选，设置是否需要地址信息

        option.setOpenGps(true);
        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true

        option.setLocationNotify(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false

        option.setIsNeedLocationDescribe(true);
        //可选，设置是否需要位置语义化结果

        option.setIsNeedLocationPoiList(true);
        //可选，设置是否需要周边POI信息

        option.setIgnoreKillProcess(false);
        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程

        option.SetIgnoreCacheException(false);
        //可选，设置是否收集Crash信息，默认收集，即参数为false

        option.setEnableSimulateGps(false);
        //可选，设置是否需要过滤gps仿真结果，默认需要，即参数为false

        mLocationClient.setLocOption(option);
    }

    @Override
    public void onHasPermissions(int requestCode) {
        super.onHasPermissions(requestCode);
        // The client is built, given its listener and configured only once; later permission
        // grants just start it again.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getApplicationContext());
            mLocationClient.registerLocationListener(myListener);

            configLocationClient();
        }
        mLocationClient.start();
    }

    /**
     * 实现实时定位回调
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stopping here limits each start to a single fix.
            mLocationClient.stop();
            // A fix without a city resets all three fields to the default region, discarding any
            // earlier popup choice.
            if (!TextUtils.isEmpty(location.getCity())) {
                provinceName = location.getProvince();
                cityName = location.getCity();
                areaName = location.getDistrict();
            } else {
                provinceName = "湖南省";
                cityName = "长沙市";
                areaName = "";
            }
            // Stores the district name, not the city, under CITY; with the default region this is
            // an empty string.
            AppSharedPreferences.getInstance(thisActivity).set("CITY",areaName);
            EventBus.getDefault().post(new LocationUpdateEvent());
        }

        public void onConnectHotSpotMessage(String s, int i) {
            ALog.d("onConnectHotSpotMessage === "+s);
        }
    }

}
