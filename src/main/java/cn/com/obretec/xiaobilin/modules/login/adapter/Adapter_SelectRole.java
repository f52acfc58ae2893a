/*
 * Lists the LoginUserInfo roles a user can switch to, one row each. A row shows the name with its
 * role label, the organisation, and grade and class. The role whose user id equals uid is marked
 * as selected. A row tap goes to the item listener with the row position. The change button is
 * always hidden, but it is still wired to the view listener.
 */
package cn.com.obretec.xiaobilin.modules.login.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.LoginUserInfo;
import cn.com.obretec.xiaobilin.utils.BaseUtils;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.List;

public class Adapter_SelectRole extends BaseWrapperRecyclerAdapter {

    private OnMyRecyclerItemClickListener itemClickListener;
    private OnSomeViewClickListener viewClickListener;

    /**
     * The user id of the selected role; rows compare it with each item's user id. setUid does not
     * refresh the list, so the caller must rebind after changing it.
     */
    private String uid;

    /**
     * The base adapter's list is untyped, so binding casts each entry back; only LoginUserInfo
     * items may be added.
     */
    public Adapter_SelectRole(List<LoginUserInfo> mItemList) {
        appendToList(mItemList);
    }

    public String getUid() {
        return uid;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        SchoolViewHolder simpleViewHolder = (SchoolViewHolder) holder;
        LoginUserInfo schoolInfo = (LoginUserInfo) mItemList.get(position);
        simpleViewHolder.setDataAndRefreshUI(schoolInfo, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_selectrole_item, parent, false);
        return new SchoolViewHolder(v);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public class SchoolViewHolder extends ClickableViewHolder {

        private TextView nameText;
        private TextView subnameText;//年级班级名

        private TextView tagText;
        private TextView schoolText;
        private Button changeButton;

        private ImageView selectImage;

        public SchoolViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.selectrole_name_tv);
            subnameText = itemView.findViewById(R.id.selectrole_subname_tv);
            tagText = itemView.findViewById(R.id.selectrole_tag_tv);
            schoolText = itemView.findViewById(R.id.selectrole_school_tv);
            changeButton = itemView.findViewById(R.id.selectrole_biangeng_btn);

            selectImage = itemView.findViewById(R.id.selectrole_select_iv);

            // Taps on the whole row reach itemClickListener with the position that
            // ClickableViewHolder provides; with no listener set, a tap does nothing.
            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(LoginUserInfo info, int position) {
            // The role code is turned into a readable label by BaseUtils.getRole and joined to the
            // name with one space.
            nameText.setText(info.getUserName() +" "+BaseUtils.getRole(info.getRole()));

            schoolText.setText(info.getOrgName());

            // A space always follows each part, even when that part is missing. Grade "3" with
            // class "2" gives "3 2 ", grade "3" with no class gives "3  ", and neither gives two
            // spaces.
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(info.getGrade())) {
                builder.append(info.getGrade());
            }
            builder.append(" ");
            if (!TextUtils.isEmpty(info.getClassName())) {
                builder.append(info.getClassName());
            }
            builder.append(" ");
            subnameText.setText(builder.toString());

            // TextUtils.equals treats two nulls as equal, so a null uid marks any item whose user
            // id is also null.
            if (TextUtils.equals(uid, info.getUserId())) {
                // 表示已经被选择
                selectImage.setImageResource(R.mipmap.adapter_selected);
            } else {
                // 表示被不选择
                selectImage.setImageResource(R.mipmap.adapter_nselected);
            }
            // Every bind hides the tag and the change button and shows the selection image,
            // whatever a recycled row showed before.
            tagText.setVisibility(View.GONE);
            changeButton.setVisibility(View.GONE);
            selectImage.setVisibility(View.VISIBLE);

            // A new listener is set on every bind, so the captured position always belongs to the
            // row's current item.
            changeButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    if (viewClickListener != null) {
                        viewClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener onRecyclerItemClickListener) {
        this.itemClickListener = onRecyclerItemClickListener;
    }

    public void setOnSomeViewClickListener(OnSomeViewClickListener listener) {
        viewClickListener = listener;
    }
}
