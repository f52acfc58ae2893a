/*
 * Shows a RecyclerView list of Object_SchoolShengHeHistory records, one row each. A row shows the
 * record's name, a localized time label followed by its create time, and a button whose text
 * depends on the record's status. The constructor hands the starting list to the base class
 * through appendToList, and binding reads rows back from the inherited mItemList by position. A
 * tap on a row goes from the holder's click hook to the OnMyRecyclerItemClickListener set at that
 * moment, so the listener can be set or replaced after rows exist.
 */
package cn.com.obretec.xiaobilin.modules.wode.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_SchoolShengHeHistory;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

public class Adapter_VerifySchoolStudentHistoryList extends BaseWrapperRecyclerAdapter<Object_SchoolShengHeHistory, RecyclerView.ViewHolder> {

    private OnMyRecyclerItemClickListener itemClickListener;
    private OnSomeViewClickListener viewClickListener;

    private String uid;
    private String name;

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
     * Items are kept by the base class, not in a field here, so onBindItemViewHolder reaches them
     * through mItemList.
     */
    public Adapter_VerifySchoolStudentHistoryList(ArrayList<Object_SchoolShengHeHistory> list) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_verifyschoolstudenthistorylist_item, parent, false);
        return new SchoolViewHolder(view);
    }

    public class SchoolViewHolder extends ClickableViewHolder {

        private TextView nameView;
        private TextView phoneView;
        private Button rejectButton;

        public SchoolViewHolder(View itemView) {
            super(itemView);

            nameView=itemView.findViewById(R.id.verifystudent_name_tv);
            phoneView=itemView.findViewById(R.id.verifystudent_phone_tv);
            rejectButton=itemView.findViewById(R.id.verifystudent_reject_btn);

            // The listener field is read when the click happens, not when the holder is built, so
            // a listener set later still receives clicks. While it is null, clicks are dropped.
            // The viewType value is passed on unchanged.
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
         * String lookups use the application context, so this adapter needs no Context of its own,
         * and the position argument is not read. Status "1" and "9" each pick one string resource.
         * Any other value, null included (TextUtils.equals is null-tolerant), sets empty text, so
         * a recycled row never keeps the previous record's button text.
         */
        public void setDataAndRefreshUI(Object_SchoolShengHeHistory data, int position){

            nameView.setText(data.getName());
            phoneView.setText(MyApplication.getAppContext().getString(R.string.time)+" : "+data.getCreateTime());
            if(TextUtils.equals("1",data.getStatus())){
                rejectButton.setText(MyApplication.getAppContext().getString(R.string.yty));
            }else if(TextUtils.equals("9",data.getStatus())){
                rejectButton.setText(MyApplication.getAppContext().getString(R.string.yjj));
            }else{
                rejectButton.setText("");
            }
        }
    }
}
