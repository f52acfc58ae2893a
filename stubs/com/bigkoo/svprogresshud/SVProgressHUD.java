// Stand-in for SVProgressHUD (com.bigkoo:svprogresshud, not served by Maven Central): a small
// status overlay shown as a dialog with a spinner or a mark and a text. Success, error and info
// messages close themselves after a moment; showWithStatus stays until dismiss().
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class SVProgressHUD {

    public enum SVProgressHUDMaskType {
        /** dimmed background, touches blocked */
        Black,
        /** dimmed background, a tap outside closes it */
        BlackCancel,
        /** as Black (the library shades the background with a gradient) */
        Gradient
    }

    private static final long AUTO_DISMISS_MS = 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private ProgressBar spinner;
    private TextView mark;
    private TextView text;
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public SVProgressHUD(Context context) {
        this.context = context;
    }

    public void showWithStatus(String status) {
        showWithStatus(status, SVProgressHUDMaskType.Black);
    }

    public void showWithStatus(String status, SVProgressHUDMaskType maskType) {
        show(null, status, maskType, false);
    }

    public void showSuccessWithStatus(String status) {
        showSuccessWithStatus(status, SVProgressHUDMaskType.Black);
    }

    public void showSuccessWithStatus(String status, SVProgressHUDMaskType maskType) {
        show("\u2713", status, maskType, true);
    }

    public void showErrorWithStatus(String status) {
        showErrorWithStatus(status, SVProgressHUDMaskType.Black);
    }

    public void showErrorWithStatus(String status, SVProgressHUDMaskType maskType) {
        show("\u2717", status, maskType, true);
    }

    public void showInfoWithStatus(String status) {
        showInfoWithStatus(status, SVProgressHUDMaskType.Black);
    }

    public void showInfoWithStatus(String status, SVProgressHUDMaskType maskType) {
        show("i", status, maskType, true);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        handler.removeCallbacks(autoDismiss);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // the window may already be gone with its activity
            }
        }
    }

    /**
     * This stub has no dismiss animation, so this does the same as dismiss(); in the library,
     * dismiss() animates the HUD out and this call removes it at once.
     */
    public void dismissImmediately() {
        dismiss();
    }

    private void show(final String markText, final String status, final SVProgressHUDMaskType maskType, final boolean autoClose) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show(markText, status, maskType, autoClose);
                }
            });
            return;
        }
        handler.removeCallbacks(autoDismiss);
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            // without a window to attach to, the message is still shown
            if (status != null && autoClose) {
                Toast.makeText(context.getApplicationContext(), status, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (dialog == null) {
            build(activity);
        }
        boolean cancel = maskType == SVProgressHUDMaskType.BlackCancel;
        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(cancel);
        spinner.setVisibility(markText == null ? View.VISIBLE : View.GONE);
        mark.setVisibility(markText == null ? View.GONE : View.VISIBLE);
        mark.setText(markText);
        text.setText(status);
        text.setVisibility(status == null || status.length() == 0 ? View.GONE : View.VISIBLE);
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (RuntimeException e) {
            return;
        }
        if (autoClose) {
            handler.postDelayed(autoDismiss, AUTO_DISMISS_MS);
        }
    }

    private void build(Activity activity) {
        float d = activity.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * d);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth((int) (100 * d));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * d);
        box.setBackground(bg);

        spinner = new ProgressBar(activity);
        box.addView(spinner, new LinearLayout.LayoutParams((int) (40 * d), (int) (40 * d)));
        mark = new TextView(activity);
        mark.setTextColor(Color.WHITE);
        mark.setTextSize(32);
        mark.setGravity(Gravity.CENTER);
        box.addView(mark);
        text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setTextSize(14);
        text.setGravity(Gravity.CENTER);
        text.setMaxWidth((int) (220 * d));
        text.setPadding(0, (int) (8 * d), 0, 0);
        box.addView(text);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.4f);
        }
    }

    private static Activity findActivity(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
