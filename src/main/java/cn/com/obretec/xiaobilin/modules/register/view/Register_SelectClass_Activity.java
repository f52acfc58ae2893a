/*
 * Drives one registration step where the user picks a region, a school and, unless in teacher
 * mode, a grade and a class, then moves on to the matching step-4 screen. The region comes from a
 * one-shot Baidu location fix, a city popup fed by a cached HTTP city list, or the defaults. Each
 * choice lands in a field and is announced on EventBus, and the @Subscribe handlers update the
 * labels and reset everything below it. A chosen school triggers the presenter's grade request
 * (answered in onGradeSuccess), and a chosen grade triggers its class request (answered in
 * onClassSuccess). The next button checks these choices and either posts a change-apply event and
 * finishes, or starts the step-4 activity with the ids as extras.
 */
package cn.com.obretec.xiaobilin.modules.register.view;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.events.Event_AddStudentInfo_Finish;
import cn.com.obretec.xiaobilin.events.Event_Register_SelectSchoolFinish;
import cn.com.obretec.xiaobilin.events.Event_StudentChangeApply;
import cn.com.obretec.xiaobilin.events.Event_TeacherChangeApply;
import cn.com.obretec.xiaobilin.listeners.OnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.register.RegisterContract;
import cn.com.obretec.xiaobilin.modules.register.model.Model_Register_Class;
import cn.com.obretec.xiaobilin.modules.register.model.Model_Register_Grade;
import cn.com.obretec.xiaobilin.modules.register.model.Model_Register_School;
import cn.com.obretec.xiaobilin.modules.register.model.Model_StartRegisterUser_queryCityList;
import cn.com.obretec.xiaobilin.modules.register.presenter.RegisterStep3StudentSelectClassPresenter;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.views.addresspicker.ChangeAddressPopwindow;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.ALog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/* * 注册学生-选择班级  */
public class Register_SelectClass_Activity
        extends BaseActivity
        implements RegisterContract.IRegisterStep3StudentSelectClassSchoolView {

    /**
     * Anchor view for showing the address popup at the bottom of the screen.
     */
    private Toolbar toolbar;
    TextView cityTv;
    TextView schoolTv;
    TextView gradeTv;
    TextView classTv;
    /**
     * Looked up only in teacher mode, where they are hidden; otherwise these stay null.
     */
    LinearLayout gradeLayout;
    LinearLayout classLayout;

    private ChangeAddressPopwindow addressPopwindow;
    private OptionsPickerView gradePicker;
    private OptionsPickerView classPicker;
    /**
     * The current choices; each is set back to null whenever a choice above it changes, and the
     * next button reads their ids.
     */
    Model_Register_School selectedSchool;
    Model_Register_Grade selectedGrade;
    Model_Register_Class selectedClass;

    private RegisterStep3StudentSelectClassPresenter presenter;

    /**
     * All five strings come from the launching Intent's extras and may be null when absent.
     */
    private String userId;
    /**
     * Any non-empty value switches the screen to school-only mode: the grade and class rows are
     * hidden and their checks are skipped.
     */
    private String teacher;//老师注册需要确定学校
    /**
     * The value "changeapply" makes the next button post an event and finish instead of opening
     * step 4.
     */
    private String type;
    private String create, role;


    /**
     * Created lazily in onHasPermissions, so it is null until location permission has been
     * granted.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();

    /**
     * Region handed to the school selection screen; overwritten by the location fix or by the
     * address popup.
     */
    private String province = "湖南省";
    private String city = "长沙市";
    private String area = "";

    /**
     * Closes this screen once the student info step reports it has finished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddUserInfoFinish(Event_AddStudentInfo_Finish finish) {
        thisActivity.finish();
    }


    /**
     * Runs after a location fix or a popup pick. It resets school, grade and class to their hint
     * texts in the light grey 0xffcccccc, while a chosen value is shown in dark 0xff333333. The
     * hint text matters because the next button compares labels against the same strings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateLocation(AddressChangedEvent addressEvent) {
        cityTv.setText(province + city + area);
        cityTv.setTextColor(0xff333333);

        selectedSchool = null;
        // An empty grade list makes a tap on the grade row show a toast until grades for a new
        // school arrive.
        gradeList = new ArrayList<>();
        schoolTv.setText(getString(R.string.login_select_school_hint));
        schoolTv.setTextColor(0xffcccccc);

        selectedGrade = null;
        gradeTv.setText(getString(R.string.qxznj));
        gradeTv.setTextColor(0xffcccccc);

        selectedClass = null;
        classTv.setText(getString(R.string.qxzbj));
        classTv.setTextColor(0xffcccccc);

    }

    /**
     * Receives the school chosen on the school selection screen and clears the grade and class
     * below it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectSchoolFinish(Event_Register_SelectSchoolFinish finish) {
        selectedSchool = finish.getModel_register_school();
        schoolTv.setText(selectedSchool.getOrganizationName());
        schoolTv.setTextColor(0xff333333);

        selectedGrade = null;
        gradeTv.setText(getString(R.string.qxznj));
        gradeTv.setTextColor(0xffcccccc);

        selectedClass = null;
        classTv.setText(getString(R.string.qxzbj));
        classTv.setTextColor(0xffcccccc);
        // An id of "0" is treated as a school that is not open: the choice is undone and no grade
        // request is sent. Any other id, for example "12", goes to the presenter.
        if (TextUtils.equals(selectedSchool.getId(), "0")) {
            selectedSchool = null;
            gradeList = new ArrayList<>();
            schoolTv.setText(getString(R.string.login_select_school_hint));
            schoolTv.setTextColor(0xffcccccc);
            Toast.makeText(mContext, "此学校暂未开通,请反馈给管理员", Toast.LENGTH_SHORT).show();
        } else {
            // Asynchronous; the result comes back through onGradeSuccess.
            presenter.getGradeList(selectedSchool.getId());
        }
    }


    /**
     * The grade picker listener sets selectedGrade before posting this event, so it is not null
     * here. selectedSchool is set too, because grades only exist after a school request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectGradeFinish(GradeSelectedEvent gradeEvent) {
        gradeTv.setText(selectedGrade.getName());
        gradeTv.setTextColor(0xff333333);
        presenter.getClassList(selectedSchool.getId(), selectedGrade.getId());

        selectedClass = null;
        classTv.setText(getString(R.string.qxzbj));
        classTv.setTextColor(0xffcccccc);
    }

    /**
     * selectedClass was set by the class picker listener just before the event was posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectClassFinish(ClassSelectedEvent classEvent) {
        classTv.setText(selectedClass.getClassName());
        classTv.setTextColor(0xff333333);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step3_student_select_class);
        // Extras are read before initViews because initViews and initTitle branch on teacher.
        userId = getIntent().getStringExtra("userId");
        teacher = getIntent().getStringExtra("teacher");
        type = getIntent().getStringExtra("type");
        create = getIntent().getStringExtra("create");
        role = getIntent().getStringExtra("role");

        // The presenter reports back to this activity through onGradeSuccess and onClassSuccess.
        presenter = new RegisterStep3StudentSelectClassPresenter(this);

        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        initTitle();
        cityTv = (TextView) findViewById(R.id.selectclass_city_tv);
        schoolTv = (TextView) findViewById(R.id.selectclass_school_tv);
        gradeTv = (TextView) findViewById(R.id.selectclass_grade_tv);
        classTv = (TextView) findViewById(R.id.selectclass_class_tv);

        // The pickers start empty and get their items only when grade or class data arrive.
        gradePicker = new OptionsPickerView(thisActivity);
        gradePicker.setTitle("选择年级");
        classPicker = new OptionsPickerView(thisActivity);
        classPicker.setTitle(getString(R.string.xzbj));
        addressPopwindow = new ChangeAddressPopwindow(thisActivity);

        // Keeps the popup's preset in step with the default province and city fields.
        addressPopwindow.setAddress("湖南省", "长沙市", "");
        if (!TextUtils.isEmpty(teacher)) {
            gradeLayout = (LinearLayout) findViewById(R.id.selectclass_grade_ll);
            classLayout = (LinearLayout) findViewById(R.id.selectclass_class_ll);
            gradeLayout.setVisibility(View.GONE);
            classLayout.setVisibility(View.GONE);
        }

        // Location starts in onHasPermissions, overridden below.
        verifyLocationPermissions();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView backView = (ImageView) findViewById(R.id.title_label_leftview);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView centerView = (TextView) findViewById(R.id.title_label_centerview);
        centerView.setText(getString(R.string.xzbj));
        // Teacher mode only picks a school, so the title changes accordingly.
        if (!TextUtils.isEmpty(teacher)) {
            centerView.setText("选择学校");
        }
        ImageView edit = (ImageView) findViewById(R.id.title_label_rightview);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // INVISIBLE rather than GONE keeps the right slot's space, so the centred title does not
        // shift.
        edit.setVisibility(View.INVISIBLE);
    }

    private void initListeners() {
        // OnClickAvoidForceListener is used for every row and the next button here.
        findViewById(R.id.addclass_next_btn).setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Validation reads the displayed labels, because the hint strings mark a field
                // with no choice.
                String city = cityTv.getText().toString();
                String school = schoolTv.getText().toString();
                String grade = gradeTv.getText().toString();
                String className = classTv.getText().toString();
                if (TextUtils.equals(city, getString(R.string.qxzcs))) {
                    Toast.makeText(mContext, getString(R.string.qxzcs), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A choice passes if a school model is held or the label is no longer the hint.
                // Both routes below then call selectedSchool.getId().
                if (selectedSchool == null && TextUtils.equals(school, getString(R.string.login_select_school_hint))) {
                    Toast.makeText(mContext, getString(R.string.login_select_school_hint), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Teachers only need a school, so this branch returns before the grade and class
                // checks.
                if (!TextUtils.isEmpty(teacher)) {
                    if (TextUtils.equals(type, "changeapply")) {
                        // Sticky, so a subscriber that registers after this screen finishes still
                        // receives the last change-apply request.
                        EventBus.getDefault().postSticky(new Event_TeacherChangeApply("", "", userId, selectedSchool.getId()));
                        thisActivity.finish();
                    } else {
                        Intent intent = new Intent(thisActivity, Register_Step4_Teacher_InputInfo_Activity.class);
                        intent.putExtra("userId", userId);
                        intent.putExtra("orgname", school);
                        intent.putExtra("orgid", selectedSchool.getId());
                        intent.putExtra("create", create);
                        intent.putExtra("role", role);
                        intent.putExtra("type", type);
                        startActivity(intent);
                    }
                    return;
                }
                if (selectedGrade == null && TextUtils.equals(grade, getString(R.string.qxznj))) {
                    Toast.makeText(mContext, getString(R.string.qxznj), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selectedClass == null && TextUtils.equals(className, getString(R.string.qxzbj))) {
                    Toast.makeText(mContext, getString(R.string.qxzbj), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Records an analytics event for the step before branching.
                MobclickAgent.onEvent(thisActivity, "CHOSE_CLASS_NEXT");
                if (TextUtils.equals(type, "changeapply")) {
                    // Unlike the teacher branch, this event is posted non-sticky, so only
                    // subscribers registered right now receive it.
                    EventBus.getDefault().post(new Event_StudentChangeApply("", selectedClass.getId(), userId, selectedSchool.getId()));
                    thisActivity.finish();
                } else {
                    // Passes both the display names and the ids of the chosen school and class on
                    // to the student step 4.
                    Intent intent = new Intent(thisActivity, Register_Step4_Student_InputInfo_Activity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("orgname", school);
                    intent.putExtra("gradename", grade);
                    intent.putExtra("classname", className);
                    intent.putExtra("orgid", selectedSchool.getId());
                    intent.putExtra("classid", selectedClass.getId());
                    intent.putExtra("create", create);
                    intent.putExtra("role", role);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.selectclass_city_ll).setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {

                // The popup only opens once loadCityList has stored a non-empty city list. Before
                // that, or after a failed load, the user gets a toast.
                if (addressPopwindow.getCityList() == null || addressPopwindow.getCityList().getData() == null
                        || addressPopwindow.getCityList().getData().size() <= 0) {
                    Toast.makeText(mContext, "获取列表失败,请退出重试!", Toast.LENGTH_SHORT).show();
                } else {
                    addressPopwindow.showAtLocation(toolbar, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        findViewById(R.id.selectclass_school_ll).setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // The chosen school comes back as Event_Register_SelectSchoolFinish, handled by
                // onSelectSchoolFinish.
                Intent intent = new Intent(thisActivity, Register_SelectSchool_Activity.class);
                intent.putExtra("province", province);
                intent.putExtra("city", city);
                intent.putExtra("area", area);
                startActivity(intent);
            }
        });

        findViewById(R.id.selectclass_grade_ll).setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // The grade list is empty until a valid school's grades have loaded.
                if (gradeList.size() > 0) {
                    gradePicker.show();
                } else {
                    Toast.makeText(mContext, "请先选择学校", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.selectclass_class_ll).setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // The class list stays empty until a grade has been picked and its classes have
                // loaded.
                if (classList.size() > 0) {
                    classPicker.show();
                } else {
                    Toast.makeText(mContext, R.string.qxxznj, Toast.LENGTH_SHORT).show();
                }
            }
        });


        gradePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes gradeList, the same list passed to setPicker in onGradeSuccess.
                selectedGrade = gradeList.get(options1);
                EventBus.getDefault().post(new GradeSelectedEvent());
            }
        });

        classPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes classList, which onClassSuccess handed to the picker.
                selectedClass = classList.get(options1);
                EventBus.getDefault().post(new ClassSelectedEvent());
            }
        });

        addressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
            @Override
            public void onClick(String province, String city, String area) {
                // Qualified with the outer this because the parameters shadow the fields of the
                // same names.
                Register_SelectClass_Activity.this.province = province;
                Register_SelectClass_Activity.this.city = city;
                Register_SelectClass_Activity.this.area = area;
                EventBus.getDefault().post(new AddressChangedEvent());
            }
        });

    }

    private void initData() {
        loadCityList();
    }


    /**
     * Uses a fixed cache key with FIRST_CACHE_THEN_REQUEST, so a stored city list can serve the
     * popup while the network request runs. The request is tagged with this activity.
     */
    private void loadCityList() {
        String url = "http://register.example:8011/startM/StartRegisterUser_queryCityList.do?";
        OkGo.get(url)
                .tag(this)
                .cacheKey(Constant.StartRegisterUser_queryCityList)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new DialogCallback<Model_StartRegisterUser_queryCityList>(thisActivity, Model_StartRegisterUser_queryCityList.class, 1) {
                    @Override
                    public void onSuccess(Model_StartRegisterUser_queryCityList model, Call call, Response response) {
                        handleCityList(model, call, response);
                    }

                    public void handleCityList(Model_StartRegisterUser_queryCityList model, Call call, Response response) {
                        // A model with an empty list is not stored, which keeps the city row's
                        // empty-list guard in force.
                        if (model != null && model.getData().size() != 0) {
                            addressPopwindow.setCityList(model);
                        }
                    }
                });
    }
    /**
     * Replaced, not cleared, on each grade load; the grade picker reads items by index from it.
     */
    private ArrayList<Model_Register_Grade> gradeList = new ArrayList<>();

    @Override
    public void onGradeSuccess(JsonArray data) {
        // Starts over on every response; if the data is empty the list stays empty, the picker
        // keeps its previous items, and the grade row shows a toast instead.
        gradeList = new ArrayList<>();
        if (data == null || data.size() <= 0) {
            Toast.makeText(mContext, "没有班级信息", Toast.LENGTH_SHORT).show();
        } else {
            for (JsonElement item : data) {
                // Each JSON element becomes one grade model, in server order, which is also the
                // picker order.
                Model_Register_Grade grade = new Gson().fromJson(item, Model_Register_Grade.class);
                gradeList.add(grade);
            }

            gradePicker.setPicker(gradeList);
            gradePicker.setCyclic(false);
        }
    }

    /**
     * Filled by onClassSuccess and indexed by the class picker listener.
     */
    private ArrayList<Model_Register_Class> classList = new ArrayList<>();

    @Override
    public void onClassSuccess(JsonArray data) {
        // The empty-data case mirrors onGradeSuccess: the list stays empty, so the class row
        // refuses to open its picker.
        classList = new ArrayList<>();
        if (data == null || data.size() <= 0) {
            Toast.makeText(mContext, "没有班级信息", Toast.LENGTH_SHORT).show();
        } else {
            for (JsonElement item : data) {
                Model_Register_Class classItem = new Gson().fromJson(item, Model_Register_Class.class);
                classList.add(classItem);
            }

            classPicker.setPicker(classList);
            classPicker.setCyclic(false);
        }
    }

    /**
     * Marker events with no fields; the values they announce travel through the activity's own
     * fields.
     */
    private class AddressChangedEvent {
    }

    private class GradeSelectedEvent {
    }

    private class ClassSelectedEvent {
    }

    /**
     * Takes one fix and stops, even though the options request a result every 1000 ms.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            mLocationClient.stop();
            // With no city in the result, the region falls back to a fixed default so the screen
            // still has a region to search.
            if (!TextUtils.isEmpty(location.getCity())) {
                province = location.getProvince();
                city = location.getCity();
                area = location.getDistrict();
            } else {
                province = "湖南";
                city = "长沙市";
                area = "雨花区";
            }
            // Stores the district, or the fallback district, in shared preferences under the key
            // "CITY".
            AppSharedPreferences.getInstance(thisActivity).set("CITY", area);
            // Goes through the same reset as a manual region pick.
            EventBus.getDefault().post(new AddressChangedEvent());
        }

        /**
         * Only logs the hotspot callback.
         */
        public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotMessage) {
            ALog.d("onConnectHotSpotMessage === " + connectWifiMac);

        }
    }

    /**
     * High accuracy with GPS, BD09LL coordinates and address details, so that getProvince, getCity
     * and getDistrict can be filled in the listener.
     */
    private void initLocationOption() {
        LocationClientOption locationOption = new LocationClientOption();

        // 设置高精度定位模式
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置返回BD09LL坐标系
        locationOption.setCoorType("bd09ll");
        //设置定位时间间隔
        locationOption.setScanSpan(1000);
        //返回地址
        locationOption.setIsNeedAddress(true);
        // GPS is on in addition to the high-accuracy mode chosen above.
        locationOption.setOpenGps(true);
        // 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        locationOption.setLocationNotify(true);
        // 可选，设置是否需要位置描述信息，默认为不需要，此处为获取位置语义化信息
        locationOption.setIsNeedLocationDescribe(true);
        // 可选，设置是否需要地点POI信息，默认为不需要，此处为获取POI信息
        locationOption.setIsNeedLocationPoiList(true);
        // 定位SDK内部是一个独立进程的SERVICE，stop时杀死该进程
        locationOption.setIgnoreKillProcess(false);
        // Cache exceptions and simulated GPS results are not accepted.
        locationOption.SetIgnoreCacheException(false);
        locationOption.setEnableSimulateGps(false);
        // Has to run after mLocationClient is created, which is why it is called only from
        // onHasPermissions.
        mLocationClient.setLocOption(locationOption);
    }

    /**
     * The client and listener are created once; later calls only call start again, which yields
     * another single fix.
     */
    @Override
    public void onHasPermissions(int requestCode) {
        super.onHasPermissions(requestCode);
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getApplicationContext());
            mLocationClient.registerLocationListener(myListener);
            // 初始化定位参数
            initLocationOption();
        }
        // The listener stops the client after each fix, so each grant callback gives one new
        // location.
        mLocationClient.start();
    }
}
