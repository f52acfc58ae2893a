/*
 * Adds nothing to the Umeng WBShareCallBackActivity it extends, so all of its behaviour is
 * inherited.
 */
package cn.com.obretec.xiaobilin;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{

}
