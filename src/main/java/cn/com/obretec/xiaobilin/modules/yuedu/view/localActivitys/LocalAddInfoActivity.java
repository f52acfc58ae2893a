/*
 * Collects one sign-up entry (name, phone, school, grade and class) from five text fields, checks
 * it, and saves it as the selected entry at the front of a JSON list kept in shared preferences
 * under "BAOMINGINFOS". The title bar's left view closes the screen, and its right view, labelled
 * save, runs the check-and-store step. After a successful save it posts an add event through
 * EventBus and finishes, so a listening screen can react.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.view.localActivitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.events.Event_AddLocalActivityBaomingInfo;
import cn.com.obretec.xiaobilin.models.Object_LocalActivity_BaomingInfo;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.BaseUtils;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

//增加报名信息
public class LocalAddInfoActivity extends BaseActivity{
    private void initView() {
        initTitle();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView)findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.title_label_centerview)).setText("报名信息");
        // The right title view is shown only on this screen, where it acts as the save button.
        TextView rightView = (TextView)findViewById(R.id.title_label_rightview);
        rightView.setText(R.string.save);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBaomingInfo();
            }
        });
        rightView.setVisibility(View.VISIBLE);
    }

    private void initEvent() {
    }

    /**
     * These getters look up the view on every call instead of caching it, so they work only after
     * setContentView has run in onCreate.
     */
    private EditText getNameEditText(){
        return (EditText)findViewById(R.id.localaddinfo_name_et);
    }
    private EditText getCellphoneEditText(){
        return (EditText)findViewById(R.id.localaddinfo_cellphone_et);
    }
    private EditText getSchoolEditText(){
        return (EditText)findViewById(R.id.localaddinfo_school_et);
    }
    private EditText getGradeEditText(){
        return (EditText)findViewById(R.id.localaddinfo_grade_et);
    }
    private EditText getClassEditText(){
        return (EditText)findViewById(R.id.localaddinfo_class_et);
    }

    private void initData() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because the title setup and the field getters
        // use findViewById.
        setContentView(R.layout.activity_local_add_info);
        initView();
        initEvent();
        initData();
    }

    private void saveBaomingInfo(){
        String name = getNameEditText().getText().toString();
        String cellphone = getCellphoneEditText().getText().toString();
        String school = getSchoolEditText().getText().toString();
        String grade = getGradeEditText().getText().toString();
        String banji = getClassEditText().getText().toString();
        // Checks run in field order and stop at the first failure, showing one error HUD and
        // leaving stored data untouched; for example, an empty name together with a bad phone
        // reports only the missing name.
        if(TextUtils.isEmpty(name)){
            new SVProgressHUD(thisActivity).showErrorWithStatus("请填写姓名");
            return;
        }
        if(TextUtils.isEmpty(cellphone)){
            new SVProgressHUD(thisActivity).showErrorWithStatus("手机号不能为空");
            return;
        }
        // A non-empty phone is then checked by BaseUtils.isPhone, which holds the format rule.
        if(!BaseUtils.isPhone(cellphone)){
            new SVProgressHUD(thisActivity).showErrorWithStatus("手机号有误");
            return;
        }
        if(TextUtils.isEmpty(school)){
            new SVProgressHUD(thisActivity).showErrorWithStatus("请填写学校");
            return;
        }
        if(TextUtils.isEmpty(grade)){
            new SVProgressHUD(thisActivity).showErrorWithStatus("请填写年级");
            return;
        }
        if(TextUtils.isEmpty(banji)){
            new SVProgressHUD(thisActivity).showErrorWithStatus("请填写班级");
            return;
        }
        // The last argument is the status; 1 marks this new entry as the selected one.
        Object_LocalActivity_BaomingInfo input = new Object_LocalActivity_BaomingInfo(name,cellphone,school,grade,banji,1);

        //取得SharedPreferences中的baomingInfo
        String info_s = AppSharedPreferences.getInstance(thisActivity).get("BAOMINGINFOS");
        Type type = new TypeToken<ArrayList<Object_LocalActivity_BaomingInfo>>(){}.getType();
        // Gson returns null for a missing or empty stored string, so that case becomes an empty
        // list below.
        ArrayList<Object_LocalActivity_BaomingInfo> infos = new Gson().fromJson(info_s,type);
        if(infos == null){
            infos = new ArrayList<>();
        }
        // Resetting every stored status to 0 leaves the new entry as the only one with status 1.
        for(Object_LocalActivity_BaomingInfo entry : infos){
            entry.setStatus(0);
        }
        // An entry equal to the input, as that class's equals decides, is dropped so re-entering
        // the same details moves it to the front instead of duplicating it.
        if(infos.contains(input)){
            infos.remove(input);
        }
        // The change screen shows entries in this stored order, so the selected entry appears
        // first.
        infos.add(0,input);

        String info_s_new = new Gson().toJson(infos);
        AppSharedPreferences.getInstance(thisActivity).set("BAOMINGINFOS", info_s_new);


        // The event is posted non-sticky, so only subscribers registered at this moment receive
        // it; LocalChangeInfoActivity finishes when it arrives with success.
        EventBus.getDefault().post(new Event_AddLocalActivityBaomingInfo(true));
        thisActivity.finish();
    }
}
