/*
 * Builds a chat screen from a TopSlideTab bar over a ViewPager whose adapter serves a conversation
 * page and a contacts page. The page count lives in the static VIEW_SIZE, which getCount reads.
 * initView first wires an adapter with zero pages. Once the view is prepared and visible, lazyLoad
 * rebuilds the adapter with two pages. Both child fragments are created on first request and
 * cached in fields, so the adapter returns the same instances afterwards.
 */
package cn.com.obretec.xiaobilin.v2.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseFragment;
import cn.com.obretec.xiaobilin.views.APSTSViewPager;

import com.v.s.topslidetab.TopSlideTab;

public class ChatMainFragment extends BaseFragment {
    public TopSlideTab mAPSTS;
    public APSTSViewPager mVP;

    private static final int VIEW_FIRST = 0;
    private static final int VIEW_SECOND = 1;
    /**
     * Being static, the value is shared by every instance of this fragment, and getCount follows
     * whichever initViewPagerData call wrote it last.
     */
    private static int VIEW_SIZE = 2;    //ViewPager的子View的个数
    private FragmentAdapter adapter;

    private ChatConversationFragment chatConversationFragment = null;//会话列表Fragment
    private ChatContactsFragment chatContactsFragment = null;
    private boolean isPrepared;
    private boolean firstVisible = true;

    private void initViewPagerData(boolean isHaveRong) {
        if (isHaveRong) {
            VIEW_SIZE = 2;
        } else {
            VIEW_SIZE = 0;
        }
        // A new adapter is made on each call, and the tab bar is rebound so its tabs match the new
        // count; with zero pages no item is selected.
        adapter = new FragmentAdapter(getChildFragmentManager());
        mVP.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mAPSTS.setViewPager(mVP);
        if (VIEW_SIZE > 0) {
            mVP.setCurrentItem(0);
        }
        mVP.setNoFocus(true);
    }

    public static ChatMainFragment instance() {
        return new ChatMainFragment();
    }

    public ChatMainFragment() {
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public View initView() {
        View view = View.inflate(mMainActivity, R.layout.fragment_chat_main, null);
        mAPSTS = view.findViewById(R.id.main_tabs);
        mVP = view.findViewById(R.id.vp_main);
        // VIEW_SIZE here still holds its earlier value, 2 at first load, because the reset to zero
        // happens in the call just below.
        mVP.setOffscreenPageLimit(VIEW_SIZE);

        initViewPagerData(false);
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        // Switching to two pages waits until the fragment is visible; the flag reset below limits
        // this to one run per view creation.
        initViewPagerData(true);
        initData();
        initEvent();
        isPrepared = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (firstVisible) {
            firstVisible = false;
        }
    }

    public void setCurrentItem(int item) {
        mVP.setCurrentItem(item, true);
    }

    public class FragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return VIEW_SIZE;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside zero up to VIEW_SIZE minus one get null instead of a fragment.
            if (position < VIEW_FIRST || position >= VIEW_SIZE) {
                return null;
            }
            if (position == VIEW_FIRST) {
                if (chatConversationFragment == null) {
                    chatConversationFragment = ChatConversationFragment.instance();
                }
                return chatConversationFragment;
            }
            if (position == VIEW_SECOND) {
                if (chatContactsFragment == null) {
                    chatContactsFragment = ChatContactsFragment.instance();
                }
                return chatContactsFragment;
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position < VIEW_FIRST || position >= VIEW_SIZE) {
                return null;
            }
            if (position == VIEW_FIRST) {
                return getString(R.string.chat_sub_record);
            }
            if (position == VIEW_SECOND) {
                return getString(R.string.chat_sub_contacts);
            }
            return null;
        }
    }
}
