/*
 * Handles the positive button of the alert SmartUserCallback shows when the package to launch is
 * missing, opening the callback's target address in a viewer.
 */
package cn.com.obretec.xiaobilin;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

class SmartOpenUrlListener implements DialogInterface.OnClickListener {
    final SmartUserCallback callback;

    SmartOpenUrlListener(SmartUserCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // With no target, only the wnhqdazdz toast appears and nothing opens.
        if (TextUtils.isEmpty(callback.target)) {
            Toast.makeText(callback.thisActivity, callback.mainActivity.getString(R.string.wnhqdazdz), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(callback.target));
            callback.mainActivity.startActivity(intent);
        }
    }
}
