/*
 * Shows the current organization's detail page. On start it resolves the org id from the login
 * object and asks the org service for that org's management info; on success it stores the entity
 * and fills the screen. The org name replaces the default title set in initTitle. The large logo
 * is loaded with Glide when a URL is present and hidden otherwise, and a non-empty description is
 * rendered from HTML.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.model.OrgEntity;
import cn.com.obretec.xiaobilin.modules.wode.service.IOrgService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.OrgServiceImpl;

import com.bumptech.glide.Glide;

public class NewSchoolDetailInfoActivity extends BaseActivity {


    private OrgEntity org;
    private ImageView logoView;
    private TextView descView;
    TextView centerTitleView;
    private IOrgService orgService = new OrgServiceImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_detail);
        // initView calls initTitle, which assigns centerTitleView; showOrgInfo writes to it, so
        // the views must be looked up before initData starts the request.
        initView();
        initEvent();
        initData();
    }

    private void showOrgInfo(OrgEntity org) {
        if (org != null) {
            centerTitleView.setText(org.getOrgName());
            // With an empty logo URL the ImageView is set to GONE so it takes no space; otherwise
            // the placeholder shows until the image loads.
            if (!TextUtils.isEmpty(org.getOrgMaxLogo())) {
                logoView.setVisibility(View.VISIBLE);
                Glide.with(MyApplication.getAppContext()).load(org.getOrgMaxLogo()).placeholder(R.drawable.defalut_class_logo).into(logoView);
            } else {
                logoView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(org.getOrgDescription())) {
                // fromHtml turns markup in the description into styled text; an empty description
                // leaves the view's layout text in place.
                descView.setText(Html.fromHtml(org.getOrgDescription()));
            }
        }
    }

    private void initData() {
        String currentRole = mLogin_object.getRole();
        boolean isAdmin = "admin".equals(currentRole);
        String currentOrgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        // onFailed does nothing, so the title keeps its default string and the logo and
        // description keep their layout state.
        orgService.getOrgManageInfoByOrgId(currentOrgId, new ISimpleJsonCallable<OrgEntity>() {
            @Override
            public void onSuccess(OrgEntity entity) {
                org = entity;
                showOrgInfo(entity);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    private void initView() {
        initTitle();
        logoView = (ImageView) findViewById(R.id.org_logo_iv);
        descView = (TextView) findViewById(R.id.org_desc);
    }

    private void initEvent() {

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        findViewById(R.id.title_label_leftview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewSchoolDetailInfoActivity.this.finish();

            }
        });
        centerTitleView = (TextView) findViewById(R.id.title_label_centerview);
        // Placeholder title, replaced by the org name once the request succeeds.
        centerTitleView.setText(R.string.school_manage_activity_title);
        findViewById(R.id.title_label_rightview).setVisibility(View.INVISIBLE);
    }
}
