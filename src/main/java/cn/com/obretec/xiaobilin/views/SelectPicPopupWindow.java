/*
 * A popup with take-photo, pick-photo and cancel buttons over a half-transparent backdrop that
 * fills the screen. All three buttons share the caller's listener, so the caller receives every
 * click and must tell the buttons apart itself. A touch released above the pop_layout panel closes
 * the popup. On Android 7.0, showAsDropDown cuts the height down to the space below the anchor.
 */
package cn.com.obretec.xiaobilin.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.com.obretec.xiaobilin.R;

public class SelectPicPopupWindow extends PopupWindow {

    private View contentView;
    private Button takePhotoButton,pickPhotoButton, cancelButton;


    @SuppressLint("InflateParams")
    public SelectPicPopupWindow(Context context,View.OnClickListener listener) {
        super(context);

        // 取得布局加载器
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null parent because the popup window hosts it. It must
        // contain takePhotoBtn, pickPhotoBtn, cancelBtn and pop_layout, or the later calls on
        // those views fail.
        contentView = inflater.inflate(R.layout.layout_dialog_pic, null);
        takePhotoButton = (Button) contentView.findViewById(R.id.takePhotoBtn);
        pickPhotoButton = (Button) contentView.findViewById(R.id.pickPhotoBtn);
        cancelButton = (Button) contentView.findViewById(R.id.cancelBtn);
        // 取消按钮
        cancelButton.setOnClickListener(listener);

        //相册
        pickPhotoButton.setOnClickListener(listener);
        //拍照
        takePhotoButton.setOnClickListener(listener);
        // 设置SelectPicPopupWindow的View
        this.setContentView(contentView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x80000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Compares the touch with the top edge of pop_layout inside contentView. An
                // ACTION_UP above that edge, in the dimmed area, dismisses the popup. Returning
                // true consumes every touch on the backdrop.
                int top = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }


    @Override
    public void showAsDropDown(View anchor) {
        // Android 7.0上将高度限制为锚点下方的区域
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);

            // The height becomes the screen height minus the anchor's bottom edge in screen
            // coordinates. For example, a 1920-pixel screen with an anchor ending at 300 gives
            // 1620. On all other versions the height stays MATCH_PARENT.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }
}
