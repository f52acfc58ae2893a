/*
 * Lists the students for one attendance record time, grouped by status, and lets a teacher dial a
 * parent, chat with a student or open a profile from a swipe menu. onCreate takes the "time"
 * extra, loads the login info, builds the list, menu and listeners, then requests the student
 * list. The response's groups are flattened into students. Each non-empty group adds a header
 * entry that holds only className and classId, followed by that group's students.
 * SchoolStudentAdapter tells headers from students by a null studentName: it draws a status label
 * for headers and an avatar and name for students, and disables the header rows.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.activitys.UserInfo_Activity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.models.Object_Login;
import cn.com.obretec.xiaobilin.models.Safe_Teacher_StudentListDetails_Object;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.baoyz.swipemenulistview.BaseSwipeListAdapter;
import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 校园功能 - 考勤详情页面 - 老师权限
 */

public class Xiaoyuan_Kaoqing_Teacher_Details_Acticity extends BaseActivity {
    /**
     * Flat list shared by the adapter and the menu handlers; header entries (no studentName) and
     * student entries are interleaved, so a list position indexes straight into it.
     */
    private List<Safe_Teacher_StudentListDetails_Object.SchoolStudentInfos_Object.SchoolStudentInfo_Object> students = new ArrayList<>();
    private SwipeMenuListView listView;
    private SchoolStudentAdapter adapter;
    private String recordTime;
    private Object_Login loginInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_kaoqing_teacher_details);

        // Read before the request, which puts it unchanged into the time parameter; a missing
        // extra gives null, and String.format then writes "time=null".
        recordTime = getIntent().getStringExtra("time");

        // Order matters: initProgressDialog sets loginInfo and the adapter, and the request and
        // its callback use both.
        initProgressDialog();
        loadStudents();
    }


    private void initProgressDialog() {
        String login = AppSharedPreferences.getInstance(this).get("Login");
        loginInfo = new Gson().fromJson(login, Object_Login.class);
        initTitle();
        listView = (SwipeMenuListView) findViewById(R.id.listView);
        // Bound while students is still empty; the request callback fills the list and calls
        // notifyDataSetChanged.
        adapter = new SchoolStudentAdapter();
        listView.setAdapter(adapter);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // All three buttons share this light grey background and a width of 70dp,
                // converted to pixels for the screen density.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xDD,
                        0xDD, 0xDD)));
                // set item width
                deleteItem.setWidth(DensityUtil.dip2px(Xiaoyuan_Kaoqing_Teacher_Details_Acticity.this, 70));
                deleteItem.setIcon(R.mipmap.dianhua);
                menu.addMenuItem(deleteItem);

                SwipeMenuItem chatItem = new SwipeMenuItem(getApplicationContext());
                chatItem.setBackground(new ColorDrawable(Color.rgb(0xDD,
                        0xDD, 0xDD)));
                chatItem.setWidth(DensityUtil.dip2px(Xiaoyuan_Kaoqing_Teacher_Details_Acticity.this, 70));
                chatItem.setIcon(R.mipmap.huihua);
                menu.addMenuItem(chatItem);

                SwipeMenuItem schoolStudentItem = new SwipeMenuItem(getApplicationContext());
                schoolStudentItem.setBackground(new ColorDrawable(Color.rgb(0xDD,
                        0xDD, 0xDD)));
                schoolStudentItem.setWidth(DensityUtil.dip2px(Xiaoyuan_Kaoqing_Teacher_Details_Acticity.this, 70));
                schoolStudentItem.setIcon(R.mipmap.xinxi);
                menu.addMenuItem(schoolStudentItem);

            }
        };
        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is the button's place in the menu built above, and position is the row's
                // index in students.
                switch (index) {
                    case 0:
                        String tel = students.get(position).getParentPhone();
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + tel);
                        intent.setData(data);
                        startActivity(intent);
                        break;
                    case 1:
                        // The provider registered here answers only this student's user id, and
                        // stays in place after this screen closes.
                        if (RongIM.getInstance() != null) {
                            // Held in a final local so the anonymous provider below can read it.
                            final Safe_Teacher_StudentListDetails_Object.SchoolStudentInfos_Object.SchoolStudentInfo_Object student = students.get(position);
                            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                                @Override
                                public UserInfo getUserInfo(String s) {
                                    // The student is taken at click time, so a later list reload
                                    // does not change the answer.
                                    if (!TextUtils.equals(s, student.getUserId() + "")) {
                                        return null;
                                    }
                                    UserInfo userInfo = new UserInfo(student.getUserId() + "", student.getStudentName(), Uri.parse(student.getImgMinPath()));
                                    return userInfo;
                                }
                            }, true);
                            // Seeds the user cache with the same id, name and avatar that the
                            // provider returns, before the private chat is started with that id.
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(students.get(position).getUserId() + "", students.get(position).getStudentName(), Uri.parse(students.get(position).getImgMinPath())));
                            RongIM.getInstance().startPrivateChat(Xiaoyuan_Kaoqing_Teacher_Details_Acticity.this, students.get(position).getUserId() + "", students.get(position).getStudentName());
                        }
                        break;
                    case 2:
                        String icon = students.get(position).getImgMinPath();
                        String nickName = students.get(position).getStudentName();
                        String tem = students.get(position).getParentPhone();
                        int userId = students.get(position).getUserId();
                        // The profile screen receives the avatar URL, the namespace, the parent's
                        // phone, and the student's user id as an int under "uid".
                        Intent intent2 = new Intent(Xiaoyuan_Kaoqing_Teacher_Details_Acticity.this, UserInfo_Activity.class);
                        intent2.putExtra("headurl", icon);
                        intent2.putExtra("namespace", students.get(position).getNamespace());
                        intent2.putExtra("tel", tem);
                        intent2.putExtra("uid", userId);
                        startActivity(intent2);

                        break;
                }
                return false;
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Both tapping and long-pressing a row open its swipe menu, so no swipe gesture is
                // needed.
                listView.smoothOpenMenu(position);
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listView.smoothOpenMenu(position);
            }
        });

    }

    @Override
    protected void initTitle() {
        super.initTitle();

        ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.title_label_centerview);
        title.setText("考勤详情");
        ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setImageResource(R.mipmap.sousuo);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        rightView.setVisibility(View.INVISIBLE);
    }

    private void loadStudents() {
        requestStudentList();
    }

    private void requestStudentList() {

        // userId comes before namespace here, the reverse of the order used for the record query;
        // both %d arguments must be integer types.
        OkGo.<JsonElement>get(String.format(Urls.SchoolSafe_queryStudentList + "userId=%d&namespace=%d&time=%s", loginInfo.getUserId(), loginInfo.getNamespace(), recordTime))
                .tag(this)
                .cacheKey("SchoolSafe_queryStudentList")
                .cacheMode(com.lzy.okgo.cache.CacheMode.DEFAULT)
                .execute(new DialogCallback<JsonElement>(this, JsonElement.class) {
                    @Override
                    public void onSuccess(JsonElement JsonElement, Call call, Response response) {
                        handleStudentList(JsonElement, call, response);
                    }

                    public void handleStudentList(JsonElement jsonElement, Call call, okhttp3.Response response) {
                        // A null element leaves the previous list in place; otherwise the list is
                        // rebuilt from scratch.
                        if (jsonElement != null) {
                            students.clear();
                            Safe_Teacher_StudentListDetails_Object safe_Teacher_StudentListDetails_Object = new Gson().fromJson(jsonElement, Safe_Teacher_StudentListDetails_Object.class);
                            // Example: groups [absent: A, B], [delay: none] and [nocard: C] give
                            // students = [absent header, A, B, nocard header, C]; the empty delay
                            // group adds no header.
                            for (int i = 0; i < safe_Teacher_StudentListDetails_Object.getSchoolStudentInfos().size(); i++) {
                                Safe_Teacher_StudentListDetails_Object.SchoolStudentInfos_Object schoolStudentInfos_object = safe_Teacher_StudentListDetails_Object.getSchoolStudentInfos().get(i);
                                String className = schoolStudentInfos_object.getClassName();
                                String classId = schoolStudentInfos_object.getClassId()+"";
                                List<Safe_Teacher_StudentListDetails_Object.SchoolStudentInfos_Object.SchoolStudentInfo_Object> schoolStudentInfo = schoolStudentInfos_object.
                                        getSchoolStudentInfo();
                                if (schoolStudentInfo != null && schoolStudentInfo.size() != 0) {
                                    // A header is a bare entry carrying only className and
                                    // classId; its null studentName is what the adapter uses to
                                    // recognise it.
                                    Safe_Teacher_StudentListDetails_Object.SchoolStudentInfos_Object.SchoolStudentInfo_Object classEntity = new Safe_Teacher_StudentListDetails_Object.SchoolStudentInfos_Object.SchoolStudentInfo_Object();
                                    classEntity.setClassName(className);
                                    classEntity.setClassId(classId);
                                    students.add(classEntity);
                                    // Students are appended right after their header, so each
                                    // group's members stay next to their label.
                                    students.addAll(schoolStudentInfos_object.getSchoolStudentInfo());
                                }

                            }
                            adapter.notifyDataSetChanged();

                        }
                    }
                });

    }


    class SchoolStudentAdapter extends BaseSwipeListAdapter {

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes ListView ask isEnabled for each position, which keeps header
            // rows from being selected or clicked.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            Safe_Teacher_StudentListDetails_Object.SchoolStudentInfos_Object.SchoolStudentInfo_Object object = students.get(position);
            // Header entries have no student name, so only student rows are enabled.
            return object.getStudentName() != null;
        }

        @Override
        public int getCount() {
            return students.size();
        }

        @Override
        public Object getItem(int position) {
            return students.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions, so they change whenever the list is rebuilt.
            return position;
        }

        @Override
        public ContentViewWrapper getViewAndReusable(final int position, View convertView, ViewGroup parent) {
            // reusable tells the swipe list whether convertView was recycled rather than newly
            // inflated.
            boolean reusable = false;
            Safe_Teacher_StudentListDetails_Object.SchoolStudentInfos_Object.SchoolStudentInfo_Object object = (Safe_Teacher_StudentListDetails_Object.SchoolStudentInfos_Object.SchoolStudentInfo_Object) getItem(position);
            if (object.getStudentName() == null) {

                if (convertView == null) {
                    convertView = View.inflate(getApplicationContext(), R.layout.item_list_app, null);
                    // Created only for its constructor, which stores the holder as the view's tag
                    // for the getTag call below.
                    ViewHolder viewHolder = new ViewHolder(convertView);
                    reusable = false;
                } else {
                    reusable = true;
                }
                // Both branches inflate the same layout, so a recycled view also carries a
                // ViewHolder tag.
                ViewHolder viewHolder = (ViewHolder) convertView.getTag();

                // A recycled student row may have shown an avatar, so it is hidden for a header.
                viewHolder.avatar.setVisibility(View.GONE);
                String value = "";
                // On a header, className holds the status key; "absent", "delay" and "nocard" each
                // get their own label, and any other value, including null, falls through to the
                // last label.
                if (TextUtils.equals(object.getClassName(), "absent")) {
                    value = "缺勤";
                } else if (TextUtils.equals(object.getClassName(), "delay")) {
                    value = "迟到";
                } else if (TextUtils.equals(object.getClassName(), "nocard")) {
                    value = "未打卡";
                } else {
                    value = "请假";
                }
                viewHolder.nameView.setText(value);
                viewHolder.nameView.setBackgroundColor(0xffeeeeee);
                // Header rows get no click handling on the row layout, and their touch listener
                // returns false, so touches there are not consumed.
                viewHolder.itemLayout.setOnClickListener(null);
                viewHolder.itemLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return false;
                    }
                });
            } else {
                if (convertView == null) {
                    convertView = View.inflate(getApplicationContext(), R.layout.item_list_app, null);
                    ViewHolder viewHolder = new ViewHolder(convertView);
                    reusable = false;
                } else {
                    reusable = true;
                }
                ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                // Loads through the application context, with the placeholder shown until the
                // image arrives.
                Glide.with(MyApplication.getAppContext())
                        .load(object.getImgMinPath())
                        .centerCrop()
                        .placeholder(R.drawable.im_pub_no_image)
                        .crossFade()
                        .into(viewHolder.avatar);
                viewHolder.nameView.setText(object.getStudentName());
                viewHolder.avatar.setVisibility(View.VISIBLE);
                // Returning true makes the row layout consume any touch that reaches it instead of
                // passing it on.
                viewHolder.itemLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
                // position is captured at each bind, so a recycled view gets new listeners that
                // open the menu for its current row.
                viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listView.smoothOpenMenu(position);
                    }
                });
                viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listView.smoothOpenMenu(position);
                    }
                });
            }

            return new ContentViewWrapper(convertView, reusable);

        }

        class ViewHolder {
            ImageView avatar;
            TextView nameView;
            LinearLayout itemLayout;

            public ViewHolder(View itemView) {
                avatar = (ImageView) itemView.findViewById(R.id.iv_icon);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.rl_list);
                // Storing the holder as the tag lets later binds reuse the views already looked up
                // instead of calling findViewById again.
                itemView.setTag(this);
            }

        }

    }
}
