/*
 * Lists teachers awaiting review and lets the user accept or reject each one. The list is not
 * fetched here: it arrives through a sticky Event_VerifySchoolTeacherList, which EventBus delivers
 * on the main thread once lazyLoad registers the fragment the first time it is visible after
 * initView. Tapping the agree button sends isAccept "1" to the verifyUser endpoint, and any other
 * clickable view sends "9". On success the outcome is posted as a sticky Event_VerifyTeacher, the
 * teacher is dropped from teachers, and the adapter is rebuilt. schoolName has to be set through
 * setSchoolName before that first load, since initData hands it to the adapter.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_VerifySchoolTeacherList;
import cn.com.obretec.xiaobilin.events.Event_VerifyTeacher;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.modules.wode.adapter.Adapter_VerifySchoolTeacherList;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_SchoolInfo;
import cn.com.obretec.xiaobilin.utils.Constant;

import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 未审核老师列表
 */

public class Fragment_shengHe_TeacherWeiShengHe extends BaseTeacherShengHeFragment {
    public static Fragment_shengHe_TeacherWeiShengHe instance() {

        // schoolName stays null on the new instance until setSchoolName is called.
        return new Fragment_shengHe_TeacherWeiShengHe();
    }
    private Adapter_VerifySchoolTeacherList adapter;
    private WrapperRecyclerView recyclerView;
    private GetUserInfoByTokenRsp userInfo;
    private boolean needLoad;
    public  String schoolName ;
    /**
     * Set only from the sticky event; verifyUser reads and removes entries by row position, so
     * this list must keep the same order as the adapter rows.
     */
    List<Model_SchoolInfo.TeacherList_Object> teachers;
public String getSchoolName(){
    return schoolName;
}
    @Override
    public void initData() {
        adapter.setName(getSchoolName());  //手动插入学校名称
    }

    @Override
    public void initEvent() {
        adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position is a row index used both for adapter.getItem here and for teachers
                // inside verifyUser, which holds while the adapter shows exactly the teachers
                // list.
                Model_SchoolInfo.TeacherList_Object modelTeacher =  adapter.getItem(position);
                if(v.getId()==R.id.verifystudent_agree_btn){
                    verifyUser(modelTeacher.getUserId(),modelTeacher.getClassId(),"1",position);

                }else {
                    // Every click that is not on the agree button is treated as a rejection.
                    verifyUser(modelTeacher.getUserId(),modelTeacher.getClassId(),"9",position);

                }

            }
        });
    }

    @Override
    public View initView() {
        View view = View.inflate(mMainActivity, R.layout.fragment_shenghe_weishenghe, null);
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mMainActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);
        recyclerView.disableLoadMore();
        recyclerView.disableRefresh();
        adapter = new Adapter_VerifySchoolTeacherList(new ArrayList<>());
        adapter.setContext(mMainActivity);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(mMainActivity) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });

        needLoad = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // userInfo is refreshed on every call, even when no load follows, so verifyUser sends the
        // current operId and namespace.
        userInfo = UserInfoByTokenService.getUserInfo();
        if (!needLoad || !isVisible) {
            return;
        }
        // initEvent runs before registration so the click listener is in place before the sticky
        // event fills the list.
        initEvent();
        initData();
        needLoad = false;
        // Registering last means the sticky teacher list is delivered right away, after initData
        // has given the adapter the school name; with needLoad now false, this happens at most
        // once per view.
        EventBus.getDefault().register(this);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onClassStudentListEvent(Event_VerifySchoolTeacherList event) {
        // teachers keeps only the latest event's list, but the adapter is not cleared here, so
        // each delivered event appends its list to the rows already shown.
        teachers = event.getStudentList();

        adapter.addAll(teachers);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops sticky events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
    public void setSchoolName(String name){
        schoolName = name;
    }
    public void verifyUser(String userId, String classId,String isAccept,int position){
        // isAccept is "1" to accept and "9" to reject; type is fixed at "0" here, where the
        // student list sends "1", and operId is the signed-in user taken from userInfo.
        final String type="0";
        GetRequest request = OkGo.get("https://www.campus-app.example/startM/StartRegisterUser_verifyUser.do?");
        request.params("isAccept", isAccept, new boolean[0])
                .params("userId", userId, new boolean[0])
                .params("operId", userInfo.getUserId(), new boolean[0])
                .params("namespace", UserInfoByTokenService.getCurrentOrgId(userInfo), new boolean[0])
                .params("type", type, new boolean[0])
                .params("classId",classId,new boolean[0])

                .cacheKey(Constant.StartRegisterUser_verifyUser)
                .cacheMode(CacheMode.DEFAULT);
        request.tag(this).execute(new AbstractDialogCallback<String>(mMainActivity,String.class) {
            @Override
            public void onSuccess(String  object, Call call, Response response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(mMainActivity,"已处理",Toast.LENGTH_SHORT).show();

                // The accepted teacher is read from teachers before the removal below, because
                // remove shifts later entries down by one; a rejection posts no teacher.
                if("1".equals(isAccept)) {
                    EventBus.getDefault().postSticky(new Event_VerifyTeacher(true,teachers.get(position)));
                }else {
                    EventBus.getDefault().postSticky(new Event_VerifyTeacher(false, null));

                }
                teachers.remove(position);
                // Clearing and refilling from teachers keeps adapter positions aligned with list
                // indexes for the next click.
                adapter.clear();
                adapter.addAll(teachers);
            }
        });
    }
}
