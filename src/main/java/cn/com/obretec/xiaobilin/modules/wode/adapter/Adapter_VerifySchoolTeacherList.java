/*
 * Lists Model_SchoolInfo.TeacherList_Object entries in a RecyclerView, using the same row layout
 * as the student verification list. Each row shows the teacher name, the phone after a localized
 * label, and the adapter-wide name field after a second label, so that line reads the same on
 * every row. setContext must come before binding because labels are read through the context
 * field, and setName should too, or the rows show "null". Row taps go to the
 * OnMyRecyclerItemClickListener. The reject and agree buttons both report to the
 * OnSomeViewClickListener with the row position. Both listeners are read at click time.
 */
package cn.com.obretec.xiaobilin.modules.wode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_SchoolInfo;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

public class Adapter_VerifySchoolTeacherList extends BaseWrapperRecyclerAdapter<Model_SchoolInfo.TeacherList_Object, RecyclerView.ViewHolder> {

    private OnMyRecyclerItemClickListener itemClickListener;
    private OnSomeViewClickListener viewClickListener;

    private String uid;
    /**
     * Shown on every row after the second label instead of a per-item value. If it is unset when
     * rows bind, string concatenation prints it as "null".
     */
    private String name;
    /**
     * Needed for getString while binding. Binding while it is null throws NullPointerException.
     */
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setOnSomeViewClickListener(OnSomeViewClickListener listener) {
        viewClickListener=listener;
    }

    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener listener) {
        itemClickListener=listener;
    }

    /**
     * The base class keeps the items through appendToList, and binding indexes them through
     * mItemList.
     */
    public Adapter_VerifySchoolTeacherList(ArrayList<Model_SchoolInfo.TeacherList_Object> list) {
        super();
        appendToList(list);
    }

    /**
     * The cast holds because onCreateItemViewHolder returns only SchoolViewHolder.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SchoolViewHolder) holder).setDataAndRefreshUI(mItemList.get(position),position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates the student verification row layout, so the view ids below are the ones that
        // layout defines.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_verifyclassstudentlist_item, parent, false);
        return new SchoolViewHolder(view);
    }

    public class SchoolViewHolder extends ClickableViewHolder {

        private TextView nameView;
        private TextView phoneView;
        private TextView classView;
        private Button rejectButton;
        private Button agreeButton;

        public SchoolViewHolder(View itemView) {
            super(itemView);

            nameView=itemView.findViewById(R.id.verifystudent_name_tv);
            phoneView=itemView.findViewById(R.id.verifystudent_phone_tv);
            classView=itemView.findViewById(R.id.verifystudent_class_tv);
            rejectButton=itemView.findViewById(R.id.verifystudent_reject_btn);
            agreeButton=itemView.findViewById(R.id.verifystudent_agree_btn);

            // The field is read per click, so a listener set after creation works. While it is
            // null, the tap does nothing.
            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View view, int viewType) {

                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(view,viewType);
                    }
                }
            });
            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(Model_SchoolInfo.TeacherList_Object data, int position){

            nameView.setText(data.getName());
            phoneView.setText(context.getString(R.string.cellphone)+" : "+data.getPhone());
            // The adapter's name field fills this line rather than a field of data, so all rows
            // change only when setName is called and the list is rebound.
            classView.setText(context.getString(R.string.sqjy)+" : "+name);

            // Each bind sets new listeners, so the captured position is the one for the data now
            // in the row.
            rejectButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    if(viewClickListener!=null){
                        viewClickListener.onItemClick(v,position);
                    }
                }
            });
            // Same listener and position as reject; the View v passed in is what separates agree
            // from reject.
            agreeButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    if(viewClickListener!=null){
                        viewClickListener.onItemClick(v,position);
                    }
                }
            });
        }
    }
}
