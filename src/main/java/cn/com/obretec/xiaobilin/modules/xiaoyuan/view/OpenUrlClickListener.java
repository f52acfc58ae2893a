/*
 * Positive-button action of CheckUserCallback's alert for a native app that ApkUtils does not
 * report available. It reads the callback's fallbackUrl and shows a toast when that is null or
 * empty; otherwise it hands the parsed URI to an ACTION_VIEW intent.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;

class OpenUrlClickListener implements DialogInterface.OnClickListener {
    final CheckUserCallback callback;

    OpenUrlClickListener(CheckUserCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (TextUtils.isEmpty(callback.fallbackUrl)) {
            Toast.makeText(callback.thisActivity,
                    callback.activity.getString(R.string.wnhqdazdz), Toast.LENGTH_SHORT)
                    .show();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(callback.fallbackUrl));
            callback.activity.startActivity(intent);
        }
    }
}
