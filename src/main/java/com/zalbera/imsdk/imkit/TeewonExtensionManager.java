/*
 * Process-wide singleton that holds extension modules in registration order;
 * TeewonExtension.setConversation reads them to build its plugin board. getInstance returns null
 * until init has run.
 */
package com.zalbera.imsdk.imkit;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入栏扩展模块的登记处：会话界面的输入栏从这里取“+”面板里的插件。
 */
public class TeewonExtensionManager {

    private static TeewonExtensionManager sInstance;

    private final List<DefaultExtensionModule> modules = new ArrayList<>();

    private TeewonExtensionManager() {
    }

    public static void init(Context context, String appKey) {
        if (sInstance == null) {
            sInstance = new TeewonExtensionManager();
        }
    }

    public static TeewonExtensionManager getInstance() {
        return sInstance;
    }

    public void registerExtensionModule(DefaultExtensionModule module) {
        // contains uses equals, so registering an equal module twice keeps one entry at its first
        // position.
        if (!modules.contains(module)) {
            modules.add(module);
        }
    }

    public List<DefaultExtensionModule> getExtensionModules() {
        return modules;
    }
}
