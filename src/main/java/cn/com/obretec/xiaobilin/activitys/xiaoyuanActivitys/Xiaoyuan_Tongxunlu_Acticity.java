/*
 * Shows the signed-in user's school contacts as an expandable list with two modes: students
 * grouped by class, or one group holding all teachers. onCreate reads the saved login, wires the
 * tabs, swipe menu and click listeners, then requests the contact list with OkGo. The success
 * callback swaps in the parsed lists and posts message 1 to contactHandler, which fills the RongIM
 * user cache and redraws. The adapter, the menu handler and openUserInfo all read isStudentMode to
 * decide whether a group and child position index studentList by class and student, or teacherList
 * by child alone.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.activitys.UserInfo_Activity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.models.Object_ContectInfo;
import cn.com.obretec.xiaobilin.models.Object_Login;
import cn.com.obretec.xiaobilin.models.Object_SchoolStudentInfo;
import cn.com.obretec.xiaobilin.models.SchoolStudentInfos_Object;
import cn.com.obretec.xiaobilin.models.SchoolTeacherInfos_Object;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.baoyz.expandablelistview.BaseSwipeMenuExpandableListAdapter;
import com.baoyz.expandablelistview.SwipeMenuExpandableCreator;
import com.baoyz.expandablelistview.SwipeMenuExpandableListView;
import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 通讯录列表
 */
public class Xiaoyuan_Tongxunlu_Acticity extends BaseActivity implements View.OnClickListener {
    /**
     * Parsed from the "Login" preference in initProgressDialog. Its user id and namespace build
     * the request URL, so it must be set before requestContactList runs.
     */
    private Object_Login loginInfo;
    /**
     * One entry per class, each carrying its students. In student mode the group index picks the
     * class. The parsed response replaces the whole list rather than filling it in place.
     */
    private List<Object_SchoolStudentInfo> studentList=new ArrayList<>();
    /**
     * Flat list of teachers. In teacher mode the child index addresses it directly, and the group
     * index is always 0.
     */
    private List<SchoolTeacherInfos_Object> teacherList =new ArrayList<>();

    private SwipeMenuExpandableListView listView ;
    /**
     * The adapter reads both lists and isStudentMode on every draw. After either changes, it must
     * be told with notifyDataSetChanged(true).
     */
    private ContactAdapter adapter ;
    // true: students grouped by class; false: a single group of all teachers
    private boolean isStudentMode;
    private Button studentButton;
    /**
     * Each tab's underline is visible only while its mode is active. onClick keeps the button
     * colours and both lines in step.
     */
    private TextView studentLine;

    private Button teacherButton;
    private TextView teacherLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_tongxunlu);
        // Must run before loadData. It sets loginInfo, which requestContactList needs for its URL,
        // and creates the adapter and list that the response handler refreshes.
        initProgressDialog();
        loadData();
    }
    /**
     * Sets up the whole screen rather than a dialog: login data, title bar, tabs, list adapter,
     * swipe menu and every list listener.
     */
    private void initProgressDialog() {
        String userInfo = AppSharedPreferences.getInstance(this).get("Login");
        // The stored login JSON must be present. Its role is read right below, and its user id and
        // namespace are read when the request is built.
        loginInfo = new Gson().fromJson(userInfo, Object_Login.class);
        initTitle();

        studentButton = (Button) findViewById(R.id.btn_student);
        studentButton.setOnClickListener( this );
        teacherButton = (Button) findViewById(R.id.btn_teacher);
        teacherButton.setOnClickListener( this );

        if (TextUtils.equals(loginInfo.getRole(), "admin")  ) {
            studentButton.setText("学生");
            teacherButton.setText("老师");
        }
        else {
            studentButton.setText("学生");
            teacherButton.setText("老师");
        }
        studentLine = (TextView) findViewById(R.id.line_student);
        teacherLine = (TextView) findViewById(R.id.line_teacher);




        //菜单
        listView = (SwipeMenuExpandableListView) findViewById(R.id.listView);
        // Attached before any data exists. isStudentMode is still false here, so the adapter first
        // reports one empty teacher group until the response triggers a redraw.
        adapter = new ContactAdapter();
        listView.setAdapter(adapter);
// step 1. create a MenuCreator

        SwipeMenuExpandableCreator contactCreator = new SwipeMenuExpandableCreator() {

            // Group rows get no menu items, which matches isGroupSwipable returning false.
            @Override
            public void createGroup(SwipeMenu menu) {
            }

            @Override
            public void createChild(SwipeMenu menu) {
                // call, chat and info items
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xDD, 0xDD, 0xDD)));
                // Each item is 70 dp wide, converted to pixels for this screen's density. The
                // three items together open a 210 dp menu.
                openItem.setWidth(DensityUtil.dip2px(Xiaoyuan_Tongxunlu_Acticity.this, 70));
                openItem.setIcon(R.mipmap.dianhua);
                menu.addMenuItem(openItem);

                SwipeMenuItem openItem2 = new SwipeMenuItem(
                        getApplicationContext());
                openItem2.setBackground(new ColorDrawable(Color.rgb(0xDD, 0xDD, 0xDD)));
                openItem2.setWidth(DensityUtil.dip2px(Xiaoyuan_Tongxunlu_Acticity.this, 70));
                openItem2.setIcon(R.mipmap.huihua);
                menu.addMenuItem(openItem2);

                SwipeMenuItem openItem3 = new SwipeMenuItem(
                        getApplicationContext());
                openItem3.setBackground(new ColorDrawable(Color.rgb(0xDD, 0xDD, 0xDD)));
                openItem3.setWidth(DensityUtil.dip2px(Xiaoyuan_Tongxunlu_Acticity.this, 70));
                openItem3.setIcon(R.mipmap.xinxi);
                menu.addMenuItem(openItem3);
            }
        };
        // set creator
        listView.setMenuCreator(contactCreator);

        listView.setOnMenuItemClickListener(new SwipeMenuExpandableListView.OnMenuItemClickListenerForExpandable() {

            @Override
            public boolean onMenuItemClick(int groupPosition, int childPosition,
                                           SwipeMenu menu, int index) {
                // index is the order in which createChild added the items: 0 dials, 1 opens a
                // chat, 2 opens the profile.
                switch (index) {
                    case 0:
                       {

                        MobclickAgent.onEvent(Xiaoyuan_Tongxunlu_Acticity.this, "ADDRESSLIST_CALL");
                        String phoneNumber=null;
                        // In student mode groupPosition picks the class and childPosition the
                        // student. In teacher mode only childPosition matters, because there is a
                        // single group.
                        if (isStudentMode) {
                            phoneNumber= studentList.get(groupPosition).getSchoolStudentInfo().get(childPosition).getParentPhone();
                        }else {
                            phoneNumber= teacherList.get(childPosition).getPhone();
                        }
                        // ACTION_DIAL opens the dialer with the number filled in and leaves
                        // placing the call to the user.
                        Intent intent1 = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + phoneNumber);
                        intent1.setData(data);
                        startActivity(intent1);
                        break;}
                    case 1:
                        if (isStudentMode) {
                            // When RongIM has no instance, the tap does nothing.
                            if (RongIM.getInstance() != null)
                            {
                                // The provider is replaced on every chat tap. It answers only for
                                // this one contact's id and returns null for any other id s. The
                                // trailing true tells RongIM it may cache the answer.
                                RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                                    @Override
                                    public UserInfo getUserInfo(String s) {
                                        if (!TextUtils.equals(s, studentList.get(groupPosition).getSchoolStudentInfo().get(childPosition).getUserId()+"")) {
                                            return null;
                                        }
                                        return new UserInfo(studentList.get(groupPosition).getSchoolStudentInfo().get(childPosition).getUserId()+"",
                                                studentList.get(groupPosition).getSchoolStudentInfo().get(childPosition).getStudentName(),
                                                Uri.parse(studentList.get(groupPosition).getSchoolStudentInfo().get(childPosition).getImgMinPath()));
                                    }
                                },true );
                                // The cache is refreshed before the chat opens, so the
                                // conversation screen can show this student's name and avatar at
                                // once. The student name is passed as the conversation title.
                                RongIM.getInstance().refreshUserInfoCache(new UserInfo(studentList.get(groupPosition).getSchoolStudentInfo().get(childPosition).getUserId()+"",
                                        studentList.get(groupPosition).getSchoolStudentInfo().get(childPosition).getStudentName(),
                                        Uri.parse(studentList.get(groupPosition).getSchoolStudentInfo().get(childPosition).getImgMinPath())));
                                RongIM.getInstance().startPrivateChat(Xiaoyuan_Tongxunlu_Acticity.this, studentList.get(groupPosition).getSchoolStudentInfo().get(childPosition).getUserId()+"" ,studentList.get(groupPosition).getSchoolStudentInfo().get(childPosition).getStudentName()  );
                            }

                        }else {
                            if (RongIM.getInstance() != null)
                            {
                                // Same steps as the student branch, keyed only by childPosition
                                // into teacherList.
                                RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                                    @Override
                                    public UserInfo getUserInfo(String s) {
                                        if (!TextUtils.equals(s, teacherList.get(childPosition).getUserId()+"")) {
                                            return null;
                                        }
                                        return new UserInfo(teacherList.get(childPosition).getUserId()+"",
                                                teacherList.get(childPosition).getName(),
                                                Uri.parse(teacherList.get(childPosition).getPersonalPhotoMin()));
                                    }
                                },true );


                                RongIM.getInstance().refreshUserInfoCache(new UserInfo(teacherList.get(childPosition).getUserId()+"",
                                        teacherList.get(childPosition).getName(),
                                        Uri.parse(teacherList.get(childPosition).getPersonalPhotoMin())));
                                RongIM.getInstance().startPrivateChat(Xiaoyuan_Tongxunlu_Acticity.this, teacherList.get(childPosition).getUserId()+"" ,teacherList.get(childPosition).getName()  );
                            }

                        }
                        break;
                    case 2:

                        // Opens the same profile screen as a plain tap on the child row.
                        openUserInfo( groupPosition,  childPosition);
                        break;
                }
                return false;
            }
        });

        // set OnItemLongClickListener
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press opens the swipe menu of the row at that flat position. Returning
                // false leaves the long click unconsumed.
                listView.smoothOpenMenu(position);
                return false;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // A tap on a child goes straight to the profile. Returning true marks the click as
                // handled.
                openUserInfo( i,  i1);
                return true;
            }
        });
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                listView.smoothOpenMenu(i);
            }
        });
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning false keeps the list's default expand or collapse on a group tap.
                return false;
            }
        });
    }

    /**
     * Resolves the contact under the same mode rule as the menu, then passes its namespace and
     * user id to UserInfo_Activity as int extras named "namespace" and "uid".
     */
    private void openUserInfo(int groupPosition, int childPosition) {
        int namespace;
        int uid;
        if (isStudentMode) {
            namespace=studentList.get(groupPosition).getSchoolStudentInfo().get(childPosition).getNamespace();
            uid=studentList.get(groupPosition).getSchoolStudentInfo().get(childPosition).getUserId();
        }else {
            namespace=teacherList.get(childPosition).getNamespace();
            uid=teacherList.get(childPosition).getUserId();
        }
        Intent intent = new Intent(Xiaoyuan_Tongxunlu_Acticity.this, UserInfo_Activity.class);
        intent.putExtra("namespace", namespace );
        intent.putExtra("uid", uid );
        startActivity(intent);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView leftView = (ImageView) findViewById( R.id.title_label_leftview );
        leftView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        } );
        TextView centerView = (TextView) findViewById( R.id.title_label_centerview );
        centerView.setText( "联系人" );

        ImageView rightView = (ImageView) findViewById( R.id.title_label_rightview );
        rightView.setImageResource( R.mipmap.sousuo );
        rightView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Xiaoyuan_Tongxunlu_Acticity.this, Xiaoyuan_Tongxunlu_Search_Activity.class));
            }
        } );

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_student:
                // The mode is set before the adapter is notified, so the redraw recounts groups
                // under the new mode. Active text is 0xff1cc18d and inactive text is 0xff999999.
                isStudentMode = true;

                teacherButton.setTextColor(0xff999999);
                teacherLine.setVisibility(View. GONE);

                studentButton.setTextColor(0xff1cc18d);
                studentLine.setVisibility(View. VISIBLE);


                adapter.notifyDataSetChanged(true);
                // expandGroup(0) is called only when at least one class exists, since an empty
                // student list has no group 0.
                if (studentList.size() > 0) {
                    listView.expandGroup(0);
                }

                break;
            case R.id.btn_teacher:
            {
                isStudentMode = false;


                studentButton.setTextColor(0xff999999);
                studentLine.setVisibility(View. GONE);

                teacherButton.setTextColor(0xff1cc18d);
                teacherLine.setVisibility(View. VISIBLE);
                adapter.notifyDataSetChanged(true);
                // The teacher group always exists, since the count is 1, but it is expanded only
                // when there is at least one teacher.
                if(teacherList.size()>0)
                {
                    listView.expandGroup(0);
                }
            }

                break;
        }
    }

    /**
     * Student mode is the starting tab. The list is redrawn only once the response reaches
     * contactHandler.
     */
    private void loadData()
    {
        isStudentMode = true;
            requestContactList();
    }

    private void requestContactList()
    {
        // The query string is appended to Urls.QueryContactList, for example userId 12 and
        // namespace 3 give "userId=12&namespace=3". The %d slots need integer values from both
        // getters. The tag lets requests be grouped under this activity, and responses are cached
        // under the fixed key "QueryContactList" with OkGo's default cache mode.
        GetRequest<JsonElement > getRequest = OkGo.<JsonElement >get(String.format(Urls.QueryContactList + "userId=%d&namespace=%d", loginInfo.getUserId(), loginInfo.getNamespace()))
                .tag(this)
                .cacheKey("QueryContactList")
                .cacheMode(CacheMode.DEFAULT);
        getRequest
                .execute(new DialogCallback<JsonElement >(Xiaoyuan_Tongxunlu_Acticity.this, JsonElement .class) {
                    @Override
                    public void onSuccess(JsonElement  o, Call call, Response response) {
                        parseContacts(o, call, response);
                    }
                    public void parseContacts(JsonElement  result, Call call, Response response)
                    {
                        // A null result leaves both lists as they were and sends no redraw
                        // message.
                        if (result != null) {
                            studentList.clear();
                            teacherList.clear();

                            // The lists read from the response replace the fields outright. The
                            // clear() calls above empty only the lists being replaced.
                            Object_ContectInfo object_contectInfo = new Gson().fromJson(result, Object_ContectInfo.class);
                            teacherList = object_contectInfo.getSchoolTeacherInfos();
                            studentList = object_contectInfo.getSchoolStudentInfos();

                            // The cache fill and redraw are handed to contactHandler with message
                            // code 1, which is the only code it acts on.
                            contactHandler.sendEmptyMessage(1);
                        }

                    }

                });
    }

    /**
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main thread's looper. handleMessage can therefore touch views.
     */
    Handler contactHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1)
            {
                // Before the list is redrawn, every contact is pushed into the RongIM user cache
                // so chat screens can show names and avatars. Students with a null name are
                // skipped, while teachers are always pushed. A null image path gives a null
                // portrait Uri.
                for (Object_SchoolStudentInfo schoolStudentInfos: studentList)
                {
                    // Each class entry holds its own student list. Every student in every class is
                    // visited.
                    List<SchoolStudentInfos_Object> studentInfoList= schoolStudentInfos.getSchoolStudentInfo();
                    for (SchoolStudentInfos_Object studentInfo: studentInfoList)
                    {
                        if (studentInfo.getStudentName() != null)
                        {
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo("" + studentInfo.getUserId(), studentInfo.getStudentName()
                                    , studentInfo.getImgMinPath() == null ? null : Uri.parse(studentInfo.getImgMinPath())));
                        }
                    }
                }
                for (SchoolTeacherInfos_Object teacherInfo: teacherList)
                {
                    // Teachers are pushed even with a null name. Only a null photo path is
                    // guarded, becoming a null portrait.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo("" + teacherInfo.getUserId(), teacherInfo.getName()
                            , teacherInfo.getPersonalPhotoMin() == null ? null : Uri.parse(teacherInfo.getPersonalPhotoMin())));
                }

                // The redraw uses whichever mode is current. If the user switched tabs before the
                // response arrived, the teacher list is shown.
                adapter.notifyDataSetChanged(true);

                // Expands the first class so its students are visible without a tap. The check is
                // on studentList whichever mode is active.
                if (studentList.size() > 0) {
                    listView.expandGroup(0);
                }
            }
        }
    };




    /**
     * Serves both modes from one row layout, item_list_app. Groups and children differ only in
     * which views are shown and what they hold. Each row is returned in a ContentViewWrapper whose
     * flag is false when the view was inflated here and true when a recycled view was reused.
     */
    class ContactAdapter extends BaseSwipeMenuExpandableListAdapter {

        @Override
        public boolean isGroupSwipable(int i) {
            return false;
        }

        @Override
        public boolean isChildSwipable(int i, int i1) {
            return true;
        }

        /**
         * The constructor stores the holder as the view's tag. This lets later binds read it back
         * with getTag for both fresh and recycled views.
         */
        class ViewHolder {
            ImageView iconView;
            ImageView arrowView;
            TextView nameView;
            public ViewHolder(View view) {
                iconView = (ImageView) view.findViewById(R.id.iv_icon);
                arrowView = (ImageView) view.findViewById(R.id.iv_direct);
                nameView = (TextView) view.findViewById(R.id.tv_name);
                view.setTag( this );
            }
        }

        @Override
        public ContentViewWrapper getGroupViewAndReUsable(int i, boolean isExpanded, View convertView, ViewGroup viewGroup) {
            // Starts as true (reused) and becomes false only when a new view is inflated below.
            boolean ret=true;
            ViewHolder viewHolder = null;
            if (isStudentMode ) {
                Object_SchoolStudentInfo studentInfo =studentList.get(i);
                if (convertView == null) {

                    convertView = View.inflate(getApplicationContext(), R.layout.item_list_app, null);
                    viewHolder=new ViewHolder(convertView);
                    ret=false;
                } else {
                    ret=true;
                }

                // Icon, arrow, text and background are all set on every bind. The same layout
                // serves groups and children, so a recycled view may still carry the other kind's
                // state.
                viewHolder = (ViewHolder) convertView.getTag();
                viewHolder.iconView.setVisibility(View.GONE);
                viewHolder.arrowView.setVisibility(View.VISIBLE);
                // The arrow points down while the group is expanded and shows the "more" icon
                // while it is collapsed.
                if(isExpanded)
                {viewHolder.arrowView.setImageResource(R.mipmap.down_arraw);}else
                {viewHolder.arrowView.setImageResource(R.mipmap.more);}

                // The class name labels the group.
                viewHolder.nameView.setText(String.valueOf("" + studentInfo.getClassName()));

                viewHolder.nameView.setBackgroundColor(0xffeeeeee);
            }
            else{


                if (convertView == null) {

                    convertView = View.inflate(getApplicationContext(), R.layout.item_list_app, null);
                    viewHolder=new ViewHolder(convertView);
                    ret=false;
                }
                viewHolder=(ViewHolder)convertView.getTag();

                // The teacher group is a fixed label with no data object behind it. getGroup
                // returns an empty string for it.
                viewHolder.nameView.setText("所有老师");
                viewHolder.nameView.setBackgroundColor(0xffeeeeee);
                viewHolder.iconView.setVisibility(View.GONE);
                viewHolder.arrowView.setVisibility(View.VISIBLE);
                if(isExpanded)
                {viewHolder.arrowView.setImageResource(R.mipmap.down_arraw);}else
                {viewHolder.arrowView.setImageResource(R.mipmap.more);}
            }
            return new ContentViewWrapper(convertView,ret);
        }


        @Override
        public ContentViewWrapper getChildViewAndReUsable(int i, int i1, boolean b, View convertView, ViewGroup viewGroup) {
            boolean ret=true;
            ViewHolder viewHolder = null;

            if (isStudentMode) {
                SchoolStudentInfos_Object student =studentList.get(i).getSchoolStudentInfo().get(i1);

                if (convertView == null) {
                    convertView = View.inflate(getApplicationContext(), R.layout.item_list_app, null);
                    viewHolder=new ViewHolder(convertView);
                    ret=false;
                } else {
                    ret=true;
                }

                viewHolder = (ViewHolder) convertView.getTag();
                viewHolder.arrowView.setVisibility(View.GONE);
                // Glide loads the small image, centre-cropped, with a placeholder while loading.
                // Using the application context ties the load to the application rather than to
                // this activity.
                Glide.with(MyApplication.getAppContext()).load(student.getImgMinPath()).centerCrop().placeholder(R.drawable.im_pub_no_image).into(viewHolder.iconView);
                viewHolder.nameView.setText(student.getStudentName());

                viewHolder.nameView.setBackgroundColor(0xffffffff);
                viewHolder.iconView.setVisibility(View.VISIBLE);
            }
            else{


                // In teacher mode the group index i is ignored, because every teacher sits in
                // group 0.
                SchoolTeacherInfos_Object teacher =teacherList.get(i1);
                if (convertView == null) {
                    convertView = View.inflate(getApplicationContext(), R.layout.item_list_app, null);
                    viewHolder=new ViewHolder(convertView);
                    ret=false;
                }
                else
                {
                    ret=true;
                }
                viewHolder = (ViewHolder) convertView.getTag();

                viewHolder.arrowView.setVisibility(View.GONE);
                Glide.with(MyApplication.getAppContext())
                        .load( teacher.getPersonalPhotoMin() )
                        .centerCrop()
                        .placeholder(R.drawable.im_pub_no_image)
                        .into(viewHolder.iconView);

                viewHolder.nameView.setText(teacher.getName());

                viewHolder.nameView.setBackgroundColor(0xffffffff);
                viewHolder.iconView.setVisibility(View.VISIBLE);
            }
            return new ContentViewWrapper(convertView, ret);
        }


        @Override
        public int getGroupCount() {
            // With three classes, student mode reports 3 groups. Teacher mode always reports 1,
            // even when teacherList is empty.
            return    isStudentMode ? studentList.size() :1  ;
        }

        @Override
        public int getChildrenCount(int i) {
            // In teacher mode every teacher is a child of the single group, so i is not used.
            return    isStudentMode ? studentList.get(i).getSchoolStudentInfo().size() :teacherList.size();
        }

        @Override
        public Object getGroup(int i) {
            return    isStudentMode ? studentList.get(i) :"";
        }

        @Override
        public Object getChild(int i, int i1) {
            return    isStudentMode ? studentList.get(i).getSchoolStudentInfo().get(i1) :teacherList.get(i1);
        }

        @Override
        public long getGroupId(int i) {
            // Group and child ids are just positions, so they change whenever the mode or the data
            // changes.
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            return i1 ;
        }

        @Override
        public boolean hasStableIds() {
            // Returns false, which fits ids that are only positions.
            return false;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            // Every child can be selected, which lets the child click listener fire for any row.
            return true;
        }
    }


}
