/*
 * Positive-button action for the login prompt that VipConfigQueryCallback shows when the config
 * response has no value. It opens NewLoginActivity with the ROLE extra set to "parent".
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import android.content.DialogInterface;
import android.content.Intent;

import cn.com.obretec.xiaobilin.modules.login.view.NewLoginActivity;

class LoginRoleClickListener implements DialogInterface.OnClickListener {
    final VipConfigQueryCallback query;

    LoginRoleClickListener(VipConfigQueryCallback query) {
        this.query = query;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(query.activity.thisActivity, NewLoginActivity.class);
        intent.putExtra("ROLE", "parent");
        query.activity.startActivity(intent);
    }
}
