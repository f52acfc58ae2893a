/*
 * Shows the school contact screen: students, teachers and discussion groups as three pager tabs,
 * next to a chat conversation list, with two bottom buttons that switch which one is visible.
 * onCreate must run initViews, then bindListeners, then loadData, because the listeners and
 * switchTab all use views that initViews looks up. loadData parses the saved login first, since
 * every network request and the welcome message read its userId and namespace. Search is local:
 * search() matches the typed text in pinyin against the loaded discussions, students and teachers
 * and fills searchResults for SearchResultAdapter. Creating a group goes from the popup to a name
 * dialog, then to the add-user activity, then to the event handler, then to RongIM, then to the
 * server notification.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseFragmentActivity;
import cn.com.obretec.xiaobilin.activitys.UserInfo_Activity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_CreateGroupAddUsers;
import cn.com.obretec.xiaobilin.fragments.secondFragment.Fragment_txl_chat;
import cn.com.obretec.xiaobilin.fragments.secondFragment.Fragment_txl_student;
import cn.com.obretec.xiaobilin.fragments.secondFragment.Fragment_txl_teacher;
import cn.com.obretec.xiaobilin.models.Object_ContectInfo;
import cn.com.obretec.xiaobilin.models.Object_DiscussionList;
import cn.com.obretec.xiaobilin.models.Object_Login;
import cn.com.obretec.xiaobilin.models.Object_PersonContactSearchList;
import cn.com.obretec.xiaobilin.models.Object_SchoolStudentInfo;
import cn.com.obretec.xiaobilin.models.SchoolStudentInfos_Object;
import cn.com.obretec.xiaobilin.models.SchoolTeacherInfos_Object;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.CharacterParser;
import cn.com.obretec.xiaobilin.utils.Cwtools;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.views.APSTSViewPager;
import cn.com.obretec.xiaobilin.views.AddPopWindow;

import com.baoyz.swipemenulistview.BaseSwipeListAdapter;
import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Xiaoyuan_LXRMain_Activity extends BaseFragmentActivity {

    /**
     * Pager positions shared by FragmentAdapter.getItem and getPageTitle. Position 0 is students,
     * 1 is teachers and 2 is discussion groups.
     */
    private static final int TAB_STUDENT = 0;
    private static final int TAB_TEACHER = 1;
    private static final int TAB_CHAT = 2;

    /**
     * Also used as the pager's offscreen limit, so with three pages all fragments are created and
     * kept alive.
     */
    private static final int TAB_COUNT = 3;

    /**
     * Shows searchResults. It is visible only while the search box holds text.
     */
    private SwipeMenuListView searchListView;
    private SearchResultAdapter searchAdapter;
    private SearchView searchView;
    View mainLayout;
    private ImageView rightView;
    TextView titleView;
    private TextView blackView;
    private Button searchCancelButton;

    private TextView contactButton;
    private TextView messageButton;

    private AddPopWindow addPopWindow;
    private FrameLayout rongContent;
    /**
     * Exactly one of this and rongContent is visible at a time; toggleContainers swaps them.
     */
    private LinearLayout contactContainer;//联系人显示内容控制

    public APSTSViewPager mVP;
    public AdvancedPagerSlidingTabStrip mAPSTS;

    /**
     * Fragments are created lazily by FragmentAdapter.getItem and kept here. chatFragment stays
     * null until the pager requests position 2, and refreshChatList skips it while it is null.
     */
    private Fragment_txl_student studentFragment = null;
    private Fragment_txl_teacher teacherFragment = null;
    private Fragment_txl_chat chatFragment = null;

    /**
     * Shared by search(), the adapter and the click handler. It is cleared on each search, on
     * close, on cancel and when the query text becomes empty.
     */
    private List<Object_PersonContactSearchList> searchResults = new ArrayList<Object_PersonContactSearchList>();//搜索列表;

    /**
     * teachers and students are replaced by reference when the contact request's background parse
     * runs. Until then they are empty, and search finds no people.
     */
    private List<SchoolTeacherInfos_Object> teachers = new ArrayList<>();//老师
    private List<Object_SchoolStudentInfo> students = new ArrayList<Object_SchoolStudentInfo>();//学生列表
    /**
     * Replaced with a fresh list only when the group request returns a non-empty array. Otherwise
     * the previous contents stay.
     */
    private ArrayList<Object_DiscussionList> discussions = new ArrayList<>();//讨论组列表


    /**
     * Parsed from preferences in loadData. Every URL, the welcome message and the group
     * notification read its userId and namespace.
     */
    private Object_Login loginInfo;
    /**
     * true shows the contacts container and false shows the conversation list. It is written
     * before every switchTab call.
     */
    private boolean showContacts;
    /**
     * Set by the name dialog before the add-user screen opens. It is read later when the users
     * event arrives and again in createDiscussionGroup's URL.
     */
    private String groupName;


    /**
     * Runs on the main thread when the add-user screen reports its picks. The event carries
     * comma-separated user ids, e.g. "12,34" splits into ["12","34"], which become the discussion
     * members.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateGroupAddUsers(Event_Xiaoyuan_CreateGroupAddUsers event){
        final String users = event.getUsers();
        String[] userLists = users.split(",");


        // An empty groupName means no name was confirmed in the dialog, so no discussion is
        // created and only a toast is shown.
        if (!TextUtils.isEmpty(groupName)){
            RongIM.getInstance().createDiscussionChat(this, Arrays.asList(userLists), groupName, new RongIMClient.CreateDiscussionCallback() {
                @Override
                public void onSuccess(String discussionId) {
                    handleCreateSuccess(discussionId);
                }

                // After RongIM creates the discussion, the view switches to the message list, the
                // server is told the new id and members, and the discussion tab refreshes.
                public void handleCreateSuccess(String discussionId){
                    Toast.makeText(Xiaoyuan_LXRMain_Activity.this,"创建成功!",Toast.LENGTH_SHORT).show();
                    showContacts = false;
                    switchTab(showContacts);
                    // Passes the raw comma-separated users string on, not the split array.
                    createDiscussionGroup(discussionId,users);//通知服务器 创建讨论组
                    refreshChatList();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Toast.makeText(Xiaoyuan_LXRMain_Activity.this,"onError : " + errorCode.getMessage(),Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            Toast.makeText(this,"数据异常请重试!",Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, whose findViewById calls return views from it.
        setContentView(R.layout.activity_xiaoyuan_lxrmain);

        initViews();
        bindListeners();
        loadData();


    }

    @Override
    public void onResume() {
        super.onResume();
        searchView.setQuery("", false);
        mainLayout.requestFocus(); //焦点获取
    }


    private void initViews() {

        // Runs first so titleView, rightView and the popup wiring exist before the rest of setup.
        initTitle();

        mainLayout = findViewById(R.id.ll_main);
        blackView = (TextView) findViewById(R.id.BlackView);
        contactContainer = (LinearLayout) findViewById(R.id.ll_contect);
        searchView = (SearchView) findViewById(R.id.lxrmain_sv);
        searchCancelButton = (Button) findViewById(R.id.search_cancle);

        searchView.setSubmitButtonEnabled(true);// 设置是否显示搜索框展开时的提交按钮
        // Expands the box permanently, so the search field is shown without the user tapping an
        // icon.
        searchView.onActionViewExpanded();// 展开搜索框
        //设置SearchView的字体颜色
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text",null,null);
        TextView textView = (TextView)searchView.findViewById(id);
        textView.setTextColor(getResources().getColor(R.color.titletextnormal));

        searchListView = (SwipeMenuListView)findViewById(R.id.searchListView);
        searchAdapter = new SearchResultAdapter();
        searchListView.setAdapter(searchAdapter);


        mAPSTS = (AdvancedPagerSlidingTabStrip) findViewById(R.id.lxr_tabs);
        mVP = (APSTSViewPager) findViewById(R.id.vp_main);

        // With limit 3 and only 3 pages, no tab fragment is destroyed while paging.
        mVP.setOffscreenPageLimit(TAB_COUNT);//设置预加载页面数量

        FragmentAdapter mSectionsPagerAdapter = new FragmentAdapter(getSupportFragmentManager());

        mVP.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        mSectionsPagerAdapter.notifyDataSetChanged();

        // Bound after the adapter is set, so the strip can read the three titles from
        // getPageTitle.
        mAPSTS.setViewPager(mVP);
        mVP.setCurrentItem(0); // 设置默认打开哪个页面  0：学生 1:老师  2：讨论组

        mVP.setNoFocus(true);//控制EditText 焦点

        rongContent = (FrameLayout) findViewById(R.id.rong_content);
        ConversationListFragment listFragment = new ConversationListFragment();


        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话 是否显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话 是否显示
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//设置讨论组会话 是否显示
                .build();

        listFragment.setUri(uri);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.rong_content, listFragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved. The add
        // may then be lost on restore.
        transaction.commitAllowingStateLoss();// 允许状态丢失


        contactButton = (TextView) findViewById(R.id.contect_btn);
        messageButton = (TextView) findViewById(R.id.message_btn);

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Xiaoyuan_LXRMain_Activity.this.finish();
            }
        });
        titleView = (TextView) findViewById(R.id.title_label_centerview);
        titleView.setText("联系人");
        rightView = (ImageView) findViewById(R.id.title_label_rightview);
        rightView.setImageResource(R.mipmap.message_add);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup and its listeners are built only on the first tap and reused
                // afterwards.
                if (null == addPopWindow) {
                    addPopWindow = new AddPopWindow(Xiaoyuan_LXRMain_Activity.this);

                    addPopWindow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //创建讨论组
                            showCreateGroupDialog();
                        }
                    });
                    //消失回调事件
                    addPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // blackView is the dim overlay shown with the popup. Hiding it on
                            // dismiss keeps the two in step.
                            blackView.setVisibility(View.GONE);
                        }
                    });
                }
                // The keyboard is hidden before the popup shows so it does not cover the popup.
                Cwtools.hideSoftInput(Xiaoyuan_LXRMain_Activity.this,searchView);//隐藏手机软件盘
                blackView.setVisibility(View.VISIBLE);
                addPopWindow.showPopupWindow(rightView);
            }
        });
    }

    private void bindListeners() {

        // Any page selection clears the query and keyboard, so a search never carries over to
        // another tab.
        mAPSTS.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                resetSearch();
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // Tapping the overlay also hides it outside the popup flow, for example after the
        // group-name dialog.
        blackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                blackView.setVisibility(View.GONE);
                //点击空白位置隐藏键盘
                Cwtools.hideSoftInput(Xiaoyuan_LXRMain_Activity.this,searchView);//隐藏手机软件盘
                mainLayout.requestFocus();
            }
        });

        // Does the same cleanup as closing the search, then also clears the query text through
        // resetSearch.
        searchCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchResults.clear();
                searchListView.setVisibility(View.GONE);
                searchAdapter.notifyDataSetChanged();
                searchCancelButton.setVisibility(View.GONE);

                resetSearch();
            }
        });

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row index maps straight into searchResults, since the adapter serves that
                // list by position.
                openSearchResult(i);
            }
        });

        //搜索View的监听
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                //删除掉所有的搜索结果
                searchResults.clear();
                searchListView.setVisibility(View.GONE);
                searchAdapter.notifyDataSetChanged();
                searchCancelButton.setVisibility(View.GONE);

                Cwtools.hideSoftInput(Xiaoyuan_LXRMain_Activity.this,searchView);//隐藏手机软件盘

                // Returning true tells SearchView the close is handled, so it skips its own
                // default close behaviour.
                return true;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {search(query);return true;}//点击软件盘搜索按钮
            @Override
            public boolean onQueryTextChange(String newText) {

                // Empty text hides the list and the cancel button and drops all results. Any
                // non-empty text shows both again.
                if (newText.length() == 0){
                    searchResults.clear();
                    searchListView.setVisibility(View.GONE);
                    searchAdapter.notifyDataSetChanged();
                    searchCancelButton.setVisibility(View.GONE);
                }else {
                    searchCancelButton.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContacts = true;
                switchTab(showContacts);
            }
        });

        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContacts = false;
                switchTab(showContacts);
            }
        });
    }

    //重置搜索框并隐藏软键盘
    private void resetSearch() {
        searchView.setQuery("",false);
        mainLayout.requestFocus(); //焦点获取
        Cwtools.hideSoftInput(Xiaoyuan_LXRMain_Activity.this,searchView);//隐藏手机软件盘
    }

    private void loadData() {
        // The login JSON saved under "Login" must be present here, because every later request
        // dereferences loginInfo.
        String json = AppSharedPreferences.getInstance(this).get("Login");
        Gson gson = new Gson();
        loginInfo = gson.fromJson(json,Object_Login.class);

        // The "contect" extra picks the first view shown. It defaults to true, which shows
        // contacts.
        showContacts = getIntent().getBooleanExtra("contect", true);
        switchTab(showContacts);//显示哪个tab,默认是显示联系人

        loadContacts();//获取联系人
        loadChatGroups();


        // The welcome text is inserted only while the "FIRSTLOADMESSAGE" flag is empty. The flag
        // is set only in onSuccess, so a failed insert is tried again on the next launch.
        if (TextUtils.isEmpty(AppSharedPreferences.getInstance(this).get("FIRSTLOADMESSAGE")))  {

            // Registers sender "1" in RongIM's user cache so the inserted message shows a sender
            // name.
            RongIM.getInstance().refreshUserInfoCache(new UserInfo("1", "系统管理员", null));
            // Inserted locally into the private conversation whose target is the current user's
            // id, with "1" as the sender.
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, loginInfo.getUserId() + "", "1", new TextMessage("欢迎您的使用,长按可移除此信息,由系统自动发出!"), new RongIMClient.ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleWelcomeSent((Message) o);
                }

                public void handleWelcomeSent(Message message) {
                    AppSharedPreferences.getInstance(Xiaoyuan_LXRMain_Activity.this).set("FIRSTLOADMESSAGE", "true");
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });

        }


    }

    /**
     * Swaps which bottom button shows its highlighted icon and colour. setCompoundDrawables uses
     * each drawable's bounds as set, so setBounds must run first or the icon has no size.
     */
    private void updateTabs(boolean isContect) {

        if (isContect) {
            titleView.setText("联系人");
            Drawable topDrawable = getResources().getDrawable(R.mipmap.contect_02);
            topDrawable.setBounds(0,0,topDrawable.getMinimumWidth(),topDrawable.getMinimumHeight());
            contactButton.setCompoundDrawables(null,topDrawable,null,null);
            contactButton.setTextColor(0xcc1cc18d);

            Drawable bottomDrawable = getResources().getDrawable(R.mipmap.message_01);
            bottomDrawable.setBounds(0,0,topDrawable.getMinimumWidth(),topDrawable.getMinimumHeight());
            messageButton.setCompoundDrawables(null,bottomDrawable,null,null);
            messageButton.setTextColor(0xff666666);
        }else
        {
            titleView.setText("消息");
            Drawable topDrawable = getResources().getDrawable(R.mipmap.contect_01);
            topDrawable.setBounds(0,0,topDrawable.getMinimumWidth(),topDrawable.getMinimumHeight());
            contactButton.setCompoundDrawables(null,topDrawable,null,null);
            contactButton.setTextColor(0xff666666);

            Drawable bottomDrawable = getResources().getDrawable(R.mipmap.message_02);
            bottomDrawable.setBounds(0,0,topDrawable.getMinimumWidth(),topDrawable.getMinimumHeight());
            messageButton.setCompoundDrawables(null,bottomDrawable,null,null);
            messageButton.setTextColor(0xcc1cc18d);
        }
    }

    private void switchTab(boolean isContect) {
        updateTabs(isContect);
        // Sets the title directly too, with the same text updateTabs already chose.
        titleView.setText(isContect ? "联系人":"消息");
        toggleContainers(isContect);
    }

    private void toggleContainers(boolean isContect) {
        if(isContect){
            rongContent.setVisibility(View.GONE);
            contactContainer.setVisibility(View.VISIBLE);
        }else{
            rongContent.setVisibility(View.VISIBLE);
            contactContainer.setVisibility(View.GONE);
        }
    }

    //一进来读取联系人
    private void loadContacts() {

        // The %d formats require userId and namespace to be integer types. For example, userId 7
        // and namespace 3 append "userId=7&namespace=3" to the base URL.
        OkGo.<JsonElement>get(String.format(Urls.QueryContactList + "userId=%d&namespace=%d", loginInfo.getUserId(), loginInfo.getNamespace()))
                .tag(this)//
                .cacheKey("QueryContactList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new JsonCallback<JsonElement>(JsonElement.class) {
                    @Override
                    public void onSuccess(JsonElement contactData, Call call, Response response) {
                        handleContactList(contactData, call, response);
                    }

                    public void handleContactList(final JsonElement contactData, Call call, Response response) {
                        if (contactData != null) {
                            // Parsing and the RongIM cache refresh run on a new thread, off the
                            // main thread, after the response arrives.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //清空老师和学生列表
                                    students.clear();
                                    teachers.clear();
                                    Object_ContectInfo object_contectInfo = new Gson().fromJson(contactData, Object_ContectInfo.class);//通过JSON 返回值解析

                                    // The cleared lists are then replaced by the parsed ones, so
                                    // search() reads whichever list reference is current.
                                    teachers = object_contectInfo.getSchoolTeacherInfos();
                                    students = object_contectInfo.getSchoolStudentInfos();

                                    for (Object_SchoolStudentInfo classObject : students) {
                                        List<SchoolStudentInfos_Object> students = classObject.getSchoolStudentInfo();
                                        for (SchoolStudentInfos_Object student : students) {
                                            // Students with no name are skipped. Teachers are
                                            // cached without that check.
                                            if (student.getStudentName() != null) {
                                                // Caches each contact's id as a string, plus name
                                                // and small avatar, so RongIM conversations show
                                                // names and pictures for these ids.
                                                RongIM.getInstance().refreshUserInfoCache(new UserInfo("" + student.getUserId(), student.getStudentName(), Uri.parse(student.getImgMinPath())));
                                            }
                                        }
                                    }

                                    for (SchoolTeacherInfos_Object teacher : teachers) {
                                        RongIM.getInstance().refreshUserInfoCache(new UserInfo("" + teacher.getUserId(), teacher.getName(), Uri.parse(teacher.getPersonalPhotoMin())));
                                    }
                                }
                            }).start();
                        }
                    }
                });
    }

    private void openSearchResult(int position) {


        // State "1" marks a discussion row built by search(). Students and teachers get "0".
        Object_PersonContactSearchList searchObject = searchResults.get(position);


        if (!TextUtils.isEmpty(searchResults.get(position).getState()) && TextUtils.equals("1",searchObject.getState())){
            //进入讨论组会话
            RongIM.getInstance().startDiscussionChat(Xiaoyuan_LXRMain_Activity.this, searchObject.getSubject(), searchObject.getName());
        }
        else{
            Intent intent = new Intent(Xiaoyuan_LXRMain_Activity.this,UserInfo_Activity.class);
            intent.putExtra("namespace",searchObject.getNamespace());
            intent.putExtra("uid",searchObject.getUserId());
            // Opens the profile with namespace and uid. "handle" is always 1 from this screen.
            intent.putExtra("handle", 1);
            startActivity(intent);
        }
    }

    /**
     * Results are added in a fixed order: matching discussions, then students, then teachers. The
     * keyword is the input's spelling from CharacterParser.
     */
    private void search(String input) {
        //点击搜索时,清空上次搜索的结果
        searchResults.clear();

        CharacterParser characterParser = CharacterParser.getInstance();
        characterParser.setResource(input);
        String characters = characterParser.getSpelling();

        for (Object_DiscussionList discussion : discussions) {
            if (matchesKeyword(discussion.getName(), characters)) {
                //讨论组,初始化动态值
                Object_PersonContactSearchList result = new Object_PersonContactSearchList();
                // Image paths are left empty for every result, so rows use the adapter's
                // placeholder.
                result.setImgMinPath("");
                // A label is added to the display name, so the visible text differs from the
                // stored name.
                result.setName(discussion.getName() + "  ( 讨论组 )");
                result.setState("1");//当为discussion时为1
                result.setSubject(discussion.getDiscussionId());
                searchResults.add(result);
            }
        }

        for (Object_SchoolStudentInfo classObject : students) {
            List<SchoolStudentInfos_Object> students = classObject.getSchoolStudentInfo();
            for (SchoolStudentInfos_Object student : students) {
                if (matchesKeyword(student.getStudentName(), characters)) {
                    Object_PersonContactSearchList result = new Object_PersonContactSearchList();
                    result.setImgMinPath("");
                    result.setName(student.getStudentName() + "  ( 学生 )");
                    result.setState("0");                 //当为学生时为0
                    result.setNamespace(student.getNamespace());
                    result.setUserId(student.getUserId());
                    searchResults.add(result);
                }
            }
        }

        for (SchoolTeacherInfos_Object teacher : teachers) {
            if (matchesKeyword(teacher.getName(), characters)) {
                //修改串的显示   有职务则显示职务 没职务显示老师
                Object_PersonContactSearchList result = new Object_PersonContactSearchList();
                result.setImgMinPath("");
                // A teacher with an empty position gets the teacher label. Otherwise the position
                // is shown in brackets after the name.
                result.setName(TextUtils.isEmpty(teacher.getPosition()) ? teacher.getName()+ " ( 老师 ) ": teacher.getName()+ "  ( " + teacher.getPosition() + " )");//职位为空,显示老师
                result.setState("0");//当为教师时为0
                result.setNamespace(teacher.getNamespace());
                result.setUserId(teacher.getUserId());
                searchResults.add(result);
            }
        }

        searchAdapter.notifyDataSetChanged();
    }

    //获取讨论组
    private void loadChatGroups(){
        // Same userId and namespace format as the contact request.
        String url = String.format(Urls.PersonContact_queryChatGroupInfo + "userId=%d&namespace=%d", loginInfo.getUserId(), loginInfo.getNamespace());

        OkGo.<JsonArray>get(url)
                .tag(this)//
                .cacheKey("PersonContact_queryChatGroupInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<JsonArray>(this, JsonArray.class) {
                    @Override
                    public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                        handleChatGroups(jsonArray, call, response);
                    }

                    public void handleChatGroups(JsonArray jsonArray, Call call, Response response) {
                        if (jsonArray != null && jsonArray.size() != 0) {
                            discussions = new ArrayList<Object_DiscussionList>();
                            for (JsonElement discussObject : jsonArray) {
                                // Each array element is parsed on its own into an
                                // Object_DiscussionList.
                                Object_DiscussionList discussion = new Gson().fromJson(discussObject, Object_DiscussionList.class);

                                discussions.add(discussion);
                            }
                        }
                    }

                });
    }

    /**
     * 模糊匹配.
     * 采用汉语拼音匹配
     */

    private static boolean matchesKeyword(String name, String keyword) {

        // Matches case-insensitively as a literal substring, since Pattern.quote stops characters
        // such as "." acting as regex. An empty name never matches.
        boolean result = false;

        //首字母匹配
        if (!TextUtils.isEmpty(name)) {
            // The first check compares the keyword with a single initial letter, so it can only
            // succeed for one-character keywords. For example, "z" matches "张三", whose initial is
            // "Z", while "zs" falls through to the full spelling.
            if (keyword.length() < 6) {
                result = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE).matcher(getSortLetter(name)).find();
            }

            if (!result) {
                //完整拼音匹配
                CharacterParser characterParser = CharacterParser.getInstance();
                characterParser.setResource(name);
                Pattern p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
                result = p.matcher(characterParser.getSpelling()).find();
            }
        }

        return result;
    }

    // 获取汉字拼音字母首字母
    static String getSortLetter(String name) {
        // Returns one upper-case letter, or "#" for an empty name, a leading digit or a non-letter
        // result.
        String pinyin = "#";

        if (TextUtils.isEmpty(name) || Character.isDigit(name.toLowerCase().charAt(0))) return pinyin;

        // Only the first character is converted. For example, '李' gives "LI" and returns "L", 'a'
        // gives "A", and "3班" returns "#" early.
        pinyin = Pinyin.toPinyin(name.toCharArray()[0]);
        pinyin = pinyin.toUpperCase();
        if (pinyin.length() > 0) {
            char c = pinyin.charAt(0);
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            } else {
                return "#";
            }
        } else {
            return "#";
        }
    }

    //点击添加联系人之后弹框
    private void showCreateGroupDialog(){
        // The dialog's only content is this EditText, so its text at confirm time becomes
        // groupName.
        final EditText groupEditText = new EditText(Xiaoyuan_LXRMain_Activity.this);
        AlertDialog.Builder builder = new AlertDialog.Builder(Xiaoyuan_LXRMain_Activity.this);
        builder.setTitle("请输入讨论组名称")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(groupEditText);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                groupName = groupEditText.getText().toString();
                // An empty name only shows a toast and does not open the add-user screen.
                if (groupName.equals("")) {

                    Toast.makeText(getApplicationContext(),"名称不能为空！",Toast.LENGTH_SHORT).show();
                } else{
                    Intent intent = new Intent();
                    intent.putExtra("type","create");
                    intent.setClass(Xiaoyuan_LXRMain_Activity.this, Xiaoyuan_DiscussionAddUser_Activity.class);
                    // The chosen users come back through the Event_Xiaoyuan_CreateGroupAddUsers
                    // subscriber above, which reads the groupName stored here.
                    startActivityForResult(intent,1001);
                }
                // The overlay is hidden whether or not the name was accepted.
                blackView.setVisibility(View.GONE);//消失
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                blackView.setVisibility(View.GONE);
            }
        });
        builder.show();
    }

    //通知服务器讨论组创建成功
    private void createDiscussionGroup(String discussId,String users){

        // The current user's id is appended right after the users string, with no separator. For
        // example, users "12,34," and userId 7 give userIdList=12,34,7.
        String url = String.format(Urls.PersonContact_createGroupInfo + "discussionId=%s&name=%s&namespace=%d&userId=%d&userIdList=%s%d", discussId,groupName, loginInfo.getNamespace(), loginInfo.getUserId(),users,loginInfo.getUserId());

        OkGo.<String>get(url)
                .tag(this)//
                .cacheKey("PersonContact_createGroupInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        handleGroupCreated(s, call, response);
                    }

                    public void handleGroupCreated(final String s, Call call, Response response) {
                        if (!TextUtils.isEmpty(s)) {
                        }

                    }


                    // Shows a network toast after the base callback's own error handling.
                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        searchAdapter.notifyDataSetChanged();
                        super.onError(call, response, e);
                        Toast.makeText(Xiaoyuan_LXRMain_Activity.this,"网络不通畅,获取不到数据", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 刷新会话列表
     */
    private void refreshChatList() {
        // Only a fragment the pager has already created can be refreshed.
        if (chatFragment != null) {
            chatFragment.notifyDiscussionList();
        }
    }

    /**
     * Returns the cached tab fragments, so the pager and refreshChatList share the same instances.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 2 return null.
            if (position < 0 || position >= TAB_COUNT) return null;

            switch (position) {
                case TAB_STUDENT:
                    if (studentFragment == null) {
                        studentFragment = Fragment_txl_student.instance();
                    }
                    return studentFragment;

                case TAB_TEACHER:
                    if (teacherFragment == null) {
                        teacherFragment = Fragment_txl_teacher.instance();
                    }
                    return teacherFragment;

                case TAB_CHAT:
                    if (chatFragment == null) {
                        chatFragment = Fragment_txl_chat.instance();
                    }
                    return chatFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position < 0 || position >= TAB_COUNT) return null;

            switch (position) {
                case TAB_STUDENT:
                    return "学生";
                case TAB_TEACHER:
                    return "老师";
                case TAB_CHAT:
                    return "讨论组";
            }
            return null;
        }
    }

    /**
     * Serves searchResults directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    class SearchResultAdapter extends BaseSwipeListAdapter {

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

            // reusable is false only when a new row is inflated. ContentViewWrapper passes this
            // flag on to the swipe list.
            boolean reusable = true;

            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.item_list_app_search, null);
                reusable = false;
                // The holder stores itself in the view tag, and the getTag cast below relies on
                // that.
                new ViewHolder(convertView);
            }

            ViewHolder holder = (ViewHolder)convertView.getTag();
            Object_PersonContactSearchList item = (Object_PersonContactSearchList)getItem(position);

            // Glide loads with the application context. The placeholder shows until an image
            // loads.
            Glide.with(MyApplication.getAppContext())
                    .load(item.getImgMinPath())
                    .centerCrop()
                    .placeholder(R.drawable.defpersonimgmin)
                    .crossFade()
                    .into(holder.icon);

            holder.name.setText(item.getName());

            return new ContentViewWrapper(convertView, reusable);
        }

        /**
         * Caches the icon and name views of one row so recycled rows skip findViewById.
         */
        class ViewHolder {

            ImageView icon;
            TextView name;

            public ViewHolder(View view) {
                icon = (ImageView)view.findViewById(R.id.iv_icon);
                name = (TextView)view.findViewById(R.id.tv_name);

                view.setTag(this);
            }
        }
    }


}
