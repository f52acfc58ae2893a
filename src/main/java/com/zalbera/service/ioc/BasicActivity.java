/*
 * Base activity that runs annotation injection on itself right after the platform onCreate, so
 * subclasses get their fields filled.
 */
package com.zalbera.service.ioc;

import android.app.Activity;
import android.os.Bundle;

/**
 * 基础Activity父类
 * <ul>
 * <li>实现基于注解的IOC依赖注入</li>
 * </ul>
 */
public class BasicActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	ViewInjectUtil.inject(this);
    }

}
