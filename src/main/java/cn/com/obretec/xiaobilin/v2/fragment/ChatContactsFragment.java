/*
 * Runs a contacts screen: a tab strip bound to a ViewPager of child list pages, with a search box
 * above it. An admin role gets two pages (teacher, discussion); every other role gets three
 * (student, teacher, discussion). Typing, clearing or submitting a query updates the shared static
 * searchContent and asks only the child page for the selected tab to run searchData(). Other
 * methods fetch the contact list and the discussion groups over the network and push each person's
 * name and avatar into the IM user-info cache on background threads. The fragment registers with
 * EventBus in instance() and unregisters in onDestroy, so it should be created through instance().
 */
package cn.com.obretec.xiaobilin.v2.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseFragment;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.base.UserInfo_Activity;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_CreateGroupAddUsers;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_DiscussionQuit;
import cn.com.obretec.xiaobilin.im.service.IMServiceImpl;
import cn.com.obretec.xiaobilin.models.Object_ContectInfo;
import cn.com.obretec.xiaobilin.models.Object_PersonContactSearchList;
import cn.com.obretec.xiaobilin.models.im.GroupEntity;
import cn.com.obretec.xiaobilin.models.im.GroupEntityListRsp;
import cn.com.obretec.xiaobilin.models.im.GroupMemberItem;
import cn.com.obretec.xiaobilin.models.im.GroupMemberListRsp;
import cn.com.obretec.xiaobilin.models.im.IMDefaultRsp;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongxunlu.Xiaoyuan_DiscussionAddUser_Activity;
import cn.com.obretec.xiaobilin.utils.BaseUtils;
import cn.com.obretec.xiaobilin.utils.CharacterParser;
import cn.com.obretec.xiaobilin.views.APSTSViewPager;

import com.baoyz.swipemenulistview.BaseSwipeListAdapter;
import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.imsdk.imlib.model.UserInfo;
import com.zalbera.service.log.Logger;
import com.zalbera.service.pool.ThreadUtil;
import com.zalbera.service.pool.core.RunnableTask;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatContactsFragment extends BaseFragment {

    /**
     * Page positions. With three pages they map to student, teacher and discussion; with two
     * pages, 0 is teacher and 1 is discussion.
     */
    private static final int VIEW_FIRST = 0;
    private static final int VIEW_SECOND = 1;
    private static final int VIEW_THIRD = 2;

    /**
     * Public and static, so it is shared by every instance and readable from other classes. Enter
     * stores the trimmed query here; clear, cancel and emptied input reset it to "".
     */
    public static String searchContent = "";
    /**
     * Compared with String.length() in createRoom, which counts UTF-16 chars. A 21-char name is
     * rejected and a 20-char name is accepted.
     */
    private final static int GOUP_NAME_MAX_LENGTH = 20;    //讨论组名字最大长度

    public AdvancedPagerSlidingTabStrip mAPSTS;
    public APSTSViewPager mVP;

    private boolean firstVisible = true;
    /**
     * Set in initView from the login role. getCount, getItem, getPageTitle and searchData all
     * branch on it to pick a page mapping.
     */
    private int VIEW_SIZE = 3;
    /**
     * Cached child pages. getItem creates them on demand, and instantiateItem overwrites them with
     * whatever fragment the pager actually attached.
     */
    private FragmentTxlStudentV2 mFirstFragment = null;
    private FragmentTxlTeacherV2 mSecondFragment = null;
    private FragmentTxlChatV2 mThirdFragment = null;

    private ImageView searchClearIv;
    private TextView searchCancelTv;
    private EditText searchInputEt;
    private SwipeMenuListView searchListView;
    private AppAdapter mSearchAdapter;

    private List<Object_ContectInfo.SchoolTeacherInfosBean> mTeacherList = new ArrayList<>();
    private List<Object_ContectInfo.SchoolStudentInfosBean> mStudentList = new ArrayList<>();
    private ArrayList<GroupEntity> mDiscussionSearchList = new ArrayList<>();

    /**
     * Rows shown by AppAdapter. getSearchData(String) rebuilds the list; the clear and cancel
     * buttons empty it.
     */
    private List<Object_PersonContactSearchList> mSearchList = new ArrayList<>();
    /**
     * Last pager position selected. It means a different child page depending on VIEW_SIZE, so it
     * is only read through searchData.
     */
    private int curSelectTabIndex = 0;
    /**
     * Kept in a field so createIMGroup can use the dialog's name after the member-picking screen
     * returns.
     */
    private String inputStr;//输入的讨论组名称
    private LinearLayout contectLinearLayout;
    /**
     * Set true at the end of initView and false after lazyLoad runs, so initData and initEvent run
     * once per view creation, and only once the fragment is visible.
     */
    private boolean isPrepared;
    View rootView;

    /**
     * Registration happens here rather than in a lifecycle callback. A fragment built with the
     * plain constructor gets no events, but onDestroy still calls unregister.
     */
    public static ChatContactsFragment instance() {
        ChatContactsFragment fragment = new ChatContactsFragment();
        EventBus.getDefault().register(fragment);
        return fragment;
    }

    @Override
    public View initView() {
        // Inflated with a null parent, so layout params of the root element are not applied from a
        // container.
        View view = View.inflate(mMainActivity, R.layout.fragment_chat_contacts_layout, null);
        rootView = view.findViewById(R.id.ll_main);
        contectLinearLayout = (LinearLayout) view.findViewById(R.id.ll_contect);
        searchInputEt = (EditText) view.findViewById(R.id.et_contact_search_input);
        searchClearIv = (ImageView) view.findViewById(R.id.iv_chat_contact_clear);
        searchCancelTv = (TextView) view.findViewById(R.id.tv_search_cancel);
        searchListView = (SwipeMenuListView) view.findViewById(R.id.searchListView);
        mSearchAdapter = new AppAdapter();
        searchListView.setAdapter(mSearchAdapter);

        mAPSTS = (AdvancedPagerSlidingTabStrip) view.findViewById(R.id.lxr_tabs);
        mVP = (APSTSViewPager) view.findViewById(R.id.vp_main);

        // tenantadmin 角色只加载老师和讨论组两页
        if (TextUtils.equals(mLogin_object.getRole(), "tenantadmin")) {
            VIEW_SIZE = 2;
        }else{
            VIEW_SIZE = 3;
        }

        // With two or three pages, an offscreen limit equal to the page count keeps every page
        // attached. That keeps the cached fragment fields pointing at live pages while the user
        // switches tabs.
        mVP.setOffscreenPageLimit(VIEW_SIZE);
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
        mVP.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // 把标签栏绑定到ViewPager
        mAPSTS.setViewPager(mVP);
        mVP.setCurrentItem(0);
        mVP.setNoFocus(true);
        // Must be set before lazyLoad, which returns immediately while isPrepared is false.
        isPrepared = true;
        // If isVisible is still false, this returns without running initData or initEvent.
        lazyLoad();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Moves focus to the root layout so the search box is not left focused when the screen
        // comes back.
        rootView.requestFocus();
    }


    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible)
            return;
        initData();
        initEvent();
        isPrepared = false;
    }


    /**
     * A FragmentStatePagerAdapter saves and destroys pages. It calls getItem only when no saved
     * fragment exists for a position, which is why instantiateItem below re-captures the
     * fragments.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter {
        public FragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // An out-of-range position returns null instead of a page.
            if (position < 0 || position >= VIEW_SIZE)
                return null;
            // For example, with VIEW_SIZE 2 position 0 yields the teacher page and position 1 the
            // discussion page, and the student fragment is never created.
            if (VIEW_SIZE == 3) {
                if (position == VIEW_FIRST) {
                        if (mFirstFragment == null)
                            mFirstFragment = FragmentTxlStudentV2.instance();
                        return mFirstFragment;

                } else if (position == VIEW_SECOND) {
                    if (mSecondFragment == null)
                        mSecondFragment = FragmentTxlTeacherV2.instance();
                    return mSecondFragment;
                } else if (position == VIEW_THIRD) {
                    if (mThirdFragment == null)
                        mThirdFragment = FragmentTxlChatV2.instance();
                    return mThirdFragment;
                }
            }else{
                if (position == VIEW_FIRST) {
                    if (mSecondFragment == null)
                        mSecondFragment = FragmentTxlTeacherV2.instance();
                    return mSecondFragment;
                } else if (position == VIEW_SECOND) {
                    if (mThirdFragment == null)
                        mThirdFragment = FragmentTxlChatV2.instance();
                    return mThirdFragment;
                }
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a state restore, super returns the fragment the FragmentManager recreated
            // without calling getItem. Assigning it here keeps searchData and notifyDiscussionList
            // aimed at the attached instance rather than a detached one.
            Object item = super.instantiateItem(container, position);
            if (item instanceof FragmentTxlStudentV2)
                mFirstFragment = (FragmentTxlStudentV2) item;
            else if (item instanceof FragmentTxlTeacherV2)
                mSecondFragment = (FragmentTxlTeacherV2) item;
            else if (item instanceof FragmentTxlChatV2)
                mThirdFragment = (FragmentTxlChatV2) item;
            return item;
        }

        @Override
        public int getCount() {
            // Determines how many tabs the strip draws.
            return VIEW_SIZE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same position mapping as getItem, so each tab label matches its page.
            if (position < 0 || position >= VIEW_SIZE)
                return null;
            if (VIEW_SIZE == 3) {
                if (position == VIEW_FIRST)
                    return getString(R.string.xs);
                else if (position == VIEW_SECOND)
                    return getString(R.string.ls);
                else if (position == VIEW_THIRD)
                    return getString(R.string.tlz);
            }else{
                if (position == VIEW_FIRST)
                    return getString(R.string.ls);
                else if (position == VIEW_SECOND)
                    return getString(R.string.tlz);
            }
            return null;
        }

    }

    /**
     * Re-reads the login object, so every later method that reads mLogin_object (URLs, user ids,
     * namespace) works with the current user. The discussion-quit event calls it again.
     */
    @Override
    public void initData() {
        //获取登录用户的登录信息
        mLogin_object = UserInfoByTokenService.getUserInfo();
        if (TextUtils.isEmpty(UserInfoByTokenService.getCurrentStatus(mLogin_object))) {
        } else if (TextUtils.equals(UserInfoByTokenService.getCurrentStatus(mLogin_object), "1")) {
        } else if (TextUtils.equals(UserInfoByTokenService.getCurrentStatus(mLogin_object), "8")) {
        }
    }



    @Override
    public void initEvent() {
        // The listener is set on the tab strip, not on the ViewPager itself.
        mAPSTS.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Stored before searchData, because searchData picks the child page from this
                // index.
                curSelectTabIndex = position;
                hideSearchViewInput();
                Logger.i("txl", "chat tab change---->" + position, false);
                // Re-runs the current query on the newly selected page.
                searchData();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        searchCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the search state by hand. setText("") below fires the TextWatcher only if
                // the box held text, so these explicit steps also cover an already empty box.
                mSearchList.clear();
                searchListView.setVisibility(View.GONE);
                mSearchAdapter.notifyDataSetChanged();
                searchInputEt.setText("");
                searchClearIv.setVisibility(View.GONE);
                searchCancelTv.setVisibility(View.GONE);
                // Unlike the clear button, this also moves focus to the root layout before hiding
                // the keyboard.
                hideSearchViewInput();
                searchContent = "";
                searchData();
            }
        });

        searchClearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchList.clear();
                searchListView.setVisibility(View.GONE);
                mSearchAdapter.notifyDataSetChanged();
                searchInputEt.setText("");
                searchClearIv.setVisibility(View.GONE);
                searchCancelTv.setVisibility(View.GONE);
                // Hides the keyboard but, unlike cancel, leaves focus in the search box.
                BaseUtils.hideSoftInput(mMainActivity, searchInputEt);
                searchContent = "";
                searchData();
            }
        });

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mSearchList directly, which is the adapter's data.
                showUserInfo(position);
            }
        });

        //输入框清空时重置搜索，有内容时显示清除和取消按钮
        searchInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Emptied input clears the query and re-searches right away. Any exception thrown
                // during that reset, including one from searchData, is swallowed here.
                try {
                    CharSequence contentCs = searchInputEt.getText().toString();
                    int length = contentCs.length();
                    if (length == 0) {
                        searchClearIv.setVisibility(View.GONE);
                        searchCancelTv.setVisibility(View.GONE);
                        searchContent = "";
                        searchData();
                    } else {
                        searchClearIv.setVisibility(View.VISIBLE);
                        searchCancelTv.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        searchInputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter arrives as both a key-down and a key-up event and both match here, so one
                // press can run the search twice. Returning true consumes each of them.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    try {
                        // Stored in the shared static before dispatching, so the child page's
                        // searchData runs after searchContent has been updated.
                        searchContent = searchInputEt.getText().toString().trim();
                        BaseUtils.hideSoftInput(mMainActivity, searchInputEt);
                        searchData();
                    } catch (Exception e) {

                    }
                    return true;
                }
                return false;
            }

        });
    }


    @Override
    protected void onInvisible() {
        super.onInvisible();
        try {
            // 此处选择了隐藏输入法
            BaseUtils.hideSoftInput(mMainActivity, searchInputEt);
        } catch (Exception e) {
        }
    }


    /**
     * Focus moves to the root first so the search box loses focus, then the keyboard is hidden.
     */
    private void hideSearchViewInput() {
        rootView.requestFocus();
        BaseUtils.hideSoftInput(mMainActivity, searchInputEt);
    }


    /**
     * Uses the same index-to-page mapping as getItem. For example, with VIEW_SIZE 2 and index 1 it
     * calls mThirdFragment.searchData(). An index outside the mapping does nothing.
     */
    private void searchData() {
        if (VIEW_SIZE == 3) {
            if (curSelectTabIndex == 0)
                mFirstFragment.searchData();
            else if (curSelectTabIndex == 1)
                mSecondFragment.searchData();
            else if (curSelectTabIndex == 2)
                mThirdFragment.searchData();
        }else{
            if (curSelectTabIndex == 0)
                mSecondFragment.searchData();
            else if (curSelectTabIndex == 1)
                mThirdFragment.searchData();
        }

    }


    /**
     * Swipe-capable list adapter over mSearchList. It reports whether a row view was recycled so
     * the swipe list can reuse it.
     */
    class AppAdapter extends BaseSwipeListAdapter {

        @Override
        public int getCount() {
            return mSearchList.size();
        }

        @Override
        public Object getItem(int position) {
            return mSearchList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Returns reusable=false for a freshly inflated row and true for a recycled convertView.
         */
        @Override
        public ContentViewWrapper getViewAndReusable(int position, View convertView, ViewGroup parent) {
            boolean reusable = true;
            if (convertView == null) {
                reusable = false;
                convertView = View.inflate(mMainActivity.getApplicationContext(),
                        R.layout.item_list_app_search, null);
                // The constructor stores itself as the view's tag, so the getTag() call below
                // works for both new and recycled rows.
                new ViewHolder(convertView);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            Object_PersonContactSearchList item = (Object_PersonContactSearchList) getItem(position);
            // A new 300 ms cross-fade factory is built for every row bind.
            DrawableCrossFadeFactory factory =

                    new DrawableCrossFadeFactory.Builder(300)

                            .setCrossFadeEnabled(true).build();

            // Loads with the application context, so the image request is not tied to this
            // fragment's lifecycle. The placeholder shows until the image arrives.
            Glide.with(MyApplication.getAppContext())
                    .load(item.getImgMinPath())
                    .centerCrop()
                    .placeholder(R.drawable.defpersonimgmin)
                    .transition(DrawableTransitionOptions.with(factory))
                    .into(holder.iv_icon);
            holder.tv_name.setText(item.getName());
            return new ContentViewWrapper(convertView, reusable);
        }


        /**
         * Holds the two child views of a row, found once per inflation.
         */
        class ViewHolder {
            ImageView iv_icon;
            TextView tv_name;

            public ViewHolder(View view) {
                iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(this);
            }
        }

    }


    /**
     * Matches a typed pattern against a name in two passes. A pattern shorter than 6 characters is
     * first tested against the name's single initial letter from getLetter, so "z" matches any
     * name whose first character reads as Z. If that fails, it is tested against the full spelling
     * from CharacterParser. The pattern is quoted before it is compiled, so characters such as
     * "(" or "*" in subStr match as literal text. An empty fullStr never
     * matches.
     */
    private static boolean contains(String fullStr, String subStr) {
        if (TextUtils.isEmpty(fullStr)) {
            return false;
        }
        boolean result = false;
        if (subStr.length() < 6) {
            String spelling = getLetter(fullStr);
            Pattern pattern = Pattern.compile(Pattern.quote(subStr), Pattern.CASE_INSENSITIVE);
            result = pattern.matcher(spelling).find();
        }

        // CharacterParser is a shared singleton whose resource is replaced on each setResource
        // call, so the spelling has to be read right after it is set.
        if (!result) {
            CharacterParser characterParser;
            characterParser = CharacterParser.getInstance();
            characterParser.setResource(fullStr);
            String spelling = characterParser.getSpelling();
            Pattern pattern = Pattern.compile(Pattern.quote(subStr), Pattern.CASE_INSENSITIVE);
            result = pattern.matcher(spelling).find();
        }
        return result;
    }

    /**
     * Returns one uppercase letter A–Z or "#". Empty input and a leading digit give "#". Otherwise
     * the first char goes through Pinyin and its first letter is kept if it falls in A–Z, so
     * "Anna" gives "A", "3rd" gives "#" and "-x" gives "#".
     */
    static String getLetter(String str) {
        if (TextUtils.isEmpty(str)) {
            return "#";
        }
        char c = str.toLowerCase().charAt(0);
        if (Character.isDigit(c)) {
            return "#";
        }
        String first = Pinyin.toPinyin(str.toCharArray()[0]).toUpperCase();
        if (first.length() > 0) {
            char initial = first.charAt(0);
            if (initial >= 'A' && initial <= 'Z') {
                return String.valueOf(initial);
            }
        }
        return "#";
    }

    /**
     * Converts the query to its spelling once, then tests every discussion, student and teacher
     * name with contains. Rows are added in that order: discussions, then students, then teachers.
     * State "1" marks a discussion row and keeps the group id in subject; state "0" marks a person
     * and keeps namespace and userId for showUserInfo.
     */
    private void getSearchData(String searchString) {
        mSearchList.clear();
        CharacterParser characterParser;
        characterParser = CharacterParser.getInstance();
        characterParser.setResource(searchString);
        // Read before the loops, because contains calls setResource on the same singleton and
        // overwrites it for every name.
        String patternStr = characterParser.getSpelling();
        // Filled by getDiscussionDatas. If that call has not succeeded, this list is empty and no
        // discussion rows appear.
        for (GroupEntity info : mDiscussionSearchList) {
            boolean result = contains(info.getName(), patternStr);
            if (result) {
                Object_PersonContactSearchList tempBean = new Object_PersonContactSearchList();
                tempBean.setImgMinPath("");
                // The label suffix stays in the name, and showUserInfo passes this whole string to
                // startGroupChat as the chat title.
                tempBean.setName(info.getName() + "  ( discussion )");
                tempBean.setState("1");
                tempBean.setSubject(info.getGroupId());
                mSearchList.add(tempBean);
            }

        }
        for (Object_ContectInfo.SchoolStudentInfosBean info : mStudentList) {
            // A nested loop: each student entry carries its own inner list of students, and every
            // inner entry is matched.
            for (Object_ContectInfo.SchoolStudentInfosBean.SchoolStudentInfoBean bean : info
                    .getSchoolStudentInfo()) {
                boolean result = contains(bean.getStudentName(), patternStr);
                if (result) {
                    Object_PersonContactSearchList tempBean = new Object_PersonContactSearchList();
                    tempBean.setImgMinPath("");
                    tempBean.setName(bean.getStudentName() + "  ( student )");
                    tempBean.setState("0");
                    tempBean.setNamespace(bean.getNamespace());
                    tempBean.setUserId(bean.getUserId());
                    mSearchList.add(tempBean);
                }
            }

        }
        for (Object_ContectInfo.SchoolTeacherInfosBean bean : mTeacherList) {
            boolean result = contains(bean.getName(), patternStr);
            if (result) {
                Object_PersonContactSearchList tempBean = new Object_PersonContactSearchList();
                tempBean.setImgMinPath("");
                // The position replaces the generic label when it is set. For example, name "Li"
                // with position "Head" gives "Li  ( Head )", and with no position gives "Li (
                // teacher ) ".
                tempBean.setName(TextUtils.isEmpty(bean.getPosition()) ? (bean.getName() + " ( teacher ) ") : (bean.getName() + "  ( " + bean.getPosition() + " )"));
                tempBean.setState("0");
                tempBean.setNamespace(bean.getNamespace());
                tempBean.setUserId(bean.getUserId());
                mSearchList.add(tempBean);
            }
        }

        // Redraws the list even when no row matched, so stale results disappear.
        mSearchAdapter.notifyDataSetChanged();
    }

    /**
     * A row with state "1" opens the group chat for the id stored in subject. Any other state,
     * including null, opens the user profile with namespace, uid and handle=1.
     */
    private void showUserInfo(int position) {
        Object_PersonContactSearchList info = mSearchList.get(position);
        if (!TextUtils.isEmpty(mSearchList.get(position).getState()) && TextUtils.equals("1", info.getState())) {
            TeewonIM.getInstance().startGroupChat(mMainActivity, info.getSubject(), info.getName());
        } else {
            Intent intent = new Intent(mMainActivity, UserInfo_Activity.class);
            intent.putExtra("namespace", info.getNamespace());
            intent.putExtra("uid", info.getUserId());
            intent.putExtra("handle", 1);
            startActivity(intent);
        }
    }

    /**
     * The positive button is given a null listener at build time and replaced after show(),
     * because getButton returns null before show. A builder listener would also always dismiss the
     * dialog, while this one keeps it open when validation fails.
     */
    private void createRoom() {
        final EditText groupNameInput = new EditText(mMainActivity);

        final AlertDialog alertDialog = new AlertDialog.Builder(mMainActivity)
                .setTitle(R.string.qsrtlzmc).setIcon(android.R.drawable.ic_dialog_info)
                .setView(groupNameInput).setPositiveButton(R.string.qd, null)
                .setNegativeButton(R.string.qx, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        // The dialog closes only through its two buttons, not through back or an outside tap.
        alertDialog.setCancelable(false);
        alertDialog.show();

        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputStr = groupNameInput.getText().toString();
                        // Only the exact empty string is rejected; the name is not trimmed first.
                        if ("".equals(inputStr)) {
                            Toast.makeText(
                                    mMainActivity.getApplicationContext(),
                                    getString(R.string.mcbnwk),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            if (inputStr.length() > GOUP_NAME_MAX_LENGTH) {
                                Toast.makeText(mMainActivity, R.string.group_name_length_extend, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            alertDialog.dismiss();

                            Intent intent = new Intent();
                            intent.putExtra("type", "create");
                            intent.putExtra("groupName", inputStr);
                            intent.setClass(mMainActivity, Xiaoyuan_DiscussionAddUser_Activity.class);
                            // Request code 1001 marks the result of the member-picking screen.
                            startActivityForResult(intent, 1001);
                            alertDialog.dismiss();
                        }
                    }
                });
    }

    /**
     *  创建讨论组，写入接口内
     * @param groupId
     */
    private void createIMGroup(String groupId) {
        String userId = mLogin_object.getUserId();
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object) && UserInfoByTokenService.getCurrentStudent(mLogin_object) != null)
            userId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
        IMServiceImpl.getInstance().createGroupInfo(mMainActivity, UserInfoByTokenService.getCurrentOrgId(mLogin_object), inputStr, userId, groupId, new ISimpleJsonCallable<IMDefaultRsp>() {
            @Override
            public void onFailed(int errid, String errmsg) {
                mSearchAdapter.notifyDataSetChanged();
                Toast.makeText(mMainActivity, errmsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(IMDefaultRsp data) {
                notifyDiscussionList();
            }
        });
    }

    /**
     * 刷新讨论组列表
     */
    private void notifyDiscussionList() {
        // The discussion page may not exist yet, for example in the window before the pager builds
        // it.
        if (mThirdFragment != null) {
            mThirdFragment.notifyDiscussionList();
        }
    }

    /**
     * 创建讨论组
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateGroupAddUsers(Event_Xiaoyuan_CreateGroupAddUsers event) {
        notifyDiscussionList();
    }

    /**
     * Sticky: a quit event posted before this fragment registered is still delivered, right at
     * registration inside instance(). initData only reads UserInfoByTokenService, so it can run
     * before the view exists.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDiscussionQuitEvent(Event_Xiaoyuan_DiscussionQuit event) {
        initData();
    }


    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so no event arrives during destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Fetches the contact list for the current user and organisation, passing the selected
     * student's id when the user is a parent and "" otherwise. It shares the cache key
     * "QueryContactList" with initStudentsDatas, so both read and write one OkGo cache entry.
     * Parsing and IM cache updates run on a new thread, and that thread replaces mTeacherList and
     * mStudentList.
     */
    private void getSearchData() {
        String userId = mLogin_object.getUserId();
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String stuId = "";
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object) && UserInfoByTokenService.getCurrentStudent(mLogin_object) != null)
            stuId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
        String url = String.format("https://www.campus-contacts.example/webM/PersonContact_queryNewContactList.do?userId=%s&namespace=%s&stuId=%s", userId, namespace, stuId);
        OkGo.<JsonElement>get(url).tag(this).cacheKey("QueryContactList").cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<JsonElement>(JsonElement.class) {
                    @Override
                    public void onSuccess(JsonElement jsonElement, Call call, Response response) {
                        // A null body makes the callback do nothing, so the previous lists are
                        // kept.
                        if (jsonElement != null) {

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The old lists are emptied first, then the fields are pointed
                                    // at the freshly parsed lists.
                                    mStudentList.clear();
                                    mTeacherList.clear();
                                    Gson gson = new Gson();
                                    Object_ContectInfo contactInfo = gson.fromJson(jsonElement, Object_ContectInfo.class);
                                    mTeacherList = contactInfo.getSchoolTeacherInfos();
                                    mStudentList = contactInfo.getSchoolStudentInfos();
                                    for (Object_ContectInfo.SchoolStudentInfosBean info : mStudentList) {
                                        for (Object_ContectInfo.SchoolStudentInfosBean.SchoolStudentInfoBean bean : info
                                                .getSchoolStudentInfo()) {
                                            // Students with a null name are skipped, while every
                                            // teacher below is pushed without that check.
                                            if (bean.getStudentName() != null) {
                                                String imgPath = bean.getImgMinPath();
                                                // Concatenating with "" turns the user id into the
                                                // String that UserInfo takes, whatever its type in
                                                // the bean.
                                                TeewonIM.getInstance().refreshUserInfoCache(new UserInfo(bean.getUserId() + "", bean.getStudentName(), imgPath));
                                            }
                                        }
                                    }

                                    for (Object_ContectInfo.SchoolTeacherInfosBean bean : mTeacherList) {
                                        String path = bean.getPersonalPhotoMin();
                                        TeewonIM.getInstance().refreshUserInfoCache(new UserInfo(bean.getUserId() + "", bean.getName(), path));
                                    }
                                }
                            }).start();
                        }
                    }
                });
    }

    /**
     * For a parent, the group list is requested for the selected student (or "" if none), and that
     * same id is passed as parentId. For any other user, their own userId is used and parentId is
     * null. For example, a teacher with id "t1" requests ("t1", null). A failed or empty response
     * keeps the previous mDiscussionSearchList.
     */
    private void getDiscussionDatas() {
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        String currentStuId = UserInfoByTokenService.currentUserIsParent(mLogin_object) ? (UserInfoByTokenService.getCurrentStudent(mLogin_object) == null ? "" : UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId()) : userId;
        String parentId = UserInfoByTokenService.currentUserIsParent(mLogin_object) ? currentStuId : null;

        IMServiceImpl.getInstance().getGroupInfoList(mMainActivity, namespace, currentStuId, parentId, new ISimpleJsonCallable<GroupEntityListRsp>() {
            @Override
            public void onFailed(int errid, String errmsg) {

            }

            @Override
            public void onSuccess(GroupEntityListRsp data) {
                if (data != null && data.getData() != null && !data.getData().isEmpty()) {
                    mDiscussionSearchList.clear();
                    mDiscussionSearchList.addAll(data.getData());
                }
            }
        });
    }


    /**
     * Same request and cache key as getSearchData(), but it parses on the callback thread, leaves
     * mStudentList and mTeacherList untouched, and only refreshes the IM user cache. Each entry
     * has its own try/catch, so one failing entry is logged and the rest still get cached.
     */
    public void initStudentsDatas() {
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String stuId = "";
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object) && UserInfoByTokenService.getCurrentStudent(mLogin_object) != null)
            stuId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
        String url = String.format("https://www.campus-contacts.example/webM/PersonContact_queryNewContactList.do?userId=%s&namespace=%s&stuId=%s", mLogin_object.getUserId(), namespace, stuId);
        OkGo.<JsonElement>get(url).tag(this).cacheKey("QueryContactList").cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<JsonElement>(JsonElement.class) {
                    @Override
                    public void onSuccess(JsonElement jsonElement, Call call, Response response) {
                        if (jsonElement != null) {
                            Gson gson = new Gson();
                            Object_ContectInfo contactInfo = gson.fromJson(jsonElement, Object_ContectInfo.class);
                            // Final locals let the worker thread use the parsed lists without
                            // reading the fields.
                            final List<Object_ContectInfo.SchoolStudentInfosBean> studentList = contactInfo.getSchoolStudentInfos();
                            final List<Object_ContectInfo.SchoolTeacherInfosBean> teacherList = contactInfo.getSchoolTeacherInfos();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (Object_ContectInfo.SchoolStudentInfosBean info : studentList) {
                                        for (Object_ContectInfo.SchoolStudentInfosBean.SchoolStudentInfoBean bean : info
                                                .getSchoolStudentInfo()) {
                                            if (bean.getStudentName() != null) {
                                                try {
                                                    String imgPath = bean.getImgMinPath();
                                                    TeewonIM.getInstance().refreshUserInfoCache(new UserInfo(bean.getUserId() + "", bean.getStudentName(), imgPath));
                                                } catch (Exception e) {
                                                    LogUtils.e(e.getMessage());
                                                }
                                            }
                                        }
                                    }
                                    for (Object_ContectInfo.SchoolTeacherInfosBean bean : teacherList) {
                                        try {
                                            String path = bean.getPersonalPhotoMin();
                                            TeewonIM.getInstance().refreshUserInfoCache(new UserInfo(bean.getUserId() + "", bean.getName(), path));

                                        } catch (Exception e) {
                                            LogUtils.e(e.getMessage());
                                        }
                                    }

                                }
                            }).start();
                        }
                    }
                });
    }


    /**
     * Fetches the group list with the same ids as getDiscussionDatas, then makes one member-list
     * request per group. A user in N groups therefore causes N further calls, each filling the IM
     * cache.
     */
    private void initDiscussionDatas() {
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        String currentStuId = UserInfoByTokenService.currentUserIsParent(mLogin_object) ? (UserInfoByTokenService.getCurrentStudent(mLogin_object) == null ? "" : UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId()) : userId;
        String parentId = UserInfoByTokenService.currentUserIsParent(mLogin_object) ? currentStuId : null;

        IMServiceImpl.getInstance().getGroupInfoList(mMainActivity, namespace, currentStuId, parentId, new ISimpleJsonCallable<GroupEntityListRsp>() {
            @Override
            public void onFailed(int errid, String errmsg) {

            }

            @Override
            public void onSuccess(GroupEntityListRsp data) {
                if (data != null && data.getData() != null && !data.getData().isEmpty()) {
                    for (GroupEntity info : data.getData()) {
                        getUserDetailsInfo(info.getGroupId());
                    }
                }
            }
        });
    }

    /**
     * Runs the cache updates on the ThreadUtil pool rather than the callback thread. An empty or
     * null member list adds nothing, and a failed request is ignored.
     */
    private void getUserDetailsInfo(String groupId) {
        IMServiceImpl.getInstance().getGroupMemberList(mMainActivity, groupId, new ISimpleJsonCallable<GroupMemberListRsp>() {
            @Override
            public void onFailed(int errid, String errmsg) {

            }

            @Override
            public void onSuccess(final GroupMemberListRsp result) {
                ThreadUtil.execute(new RunnableTask() {
                    @Override
                    public void run() {
                        if (result != null && result.getData() != null && !result.getData().isEmpty()) {
                            for (GroupMemberItem info : result.getData()) {
                                TeewonIM.getInstance().refreshUserInfoCache(new UserInfo(info.getUserId() + "", info.getUserName(), info.getPersonalPhotoMin()));
                            }
                        }
                    }
                });
            }
        });
    }

}
