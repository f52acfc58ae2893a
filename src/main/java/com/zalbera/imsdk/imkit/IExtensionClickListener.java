/*
 * Callback contract from the input bar to the conversation screen. As a TextWatcher and
 * OnKeyListener, the same object also watches the text box. Pickers report through onImageResult,
 * onLocationResult and onFileResult, and the toggle methods receive the board view to show or
 * hide.
 */
package com.zalbera.imsdk.imkit;

import android.net.Uri;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalbera.imsdk.imkit.plugin.IPluginModule;

import java.util.LinkedHashMap;

/**
 * 输入栏（TeewonExtension）上的操作回调，由会话界面实现：发送、语音按钮、面板切换、插件结果，以及输入框的文字变化和按键。
 */
public interface IExtensionClickListener extends TextWatcher, View.OnKeyListener {

    void onSendToggleClick(View v, String text);

    /** images：图片地址 -> 类型（1 图片，3 小视频）。 */
    void onImageResult(LinkedHashMap<String, Integer> images, boolean origin);

    void onLocationResult(double lat, double lng, String poi, Uri thumb);

    void onSwitchToggleClick(View v, ViewGroup inputBoard);

    void onVoiceInputToggleTouch(View v, MotionEvent event);

    void onEmoticonToggleClick(View v, ViewGroup emoticonBoard);

    void onPluginToggleClick(View v, ViewGroup pluginBoard);

    void onMenuClick(int root, int sub);

    void onEditTextClick(EditText editText);

    void onKeyBoard(EditText editText, int keyCode);

    void onExtensionCollapsed();

    void onExtensionExpanded(int height);

    void onPluginClicked(IPluginModule pluginModule, int position);

    void onFileResult(String file);
}
