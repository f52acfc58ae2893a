/*
 * Shows the user's discussion groups in a two-section expandable list: groups the user owns, and
 * groups the user has joined. Each load fetches the whole group list from the IM service, sorts it
 * into the two section lists by the owner flag and, when search text is set, keeps only the groups
 * whose names match it. The adapter reads those two lists directly, so every change to them is
 * followed by notifyDataSetChanged. Swiping a row offers one action, which disbands an owned group
 * or leaves a joined one. Tapping a row opens the group chat, and the create button asks for a
 * name before opening the member picker.
 */
package cn.com.obretec.xiaobilin.v2.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostDiscussionName;
import cn.com.obretec.xiaobilin.im.service.IMServiceImpl;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.im.GroupEntity;
import cn.com.obretec.xiaobilin.models.im.GroupEntityListRsp;
import cn.com.obretec.xiaobilin.models.im.IMDefaultRsp;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongxunlu.BaseTxlFragment;
import cn.com.obretec.xiaobilin.utils.CharacterParser;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.v2.activity.TxlAddMemberActivityV2;

import com.baoyz.expandablelistview.BaseSwipeMenuExpandableListAdapter;
import com.baoyz.expandablelistview.SwipeMenuExpandableCreator;
import com.baoyz.expandablelistview.SwipeMenuExpandableListView;
import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.github.promeg.pinyinhelper.Pinyin;
import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.service.log.Logger;
import com.zalbera.service.utils.string.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 讨论组
 */
public class FragmentTxlChatV2 extends BaseTxlFragment {

    private SwipeMenuExpandableListView listView;
    private ImageView createGroupIv;
    /**
     * Login data for the current user. lazyLoad sets it, and getDatas, dissDiscussion and
     * quitDiscussion dereference it, so it must be set before any of them runs.
     */
    private GetUserInfoByTokenRsp mLogin_object;

    /**
     * Section 0 of the adapter, holding groups whose isOwner flag is "y".
     */
    private List<GroupEntity> mSelfList = new ArrayList<>();//自己建的
    /**
     * Section 1 of the adapter, holding every other group, including those with no owner flag.
     */
    private List<GroupEntity> mInList = new ArrayList<>();//别人建的

    private AppAdapter mAdapter;
    /**
     * Search text applied by the last load. searchData compares the shared search text with it to
     * skip reloads that would change nothing.
     */
    private String lastSearchContent = "";
    /**
     * Set once the view is built. lazyLoad loads only while it is true and turns it off after the
     * first load, so later lazyLoad calls only refresh mLogin_object.
     */
    private boolean isPrepared;

    /**
     * Matches a group name against the spelling of the search text. A spelling shorter than 6
     * characters is first tried as a pattern against the name's initial letter only. If that
     * fails, it is tried against the full spelling of the name. The search text is quoted, so it
     * matches as literal text. Any exception is swallowed and gives false.
     */
    private static boolean contains(String content, String target_spelling){

        // A group with an empty or null name never matches, so under an active search such groups
        // are dropped from both sections.
        if(TextUtils.isEmpty(content)){
            return false;
        }

        // Stays false unless one of the two pattern checks below finds a match, and the catch
        // leaves it as it was.
        boolean find = false;
        try {
            //此处判断一下,是拼音还是汉字
            if(target_spelling.length() < 6){
                //有可能是拼音
                String initialLetter = getLetter(content);
                // The search spelling is quoted, so it matches as literal text. initialLetter is a
                // single capital letter or "#", so only a one-character spelling can succeed here.
                Pattern pattern = Pattern.compile(Pattern.quote(target_spelling), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(initialLetter);
                find = matcher.find();
            }

            // Second try: a case-insensitive search for the search spelling anywhere in the full
            // spelling of the name. A spelling that appears in the middle of the name's spelling
            // still counts.
            if(!find){
                //再按hanzi去匹配一次
                CharacterParser instance = CharacterParser.getInstance();
                // CharacterParser is a shared instance that holds its input, so setResource must
                // come right before getSpelling. getDatas uses the same instance to spell the
                // search text.
                instance.setResource(content);
                String spelling = instance.getSpelling();
                Pattern pattern = Pattern.compile(Pattern.quote(target_spelling), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(spelling);
                find = matcher.find();
            }

        } catch (Exception e) {
        }


        return find;

    }

    /**
     * Registers the new fragment with EventBus so it receives onPostDiscussionNameEvent. onDestroy
     * unregisters it. A fragment built any other way is never registered, and the unregister call
     * in onDestroy then has nothing to match.
     */
    public static FragmentTxlChatV2 instance() {
        FragmentTxlChatV2 fragment = new FragmentTxlChatV2();
        EventBus.getDefault().register(fragment);
        return fragment;
    }

    @Override
    public View initView() {
        View view = View.inflate(mMainActivity, R.layout.fragment_xiaoyuan_chat, null);
        listView = (SwipeMenuExpandableListView) view.findViewById(R.id.listView);
        listView.setBackgroundColor(Color.WHITE);

        createGroupIv = (ImageView) view.findViewById(R.id.iv_create_new_group);
        // The adapter holds no data of its own and reads mSelfList and mInList on every call.
        mAdapter = new AppAdapter();
        listView.setAdapter(mAdapter);

        // Section headers get no swipe items. Each child row gets exactly one item, so the click
        // listener below only ever sees index 0.
        SwipeMenuExpandableCreator creator = new SwipeMenuExpandableCreator() {

            @Override
            public void createGroup(SwipeMenu menu) {
            }

            @Override
            public void createChild(SwipeMenu menu) {

                // create the swipe item
                SwipeMenuItem deleteItem = new SwipeMenuItem(mMainActivity);
                // A light grey item 70 dp wide, converted to pixels for the current screen
                // density.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xDD,
                        0xDD, 0xDD)));
                deleteItem.setWidth(DensityUtil.dip2px(mMainActivity, 70));
                String title = getString(R.string.tc);
                deleteItem.setTitle(title);
                // set item title fontsize
                deleteItem.setTitleColor(0xff333333);
                deleteItem.setTitleSize(14);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);

        // groupPosition picks the action: section 0 is owned groups, which are disbanded, and
        // section 1 is joined groups, which are left. Each choice asks for confirmation first.
        listView.setOnMenuItemClickListener(new SwipeMenuExpandableListView.OnMenuItemClickListenerForExpandable() {
            @Override
            public boolean onMenuItemClick(int groupPosition,
                                           final int childPosition, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        if (groupPosition == 0) {

                            new AlertDialog.Builder(mMainActivity)
                                    .setTitle(R.string.wxtx)
                                    .setMessage(getString(R.string.tchjjszgz))
                                    .setIcon(android.R.drawable.ic_dialog_info)
                                    .setPositiveButton(R.string.qd, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // childPosition is read when the user confirms. It
                                            // indexes mSelfList as it stands at that moment.
                                            GroupEntity groupEntity = mSelfList.get(childPosition);
                                            dissDiscussion(groupEntity);
                                        }
                                    })
                                    .setNegativeButton(R.string.qx, null)
                                    .setCancelable(false)
                                    .show();

                        } else {

                            new AlertDialog.Builder(mMainActivity)
                                    .setTitle(R.string.wxtx)
                                    .setMessage(getString(R.string.quit_group_sure_tip))
                                    .setIcon(android.R.drawable.ic_dialog_info)
                                    .setPositiveButton(R.string.qd, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            GroupEntity groupEntity = mInList.get(childPosition);
                                            quitDiscussion(groupEntity);
                                        }
                                    })
                                    .setNegativeButton(R.string.qx, null)
                                    .setCancelable(false)
                                    .show();

                        }

                        break;
                }
                return false;
            }
        });

        // A long press on any row opens its swipe menu, so the disband or leave action can be
        // reached without a swipe.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent,
                                           final View view, int position, long id) {
                listView.smoothOpenMenu(position);
                return false;
            }
        });

        // Opens the chat for the tapped group using its ID and name. Returning true marks the
        // click as handled.
        ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                GroupEntity groupEntity = null;
                if (groupPosition == 0) { // 自己建的
                    groupEntity = mSelfList.get(childPosition);
                } else { // 别人建的
                    groupEntity = mInList.get(childPosition);
                }

                TeewonIM.getInstance().startGroupChat(mMainActivity, groupEntity.getGroupId(), groupEntity.getName());

                return true;
            }
        };

        listView.setOnChildClickListener(childClickListener);


        // A plain tap on a row also opens its swipe menu, using the list's flat position.
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listView.smoothOpenMenu(position);
            }
        };
        listView.setOnItemClickListener(itemClickListener);

        ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                // Returning false lets ExpandableListView expand or collapse the section as usual.
                return false;
            }
        };

        listView.setOnGroupClickListener(groupClickListener);


        createGroupIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createRoom();
            }
        });
        // The view is now ready, but lazyLoad still loads only if the fragment is also visible.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    public void initData() {
        Logger.i("txl", "txl group init data....", false);
        // Takes the search text shared through ChatContactsFragment, so every reload applies the
        // current search, whatever started it.
        lastSearchContent = ChatContactsFragment.searchContent;
        getDatas();
    }

    private void getDatas() {

        // The organisation ID and user ID go into the request. fatherId stays null for accounts
        // that are not parents.
        String orgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        String fatherId = null;

        // A parent account asks for its current student's groups, sending the student ID as both
        // userId and fatherId. If no student is selected, both are "".
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            userId = UserInfoByTokenService.getCurrentStudent(mLogin_object) == null ? "" : UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();//student ID
            fatherId = userId;
        }

        // The request is asynchronous. On failure nothing happens, and both lists keep their
        // previous contents.
        IMServiceImpl.getInstance()
                .getGroupInfoList(mMainActivity, orgId, userId, fatherId, new ISimpleJsonCallable<GroupEntityListRsp>() {
                    @Override
                    public void onSuccess(GroupEntityListRsp rsp) {

                        // On an empty or missing response, both lists are emptied and the toast
                        // is shown. The adapter is still notified below.
                        if (rsp == null || rsp.getData() == null || rsp.getData().isEmpty()) {
                            mSelfList.clear();
                            mInList.clear();
                            Toast.makeText(mMainActivity, MyApplication.getAppContext().getString(R.string.nomoredata), Toast.LENGTH_SHORT).show();
                        } else {

                            // Both sections are rebuilt from scratch on every successful load, so
                            // groups the server no longer returns disappear.
                            mSelfList.clear();
                            mInList.clear();

                            // The search text is converted to its spelling once per load, not once
                            // per group, and contains compares each name against it.
                            String target = "";
                            if(!StringUtil.isNull(lastSearchContent)){
                                CharacterParser characterParser = CharacterParser.getInstance();
                                characterParser.setResource(lastSearchContent);
                                target = characterParser.getSpelling();
                            }

                            // Each group goes to the owned or joined section by its isOwner flag.
                            // While search text is set, a group is kept only if contains matches
                            // its name. For example, with no search text, a group flagged "y" goes
                            // to section 0 and a group flagged "n" goes to section 1.
                            for(GroupEntity e : rsp.getData()){

                                if (TextUtils.equals(e.getIsOwner(), "y")) {
                                    if(!StringUtil.isNull(lastSearchContent)){
                                        if(contains(e.getName(), target)){
                                            mSelfList.add(e);
                                            continue;
                                        }
                                    }else{
                                        mSelfList.add(e);
                                        continue;
                                    }
                                }else{
                                    if(!StringUtil.isNull(lastSearchContent)){
                                        if(contains(e.getName(), target)){
                                            mInList.add(e);
                                            continue;
                                        }
                                    }else{
                                        mInList.add(e);
                                        continue;
                                    }
                                }
                            }

                        }

                        // Runs after the empty branch and the fill branch alike, so the list
                        // always shows the lists as rebuilt.
                        mAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }
                });
    }

    private void createRoom() {

        // The EditText is the dialog's content and holds the group name the user types.
        final EditText et = new EditText(getContext());
        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.qsrtlzmc)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(et)
                .setPositiveButton(R.string.qd, null)
                .setNegativeButton(R.string.qx, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }).create();
        // The dialog cannot be dismissed by tapping outside it or pressing back, only with its
        // buttons.
        dialog.setCancelable(false);
        dialog.show();

        // getButton returns the button only after show(), so this listener is attached afterwards.
        // Because the builder was given a null listener, the dialog stays open when the name is
        // rejected.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String etValue = et.getText().toString();
                // Rejects an empty name, and any name longer than 20 characters: a 21-character
                // name shows the length message, while a 20-character name is accepted.
                if ("".equals(etValue)) {
                    Toast.makeText(getContext(), getString(R.string.mcbnwk),
                            Toast.LENGTH_SHORT).show();
                } else if (etValue.length() > 20) {
                    Toast.makeText(getContext(), R.string.group_name_length_extend,
                            Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    // Opens the member picker in "create" mode with the chosen name, using request
                    // code 1001.
                    Intent intent = new Intent();
                    intent.putExtra("type", "create");
                    intent.putExtra("groupName", etValue);
                    intent.setClass(getActivity(), TxlAddMemberActivityV2.class);
                    startActivityForResult(intent, 1001);
                    dialog.dismiss();
                }
            }
        });

    }

    private void dissDiscussion(final GroupEntity entity) {

        String orgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        // Unlike getDatas, fatherId defaults to the user's own ID here rather than null. For a
        // parent account, both IDs become the current student's ID.
        String fatherId = userId;

        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            userId = UserInfoByTokenService.getCurrentStudent(mLogin_object) == null ? "" : UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();//student ID
            fatherId = userId;
        }

        IMServiceImpl.getInstance()
                .dismissGroup(mMainActivity, orgId, entity.getGroupId(), userId, fatherId, new ISimpleJsonCallable<IMDefaultRsp>() {
                    @Override
                    public void onSuccess(IMDefaultRsp rsp) {
                        new SVProgressHUD(mMainActivity).showSuccessWithStatus(MyApplication.getAppContext().getString(R.string.jscg));
                        // On success the group is removed from the local list without a reload.
                        // List.remove relies on GroupEntity equality to find it.
                        mSelfList.remove(entity);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // Shows the server's failure message, and the list is left unchanged.
                        Toast.makeText(mMainActivity, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void quitDiscussion(final GroupEntity entity) {

        String orgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        // Same ID rules as dissDiscussion: fatherId defaults to the user ID, and a parent account
        // sends the student ID for both.
        String fatherId = userId;

        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            userId = UserInfoByTokenService.getCurrentStudent(mLogin_object) == null ? "" : UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();//student ID
            fatherId = userId;
        }

        IMServiceImpl.getInstance()
                .quitGroup(mMainActivity, orgId, entity.getGroupId(), userId, fatherId, new ISimpleJsonCallable<IMDefaultRsp>() {
                    @Override
                    public void onSuccess(IMDefaultRsp rsp) {
                        Toast.makeText(mMainActivity, getString(R.string.tccg), Toast.LENGTH_SHORT).show();
                        // Removes the group from the joined section locally. Failure leaves the
                        // list as it was and shows a fixed message.
                        mInList.remove(entity);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        Toast.makeText(mMainActivity, R.string.quit_group_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in instance().
        EventBus.getDefault().unregister(this);
    }

    /**
     * Always two sections, 0 for owned groups and 1 for joined ones. Child IDs are plain positions
     * and are not stable, and only child rows can be swiped.
     */
    class AppAdapter extends BaseSwipeMenuExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return 2;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if (groupPosition == 0) {
                return mSelfList.size();
            } else {
                return mInList.size();
            }

        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (groupPosition == 0) { // 自己建的
                return mSelfList.get(childPosition);
            } else { // 别人建的
                return mInList.get(childPosition);
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            if (groupPosition == 0) {
                return getString(R.string.wcjdq);
            }
            return getString(R.string.wjrdq);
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

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean isGroupSwipable(int groupPosition) {
            return false;
        }

        @Override
        public boolean isChildSwipable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition, boolean isLastChild, View converView,
                                                          ViewGroup parent) {

            GroupEntity groupEntity = null;
            if (groupPosition == 0) { // 自己建的
                groupEntity = mSelfList.get(childPosition);
            } else { // 别人建的
                groupEntity = mInList.get(childPosition);
            }

            ViewHolder viewHolder;
            // reUsable tells the swipe library whether the row view was recycled. It is false only
            // when a new view is inflated here.
            boolean reUsable = true;
            if (converView == null) {
                reUsable = false;
                converView = View.inflate(mMainActivity, R.layout.item_list_app_txl_chat_child_v2, null);
                // The ViewHolder constructor tags the view with itself, so the getTag call below
                // works for new and recycled views alike.
                viewHolder = new ViewHolder(converView);
            }

            viewHolder = (ViewHolder) converView.getTag();
            viewHolder.tv_title.setText(groupEntity.getName());
            // Shows the member count followed by the unit text.
            viewHolder.tv_subtitle.setText(groupEntity.getTotalNum() + getString(R.string.ren));
            Glide.with(MyApplication.getAppContext()).load("")
                    .centerCrop().placeholder(R.mipmap.chat_group).into(viewHolder.iv_icon);

            if (!TextUtils.isEmpty(groupEntity.getCreateTime())) {
                // The letter T between the date and time parts of the creation time is replaced by
                // a space for display.
                viewHolder.tv_time.setText(groupEntity.getCreateTime().replace("T", " "));
            }

            return new ContentViewWrapper(converView, reUsable);
        }

        @Override
        public ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpanded, View converView,
                                                          ViewGroup parent) {

            boolean reUsable = true;
            if (converView == null) {
                converView = View.inflate(mMainActivity, R.layout.item_list_app_txl_chat, null);

                new HeadViewHolder(converView);
                reUsable = false;
            }

            // HeadViewHolder's constructor set this tag when the header was first inflated.
            HeadViewHolder headViewHolder = (HeadViewHolder) converView.getTag();
            headViewHolder.iv_direct.setVisibility(View.VISIBLE);

            // A down arrow marks an expanded section and a right arrow a collapsed one.
            if (isExpanded) {
                headViewHolder.iv_direct.setImageResource(R.mipmap.down_sanjiao);
            } else {
                headViewHolder.iv_direct.setImageResource(R.mipmap.right_sanjiao);
            }

            headViewHolder.tv_name.setText(groupPosition == 0 ? getString(R.string.wcjdtlz) : getString(R.string.wjrdtlz));
            // The header count is the size of that section's list after any search filtering.
            headViewHolder.tv_num.setText((groupPosition == 0 ? mSelfList.size() : mInList.size()) + "");

            return new ContentViewWrapper(converView, reUsable);
        }

        class HeadViewHolder {
            ImageView iv_direct;
            TextView tv_name;
            TextView tv_num;

            /**
             * Looks up the header's views once and stores the holder as the view's tag for reuse.
             */
            public HeadViewHolder(View view) {
                iv_direct = (ImageView) view.findViewById(R.id.iv_direct);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_num = (TextView) view.findViewById(R.id.tv_num);

                view.setTag(this);
            }

        }

        class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
            TextView tv_subtitle;
            TextView tv_time;

            /**
             * Looks up the row's views once and stores the holder as the view's tag, which
             * getChildViewAndReUsable reads back.
             */
            public ViewHolder(View view) {
                iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
                tv_time = (TextView) view.findViewById(R.id.tv_time);

                view.setTag(this);
            }
        }

    }

    /**
     * Public hook that reloads the list with the current shared search text.
     */
    public void notifyDiscussionList() {
        initData();
    }

    /**
     * Runs on the main thread, and because it is sticky it also gets the last posted event of this
     * type when registered. Any such event triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPostDiscussionNameEvent(Event_Xiaoyuan_PostDiscussionName event) {
        initData();
    }

    @Override
    protected void lazyLoad() {
        // The login data is refreshed on every call, even when the checks below stop the load.
        mLogin_object = UserInfoByTokenService.getUserInfo();
        if (!isPrepared || !isVisible) {
            return;
        }

        initData();

        initEvent();
        // isPrepared is true at this point, so this sets it to false and the load runs only once
        // through this path.
        isPrepared = !isPrepared;
    }

    /**
     * Returns the uppercase first letter of the first character's pinyin, or "#". For example, a
     * name starting with "a" gives "A", while an empty name, a leading digit or a first letter
     * outside A to Z gives "#".
     */
    static String getLetter(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }

        if (Character.isDigit(name.toLowerCase().charAt(0))) {
            return "#";
        }

        // Only the first character of the name is converted, and its result is uppercased before
        // the range check.
        String py = Pinyin.toPinyin(name.toCharArray()[0]).toUpperCase();
        if (py.length() > 0) {
            char c = py.charAt(0);

            if (c < 'A' || c > 'Z') {
                return "#";
            } else {
                return String.valueOf(c);
            }
        }

        return "#";
    }

    /**** 替换列表清单中搜索栏输入内容 ****/
    public void searchData() {
        // A reload happens only when the shared search text differs from the text already applied.
        // Searching for the same text twice does nothing the second time. A null lastSearchContent
        // always leads to a reload.
        if(lastSearchContent != null){
            if(lastSearchContent.equals(ChatContactsFragment.searchContent)){
                Logger.i("txl", "searchData group-->last search content no change...do nothing--->"+lastSearchContent, false);
                return;
            }
        }
        lastSearchContent = ChatContactsFragment.searchContent;
        initData();
    }

}
