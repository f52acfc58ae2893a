/*
 * Inherits all of its behaviour from the Umeng WeChat callback activity and adds nothing of its
 * own.
 */
package cn.com.obretec.iedu.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
