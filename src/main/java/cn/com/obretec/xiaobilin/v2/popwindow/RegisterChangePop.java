/*
 * Shows a two-option popup whose labels come from registerType and whose highlighted option
 * follows searchType. registerType 1 and 2 select two different pairs of string resources, and
 * other values keep the layout's own text. A tap sets searchType from the tapped view's id,
 * recolours both options, reports the new value to an IChangeListener and then closes the popup.
 */
package cn.com.obretec.xiaobilin.v2.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class RegisterChangePop {
    private Context context;
    private View contentView;
    private PopupWindow popupWindow;
    private IChangeListener changeListener;
    /**
     * Holds the chosen option, 1 or 2; the default of 1 is always replaced by the constructor
     * argument.
     */
    private int searchType = 1;
    private int registerType;
    private TextView type1Tv, type2Tv;

    public RegisterChangePop(Context context, int registerType, int searchType) {
        this.registerType = registerType;
        // Fields are set before init because init reads both of them to pick labels and colours.
        this.searchType = searchType;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(cn.com.obretec.xiaobilin.R.layout.register_change_type_pop_layout, null);
        type1Tv = (TextView) contentView.findViewById(cn.com.obretec.xiaobilin.R.id.tv_register_type_1);
        type1Tv.setOnClickListener(onClickListener);
        type2Tv = (TextView) contentView.findViewById(cn.com.obretec.xiaobilin.R.id.tv_register_type_2);
        type2Tv.setOnClickListener(onClickListener);
        if (registerType == 1) {
            type1Tv.setText(cn.com.obretec.xiaobilin.R.string.register_class_type1);
            type2Tv.setText(cn.com.obretec.xiaobilin.R.string.register_class_type2);
        } else if (registerType == 2) {
            type1Tv.setText(cn.com.obretec.xiaobilin.R.string.register_school_type1);
            type2Tv.setText(cn.com.obretec.xiaobilin.R.string.register_school_type2);
        }
        // The chosen option gets the highlight colour and the other gets the plain colour; values
        // other than 1 or 2 leave the layout's colours unchanged.
        if (searchType == 1) {
            type1Tv.setTextColor(Color.parseColor("#0078FF"));
            type2Tv.setTextColor(Color.parseColor("#1A1A1A"));
        } else if (searchType == 2) {
            type2Tv.setTextColor(Color.parseColor("#0078FF"));
            type1Tv.setTextColor(Color.parseColor("#1A1A1A"));
        }
        // WRAP_CONTENT sizes the popup to its two options.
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
     * Created by a field initializer, which runs before the constructor body, so it exists when
     * init attaches it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The view id decides the option; for example, tapping the second view sets
                // searchType to 2, swaps the colours and sends 2 to the listener.
                if (v.getId() == cn.com.obretec.xiaobilin.R.id.tv_register_type_1) {
                    searchType = 1;
                } else if (v.getId() == cn.com.obretec.xiaobilin.R.id.tv_register_type_2) {
                    searchType = 2;
                }
                // The recolouring keeps the views in step with searchType for the next time this
                // instance is shown.
                if (searchType == 1) {
                    type1Tv.setTextColor(Color.parseColor("#0078FF"));
                    type2Tv.setTextColor(Color.parseColor("#1A1A1A"));
                } else if (searchType == 2) {
                    type2Tv.setTextColor(Color.parseColor("#0078FF"));
                    type1Tv.setTextColor(Color.parseColor("#1A1A1A"));
                }
                if (changeListener != null) {
                    changeListener.onSelect(searchType);
                }
                dismiss();
            } catch (Exception ex) {
            }
        }
    };

    /**
     * Gets the option now chosen, 1 or 2.
     */
    public interface IChangeListener {
        void onSelect(int searchType);
    }
}
