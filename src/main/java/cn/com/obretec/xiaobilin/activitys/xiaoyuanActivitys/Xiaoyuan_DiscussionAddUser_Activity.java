/*
 * The screen lets the user pick students and teachers from the school contact list, then either
 * passes their ids to a group-creation flow or adds them to an existing RongIM discussion and
 * records them on the server. loadContactList fetches one JSON payload and turns it into class
 * groups of students plus a flat teacher list. parentsAdapter shows either the class groups or a
 * single teacher group, depending on showingStudents, and collapses to one search-result group
 * while isSearching is set. The checked state lives on the model objects, plus allTeachersChecked,
 * so selections survive tab switches and searches. The title's right button reads those flags to
 * build the id list.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_CreateGroupAddUsers;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_DiscussionAdd;
import cn.com.obretec.xiaobilin.models.Object_ContectInfo;
import cn.com.obretec.xiaobilin.models.Object_SchoolStudentInfo;
import cn.com.obretec.xiaobilin.models.SchoolStudentInfos_Object;
import cn.com.obretec.xiaobilin.models.SchoolTeacherInfos_Object;
import cn.com.obretec.xiaobilin.utils.CharacterParser;
import cn.com.obretec.xiaobilin.utils.Cwtools;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 校园空间  添加讨论组用户
 */
public class Xiaoyuan_DiscussionAddUser_Activity extends BaseActivity implements View.OnClickListener {

    private Button studentButton, teacherButton;
    private TextView studentLine, teacherLine;
    private SearchView searchView;
    private Button searchCancelButton;
    private ExpandableListView listView;
    /**
     * The adapter reads this activity's lists and flags directly in every callback, so any change
     * to them must be followed by notifyDataSetChanged before the list is drawn again.
     */
    private parentsAdapter adapter;
    /**
     * One entry per class, each holding its students and a header checked flag; handleContactList
     * replaces this reference with the list Gson builds.
     */
    private List<Object_SchoolStudentInfo> schoolStudentGroups = new ArrayList<>();
    /**
     * Filled by filterContacts with the same model objects the full lists hold, so toggling a
     * match changes the real selection that the finish buttons read.
     */
    private List<SchoolStudentInfos_Object> searchedStudents = new ArrayList<>();
    private List<SchoolTeacherInfos_Object> teachers = new ArrayList<>();
    private List<SchoolTeacherInfos_Object> searchedTeachers = new ArrayList<>();
    /**
     * Discussion id from the "mTargetId" intent extra; it is only used when adding members to an
     * existing discussion.
     */
    private String targetId;
    /**
     * Only the exact value "create" selects finishCreateGroup; any other value, null included,
     * takes the add-to-discussion path.
     */
    private String type;

    private boolean showingStudents;
    /**
     * Header checkbox state of the single teacher group; it is set for every teacher by the group
     * checkbox and recomputed from all teachers after each single toggle.
     */
    private boolean allTeachersChecked;

    View rootLayout;

    /**
     * Clearing the query fires onQueryTextChange with empty text when a query was present, which
     * leaves search mode; moving focus to the root layout keeps the search field from holding
     * focus on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        searchView.setQuery("", false);
        rootLayout.requestFocus();
    }

    /**
     * Order matters: initViews must create the adapter and SearchView first, because the load
     * callback calls adapter.notifyDataSetChanged and initProgressDialog attaches listeners to
     * searchView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_discussion_add_user);
        initViews();
        readIntentAndLoad();
        initProgressDialog();
    }

    /**
     * Wires the search controls: the cancel button, the SearchView close action and query changes
     * all share the same reset of isSearching, the match lists and the cancel button.
     */
    private void initProgressDialog() {
        searchCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSearching = false;
                searchedStudents.clear();
                searchedTeachers.clear();
                adapter.notifyDataSetChanged();
                searchCancelButton.setVisibility(View.GONE);
                // Clearing the query only after the lists are reset means the onQueryTextChange it
                // triggers finds search mode already off.
                resetSearch();
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                isSearching = false;
                searchedStudents.clear();
                searchedTeachers.clear();
                adapter.notifyDataSetChanged();
                searchCancelButton.setVisibility(View.GONE);
                Cwtools.hideSoftInput(thisActivity, searchView);
                // Returning true tells SearchView the close was handled, so its default
                // clear-and-collapse does not run.
                return true;
            }
        });

        // Only a submit runs the filter; typing just toggles search mode, so until the next submit
        // the search group shows whatever the previous filter left, or nothing.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filterContacts(query);
                Cwtools.hideSoftInput(thisActivity, searchView);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newTextVal) {
                // An empty query returns to the full lists and hides the cancel button; any other
                // text keeps search mode on.
                if (newTextVal.length() == 0) {
                    isSearching = false;
                    searchedStudents.clear();
                    searchedTeachers.clear();
                    adapter.notifyDataSetChanged();
                    searchCancelButton.setVisibility(View.GONE);
                } else {
                    isSearching = true;
                    searchCancelButton.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
    }

    /**
     * Empties the field, moves focus away from it and hides the keyboard so the screen returns to
     * browsing.
     */
    private void resetSearch() {
        searchView.setQuery("", false);
        rootLayout.requestFocus();
        Cwtools.hideSoftInput(thisActivity, searchView);
    }

    private void initViews() {
        initTitle();
        rootLayout = findViewById(R.id.ll_main);
        studentButton = (Button) findViewById(R.id.btn_student);
        studentButton.setOnClickListener(this);
        teacherButton = (Button) findViewById(R.id.btn_teacher);
        teacherButton.setOnClickListener(this);
        studentLine = (TextView) findViewById(R.id.line_student);
        teacherLine = (TextView) findViewById(R.id.line_teacher);

        listView = (ExpandableListView) findViewById(R.id.listView);
        // The same object serves as the list's adapter and its child-click listener, so row clicks
        // and checkbox clicks both end in handleClick.
        adapter = new parentsAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(adapter);
        searchView = (SearchView) findViewById(R.id.lxrmain_sv);
        searchCancelButton = (Button) findViewById(R.id.search_cancle);
        searchView.setSubmitButtonEnabled(true);
        // Expanding the SearchView at start shows it as a standing text field instead of a search
        // icon.
        searchView.onActionViewExpanded();
        // The SearchView's inner text field has no public accessor, so it is found through the
        // platform resource name and recolored.
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(id);
        textView.setTextColor(getResources().getColor(R.color.titletextnormal));
    }

    /**
     * The left icon closes the screen; the right "完成" label picks the finish path by the type
     * extra read in readIntentAndLoad.
     */
    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        (((TextView) findViewById(R.id.title_label_centerview))).setText("添加成员");

        TextView rightView = (TextView) findViewById(R.id.title_label_rightview);
        rightView.setText("完成");
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(type, "create")) {
                    finishCreateGroup();
                } else {
                    addMembersToDiscussion();
                }
            }
        });
    }

    /**
     * Starts on the student tab; the contact request is asynchronous, so the list stays empty
     * until handleContactList runs.
     */
    private void readIntentAndLoad() {
        showingStudents = true;
        targetId = getIntent().getStringExtra("mTargetId");
        type = getIntent().getStringExtra("type");
        loadContactList();
    }

    /**
     * Walks every class group and then every teacher, collecting checked user ids into a
     * comma-terminated string. For example, checked ids 5 and 9 give "5,9,". It also refreshes
     * RongIM's user info cache with each chosen person's name and avatar. No empty-selection check
     * happens here: an empty string is posted as it is.
     */
    private void finishCreateGroup() {

        final SVProgressHUD hud = new SVProgressHUD(thisActivity);
        hud.showWithStatus("正在处理...", SVProgressHUD.SVProgressHUDMaskType.Black);

        String userIds = "";
        for (int i = 0; i < schoolStudentGroups.size(); i++) {
            Object_SchoolStudentInfo parent = schoolStudentGroups.get(i);
            List<SchoolStudentInfos_Object> children = parent.getSchoolStudentInfo();
            for (SchoolStudentInfos_Object child : children) {
                if (child.isChecked()) {
                    userIds = userIds + child.getUserId() + ",";
                    //更新用户信息缓存
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(
                            child.getUserId() + "", child.getStudentName(),
                            Uri.parse(child.getImgMinPath())));
                }
            }
        }

        for (int i = 0; i < teachers.size(); i++) {
            SchoolTeacherInfos_Object object = teachers.get(i);
            if (object.isChecked()) {
                userIds = userIds + object.getUserId() + ",";
                //更新用户信息缓存
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(
                        object.getUserId() + "", object.getName(),
                        Uri.parse(object.getPersonalPhotoMin())));
            }
        }

        // The receiving screen gets the flag and the raw id string, trailing comma included, and
        // this screen closes right away without waiting for any reply.
        EventBus.getDefault().post(new Event_Xiaoyuan_CreateGroupAddUsers(true, userIds));

        thisActivity.finish();
    }

    /**
     * Collects checked ids into a list for RongIM and a comma-terminated string for the server.
     * With nothing checked it stops with a toast. Otherwise RongIM adds the members first, and
     * only on success is the server told through addUserToGroup.
     */
    private void addMembersToDiscussion() {

        final SVProgressHUD hud = new SVProgressHUD(thisActivity);
        hud.showWithStatus("正在处理...", SVProgressHUD.SVProgressHUDMaskType.Black);

        List<String> ids = new ArrayList<>();
        for (int i = 0; i < schoolStudentGroups.size(); i++) {
            Object_SchoolStudentInfo parent = schoolStudentGroups.get(i);
            List<SchoolStudentInfos_Object> children = parent.getSchoolStudentInfo();
            for (SchoolStudentInfos_Object child : children) {
                if (child.isChecked()) {
                    ids.add(child.getUserId() + "");
                }
            }
        }
        for (int i = 0; i < teachers.size(); i++) {
            SchoolTeacherInfos_Object parent = teachers.get(i);
            if (parent.isChecked()) {
                ids.add(parent.getUserId() + "");
            }
        }
        String userIds = "";
        for (String object : ids) {
            userIds = userIds + object + ",";
        }
        // The string is empty exactly when the list is, since each id adds at least a comma.
        if (TextUtils.isEmpty(userIds)) {
            hud.dismiss();
            Toast.makeText(this, "您还没有添加用户", Toast.LENGTH_SHORT).show();

        } else {
            final String finalUserIds = userIds;
            // The server call runs inside onSuccess, so a discussion RongIM rejects never reaches
            // the server record.
            RongIM.getInstance().addMemberToDiscussion(targetId, ids, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    hud.dismiss();
                    addUserToGroup(finalUserIds, targetId);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    hud.dismiss();
                    SVProgressHUD hud = new SVProgressHUD(thisActivity);
                    hud.showSuccessWithStatus("添加失败!");
                }
            });
        }
    }

    /**
     * Sends namespace, user id string, operator id and discussion id as query parameters. The %d
     * formats need integral values from the login object, or String.format throws. userids goes in
     * unchanged, trailing comma included.
     */
    private void addUserToGroup(final String userids, String discussionId) {

        GetRequest request = OkGo.get(String.format(
                Urls.PersonContact_addGroupUser + "namespace=%d&userId=%s&createOperator=%d&discussionId=%s",
                mLogin_object.getNamespace(), userids, mLogin_object.getUserId(), discussionId));

        request.tag(this)
                .cacheKey("PersonContact_addGroupUser")
                .cacheMode(CacheMode.DEFAULT).execute(new JsonCallback<String>(String.class) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleAddResult(s, call, response);
            }

            public void handleAddResult(String string, Call call, Response response) {
                // Only the exact body "success" counts as done; it then posts
                // Event_Xiaoyuan_DiscussionAdd so listeners can refresh, and closes the screen.
                if (TextUtils.equals(string, "success")) {
                    SVProgressHUD hud = new SVProgressHUD(thisActivity);
                    hud.showSuccessWithStatus("添加成功!");
                    EventBus.getDefault().post(new Event_Xiaoyuan_DiscussionAdd());
                    thisActivity.finish();
                } else {
                    SVProgressHUD hud = new SVProgressHUD(thisActivity);
                    hud.showErrorWithStatus("添加失败!");
                }
            }

            // Failures are left to JsonCallback's own error handling, and the screen stays open.
            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Fetches this user's contacts for the login namespace; one JSON response holds both the class
     * groups and the teachers.
     */
    private void loadContactList() {
        GetRequest get = OkGo.get(String.format(Urls.QueryContactList
                        + "userId=%d&namespace=%d",
                mLogin_object.getUserId(), mLogin_object.getNamespace()));

        get.tag(this)
                .cacheKey("QueryContactList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<JsonElement>(thisActivity, JsonElement.class) {
                    @Override
                    public void onSuccess(JsonElement jsonElement, Call call, Response response) {
                        handleContactList(jsonElement, call, response);
                    }

                    public void handleContactList(JsonElement jsonElement, Call call, Response response) {

                        // A null body leaves the current lists and selections as they were.
                        if (jsonElement != null) {

                            schoolStudentGroups.clear();
                            teachers.clear();

                            Object_ContectInfo contectInfo = new Gson().fromJson(jsonElement, Object_ContectInfo.class);

                            // The fields now point at the freshly parsed lists, and the adapter
                            // reads the fields, so it sees the new data after the notify below.
                            schoolStudentGroups = contectInfo.getSchoolStudentInfos();
                            teachers = contectInfo.getSchoolTeacherInfos();

                            for (Object_SchoolStudentInfo parent : schoolStudentGroups) {
                                List<SchoolStudentInfos_Object> children = parent.getSchoolStudentInfo();
                                for (SchoolStudentInfos_Object child : children) {
                                    // Students without a name are left out of the RongIM cache
                                    // refresh, while every teacher is refreshed.
                                    if (child.getStudentName() != null) {
                                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(
                                                child.getUserId() + "",
                                                child.getStudentName(),
                                                Uri.parse(child.getImgMinPath())));
                                    }
                                }
                            }

                            for (SchoolTeacherInfos_Object object : teachers) {
                                RongIM.getInstance().refreshUserInfoCache(new UserInfo(
                                        object.getUserId() + "", object.getName(),
                                        Uri.parse(object.getPersonalPhotoMin())));
                            }

                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Converts the keyword with CharacterParser, then tests every student in every class and every
     * teacher with matchesKeyword. Both match lists are filled whichever tab is shown, so
     * switching tabs during a search still shows results.
     */
    private void filterContacts(String keyword) {
        searchedStudents.clear();
        searchedTeachers.clear();
        CharacterParser characterParser = CharacterParser.getInstance();
        characterParser.setResource(keyword);
        keyword = characterParser.getSpelling();
        for (Object_SchoolStudentInfo parent : schoolStudentGroups) {
            List<SchoolStudentInfos_Object> children = parent.getSchoolStudentInfo();
            for (SchoolStudentInfos_Object child : children) {
                if (matchesKeyword(child.getStudentName(), keyword)) {
                    searchedStudents.add(child);
                }
            }
        }
        for (SchoolTeacherInfos_Object object : teachers) {
            if (matchesKeyword(object.getName(), keyword)) {
                searchedTeachers.add(object);
            }
        }
        adapter.notifyDataSetChanged();
        // In search mode the adapter exposes a single group, so opening group 0 shows all matches.
        listView.expandGroup(0);
    }

    /**
     * Set by onQueryTextChange and cleared by the reset paths; it makes the adapter switch from
     * the full lists to the match lists.
     */
    private boolean isSearching;

    /**
     * Switches tabs by setting showingStudents, swapping the active and inactive text colors and
     * underline, then refreshing the adapter. The student tab collapses every class and opens the
     * first one; the teacher tab only has group 0 to open.
     */
    @Override
    public void onClick(View v) {
        Cwtools.hideSoftInput(thisActivity, searchView);
        if (v.getId() == R.id.btn_student) {
            showingStudents = true;
            teacherButton.setTextColor(0xff999999);
            teacherLine.setVisibility(View.GONE);
            studentButton.setTextColor(0xff1cc18d);
            studentLine.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            int count = schoolStudentGroups.size();
            for (int i = 0; i < count; i++) {
                listView.collapseGroup(i);
            }
            listView.expandGroup(0);

        } else {
            showingStudents = false;
            studentButton.setTextColor(0xff999999);
            studentLine.setVisibility(View.GONE);
            teacherButton.setTextColor(0xff1cc18d);
            teacherLine.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            listView.expandGroup(0);
        }
    }

    /**
     * Two-stage match against a non-empty name. For keywords under 6 characters, the name's
     * one-character group letter is searched first, case-insensitively, so a one-letter keyword
     * such as "z" matches any name filed under "Z". If that fails, the keyword is searched as a
     * substring of the name's CharacterParser spelling. For example, "li" is not found in "L", so
     * the spelling test decides.
     */
    private static boolean matchesKeyword(String name, String keyword) {
        boolean match = false;
        if (!TextUtils.isEmpty(name)) {
            if (keyword.length() < 6) {
                String groupLetter = getGroupLetter(name);
                // Pattern.quote makes regex characters in user input match literally instead of
                // acting as syntax.
                Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(groupLetter);
                if (matcher.find()) {
                    match = true;
                }
            }
            if (!match) {
                CharacterParser characterParser = CharacterParser.getInstance();
                characterParser.setResource(name);
                String spellingField = characterParser.getSpelling();

                Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(spellingField);
                if (matcher.find()) {
                    match = true;
                }
            }
        }
        return match;
    }

    /**
     * Returns the uppercase first pinyin letter of the name's first character, or "#" for empty
     * names, a leading digit, or a first character whose pinyin does not start with A–Z. For
     * example, "张三" gives Pinyin.toPinyin('张') = "ZHANG" and so "Z"; "alice" gives "A"; "3班" gives
     * "#".
     */
    static String getGroupLetter(String name) {
        String groupLetter = "#";
        if (!TextUtils.isEmpty(name)) {
            // The lowercased copy is only used for the digit test, which case does not affect.
            String first = name.toLowerCase();
            if (!Character.isDigit(first.charAt(0))) {
                char[] arrChar = name.toCharArray();
                first = Pinyin.toPinyin(arrChar[0]).toUpperCase();
                if (first.length() > 0) {
                    char s = first.charAt(0);

                    if (s >= 'A' && s <= 'Z') {
                        groupLetter = String.valueOf(s);
                    }
                }
            }
        }

        return groupLetter;
    }

    /**
     * One adapter for four modes: students by class, a single "全部教师" group, and a single "搜索结果"
     * group for either tab's matches. Ids are just positions, so they change whenever the mode or
     * data changes.
     */
    public class parentsAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener {

        private Context context;

        public parentsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            if (showingStudents) {
                // Searching, or the teacher tab, always yields exactly one group.
                return isSearching ? 1 : schoolStudentGroups.size();
            } else {
                return 1;
            }
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if (showingStudents) {
                // In search mode the group position is ignored and the whole match list is the
                // only group's children.
                return isSearching ? searchedStudents.size() : schoolStudentGroups.get(groupPosition).getSchoolStudentInfo().size();
            } else {
                return isSearching ? searchedTeachers.size() : teachers.size();
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            if (showingStudents) {
                return isSearching ? searchedStudents.get(groupPosition) : schoolStudentGroups.get(groupPosition);
            } else {
                return isSearching ? searchedTeachers.get(groupPosition) : teachers.get(groupPosition);
            }
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (showingStudents) {
                return isSearching ? searchedStudents.get(childPosition) : schoolStudentGroups.get(groupPosition).getSchoolStudentInfo().get(childPosition);
            } else {
                return isSearching ? searchedTeachers.get(childPosition) : teachers.get(childPosition);
            }
        }

        /**
         * hasStableIds returns true, but these ids are plain positions, so they only stay valid
         * until the next notifyDataSetChanged.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Group rows are recycled across modes and positions, so the click listeners and checkbox
         * visibility and state are set again on every bind. A row click expands or collapses the
         * group, and a checkbox click checks or clears the whole group.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_list_app_pselect, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_name);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_button);
            LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.rl_list);
            linearLayout.setOnClickListener(new Xiaoyuan_DiscussionAddUser_Activity.parentsAdapter.GroupExpandListener(groupPosition));
            checkBox.setOnClickListener(new Xiaoyuan_DiscussionAddUser_Activity
                    .parentsAdapter.GroupCheckListener(groupPosition));
            if (showingStudents) {
                if (isSearching) {
                    // INVISIBLE hides the header checkbox in search mode but keeps its space, so
                    // the row layout does not shift.
                    checkBox.setVisibility(View.INVISIBLE);
                    textView.setText("搜索结果");
                } else {
                    Object_SchoolStudentInfo group = schoolStudentGroups.get(groupPosition);
                    // the view may be recycled from the search result header
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(group.isChecked());
                    textView.setText(group.getClassName());
                }
            } else {
                if (isSearching) {
                    checkBox.setVisibility(View.INVISIBLE);
                    textView.setText("搜索结果");
                } else {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(allTeachersChecked);
                    textView.setText("全部教师");
                }
            }
            return convertView;
        }

        /**
         * Returning true marks the click as handled, after handleClick has toggled the child and
         * refreshed the headers.
         */
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            handleClick(childPosition, groupPosition);
            return true;
        }


        /**
         * Binds a person row from the list that matches the current mode. The checkbox state is
         * always set from the model, because a recycled row keeps the previous person's check.
         * Glide loads the avatar with the application context and shows a placeholder meanwhile.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View root = convertView;
            if (root == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                root = inflater.inflate(R.layout.item_list_app_select, null);
            }
            TextView nameText = (TextView) root.findViewById(R.id.tv_name);
            ImageView headImg = (ImageView) root.findViewById(R.id.iv_icon);
            CheckBox checkBox = (CheckBox) root.findViewById(R.id.cb_button);
            // The checkbox takes its own clicks, so it needs a listener that runs the same toggle
            // as a row click.
            checkBox.setOnClickListener(new ChildCheckListener(groupPosition, childPosition));
            if (showingStudents) {
                if (isSearching) {
                    SchoolStudentInfos_Object child = searchedStudents.get(childPosition);
                    nameText.setText(child.getStudentName());
                    Glide.with(MyApplication.getAppContext())
                            .load(child.getImgMinPath())
                            .centerCrop()
                            .placeholder(R.drawable.im_pub_no_image)
                            .into(headImg);
                    checkBox.setChecked(child.isChecked());
                } else {
                    SchoolStudentInfos_Object child = schoolStudentGroups.get(groupPosition).getSchoolStudentInfo().get(childPosition);
                    nameText.setText(child.getStudentName());
                    Glide.with(MyApplication.getAppContext())
                            .load(child.getImgMinPath())
                            .centerCrop()
                            .placeholder(R.drawable.im_pub_no_image)
                            .into(headImg);
                    checkBox.setChecked(child.isChecked());
                }
            } else {
                if (isSearching) {
                    SchoolTeacherInfos_Object child = searchedTeachers.get(childPosition);
                    nameText.setText(child.getName());
                    Glide.with(MyApplication.getAppContext())
                            .load(child.getPersonalPhotoMin())
                            .centerCrop()
                            .placeholder(R.drawable.im_pub_no_image)
                            .into(headImg);
                    checkBox.setChecked(child.isChecked());
                } else {
                    SchoolTeacherInfos_Object child = teachers.get(childPosition);
                    nameText.setText(child.getName());
                    Glide.with(MyApplication.getAppContext())
                            .load(child.getPersonalPhotoMin())
                            .centerCrop()
                            .placeholder(R.drawable.im_pub_no_image)
                            .into(headImg);
                    checkBox.setChecked(child.isChecked());
                }
            }
            return root;
        }

        /**
         * Flips the clicked person's checked flag, then recomputes the matching header as the AND
         * of all its members. For example, in a class of 3 with 2 checked, checking the third sets
         * the class header; unchecking any clears it. An empty class or teacher list yields true.
         * The list is then refreshed so headers and rows show the new state.
         */
        public void handleClick(int childPosition, int groupPosition) {
            boolean checked;
            if (showingStudents) {
                if (isSearching) {
                    SchoolStudentInfos_Object child = searchedStudents.get(childPosition);
                    child.toggle();
                    checked = true;
                    int count = schoolStudentGroups.get(groupPosition).getSchoolStudentInfo().size();
                    for (int i = 0; i < count; i++) {
                        checked = checked && schoolStudentGroups.get(groupPosition).getSchoolStudentInfo().get(i).isChecked();
                    }
                    schoolStudentGroups.get(groupPosition).setChecked(checked);
                } else {
                    SchoolStudentInfos_Object child = schoolStudentGroups.get(groupPosition).getSchoolStudentInfo().get(childPosition);
                    child.toggle();
                    checked = true;
                    int count = schoolStudentGroups.get(groupPosition).getSchoolStudentInfo().size();
                    for (int i = 0; i < count; i++) {
                        checked = checked && schoolStudentGroups.get(groupPosition).getSchoolStudentInfo().get(i).isChecked();
                    }
                    schoolStudentGroups.get(groupPosition).setChecked(checked);
                }
            } else {
                if (isSearching) {
                    SchoolTeacherInfos_Object child = searchedTeachers.get(childPosition);
                    child.toggle();
                    checked = true;
                    // Teacher matches are the same objects as in teachers, so looping over the
                    // full list sees the toggle just made.
                    for (SchoolTeacherInfos_Object subChild : teachers) {
                        checked = checked && subChild.isChecked();
                    }
                    allTeachersChecked = checked;
                } else {
                    SchoolTeacherInfos_Object child = teachers.get(childPosition);
                    child.toggle();
                    checked = true;
                    int count = teachers.size();
                    for (int i = 0; i < count; i++) {
                        System.out.println(teachers.get(i).isChecked() ? childPosition + " -- true -- " + i : childPosition + " -- false--- " + i);
                        checked = checked && teachers.get(i).isChecked();
                    }
                    allTeachersChecked = checked;
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Attached to the whole group row; it toggles that group's expansion by hand, since the
         * row's own click handling takes the tap.
         */
        class GroupExpandListener implements View.OnClickListener {
            private int groupPosition;

            GroupExpandListener(int groupPosition) {
                this.groupPosition = groupPosition;
            }

            @Override
            public void onClick(View v) {
                if (listView.isGroupExpanded(groupPosition)) {
                    listView.collapseGroup(groupPosition);
                } else {
                    listView.expandGroup(groupPosition);
                }
            }
        }

        /**
         * In student mode, toggles the class flag and copies it to every student in the class. In
         * teacher mode, flips allTeachersChecked and copies it to every teacher. The header
         * checkbox is invisible in search mode and gets no clicks there.
         */
        class GroupCheckListener implements View.OnClickListener {
            private int groupPosition;

            GroupCheckListener(int groupPosition) {
                this.groupPosition = groupPosition;
            }

            @Override
            public void onClick(View v) {

                if (showingStudents) {
                    Object_SchoolStudentInfo group = schoolStudentGroups.get(groupPosition);
                    group.toggle();
                    int count = schoolStudentGroups.get(groupPosition).getSchoolStudentInfo().size();
                    boolean checked = group.isChecked();
                    for (int i = 0; i < count; i++) {
                        schoolStudentGroups.get(groupPosition).getSchoolStudentInfo().get(i).setChecked(checked);
                    }
                } else {
                    allTeachersChecked = !allTeachersChecked;
                    int count = teachers.size();
                    for (int i = 0; i < count; i++) {
                        teachers.get(i).setChecked(allTeachersChecked);
                    }
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Holds the positions the row was bound with, so a checkbox tap toggles the same person a
         * row tap would.
         */
        class ChildCheckListener implements View.OnClickListener {
            private int groupPosition;
            private int childPosition;

            ChildCheckListener(int groupPosition, int childPosition) {
                this.groupPosition = groupPosition;
                this.childPosition = childPosition;
            }

            @Override
            public void onClick(View v) {
                handleClick(childPosition, groupPosition);
            }
        }
    }
}
