/*
 * Supplies the default plugins of the input panel: one picks an image and one picks a video, both
 * through the system content picker. A plugin's onClick stores the extension and starts the picker
 * through it. When the result comes back to that plugin, the chosen URI is passed to the
 * listener's onImageResult, tagged with the plugin's type.
 */
package com.zalbera.imsdk.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zalbera.imsdk.imkit.plugin.IPluginModule;
import com.zalbera.imsdk.imlib.model.ConversationInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 默认扩展模块：“+”面板里的“图片”（从相册选图发送）和“小视频”（选视频发送）。
 */
public class DefaultExtensionModule {

    private final Context mContext;

    public DefaultExtensionModule(Context context) {
        mContext = context;
    }

    public List<IPluginModule> getPluginModules(ConversationInfo.ConversationType conversationType) {
        List<IPluginModule> plugins = new ArrayList<>();
        // The conversation type does not change the list, and each call builds new plugin
        // instances.
        plugins.add(new MediaPlugin("图片", "image/*", 1));
        plugins.add(new MediaPlugin("小视频", "video/*", 3));
        return plugins;
    }

    /**
     * 用系统选择器选一个图片或视频，选好后交给会话界面的 onImageResult（类型 1 图片，3 小视频）。
     */
    private static class MediaPlugin implements IPluginModule {
        private static final int REQUEST_PICK = 1;

        private final String title;
        private final String mimeType;
        private final int resultType;
        /**
         * The extension is set on click and read when the result arrives, so a result that comes
         * before any click is ignored.
         */
        private TeewonExtension extension;

        MediaPlugin(String title, String mimeType, int resultType) {
            this.title = title;
            this.mimeType = mimeType;
            this.resultType = resultType;
        }

        @Override
        public Drawable obtainDrawable(Context context) {
            return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_gallery);
        }

        @Override
        public String obtainTitle(Context context) {
            return title;
        }

        @Override
        public void onClick(Fragment currentFragment, TeewonExtension extension) {
            this.extension = extension;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(mimeType);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            extension.startActivityForPluginResult(intent, REQUEST_PICK, this);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Cancelled picks, missing data or URI, and a missing extension or listener all end
            // here with no call.
            if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null
                    || extension == null || extension.getExtensionClickListener() == null) {
                return;
            }
            LinkedHashMap<String, Integer> selected = new LinkedHashMap<>();
            // A one-entry ordered map from the URI string to 1 or 3, the shape onImageResult
            // takes; origin is passed as false.
            selected.put(data.getData().toString(), resultType);
            extension.getExtensionClickListener().onImageResult(selected, false);
        }
    }
}
