/*
 * Shows a modal message dialog with a break countdown and a stop button. The constructor inflates
 * the layout and wires the views, so the setters can write straight into them. show() optionally
 * starts a one-second CountDownTimer that rewrites the countdown text and, on finishing, enables
 * the stop button. A stop click goes to the registered listener or else closes the dialog, and
 * dismiss() cancels any running timer. The back key can be switched off through the inner dialog
 * subclass.
 */
package cn.com.obretec.xiaobilin.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import cn.com.obretec.xiaobilin.R;

public class BaseAlertDialog {
    Context context;
    BackKeyAlertDialog alertDialog;
    View contentView;
    TextView countdownView;
    TextView messageView;
    TextView stopBreakView;
    String message;
    private CountDownTimer countDownTimer;
    OnClickListener clickListener;
    int countdownSeconds =0;
    String cancelText;
    public BaseAlertDialog(Context context) {
        this.context = context;
        // The layout must be inflated before initView runs, because initView looks up every child
        // view inside contentView.
        contentView = View.inflate(context, R.layout.dialog_eye_protect,null);
        alertDialog = new BackKeyAlertDialog(context);
        alertDialog.setView(contentView);
        initView(context);
    }

    public void dismiss(){
        // Cancelling first keeps onTick and onFinish from writing into views after the dialog has
        // closed.
        if(this.countDownTimer!=null){
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }

        alertDialog.dismiss();
    }

    public BackKeyAlertDialog getAlertDialog() {
        return alertDialog;
    }

    public void initView(Context context){
        messageView = contentView.findViewById(R.id.message_text_view);
        countdownView = contentView.findViewById(R.id.countdown_text_view);
        stopBreakView = contentView.findViewById(R.id.stop_break_time_text_view);
        stopBreakView.setOnClickListener(stopBreakClickListener);
        // the stop button stays disabled until the countdown finishes
        stopBreakView.setEnabled(false);
        stopBreakView.setTextColor(this.context.getResources().getColor(R.color.gray));
        alertDialog.setCanceledOnTouchOutside(false);
    }

    public boolean isShowing() {
        return alertDialog.isShowing();
    }
    /**
     * Controls the back key only; outside taps never close this dialog.
     */
    public void setBackKeyCancel(boolean backKeyCancelable) {
        alertDialog.setBackKeyCancelable(backKeyCancelable);
    }

    public void setCancelText(String cancel) {
        cancelText = cancel;
        stopBreakView.setText(cancelText);

    }

    /**
     * Only read by show(), so a change applies from the next show; zero or a negative value starts
     * no timer.
     */
    public void setCountdownSeconds(int countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
    }

    public void setMessage(String msg) {
        this.message = msg;
        messageView.setText(this.message);
    }

    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void show(){
        if(this.countdownSeconds>0){
            // Cancelling an earlier timer on a repeated show keeps two timers from writing the
            // countdown text at once.
            if(this.countDownTimer!=null){
                this.countDownTimer.cancel();
                this.countDownTimer = null;
            }
            if(this.countDownTimer==null){
                // With 5 seconds the timer runs 5000 ms and ticks every 1000 ms; the integer
                // multiply happens before widening to long.
                this.countDownTimer = new CountDownTimer(this.countdownSeconds*1000,1000) {
                    @Override
                    public void onFinish() {
                        // Zero is written explicitly because the final tick may still have shown a
                        // non-zero value.
                        countdownView.setText(context.getString(R.string.eye_protect_dialog_break_countdown_msg,"0"));
                        stopBreakView.setTextColor(context.getResources().getColor(R.color.black));
                        stopBreakView.setEnabled(true);
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division truncates, so 4999 ms remaining displays as 4.
                        countdownView.setText(context.getString(R.string.eye_protect_dialog_break_countdown_msg,millisUntilFinished/1000+""));
                    }
                };
            }
            this.countDownTimer.start();
        }
        alertDialog.show();
    }
    View.OnClickListener stopBreakClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A registered listener replaces the default dismissal and must call dismiss itself if
            // it wants the dialog closed.
            if(clickListener!=null){
                clickListener.onClick(BaseAlertDialog.this);
            }else{
                dismiss();
            }
        }
    };

    // AlertDialog whose back key can be switched off
    class BackKeyAlertDialog extends  AlertDialog{
        /**
         * Defaults to true, so the back key behaves normally until setBackKeyCancel(false) is
         * called.
         */
        private boolean backKeyCancelable = true;
        protected BackKeyAlertDialog(@NonNull Context context) {
            super(context);
        }

        protected BackKeyAlertDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);
        }

        protected BackKeyAlertDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }
        public void setBackKeyCancelable(boolean cancelable) {
            backKeyCancelable = cancelable;
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                // Returning true when disabled consumes the back press so the dialog never sees
                // it; every other key goes to the default handling.
                if(backKeyCancelable)
                 return super.onKeyDown(keyCode, event);
                else return  true;
            }
            return
            super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The callback receives the wrapper rather than the inner dialog, so it can call dismiss() and
     * stop the timer too.
     */
    public interface OnClickListener{
        void onClick(BaseAlertDialog alertDialog);
    }
}
