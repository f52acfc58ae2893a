/*
 * Shows the attendance detail list for one `time` value passed in the starting intent. `onCreate`
 * reads that value, then `initView` wires the adapter and swipe menu, and only after that
 * `initData` starts the request. The request callback fills the shared `students` list, which is a
 * flat list with one header row before each non-empty group, and then notifies the adapter. The
 * adapter and the menu click listener both index into that same list by row position. Each student
 * row offers three swipe actions: dial the parent, open a private chat, or open the profile
 * screen.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.kaoqing;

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
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.base.UserInfo_Activity;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.models.Object_Safe_Teacher_StudentListDetails;
import cn.com.obretec.xiaobilin.utils.DensityUtil;

import com.baoyz.swipemenulistview.BaseSwipeListAdapter;
import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.imsdk.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Xiaoyuan_Kaoqing_Teacher_Details_Acticity extends BaseActivity {
    /**
     * Flat list shown by the list view: header rows (studentName null) and student rows
     * interleaved. Row positions from the list view map one-to-one onto this list, so it is
     * rebuilt only as a whole in the request callback.
     */
    private List<Object_Safe_Teacher_StudentListDetails.SchoolStudentInfos_Object.SchoolStudentInfo_Object>  students=new ArrayList<Object_Safe_Teacher_StudentListDetails.SchoolStudentInfos_Object.SchoolStudentInfo_Object>();
    /**
     * Attendance time sent unchanged as the "time" request parameter; it is null if the intent has
     * no such extra.
     */
    private String time;
    private StudentAdapter adapter;
    private SwipeMenuListView listView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before `initView`, because `initView` looks up the title
        // views and the list view by id.
        setContentView(R.layout.activity_xiaoyuan_kaoqing_teacher_details);
        time=getIntent().getStringExtra("time");
        initView();
        initData();
    }

    private void initData() {
        loadStudents();
    }

    /**
     * Attaches an adapter to the list view while the list is still empty, so the later
     * `notifyDataSetChanged` only has to refresh it.
     */
    private void initView() {
        initTitle();
        listView= (SwipeMenuListView) findViewById(R.id.listView);

        adapter = new StudentAdapter();
        listView.setAdapter(adapter);

        // Every row gets three items of equal width (70 dp converted to pixels) on the same grey
        // background. Their order of insertion fixes the `index` seen by the click listener: 0 is
        // the phone item, 1 is chat and 2 is profile.
        SwipeMenuCreator creator=new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem callItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                callItem.setBackground(new ColorDrawable(Color.rgb(0xDD, 0xDD,
                        0xDD)));
                // set item width
                callItem.setWidth((DensityUtil.dip2px(Xiaoyuan_Kaoqing_Teacher_Details_Acticity.this, 70)));
                callItem.setIcon(R.mipmap.dianhua);
                // add to menu
                menu.addMenuItem(callItem);

                SwipeMenuItem chatItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                chatItem.setBackground(new ColorDrawable(Color.rgb(0xDD, 0xDD,
                        0xDD)));
                // set item width
                chatItem.setWidth(DensityUtil.dip2px(Xiaoyuan_Kaoqing_Teacher_Details_Acticity.this, 70));
                chatItem.setIcon(R.mipmap.huihua);
                // add to menu
                menu.addMenuItem(chatItem);

                SwipeMenuItem profileItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                profileItem.setBackground(new ColorDrawable(Color.rgb(0xDD, 0xDD,
                        0xDD)));
                // set item width
                profileItem.setWidth(DensityUtil.dip2px(Xiaoyuan_Kaoqing_Teacher_Details_Acticity.this, 70));
                // set a icon
                profileItem.setIcon(R.mipmap.xinxi);
                // add to menu
                menu.addMenuItem(profileItem);
            }
        };
        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        final String parentPhone = students.get(position).getParentPhone();
                       // `ACTION_DIAL` opens the dialer with the number filled in and leaves
                       // placing the call to the user.
                       Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + parentPhone);
                        intent.setData(data);
                        startActivity(intent);
                        break;
                    case 1:
                        // The whole chat branch is skipped, and the menu simply closes, when the
                        // IM instance is null.
                        if (TeewonIM.getInstance() != null) {
                            // The provider answers only the student taken at click time, and
                            // null for any other userId. It is replaced on each chat click.
                            final Object_Safe_Teacher_StudentListDetails.SchoolStudentInfos_Object.SchoolStudentInfo_Object student = students.get(position);
                            TeewonIM.setUserInfoProvider(new TeewonIM.UserInfoProvider() {
                                @Override
                                public UserInfo getUserInfo(String userId) {
                                    if (!TextUtils.equals(userId, student.getUserId() + "")) {
                                        return null;
                                    }
                                    // The full image address is passed.
                                    return new UserInfo(student.getUserId()+"",student.getStudentName(), student.getImgMinPath());
                                }
                            }, true);


                           // Puts the student's id, name and image into the IM user cache under
                           // the same id the provider answers for, before the private chat is
                           // started with that id and name.
                           UserInfo userInfo= new UserInfo(students.get(position).getUserId()+"",students.get(position).getStudentName(),students.get(position).getImgMinPath());
                            TeewonIM.getInstance().refreshUserInfoCache(userInfo);

                            TeewonIM.getInstance().startPrivateChat(Xiaoyuan_Kaoqing_Teacher_Details_Acticity.this,students.get(position).getUserId()+"",students.get(position).getStudentName());
                        }
                        break;
                    // Opens the profile screen with the extras "headurl", "namespace", "tel" and
                    // "uid", all taken from the clicked row.
                    case 2:
                        String headUrl=students.get(position).getImgMinPath();
                        // studentName is read here but not used. The "uid" extra sent below carries userId
                        // instead.
                        String studentName=students.get(position).getStudentName();
                        String tel=students.get(position).getParentPhone();
                        String userId=students.get(position).getUserId();
                        Intent profileIntent=new Intent(Xiaoyuan_Kaoqing_Teacher_Details_Acticity.this,UserInfo_Activity.class);
                        profileIntent.putExtra("headurl",headUrl);
                        profileIntent.putExtra("namespace",students.get(position).getNamespace());
                        profileIntent.putExtra("tel",tel);
                        profileIntent.putExtra("uid",userId);
                        startActivity(profileIntent);
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
        // A long press opens the row's swipe menu. Returning false leaves the event unconsumed.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()     {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                listView.smoothOpenMenu(position);
                return false;
            }
        });
        // A plain tap also opens the menu, so the three actions can be reached without swiping.
        // Header rows are disabled by the adapter and so do not reach this listener.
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
        ImageView img_left= (ImageView) findViewById(R.id.title_label_leftview);
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleText  = (TextView) findViewById(R.id.title_label_centerview);
        titleText.setText("考勤详情");


        ImageView rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setImageResource(R.mipmap.sousuo);
        // The search icon gets an empty click handler and is hidden right after, so it still takes
        // up its space in the title bar but does nothing.
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rightView.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the query from the logged-in user: namespace is the current organization, and role
     * and userId come from the login object. For a parent, stuId is the current student's id, or
     * "" when no current student is set. For any other role it is the user's own id.
     */
    private void loadStudents() {
        String namespace=UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String role = mLogin_object.getRole();
        String userId = mLogin_object.getUserId();
        String stuId="";
        if(UserInfoByTokenService.currentUserIsParent(mLogin_object)){
            stuId = UserInfoByTokenService.getCurrentStudent(mLogin_object) == null ? "" : UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
        }else{
            stuId=mLogin_object.getUserId();
        }
        // The request is tagged with this activity and cached under a fixed key in
        // `CacheMode.DEFAULT`. The callback type shows a dialog, which is dismissed on success.
        OkGo.get("https://www.school-portal.example/schoolM/SchoolSafe_queryStudentList.do?").tag(this).params("userId", userId).params("namespace",namespace).params("role",role).params("stuId",stuId).params("time",time)
                .cacheKey("SchoolSafe_queryStudentList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<JsonElement>(this, JsonElement.class) {
                    @Override
                    public void onSuccess(JsonElement response, Call call, okhttp3.Response response1) {
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                        // A null response leaves the previous list and view unchanged. Otherwise
                        // the list is cleared and rebuilt entirely.
                        if (response != null) {
                            students.clear();
                            Gson gson = new Gson();
                            Object_Safe_Teacher_StudentListDetails details = gson.fromJson(response, Object_Safe_Teacher_StudentListDetails.class);
                            // Each group with at least one student adds a header row followed by
                            // its students. For example, groups of 3, 0 and 2 students give 1+3
                            // and 1+2, so 7 rows in all; the empty group adds nothing, not even a
                            // header.
                            for (int i = 0; i < details.getSchoolStudentInfos().size(); i++) {
                                Object_Safe_Teacher_StudentListDetails.SchoolStudentInfos_Object classInfo = details.getSchoolStudentInfos().get(i);
                                String className=classInfo.getClassName();
                                String classId= String.valueOf(classInfo.getClassId());
                                List<Object_Safe_Teacher_StudentListDetails.SchoolStudentInfos_Object.SchoolStudentInfo_Object> list=classInfo.getSchoolStudentInfo();
                                if(list!=null&&list.size()!=0){
                                    // header row: carries only the class name and id, no student name
                                    Object_Safe_Teacher_StudentListDetails.SchoolStudentInfos_Object.SchoolStudentInfo_Object headerRow=new Object_Safe_Teacher_StudentListDetails.SchoolStudentInfos_Object.SchoolStudentInfo_Object();
                                    headerRow.setClassName(className);
                                    headerRow.setClassId(classId);
                                    students.add(headerRow);
                                    students.addAll(classInfo.getSchoolStudentInfo());
                                }

                            }
                            // The adapter reads `students` directly, so this call alone makes the
                            // rebuilt rows visible.
                            adapter.notifyDataSetChanged();

                        }
                    }
                });
    }

    /**
     * Adapter over `students` for the swipe list. It draws header rows and student rows from one
     * layout, told apart only by whether studentName is null.
     */
    class StudentAdapter extends BaseSwipeListAdapter {

        @Override
        public int getCount() {
            return students.size();
        }

        @Override
        public Object getItem(int position) {
            return students.get(position);
        }

        /**
         * The row id is just the position, so ids change whenever the list is rebuilt.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Header rows have a null studentName and report as disabled, which keeps them from taking
         * item clicks. Because of this, `areAllItemsEnabled` must return false.
         */
        @Override
        public boolean isEnabled(int position) {
            return students.get(position).getStudentName()!=null;
        }
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }
        /**
         * Returns the row view together with a flag saying whether it is a recycled `convertView`
         * (true) or freshly inflated (false). Both row kinds share one layout and one holder type,
         * so a recycled view of either kind can be reused for the other.
         */
        @Override
        public ContentViewWrapper getViewAndReusable(final int position,
                                                     View convertView, ViewGroup parent) {
            Object_Safe_Teacher_StudentListDetails.SchoolStudentInfos_Object.SchoolStudentInfo_Object item=
                    (Object_Safe_Teacher_StudentListDetails.SchoolStudentInfos_Object.SchoolStudentInfo_Object) getItem(position);

            String studentName = item.getStudentName();
            View view;
            ViewHolder2   holder;
            boolean reusable;
            if (studentName==null) {
                if (convertView == null) {
                    view = View.inflate(Xiaoyuan_Kaoqing_Teacher_Details_Acticity.this.getApplicationContext(), R.layout.item_list_app_txl_chat, null);
                    holder = new ViewHolder2(view);
                    reusable = false;
                } else {
                    holder = (ViewHolder2) convertView.getTag();
                    view = convertView;
                    reusable = true;
                }
                // Header rows hide the icon and show a label picked from className: "absent",
                // "delay" and "nocard" each get their own label, and any other value, null
                // included, gets the fourth label.
                holder.iconView.setVisibility(View.GONE);
                String className = TextUtils.equals(item.getClassName(), "absent")?"缺勤":TextUtils.equals(item.getClassName(), "delay")?"迟到":TextUtils.equals(item.getClassName(), "nocard")?"未打卡":"请假";
                holder.nameView.setText(className);
                holder.nameView.setBackgroundColor(0xffeeeeee);
                // Header rows clear any click listener and use a touch listener that returns
                // false, so touches on the row are not consumed.
                holder.rowLayout.setOnClickListener(null);
                holder.rowLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            }else{
                if (convertView == null) {
                    view = View.inflate(Xiaoyuan_Kaoqing_Teacher_Details_Acticity.this.getApplicationContext(), R.layout.item_list_app_txl_chat, null);
                    holder = new ViewHolder2(view);
                    reusable = false;
                } else {
                    holder = (ViewHolder2) convertView.getTag();
                    view = convertView;
                    reusable = true;
                }


                // The image cross-fades in over 300 ms and is center-cropped, with a placeholder
                // shown while it loads. The request is bound to the application context rather
                // than to this activity.
                DrawableCrossFadeFactory factory =
                        new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
                Glide.with(MyApplication.getAppContext())
                        .load(item.getImgMinPath())
                        .centerCrop()
                        .placeholder(R.drawable.im_pub_no_image).transition(DrawableTransitionOptions.with(factory)).
                        into(holder.iconView);
                holder.nameView.setText(item.getStudentName());
                holder.iconView.setVisibility(View.VISIBLE);
                // On student rows the row layout consumes every touch, so taps are handled only by
                // the icon and name listeners below, each of which opens this row's menu.
                holder.rowLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                holder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listView.smoothOpenMenu(position);
                    }
                });
                holder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listView.smoothOpenMenu(position);
                    }
                });
            }
            return new ContentViewWrapper(view, reusable);
        }

        /**
         * Holds the three views looked up from one inflated row.
         */
        class ViewHolder2 {
            ImageView iconView;
            TextView nameView;
            LinearLayout rowLayout;

            public ViewHolder2(View view) {
                iconView = (ImageView) view.findViewById(R.id.iv_icon);
                nameView = (TextView) view.findViewById(R.id.tv_name);
                rowLayout = (LinearLayout) view.findViewById(R.id.rl_list);

                // Storing the holder as the view's tag is what lets `getViewAndReusable` get it
                // back from `convertView.getTag()` without further lookups.
                view.setTag(this);
            }

        }
    }
}
