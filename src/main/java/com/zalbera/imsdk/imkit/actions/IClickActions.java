/*
 * One button of the multi-select bar: TeewonExtension shows its drawable and calls onClick with
 * the host fragment.
 */
package com.zalbera.imsdk.imkit.actions;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

/**
 * 消息多选模式下底部栏的一个操作（如删除选中的消息）。
 */
public interface IClickActions {

    Drawable obtainDrawable(Context context);

    void onClick(Fragment curFragment);
}
