/*
 * Lists Model_SchoolInfo.StudentList_Object entries in a RecyclerView. Each row shows the student
 * name, the parent phone after a localized label, grade and class name after a second label, and
 * reject and agree buttons. Binding reads string resources through the context field, so
 * setContext must be called before the first row is bound. Row taps go to the
 * OnMyRecyclerItemClickListener. Both buttons report to the one OnSomeViewClickListener along with
 * the row position, so the receiver tells the two apart by the View it is handed. Both listener
 * fields are read at click time, and while a listener is null its clicks are dropped.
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

public class Adapter_VerifySchoolStudentList extends BaseWrapperRecyclerAdapter<Model_SchoolInfo.StudentList_Object, RecyclerView.ViewHolder> {

    private OnMyRecyclerItemClickListener itemClickListener;
    private OnSomeViewClickListener viewClickListener;

    private String uid;
    private String name;
    /**
     * Used only for getString during binding. It stays null until setContext runs, and binding a
     * row before that throws NullPointerException.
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
     * Rows are stored by the base class through appendToList and read back from mItemList.
     */
    public Adapter_VerifySchoolStudentList(ArrayList<Model_SchoolInfo.StudentList_Object> list) {
        super();
        appendToList(list);
    }

    /**
     * The cast holds because onCreateItemViewHolder only ever builds SchoolViewHolder.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SchoolViewHolder) holder).setDataAndRefreshUI(mItemList.get(position),position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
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

            // The listener is looked up at click time, so it may be set after the holder exists.
            // While it is null, taps are ignored.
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

        /**
         * Grade and class name are appended with no separator, because concatenation runs left to
         * right on a String. For example, "3" and "2" show as "... : 32" after the label.
         */
        public void setDataAndRefreshUI(Model_SchoolInfo.StudentList_Object data, int position){

            nameView.setText(data.getStudentName());
            phoneView.setText(context.getString(R.string.cellphone)+" : "+data.getParentPhone());
            classView.setText(context.getString(R.string.sqjy)+" : "+data.getGrade()+data.getClassName());

            // A fresh listener replaces the previous one on each bind, so a recycled button
            // reports the position of the row it now shows rather than an earlier one.
            rejectButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    if(viewClickListener!=null){
                        viewClickListener.onItemClick(v,position);
                    }
                }
            });
            // Reports through the same listener with the same position as the reject button; only
            // the clicked View v tells agree from reject.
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
