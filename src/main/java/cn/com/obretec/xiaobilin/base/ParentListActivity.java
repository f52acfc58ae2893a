/*
 * Lists the parents carried in the launching intent's "parentList" parcelable extra, in a vertical
 * list with an empty view and a custom load-more footer. onCreate calls initView, then initEvent,
 * then initData, in that order because the later two use the adapter and recycler view that
 * initView creates. Tapping a row opens EditUserInfo_Activity for that parent with request code 0.
 * When that screen returns a "userInfo" extra, onActivityResult copies the edited name, phone and
 * sex into the matching parentList entry and redraws the list.
 */
package cn.com.obretec.xiaobilin.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.ParentListAdapter;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.models.Object_SimpleUserInfo;
import cn.com.obretec.xiaobilin.models.ParentBaseInfo;

import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;

import java.util.ArrayList;
import java.util.List;

public class ParentListActivity extends BaseActivity {

    /**
     * Null when the intent had no "parentList" extra; onActivityResult searches it by parent id.
     */
    private List<ParentBaseInfo> parentList;
    private ParentListAdapter adapter;
    private WrapperRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_qin_zi_accout_list);
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one used by the row click below. resultCode is not checked, so any
        // returned intent that carries userInfo is applied.
        if (requestCode == 0) {
            if (data != null && data.getSerializableExtra("userInfo") != null) {
                Object_SimpleUserInfo info = (Object_SimpleUserInfo) data.getSerializableExtra("userInfo");
                if (parentList != null)
                    for (ParentBaseInfo parent : parentList) {
                        // Matches on parent id equal to the returned user id and stops at the
                        // first hit, so a later entry with the same id keeps its old values.
                        if (parent.getParentId().equals(info.getUserId())) {
                            parent.setParentName(info.getUsername());
                            parent.setPhone(info.getPhone());
                            parent.setSex(info.getSex());
                            break;
                        }
                    }
                // Runs whenever userInfo is present, even if parentList is null or no id matched.
                adapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initData() {
        parentList = getIntent().getParcelableArrayListExtra("parentList");
        // A missing extra gives the adapter an empty list so the empty view can show. parentList
        // itself stays null, which is why onActivityResult checks it.
        adapter.addAll(parentList == null ? new ArrayList<ParentBaseInfo>() : parentList);
        // Marks refresh and load-more as finished, since the whole list is already in hand from
        // the intent.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        adapter.notifyDataSetChanged();
    }

    private void initEvent() {
        adapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ParentBaseInfo parent = adapter.getItem(position);
                Intent intent = new Intent(thisActivity, EditUserInfo_Activity.class);
                // The edit screen gets the current organisation id from mLogin_object as
                // "namespace" and the tapped parent's id as "uid". Request code 0 routes its
                // result back to onActivityResult.
                intent.putExtra("namespace", UserInfoByTokenService.getCurrentOrgId(mLogin_object));
                intent.putExtra("uid", parent.getParentId());
                startActivityForResult(intent, 0);
            }

        });
        recyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onRefresh() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(int loadMoreTimes, int maxTimesToLoad) {

            }
        });
    }

    private void initView() {
        initTitle();
        recyclerView = (WrapperRecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        // It is inflated with a null parent, so layout params on the emptyview root are not
        // applied.
        View emptyView = getLayoutInflater().inflate(R.layout.emptyview, null);
        recyclerView.setEmptyView(emptyView);
// 禁用下拉刷新
        recyclerView.disableRefresh();
        // The adapter starts empty, and initData fills it later with addAll.
        adapter = new ParentListAdapter(new ArrayList<ParentBaseInfo>(), this);
        recyclerView.setAdapter(adapter);
        // The anonymous subclass only supplies the app's global_list_load_more layout for the
        // footer.
        BaseLoadMoreFooterView loadMoreFooterView = new BaseLoadMoreFooterView(this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        };
        adapter.setLoadMoreFooterView(loadMoreFooterView);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView imageView = (ImageView) findViewById(R.id.title_label_leftview);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_label_centerview)).setText(R.string.parent_list_title);
        imageView = (ImageView) findViewById(R.id.title_label_rightview);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The right icon's listener is set, but the icon stays invisible.
        imageView.setVisibility(View.INVISIBLE);
    }
}
