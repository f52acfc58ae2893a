/*
 * Hides the window title before the activity has any content, and leaves an empty initTitle hook
 * for subclasses to override.
 */
package cn.com.obretec.xiaobilin.activitys;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the older chat screens that host a chat fragment in their layout (conversation list,
 * sub conversation list): a FragmentActivity without the system title, whose own title bar
 * (the title_label_* views) each screen fills in initTitle after its layout is set.
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The feature has to be requested before any content view is set, because Android rejects
        // window features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    /** Called by a screen once its layout is set; the screen fills its title bar after super. */
    protected void initTitle() {
    }
}
