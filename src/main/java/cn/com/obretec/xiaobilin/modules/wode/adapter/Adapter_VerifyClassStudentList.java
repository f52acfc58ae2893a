/*
 * Lists students waiting for approval to join a class, one row per
 * Model_ClassInfo.StudentList_Object with the student's name, the parent's phone, the class being
 * applied to, and reject and agree buttons. Row clicks go to the OnMyRecyclerItemClickListener,
 * and button clicks go to the OnSomeViewClickListener, each with a position. The class text comes
 * from the adapter-wide name field rather than from each item, so setName has to be called before
 * rows are bound, or the rows rebound afterwards, for it to appear.
 */
package cn.com.obretec.xiaobilin.modules.wode.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_ClassInfo;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

/**
 * 审核同学列表适配器
 */

public class Adapter_VerifyClassStudentList extends BaseWrapperRecyclerAdapter {

    /**
     * Receives whole-row clicks through the holder's item click listener.
     */
    private OnMyRecyclerItemClickListener itemClickListener;
    /**
     * Receives reject and agree button clicks; both buttons call the same method, so the listener
     * tells them apart by the view it is given, such as its id.
     */
    private OnSomeViewClickListener viewClickListener;

    public Adapter_VerifyClassStudentList(ArrayList<Model_ClassInfo.StudentList_Object> itemList) {
        appendToList(itemList);
    }
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((SchoolViewHolder) viewHolder).setDataAndRefreshUI((Model_ClassInfo.StudentList_Object) mItemList.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_verifyclassstudentlist_item, parent, false);
        return new SchoolViewHolder(rootView);
    }

    public class SchoolViewHolder extends ClickableViewHolder {
        private TextView nameView;
        private TextView phoneView;
        private TextView classView;
        private Button rejectButton;
        private Button agreeButton;
        public SchoolViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.verifystudent_name_tv);
            phoneView = itemView.findViewById(R.id.verifystudent_phone_tv);
            classView = itemView.findViewById(R.id.verifystudent_class_tv);
            rejectButton = itemView.findViewById(R.id.verifystudent_reject_btn);
            agreeButton = itemView.findViewById(R.id.verifystudent_agree_btn);
            // 设置监听器
            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View v, int adapterPosition) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, adapterPosition);
                    }
                }
            });
            addOnItemViewClickListener();
        }

        /**
         * 设置数据 刷新ui
         * @param model
         */
        public void setDataAndRefreshUI(Model_ClassInfo.StudentList_Object model, int position){
            this.nameView.setText(model.getStudentName());
            // Prefixes the parent's phone with the R.string.sjh text and " : "; e.g. phone "12345"
            // gives that text followed by " : 12345".
            phoneView.setText(MyApplication.getAppContext().getString(R.string.sjh)+" : "+model.getParentPhone());
            // Every row shows the same adapter-level name; e.g. after setName("Class 2") each row
            // reads the R.string.sqjy text followed by " : Class 2".
            classView.setText(MyApplication.getAppContext().getString(R.string.sqjy)+" : "+name);
            // Listeners are set on each bind, not in the constructor, so they capture this bind's
            // position; setOnClickListener replaces the listener from the row's previous use, so a
            // recycled holder reports its new position.
            this.rejectButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    // Null-checked at click time, so the buttons do nothing until
                    // setOnSomeViewClickListener is called.
                    if (viewClickListener!=null){
                        viewClickListener.onItemClick(v, position);
                    }
                }
            });
            this.agreeButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    if (viewClickListener!=null){
                        viewClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private String uid;

    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener listener){
        this.itemClickListener = listener;
    }
    public void setOnSomeViewClickListener(OnSomeViewClickListener listener){
        this.viewClickListener = listener;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Class text shared by every row; rows already on screen keep the old text until they are
     * rebound.
     */
    private String name;

}
