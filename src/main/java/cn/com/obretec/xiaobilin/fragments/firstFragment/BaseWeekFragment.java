/*
 * Shows at most two article cards for one topic category, chosen from a shared list of knowledge
 * items whose type matches the category label. Callers build it with instance(), which stores the
 * category and list directly on fields; onCreate then caches the host activity, onCreateView
 * inflates the two card layouts and binds their views, and onActivityCreated fills them through
 * initData. Tapping a card hands the matching item and its position (0 or 1) to the registered
 * OnWeekItemClickListener. showContent starts the article content screen with the item's details
 * as intent extras.
 */
package cn.com.obretec.xiaobilin.fragments.firstFragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.MainActivity;
import cn.com.obretec.xiaobilin.activitys.yueduActivitys.Yuedu_Content_Activity;
import cn.com.obretec.xiaobilin.interfaces.OnWeekItemClickListener;
import cn.com.obretec.xiaobilin.models.Object_Knowledge;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BaseWeekFragment extends Fragment implements View.OnClickListener{
    protected MainActivity mMainActivity;
    protected ImageView mIv1;
    protected ImageView mIv2;
    protected TextView mTv1;
    protected TextView mTv2;
    protected TextView mDTv1;
    protected TextView mDTv2;
    /**
     * Held by reference from instance(); when null, both cards are hidden.
     */
    private List<Object_Knowledge> knowledgeDatas;
    /**
     * Matching items in list order; index 0 feeds the first card and index 1 the second, and
     * onClick reads them back by those same indices.
     */
    private List<Object_Knowledge> filteredKnowledge = new ArrayList<>();
    private LinearLayout topic1Layout;
    private LinearLayout topic2Layout;
    private OnWeekItemClickListener weekItemClickListener;
    public void setOnWeekItemClickListener(OnWeekItemClickListener weekItemClickListener) {
        this.weekItemClickListener = weekItemClickListener;
    }

    /**
     * Each constant carries a label that initData compares with Object_Knowledge.getType(), so an
     * item appears under a tab only when its type string equals the label exactly.
     */
    public static enum WeekType {
        XQ1("升学指南"), XQ2("学习方法"), XQ3("身心健康"), XQ4("素养习惯"), XQ5("兴趣潜能"), XQ6("营养食谱"), XQ7("家长学堂");

        private String value;
        private WeekType(String _value) {
            this.value = _value;
        }
        public String toString() {
            return String.valueOf(this.value);
        }

        public String value() {
            return this.value;
        }
    }

    public WeekType mWeekType;
    /**
     * Values are assigned to fields rather than passed through setArguments, so they live only on
     * this object; mWeekType must be non-null before initData runs because it calls toString() on
     * it.
     */
    public static BaseWeekFragment instance(WeekType type,List<Object_Knowledge> knowledgeDatas) {
        BaseWeekFragment tabFragment = new BaseWeekFragment();
        tabFragment.mWeekType = type;
        tabFragment.knowledgeDatas = knowledgeDatas;
        return tabFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a MainActivity; onCreateView then uses this reference
        // as the inflation context.
        mMainActivity = (MainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the view is not attached here; the fragment system attaches
        // the returned view itself.
        View view = View.inflate(mMainActivity, R.layout.yuedu_week_topic_card_viewpager, null);
        mIv1 = (ImageView) view.findViewById(R.id.yuedu_topic_image_1);
        mIv2 = (ImageView) view.findViewById(R.id.yuedu_topic_image_2);
        mTv1 = (TextView) view.findViewById(R.id.yuedu_topic_title_1);
        mTv2 = (TextView) view.findViewById(R.id.yuedu_topic_title_2);
        mDTv1 = (TextView) view.findViewById(R.id.yuedu_topic_description_1);
        mDTv2 = (TextView) view.findViewById(R.id.yuedu_topic_description_2);

        topic1Layout = (LinearLayout) view.findViewById(R.id.topic1);
        topic2Layout = (LinearLayout) view.findViewById(R.id.topic2);

        // Both cards share this fragment as their listener, and onClick tells them apart by view
        // id.
        topic1Layout.setOnClickListener(this);
        topic2Layout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because initData needs both the views bound in onCreateView and the fields set
        // by instance().
        initData();
        initEvent();
    }


    /**
     * Rebuilds filteredKnowledge from scratch each time, so running this again on the same
     * instance does not add any match twice.
     */
    public void initData() {
        filteredKnowledge.clear();
        if (knowledgeDatas != null) {
            for (Object_Knowledge knowledgeData : knowledgeDatas) {
                // An item whose type is null never matches, since the label on the other side is
                // never null.
                if (TextUtils.equals(knowledgeData.getType(), mWeekType.toString())) {
                    filteredKnowledge.add(knowledgeData);
                }
            }
            // Example: with five items of which three match, only the first two matches are shown
            // and the third is ignored.
            if (filteredKnowledge.size() > 1) {
                //布局展示，并加载数据
                topic1Layout.setVisibility(View.VISIBLE);
                topic2Layout.setVisibility(View.VISIBLE);
                Object_Knowledge knowledgeData1 = filteredKnowledge.get(0);
                Object_Knowledge knowledgeData2 = filteredKnowledge.get(1);
                mTv1.setText(knowledgeData1.getTitle());
                mTv2.setText(knowledgeData2.getTitle());
                mDTv1.setText(knowledgeData1.getNote());
                mDTv2.setText(knowledgeData2.getNote());
                // Loads with the application context, so the request is not tied to this fragment;
                // the placeholder image shows until the cover arrives.
                Glide.with(MyApplication.getAppContext()).load(knowledgeData1.getCoverImg()).centerCrop().placeholder(R.drawable.im_pub_no_image).crossFade().into(mIv1);
                Glide.with(MyApplication.getAppContext()).load(knowledgeData2.getCoverImg()).centerCrop().placeholder(R.drawable.im_pub_no_image).crossFade().into(mIv2);
            } else if (filteredKnowledge.size() == 1) {
                topic1Layout.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the second card's space so the first card stays in place, and an
                // invisible view receives no touches, so its click path is not reached.
                topic2Layout.setVisibility(View.INVISIBLE);

                Object_Knowledge knowledgeData1 = filteredKnowledge.get(0);
                mTv1.setText(knowledgeData1.getTitle());
                mDTv1.setText(knowledgeData1.getNote());
                Glide.with(MyApplication.getAppContext()).load(knowledgeData1.getCoverImg()).centerCrop().placeholder(R.drawable.im_pub_no_image).crossFade().into(mIv1);
            } else {
                //不展示
                topic1Layout.setVisibility(View.INVISIBLE);
                topic2Layout.setVisibility(View.INVISIBLE);
            }
        } else {
            //不展示
            topic1Layout.setVisibility(View.INVISIBLE);
            topic2Layout.setVisibility(View.INVISIBLE);
        }

    }


    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        // Only the two card layouts are registered, so any id other than the first card's is
        // handled as the second card.
        if(v.getId()==topic1Layout.getId()){
            Object_Knowledge knowledgeData = filteredKnowledge.get(0);
            int id = knowledgeData.getId();
            String title = knowledgeData.getTitle();
            String coverImg = knowledgeData.getCoverImg();
            String note = knowledgeData.getNote();
            boolean beGood = knowledgeData.isBeGood();
            int remarkCount = knowledgeData.getRemarkCount();
            int goodCount = knowledgeData.getGoodCount();
            if(weekItemClickListener!=null){
                // Passes the item together with its card position so the listener can tell which
                // card was tapped.
                weekItemClickListener.onWeekItemClick(knowledgeData,0);
            }
        } else {
            Object_Knowledge knowledgeData = filteredKnowledge.get(1);
            int id = knowledgeData.getId();
            String title = knowledgeData.getTitle();
            String coverImg = knowledgeData.getCoverImg();
            String note = knowledgeData.getNote();
            boolean beGood = knowledgeData.isBeGood();
            int remarkCount = knowledgeData.getRemarkCount();
            int goodCount = knowledgeData.getGoodCount();
            if(weekItemClickListener!=null){
                weekItemClickListener.onWeekItemClick(knowledgeData,1);
            }
        }

    }

    /**
     * 启动文章内容页
     */
    public void showContent(int ctype, int cid, String curl, String ctitle, String cimage, String cnote, boolean beGood, int remarkCount, int goodCount) {
        // Each argument goes into an extra whose key is the parameter's own name, so the content
        // activity must read the same keys.
        Intent intent = new Intent(mMainActivity, Yuedu_Content_Activity.class);
        intent.putExtra("ctype", ctype);
        intent.putExtra("cid", cid);
        intent.putExtra("curl", curl);
        intent.putExtra("ctitle", ctitle);
        intent.putExtra("cimage", cimage);
        intent.putExtra("cnote", cnote);
        intent.putExtra("beGood", beGood);
        intent.putExtra("remarkCount", remarkCount);
        intent.putExtra("goodCount", goodCount);
        // Launched from the fragment, so it must be attached to its activity when this is called.
        startActivity(intent);
    }

}
