/*
 * Builds the chat input bar from a layout and wires each control to show or hide its sibling
 * views, then forwards the user action to an IExtensionClickListener. The listener may be absent,
 * so every forward is null-checked. setConversation must run before the plugin board is usable: it
 * gathers plugins for the conversation type from the registered extension modules and fills the
 * board, whose positions index the same list. The emoticon and plugin boards never show together,
 * and opening one hides the soft keyboard. Plugin activity results go through the host fragment
 * under an offset request code and come back to the plugin that started them; multi-select swaps
 * the input row for a row of action buttons.
 */
package com.zalbera.imsdk.imkit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zalbera.imsdk.imkit.actions.IClickActions;
import com.zalbera.imsdk.imkit.emoticon.AndroidEmoji;
import com.zalbera.imsdk.imkit.plugin.IPluginModule;
import com.zalbera.imsdk.imlib.model.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话界面底部的输入栏：文字 / 按住说话切换、输入框、表情面板、“+”插件面板（如发图片）和发送按钮；
 * 多选消息时换成操作栏（如删除）。操作都回调给 IExtensionClickListener（会话界面）。
 */
public class TeewonExtension extends LinearLayout {

    /**
     * Added to a plugin's own request code before it reaches the fragment, so
     * onActivityPluginResult can tell plugin results from the fragment's other requests: a plugin
     * code of 2 goes out as 0x102 and comes back to the plugin as 2.
     */
    private static final int PLUGIN_REQUEST_BASE = 0x100;

    private final EditText mEditText;
    private final Button mVoiceInput;
    private final ImageView mVoiceToggle;
    private final Button mSend;
    private final ImageView mPluginToggle;
    private final GridView mEmoticonBoard;
    private final GridView mPluginBoard;
    private final View mInputRow;
    private final LinearLayout mMoreActionBar;
    /**
     * Kept in the same order as the plugin board's titles, because a tapped board position indexes
     * straight into this list; setConversation rebuilds both together.
     */
    private final List<IPluginModule> mPlugins = new ArrayList<>();

    /**
     * Handed to plugins and multi-select actions, and used to launch plugin activities; set by the
     * host and cleared in onDestroy.
     */
    private Fragment mFragment;
    private IExtensionClickListener mListener;
    private ConversationInfo.ConversationType mConversationType;
    private String mTargetId;
    /**
     * Only one plugin can await a result at a time; a second startActivityForPluginResult call
     * replaces the first before its result arrives.
     */
    private IPluginModule mPendingPlugin;

    public TeewonExtension(Context context) {
        this(context, null);
    }

    public TeewonExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflates with attachToRoot true so the findViewById calls below resolve children of this
        // view.
        LayoutInflater.from(context).inflate(R.layout.rc_ext_extension_bar, this, true);
        mInputRow = findViewById(R.id.rc_ext_input_row);
        mEditText = findViewById(R.id.rc_edit_text);
        mVoiceInput = findViewById(R.id.rc_audio_input_toggle);
        mVoiceToggle = findViewById(R.id.rc_voice_toggle);
        mSend = findViewById(R.id.rc_send_toggle);
        mPluginToggle = findViewById(R.id.rc_plugin_toggle);
        ImageView emoticonToggle = findViewById(R.id.rc_emoticon_toggle);
        mEmoticonBoard = findViewById(R.id.rc_ext_emoticon_board);
        mPluginBoard = findViewById(R.id.rc_ext_plugin_board);
        mMoreActionBar = findViewById(R.id.rc_ext_more_action);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mListener != null) {
                    mListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mListener != null) {
                    mListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty, so "  " keeps send hidden
                // and the plus toggle shown; send and the plus toggle always swap places.
                boolean hasText = !TextUtils.isEmpty(s.toString().trim());
                mSend.setVisibility(hasText ? VISIBLE : GONE);
                mPluginToggle.setVisibility(hasText ? GONE : VISIBLE);
                if (mListener != null) {
                    mListener.afterTextChanged(s);
                }
            }
        });
        // A key is consumed only when a listener exists and returns true; otherwise the EditText
        // handles it normally.
        mEditText.setOnKeyListener((v, keyCode, event) -> mListener != null && mListener.onKey(v, keyCode, event));
        // Tapping the field closes any open board so the keyboard can take its place.
        mEditText.setOnClickListener(v -> {
            hideBoards();
            if (mListener != null) {
                mListener.onEditTextClick(mEditText);
            }
        });
        // The untrimmed text goes to the listener, and the field is cleared whether or not a
        // listener is set; clearing fires afterTextChanged, which hides send again.
        mSend.setOnClickListener(v -> {
            String text = mEditText.getText().toString();
            if (mListener != null) {
                mListener.onSendToggleClick(v, text);
            }
            mEditText.setText("");
        });
        mVoiceToggle.setOnClickListener(v -> {
            // Chooses the direction from the voice button's current visibility; boards and
            // keyboard are hidden in both directions.
            boolean toVoice = mVoiceInput.getVisibility() != VISIBLE;
            mVoiceInput.setVisibility(toVoice ? VISIBLE : GONE);
            mEditText.setVisibility(toVoice ? GONE : VISIBLE);
            hideBoards();
            hideKeyboard();
            if (mListener != null) {
                mListener.onSwitchToggleClick(v, (ViewGroup) mInputRow);
            }
        });
        // Always returns true so the whole touch sequence from down to up comes here, which
        // press-and-hold recording needs, even when no listener is set.
        mVoiceInput.setOnTouchListener((v, event) -> {
            if (mListener != null) {
                mListener.onVoiceInputToggleTouch(v, event);
            }
            return true;
        });
        emoticonToggle.setOnClickListener(v -> {
            toggleBoard(mEmoticonBoard);
            if (mListener != null) {
                mListener.onEmoticonToggleClick(v, mEmoticonBoard);
            }
        });
        mPluginToggle.setOnClickListener(v -> {
            toggleBoard(mPluginBoard);
            if (mListener != null) {
                mListener.onPluginToggleClick(v, mPluginBoard);
            }
        });

        // One array backs both the adapter and the click handler, so a tapped position maps
        // directly to the string inserted.
        final String[] emojis = AndroidEmoji.getEmojiList();
        mEmoticonBoard.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, emojis));
        mEmoticonBoard.setOnItemClickListener((parent, view, position, id) -> {
            // getSelectionStart gives -1 when the field has no selection; clamping to 0 inserts at
            // the start instead of at an invalid index.
            int start = Math.max(mEditText.getSelectionStart(), 0);
            mEditText.getText().insert(start, emojis[position]);
        });
        mPluginBoard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The plugin acts first, with the host fragment and this bar, and only then is the
                // listener told which plugin and position were tapped.
                IPluginModule plugin = mPlugins.get(position);
                plugin.onClick(mFragment, TeewonExtension.this);
                if (mListener != null) {
                    mListener.onPluginClicked(plugin, position);
                }
            }
        });
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public void setExtensionClickListener(IExtensionClickListener listener) {
        mListener = listener;
    }

    public IExtensionClickListener getExtensionClickListener() {
        return mListener;
    }

    /**
     * Rebuilds the plugin list from every module registered with TeewonExtensionManager, in
     * registration order, so plugins from earlier modules appear first on the board.
     */
    public void setConversation(ConversationInfo.ConversationType conversationType, String targetId) {
        mConversationType = conversationType;
        mTargetId = targetId;
        mPlugins.clear();
        for (DefaultExtensionModule module : TeewonExtensionManager.getInstance().getExtensionModules()) {
            mPlugins.addAll(module.getPluginModules(conversationType));
        }
        List<String> titles = new ArrayList<>();
        for (IPluginModule plugin : mPlugins) {
            titles.add(plugin.obtainTitle(getContext()));
        }
        mPluginBoard.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
        // With no plugins for this conversation type the plus toggle is hidden.
        mPluginToggle.setVisibility(mPlugins.isEmpty() ? GONE : VISIBLE);
    }

    public ConversationInfo.ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public EditText getInputEditText() {
        return mEditText;
    }

    // ------------------------------------------------------------ 面板

    private void toggleBoard(View board) {
        // Read before hideBoards, which would otherwise make every board look hidden: tapping the
        // open board's toggle closes it, and tapping the other toggle switches boards.
        boolean show = board.getVisibility() != VISIBLE;
        hideBoards();
        if (show) {
            hideKeyboard();
            board.setVisibility(VISIBLE);
            if (mListener != null) {
                // getHeight reports the size from the last finished layout, since setVisibility
                // only requests a new one.
                mListener.onExtensionExpanded(board.getHeight());
            }
        }
    }

    private void hideBoards() {
        mEmoticonBoard.setVisibility(GONE);
        mPluginBoard.setVisibility(GONE);
    }

    private void hideKeyboard() {
        // The service lookup can return null, so hiding is skipped in that case.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /**
     * Counts only the two boards; a showing keyboard alone does not make this true.
     */
    public boolean isExtensionExpanded() {
        return mEmoticonBoard.getVisibility() == VISIBLE || mPluginBoard.getVisibility() == VISIBLE;
    }

    /**
     * The listener is told only when a board was actually open; hiding just the keyboard fires no
     * callback.
     */
    public void collapseExtension() {
        boolean wasExpanded = isExtensionExpanded();
        hideBoards();
        hideKeyboard();
        if (wasExpanded && mListener != null) {
            mListener.onExtensionCollapsed();
        }
    }

    /** 回到界面时让输入栏重新排版。 */
    public void resetEditTextLayoutDrawnStatus() {
        mInputRow.requestLayout();
    }

    // ------------------------------------------------------------ 多选操作栏

    public void showMoreActionLayout(List<IClickActions> actions) {
        // Closes boards and keyboard first, then swaps the input row for the action bar.
        collapseExtension();
        mInputRow.setVisibility(GONE);
        // Cleared so repeated calls don't stack duplicate buttons.
        mMoreActionBar.removeAllViews();
        for (final IClickActions action : actions) {
            ImageView button = new ImageView(getContext());
            button.setImageDrawable(action.obtainDrawable(getContext()));
            // Zero width with weight 1 gives each action an equal share of the row.
            button.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // Reads mFragment when clicked, not when the button is built.
            button.setOnClickListener(v -> action.onClick(mFragment));
            mMoreActionBar.addView(button);
        }
        mMoreActionBar.setVisibility(VISIBLE);
        // Buttons start disabled and dimmed until setMoreActionEnable(true) is called.
        setMoreActionEnable(false);
    }

    public void hideMoreActionLayout() {
        // Restores only the input row; boards stay closed.
        mMoreActionBar.setVisibility(GONE);
        mInputRow.setVisibility(VISIBLE);
    }

    public void setMoreActionEnable(boolean enable) {
        for (int i = 0; i < mMoreActionBar.getChildCount(); i++) {
            mMoreActionBar.getChildAt(i).setEnabled(enable);
            // Disabled buttons are drawn at 40% opacity.
            mMoreActionBar.getChildAt(i).setAlpha(enable ? 1f : 0.4f);
        }
    }

    // ------------------------------------------------------------ 插件结果与权限

    /** 插件启动界面并等结果：结果经 onActivityPluginResult 交回给这个插件。 */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        // Records the plugin before launching so the result can be routed back to it.
        mPendingPlugin = plugin;
        mFragment.startActivityForResult(intent, PLUGIN_REQUEST_BASE + requestCode);
    }

    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        // Codes below the base belong to the fragment and are ignored here; the pending plugin is
        // cleared before dispatch, so each result reaches it once and a plugin may start a new
        // request from inside its own onActivityResult.
        if (mPendingPlugin != null && requestCode >= PLUGIN_REQUEST_BASE) {
            IPluginModule plugin = mPendingPlugin;
            mPendingPlugin = null;
            plugin.onActivityResult(requestCode - PLUGIN_REQUEST_BASE, resultCode, data);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** 权限被拒绝时提示，并可跳到应用设置页。 */
    public void showRequestPermissionFailedAlert(String content) {
        new AlertDialog.Builder(getContext())
                .setMessage(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) -> {
                    // Opens this app's system details screen through a package URI built from the
                    // context's package name; the negative button only dismisses.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getContext().getPackageName(), null));
                    getContext().startActivity(intent);
                })
                .show();
    }

    /**
     * After this, callbacks from views that are still attached are silently dropped, since every
     * dispatch checks mListener for null.
     */
    public void onDestroy() {
        mListener = null;
        mFragment = null;
        mPendingPlugin = null;
    }
}
