/*
 * Loads the signed-in user's school contacts from a web endpoint and shows them in an expandable
 * list with a student tab and a teacher tab, plus a search box. The user ticks contacts, and the
 * finish button then either creates a new IM group or adds the ticked people to an existing
 * conversation. The adapter keeps no data of its own. On every callback it reads the activity's
 * isStudentTab and isSearching flags to decide which of the four lists backs each row. Tick state
 * lives on the contact beans themselves, and the search lists hold references to the same beans,
 * so ticks made in search results are seen by addUser and createRoom. onCreate must build the
 * views and adapter before the load callback and the search listeners use them.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongxunlu;

import android.content.Context;
import android.os.Bundle;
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
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_CreateGroupAddUsers;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_DiscussionAdd;
import cn.com.obretec.xiaobilin.im.service.IMServiceImpl;
import cn.com.obretec.xiaobilin.models.Object_ContectInfo;
import cn.com.obretec.xiaobilin.models.im.IMDefaultRsp;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.CharacterParser;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.imsdk.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class Xiaoyuan_DiscussionAddUser_Activity extends BaseActivity implements View.OnClickListener {
    private Button studentTabButton, teacherTabButton;
    private TextView studentTabLine;
    private TextView teacherTabLine;
    private ExpandableListView contactListView;
    private SearchView searchView;
    private Button cancelSearchButton;
    View mainLayout;
    /**
     * Created in initView and used both as the list's adapter and as its child-click listener.
     */
    private parentsAdapter contactAdapter;
    /**
     * Chooses which tab's data the adapter serves. Set true in initData, so the screen opens on
     * the student tab.
     */
    private boolean isStudentTab;
    /**
     * Tick state of the single teacher header. It is recomputed by handleClick and flipped by
     * GroupCheckClickListener, and it is not reset when contacts reload.
     */
    private boolean allTeachersChecked;
    /**
     * Becomes true as soon as the query text is non-empty, before any search is submitted. Until a
     * submit, the adapter therefore shows whatever the result lists currently hold, which is zero
     * rows right after they were cleared.
     */
    private boolean isSearching;
    /**
     * The conversation id from the "mTargetId" extra. It is passed to addGroupMember as the group
     * that receives the new members.
     */
    private String targetId;
    /**
     * Read from the "type" extra. Only the exact value "create" sends the finish button to
     * createRoom.
     */
    private String roomType;
    /**
     * Read from the "groupName" extra and used only as the name of a newly created group.
     */
    private String groupName;
    /**
     * One bean per class, each holding its students. The load callback replaces this reference
     * with the parsed list, so this empty list only backs the adapter until the first response
     * arrives.
     */
    private List<Object_ContectInfo.SchoolStudentInfosBean> studentGroups = new ArrayList<>();
    /**
     * Results of the last submitted search across all classes. The entries are the same bean
     * objects found in studentGroups, not copies.
     */
    private List<Object_ContectInfo.SchoolStudentInfosBean.SchoolStudentInfoBean> searchedStudents = new ArrayList<>();
    /**
     * Flat teacher list, shown as one group under a fixed header. Like studentGroups, it is
     * replaced wholesale on load.
     */
    private List<Object_ContectInfo.SchoolTeacherInfosBean> teacherList = new ArrayList<>();
    /**
     * Teachers matched by the last search. These reference the same beans as teacherList.
     */
    private List<Object_ContectInfo.SchoolTeacherInfosBean> searchedTeachers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Steps run in this order: initView creates the adapter, list and search views that the
        // loadContacts callback in initData and the listeners in initEvent dereference.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_discussion_add_user);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The second argument is false, so the query is cleared without submitting. If text was
        // present, this fires onQueryTextChange with an empty string, which drops the search
        // state.
        searchView.setQuery("", false);
        // Moves focus to the main layout so the search field does not hold focus when the screen
        // returns.
        mainLayout.requestFocus();
    }

    private void initData() {
        isStudentTab = true;
        targetId = getIntent().getStringExtra("mTargetId");
        roomType = getIntent().getStringExtra("type");
        // Any of these extras may be absent and then be null. A null roomType fails the "create"
        // comparison and leads to addUser.
        groupName = getIntent().getStringExtra("groupName");

        // Starts the asynchronous contact request. The lists stay empty until its callback runs.
        loadContacts();
    }

    private void initEvent() {
        // All three search listeners reset the same state: isSearching goes false, both result
        // lists are cleared, the list redraws and the cancel button is hidden.
        cancelSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSearching = false;
                searchedStudents.clear();
                searchedTeachers.clear();
                contactAdapter.notifyDataSetChanged();
                cancelSearchButton.setVisibility(View.GONE);
                // Also clears the query text and hides the keyboard. The resulting empty-text
                // change repeats the reset above, which is harmless.
                resetSearch();
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                isSearching = false;
                searchedStudents.clear();
                searchedTeachers.clear();
                contactAdapter.notifyDataSetChanged();
                cancelSearchButton.setVisibility(View.GONE);
                BaseUtils.hideSoftInput(thisActivity, searchView);
                // Returning true tells SearchView the close was handled, so its default clearing
                // and collapsing does not run.
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Matching runs only on submit, not on every keystroke.
                searchContacts(query);
                BaseUtils.hideSoftInput(thisActivity, searchView);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // An empty query restores the full lists. Any non-empty text switches the adapter
                // to the result lists right away but does not run a search.
                if (s.length() == 0) {
                    isSearching = false;
                    searchedStudents.clear();
                    searchedTeachers.clear();
                    contactAdapter.notifyDataSetChanged();
                    cancelSearchButton.setVisibility(View.GONE);
                } else {
                    isSearching = true;
                    cancelSearchButton.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
    }

    @Override
    protected void initTitle() {
        // Runs from initView right after setContentView, so the title bar views can be found by
        // id.
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_label_centerview)).setText(R.string.addmenber);
        TextView tv_right = (TextView) findViewById(R.id.title_label_rightview);
        tv_right.setText(R.string.wc);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(roomType, "create")) {//创建会话
                    createRoom();
                    return;
                }
                // Any other type value, including a missing extra, adds the ticked contacts to the
                // conversation in targetId.
                addUser();
            }


        });
    }


    private void initView() {
        initTitle();

        mainLayout = findViewById(R.id.ll_main);

        studentTabButton = (Button) findViewById(R.id.btn_student);
        studentTabButton.setOnClickListener(this);

        teacherTabButton = (Button) findViewById(R.id.btn_teacher);
        teacherTabButton.setOnClickListener(this);

        studentTabLine = (TextView) findViewById(R.id.line_student);
        teacherTabLine = (TextView) findViewById(R.id.line_teacher);

        contactListView = (ExpandableListView) findViewById(R.id.listView);
        contactAdapter = new parentsAdapter(this);
        contactListView.setAdapter(contactAdapter);
        // Tapping a child row goes to the adapter's onChildClick, so it toggles the contact just
        // as its checkbox does.
        contactListView.setOnChildClickListener(contactAdapter);

        searchView = (SearchView) findViewById(R.id.lxrmain_sv);
        cancelSearchButton = (Button) findViewById(R.id.search_cancle);

        searchView.setSubmitButtonEnabled(true);
        // Expands the search view so its text field is shown at once instead of only a search
        // icon.
        searchView.onActionViewExpanded();

        // SearchView does not expose its text field, so the platform's internal id for that field
        // is looked up by name in order to recolour the typed text.
        int searchTextViewId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchTextView = (TextView) searchView.findViewById(searchTextViewId);
        searchTextView.setTextColor(getResources().getColor(R.color.titletextnormal));
    }

    @Override
    public void onClick(View view) {
        // Every tab press hides the keyboard first. Search state is kept, so switching tabs while
        // searching shows the other tab's results from the same search.
        BaseUtils.hideSoftInput(thisActivity, searchView);
        // Only the two tab buttons use this listener, so any other id is treated as the teacher
        // tab.
        if (view.getId() == R.id.btn_student) {
            isStudentTab = true;
            // Opaque grey marks the inactive tab and opaque blue the active one, with the
            // underline shown only under the active tab.
            teacherTabButton.setTextColor(0xFF999999);
            teacherTabLine.setVisibility(View.GONE);
            studentTabButton.setTextColor(0xFF35A9FF);
            studentTabLine.setVisibility(View.VISIBLE);
            contactAdapter.notifyDataSetChanged();
            // Every class group is collapsed and then only the first is opened. The count comes
            // from studentGroups because that list defines the student tab's groups.
            int groupCount = studentGroups.size();
            for (int index = 0; index < groupCount; ++index) {
                contactListView.collapseGroup(index);
            }
            contactListView.expandGroup(0);
        } else {
            isStudentTab = false;
            studentTabButton.setTextColor(0xFF999999);
            studentTabLine.setVisibility(View.GONE);
            teacherTabButton.setTextColor(0xFF35A9FF);
            teacherTabLine.setVisibility(View.VISIBLE);
            contactAdapter.notifyDataSetChanged();
            // The teacher tab always has a single group, so opening group 0 shows all teachers.
            contactListView.expandGroup(0);
        }
    }

    private void loadContacts() {
        String role = mLogin_object.getRole();
        if (!TextUtils.equals(role, "classAdviser")) {
            role = mLogin_object.getRole();
        }
        // The organisation id and the user id go into the request, along with the current
        // student's id for parent accounts, or an empty string otherwise.
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String studentId = "";
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            studentId = UserInfoByTokenService.getCurrentStudent(mLogin_object) == null ? "" : UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
        }

        String url = String.format("https://api.example/webM/PersonContact_queryNewContactList.do?userId=%s&namespace=%s&stuId=%s", mLogin_object.getUserId(), namespace, studentId);
        // tag(this) groups the request under this activity. cacheKey names the stored response,
        // and CacheMode.DEFAULT leaves caching to the HTTP response headers.
        OkGo.get(url)
                .tag(this)
                .cacheKey("QueryContactList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<JsonElement>(thisActivity, JsonElement.class) {
                    @Override
                    public void onSuccess(JsonElement jsonElement, Call call, Response response) {
                        // The dialog comes from AbstractDialogCallback and is closed once a result
                        // arrives.
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                        if (jsonElement != null) {
                            // The old lists are emptied before their references are replaced, so
                            // nothing still holding the old lists shows stale contacts.
                            studentGroups.clear();
                            teacherList.clear();

                            Object_ContectInfo contectInfo = new Gson().fromJson(jsonElement, Object_ContectInfo.class);
                            studentGroups = contectInfo.getSchoolStudentInfos();
                            teacherList = contectInfo.getSchoolTeacherInfos();
                            // Each contact's id, name and small avatar are pushed into the IM
                            // SDK's user-info cache, so chat screens can show names for these ids.
                            // Students without a name are skipped, while teachers are pushed
                            // unconditionally.
                            for (Object_ContectInfo.SchoolStudentInfosBean studentsBean : studentGroups) {
                                for (Object_ContectInfo.SchoolStudentInfosBean.SchoolStudentInfoBean studentBean : studentsBean.getSchoolStudentInfo()) {
                                    if (studentBean.getStudentName() != null) {
                                        TeewonIM.getInstance().refreshUserInfoCache(new UserInfo("" + studentBean.getUserId(), studentBean.getStudentName(), studentBean.getImgMinPath()));
                                    }
                                }
                            }
                            for (Object_ContectInfo.SchoolTeacherInfosBean teacherBean : teacherList) {
                                TeewonIM.getInstance().refreshUserInfoCache(new UserInfo("" + teacherBean.getUserId(), teacherBean.getName(), teacherBean.getPersonalPhotoMin()));
                            }
                            contactAdapter.notifyDataSetChanged();
                            // Opens the first group so the first class, or the teacher list, is
                            // visible after loading.
                            contactListView.expandGroup(0);
                        }
                    }
                });
    }

    /**
     * Rows come in three shapes. The student tab without a search has one group per class. A
     * search on either tab has one group of results. The teacher tab without a search has one
     * group of all teachers. Because every method reads the activity's flags and lists, any change
     * to them must be followed by notifyDataSetChanged.
     */
    public class parentsAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener {

        private Context context;

        public parentsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // In the single-group modes groupPosition is always 0 and is ignored. Only the student
            // tab without a search indexes by class.
            if (isStudentTab) {
                if (isSearching) {
                    return searchedStudents.get(childPosition);
                } else {
                    return studentGroups.get(groupPosition).getSchoolStudentInfo().get(childPosition);
                }
            } else {
                if (isSearching) {
                    return searchedTeachers.get(childPosition);
                } else {
                    return teacherList.get(childPosition);
                }
            }
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are simply positions within the current mode.
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if (isStudentTab) {
                if (isSearching) {
                    return searchedStudents.size();
                } else {

                    // Guards the time before the first load, when the list is empty and no class
                    // exists to index.
                    if (studentGroups.size() > 0) {
                        return studentGroups.get(groupPosition).getSchoolStudentInfo().size();
                    }
                    return 0;

                }
            } else {
                if (isSearching) {
                    return searchedTeachers.size();
                } else {
                    return teacherList.size();
                }
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            // In the single-group modes this returns a contact at index groupPosition rather than
            // a group object. getGroupView does not call it.
            if (isStudentTab) {
                if (isSearching) {
                    return searchedStudents.get(groupPosition);
                } else {
                    return studentGroups.get(groupPosition);
                }
            } else {
                if (isSearching) {
                    return searchedTeachers.get(groupPosition);
                } else {
                    return teacherList.get(groupPosition);
                }
            }
        }

        @Override
        public int getGroupCount() {
            // Example: with three classes loaded, the student tab shows 3 groups. Starting a
            // search drops that to 1, and the teacher tab always reports 1.
            if (isStudentTab) {
                if (isSearching) {
                    return 1;
                } else {
                    return studentGroups.size();
                }
            } else {
                return 1;
            }
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Recycled header views are reused, so every field and listener below is set again on
            // each bind.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_list_app_pselect, null);
            }
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            CheckBox cb_button = (CheckBox) convertView.findViewById(R.id.cb_button);
            LinearLayout rlList = (LinearLayout) convertView.findViewById(R.id.rl_list);

            // Listeners are recreated on each bind because a recycled view may now show a
            // different group. A tap on the row toggles expansion, and a tap on the checkbox
            // toggles the whole group.
            rlList.setOnClickListener(new GroupExpandClickListener(groupPosition));
            cb_button.setOnClickListener(new GroupCheckClickListener(groupPosition));
            // Reset to visible because a recycled view may last have been bound as a search header
            // with a hidden checkbox.
            cb_button.setVisibility(View.VISIBLE);

            if (isStudentTab) {
                if (isSearching) {
                    // INVISIBLE hides the checkbox but keeps its space. A hidden checkbox cannot
                    // be clicked, so GroupCheckClickListener never runs for the results header.
                    cb_button.setVisibility(View.INVISIBLE);
                    tv_name.setText(R.string.ssjg);
                } else {
                    Object_ContectInfo.SchoolStudentInfosBean groupParent = studentGroups.get(groupPosition);
                    // A class header's tick is the group bean's own flag, which handleClick keeps
                    // equal to "every student in the class is ticked".
                    cb_button.setChecked(groupParent.isChecked());
                    String className = groupParent.getClassName();
                    tv_name.setText(className);
                }
            } else {
                if (isSearching) {
                    cb_button.setVisibility(View.INVISIBLE);
                    tv_name.setText(R.string.ssjg);
                } else {
                    // The teacher header's tick comes from allTeachersChecked, since the teacher
                    // list has no group bean of its own.
                    cb_button.setChecked(allTeachersChecked);
                    tv_name.setText(R.string.qbjs);
                }
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_list_app_select, null);
            }
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            CheckBox cb_button = (CheckBox) convertView.findViewById(R.id.cb_button);

            // Routes checkbox taps to handleClick, the same method that row taps use, so both
            // paths toggle the contact identically.
            cb_button.setOnClickListener(new ChildCheckClickListener(groupPosition, childPosition));
            if (isStudentTab) {
                if (isSearching) {
                    Object_ContectInfo.SchoolStudentInfosBean.SchoolStudentInfoBean studentBean = searchedStudents.get(childPosition);
                    tv_name.setText(studentBean.getStudentName());

                    // Glide is given the application context, so the image request is not bound to
                    // this activity's lifecycle. The placeholder shows until the avatar loads.
                    Glide.with(MyApplication.getAppContext())
                            .load(studentBean.getImgMinPath())
                            .centerCrop()
                            .placeholder(R.drawable.im_pub_no_image)
                            .into(iv_icon);

                    cb_button.setChecked(studentBean.isChecked());
                } else {
                    Object_ContectInfo.SchoolStudentInfosBean.SchoolStudentInfoBean studentBean = studentGroups.get(groupPosition).getSchoolStudentInfo().get(childPosition);
                    tv_name.setText(studentBean.getStudentName());

                    Glide.with(MyApplication.getAppContext())
                            .load(studentBean.getImgMinPath())
                            .centerCrop()
                            .placeholder(R.drawable.im_pub_no_image)
                            .into(iv_icon);

                    cb_button.setChecked(studentBean.isChecked());
                }
            } else {
                if (isSearching) {
                    Object_ContectInfo.SchoolTeacherInfosBean teacherBean = searchedTeachers.get(childPosition);
                    tv_name.setText(teacherBean.getName());

                    Glide.with(MyApplication.getAppContext())
                            .load(teacherBean.getPersonalPhotoMin())
                            .centerCrop()
                            .placeholder(R.drawable.im_pub_no_image)
                            .into(iv_icon);

                    cb_button.setChecked(teacherBean.isChecked());
                } else {
                    Object_ContectInfo.SchoolTeacherInfosBean teacherBean = teacherList.get(childPosition);
                    tv_name.setText(teacherBean.getName());

                    Glide.with(MyApplication.getAppContext())
                            .load(teacherBean.getPersonalPhotoMin())
                            .centerCrop()
                            .placeholder(R.drawable.im_pub_no_image)
                            .into(iv_icon);

                    cb_button.setChecked(teacherBean.isChecked());
                }
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable for the list to deliver child clicks to onChildClick.
            return true;
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                    int childPosition, long id) {
            handleClick(childPosition, groupPosition);
            // Returning true marks the click as consumed.
            return true;
        }

        /**
         * Toggles the tapped contact, then recomputes the header tick, which is true only if every
         * member of that header's group is ticked. Example: a class of 3 with 2 ticked has an
         * unticked header. Ticking the third leaves the loop with no unchecked child, so the class
         * bean is set checked, and unticking any one clears it again. An empty group leaves
         * isAllChecked true.
         */
        public void handleClick(int childPosition, int groupPosition) {
            boolean isAllChecked;
            if (isStudentTab) {
                if (isSearching) {
                    Object_ContectInfo.SchoolStudentInfosBean.SchoolStudentInfoBean studentBean = searchedStudents.get(childPosition);
                    // The result bean is the same object as in its class list, so this tick also
                    // shows when the search is cleared.
                    studentBean.toggle();
                    isAllChecked = true;
                    int numChildren = studentGroups.get(groupPosition).getSchoolStudentInfo().size();
                    for (int index = 0; index < numChildren; ++index) {
                        if (!studentGroups.get(groupPosition).getSchoolStudentInfo().get(index).isChecked()) {
                            isAllChecked = false;
                        }
                    }
                    studentGroups.get(groupPosition).setChecked(isAllChecked);
                } else {
                    Object_ContectInfo.SchoolStudentInfosBean.SchoolStudentInfoBean studentBean = studentGroups.get(groupPosition).getSchoolStudentInfo().get(childPosition);
                    studentBean.toggle();
                    isAllChecked = true;
                    int numChildren = studentGroups.get(groupPosition).getSchoolStudentInfo().size();
                    for (int index = 0; index < numChildren; ++index) {
                        if (!studentGroups.get(groupPosition).getSchoolStudentInfo().get(index).isChecked()) {
                            isAllChecked = false;
                        }
                    }
                    studentGroups.get(groupPosition).setChecked(isAllChecked);
                }
            } else {
                if (isSearching) {
                    // The whole teacherList is rescanned after toggling a result. This works
                    // because the toggled bean is one of teacherList's own elements.
                    Object_ContectInfo.SchoolTeacherInfosBean teacherBean = searchedTeachers.get(childPosition);
                    teacherBean.toggle();
                    isAllChecked = true;
                    int numChildren = teacherList.size();
                    for (int index = 0; index < numChildren; ++index) {
                        if (!teacherList.get(index).isChecked()) {
                            isAllChecked = false;
                        }
                    }
                    allTeachersChecked = isAllChecked;
                } else {
                    Object_ContectInfo.SchoolTeacherInfosBean teacherBean = teacherList.get(childPosition);
                    teacherBean.toggle();
                    isAllChecked = true;
                    int numChildren = teacherList.size();
                    for (int index = 0; index < numChildren; ++index) {
                        // Logs, for each teacher, the tapped position, that teacher's tick state
                        // and its index.
                        LogUtils.i((teacherList.get(index).isChecked() ? childPosition + " -- true -- " : childPosition + " -- false--- ") + index);
                        if (!teacherList.get(index).isChecked()) {
                            isAllChecked = false;
                        }
                    }
                    allTeachersChecked = isAllChecked;
                }
            }
            // Redraws so both the child checkbox and the recomputed header tick are shown.
            notifyDataSetChanged();

        }

        /**
         * Keeps the positions from the moment of binding. A new instance is made each time
         * getChildView runs, so a recycled view always carries current positions.
         */
        class ChildCheckClickListener implements View.OnClickListener {
            private int groupPosition, childPosition;

            ChildCheckClickListener(int groupPosition, int childPosition) {
                this.groupPosition = groupPosition;
                this.childPosition = childPosition;
            }

            @Override
            public void onClick(View view) {
                handleClick(childPosition, groupPosition);
            }
        }

        /**
         * The header row's own click listener receives the tap, so this listener expands or
         * collapses the group it was bound to.
         */
        class GroupExpandClickListener implements View.OnClickListener {
            private int groupPosition;

            GroupExpandClickListener(int groupPosition) {
                this.groupPosition = groupPosition;
            }

            @Override
            public void onClick(View view) {
                if (contactListView.isGroupExpanded(groupPosition)) {//已展开则收起，否则展开
                    contactListView.collapseGroup(groupPosition);
                } else {
                    contactListView.expandGroup(groupPosition);
                }
            }
        }

        /**
         * Flips the header tick and copies the new value onto every member. Example: a class of 5
         * with 2 ticked and its header unticked ends with the header and all 5 students ticked.
         * Clicking again unticks all 5.
         */
        class GroupCheckClickListener implements View.OnClickListener {
            private int groupPosition;

            GroupCheckClickListener(int groupPosition) {
                this.groupPosition = groupPosition;
            }

            @Override
            public void onClick(View view) {
                int numChildren;
                int index;
                if (isStudentTab) {
                    // The group bean is toggled first, and its new value is then read back so each
                    // student takes exactly that value.
                    studentGroups.get(groupPosition).toggle();
                    numChildren = studentGroups.get(groupPosition).getSchoolStudentInfo().size();
                    boolean isAllChecked = studentGroups.get(groupPosition).isChecked();
                    for (index = 0; index < numChildren; ++index) {
                        studentGroups.get(groupPosition).getSchoolStudentInfo().get(index).setChecked(isAllChecked);
                    }
                } else {
                    // Teachers have no group bean, so the flag flips directly and is copied to
                    // every teacher.
                    allTeachersChecked = !allTeachersChecked;
                    numChildren = teacherList.size();
                    for (index = 0; index < numChildren; ++index) {
                        teacherList.get(index).setChecked(allTeachersChecked);
                    }
                }
                // Redraws every checkbox in the group after the bulk change.
                notifyDataSetChanged();

            }
        }

    }

    /**
     * Searches both tabs at once, so after a submit each tab has its own results ready. Result
     * lists are rebuilt from scratch on every submit.
     */
    private void searchContacts(String key) {
        searchedStudents.clear();
        searchedTeachers.clear();
        CharacterParser characterParser = CharacterParser.getInstance();
        characterParser.setResource(key);
        // searchKey is captured as a local string before the loops, so the setResource calls
        // inside matchesPinyin cannot change it.
        String searchKey = characterParser.getSpelling();

        Iterator studentGroup = studentGroups.iterator();
        Iterator teacherGroup = teacherList.iterator();

        // Walks every student in every class. Matching beans are added by reference, not copied.
        while (studentGroup.hasNext()) {
            Object_ContectInfo.SchoolStudentInfosBean students = (Object_ContectInfo.SchoolStudentInfosBean) studentGroup.next();
            for (Object_ContectInfo.SchoolStudentInfosBean.SchoolStudentInfoBean item : students.getSchoolStudentInfo()) {
                String studentName = item.getStudentName();
                if (matchesPinyin(studentName, searchKey)) {
                    searchedStudents.add(item);
                }
            }
        }

        while (teacherGroup.hasNext()) {
            Object_ContectInfo.SchoolTeacherInfosBean teacher = (Object_ContectInfo.SchoolTeacherInfosBean) teacherGroup.next();
            String teacherName = teacher.getName();
            if (matchesPinyin(teacherName, searchKey)) {
                searchedTeachers.add(teacher);
            }
        }

        contactAdapter.notifyDataSetChanged();
        // Search mode always has a single group, so opening group 0 shows all results.
        contactListView.expandGroup(0);
        // The toast appears only when neither tab found anything. A hit on the other tab alone
        // still leaves the current tab's list empty without a toast.
        if (searchedStudents.isEmpty() && searchedTeachers.isEmpty()) {
            Toast.makeText(mContext, R.string.nodataplzback, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The key is quoted before it is compiled, so characters such as '.' or '*' match as literal
     * text. Keys shorter than 6 characters are first matched against the
     * name's single initial letter. If that fails, the key is matched anywhere in the name's full
     * spelling. Example: key "z" matches any name whose initial is Z, even if no later letter
     * matches. Empty names never match.
     */
    private static boolean matchesPinyin(String contactName, String key) {
        boolean matched = false;
        if (TextUtils.isEmpty(contactName)) {
            return false;
        }
        // The initial-letter check applies only to short keys. Example: key "zh" against a name
        // whose initial is "Z" does not match the one-letter string, so the name falls through to
        // the full-spelling check below.
        if (key.length() < 6) {
            String firstLetter = getInitial(contactName);
            Pattern pattern = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(firstLetter);
            matched = matcher.find();
        }
        // Runs for keys of 6 or more characters and for short keys that missed the initial.
        // Example: key "ming" against a name spelled "xiaoming" fails the initial "X" but is found
        // inside the spelling.
        if (!matched) {
            CharacterParser characterParser = CharacterParser.getInstance();
            characterParser.setResource(contactName);
            String spellingText = characterParser.getSpelling();
            Pattern pattern = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(spellingText);
            matched = matcher.find();
        }
        return matched;
    }

    /**
     * Returns either one uppercase letter A to Z or "#". Empty input and a leading digit both give
     * "#". Example: a name starting with "3" yields "#".
     */
    static String getInitial(String inputString) {
        String initial = inputString;
        if (TextUtils.isEmpty(inputString)) {
            return "#";
        } else {
            if (Character.isDigit(inputString.toLowerCase().charAt(0))) {
                initial = "#";
            } else {
                char[] ch = inputString.toCharArray();
                // Only the first character is converted. Its pinyin is uppercased and only that
                // string's first character is kept.
                initial = Pinyin.toPinyin(ch[0]).toUpperCase();
                if (initial.length() > 0) {
                    char firstLetter = initial.charAt(0);
                    // 65 and 90 are the character codes of 'A' and 'Z'. Any other first character,
                    // and an empty pinyin result, maps to "#".
                    if (firstLetter >= 65 && firstLetter <= 90) {
                        initial = String.valueOf(firstLetter);
                    } else {
                        initial = "#";
                    }
                } else {
                    initial = "#";
                }
            }

            return initial;
        }
    }

    private void resetSearch() {
        // Clears the query without submitting, returns focus to the main layout and hides the
        // keyboard.
        searchView.setQuery("", false);
        mainLayout.requestFocus();
        BaseUtils.hideSoftInput(thisActivity, searchView);
    }

    /**
     * Ticks are read from the full lists rather than the search lists. Ticks made in search
     * results still count, because those are the same beans.
     */
    private void addUser() {
        List<String> selectedIds = new ArrayList<>();
        for (int j = 0; j < studentGroups.size(); j++) {
            for (Object_ContectInfo.SchoolStudentInfosBean.SchoolStudentInfoBean studentBean : studentGroups.get(j).getSchoolStudentInfo()) {
                if (studentBean.isChecked()) {
                    selectedIds.add(studentBean.getUserId());
                }
            }
        }
        for (int i = 0; i < teacherList.size(); i++) {
            Object_ContectInfo.SchoolTeacherInfosBean teacherBean = teacherList.get(i);
            if (teacherBean.isChecked()) {
                selectedIds.add(teacherBean.getUserId());
            }
        }
        String selectID = "";
        // Every id is followed by a comma, so ids "12" and "34" become "12,34,".
        for (String userId : selectedIds) {
            selectID += userId + ",";
        }
        // With nothing ticked the joined string stays empty, so the user is warned and no request
        // is sent.
        if (TextUtils.isEmpty(selectID)) {
            Toast.makeText(this, R.string.nhmytjyh, Toast.LENGTH_SHORT).show();
            return;
        }

        addDiscussion(selectID);
    }

    private void addDiscussion(String selectID) {
        // The black mask blocks the screen while the request runs.
        final SVProgressHUD progressHud = new SVProgressHUD(thisActivity);
        progressHud.showWithStatus(getString(R.string.refreshing), SVProgressHUD.SVProgressHUDMaskType.Black);
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        // For parent accounts the acting user is the current student. If no student is set, an
        // empty string is sent instead of the login id.
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            userId = UserInfoByTokenService.getCurrentStudent(mLogin_object) == null ? "" : UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
        }
        IMServiceImpl.getInstance().addGroupMember(
                this,
                namespace,
                targetId,
                userId,
                selectID,
                new ISimpleJsonCallable<IMDefaultRsp>() {
                    @Override
                    public void onSuccess(IMDefaultRsp result) {
                        new SVProgressHUD(thisActivity).showSuccessWithStatus(getString(R.string.tjcg));
                        // Posts an event on the default bus so other screens can react to the new
                        // members before this screen closes.
                        EventBus.getDefault().post(new Event_Xiaoyuan_DiscussionAdd());
                        thisActivity.finish();
                    }

                    @Override
                    public void onFailed(int status, String errString) {
                        // On failure the progress indicator is closed and the server's error text
                        // is shown in a new indicator.
                        progressHud.dismiss();
                        new SVProgressHUD(thisActivity).showSuccessWithStatus(errString);
                    }
                });
    }

    /**
     * Collects ticked students and teachers in the same order as addUser. Each one's name and
     * avatar is also cached in the IM SDK, so the new group can show names at once.
     */
    private void createRoom() {
        String members = "";
        for (int j = 0; j < studentGroups.size(); j++) {
            for (Object_ContectInfo.SchoolStudentInfosBean.SchoolStudentInfoBean studentBean : studentGroups.get(j).getSchoolStudentInfo()) {
                if (studentBean.isChecked()) {
                    members += studentBean.getUserId() + ",";
                    TeewonIM.getInstance().refreshUserInfoCache(new UserInfo(studentBean.getUserId(), studentBean.getStudentName(), studentBean.getImgMinPath()));
                }
            }
        }
        for (int i = 0; i < teacherList.size(); i++) {
            Object_ContectInfo.SchoolTeacherInfosBean teacherBean = teacherList.get(i);
            if (teacherBean.isChecked()) {
                members += teacherBean.getUserId() + ",";
                TeewonIM.getInstance().refreshUserInfoCache(new UserInfo(teacherBean.getUserId(), teacherBean.getName(), teacherBean.getPersonalPhotoMin()));
            }
        }
        String userId = mLogin_object.getUserId();
        // Unlike addDiscussion, a parent account with no current student keeps the login user id
        // here.
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)
                && UserInfoByTokenService.getCurrentStudent(mLogin_object) != null) {
            userId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
        }
        // The creator is always appended as the last member. Example: ticked "12" and "34" with
        // own id "99" give "12,34,99,", so the list has at least one member even when nothing is
        // ticked.
        createIMGroup(members + userId + ",");
    }

    /**
     * members is final so the callback can post it with the creation event.
     */
    private void createIMGroup(final String members) {
        final SVProgressHUD progressHud = new SVProgressHUD(thisActivity);
        progressHud.showWithStatus(getString(R.string.refreshing), SVProgressHUD.SVProgressHUDMaskType.Black);
        String userId = mLogin_object.getUserId();
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            if (UserInfoByTokenService.getCurrentStudent(mLogin_object) != null) {
                userId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
            }
        }
        IMServiceImpl.getInstance().createGroupInfo(
                this,
                UserInfoByTokenService.getCurrentOrgId(mLogin_object),
                groupName,
                userId,
                members,
                new ISimpleJsonCallable<IMDefaultRsp>() {
                    @Override
                    public void onSuccess(IMDefaultRsp result) {
                        // The event carries true and the exact member string sent to the server.
                        // The progress indicator is closed only after the event is posted, and
                        // then the screen finishes.
                        EventBus.getDefault().post(new Event_Xiaoyuan_CreateGroupAddUsers(true, members));
                        progressHud.dismiss();
                        thisActivity.finish();
                    }

                    @Override
                    public void onFailed(int status, String errString) {
                        // On failure the indicator is closed and the error text is shown as a
                        // short toast, leaving the selection in place so the user can retry.
                        progressHud.dismiss();
                        Toast.makeText(thisActivity, errString, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
