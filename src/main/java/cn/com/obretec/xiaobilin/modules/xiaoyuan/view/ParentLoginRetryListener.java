/*
 * Dialog button handler that VipCheckCallback.onError attaches to its dialog. Like
 * ParentLoginClickListener, it starts NewLoginActivity from the campus fragment with ROLE set to
 * "parent". The which argument is not read.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import android.content.DialogInterface;
import android.content.Intent;

import cn.com.obretec.xiaobilin.modules.login.view.NewLoginActivity;

class ParentLoginRetryListener implements DialogInterface.OnClickListener {
    final VipCheckCallback vipCheckCallback;

    ParentLoginRetryListener(VipCheckCallback vipCheckCallback) {
        this.vipCheckCallback = vipCheckCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(vipCheckCallback.xiaoyuanFragment.getActivity(), NewLoginActivity.class);
        // The code is identical to ParentLoginClickListener, so the request-error dialog and the
        // empty-config dialog lead to the same parent login.
        intent.putExtra("ROLE", "parent"); //家长登陆
        vipCheckCallback.xiaoyuanFragment.startActivity(intent);
    }
}
