/*
 * Shows the classes in the signed-in user's namespace and lets the user join one of them as a
 * teacher of a chosen subject. onCreate loads the class list into the adapter. Tapping a row
 * fetches the subjects for that class's grade and shows them in a bottom dialog. Picking a subject
 * sends the join request, with joinType "1" and teacherRole "1", using the user's own profile from
 * the inherited mLogin_object. On success the screen posts Event_AddSchoolClassFinish and closes.
 * The recycler view and adapter are shared by the list callbacks, so they must exist before any
 * request returns.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.DialogplusSelectSubjectAdapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.events.Event_AddSchoolClassFinish;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.models.Object_Subject;
import cn.com.obretec.xiaobilin.modules.wode.adapter.Adapter_SchoolClassList;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_SchoolClassList;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.Cwtools;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SchoolClassListActivity extends BaseActivity
{
    /**
     * Created in initViews; the class-list callbacks call its refresh, load-more and footer
     * methods.
     */
    private WrapperRecyclerView recyclerView;
    /**
     * Holds the parsed class rows; the click listener reads rows from it by position, so it must
     * be created before initListeners runs.
     */
    private Adapter_SchoolClassList adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Order matters: initListeners attaches to the adapter built in initViews, and initData
        // goes last so its callbacks find both fields set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_class_list);
        initViews();
        initListeners();
        initData();
    }
    
    private void initViews()
    {
        initTitle();
        
        recyclerView = (WrapperRecyclerView)findViewById(R.id.recycler_view);
        
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        
        // Inflated without a parent and handed to the list, which shows it when there are no rows.
        View emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);
        
        // The whole list comes from one request, so pull-to-refresh and paging are both switched
        // off.
        recyclerView.disableLoadMore();
        recyclerView.disableRefresh();
        
        adapter = new Adapter_SchoolClassList(new ArrayList());
        recyclerView.setAdapter(adapter);
        // Anonymous footer whose only job is to supply the layout used for the load-more row.
        BaseLoadMoreFooterView footerView = new BaseLoadMoreFooterView(this)
        {
            @Override
            public int getLoadMoreLayoutResource()
            {
                return R.layout.global_list_load_more;
            }
        };
        adapter.setLoadMoreFooterView(footerView);
    }
    
    @Override
    protected void initTitle()
    {
        super.initTitle();
        ImageView backView = (ImageView)findViewById(R.id.title_label_leftview);
        backView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        
        TextView titleView = (TextView)findViewById(R.id.title_label_centerview);
        titleView.setText(R.string.xxbj);
        
        ImageView moreView = (ImageView)findViewById(R.id.title_label_rightview);
        moreView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
            
            }
        });
        // INVISIBLE rather than GONE keeps the right button's space, so the centred title does not
        // shift.
        moreView.setVisibility(View.INVISIBLE);
    }
    
    private void initListeners()
    {
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // The position indexes the adapter's current data, which loadClassList replaces on
                // every successful load.
                Model_SchoolClassList classInfo = adapter.getItem(position);
                // 选择科目
                showSubjectDialog(classInfo);
            }
        });
    }
    
    private void initData()
    {
        loadClassList();
    }
    
    /**
     * 选择科目
     */
    private void showSubjectDialog(final Model_SchoolClassList classInfo)
    {
        // The class stores its grade as a number; Cwtools.getGradeByNum converts it to the form
        // sent as the grade parameter.
        String grade = Cwtools.getGradeByNum(classInfo.getGrade());
        // NO_CACHE means the subject list is always fetched fresh. The activity tag groups the
        // request with the other calls tagged the same way.
        OkGo.<JsonArray> get("http://api.school.example:8011/startM/StartOrganization_querySchoolSubject.do?")
                .params("namespace", mLogin_object.getNamespace())
                .params("userId", mLogin_object.getUserId())
                .params("grade", grade)
                .tag(thisActivity)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new DialogCallback<JsonArray>(thisActivity, JsonArray.class)
                {
                    @Override
                    public void onSuccess(JsonArray jsonArray, Call call, Response response)
                    {
                        handleSubjectList(jsonArray, call, response);
                    }
                    
                    public void handleSubjectList(JsonArray jsonArray, Call call, Response response)
                    {
                        // With no subjects nothing is shown: no dialog opens and no message
                        // appears.
                        if(jsonArray == null || jsonArray.size() == 0)
                        {
                            return;
                        }
                        // Each subject becomes a map with title, tag set to the subject id, and
                        // sign set to "0". For example, a two-element array gives two maps in the
                        // same order, so a dialog position is also an index into datasList.
                        final List<Map<String, String>> datasList = new ArrayList<Map<String, String>>();
                        for(int i = 0; i < jsonArray.size(); i++)
                        {
                            JsonElement object = jsonArray.get(i);
                            Map<String, String> map = new HashMap<String, String>();
                            Object_Subject subject = new Gson().fromJson(object, Object_Subject.class);
                            map.put("title", subject.getSubject());
                            map.put("tag", subject.getId());
                            map.put("sign", "0");
                            datasList.add(map);
                        }
                        // This local adapter hides the activity's adapter field inside this
                        // callback; it only feeds the dialog.
                        DialogplusSelectSubjectAdapter adapter = new DialogplusSelectSubjectAdapter(thisActivity, true, datasList);
    
                        // One-column grid, pinned to the bottom with a 400-pixel top margin, not
                        // expanded, and closed by tapping outside.
                        DialogPlus dialog = DialogPlus.newDialog(thisActivity)
                                .setContentHolder(new GridHolder(1))
                                .setMargin(0, 400, 0, 0)
                                .setHeader(R.layout.adapter_dialogplus_subject_header)
                                .setGravity(Gravity.BOTTOM)
                                .setCancelable(true)
                                .setExpanded(false)
                                .setAdapter(adapter)
                                .setOnItemClickListener(new OnItemClickListener()
                                {
                                    @Override
                                    public void onItemClick(DialogPlus dialog, Object item, View view, int position)
                                    {
                                        //选择科目成功，通知添加人
                                        String subject = datasList.get(position).get("title");
                                        // The invite code is empty and joinType is "1". The user's
                                        // own id, name, sex, birthday and namespace are sent as
                                        // the joining teacher.
                                        addUserInfo(classInfo.getId(), subject, "", mLogin_object.getUserId(), mLogin_object.getName(),
                                                mLogin_object.getSex(), mLogin_object.getBirthday(), mLogin_object.getNamespace(), "1");
    
                                        // The join request runs asynchronously, so the dialog
                                        // closes before its result arrives.
                                        dialog.dismiss();
                                    }
                                })
                                .setOnClickListener(null)
                                .create();
                        dialog.show();
                    }
    
                    @Override
                    public void onError(Call call, Response response, Exception e)
                    {
                        super.onError(call, response, e);
                        // Runs after the base callback's own error handling and shows the
                        // exception's message.
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
    
    //获取班级列表
    private void loadClassList()
    {
        // Cached under Constant.StartRegisterUser_queryClassList in OkGo's DEFAULT mode, and
        // filtered by the user's namespace.
        OkGo.<JsonArray> get("http://api.school.example:8011/startM/StartRegisterUser_queryClassList.do?")
                .tag(thisActivity)
                .params("namespace", mLogin_object.getNamespace())
                .cacheKey(Constant.StartRegisterUser_queryClassList)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new JsonCallback<JsonArray>(JsonArray.class)
                {
                    @Override
                    public void onSuccess(JsonArray jsonArray, Call call, Response response)
                    {
                        handleClassList(jsonArray, call, response);
                    }
                    
                    public void handleClassList(JsonArray jsonArray, Call call, Response response)
                    {
                        // An empty or null reply only ends the refresh and load-more states and
                        // hides the footer; rows already shown are left in place.
                        if(jsonArray == null || jsonArray.size() == 0)
                        {
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            recyclerView.disableLoadMore();
                            recyclerView.hideFooterView();
                            if(adapter.getItemCount() <= 0)
                            {
                                adapter.clear();
                            }
                            return;
                        }
                        // Clearing first makes a repeated load replace the rows instead of
                        // appending duplicates.
                        adapter.clear();
                        for(JsonElement object : jsonArray)
                        {
                            // Each element is parsed separately, so the adapter keeps the server's
                            // order.
                            Model_SchoolClassList classInfo = new Gson().fromJson(object, Model_SchoolClassList.class);
                            adapter.add(classInfo);
                        }
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                        // One notify call after the loop redraws the list once instead of once per
                        // row.
                        adapter.notifyDataSetChanged();
                    }
                    
                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e)
                    {
                        super.onError(call, response, e);
                        // Both loading states are ended so the list does not stay in a loading
                        // state after a failure; any existing rows stay visible.
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                        SVProgressHUD progressHUD = new SVProgressHUD(thisActivity);
                        progressHUD.showErrorWithStatus("Network Error");
                        if(adapter.getItemCount() <= 0)
                        {
                            adapter.clear();
                        }
                    }
                });
    }
    
    // 添加信息
    public void addUserInfo(String classId, String subject, String theCode, String userId, String name, String sex, String birthday,
            String namespace, String joinType)
    {
        // A null code becomes "", so the theCode parameter always carries a string.
        if(TextUtils.isEmpty(theCode))
        {
            theCode = "";
        }
        // teacherRole is fixed at "1" whatever the caller passes. The response body is read as a
        // plain string and never parsed.
        OkGo.<String> get("http://api.school.example:8011/startM/StartRegisterUser_addUserInfo.do?")
                .params("classId", classId)
                .params("teacherRole", "1")
                .params("subject", subject)
                .params("theCode", theCode)
                .params("joinType", joinType)
                .params("userId", userId)
                .params("name", name)
                .params("sex", sex)
                .params("birthday", birthday)
                .params("namespace", namespace)
                .cacheKey(Constant.StartRegisterUser_addUserInfo)
                .cacheMode(CacheMode.DEFAULT)
                .tag(this)
                .execute(new DialogCallback<String>(thisActivity, String.class)
                {
                    @Override
                    public void onSuccess(String s, Call call, Response response)
                    {
                        handleResult(s, call, response);
                    }
                    
                    public void handleResult(String s, Call call, Response response)
                    {
                        // dialog is the field seen from DialogCallback here, not the subject
                        // picker, which has already been closed; it is dismissed only when set.
                        if(dialog != null)
                        {
                            dialog.dismiss();
                        }
                        // The event is posted before finish so subscribers can react to the new
                        // class membership while this screen closes.
                        EventBus.getDefault().post(new Event_AddSchoolClassFinish());
                        thisActivity.finish();
                    }
                    
                    @Override
                    public void onError(Call call, Response response, Exception e)
                    {
                        super.onError(call, response, e);
                        Toast.makeText(SchoolClassListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
