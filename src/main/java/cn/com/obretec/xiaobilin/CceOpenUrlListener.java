/*
 * Handles the positive button of the alert CceUserCallback shows when the package to launch is not
 * installed, opening the callback's target address in a viewer instead.
 */
package cn.com.obretec.xiaobilin;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

class CceOpenUrlListener implements DialogInterface.OnClickListener {
    final CceUserCallback callback;

    CceOpenUrlListener(CceUserCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // A null or empty target only gets the wnhqdazdz toast, and nothing is opened.
        if (TextUtils.isEmpty(callback.target)) {
            Toast.makeText(callback.thisActivity, callback.mainActivity.getString(R.string.wnhqdazdz), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(callback.target));
            callback.mainActivity.startActivity(intent);
        }
    }
}
