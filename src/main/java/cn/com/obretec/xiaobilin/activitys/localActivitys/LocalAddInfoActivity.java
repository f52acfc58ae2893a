/*
 * Shows a form for a new sign-up entry and, on save, validates it and stores it as the selected
 * entry in the JSON list kept in AppSharedPreferences under "BAOMINGINFOS". The only live path is
 * the title bar's right label, which calls saveInfo. saveInfo reads the five text fields, stops at
 * the first failed check with an error HUD, and then rewrites the stored list so the new entry
 * sits first with status 1 and every other entry has status 0. It then posts
 * Event_AddLocalActivityBaomingInfo and closes the screen.
 */
package cn.com.obretec.xiaobilin.activitys.localActivitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.events.Event_AddLocalActivityBaomingInfo;
import cn.com.obretec.xiaobilin.models.Object_LocalActivity_BaomingInfo;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Cwtools;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class LocalAddInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_add_info);

        // initTitleBar only delegates to initTitle, and initViews and initData are empty, so all
        // wiring happens in initTitle.
        initTitleBar();
        initViews();
        initData();
    }

    private void initTitleBar() {
        initTitle();
    }

    private EditText getNameEditText() {
        return (EditText) findViewById(R.id.localaddinfo_name_et);
    }

    private EditText getCellphoneEditText() {
        return (EditText) findViewById(R.id.localaddinfo_cellphone_et);
    }

    private EditText getSchoolEditText() {
        return (EditText) findViewById(R.id.localaddinfo_school_et);
    }

    private EditText getGradeEditText() {
        return (EditText) findViewById(R.id.localaddinfo_grade_et);
    }


    private EditText getClassEditText() {
        return (EditText) findViewById(R.id.localaddinfo_class_et);
    }

    private void initViews() {

    }

    private void initData() {


    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView centerView = (TextView) findViewById(R.id.title_label_centerview);
        centerView.setText("报名信息");
        TextView rightView = (TextView) findViewById(R.id.title_label_rightview);
        // The right label acts as the save button; it is hidden by default in the shared title
        // bar, so it is made visible here.
        rightView.setText(R.string.save);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //完成
                saveInfo();
            }
        });
        rightView.setVisibility(View.VISIBLE);
    }

    /**
     * 保存报名信息
     */
    private void saveInfo() {
        // The field getters look the views up on each call, so they must run after setContentView.
        String name = getNameEditText().getText().toString();
        String phone = getCellphoneEditText().getText().toString();

        String School = getSchoolEditText().getText().toString();
        String Grade = getGradeEditText().getText().toString();
        String Class = getClassEditText().getText().toString();

        // Checks run in on-screen order and each failure returns early, so only the first problem
        // is reported and nothing is stored.
        if (TextUtils.isEmpty(name)) {
            new SVProgressHUD(thisActivity).showErrorWithStatus("请填写姓名");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            new SVProgressHUD(thisActivity).showErrorWithStatus("手机号不能为空");
            return;
        }
        // A non-empty number must still pass Cwtools.isPhone before it is accepted.
        if (!Cwtools.isPhone(phone)) {
            new SVProgressHUD(thisActivity).showErrorWithStatus("手机号有误");
            return;
        }
        if (TextUtils.isEmpty(School)) {
            new SVProgressHUD(thisActivity).showErrorWithStatus("请填写学校");
            return;
        }
        if (TextUtils.isEmpty(Grade)) {
            new SVProgressHUD(thisActivity).showErrorWithStatus("请填写年级");
            return;
        }
        if (TextUtils.isEmpty(Class)) {
            new SVProgressHUD(thisActivity).showErrorWithStatus("请填写班级");
            return;
        }

        // Status 1 marks the entry that is currently selected, and at most one stored entry is
        // meant to carry it.
        Object_LocalActivity_BaomingInfo info = new Object_LocalActivity_BaomingInfo(name, phone, School, Grade, Class, 1);

        // This expects the key to already hold a JSON array, because the loop below iterates the
        // parsed list directly; LocalChangeInfoActivity.loadData writes one when it finds nothing
        // stored.
        String json = AppSharedPreferences.getInstance(thisActivity).get("BAOMINGINFOS");

        Type list_type = new TypeToken<ArrayList<Object_LocalActivity_BaomingInfo>>() {
        }.getType();

        ArrayList<Object_LocalActivity_BaomingInfo> list = new Gson().fromJson(json, list_type);

        // All existing entries are cleared to status 0 so the new entry becomes the only selected
        // one.
        for (Object_LocalActivity_BaomingInfo object : list) {
            object.setStatus(0);
        }

        // An entry that equals() the new one, as the model defines equality, is dropped so the
        // same details are not listed twice.
        if (list.contains(info)) {
            list.remove(info);
        }
        // Inserting at index 0 keeps the selected entry at the head of the list, the same order
        // LocalChangeInfoActivity produces when an entry is picked.
        list.add(0, info);

        String infoJson = new Gson().toJson(list);

        AppSharedPreferences.getInstance(thisActivity).set("BAOMINGINFOS", infoJson);


        // LocalChangeInfoActivity subscribes to this event and finishes itself when success is
        // true, so both screens close after a save.
        EventBus.getDefault().post(new Event_AddLocalActivityBaomingInfo(true));

        thisActivity.finish();

    }

}
