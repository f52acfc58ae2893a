/*
 * Shows the classes of the logged-in user's namespace and lets the user pick one. onCreate builds
 * the title bar and the list, wires the row click, then sends one GET request whose JSON array
 * fills the adapter. Picking a row posts a sticky Event_SelectClassListFinish with the class id
 * and the login namespace, then closes the screen. Whichever screen subscribes to that event
 * receives the chosen class.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.events.Event_SelectClassListFinish;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.modules.wode.adapter.Adapter_ClassList;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_SchoolClassList;
import cn.com.obretec.xiaobilin.utils.Constant;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ClassListActivity extends BaseActivity  {
    private WrapperRecyclerView recyclerView;
    private Adapter_ClassList adapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_list);
        initViews();
        initItemClickListener();
        initData();
    }

    private void initViews() {
        initTitle();
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(layoutManager);
        // The inflated layout is handed to the list as its empty view, for when no rows are
        // loaded.
        View emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);

        adapter = new Adapter_ClassList(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // The footer uses the shared load-more layout. It is hidden and load-more is turned off
        // once a response comes back empty.
        adapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
    }

    @Override protected void initTitle() {
        super.initTitle();
        ImageView leftView = findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView centerView = findViewById(R.id.title_label_centerview);
        centerView.setText(R.string.xxbj);
        ImageView rightView = findViewById(R.id.title_label_rightview);

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {


            }
        });
        rightView.setVisibility(View.INVISIBLE);
    }
    private void initItemClickListener() {
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                // getItem(position) returns the row's model. Its id and the logged-in user's
                // namespace form the event, which is posted sticky so that a subscriber
                // registering later still receives it.
                Model_SchoolClassList object = adapter.getItem(position);
                //post粘性事件，通知选中的班级
                EventBus.getDefault().postSticky(new Event_SelectClassListFinish(object.getId(), mLogin_object.getNamespace()));
                thisActivity.finish();
            }

        });
    }
    private void initData() {
        requestClassList();
    }
    private void requestClassList() {
        // The only query parameter is the logged-in user's namespace. The response is cached under
        // the Constant.StartRegisterUser_queryClassList key, and the request is tagged with this
        // activity.
        GetRequest request = OkGo.get("http://api.school.example:8011/startM/StartRegisterUser_queryClassList.do?")
                .tag(thisActivity)
                .params("namespace", mLogin_object.getNamespace())
                .cacheKey(Constant.StartRegisterUser_queryClassList)
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new JsonCallback<JsonArray>(JsonArray.class) {

            @Override
            public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                handleClassList(jsonArray, call, response);

            }

            public void handleClassList(JsonArray jsonArray, Call call, Response response) {
                // On a null or empty array, every refresh and load-more indicator is stopped,
                // load-more is turned off and the footer hidden. The method then returns without
                // touching rows already shown.
                if (jsonArray == null || jsonArray.size() == 0) {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    recyclerView.disableLoadMore();
                    recyclerView.hideFooterView();

                    if (adapter.getItemCount() <= 0) {
                        adapter.clear();
                    }


                    return;
                }

                // A non-empty response replaces the list. The adapter is cleared, then each
                // element is parsed with Gson into a Model_SchoolClassList and appended in array
                // order, so a three-element array yields exactly three rows.
                adapter.clear();
                for (JsonElement jsonElement : jsonArray) {
                    Model_SchoolClassList item = new Gson().fromJson(jsonElement, Model_SchoolClassList.class);
                    adapter.add(item);
                }
                // Indicators are stopped and notifyDataSetChanged redraws only after all rows are
                // added.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                adapter.notifyDataSetChanged();

            }


            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                // On failure the indicators are stopped so the list does not stay in a loading
                // state. A "Network Error" HUD is shown, and any rows from an earlier load stay in
                // place.
                super.onError(call, response, e);
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();

                SVProgressHUD svProgressHUD = new SVProgressHUD(thisActivity);
                svProgressHUD.showErrorWithStatus("Network Error");

                if (adapter.getItemCount() <= 0) {
                    adapter.clear();
                }
            }
        });
    }

}
