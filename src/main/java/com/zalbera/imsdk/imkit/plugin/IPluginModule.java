/*
 * One entry of the input bar's extra panel: the obtain methods supply its icon and title, a tap
 * calls onClick, and the result of the screen it starts comes back through onActivityResult.
 */
package com.zalbera.imsdk.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.zalbera.imsdk.imkit.TeewonExtension;

/**
 * 输入栏“+”面板里的一个功能（如发图片）。
 */
public interface IPluginModule {

    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    /** 被点击。 */
    void onClick(Fragment currentFragment, TeewonExtension extension);

    /** 点击后启动的界面返回的结果。 */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
