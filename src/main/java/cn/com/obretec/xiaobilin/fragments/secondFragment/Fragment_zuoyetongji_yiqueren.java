/*
 * Shows the confirmed list for one task: once the view is inflated and the fragment is visible, it
 * fetches the task's count detail from the server and feeds it to a one-group swipe-menu
 * expandable list. mPid selects the task, and the stored login supplies the namespace and user id.
 * The response is kept in taskDetail, which the adapter reads for every header and child view.
 * Each child shows a person's name and, when they have a sign record, that record's thumbnail and
 * time; tapping the thumbnail opens the full-size image.
 */
package cn.com.obretec.xiaobilin.fragments.secondFragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.ImagePagerActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.models.Object_Login;
import cn.com.obretec.xiaobilin.models.Object_SchoolTaskDetail;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.baoyz.expandablelistview.BaseSwipeMenuExpandableListAdapter;
import com.baoyz.expandablelistview.SwipeMenuExpandableListView;
import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 已确认列表
 */
public class Fragment_zuoyetongji_yiqueren extends BaseZuoyeTongJiFragment {
    /**
     * Task id sent as the id query parameter and used in the cache key. initData reads it, so it
     * must be set before the view is created.
     */
    public String mPid;

    public String getPid() {
        return mPid;
    }

    public void setPid(String pid) {
        this.mPid = pid;
    }

    
    /**
     * Returns a fresh instance with no pid; callers set it with setPid before the view loads.
     */
    public static Fragment_zuoyetongji_yiqueren instance() {
    	Fragment_zuoyetongji_yiqueren view = new Fragment_zuoyetongji_yiqueren();
        return view;
    }

	private Object_Login login;
    /**
     * True from view creation until the first load starts, so each created view fetches data at
     * most once even if lazyLoad is called repeatedly.
     */
    private boolean needInitData;

    private SwipeMenuExpandableListView listView;
    private ReadGroupAdapter adapter;
    /**
     * Latest server response, null until onSuccess. The adapter is only created after this is set,
     * so adapter methods read it without a check.
     */
    private Object_SchoolTaskDetail taskDetail;

	@Override
	protected void lazyLoad() {
		// The login is re-read from shared preferences on every call, so initData uses whatever
		// account is stored at load time.
		String login_str = AppSharedPreferences.getInstance(mMainActivity).get("Login");
        login = new Gson().fromJson(login_str, Object_Login.class);
		
		// Loading needs both a freshly created view and visibility. If the fragment is not yet
		// visible, needInitData stays true and a later lazyLoad call performs the load.
		if(needInitData && isVisible) {
			initData();
			needInitData = false;
		}
	}

	@Override
	public View initView() {
		View inflate = View.inflate(mMainActivity, R.layout.fragment_xiaoyuan_student, null);
		
		listView = (SwipeMenuExpandableListView) inflate.findViewById(R.id.listView);
		 
        // Set before the lazyLoad call below so that call can load immediately when the fragment
        // is already visible.
        needInitData = true;
        
        lazyLoad();
        
		return inflate;
	}

	@Override
	public void initData() {
		int namespace = login.getNamespace();
		int userId = login.getUserId();
		String url = Urls.SchoolTask_countTaskDetail + "namespace=%d&userId=%d&id=%s";
		// Example: namespace 3, userId 42 and pid "t7" give the base URL followed by
		// namespace=3&userId=42&id=t7.
		String strURL = String.format(url,namespace,userId,mPid);
		
		GetRequest request = OkGo.get(strURL).tag(this);
		// The cache key includes the pid, so each task keeps its own stored entry under
		// CacheMode.DEFAULT.
		request.cacheKey("SchoolTask_countTaskDetail" + mPid);
		request.cacheMode(CacheMode.DEFAULT);

		request.execute(new DialogCallback<Object_SchoolTaskDetail>(mMainActivity, Object_SchoolTaskDetail.class) {

			@Override
			public void onSuccess(Object_SchoolTaskDetail object, Call call, Response response) {
				handleTaskDetail(object, call, response);

			}

			public void handleTaskDetail(Object_SchoolTaskDetail object, Call call, Response response) {
				taskDetail = object;
				 
				// A new adapter is created for every response, so a reload replaces the list
				// contents instead of updating the old adapter.
				adapter = new ReadGroupAdapter();
		        listView.setAdapter(adapter);

		        // The single group opens only when there is at least one entry; an empty list
		        // stays collapsed and its header shows 0.
		        if(taskDetail.getReadGroup().size() > 0) {
		        	listView.expandGroup(0);
		        }
			}
		});
	}

    /**
     * Adapter over taskDetail with exactly one group, whose children are the entries of
     * getReadGroup in list order.
     */
    class ReadGroupAdapter extends BaseSwipeMenuExpandableListAdapter {

        @Override
        public boolean isGroupSwipable(int groupPosition) {
            // The header row never offers a swipe menu; only child rows do.
            return false;
        }

        @Override
        public boolean isChildSwipable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            View inflate;
            // Tells the list whether convertView was recycled; it stays false for a fresh inflate.
            boolean reUsable = false;

            if (convertView == null) {
            	 inflate = View.inflate(mMainActivity, R.layout.item_list_app, null);
                holder = new GroupViewHolder(inflate);
            }
            else{
            	reUsable = true;
                inflate = convertView;
            }
            // Fresh and recycled views both get their holder from the tag, which the holder
            // constructor sets on the view it wraps.
            holder = (GroupViewHolder) inflate.getTag();
            holder.icon.setVisibility(View.GONE);
            holder.direct.setVisibility(View.VISIBLE);
            // The arrow is set on every bind because a recycled header may still carry the other
            // image.
            if (isExpanded) {
                holder.direct.setImageResource(R.mipmap.down_arraw);
            } else {
                holder.direct.setImageResource(R.mipmap.more);
            }
            // Example: a notice object "Class 2" with 5 entries shows "Class 2 ( 5人 )".
            holder.name.setText(taskDetail.getNoticeObject() + " ( " + taskDetail.getReadGroup().size() + "人 )");
            return new ContentViewWrapper(inflate, reUsable);
        }

        @Override
        public ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // childPosition indexes straight into the read group because there is only one group.
            Object_SchoolTaskDetail.ReadGroup_Object object = taskDetail.getReadGroup().get(childPosition);

            ChildViewHolder holder;
            boolean reUsable = false;
            View inflate;

            if (convertView == null) {
            	inflate = View.inflate(mMainActivity, R.layout.item_list_tongji_yiqueren_child, null);
                holder = new ChildViewHolder(inflate);
            }
            else{
                reUsable = true;
                inflate = convertView;
            }

            holder = (ChildViewHolder) inflate.getTag();
            
            if(object.getSignList() != null && object.getSignList().size() > 0) {

            	// Single-element lists hold the first sign record's full-size and thumbnail URLs
            	// for the image pager, which opens at index 0.
            	final List<String> max_urls = new ArrayList<>();
                final List<String> min_urls = new ArrayList<>();
            	max_urls.add(object.getSignList().get(0).getFileMaxUrl());
                min_urls.add(object.getSignList().get(0).getFileMinUrl());
            	
            	
            	holder.direct.setVisibility(View.VISIBLE);

        		// The thumbnail is loaded with the application context, so the request follows the
        		// app's lifecycle rather than this fragment's. The placeholder shows until the
        		// image arrives.
        		Glide.with(MyApplication.getAppContext())
        		 .load(object.getSignList().get(0).getFileMinUrl())
                 .placeholder(R.drawable.im_pub_no_image)
                 .into(holder.direct);
                
                holder.direct.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
                        ImagePagerActivity.startImagePagerActivity(mMainActivity, max_urls, min_urls, 0, null);
   				}
    			});
                
                
                holder.name.setText(object.getName());
                // Only the first sign record's time is shown, even when there are more records.
                holder.time.setText(object.getSignList().get(0).getCreateTimeString());
            }
            else{
            	// Rows without a sign list clear the image, click handler and time that a recycled
            	// view may still hold.
            	holder.direct.setVisibility(View.GONE);
            	holder.direct.setOnClickListener(null);
            	holder.time.setText("");
            	holder.name.setText(object.getName());
            }
            holder.name.setText(object.getName());
            holder.icon.setVisibility(View.GONE);
            return new ContentViewWrapper(inflate, reUsable);
        }

        @Override
        public int getGroupCount() {
            // There is always exactly one group: the notice object header.
            return 1;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return taskDetail.getReadGroup().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return taskDetail.getNoticeObject();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return taskDetail.getReadGroup().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, and hasStableIds returns false, so the list does not treat
            // ids as identity across data changes.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Caches the header row's views. The constructor stores the holder as the view's tag, so
         * recycled views skip findViewById.
         */
        class GroupViewHolder {
            ImageView icon;
            ImageView direct;
            TextView name;

            public GroupViewHolder(View inflate) {
                icon = (ImageView) inflate.findViewById(R.id.iv_icon);
                direct = (ImageView) inflate.findViewById(R.id.iv_direct);
                name = (TextView) inflate.findViewById(R.id.tv_name);

                inflate.setTag(this);
            }
        }

        /**
         * Same pattern as the group holder, plus the time text used by child rows.
         */
        class ChildViewHolder {
            ImageView icon;
            ImageView direct;
            TextView name;
            TextView time;

            public ChildViewHolder(View inflate) {
                icon = (ImageView) inflate.findViewById(R.id.iv_icon);
                direct = (ImageView) inflate.findViewById(R.id.iv_direct);
                name = (TextView) inflate.findViewById(R.id.tv_name);
                time = (TextView) inflate.findViewById(R.id.tv_time);

                inflate.setTag(this);
            }
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
