/*
 * Shows the knowledge screen as an outer list of yuedu_second_card rows, each holding an inner
 * RecyclerView of knowledge items. Each outer item is a map whose key combines a grade code and a
 * week number, separated by a space, and whose value is that week's items. Binding turns the key
 * into a title such as 三年级 第5周 and hands the item list to a new MyKnowledgeRecyclerAdapter with a
 * vertical layout, so taps inside the inner list open the detail activity.
 */
package cn.com.obretec.xiaobilin.adapters;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.yueduActivitys.Yuedu_SecondKnowledge_Activity;
import cn.com.obretec.xiaobilin.models.Object_KnowledgeDetail;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
* 阅读
* 知识
* 适配器+内适配器
*
* */
public class Yuedu_SecondKnowledge_Adapter extends BaseWrapperRecyclerAdapter {

    /**
     * One field shared by every outer row, so it only holds the inner adapter created by the most
     * recent bind.
     */
    private MyKnowledgeRecyclerAdapter knowledgeAdapter;
    private Yuedu_SecondKnowledge_Activity activity;


    //初始化数据
    public Yuedu_SecondKnowledge_Adapter(List<Map<String, List<Object_KnowledgeDetail>>> items, Yuedu_SecondKnowledge_Activity context) {
        activity = context;
        // The maps are added to the base adapter's list, and the bind below reads them back by
        // position from mItemList.
        appendToList(items);
    }

    @Override
    public int getContentViewType(int dataListIndex) {
        // Every outer row uses the same card, so a single view type is enough.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yuedu_second_card, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Each list element has to be a map of the shape the constructor takes, or the cast fails when
     * rows are bound.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).setDataAndRefreshUI((Map<String, List<Object_KnowledgeDetail>>) mItemList.get(position), position);
    }

    public class ItemViewHolder extends ClickableViewHolder {//第2个recyclerView
        private RecyclerView recyclerView;
        private TextView title;

        public ItemViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);//第2级recyclerView
            title = (TextView) view.findViewById(R.id.tv_title);
        }

        //外适配器调用
        public void setDataAndRefreshUI(Map<String, List<Object_KnowledgeDetail>> Object_KnowledgeDetail_List, int position) {
            Set<Map.Entry<String, List<Object_KnowledgeDetail>>> set = Object_KnowledgeDetail_List.entrySet();
            // Used only when the map is empty, which gives a first-grade week-1 title over an
            // empty inner list.
            String code = "grade1 1";
            List<Object_KnowledgeDetail> list = new ArrayList<>();
            if (set != null) {
                // If a map held more than one entry, only its last key and list would survive this
                // loop.
                for (Map.Entry<String, List<Object_KnowledgeDetail>> entry : set) {
                    code = entry.getKey();
                    list = entry.getValue();
                }
            }
            // The key must contain a space, or reading the week part fails; for example grade3 5
            // splits into grade3 and 5.
            String[] codeArr = code.split(" ");
            String gradeCode = codeArr[0];
            String weekCode = codeArr[1];

            // Hidden by default so a recycled card drops its old title when the new code matches
            // no grade.
            title.setText("");
            title.setVisibility(View.GONE);
            // Index i pairs gradeCodes with gradeNames; grade3 matches at index 2, so the title
            // becomes 三年级 第5周.
            for (int i = 0; i < gradeCodes.length; i++) {
                if (TextUtils.equals(gradeCode, gradeCodes[i])) {
                    title.setVisibility(View.VISIBLE);
                    title.setText(gradeNames[i] + " 第" + weekCode + "周");
                }
            }


            // Each bind builds a fresh inner adapter over this week's list, so nothing from the
            // card's previous week carries over.
            knowledgeAdapter = new MyKnowledgeRecyclerAdapter(activity, list);//初始化适配器

//            B- 初始化布局管理器
            LinearLayoutManager manager_second = new LinearLayoutManager(activity);//初始化管理器
            // Orientation is set after the manager is attached; vertical is LinearLayoutManager's
            // default, so the list lays out the same either way.
            recyclerView.setLayoutManager(manager_second); //RecyclerView设置管理器
            manager_second.setOrientation(LinearLayoutManager.VERTICAL);

//            C- RecyclerView设置适配器
            recyclerView.setAdapter(knowledgeAdapter);

        }
    }

    /**
     * Must stay the same length and order as gradeCodes, since both are read with the same index.
     */
    private String[] gradeNames = new String[]{
            "一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "七年级", "八年级", "九年级", "高一", "高二", "高三"};
    /**
     * A code not listed here leaves the card without a title.
     */
    private String[] gradeCodes = new String[]{
            "grade1", "grade2", "grade3", "grade4", "grade5", "grade6", "grade7", "grade8", "grade9", "grade10", "grade11", "grade12"};
}
