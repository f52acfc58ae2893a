/*
 * Lets the user pick a school organization from a list fetched from a URL passed in the launching
 * intent, then binds an account by sending the entered username, an encoded password and context
 * values to a server. onCreate reads the intent extras, builds the title bar and views, then
 * loadOrgList fills allOrgs and points displayedOrgs at it. Typing in the SearchView drives the
 * ListView's text filter, which runs OrgAdapter's OrgFilter over allOrgs and replaces
 * displayedOrgs; tapping a result stores orgId and shows the name. attemptLogin validates the form
 * and calls bindAccount, which on a success message posts Event_Faxian_BangJiaoyuyun(true) on
 * EventBus and closes the screen.
 */
package cn.com.obretec.xiaobilin.modules.faxian.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_Faxian_BangJiaoyuyun;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.models.Object_CheckUser;
import cn.com.obretec.xiaobilin.models.Object_Jiaoyuyun_list;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class Faxian_bang_jiaoyuyun_Activity extends BaseActivity {
    //控件
    private TextView titleView;
    private ListView orgListView;
    private SearchView searchView;
    private AutoCompleteTextView emailInput;
    private EditText passwordInput;
    //全部组织列表
    private List<Object_Jiaoyuyun_list> allOrgs;
    //选中的学校组织的id
    private String orgId;
    /**
     * Raw JSON array from the organization list response; reset to an empty array before each load
     * and replaced when a non-null response arrives.
     */
    private JsonArray orgArray;
    /**
     * -1 means no row has been tapped since the last load; set by the list click handler, reset by
     * loadOrgList and checked together with orgId in attemptLogin.
     */
    private int selectedPosition = -1;
    private OrgAdapter orgAdapter;
    //显示的组织列表
    private List<Object_Jiaoyuyun_list> displayedOrgs = new ArrayList<>();
    /**
     * Intent extras forwarded unchanged to the bind request as the model, id and isEncrypt
     * parameters.
     */
    private String type, mid, isEncrypt;


    /**
     * 控件
     */
    private void initView() {
        titleView = (TextView) findViewById(R.id.title);
        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchQueryListener());
        // The listeners in this method read orgListView and emailInput only when they fire, after
        // initView has assigned every field, so registering them before those assignments is fine.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchView.clearFocus();
                orgListView.setVisibility(View.GONE);
                emailInput.requestFocus();
                // Returning true tells SearchView the close was handled, so its default clearing
                // and dismissing does not run; the list is hidden and focus moved to the email
                // field instead.
                return true;
            }
        });

        orgListView = (ListView) findViewById(R.id.listView);
        // With text filtering enabled, setFilterText on the list is routed to the adapter's
        // getFilter, because OrgAdapter is Filterable.
        orgListView.setTextFilterEnabled(true);
        orgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                Gson gson = new Gson();
                Object_Jiaoyuyun_list jiaoyuyun_list = gson.fromJson(orgArray.get(position), Object_Jiaoyuyun_list.class);
                // The position indexes displayedOrgs, the filtered list currently shown. Example:
                // allOrgs holds "Alpha" and "Beta", the query "be" leaves only "Beta", so tapping
                // row 0 takes Beta's id.
                orgId = displayedOrgs.get(position).getOrgId();
                titleView.setText(displayedOrgs.get(position).getOrgName());
                // The chosen name becomes the search hint so the selection stays visible once the
                // list is hidden.
                searchView.setQueryHint(displayedOrgs.get(position).getOrgName());
                //点击搜索结果后隐藏搜索结果列表
                searchView.clearFocus();
                orgListView.setVisibility(View.GONE);
                emailInput.requestFocus();
            }
        });
        orgAdapter = new OrgAdapter();
        orgListView.setAdapter(orgAdapter);

        // Set up the login form.
        emailInput = (AutoCompleteTextView) findViewById(R.id.email);
        passwordInput = (EditText) findViewById(R.id.password);

        // Pressing enter or the editor action on the email field moves focus to the password field
        // instead of submitting.
        emailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == R.id.email || id == EditorInfo.IME_NULL) {
                    passwordInput.requestFocus();
                    return true;
                }
                return false;
            }
        });

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Done, enter or an unspecified action from the password field submits the form;
                // returning true consumes the event.
                if (id == R.id.login || id == EditorInfo.IME_NULL || id == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        Button mEmailSignInButton = (Button) findViewById(R.id.email_sign_in_button);
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
    }

    /**
     * 登录账号
     */
    private void attemptLogin() {
        hideInputKeyboards();

        // Reset errors.
        emailInput.setError(null);
        passwordInput.setError(null);
        // Login continues if a row was tapped or orgId is already set; with neither, a toast asks
        // for the school name and nothing is sent.
        if (selectedPosition == -1 && TextUtils.isEmpty(orgId)) {
            Toast.makeText(this, "请输入学校名称", Toast.LENGTH_SHORT).show();
            return;
        }

        String email = emailInput.getText().toString();
        String password = null;
        try {
            // The password is passed through Urls.encoder before validation; if encoding throws, a
            // toast is shown and the attempt stops.
            password = Urls.encoder(passwordInput.getText().toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "密码输入异常!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Password is checked before email, so when both fail focusView ends on emailInput, the
        // first field on the form.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid password.
        if (TextUtils.isEmpty(password)) {
            passwordInput.setError(getString(R.string.error_invalid_password));
            focusView = passwordInput;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            emailInput.setError(getString(R.string.error_field_required));
            focusView = emailInput;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            //这里调用接口去验证登录账号的正确性
            bindAccount(email, password);
        }
    }

    /**
     * 隐藏浮动键盘
     */
    private void hideInputKeyboards() {
        // Hides the soft keyboard for each input so it is closed whichever field had focus.
        BaseUtils.hideSoftInput(thisActivity, emailInput);
        BaseUtils.hideSoftInput(thisActivity, passwordInput);
    }

    /**
     * 加载机构列表
     *
     * @param url
     */
    private void loadOrgList(String url) {
        //假装选中状态为空
        selectedPosition = -1;
        // Both collections are replaced, not cleared, before the request; the adapter keeps
        // reading whatever list displayedOrgs points to until the callback reassigns it.
        allOrgs = new ArrayList<>();
        orgArray = new JsonArray();
        // The request is tagged with this activity and goes through AbstractDialogCallback, whose
        // dialog is dismissed manually on success.
        OkGo.<JsonArray>get(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<JsonArray>(thisActivity, JsonArray.class, 1) {
                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // Without the list the screen has no use, so a failed load shows a toast
                        // and closes the activity.
                        BaseUtils.showToast("网络连接超时,没有获取到学校名称列表", Faxian_bang_jiaoyuyun_Activity.this);
                        finish();
                    }

                    @Override
                    public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                        if (null != jsonArray) {
                            orgArray = jsonArray;
                            // Each array element is deserialized into an Object_Jiaoyuyun_list and
                            // appended in server order.
                            for (int i = 0; i < orgArray.size(); i++) {
                                Gson gson = new Gson();
                                Object_Jiaoyuyun_list jiaoyuyun_list = gson.fromJson(orgArray.get(i), Object_Jiaoyuyun_list.class);
                                allOrgs.add(jiaoyuyun_list);
                            }
                            // displayedOrgs now refers to the same list object as allOrgs; the
                            // adapter is not notified here, and rows appear once a search query
                            // refilters and shows the list.
                            displayedOrgs = allOrgs;
                        } else {
                            BaseUtils.showToast("没有获取到学校名称列表", Faxian_bang_jiaoyuyun_Activity.this);
                            finish();
                        }
                    }
                });
    }

    /**
     * 调用接口验证用户名和密码的正确性,并绑定账号
     *
     * @param username
     * @param password
     */
    private void bindAccount(String username, String password) {
        // The network dialog is shown before the request and hidden in onAfter, which runs after
        // both success and error.
        initNetWorkDialog();
        showNetWorkDialog();

        // namespace is the organization of the currently logged-in user from mLogin_object,
        // distinct from orgId, which is the school picked on this screen.
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        // stuId stays empty unless the current user is a parent with a current student, in which
        // case that student's id is sent.
        String stuId = "";
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object) && (UserInfoByTokenService.getCurrentStudent(mLogin_object) != null)) {
            stuId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
        }

        String url = "https://www.school-portal.example/commonM/CommonFind_bindUser.do?";
        OkGo.<Object_CheckUser>get(url)//
                .tag(thisActivity)//
                .params("namespace", namespace, new boolean[0])//
                .params("username", username, new boolean[0])//
                .params("userpass", password, new boolean[0])//
                .params("isNew", "y", new boolean[0])//
                .params("userId", userId, new boolean[0])//
                .params("model", type, new boolean[0])//
                .params("orgId", orgId, new boolean[0])//
                .params("id", mid, new boolean[0])//
                .params("isEncrypt", isEncrypt, new boolean[0])//
                .params("stuId", stuId, new boolean[0])//
                .cacheKey("CommonApp_bindUser")//
                .cacheMode(CacheMode.DEFAULT)//
                .execute(new AbstractJsonCallback<Object_CheckUser>(Object_CheckUser.class) {
                    @Override
                    public void onAfter(Object_CheckUser object_checkUser, Exception e) {
                        super.onAfter(object_checkUser, e);
                        hideNetWorkDialog();
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // Uses the exception's message when there is one, otherwise a generic
                        // failure string.
                        new SVProgressHUD(thisActivity).showErrorWithStatus(e != null ? e.getMessage() : getString(R.string.bdsbqlxgly));
                    }

                    @Override
                    public void onSuccess(Object_CheckUser object_checkUser, Call call, Response response) {
                        //登录成功之后
                        if (TextUtils.equals(object_checkUser.getMsg(), "成功")) {
                            // Listeners for this event learn the bind succeeded before this screen
                            // closes.
                            EventBus.getDefault().post(new Event_Faxian_BangJiaoyuyun(true));
                            finish();
                        } else {
                            new SVProgressHUD(thisActivity).showErrorWithStatus(getString(R.string.bdsbqlxgly));
                        }
                    }
                });

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        //返回
        ImageView title_label_leftview = (ImageView) findViewById(R.id.title_label_leftview);
        // The back arrow in the title bar simply closes the screen.
        title_label_leftview.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                finish();
            }
        });

        //中间标题
        TextView title_label_centerview = (TextView) findViewById(R.id.title_label_centerview);
        title_label_centerview.setText("绑定帐号");

        //右边搜索控件
        ImageView title_label_rightview = (ImageView) findViewById(R.id.title_label_rightview);
        title_label_rightview.setImageResource(R.mipmap.sousuo);
        // The search icon is set but made INVISIBLE, so it keeps its space in the title bar
        // without being shown or tapped.
        title_label_rightview.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faxian_bang_jiaoyuyun);

        Intent intent = getIntent();
        // The "data" extra is the URL the organization list is loaded from.
        String data = intent.getStringExtra("data");
        type = intent.getStringExtra("type");
        mid = intent.getStringExtra("mid");
        isEncrypt = intent.getStringExtra("isEncrypt");

        // Views and the adapter are built before loadOrgList so they exist when the list response
        // arrives.
        initTitle();
        initView();
        //加载机构列表
        loadOrgList(data);
    }

    private class SearchQueryListener implements android.widget.SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(String s) {
            // Submitting does nothing beyond consuming the event; filtering happens on every text
            // change instead.
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // An empty query clears the list filter and hides the results; otherwise setFilterText
            // starts the adapter's filter and the list is shown.
            if (TextUtils.isEmpty(newText)) {
                orgListView.clearTextFilter();
                orgListView.setVisibility(View.GONE);
            } else {
                //设置字符过滤
                orgListView.setFilterText(newText);
                orgListView.setVisibility(View.VISIBLE);
            }
            return true;
        }
    }

    /**
     * All methods read the outer displayedOrgs field, so reassigning it after a load or a filter
     * changes what the list shows.
     */
    private class OrgAdapter extends BaseAdapter implements Filterable {
        private OrgFilter filter;

        @Override
        public int getCount() {
            return displayedOrgs.size();
        }

        @Override
        public Object getItem(int i) {
            return displayedOrgs.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are simply positions in displayedOrgs.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only inflates a row when no recycled view is available; a recycled row just gets its
            // text replaced.
            if (convertView == null) {
                convertView = View.inflate(thisActivity, R.layout.mytextview, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.textview);
            textView.setText(displayedOrgs.get(position).getOrgName());
            return convertView;
        }

        @Override
        public Filter getFilter() {
            // Created on first request and reused for later queries.
            if (filter == null) {
                filter = new OrgFilter();
            }
            return filter;
        }

        class OrgFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults result = new FilterResults();
                List<Object_Jiaoyuyun_list> filterList = new ArrayList<>();
                // The query is trimmed and lowercased; an empty result returns allOrgs itself
                // rather than a copy.
                String filterStr = charSequence.toString().trim().toLowerCase();
                if (TextUtils.isEmpty(filterStr)) {
                    filterList = allOrgs;
                } else {
                    for (Object_Jiaoyuyun_list org : allOrgs) {
                        // Case-insensitive substring match. Example: the query " BE " becomes
                        // "be", which matches "Beta School" at index 0, so that organization is
                        // kept.
                        if (-1 != org.getOrgName().toLowerCase().indexOf(filterStr)) {
                            filterList.add(org);
                        }
                    }
                }
                result.values = filterList;
                result.count = filterList.size();
                return result;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter runs performFiltering off the UI thread and this method on it, so
                // displayedOrgs is only swapped here.
                displayedOrgs = (List<Object_Jiaoyuyun_list>) filterResults.values;
                // A non-empty result refreshes the rows; an empty one invalidates the data set.
                if (filterResults.count > 0) {
                    orgAdapter.notifyDataSetChanged();
                } else {
                    orgAdapter.notifyDataSetInvalidated();
                }
            }
        }
    }
}
