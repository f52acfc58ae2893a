package cn.com.obretec.xiaobilin.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

/**
 * Rows for editing vote options, each with an EditText and an icon reported through
 * someViewClickListener. The text typed in a row is kept as that row's item in the list.
 */
public class Yuedu_Huati_Toupiao_Adapter extends BaseWrapperRecyclerAdapter {
    private OnMyRecyclerItemClickListener itemClickListener;
    private OnSomeViewClickListener someViewClickListener;

    public Yuedu_Huati_Toupiao_Adapter(ArrayList<String> options) {
        appendToList(options);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Holders are never recycled, so a row's EditText never shows another row's text, at the
        // cost of a new view for each row. The typed text is kept in the list and set on each bind.
        itemViewHolder.setIsRecyclable(false);
        itemViewHolder.setDataAndRefreshUI((String) getItem(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.yuedu_ht_toupiao_card, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends ClickableViewHolder {
        private ImageView iconView;
        /**
         * Public so callers can read the option text straight from the holder.
         */
        public EditText toupiaoEt;

        public ItemViewHolder(View itemView) {
            super(itemView);
            toupiaoEt = (EditText) itemView.findViewById(R.id.toupiao_et);
            iconView = (ImageView) itemView.findViewById(R.id.toupiao_iv);
            toupiaoEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int index = getAdapterPosition() - getHeaderSize();
                    if (index >= 0 && index < getList().size()) {
                        getList().set(index, s.toString());
                    }
                }
            });
            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(v, position);
                }
            });
            addOnItemViewClickListener();
        }

        /**
         * Shows the option's text and wires the icon click to the bound position.
         */
        public void setDataAndRefreshUI(String option, int position) {
            toupiaoEt.setText(option);
            iconView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    if (someViewClickListener != null) {
                        someViewClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnSomeViewClickListener(OnSomeViewClickListener listener) {
        this.someViewClickListener = listener;
    }
}
