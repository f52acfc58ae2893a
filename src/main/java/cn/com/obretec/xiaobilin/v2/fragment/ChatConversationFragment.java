/*
 * Hosts an IM conversation list inside this fragment's layout. initView inflates the container,
 * builds a conversation-list URI and attaches the list fragment as a child. It then marks the view
 * prepared and calls lazyLoad. lazyLoad runs initData and initEvent only once the view is prepared
 * and isVisible is true.
 */
package cn.com.obretec.xiaobilin.v2.fragment;

import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseFragment;

import com.zalbera.imsdk.imkit.fragment.ConversationListFragment;
import com.zalbera.imsdk.imkit.fragment.UriFragment;
import com.zalbera.imsdk.imlib.model.ConversationInfo;

public class ChatConversationFragment extends BaseFragment {

    private FrameLayout conversationList;
    private boolean isPrepared;
    private boolean firstVisible = true;

    public static ChatConversationFragment instance() {
        return new ChatConversationFragment();
    }

    public ChatConversationFragment() {

    }

    @Override
    public View initView() {
        View view = View.inflate(mMainActivity, R.layout.fragment_chat_sub_layout, null);
        conversationList = view.findViewById(R.id.rong_content);

        UriFragment fragment = new ConversationListFragment();
        Uri uri = Uri.parse("teewon://" + mMainActivity.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(ConversationInfo.ConversationType.PRIVATE.getName(), "false")//设置私聊会话非聚合显示
                .appendQueryParameter(ConversationInfo.ConversationType.GROUP.getName(), "false")//设置群组会话非聚合显示
                .build();
        fragment.setUri(uri);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Adding only when the container is empty avoids stacking a second list fragment over one
        // that is already attached.
        if (fragmentManager.findFragmentById(R.id.rong_content) == null) {
            transaction.add(R.id.rong_content, fragment);
        }
        // This commit goes through even if state was already saved, but that change can then be
        // lost on restore.
        transaction.commitAllowingStateLoss();

        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        initData();
        initEvent();
        // Clearing the flag makes later lazyLoad calls return early, so data and events are set up
        // once per view creation.
        isPrepared = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
