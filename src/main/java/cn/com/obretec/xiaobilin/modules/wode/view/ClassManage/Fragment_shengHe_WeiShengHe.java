/*
 * Lists students awaiting review and lets the user accept or reject each one. The list and a
 * listType arrive in a sticky Event_VerifySchoolStudentList, delivered after lazyLoad registers
 * the fragment on its first visible load. Clicks go to verifyUser with isAccept "1" for the agree
 * button, "9" for any other view, and type "1". On success the result is posted as a sticky event
 * whose class depends on listType: Event_VerifyStudent with a Model_ClassInfo copy when listType
 * is 1, and Event_AdminVerifyStudent with the school model otherwise. The handled student is then
 * removed from students and the adapter is rebuilt so positions stay matched.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_AdminVerifyStudent;
import cn.com.obretec.xiaobilin.events.Event_VerifySchoolStudentList;
import cn.com.obretec.xiaobilin.events.Event_VerifyStudent;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.modules.wode.adapter.Adapter_VerifySchoolStudentList;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_ClassInfo;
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

public class Fragment_shengHe_WeiShengHe extends BaseShengHeFragment {
    public static Fragment_shengHe_WeiShengHe instance() {

        return new Fragment_shengHe_WeiShengHe();
    }
    private Adapter_VerifySchoolStudentList adapter;
    private WrapperRecyclerView recyclerView;
    private GetUserInfoByTokenRsp userInfo;
    private boolean needLoad;
    /**
     * Holds the event's list; a clicked row position indexes it directly.
     */
    List<Model_SchoolInfo.StudentList_Object> students;
    /**
     * Any value other than 1 takes the admin branch in verifyUser, so the default 0 applies until
     * an event sets it.
     */
    int listType = 0;    //老师是1，管理员是0
    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        adapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The same position is passed on to verifyUser, which reads and removes
                // students.get(position) after the request succeeds.
                Model_SchoolInfo.StudentList_Object model =  adapter.getItem(position);
                if(v.getId()==R.id.verifystudent_agree_btn){
                    verifyUser(model.getUserId(),model.getClassId(),"1",position);

                }else {
                    // Any view other than the agree button rejects the student.
                    verifyUser(model.getUserId(),model.getClassId(),"9",position);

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
        adapter = new Adapter_VerifySchoolStudentList(new ArrayList<>());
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
        // userInfo is refreshed on each call so verifyUser sends the current operId and namespace.
        userInfo = UserInfoByTokenService.getUserInfo();
        if (!needLoad || !isVisible) {
            return;
        }
        initEvent();
        initData();
        needLoad = false;
        // Registration comes after initEvent so the click listener exists when the sticky list
        // arrives; needLoad being false keeps it to one registration per view.
        EventBus.getDefault().register(this);
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onClassStudentListEvent(Event_VerifySchoolStudentList event) {
        students = event.getStudentList();
        // listType is overwritten by each event and decides which event class verifyUser posts
        // later.
        listType = event.getType();
        // No clear precedes addAll, so a second delivery appends to the rows already shown.
        adapter.addAll(students);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    public void verifyUser(String userId, String classId,String isAccept,int position){
        // type "1" here, against "0" in the teacher list, is the only request parameter whose
        // value differs between the two verify calls.
        final String type="1";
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

                if("1".equals(isAccept)) {
                    // The teacher entry expects a Model_ClassInfo student, so seven fields are
                    // copied one by one from the school-level model, and no other field is carried
                    // over.
                    if (listType == 1) { //老师为入口进来的
                        Model_ClassInfo.StudentList_Object studentListBean = new Model_ClassInfo.StudentList_Object();
                        studentListBean.setUserId(students.get(position).getUserId());
                        studentListBean.setAddress(students.get(position).getAddress());
                        studentListBean.setGrade(students.get(position).getGrade());
                        studentListBean.setClassName(students.get(position).getClassName());
                        studentListBean.setClassId(students.get(position).getClassId());
                        studentListBean.setParentPhone(students.get(position).getParentPhone());
                        studentListBean.setStudentName(students.get(position).getStudentName());
                        EventBus.getDefault().postSticky(new Event_VerifyStudent(true, studentListBean));
                    }else {
                        // The admin flow posts the school model object itself, with no copy.
                        EventBus.getDefault().postSticky(new Event_AdminVerifyStudent(true,students.get(position)));

                    }
                }else {
                    // Rejections post null as the student, in the event class that matches
                    // listType.
                    if (listType == 1){
                        EventBus.getDefault().postSticky(new Event_VerifyStudent(false, null));
                    }else {
                        EventBus.getDefault().postSticky(new Event_AdminVerifyStudent(false, null));

                    }

                }
                // Removal comes after the events are posted because both accept branches read
                // students.get(position) first; remove then shifts later entries down, and the
                // adapter is refilled so its positions match the list.
                students.remove(position);
                adapter.clear();
                adapter.addAll(students);
            }
        });
    }
}
