/*
 * Feeds a fixed list of fragments to a ViewPager and builds the matching tab header views. The
 * page count comes from fragments alone. getCustomView looks up a title at the same index in
 * titles, so the two lists are expected to line up by position.
 */
package cn.com.obretec.xiaobilin.modules.teaching.upload.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.com.obretec.xiaobilin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: : Fragment的适配器
 * </p>
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Page order is the order of this list; getItem returns these same instances rather than
	 * creating new ones.
	 */
	private final List<Fragment>	fragments;

	private final ArrayList<String>	titles;
	private final Context			context;

	public TabFragmentPagerAdapter( FragmentManager fm, List<Fragment> fragments, ArrayList<String> titles, Context context ) {

		super( fm );
		this.fragments = fragments;
		this.titles = titles;
		this.context = context;
	}

	@Override public int getCount() {

		return this.fragments.size();
	}

	/**
	 * Inflates a new tab view on every call, with no reuse.
	 */
	public View getCustomView( int position ) {

		View v = LayoutInflater.from( context ).inflate( R.layout.view_teaching_upload_tab_item, null );
		TextView tv = (TextView)v.findViewById( R.id.title );
		// An index outside titles leaves the text at whatever the layout defines instead of
		// throwing.
		if ( position >= 0 && position < titles.size() ) {
			tv.setText( titles.get( position ) );
		}
		return v;
	}

	@Override public Fragment getItem( int position ) {

		return fragments.get( position );
	}
}
