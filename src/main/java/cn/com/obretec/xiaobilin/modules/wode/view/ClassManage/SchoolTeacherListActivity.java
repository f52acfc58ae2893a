/*
 * Shows one school's teachers in an expandable list, grouped under the uppercase first pinyin
 * letter of each name, with a letter index bar, per-teacher swipe menus and a separate search
 * result list. A sticky Event_SchoolTeacherList fills teacherList, and setData derives the
 * groupedTeachers map and the sorted groupKeys that AppAdapter and the letter bar both read. Every
 * group lookup goes through groupKeys.get(i) and then the map, so the two must stay in step.
 * Opening a teacher passes flat and group/child indices to SchoolTeacherInfoActivity and posts the
 * teacher as a sticky event. A later Event_SchoolRemoveTeacher sends those indices back to drop
 * the entry.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfo_Activity;
import cn.com.obretec.xiaobilin.events.Event_SchoolRemoveTeacher;
import cn.com.obretec.xiaobilin.events.Event_SchoolTeacherInfo;
import cn.com.obretec.xiaobilin.events.Event_SchoolTeacherList;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_SchoolInfo;
import cn.com.obretec.xiaobilin.utils.CharacterParser;
import cn.com.obretec.xiaobilin.utils.Cwtools;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.views.MyLetterSortView;

import com.baoyz.expandablelistview.BaseSwipeMenuExpandableListAdapter;
import com.baoyz.expandablelistview.SwipeMenuExpandableCreator;
import com.baoyz.expandablelistview.SwipeMenuExpandableListView;
import com.baoyz.swipemenulistview.BaseSwipeListAdapter;
import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.github.promeg.pinyinhelper.Pinyin;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SchoolTeacherListActivity extends BaseActivity {

    /**
     * Expandable list of the grouped teachers; only child rows get a swipe menu, since
     * isGroupSwipable returns false.
     */
    private SwipeMenuExpandableListView teacherListView;
    private TextView titleView;
    private LinearLayout rootLayout;
    /**
     * Holds no data of its own: every count and item is read live from groupKeys and
     * groupedTeachers.
     */
    private AppAdapter appAdapter;
    /**
     * Index of the last opened teacher in teacherList, sent as the "position" extra; indexOf
     * yields -1 if the teacher is not in that list.
     */
    private int selectedPosition;
    private String schoolName;
    /**
     * Sort letter mapped to the teachers filed under it. It stays null until the first setData,
     * but adapter lookups only reach it through groupKeys, which is empty until then.
     */
    private HashMap<String, List<Model_SchoolInfo.TeacherList_Object>> groupedTeachers;
    /**
     * Sorted keys of groupedTeachers; a key's index here is its group position in the list view
     * and its place in the letter bar.
     */
    private ArrayList<String> groupKeys = new ArrayList<>();
    private MyLetterSortView letterSortView;
    private SearchView searchView;
    private Button cancelButton;
    /**
     * Flat result list shown over the grouped list while the query text is non-empty.
     */
    private SwipeMenuListView searchListView;
    private SearchAdapter searchAdapter;

    /**
     * Matches for the last submitted query, shared by SearchAdapter and the search click handler;
     * each clear is followed by notifyDataSetChanged so the list view never indexes past its end.
     */
    private List<Model_SchoolInfo.TeacherList_Object> searchResults = new ArrayList<>();
    /**
     * Flat list as received from the event; search scans it, and indexOf on it gives the
     * "position" extra.
     */
    List<Model_SchoolInfo.TeacherList_Object> teacherList=new ArrayList<>();

    /**
     * Sticky, so a list posted before this screen subscribes is still delivered; it replaces
     * teacherList and rebuilds the groups on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSchoolTeacherListEvent(final Event_SchoolTeacherList event) {
        teacherList = event.getStudentList();
        setData(teacherList);
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onRemoveTeacherEvent(final Event_SchoolRemoveTeacher event) {
        // position2 and position3 are the group and child indices sent with the info screen's
        // intent; a negative value in either closes this screen instead of removing a row.
        if (event.getPosition2()>=0 && event.getPosition3()>=0){
            // This removes from the grouped map and from teacherList, which search and the
            // "position" extra read.
            teacherList.remove(appAdapter.getChild(event.getPosition2(), event.getPosition3()));
            // Runs after the teacherList removal because getChild there resolves the teacher from
            // the map, which this call then shrinks; a group emptied this way keeps its header
            // since groupKeys is not changed.
            appAdapter.removeChild(event.getPosition2(),event.getPosition3());
            appAdapter.notifyDataSetChanged();
        }else{
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the query without submitting on every return means the full grouped list shows
        // again after coming back from a detail screen; moving focus to rootLayout keeps the
        // search field from holding it.
        searchView.setQuery("", false);
        rootLayout.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView and initViews run before super.onCreate; loadSchoolName must come after
        // initViews because titleView is assigned inside initTitle.
        setContentView(R.layout.activity_school_teacher_list);
        initViews();
        initListeners();
        loadSchoolName();
        super.onCreate(savedInstanceState);
        // Starts with an empty query, focus away from the search field and no soft keyboard.
        resetSearch();
        hideKeyboard();
    }

    private void initViews() {
        // Runs first so that titleView exists for loadSchoolName.
        initTitle();
        rootLayout = (LinearLayout) findViewById(R.id.rootLl);
        letterSortView = (MyLetterSortView) findViewById(R.id.right_letter);
        teacherListView = (SwipeMenuExpandableListView) findViewById(R.id.listView);
        appAdapter = new AppAdapter();
        teacherListView.setAdapter(appAdapter);
        // Each child row gets three equal items in a fixed order, and the menu click switch below
        // relies on that order: index 0 dials, 1 opens a chat, 2 opens the profile. Groups get an
        // empty menu.
        SwipeMenuExpandableCreator expandableCreator = new SwipeMenuExpandableCreator() {
            @Override
            public void createChild(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(thisActivity);
                item1.setBackground(new ColorDrawable(Color.rgb(0xDD, 0xDD, 0xDD)));
                // 70 dp converted to pixels for the current screen density, so the item width
                // looks the same on every device.
                item1.setWidth(DensityUtil.dip2px(thisActivity, 70));
                item1.setIcon(R.mipmap.dianhua);
                menu.addMenuItem(item1);

                SwipeMenuItem item2 = new SwipeMenuItem(thisActivity);
                item2.setBackground(new ColorDrawable(Color.rgb(0xDD, 0xDD, 0xDD)));
                item2.setWidth(DensityUtil.dip2px(thisActivity, 70));
                item2.setIcon(R.mipmap.huihua);
                menu.addMenuItem(item2);

                SwipeMenuItem item3 = new SwipeMenuItem(thisActivity);
                item3.setBackground(new ColorDrawable(Color.rgb(0xDD, 0xDD, 0xDD)));
                item3.setWidth(DensityUtil.dip2px(thisActivity, 70));
                item3.setIcon(R.mipmap.xinxi);
                menu.addMenuItem(item3);
            }

            @Override
            public void createGroup(SwipeMenu menu) {

            }
        };
        teacherListView.setMenuCreator(expandableCreator);
        teacherListView.setOnMenuItemClickListener(new SwipeMenuExpandableListView.OnMenuItemClickListenerForExpandable() {
            @Override
            public boolean onMenuItemClick(final int groupPosition, final int childPosition, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        MobclickAgent.onEvent(thisActivity, "ADDRESSLIST_CALL");
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // is placed without the user confirming it.
                        String childphone = groupedTeachers.get(groupKeys.get(groupPosition)).get(childPosition).getPhone();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + childphone));
                        startActivity(intent);
                        break;
                    case 1:
                        // 会话
                        if (RongIM.getInstance() != null) {
                            // The provider keeps the clicked teacher and answers only that
                            // teacher's userId, until another click replaces it.
                            final Model_SchoolInfo.TeacherList_Object teacher = groupedTeachers.get(groupKeys.get(groupPosition)).get(childPosition);
                            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

                                @Override
                                public UserInfo getUserInfo(String userId) {
                                    if (!TextUtils.equals(userId, "" + teacher.getUserId())) {
                                        return null;
                                    }
                                    return new UserInfo("" + teacher.getUserId(), teacher.getName(), teacher.getPersonalPhotoMin() == null ? null : Uri.parse(teacher.getPersonalPhotoMin()));
                                }
                            }, true);
                            // Seeds the chat library's user cache with the same id, name and
                            // avatar the provider above returns; a missing small photo yields a
                            // null avatar Uri instead of parsing null.
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo("" + groupedTeachers.get(groupKeys.get(groupPosition)).get(childPosition).getUserId(), groupedTeachers.get(groupKeys.get(groupPosition)).get(childPosition).getName(), teacher.getPersonalPhotoMin() == null ? null : Uri.parse(teacher.getPersonalPhotoMin())));
                            // A private chat starts only while the client reports CONNECTED; in
                            // any other state an error HUD is shown and nothing opens.
                            if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                                RongIM.getInstance().startPrivateChat(thisActivity, "" + groupedTeachers.get(groupKeys.get(groupPosition)).get(childPosition).getUserId(), groupedTeachers.get(groupKeys.get(groupPosition)).get(childPosition).getName());
                            } else {
                                new SVProgressHUD(thisActivity).showErrorWithStatus(getString(R.string.wfljltfwqqjcwl));
                            }
                        }
                        break;
                    case 2:
                        openUserInfo(groupPosition, childPosition);

                        break;
                }
                return false;
            }
        });
        searchView = (SearchView) findViewById(R.id.lxrmain_sv);
        if (searchView != null) {
            try {      //--拿到字节码
                // Reads SearchView's private mSearchPlate field by reflection to make the search
                // box background transparent; if the field is absent, the exception is printed and
                // the default background stays.
                Class<?> argClass = searchView.getClass();
                //--指定某个私有属性,mSearchPlate是搜索框父布局的名字
                Field ownField = argClass.getDeclaredField("mSearchPlate");
                //--暴力反射,只有暴力反射才能拿到私有属性
                ownField.setAccessible(true);
                View mView = (View) ownField.get(searchView);
                //--设置背景
                mView.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cancelButton = (Button) findViewById(R.id.search_cancle);
        searchView.setSubmitButtonEnabled(true);
        // Shows the search field already expanded instead of as a collapsed icon.
        searchView.onActionViewExpanded();
        // Looks up the platform's internal id of the query text field by name, so its text colour
        // can be set to the app's title colour.
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(id);
        textView.setTextColor(getResources().getColor(R.color.titletextnormal));
        searchListView = (SwipeMenuListView) findViewById(R.id.searchListView);
        searchAdapter = new SearchAdapter();
        searchListView.setAdapter(searchAdapter);
        searchListView.clearFocus();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView leftview = (ImageView) findViewById(R.id.title_label_leftview);
        leftview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.title_label_centerview);
        titleView.setText("设置");
        ImageView rightview = (ImageView) findViewById(R.id.title_label_rightview);
        rightview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rightview.setVisibility(View.INVISIBLE);
    }

    private void initListeners() {
        letterSortView.setOnTouchingLetterChangedListener(
                new MyLetterSortView.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // The total is accumulated after the key comparison and counts each group
                        // header, so the flat position passed to setSelection is the matched
                        // group's header. For example, with groups A (3 children) and B (2),
                        // touching "B" selects position 4.
                        int position = 0;
                        for (int i = 0; i < groupKeys.size(); i++) {
                            if (TextUtils.equals(groupKeys.get(i), s)) {
                                teacherListView.setSelection(position);
                            }
                            position += appAdapter.getChildrenCount(i) + 1;
                        }
                    }
                }
        );
        // A long press, like a plain item click below, opens the swipe menu at the flat list
        // position instead of acting on the row.
        teacherListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                teacherListView.smoothOpenMenu(arg2);
                return false;
            }
        });
        teacherListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Opens the detail screen for the tapped teacher. startActivity runs before the
                // post, and the event is sticky, so the new screen still receives the teacher when
                // it subscribes.
                Model_SchoolInfo.TeacherList_Object student = (Model_SchoolInfo.TeacherList_Object) appAdapter.getChild(groupPosition, childPosition);
                Intent intent = new Intent(thisActivity, SchoolTeacherInfoActivity.class);
                // Flat index in teacherList, found with equals; it differs from the group/child
                // pair, which is sent separately for removal.
                selectedPosition = teacherList.indexOf(student);
                intent.putExtra("position", selectedPosition);
                intent.putExtra("position2",groupPosition);
                intent.putExtra("position3",childPosition);
                startActivity(intent);
                EventBus.getDefault().postSticky(new Event_SchoolTeacherInfo(student));
                // True marks the child click as handled.
                return true;
            }
        });
        teacherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                teacherListView.smoothOpenMenu(position);
            }
        });
        teacherListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // False leaves the default expand/collapse toggle of the group header in place.
                return false;
            }
        });
        // Cancel empties and hides the results, hides itself, and resets the query, focus and
        // keyboard.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchResults.clear();
                searchListView.setVisibility(View.GONE);
                searchAdapter.notifyDataSetChanged();
                cancelButton.setVisibility(View.GONE);
                resetSearch();
            }
        });
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The teacher is read before searchResults is cleared, since the position would be
                // stale afterwards.
                Model_SchoolInfo.TeacherList_Object teacher = searchResults.get(position);
                searchResults.clear();
                searchListView.setVisibility(View.GONE);
                searchAdapter.notifyDataSetChanged();
                cancelButton.setVisibility(View.GONE);
                resetSearch();
                // Recomputes the group with the same getSortLetter that setData used, so the label
                // names the group that holds this teacher; indexOf inside that group then gives
                // the child index.
                String lable = getSortLetter(teacher.getName());
                int position1 = groupKeys.indexOf(lable);
                int position2 = groupedTeachers.get(lable).indexOf(teacher);
                Intent intent = new Intent(thisActivity, SchoolTeacherInfoActivity.class);
                selectedPosition = teacherList.indexOf(teacher);
                intent.putExtra("position", selectedPosition);
                intent.putExtra("position2", position1);
                intent.putExtra("position3", position2);
                startActivity(intent);
                EventBus.getDefault().postSticky(new Event_SchoolTeacherInfo(teacher));
            }
        });

        // Returning true replaces SearchView's default close handling with this one: clear and
        // hide results, refocus the root and hide the keyboard.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            public boolean onClose() {
                searchResults.clear();
                searchListView.setVisibility(View.GONE);
                searchAdapter.notifyDataSetChanged();
                cancelButton.setVisibility(View.GONE);
                rootLayout.requestFocus();
                Cwtools.hideSoftInput(thisActivity, searchView);
                return true;
            }
        });
        // Only a submit runs a search; typing just shows or hides the result list and cancel
        // button, so the visible results stay those of the last submit until the next one.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchTeachers(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Emptying the text hides and clears the results and the cancel button; any other
                // text shows both, even before a submit.
                if (newText.length() == 0) {
                    searchResults.clear();
                    searchListView.setVisibility(View.GONE);
                    searchAdapter.notifyDataSetChanged();
                    cancelButton.setVisibility(View.GONE);
                } else {
                    cancelButton.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
    }

    /**
     * Clears the query without submitting, moves focus to the root layout and hides the soft
     * keyboard; used at start-up and after cancel or a search pick.
     */
    private void resetSearch() {
        searchView.setQuery("", false);
        rootLayout.requestFocus();
        Cwtools.hideSoftInput(thisActivity, searchView);
    }

    private void loadSchoolName() {
        // The school name comes from the "name" extra and becomes part of the title.
        schoolName = getIntent().getStringExtra("name");
        titleView.setText(schoolName+"学校老师列表");
    }

    /**
     * Group i is the key groupKeys.get(i), and its children are the map's list for that key. Ids
     * are plain positions and hasStableIds is false, so rows are rebound by position after every
     * change.
     */
    public class AppAdapter extends BaseSwipeMenuExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return groupKeys.size();
        }

        @Override
        public int getChildrenCount(int i) {
            return groupedTeachers.get(groupKeys.get(i)).size();
        }

        @Override
        public Object getGroup(int i) {
            return groupKeys.get(i);
        }

        @Override
        public Object getChild(int i, int i1) {
            return groupedTeachers.get(groupKeys.get(i)).get(i1);
        }

        /**
         * Removes by index from the group's list; the caller must call notifyDataSetChanged
         * afterwards.
         */
        public void removeChild(int group,int child){
            groupedTeachers.get(groupKeys.get(group)).remove(child);
        }

        @Override
        public long getGroupId(int i) {
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            return i1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            boolean reSuable = false;
            if (convertView == null) {
                convertView = View.inflate(thisActivity, R.layout.item_list_app_txl_teacher, null);
                holder = new ViewHolder(convertView);
            } else {
                reSuable = true;
                holder = (ViewHolder) convertView.getTag();
            }
            String groupkeys = groupKeys.get(groupPosition);
            holder.nameView.setText(groupkeys);
            holder.iconView.setVisibility(View.GONE);
            holder.directView.setVisibility(View.GONE);
            if (isExpanded) {
                holder.directView.setImageResource(R.mipmap.down_arraw);
            } else {
                holder.directView.setImageResource(R.mipmap.more);
            }
            return new ContentViewWrapper(convertView, reSuable);
        }

        @Override
        public ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            Model_SchoolInfo.TeacherList_Object child = groupedTeachers.get(groupKeys.get(groupPosition)).get(childPosition);
            boolean reSuable = false;
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(thisActivity, R.layout.item_list_app_txl_teacher_child, null);
                holder = new ViewHolder(convertView);
            } else {
                reSuable = true;
                holder = (ViewHolder) convertView.getTag();
            }
            holder.directView.setVisibility(View.GONE);
            Glide.with(MyApplication.getAppContext()).load(child.getPersonalPhotoMin()).centerCrop().placeholder(R.drawable.im_pub_no_image).into(holder.iconView);
            // A subject such as 数学 is shown as "( 数学 )"; an empty or null subject shows nothing.
            String position = TextUtils.isEmpty(child.getSubject()) ? "" : "( " + child.getSubject() + " )";
            holder.nameView.setText(child.getName());
            holder.positionView.setText(position);
            holder.iconView.setVisibility(View.VISIBLE);
            return new ContentViewWrapper(convertView, reSuable);
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }

        /**
         * Every child row can be swiped, while group headers cannot, which matches createGroup
         * adding no items.
         */
        @Override
        public boolean isChildSwipable(int i, int i1) {
            return true;
        }

        @Override
        public boolean isGroupSwipable(int i) {
            return false;
        }

        /**
         * Caches the four row views; the constructor stores itself as the view's tag so recycled
         * rows skip findViewById.
         */
        class ViewHolder {
            ImageView iconView, directView;
            TextView nameView, positionView;

            public ViewHolder(View view) {
                iconView = (ImageView) view.findViewById(R.id.iv_icon);
                directView = (ImageView) view.findViewById(R.id.iv_direct);
                nameView = (TextView) view.findViewById(R.id.tv_name);
                positionView = (TextView) view.findViewById(R.id.tv_position);
                view.setTag(this);
            }
        }
    }

    /**
     * Builds a new map from each teacher's sort letter, appends its keys to groupKeys and sorts
     * them, then hands the same list to the letter bar and expands every group. For example, names
     * 张三, 李四, 王五 and 12 give keys Z, L, W and #, sorted to #, L, W, Z, since '#' (0x23) comes
     * before 'A' (0x41).
     */
    public void setData(List<Model_SchoolInfo.TeacherList_Object> participantsList) {
        groupedTeachers = new HashMap<>();
        for (Model_SchoolInfo.TeacherList_Object student : participantsList) {
            String laber = getSortLetter(student.getName());
            if (!groupedTeachers.containsKey(laber)) {
                List<Model_SchoolInfo.TeacherList_Object> teachers = new ArrayList<Model_SchoolInfo.TeacherList_Object>();
                teachers.add(student);
                groupedTeachers.put(laber, teachers);
            } else {
                List<Model_SchoolInfo.TeacherList_Object> teachers = groupedTeachers.get(laber);
                teachers.add(student);
                // The list is already in the map; putting it back under the same key changes
                // nothing.
                groupedTeachers.put(laber, teachers);
            }
        }
        for (Map.Entry<String, List<Model_SchoolInfo.TeacherList_Object>> entry : groupedTeachers.entrySet()) {
            groupKeys.add(entry.getKey());
        }
        Collections.sort(groupKeys);
        letterSortView.setLetters(groupKeys);
        appAdapter.notifyDataSetChanged();
        // Groups are expanded after notifyDataSetChanged so every group exists when it is
        // expanded; all teachers are visible without tapping headers.
        for (int i = 0; i < groupKeys.size(); i++) {
            teacherListView.expandGroup(i);
        }
    }

    /**
     * Returns one uppercase letter A to Z, or "#". An empty or null name and a leading digit give
     * "#". Otherwise the first character goes through Pinyin.toPinyin, and the first letter of the
     * result is kept if it is A to Z. For example, 王 gives WANG and so "W", and 3班 gives "#".
     */
    static String getSortLetter(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        char firstC = name.toLowerCase().charAt(0);
        if (Character.isDigit(firstC)) {
            return "#";
        }
        String Alpha = Pinyin.toPinyin(name.toCharArray()[0]).toUpperCase();
        if (Alpha.length() > 0) {
            char c = Alpha.charAt(0);
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            } else {
                return "#";
            }
        } else {
            return "#";
        }
    }

    /**
     * Flat adapter backed directly by searchResults; item ids are positions.
     */
    public class SearchAdapter extends BaseSwipeListAdapter {

        @Override
        public int getCount() {
            return searchResults.size();
        }

        @Override
        public Object getItem(int position) {
            return searchResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public ContentViewWrapper getViewAndReusable(int position, View convertView, ViewGroup parent) {
            SearchViewHolder holder = null;
            boolean reSuable = false;
            if (convertView == null) {
                // Inflates rows with the application context; the holder is attached as a tag and
                // reused on recycled views.
                convertView = View.inflate(getApplicationContext(), R.layout.item_list_app_search, null);
                reSuable = false;
                holder = new SearchViewHolder(convertView);
            } else {
                holder = (SearchViewHolder) convertView.getTag();
                reSuable = true;
            }
            Model_SchoolInfo.TeacherList_Object item = (Model_SchoolInfo.TeacherList_Object) getItem(position);
            // Loads the small photo with a default-person placeholder and a cross-fade.
            Glide.with(MyApplication.getAppContext()).load(item.getPersonalPhotoMin()).centerCrop().placeholder(R.drawable.defpersonimgmin).crossFade().into(holder.icon);
            holder.nameView.setText(item.getName());
            return new ContentViewWrapper(convertView, reSuable);
        }

        class SearchViewHolder {
            ImageView icon;
            TextView nameView;

            public SearchViewHolder(View view) {
                icon = (ImageView) view.findViewById(R.id.iv_icon);
                nameView = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(this);
            }
        }
    }

    /**
     * Opens the generic profile screen with the teacher's namespace and user id, and a fixed
     * handle of 1.
     */
    private void openUserInfo(int groupPosition, int childPosition) {
        Intent intent = new Intent(thisActivity, UserInfo_Activity.class);
        intent.putExtra("namespace", groupedTeachers.get(groupKeys.get(groupPosition)).get(childPosition).getNamespace());
        intent.putExtra("uid", groupedTeachers.get(groupKeys.get(groupPosition)).get(childPosition).getUserId());
        intent.putExtra("handle", 1);
        startActivity(intent);
    }

    /**
     * Converts the query to its spelling with CharacterParser, then keeps every teacher in
     * teacherList whose name matches it, in list order. The adapter is refreshed even when nothing
     * matches, so an empty list replaces old results.
     */
    private void searchTeachers(String key) {
        searchResults.clear();
        CharacterParser characterParser = CharacterParser.getInstance();
        characterParser.setResource(key);
        String filter = characterParser.getSpelling();
        for (Model_SchoolInfo.TeacherList_Object teacher : teacherList) {
            if (matchTeacher(teacher.getName(), filter)) {
                searchResults.add(teacher);
            }
        }
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * A null or empty name never matches. For filters shorter than six characters it first tests
     * the filter as a literal, case-insensitive substring of the single sort letter. Because that
     * letter is one character, this hits only for an empty filter or that exact letter, so "w"
     * matches 王五 through "W". Otherwise it falls back to a literal, case-insensitive search in the
     * name's full spelling.
     */
    private static boolean matchTeacher(final String studentName, String filter) {
        if (TextUtils.isEmpty(studentName)) return false;

        boolean matched = false;
        if (filter.length() < 6) {

            final String Initial = getSortLetter(studentName);
            // Pattern.quote makes any regex characters in the filter match literally, so a query
            // like "a.b" cannot throw or act as a wildcard.
            matched = Pattern.compile(Pattern.quote(filter), Pattern.CASE_INSENSITIVE).matcher(Initial).find();
        }
        if (!matched) {
            CharacterParser characterParser = CharacterParser.getInstance();
            characterParser.setResource(studentName);
            final String Spelling = characterParser.getSpelling();
            matched = Pattern.compile(Pattern.quote(filter), Pattern.CASE_INSENSITIVE).matcher(Spelling).find();
        }
        return matched;
    }

}
