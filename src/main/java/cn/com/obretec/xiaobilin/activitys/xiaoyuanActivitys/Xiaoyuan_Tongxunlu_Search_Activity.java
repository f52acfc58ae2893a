/*
 * Searches contacts by keyword and shows the matches in a swipe-menu list with dial, chat and
 * profile actions for each row. Submitting the search view sends a GET request built from the
 * stored login's user id and namespace. A non-empty JSON array reply replaces the shared contacts
 * list and refreshes the adapter. The adapter, the network callback and the menu click handler all
 * read that one list by position, so a list position always maps to the row the user swiped.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfo_Activity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.models.Object_Login;
import cn.com.obretec.xiaobilin.models.Object_PersonContactSearchList;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.baoyz.swipemenulistview.BaseSwipeListAdapter;
import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class Xiaoyuan_Tongxunlu_Search_Activity extends BaseActivity {
    private SwipeMenuListView listView;
    /**
     * Shared by the adapter, the menu handler and the request callback. It is cleared and refilled
     * only when a search returns at least one result.
     */
    private List<Object_PersonContactSearchList> contacts = new ArrayList();
    private SearchResultAdapter adapter;
    private SearchView searchView;
    /**
     * Parsed from the stored "Login" JSON in initViews; searchContacts reads its user id and
     * namespace, so it must be set before any query is sent.
     */
    private Object_Login login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_tongxunlu_search);
        // initViews assigns searchView and listView, so it must run before
        // initSearchListener, which uses searchView.
        initViews();
        initData();
        initSearchListener();
    }

    private void initViews() {
        String loginJson = AppSharedPreferences.getInstance(this).get("Login");
        login = new Gson().fromJson(loginJson, Object_Login.class);
        initTitle();
        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setIconifiedByDefault(true);
        searchView.setSubmitButtonEnabled(true);
        // Expands the view at once, so the text field shows even though it is iconified by
        // default.
        searchView.onActionViewExpanded();

        // SearchView offers no getter for its text field, so the platform's internal id is looked
        // up by name to recolour the query text.
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);

        TextView textView = (TextView) searchView.findViewById(id);
        // Drops the focus that expanding gave the field, so the screen does not open already in
        // typing mode.
        searchView.clearFocus();
        textView.setTextColor(getResources().getColor(R.color.titletextnormal));

        listView = (SwipeMenuListView) findViewById(R.id.listView);
        adapter = new SearchResultAdapter();
        listView.setAdapter(adapter);

        // The three items are added in the order call, message, info, and that order gives the
        // indexes 0, 1 and 2 handled in the click switch below. Reordering them here means
        // changing the switch too.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "call" item
                SwipeMenuItem callItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                callItem.setBackground(new ColorDrawable(Color.rgb(0xdd, 0xdd, 0xdd)));
                // set item width
                callItem.setWidth(DensityUtil.dip2px(Xiaoyuan_Tongxunlu_Search_Activity.this, 70));
                // set a icon
                callItem.setIcon(R.mipmap.dianhua);
                // add to menu
                menu.addMenuItem(callItem);

                SwipeMenuItem messageItem = new SwipeMenuItem(getApplicationContext());
                messageItem.setBackground(new ColorDrawable(Color.rgb(0xdd, 0xdd, 0xdd)));
                messageItem.setWidth(DensityUtil.dip2px(Xiaoyuan_Tongxunlu_Search_Activity.this, 70));
                messageItem.setIcon(R.mipmap.huihua);
                menu.addMenuItem(messageItem);

                SwipeMenuItem infoItem = new SwipeMenuItem(getApplicationContext());
                infoItem.setBackground(new ColorDrawable(Color.rgb(0xdd, 0xdd, 0xdd)));
                infoItem.setWidth(DensityUtil.dip2px(Xiaoyuan_Tongxunlu_Search_Activity.this, 70));
                infoItem.setIcon(R.mipmap.xinxi);
                menu.addMenuItem(infoItem);
            }
        };

        // set creator
        listView.setMenuCreator(creator);
        //监听菜单点击事件
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // position indexes contacts directly, because the adapter shows that list in
                // order.
                switch (index) {
                    case 0:
                        // call
                        String mobile = contacts.get(position).getPhone();
                        // ACTION_DIAL only opens the dialer with the number filled in. The user
                        // still has to place the call, so no call permission is used.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + mobile);
                        intent.setData(data);
                        startActivity(intent);
                        break;
                    case 1:
                        if (RongIM.getInstance() != null) {
                            // The provider captures the tapped contact and returns it only for that
                            // contact's id, and each message tap registers it again.
                            final Object_PersonContactSearchList contact = contacts.get(position);
                            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                                @Override
                                public UserInfo getUserInfo(String userId) {
                                    // The id is compared as a string by prefixing "". For example,
                                    // contact id 42 matches only the userId "42", and any other
                                    // user gets null.
                                    if (!("" + contact.getUserId()).equals(userId)) {
                                        return null;
                                    }
                                    return new UserInfo("" + contact.getUserId(), contact.getName(), Uri.parse(contact.getImgMinPath()));
                                }
                            }, true);

                            // Pushes the same user info into the cache, so the chat screen can
                            // show the name and avatar before the provider is asked.
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo("" + contacts.get(position).getUserId(), contacts.get(position).getName(), Uri.parse(contacts.get(position).getImgMinPath())));
                            RongIM.getInstance().startPrivateChat(Xiaoyuan_Tongxunlu_Search_Activity.this, "" + contacts.get(position).getUserId() + "", contacts.get(position).getName());
                        }
                        break;
                    case 2:
                        // The profile screen gets the contact's namespace and id as the
                        // "namespace" and "uid" extras.
                        Intent intent_info = new Intent(thisActivity, UserInfo_Activity.class);
                        intent_info.putExtra("namespace", contacts.get(position).getNamespace());
                        intent_info.putExtra("uid", contacts.get(position).getUserId());
                        startActivity(intent_info);
                        break;
                }
                // Returning false lets the swipe list close the opened menu after any item tap.
                return false;
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                listView.smoothOpenMenu(position);
                return false;
            }
        });

        // Both a tap and a long press on a row only slide its menu open; neither starts an action
        // by itself.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listView.smoothOpenMenu(position);
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.title_label_centerview)).setText("查询通讯录");
        ImageView iv = (ImageView) findViewById(R.id.title_label_rightview);
        iv.setImageResource(R.mipmap.sousuo);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        iv.setVisibility(View.INVISIBLE);

    }

    private void initData() {

    }

    private void searchContacts(String keyword) {
        // The keyword is inserted as typed, and %d requires the id and namespace to be integer
        // types, or String.format throws. For example, userId 12, namespace 3 and keyword "li"
        // give "...userId=12&namespace=3&keyword=li".
        String url = String.format(Urls.SearchContactList + "userId=%d&namespace=%d&keyword=%s", login.getUserId(), login.getNamespace(), keyword);
        // The request is tagged with this activity. CacheMode.DEFAULT lets the HTTP cache headers
        // decide whether a cached reply is used.
        OkGo.<JsonArray>get(url)
                .tag(this)
                .cacheKey("SearchContactList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<JsonArray>(this, JsonArray.class) {

                    @Override
                    public void onSuccess(JsonArray jasonArray, Call call, Response response) {
                        handleContacts(jasonArray, call, response);
                    }

                    public void handleContacts(JsonArray jasonArray, Call call, Response response) {
                        // On a null or empty reply the list is not cleared, so the previous
                        // results stay on screen while the no-more-data toast is shown.
                        if (jasonArray != null && jasonArray.size() != 0) {
                            contacts.clear();
                            for (JsonElement jasonObject : jasonArray) {
                                // Each array element is mapped on its own to a contact model, in
                                // reply order.
                                Object_PersonContactSearchList model = new Gson().fromJson(jasonObject, Object_PersonContactSearchList.class);
                                contacts.add(model);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyDataSetChanged();
                            Toast.makeText(Xiaoyuan_Tongxunlu_Search_Activity.this, getString(R.string.app_no_more_data), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void initSearchListener() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true marks the submit as handled, so SearchView does not launch its
                // default search intent. clearFocus takes focus off the field after a search is
                // sent.
                searchContacts(query);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.length() == 0) {

                }
                return true;
            }
        });
    }

    /**
     * Reads contacts live rather than keeping a copy, so notifyDataSetChanged must follow every
     * change to that list.
     */
    class SearchResultAdapter extends BaseSwipeListAdapter {

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, so ids are not stable across searches.
            return position;
        }

        @Override
        public ContentViewWrapper getViewAndReusable(int position, View convertView, ViewGroup parent) {
            // Tells the swipe library whether convertView is a recycled row or a freshly inflated
            // one. It starts true and becomes false only when a new row is inflated.
            boolean reuseConvertView = true;
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.item_list_app, null);
                reuseConvertView = false;
                // The constructor stores itself as the view's tag, so the getTag cast below works
                // for new and recycled rows alike.
                new ViewHolder(convertView);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            Object_PersonContactSearchList item = (Object_PersonContactSearchList) getItem(position);
            // Loading with the application context ties the image request to the app's lifecycle
            // rather than this activity's. The placeholder is shown while the avatar loads.
            Glide.with(MyApplication.getAppContext())
                    .load(item.getImgMinPath())
                    .centerCrop()
                    .placeholder(R.drawable.im_pub_no_image)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.iconView);
            holder.nameView.setText(item.getName());
            return new ContentViewWrapper(convertView, reuseConvertView);
        }

        /**
         * Holds a row's icon and name views, found once when the row is inflated, so recycled rows
         * skip the lookups.
         */
        class ViewHolder {
            ImageView iconView;
            TextView nameView;

            public ViewHolder(View view) {
                iconView = (ImageView) view.findViewById(R.id.iv_icon);
                nameView = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(this);
            }
        }
    }
}
