/*
 * Shows a school's teachers as an expandable, swipeable contact list, grouped under first-letter
 * headers, with a side letter index for jumping between groups. initData fetches the contact list
 * over HTTP and parses it with Gson into teachers. It then messages the handler, which builds
 * groupedTeachers and the sorted letters list; TeacherListAdapter reads both to map group and
 * child positions to rows. Swiping or long-pressing a teacher row opens a three-item menu (dial,
 * private chat through the IM SDK, or the user-info screen), and a tap opens the user-info screen
 * directly. Loading runs from lazyLoad only while needLoad and isVisible are both true, and it
 * runs initData before initEvent; both need the views that initView creates.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongxunlu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.base.UserInfo_Activity;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.models.Object_ContectInfo;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.views.MyLetterSortView;

import com.baoyz.expandablelistview.BaseSwipeMenuExpandableListAdapter;
import com.baoyz.expandablelistview.SwipeMenuExpandableCreator;
import com.baoyz.expandablelistview.SwipeMenuExpandableListView;
import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.imsdk.imlib.core.enums.ConnectionStatus;
import com.zalbera.imsdk.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class Fragment_txl_teacher extends BaseTxlFragment {

    /**
     * Maps each index letter to the teachers whose names give that letter. It stays null until the
     * first reply is handled and is rebuilt on each reply. Every adapter and click lookup goes
     * through letters into this map, so the two must always be rebuilt together.
     */
    private HashMap<String, List<Object_ContectInfo.SchoolTeacherInfosBean>> groupedTeachers;
    private MyLetterSortView letterSortView;
    /**
     * Sorted index letters. Position i here is group position i in the list and in the adapter,
     * and it is also what the letter index view shows.
     */
    private ArrayList<String> letters = new ArrayList<>();
    private SwipeMenuExpandableListView listView;
    private TeacherListAdapter adapter;
    /**
     * Parsed teachers in reply order, replaced as a whole by each successful reply before
     * grouping.
     */
    private List<Object_ContectInfo.SchoolTeacherInfosBean> teachers = new ArrayList<>();
    /**
     * Set in initView and cleared by lazyLoad after a full load, so one created view loads its
     * data at most once.
     */
    private boolean needLoad;

    /**
     * Gives the index letter for a name. Empty names and names starting with a digit give "#".
     * Otherwise it takes the first letter of the upper-cased pinyin of the name's first character,
     * if that letter is A to Z, and falls back to "#" for anything else. For example, a first
     * character whose pinyin is "WANG" gives "W", and "3班" gives "#".
     */
    static String getLetter(String name) {
        if (TextUtils.isEmpty(name))
            return "#";

        //如果是数字开头，则直接返回#
        String firstChar = name.toLowerCase().charAt(0) + "";
        if (Character.isDigit(firstChar.toCharArray()[0]))
            return "#";

        //获取姓名首字母
        String pinyin = Pinyin.toPinyin(name.toCharArray()[0]).toUpperCase();
        if (pinyin.length() > 0) {
            char first = pinyin.charAt(0);
            if (first >= 'A' && first <= 'Z') {
                return String.valueOf(first);
            }
        }
        return "#";
    }

    public static Fragment_txl_teacher instance() {
        return new Fragment_txl_teacher();
    }

    @Override
    public void initData() {
        String role = mLogin_object.getRole();
        if (!TextUtils.equals(role, "classAdviser")) {
            mLogin_object.getRole();
        }
        // The namespace is the current organisation ID. stuId is filled only when the user is a
        // parent who has a current student, and is empty otherwise.
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String url = "https://contacts.example/webM/PersonContact_queryNewContactList.do?" +
                "userId=" + mLogin_object.getUserId() +
                "&namespace=" + namespace +
                "&stuId=" + (UserInfoByTokenService.currentUserIsParent(mLogin_object) && (UserInfoByTokenService.getCurrentStudent(mLogin_object)) != null ? UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId() : "");

        // The request is tagged with this fragment and cached under one fixed key in OkGo's
        // DEFAULT cache mode. The callback's dialog, if any, is dismissed first in onSuccess.
        OkGo.<JsonElement>get(url)
                .tag(this)
                .cacheKey("QueryContactList").cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<JsonElement>(mMainActivity, JsonElement.class) {
                    @Override
                    public void onSuccess(JsonElement element, Call call, Response response) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // A null body leaves the previous teachers, groups and letters as they
                        // were.
                        if (element != null) {

                            // Cleared first, then replaced by the parsed list; if the response has
                            // no teacher list, an empty list is used instead.
                            teachers.clear();
                            Gson gson = new Gson();
                            Object_ContectInfo contectInfo = gson.fromJson(element, Object_ContectInfo.class);
                            teachers = contectInfo.getSchoolTeacherInfos();
                            if (teachers == null) {
                                teachers = new ArrayList<>();
                            }
                            // The grouping is handed to the handler as message 1 rather than done
                            // here, so that the list, index and expansion updates all run in
                            // handleMessage on the handler's thread.
                            handler.sendEmptyMessage(1);
                        }
                    }
                });
    }

    @Override
    public void initEvent() {
        super.initEvent();

        //右侧字母索引触摸事件
        letterSortView.setOnTouchingLetterChangedListener(new MyLetterSortView
                .OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The running total is the number of rows, header plus children, in all groups
                // before the matching one; with groups of 3 and 2 and "B" touched, the selection
                // is 1 + 3 = 4, the header row of "B".
                int selectPosition = 0;
                for (int i = 0; i < letters.size(); i++) {
                    if (TextUtils.equals(letters.get(i), s)) {
                        listView.setSelection(selectPosition);
                    }

                    // The +1 counts the group's header row. The sum holds only because
                    // handleMessage expands every group, since a collapsed group shows no child
                    // rows in the flat positions that setSelection uses.
                    selectPosition += adapter.getChildrenCount(i) + 1;
                }
            }
        });
    }


    @Override
    public View initView() {
        View view = View.inflate(mMainActivity, R.layout.fragment_xiaoyuan_teacher, null);
        //获取控件
        letterSortView = view.findViewById(R.id.right_letter);
        listView = (SwipeMenuExpandableListView) view.findViewById(R.id.listView);
        // The adapter is set before any data exists. getGroupCount is 0 while letters is empty, so
        // groupedTeachers is not read until it has been built.
        adapter = new TeacherListAdapter();
        listView.setAdapter(adapter);

        // Group headers get no menu items. Each teacher row gets three grey 70 dp items, and the
        // order in which they are added fixes the index seen in onMenuItemClick: 0 dial, 1 chat, 2
        // info.
        SwipeMenuExpandableCreator creator = new SwipeMenuExpandableCreator() {
            @Override
            public void createGroup(SwipeMenu menu) {
            }

            @Override
            public void createChild(SwipeMenu menu) {

                SwipeMenuItem phone = new SwipeMenuItem(mMainActivity);
                phone.setBackground(new ColorDrawable(Color.rgb(0xDD, 0xDD, 0xDD)));
                phone.setWidth(DensityUtil.dip2px(mMainActivity, 70));
                phone.setIcon(R.mipmap.dianhua);
                menu.addMenuItem(phone);

                SwipeMenuItem message = new SwipeMenuItem(mMainActivity);
                message.setBackground(new ColorDrawable(Color.rgb(0xDD, 0xDD, 0xDD)));
                message.setWidth(DensityUtil.dip2px(mMainActivity, 70));
                message.setIcon(R.mipmap.huihua);
                menu.addMenuItem(message);

                SwipeMenuItem information = new SwipeMenuItem(mMainActivity);
                information.setBackground(new ColorDrawable(Color.rgb(0xDD, 0xDD, 0xDD)));
                information.setWidth(DensityUtil.dip2px(mMainActivity, 70));
                information.setIcon(R.mipmap.xinxi);
                menu.addMenuItem(information);
            }
        };

        // set creator
        listView.setMenuCreator(creator);

        // The teacher is found through letters[groupPosition] into groupedTeachers, then by
        // childPosition, in the same way the adapter's getChild does.
        listView.setOnMenuItemClickListener(new SwipeMenuExpandableListView.OnMenuItemClickListenerForExpandable() {
            @Override
            public boolean onMenuItemClick(final int groupPosition, final int childPosition, SwipeMenu
                    menu, int index) {
                switch (index) {
                    case 0:
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        String phone = groupedTeachers.get(letters.get(groupPosition)).get(childPosition).getPhone();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phone));
                        startActivity(intent);
                        break;
                    case 1:

                        // Nothing happens when no IM instance exists. With one, the user cache is
                        // refreshed before the connection check, so it is refreshed even when no
                        // chat can start.
                        if (TeewonIM.getInstance() != null) {
                            // The avatar's address is cached with the user so the chat screen can
                            // show name and picture.
                            String path = groupedTeachers.get(letters.get(groupPosition)).get(childPosition).getPersonalPhotoMin();
                            TeewonIM.getInstance().refreshUserInfoCache(
                                    new UserInfo(groupedTeachers.get(letters.get(groupPosition)).get(childPosition).getUserId(),
                                            groupedTeachers.get(letters.get(groupPosition)).get(childPosition).getName(),
                                            path));//缓存用户

                            // A chat starts only while the IM connection is CONNECTED; in any
                            // other state an error HUD is shown instead.
                            if (TeewonIM.getInstance().getCurrentConnectionStatus().equals(ConnectionStatus.CONNECTED)) {

                                TeewonIM.getInstance().startPrivateChat(mMainActivity, groupedTeachers.get(letters.get(groupPosition)).get(childPosition).getUserId() + "",
                                        groupedTeachers.get(letters.get(groupPosition)).get(childPosition).getName());

                            } else {
                                SVProgressHUD sVProgressHUD = new SVProgressHUD(mMainActivity);
                                sVProgressHUD.showErrorWithStatus(getString(R.string.wfljltfwqqjcwl));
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

        // A long press opens the swipe menu at the flat list position, giving a way to reach the
        // menu without swiping.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                listView.smoothOpenMenu(position);
                return false;
            }
        });

        // A tap on a teacher row opens the profile directly. Returning true marks the click as
        // handled.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int
                    groupPosition, int childPosition, long l) {
                openUserInfo(groupPosition, childPosition);
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listView.smoothOpenMenu(position);
            }
        });

        // Returning false leaves the list's default expand and collapse on header taps.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return false;
            }
        });

        // If the fragment isn't visible yet, lazyLoad returns early and leaves needLoad set, so a
        // later call can still load.
        needLoad = true;
        lazyLoad();
        return view;
    }

    /**
     * Opens the user-info screen for one teacher, passing the teacher's namespace and user ID as
     * "namespace" and "uid", with "handle" set to 1.
     */
    private void openUserInfo(int groupPosition, int childPosition) {
        Intent intent = new Intent(mMainActivity, UserInfo_Activity.class);
        intent.putExtra("namespace", groupedTeachers.get(letters.get(groupPosition)).get(childPosition).getNamespace());
        intent.putExtra("uid", groupedTeachers.get(letters.get(groupPosition)).get(childPosition).getUserId());
        intent.putExtra("handle", 1);
        startActivity(intent);
    }


    /**
     * Handles message 1, posted after a reply has been parsed. It regroups the teachers, rebuilds
     * the letters, refreshes the index view and list, and expands all groups.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                //根据首字母分组
                groupedTeachers = new HashMap<>();
                // Teachers keep the reply's order within each letter, because only the letters are
                // sorted, not the names.
                for (Object_ContectInfo.SchoolTeacherInfosBean teacher : teachers) {
                    String letter = getLetter(teacher.getName());
                    //对字母分组
                    if (!groupedTeachers.containsKey(letter)) {
                        List<Object_ContectInfo.SchoolTeacherInfosBean> teacherBeanList = new ArrayList<>();
                        teacherBeanList.add(teacher);
                        groupedTeachers.put(letter, teacherBeanList);
                    } else {
                        List<Object_ContectInfo.SchoolTeacherInfosBean> teacherBeanList = groupedTeachers.get(letter);
                        teacherBeanList.add(teacher);
                        groupedTeachers.put(letter, teacherBeanList);
                    }
                }

                // letters is cleared first, so a second delivery replaces the letters and the
                // group count matches the map.
                letters.clear();
                // HashMap iteration order is arbitrary, so the keys are sorted after copying. In
                // natural String order "#" sorts before "A", so the "#" group comes first.
                for (Map.Entry entry : groupedTeachers.entrySet()) {
                    letters.add((String) entry.getKey());
                }

                //对字母进行排序
                Collections.sort(letters);
                //显示字母表
                letterSortView.setLetters(letters);
                //显示列表
                adapter.notifyDataSetChanged();
                // Every group is expanded so that each teacher is visible and the index's row
                // counting matches the flat positions.
                for (int i = 0; i < letters.size(); i++) {
                    listView.expandGroup(i);
                }
            }
        }
    };

    @Override
    protected void lazyLoad() {
        // isVisible comes from the base fragment. Without it, data would load for a fragment the
        // user can't see.
        if (!needLoad || !isVisible) {
            return;
        }
        initData();
        // initEvent runs after initData has started the request. The index listener it sets reads
        // letters and the adapter only when touched, so it works on whatever has been loaded by
        // then.
        initEvent();
        needLoad = false;
    }

    /**
     * Groups come from letters and children from groupedTeachers. IDs are plain positions and are
     * declared unstable, because a reload can reorder both.
     */
    class TeacherListAdapter extends BaseSwipeMenuExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return letters.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Relies on every letter having a map entry, which holds because both are built from
            // the same grouping pass.
            return groupedTeachers.get(letters.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return letters.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groupedTeachers.get(letters.get(groupPosition)).get(childPosition);
        }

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
            return false;
        }

        /**
         * Builds a header row that shows only the letter. The avatar and arrow are hidden, and the
         * arrow image is still switched by expansion state. reUsable tells the swipe library
         * whether convertView was recycled.
         */
        @Override
        public ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpanded,
                                                          View convertView, ViewGroup parent) {
            ViewHolder2 viewHolder2;
            boolean reUsable = false;
            if (convertView == null) {
                reUsable = false;
                // The ViewHolder2 constructor stores itself as the view's tag, and the recycled
                // branch reads it back.
                convertView = View.inflate(mMainActivity, R.layout.item_list_app_txl_teacher, null);
                viewHolder2 = new ViewHolder2(convertView);
            } else {
                reUsable = true;
                viewHolder2 = (ViewHolder2) convertView.getTag();
            }
            viewHolder2.nameText.setText(letters.get(groupPosition));
            viewHolder2.avatar.setVisibility(View.GONE);
            viewHolder2.arrow.setVisibility(View.GONE);
            if (isExpanded) {
                viewHolder2.arrow.setImageResource(R.mipmap.down_arraw);
            } else {
                viewHolder2.arrow.setImageResource(R.mipmap.more);
            }
            return new ContentViewWrapper(convertView, reUsable);
        }

        @Override
        public ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition,
                                                          boolean isLastChild, View convertView, ViewGroup parent) {

            final Object_ContectInfo.SchoolTeacherInfosBean teacher = (Object_ContectInfo.SchoolTeacherInfosBean)
                    getChild(groupPosition, childPosition);


            ViewHolder2 viewHolder2;
            boolean reUsable = false;
            if (convertView == null) {
                reUsable = false;
                convertView = View.inflate(mMainActivity, R.layout.item_list_app_txl_teacher_child, null);
                viewHolder2 = new ViewHolder2(convertView);
            } else {
                reUsable = true;
                viewHolder2 = (ViewHolder2) convertView.getTag();
            }

            viewHolder2.arrow.setVisibility(View.GONE);

            // The thumbnail is loaded with the application context and center-cropped, with the
            // default head shown until it arrives.
            Glide.with(MyApplication.getAppContext())
                    .load(teacher.getPersonalPhotoMin())
                    .centerCrop()
                    .placeholder(R.mipmap.default_head)
                    .into(viewHolder2.avatar);

            // Shows the position in spaced parentheses, for example "( Math )". When there is no
            // position the text is set to empty, so a recycled row doesn't keep the previous
            // teacher's text.
            String subject = "";
            if (!TextUtils.isEmpty(teacher.getPosition()))
                subject = "( " + teacher.getPosition() + " )";
            viewHolder2.nameText.setText(teacher.getName());
            viewHolder2.positionText.setText(subject);
            viewHolder2.avatar.setVisibility(View.VISIBLE);
            return new ContentViewWrapper(convertView, reUsable);
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean isChildSwipable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean isGroupSwipable(int groupPosition) {
            return false;
        }

        /**
         * Holds the four views looked up from a row. Header and teacher layouts share these IDs,
         * and tv_position is only set on teacher rows.
         */
        class ViewHolder2 {

            ImageView avatar;
            ImageView arrow;
            TextView nameText;
            TextView positionText;

            public ViewHolder2(View view) {
                avatar = view.findViewById(R.id.iv_icon);
                arrow = view.findViewById(R.id.iv_direct);
                nameText = view.findViewById(R.id.tv_name);
                positionText = view.findViewById(R.id.tv_position);
                view.setTag(this);
            }
        }
    }
}
