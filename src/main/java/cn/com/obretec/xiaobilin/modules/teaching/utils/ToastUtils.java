/*
 * Passes text to the utilcode library's short toast.
 */
package cn.com.obretec.xiaobilin.modules.teaching.utils;

public class ToastUtils {
    public static void showShort(String text){
        com.blankj.utilcode.util.ToastUtils.showShort(text);
    }
}
