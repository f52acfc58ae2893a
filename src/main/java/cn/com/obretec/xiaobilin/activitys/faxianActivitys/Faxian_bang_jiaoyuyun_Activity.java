/*
 * Lets the user link an account on an outside service to the logged-in user, after first choosing
 * a school from a list fetched from a URL passed in the launching intent. The school list loads
 * once into orgList; typing in the SearchView filters it into displayList, which backs the
 * drop-down list. Tapping a row records the school's id. Account, password and that id are then
 * sent in a bind request, and a success result is broadcast on EventBus before the screen closes.
 */
package cn.com.obretec.xiaobilin.activitys.faxianActivitys;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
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

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.events.Event_Faxian_BangJiaoyuyun;
import cn.com.obretec.xiaobilin.models.CheckUser_Object;
import cn.com.obretec.xiaobilin.models.Jiaoyuyun_listObject;
import cn.com.obretec.xiaobilin.utils.Cwtools;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class Faxian_bang_jiaoyuyun_Activity extends BaseActivity {

    private SVProgressHUD progressHud;

    private AutoCompleteTextView emailView;
    private EditText passwordView;

    /**
     * Id of the chosen school, set only by tapping a row; it is sent as the orgId query parameter
     * when binding.
     */
    private String orgId;
    private JsonArray orgArray;
    private TextView titleView;
    private SearchView searchView;
    private ListView listView;
    /**
     * Full school list from the server; it is rebuilt on every load and never filtered in place.
     */
    private List<Jiaoyuyun_listObject> orgList;
    private OrgListAdapter adapter;

    private String type;
    private String mid;
    private String isEncrypt;

    private String TAG = "Faxian_bang_jiaoyuyun_Activity";
    /**
     * Row index of the last tap in the filtered list; -1 means nothing has been picked since the
     * last load.
     */
    private int selectedPosition = -1;
    /**
     * Rows the adapter shows; starts empty so the list has no rows before the load finishes, and
     * is later replaced by orgList or by a filter result.
     */
    private List<Jiaoyuyun_listObject> displayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faxian_bang_jiaoyuyun);

        progressHud = new SVProgressHUD(this);

        // The "data" extra is the school-list URL; type, mid and isEncrypt are passed unchanged
        // into the bind query as model, id and isEncrypt.
        Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        type = intent.getStringExtra("type");
        mid = intent.getStringExtra("mid");
        isEncrypt = intent.getStringExtra("isEncrypt");
        initTitle();
        initViews();

        // Runs after initViews so the list, adapter and search box exist before the response
        // arrives.
        loadOrgList(data);
    }

    private void loadOrgList(String url) {
        // Clears the selection and the lists so a reload never mixes old rows with new ones.
        selectedPosition = -1;
        orgList = new ArrayList<>();
        orgArray = new JsonArray();
        OkGo.<JsonArray>get(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<JsonArray>(thisActivity, JsonArray.class, 1) {
                    @Override
                    public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                        parseOrgList(jsonArray, call, response);
                    }

                    // Converts each array element into a school object with Gson; the adapter is
                    // not notified here, so rows appear only once a search query runs the filter.
                    public void parseOrgList(JsonArray jsonArray, Call call, Response response) {
                        if (jsonArray != null) {
                            orgArray = jsonArray;
                            for (int i = 0; i < orgArray.size(); i++) {
                                Jiaoyuyun_listObject object = new Gson().fromJson(orgArray.get(i), Jiaoyuyun_listObject.class);
                                orgList.add(object);
                            }
                            // Filtering always starts from orgList, so displayList and orgList are
                            // the same list until the first filter result replaces it.
                            displayList = orgList;
                        } else {
                            Cwtools.showToast("没有获取到学校名称列表", Faxian_bang_jiaoyuyun_Activity.this);
                            finish();

                        }
                    }
                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        Cwtools.showToast("网络连接超时,没有获取到学校名称列表", Faxian_bang_jiaoyuyun_Activity.this);
                        finish();
                    }


                });
    }


    @Override
    protected void initTitle() {
        super.initTitle();

        ImageView title_leftview = (ImageView) findViewById(R.id.title_label_leftview);
        title_leftview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        TextView title_centerview = (TextView) findViewById(R.id.title_label_centerview);
        title_centerview.setText("绑定帐号");

        ImageView title_rightview = (ImageView) findViewById(R.id.title_label_rightview);
        title_rightview.setImageResource(R.mipmap.sousuo);
        title_rightview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // The search icon is set and given a click listener, but the view stays hidden.
        title_rightview.setVisibility(View.INVISIBLE);



    }


    private void initViews() {

        progressHud = new SVProgressHUD(this);

        titleView = (TextView) findViewById(R.id.title);
        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchQueryListener());
        // Returning true keeps SearchView from clearing its text itself; the listener only hides
        // the list and moves focus to the account field.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchView.clearFocus();
                listView.setVisibility(View.GONE);
                emailView.requestFocus();
                return true;
            }
        });

        listView = (ListView) findViewById(R.id.listView);
        // With text filtering on, setFilterText in SearchQueryListener runs through the adapter's
        // getFilter, which is OrgFilter.
        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position is an index into displayList, the filtered rows, so the id, title and
                // hint are read from there; e.g. the second of three matching rows gives position
                // 1.
                selectedPosition = position;
                Jiaoyuyun_listObject object = new Gson().fromJson(orgArray.get(position), Jiaoyuyun_listObject.class);
                orgId = displayList.get(position).getOrgId();
                titleView.setText(displayList.get(position).getOrgName());
                searchView.setQueryHint(displayList.get(position).getOrgName());
                searchView.clearFocus();

                listView.setVisibility(View.GONE);
                emailView.requestFocus();

            }
        });

        // The adapter reads displayList live on each call, so swapping that field plus a notify
        // call is enough to change the rows.
        adapter = new OrgListAdapter();
        listView.setAdapter(adapter);

        emailView = (AutoCompleteTextView) findViewById(R.id.email);

        passwordView = (EditText) findViewById(R.id.password);
        emailView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // The IME_NULL check lets Enter or the keyboard action in the account field move
                // focus to the password field instead of submitting.
                if (id == R.id.email || id == EditorInfo.IME_NULL) {
                    passwordView.requestFocus();
                    return true;
                }
                return false;
            }
        });
        passwordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Done, Enter or the login action in the password field submits just as the button
                // does.
                if (id == R.id.login || id == EditorInfo.IME_NULL
                        || id == EditorInfo.IME_ACTION_DONE || (keyEvent != null
                        && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    attemptBind();
                    return true;
                }
                return false;
            }
        });

        Button mSignInButton = (Button) findViewById(R.id.email_sign_in_button);
        mSignInButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                attemptBind();
            }
        });

        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
            }
        });


    }

    private void attemptBind() {

        // Hides the keyboard, checks the school, then the password and account fields, and only
        // calls bindUser when every check passes.
        hideFormKeyboard();
        // Reset errors.
        emailView.setError(null);
        passwordView.setError(null);

        // A school has to be picked from the list first.
        if (selectedPosition == -1 && TextUtils.isEmpty(orgId)) {
            Toast.makeText(this, "请输入学校名称", Toast.LENGTH_SHORT).show();
            return;
        }
        String email = emailView.getText().toString();

        String password;
        String encodedEmail;

        // The password goes through Urls.encoder and the account name is URL-encoded as UTF-8 so
        // both fit in the query string; if either throws, a toast is shown and nothing is sent.
        try {
            password = Urls.encoder(passwordView.getText().toString());
            encodedEmail = URLEncoder.encode(email, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();


            Toast.makeText(mContext, "密码输入异常!", Toast.LENGTH_SHORT).show();
            return;
        }

        boolean cancel = false;
        View focusView = null;

        // Check that a password was entered.
        if (TextUtils.isEmpty(password)) {
            passwordView.setError(getString(R.string.error_invalid_password));
            focusView = passwordView;
            cancel = true;
        }

        // Check that a user name was entered.
        if (TextUtils.isEmpty(email)) {
            // The account field is checked last, so when both fields are empty focusView ends on
            // the account field, the first field of the form.
            emailView.setError(getString(R.string.error_field_required));
            focusView = emailView;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner and send the bind request.
            bindUser(encodedEmail, password);

        }
    }


    /**
     * Sends the bind request with the already-encoded credentials, keeping the progress HUD up
     * until a success or error callback dismisses it.
     */
    private void bindUser(final String username, final String userpass) {

        progressHud.showWithStatus("正在绑定...", SVProgressHUD.SVProgressHUDMaskType.Black);

        // The two %d slots require namespace and userId to be integer types; String.format throws
        // for any other type, before a request is ever made.
        String sUrl = Urls.CommonFind_bindUser + "username=%s&userpass=%s&namespace=%d&userId=%d&model=%s&orgId=%s&id=%s&isEncrypt=%s";
        OkGo.<CheckUser_Object>get(String.format(sUrl, username, userpass, mLogin_object.getNamespace(), mLogin_object.getUserId(), type, orgId, mid, isEncrypt))
                .cacheKey("CommonApp_bindUser")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new JsonCallback<CheckUser_Object>(CheckUser_Object.class) {
                    @Override
                    public void onSuccess(CheckUser_Object checkUser_object, Call call, Response response) {
                        handleBindResult(checkUser_object, call, response);
                    }

                    public void handleBindResult(CheckUser_Object checkUser_object, Call call, Response response) {
                        progressHud.dismiss();

                        // Only a msg exactly equal to the success text counts as bound; any other
                        // msg shows a failure toast and leaves the form open for another try.
                        if (TextUtils.equals(checkUser_object.getMsg(), "成功")) {
                            // Posts the event with true so subscribers learn the binding
                            // succeeded, then closes the screen.
                            Event_Faxian_BangJiaoyuyun event = new Event_Faxian_BangJiaoyuyun(true);
                            EventBus.getDefault().post(event);
                            finish();
                        } else {
                            Toast.makeText(Faxian_bang_jiaoyuyun_Activity.this, "绑定失败,请联系管理员", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // After the base error handling runs, the field HUD is dismissed and a new
                        // local HUD, shadowing the field, shows the error text.
                        super.onError(call, response, e);
                        progressHud.dismiss();
                        SVProgressHUD progressHud = new SVProgressHUD(thisActivity);
                        progressHud.showErrorWithStatus("用户名或密码错误!");
                    }

                });

    }


    /**
     * Hides the soft keyboard for both form fields.
     */
    private void hideFormKeyboard() {
        Cwtools.hideSoftInput(thisActivity, emailView);
        Cwtools.hideSoftInput(thisActivity, passwordView);
    }


    /**
     * Case-insensitive substring filter over orgList; Android's Filter runs performFiltering off
     * the UI thread and publishResults on it.
     */
    private class OrgFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<Jiaoyuyun_listObject> filteredList = new ArrayList<>();

            // Surrounding spaces are trimmed and case folded, so input " AB " becomes "ab" and
            // matches a name such as "xAbc".
            String filterInput = constraint.toString().trim().toLowerCase();
            if (TextUtils.isEmpty(filterInput)) {
                // An empty query returns the full list itself rather than a copy.
                filteredList = orgList;
            } else {
                for (Jiaoyuyun_listObject org : orgList) {
                    if (-1 != org.getOrgName().toLowerCase().indexOf(filterInput)) {
                        filteredList.add(org);
                    }
                }
            }

            filterResults.values = filteredList;
            filterResults.count = filteredList.size();

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swapping displayList here, on the UI thread, is what changes the rows the adapter
            // reports.
            List<Jiaoyuyun_listObject> filteredList = (List<Jiaoyuyun_listObject>) results.values;
            displayList = filteredList;
            // Zero matches invalidate the data set instead of only marking it changed.
            if (results.count > 0) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetInvalidated();
            }
        }

    }


    /**
     * Drives the list from the search box: text shows the list and filters it, and empty text
     * hides it.
     */
    private class SearchQueryListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning true consumes submit, so pressing search does nothing further.
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            if (TextUtils.isEmpty(newText)) {
                // Clearing the filter text as well as hiding the list means the next query filters
                // again from the full list.
                listView.clearTextFilter();
                listView.setVisibility(View.GONE);
            } else {
                listView.setFilterText(newText);
                listView.setVisibility(View.VISIBLE);
            }
            return true;
        }

    }


    /**
     * Shows displayList one name per row and hands out a single OrgFilter, created on first
     * request.
     */
    private class OrgListAdapter extends BaseAdapter implements Filterable {

        private OrgFilter filter;

        @Override
        public int getCount() {
            return displayList.size();
        }

        @Override
        public Object getItem(int position) {
            return displayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when one is given and inflates a new one only when there
            // is none.
            if (convertView == null) {
                convertView = View.inflate(thisActivity, R.layout.mytextview, null);
            }

            TextView name = (TextView) convertView.findViewById(R.id.textview);
            name.setText(displayList.get(position).getOrgName());

            return convertView;
        }

        @Override
        public Filter getFilter() {
            if (filter == null) {
                filter = new OrgFilter();
            }
            return filter;

        }

    }
}
