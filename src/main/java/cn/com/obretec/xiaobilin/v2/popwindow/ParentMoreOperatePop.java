/*
 * Shows a small menu of actions for a single ParentEntity. Each action view carries an integer tag
 * (1, 2 or 3), and one shared click listener reads the tag, passes it with the entity to an
 * IChangeListener and then closes the popup. When isAdviser is false, only the first action stays
 * visible and the middle layout is shrunk to a fixed height.
 */
package cn.com.obretec.xiaobilin.v2.popwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.modules.wode.model.ParentEntity;
import cn.com.obretec.xiaobilin.utils.DensityUtil;

public class ParentMoreOperatePop {
    private Context context;
    private View contentView;
    private PopupWindow popupWindow;
    private IChangeListener changeListener;
    private ParentEntity parentEntity;
    private TextView type1Tv, type2Tv, type3Tv;
    /**
     * Chooses between the full three-action menu and the single-action one; it is read once,
     * during init.
     */
    private boolean isAdviser;

    public ParentMoreOperatePop(Context context, ParentEntity parentEntity, boolean isAdviser) {
        // Both fields are assigned before init is called because init reads isAdviser to decide
        // which actions to hide.
        this.parentEntity = parentEntity;
        this.isAdviser = isAdviser;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(cn.com.obretec.xiaobilin.R.layout.parent_more_operate_pop_layout, null);
        type1Tv = (TextView) contentView.findViewById(cn.com.obretec.xiaobilin.R.id.tv_register_type_1);
        type1Tv.setOnClickListener(onClickListener);
        type2Tv = (TextView) contentView.findViewById(cn.com.obretec.xiaobilin.R.id.tv_register_type_2);
        type2Tv.setOnClickListener(onClickListener);
        type3Tv = (TextView) contentView.findViewById(cn.com.obretec.xiaobilin.R.id.tv_register_type_3);
        type3Tv.setOnClickListener(onClickListener);
        type1Tv.setText("解绑微信");
        // Each tag is the action code the click listener passes on: 1, 2 or 3 in the order of the
        // three views.
        type1Tv.setTag(1);
        type2Tv.setText("重置密码");
        type2Tv.setTag(2);
        type3Tv.setText("移除家长");
        type3Tv.setTag(3);
        if (!isAdviser) {
            // The dividers and the second and third actions are hidden with GONE, so they take no
            // space.
            contentView.findViewById(cn.com.obretec.xiaobilin.R.id.line1).setVisibility(View.GONE);
            type2Tv.setVisibility(View.GONE);
            contentView.findViewById(cn.com.obretec.xiaobilin.R.id.line2).setVisibility(View.GONE);
            type3Tv.setVisibility(View.GONE);
            LinearLayout midLayout = (LinearLayout) contentView.findViewById(cn.com.obretec.xiaobilin.R.id.rl_mid_layout);
            // Edits the middle layout's existing params object in place to a 50 dp height, before
            // the popup is shown.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) midLayout.getLayoutParams();
            layoutParams.height = DensityUtil.dip2px(context, 50);
        }
        // WRAP_CONTENT sizes the popup to the remaining visible actions.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void setChangeListener(IChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void show(View parent, int x, int y) {
        popupWindow.showAsDropDown(parent, x, y);
    }

    public void showAtLocation(View parent, int x, int y) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, x, y);
    }

    public void show(View parent) {
        popupWindow.showAsDropDown(parent);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init attaches it to the three views.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The tag set in init is unboxed to the action code; if anything throws, the
                // exception is caught and ignored and the popup stays open.
                int type = (Integer) v.getTag();
                if (changeListener != null) {
                    changeListener.onSelect(type, parentEntity);
                }
                dismiss();
            } catch (Exception ex) {
            }
        }
    };

    /**
     * Gets the action code (1 to 3) and the entity given to the constructor.
     */
    public interface IChangeListener {
        void onSelect(int type, ParentEntity parentEntity);
    }
}
