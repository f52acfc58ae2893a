/*
 * Adds a static path lookup to the shared education-cloud base screen, for pages that let users
 * pick files.
 */
package cn.com.obretec.xiaobilin.modules.happywork;

import android.content.Context;
import android.net.Uri;

import cn.com.obretec.xiaobilin.utils.Uri2PathUtil;

/**
 * Base screen of the "happy work" pages: the same progress dialog and initView / initEvent /
 * initData order as the education-cloud screens, plus turning a picked file's Uri into its path.
 */
public abstract class BaseActivity extends cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.BaseActivity {

    /**
     * The file path of a content or file Uri, or null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        // Delegates entirely to Uri2PathUtil; being static, it needs no activity instance.
        return Uri2PathUtil.getRealPathFromUri(context, uri);
    }
}
