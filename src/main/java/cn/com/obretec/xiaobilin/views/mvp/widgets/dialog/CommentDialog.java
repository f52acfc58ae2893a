/*
 * Shows a centred dialog for one comment, offering copy and, to the comment's author, delete. The
 * constructor stores the comment, its list position and the presenter, and reads the login user.
 * onCreate then inflates the layout, sizes the window and uses that user to decide whether delete
 * is shown. Copy writes the comment text to the clipboard, delete hands the ids to the presenter,
 * and both close the dialog.
 */
package cn.com.obretec.xiaobilin.views.mvp.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.Object_RemarkList;
import cn.com.obretec.xiaobilin.views.mvp.presenter.CirclePresenter;


/**
 * description：复制、删除评论的对话框
 */
public class CommentDialog extends Dialog implements View.OnClickListener {

    private CirclePresenter presenter;
    private Object_RemarkList commentItem;
    private int circlePosition;
    private Context context;
    private GetUserInfoByTokenRsp loginUser;
    public CommentDialog(Context context, CirclePresenter presenter, Object_RemarkList commentItem,
                         int circlePosition) {
        super(context, R.style.comment_dialog);
        this.context = context;
        this.presenter = presenter;
        this.commentItem = commentItem;
        this.circlePosition = circlePosition;

        // The login user is read once here, so a login change after construction is not seen by
        // this dialog.
        loginUser = UserInfoByTokenService.getUserInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_dialog_comment);
        setupWindow();
        initViews();
    }

    private void setupWindow() {
        // Runs after setContentView in onCreate, so the window already exists when its attributes
        // are changed.
        Window window = this.getWindow();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 65% of the default display width, e.g. a 1080 px wide display gives a 702 px
        // dialog.
        params.width = (int) ((display.getWidth()) * 0.65);
        window.setGravity(Gravity.CENTER);
        // The changed params have to be set back on the window for the new width to take effect.
        window.setAttributes(params);
    }

    private void initViews() {

        // Both views come from wx_dialog_comment; they can only be looked up after setContentView,
        // before which findViewById returns null.
        TextView copyTv = (TextView) findViewById(R.id.copyTv);
        copyTv.setOnClickListener(this);

        TextView deleteTv = (TextView) findViewById(R.id.deleteTv);

        // Delete is offered only when the logged-in user's id, as a string, equals the comment's
        // createOperator; every other comment gets copy only.
        if (commentItem != null && loginUser != null && (String.valueOf(loginUser.getUserId()).equals(commentItem.getCreateOperator()))) {
            deleteTv.setVisibility(View.VISIBLE);
        } else {
            deleteTv.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is GONE, and a GONE view receives no taps.
        deleteTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copyTv:
                if (null != commentItem) {
                    // Uses android.text.ClipboardManager, whose setText stores plain text.
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(commentItem.getContent());
                }
                // The dialog closes even when there is no comment to copy.
                dismiss();
                break;
            case R.id.deleteTv:
                if (presenter != null && commentItem != null) {
                    // circlePosition is passed through so the presenter knows which circle item
                    // the deleted comment belongs to.
                    presenter.deleteComment(circlePosition,String.valueOf(commentItem.getId()),commentItem.getNamespace(),commentItem.getCreateOperator());

                }
                dismiss();
                break;
        }
    }
}
