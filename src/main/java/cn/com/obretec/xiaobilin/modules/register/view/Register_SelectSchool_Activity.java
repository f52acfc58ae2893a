/*
 * Lets the user pick a school while registering. It reads province, city and area from the
 * launching intent and asks the presenter for that area's schools. The JSON results are grouped
 * under the uppercase first letter of each name's pinyin, or "#", and shown in an expandable list
 * with a side letter index. Tapping a school posts it on EventBus and closes the screen, while a
 * submitted search shows the presenter's filtered results. The letters list and the schoolGroups
 * map are shared with the adapter, so both must be rebuilt together before notifyDataSetChanged.
 */
package cn.com.obretec.xiaobilin.modules.register.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.events.Event_Register_SelectSchoolFinish;
import cn.com.obretec.xiaobilin.modules.register.RegisterContract;
import cn.com.obretec.xiaobilin.modules.register.model.Model_Register_School;
import cn.com.obretec.xiaobilin.modules.register.presenter.RegisterSelectSchoolPresenter;
import cn.com.obretec.xiaobilin.views.MyLetterSortView;

import com.baoyz.expandablelistview.BaseSwipeMenuExpandableListAdapter;
import com.baoyz.expandablelistview.SwipeMenuExpandableListView;
import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.bumptech.glide.Glide;
import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 填写信息：选择学校界面
 */

public class Register_SelectSchool_Activity extends BaseActivity implements RegisterContract.IRegisterSelectSchoolView {

    /**
     * Created with this view; school lists come back through the onSuccess view callback.
     */
    private RegisterSelectSchoolPresenter presenter;

    private SwipeMenuExpandableListView listView;
    private SearchView searchView;
    private MyLetterSortView letterSortView;

    /**
     * These defaults are overwritten in loadIntentData before any request; a missing extra leaves
     * the field null, because getStringExtra returns null then.
     */
    private String province = "湖南";
    private String city = "长沙市";
    private String area = "雨湖区";

    /**
     * Sorted group keys; a group position is an index into this list, and every entry must have a
     * matching list in schoolGroups.
     */
    private ArrayList<String> letters = new ArrayList<>();
    /**
     * Stays null until the first non-empty result, which is harmless because the adapter reports
     * zero groups while letters is empty.
     */
    private HashMap<String, List<Model_Register_School>> schoolGroups;
    private SchoolListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_select_school_activity);
        // The presenter and views are set up before loadIntentData, because the request it starts
        // leads to callbacks that touch the adapter and list.
        presenter = new RegisterSelectSchoolPresenter(this);
        initViews();
        setListeners();
        loadIntentData();
    }

    /**
     * 初始化视图对象
     */
    private void initViews() {
        initTitle();
        searchView = (SearchView) findViewById(R.id.searchView);
        letterSortView = (MyLetterSortView) findViewById(R.id.right_letter);
        listView = (SwipeMenuExpandableListView) findViewById(R.id.listView);
        adapter = new SchoolListAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * 初始化标题栏的视图参数
     */
    @Override
    protected void initTitle() {
        super.initTitle();
        //标题栏左边布局
        ImageView title_label_leftview = (ImageView) findViewById(R.id.title_label_leftview);
        //设置其监听
        title_label_leftview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //标题栏中间布局
        TextView title_label_centerview = (TextView) findViewById(R.id.title_label_centerview);
        title_label_centerview.setText("选择学校");
        //标题栏右边布局
        ImageView title_label_rightview = (ImageView) findViewById(R.id.title_label_rightview);
        //设置其监听
        title_label_rightview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        title_label_rightview.setVisibility(View.INVISIBLE);

    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The group position gives the letter, and the letter gives that group's list of
                // schools.
                Model_Register_School school = schoolGroups.get(letters.get(groupPosition)).get(childPosition);

                //发送选择了学校的消息
                EventBus.getDefault().post(new Event_Register_SelectSchoolFinish(school));
                //关闭当前界面
                thisActivity.finish();
                return true;
            }
        });

        letterSortView.setOnTouchingLetterChangedListener(new MyLetterSortView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String str) {
                // Finds the flat position of a group's header, where each earlier group takes one
                // header row plus its children; with groups A(2), B(3), C, touching "C" gives
                // (2+1)+(3+1)=7.
                int pos = 0;
                for (int i = 0; i < letters.size(); i++) {
                    if (TextUtils.equals(letters.get(i), str)) {
                        // Keys are unique, so at most one group matches; a letter with no group
                        // leaves the list where it is.
                        listView.setSelection(pos);
                    }
                    pos += adapter.getChildrenCount(i) + 1;
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The filtered result arrives in onSuccess as a later load, so it replaces the
                // shown groups without touching schoolArray.
                presenter.getSchoolListByWord(province, city, area, query);
                //清除掉焦点
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the query rebuilds the groups from the stored first result, with no new
                // request.
                if (newText.length() == 0) {
                    rebuildGroups();
                }
                return true;
            }
        });
    }

    /**
     * Holds the first response as the full list that a cleared search returns to; if that response
     * is null, the field stays null and the next response counts as first again.
     */
    JsonArray schoolArray;

    /**
     * 加载上一个界面传递过来的数据
     */
    private void loadIntentData() {
        //获取传递的参数
        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
        area = getIntent().getStringExtra("area");

        presenter.getSchoolList(province, city, area);
    }

    /**
     * Regroups the stored full list; it repeats the grouping steps of onSuccess, but reads
     * schoolArray instead of the newest response.
     */
    private void rebuildGroups(){
        // Before the first response there is nothing to rebuild.
        if (schoolArray==null) return;

        schoolGroups = new HashMap<>();
        letters.clear();
        for (JsonElement element:schoolArray){
            Model_Register_School school = new Gson().fromJson(element, Model_Register_School.class);
            // A school whose name is empty or starts with a digit goes under "#".
            String key = getSortLetter(school.getOrganizationName());
            if (!schoolGroups.containsKey(key)){
                List<Model_Register_School> childs = new ArrayList<>();
                childs.add(school);
                schoolGroups.put(key, childs);
            } else {
                List<Model_Register_School> childs = schoolGroups.get(key);
                childs.add(school);

                schoolGroups.put(key, childs);
            }
        }

        for (Map.Entry<String,List<Model_Register_School>> entry:schoolGroups.entrySet()){
            letters.add(entry.getKey());
        }
        // Natural string order puts "#" (0x23) before "A" (0x41), so the "#" group comes first.
        Collections.sort(letters);

        letterSortView.setLetters(letters);
        adapter.notifyDataSetChanged();
        // Expanding runs after notifyDataSetChanged so the group count is current, and every group
        // opens so all schools show.
        for (int i=0;i<letters.size();i++){
            listView.expandGroup(i);
        }
        searchView.clearFocus();
    }
    @Override
    public void onSuccess(JsonArray loadedArray) {
        // Checked before the assignment below, so the first response can be told apart from later
        // search responses.
        boolean firstLoad = schoolArray == null;
        if (schoolArray==null){
            schoolArray = loadedArray;
        }
        // An empty or null search response empties the displayed list. An empty or null first
        // response shows a dialog whose button closes the screen.
        if (!firstLoad && (loadedArray == null || loadedArray.size() <= 0)) {
            // Emptying both collections together keeps getGroupCount at zero, so no group looks up
            // a missing map entry.
            schoolGroups = new HashMap<>();
            letters.clear();
            letterSortView.setLetters(letters);
            adapter.notifyDataSetChanged();
        } else if (loadedArray == null || loadedArray.size() <= 0) {
            //显示提示对话框
            showSureDialog(province + city + area + getString(R.string.zwxxkt), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    thisActivity.finish();
                }
            });
        } else {
            // On the first load loadedArray is the same array as schoolArray, so this builds the
            // same groups rebuildGroups would.
            schoolGroups = new HashMap<>();
            letters.clear();
            for (JsonElement element:loadedArray){
                Model_Register_School school = new Gson().fromJson(element, Model_Register_School.class);
                String key = getSortLetter(school.getOrganizationName());
                if (!schoolGroups.containsKey(key)){
                    List<Model_Register_School> childs = new ArrayList<>();
                    childs.add(school);
                    schoolGroups.put(key, childs);
                } else {
                    List<Model_Register_School> childs = schoolGroups.get(key);
                    childs.add(school);

                    schoolGroups.put(key, childs);
                }
            }

            for (Map.Entry<String,List<Model_Register_School>> entry:schoolGroups.entrySet()){
                letters.add(entry.getKey());
            }
            Collections.sort(letters);

            letterSortView.setLetters(letters);
            adapter.notifyDataSetChanged();
            for (int i=0;i<letters.size();i++){
                listView.expandGroup(i);
            }
        }
    }

    /**
     * Returns one letter from A to Z, or "#". A null or empty name, a leading digit, an empty
     * pinyin string or a first pinyin character outside A–Z all give "#".
     */
    static  String getSortLetter(String str){
        if (TextUtils.isEmpty(str)) return "#";
        if (Character.isDigit(str.toLowerCase().charAt(0))) return "#";

        // Only the first character is converted, so the group depends only on how the name starts.
        String sortString = Pinyin.toPinyin(str.toCharArray()[0]).toUpperCase();
        if (sortString.length()>0){
            char first = sortString.charAt(0);
            if (first>='A'&&first<='Z'){
                return String.valueOf(first);
            } else {
                return "#";
            }
        } else {
            return "#";
        }
    }
    /**
     * Groups are the entries of letters and children are the matching schoolGroups lists, read
     * straight from the activity's fields.
     */
    class SchoolListAdapter extends BaseSwipeMenuExpandableListAdapter{

        @Override
        public ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpand, View groupView, ViewGroup parent) {
            // True only when a recycled row was passed in; a newly inflated row is reported as not
            // reusable.
            boolean reUsable = true;
            ViewHolder2 holder;
            if (groupView == null) {
                reUsable = false;
                groupView = View.inflate(thisActivity, R.layout.item_list_app_txl_teacher, null);
                holder = new ViewHolder2(groupView);
            } else {
                holder = (ViewHolder2) groupView.getTag();
            }
            holder.name.setText(letters.get(groupPosition));
            // Group rows show only the letter, with the icon and arrow hidden.
            holder.icon.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.GONE);

            if(isExpand) {
                holder.arrow.setImageResource(R.mipmap.down_arraw);
            } else {
                holder.arrow.setImageResource(R.mipmap.more);
            }
            return new ContentViewWrapper(groupView, reUsable);
        }

        @Override
        public ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition, boolean isLastChild, View childView, ViewGroup parent) {
            boolean reUsable = true;
            ViewHolder2 holder;
            // The school is looked up first so it can be bound to either a new or a recycled row.
            Model_Register_School model = schoolGroups.get(letters.get(groupPosition)).get(childPosition);;
            if (childView == null) {
                reUsable = false;
                childView = View.inflate(thisActivity,R.layout.item_list_app_txl_teacher_child, null);
                holder = new ViewHolder2(childView);
            } else {
                holder = (ViewHolder2) childView.getTag();
            }
            holder.arrow.setVisibility(View.GONE);
            // The placeholder shows until the image from getImgMaxPath loads; the icon is made
            // visible on every bind because holders are reused.
            Glide.with(MyApplication.getAppContext())
                    .load(model.getImgMaxPath())
                    .centerCrop()
                    .placeholder(R.drawable.im_pub_no_image)
                    .into(holder.icon);
            holder.name.setText(model.getOrganizationName());
            holder.icon.setVisibility(View.VISIBLE);
            return new ContentViewWrapper(childView, reUsable);
        }

        @Override
        public boolean isGroupSwipable(int groupPosition) {
            // Only school rows can be swiped; letter headers cannot.
            return false;
        }

        @Override
        public boolean isChildSwipable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public int getGroupCount() {
            return letters.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Relies on every key in letters having a list in schoolGroups.
            return schoolGroups.get(letters.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return letters.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return schoolGroups.get(letters.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // IDs are positions and change when the groups are rebuilt, which matches hasStableIds
            // returning false.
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

        /**
         * Caches the row's child views and stores itself as the row's tag, so recycled rows get it
         * back through getTag in the adapter.
         */
        class ViewHolder2 {
            public ImageView icon;
            public ImageView arrow;
            public TextView name;
            public TextView position;

            public ViewHolder2(View view) {
                icon = (ImageView) view.findViewById(R.id.iv_icon);
                arrow = (ImageView) view.findViewById(R.id.iv_direct);
                name = (TextView) view.findViewById(R.id.tv_name);
                position = (TextView) view.findViewById(R.id.tv_position);
                view.setTag(this);
            }
        }
    }
}
