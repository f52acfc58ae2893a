/*
 * Shows one page of the student list as a pinned-header RecyclerView, backed by a
 * PatrolGroupAdapter. onCreateView inflates the layout once per instance and then runs initView,
 * initEvent and initData in that order. initView sets up the list and its header decoration,
 * initEvent wires clicks on the pinned header, and initData builds the groups and attaches the
 * adapter. A click on the pinned header is routed to the adapter by its x position.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage.reviewStudent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.wode.view.ClassManage.reviewStudent.expand.ExpandGroupItemEntity;
import cn.com.obretec.xiaobilin.utils.ScreenUtils;
import cn.com.obretec.xiaobilin.views.pinnedview.PinnedHeaderItemDecoration;
import cn.com.obretec.xiaobilin.views.pinnedview.PinnedHeaderRecyclerView;

import com.lzy.imagepicker.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ReviewStudentFragment extends Fragment {
    private View rootView;

    private PinnedHeaderRecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private PatrolGroupAdapter adapter;

    private void initView() {
        recyclerView = (PinnedHeaderRecyclerView) rootView.findViewById(R.id.pinned_recyclerview);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The decoration draws the pinned group header. Header clicks reach this fragment through
        // the listener set in initEvent.
        recyclerView.addItemDecoration(new PinnedHeaderItemDecoration());
    }

    /**
     * Builds 10 groups, all expanded at first. Group i has i + 1 children, so there are 1 + 2 + …
     * + 10 = 55 child rows in total.
     */
    private List<ExpandGroupItemEntity<String, PatrolItem>> createGroupData() {
        List<ExpandGroupItemEntity<String, PatrolItem>> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ExpandGroupItemEntity<String, PatrolItem> patrolGroupItemEntity = new ExpandGroupItemEntity<>();
            patrolGroupItemEntity.setExpand(true);
            patrolGroupItemEntity.setParent("班级 " + i);
            List<PatrolItem> list1 = new ArrayList<>();
            for (int j = 0; j < (i + 1); j++) {
                PatrolItem patrolItem = new PatrolItem();
                patrolItem.setTime("申请时间2021-06-18 15:00");
                patrolItem.setFactoryName((2000 + j) + " 张三");
                patrolItem.setUser("学号 " + j);
                // j % 5 cycles the state through 0 to 4. For example, child 7 gets state 2.
                patrolItem.setState(j % 5);
                list1.add(patrolItem);
            }
            patrolGroupItemEntity.setChildList(list1);
            list.add(patrolGroupItemEntity);
        }
        return list;
    }

    private void initData() {
        adapter = new PatrolGroupAdapter();
        // The data is set before the adapter is attached, so the first layout already has every
        // group and child.
        adapter.setData(createGroupData());
        recyclerView.setAdapter(adapter);
    }

    private void initEvent() {
        recyclerView.setOnPinnedHeaderClickListener(new PinnedHeaderRecyclerView.OnPinnedHeaderClickListener() {
            @Override
            public void onPinnedHeaderClick(int clickX, int clickY, int groupPosition) {
                // Clicks in the right-most strip of the screen, Utils.dp2px(context, 45) pixels
                // wide, toggle selection, and clicks anywhere else toggle expansion. For example,
                // on a screen 1080 px wide where the conversion gives 135, a click at x > 945
                // selects.
                if (clickX > (ScreenUtils.getScreenWidth(getContext()) - Utils.dp2px(getContext(), 45.0F))) { // select
                    adapter.switchAllSelect(groupPosition);
                } else { // expand/collapse
                    adapter.switchExpand(groupPosition);
                    // After the rows change, the clicked header is scrolled to the top of the list
                    // with no offset.
                    layoutManager.scrollToPositionWithOffset(groupPosition, 0);
                }
            }
        });
    }

    public static Fragment instance(){
        Fragment fragment = new ReviewStudentFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept on the instance, so inflation and setup run only on the first
        // onCreateView. Later calls reuse the same list and adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_review_student_list, container, false);
            initView();
            initEvent();
            initData();
        }
        // A reused view may still be attached to its previous container. It is removed first
        // because a view can have only one parent, and adding it again would throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
}
