/*
 * Shows a list of Object_ShenghuoListByRole posts in a RecyclerView on top of
 * BaseWrapperRecyclerAdapter, which keeps the items in mItemList after appendToList fills it.
 * getContentViewType turns each item's life type string into a view type. onCreateItemViewHolder
 * inflates the same card layout for every type, and onBindItemViewHolder passes items of types "1"
 * to "3" to SchoolViewHolder, which fills the title, content, time, images and delete button. Row
 * taps go to the listener from setOnMyRecyclerItemClickListener and delete taps to the one from
 * setOnSomeViewClickListener. Both fields are read only when a click happens, so either can be set
 * after the adapter is built.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.ImagePagerActivity;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_ShenghuoListByRole;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class Xiaoyuan_Shenghuo_Adapter extends BaseWrapperRecyclerAdapter {
    /**
     * The three view types are 0, 1 and 2, and getContentViewType returns 3 for any other life
     * type, so 3 must stay distinct from these constants.
     */
    private static final int VIEW_TYPE_1 = 0;
    private static final int VIEW_TYPE_2 = 1;
    private static final int VIEW_TYPE_3 = 2;
    private OnMyRecyclerItemClickListener itemClickListener;
    private Context context;
    /**
     * Compared with "admin" in SchoolViewHolder to decide whether the delete button appears on
     * every card.
     */
    private String userRole;
    /**
     * Matched against each item's creator so that a user sees the delete button on their own
     * posts.
     */
    private String currentUserId;
    private OnSomeViewClickListener viewClickListener;

    /**
     * The list goes to the base class through appendToList, and mItemList then reads it. The
     * context is kept so the image pager can be started from a click.
     */
    public Xiaoyuan_Shenghuo_Adapter(ArrayList<Object_ShenghuoListByRole> list, Context context, String currentUserId, String userRole) {
        this.context = context;
        this.currentUserId = currentUserId;
        this.userRole = userRole;
        appendToList(list);
    }

    @Override
    public int getContentViewType(int position) {
        Object_ShenghuoListByRole object = (Object_ShenghuoListByRole) mItemList.get(position);
        if (object != null) {
            String type = object.getLifeType();
            if (TextUtils.equals(type, "1")) {
                return VIEW_TYPE_1;
            } else if (TextUtils.equals(type, "2")) {
                return VIEW_TYPE_2;
            } else if (TextUtils.equals(type, "3")) {
                return VIEW_TYPE_3;
            } else {
                return 3;
            }
        } else {
            return VIEW_TYPE_1;
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        String type = ((Object_ShenghuoListByRole) mItemList.get(position)).getLifeType();
        if (TextUtils.equals(type, "1")) {
            ((SchoolViewHolder) holder).setDataAndRefreshUI((Object_ShenghuoListByRole) mItemList.get(position), position);
        } else if (TextUtils.equals(type, "2")) {
            ((SchoolViewHolder) holder).setDataAndRefreshUI((Object_ShenghuoListByRole) mItemList.get(position), position);
        } else if (TextUtils.equals(type, "3")) {
            ((SchoolViewHolder) holder).setDataAndRefreshUI((Object_ShenghuoListByRole) mItemList.get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Every branch inflates xiaoyuan_sh_global_card, with attach set to false so that
        // RecyclerView adds the view itself. Only view type 3 gets an ItemViewHolder instead of a
        // SchoolViewHolder.
        if (viewType == VIEW_TYPE_1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xiaoyuan_sh_global_card, parent, false);
            return new SchoolViewHolder(view);
        } else if (viewType == VIEW_TYPE_2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xiaoyuan_sh_global_card, parent, false);
            return new SchoolViewHolder(view);
        } else if (viewType == VIEW_TYPE_3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xiaoyuan_sh_global_card, parent, false);
            return new SchoolViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xiaoyuan_sh_global_card, parent, false);
            return new ItemViewHolder(view);
        }
    }

    /**
     * Each holder reads this field when a row is tapped, not when the holder is created, so
     * holders built earlier still see a new listener.
     */
    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Inner, not static, so it reads the adapter's listeners, userRole, currentUserId and context
     * directly.
     */
    public class SchoolViewHolder extends ClickableViewHolder {
        private ImageView contentImage;
        private ImageView thumbnailImage;
        private TextView titleText;
        private TextView descriptionText;
        private Button deleteButton;
        private TextView timeText;
        public SchoolViewHolder(View view) {
            super(view);
            contentImage = (ImageView) view.findViewById(R.id.content_image);
            thumbnailImage = (ImageView) view.findViewById(R.id.yuedu_redian_image);
            titleText = (TextView) view.findViewById(R.id.yuedu_redian_title);
            descriptionText = (TextView) view.findViewById(R.id.yuedu_redian_description);
            deleteButton = (Button) view.findViewById(R.id.tz_class_del);
            timeText = (TextView) view.findViewById(R.id.tz_class_time);

            // Passes the row click on with the position that ClickableViewHolder supplies. When no
            // listener is set, the tap is ignored.
            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });

            addOnItemViewClickListener();
        }

        /**
         * Visibility is set in both branches of every check because holders are reused. A missing
         * branch would leave the state of the item shown before.
         */
        public void setDataAndRefreshUI(Object_ShenghuoListByRole object, final int position) {
            // Delete is visible when the role is exactly "admin" or the current user created the
            // item. For example, role "teacher" with another creator hides it.
            if (TextUtils.equals(userRole, "admin") || TextUtils.equals(currentUserId, object.getCreateOperator())) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }

            // getFileList() must not be null here. Only the first file is shown and handed to the
            // pager, even when the list holds several.
            if (object.getFileList().size() > 0) {
                contentImage.setVisibility(View.VISIBLE);

                // Cross-fade of 300 ms from the placeholder to the loaded thumbnail.
                DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
                //缩略图
                Glide.with(MyApplication.getAppContext())
                        .load(object.getFileList().get(0).getImgMinPath())
                        .centerCrop()
                        .placeholder(R.drawable.im_pub_no_image)
                        .transition(DrawableTransitionOptions.with(factory))
                        .into(contentImage);


                // One-entry lists: the pager gets the large path to display and the small path
                // alongside it, and opens at index 0.
                final List<String> imgarray = new ArrayList<>();
                final List<String> imgarrayMin = new ArrayList<>();
                imgarray.add(object.getFileList().get(0).getImgMaxPath());
                imgarrayMin.add(object.getFileList().get(0).getImgMinPath());
                contentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The width and height measured for the tapped view go to the pager as its
                        // ImageSize.
                        ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                        ImagePagerActivity.startImagePagerActivity(context, imgarray, imgarrayMin, 0, imageSize);
                    }
                });
            } else {
                // Hidden so that a reused holder doesn't keep the previous item's picture.
                contentImage.setVisibility(View.GONE);
            }

            titleText.setText(object.getTitle());
            descriptionText.setText(object.getContent());
            timeText.setText(object.getCreateTimeString());

            // A separate 300 ms cross-fade factory for the creator's avatar.
            DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();

            //联系人头像
            Glide.with(MyApplication.getAppContext())
                    .load(object.getCreateOperatorPersonMinPhoto())
                    .centerCrop()
                    .placeholder(R.drawable.im_pub_no_image)
                    .transition(DrawableTransitionOptions.with(factory))
                    .into(thumbnailImage);
            // The listener is replaced on each bind and captures that bind's position, so a reused
            // holder reports the item it now shows.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewClickListener != null) {
                        viewClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    /**
     * Created for unknown life types. It finds the image, title and description views, but
     * onBindItemViewHolder never passes it data, so these rows show the layout's own content.
     */
    public class ItemViewHolder extends ClickableViewHolder {
        private ImageView imageView;
        private TextView titleText;
        private TextView descriptionText;

        public ItemViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.yuedu_redian_image);
            titleText = (TextView) view.findViewById(R.id.yuedu_redian_title);
            descriptionText = (TextView) view.findViewById(R.id.yuedu_redian_description);
            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(Object_ShenghuoListByRole object, final int position) {
        }
    }

    /**
     * Receives the delete button taps from every SchoolViewHolder, with the bound position.
     */
    public void setOnSomeViewClickListener(OnSomeViewClickListener onSomeViewClickListener) {
        this.viewClickListener = onSomeViewClickListener;
    }
}
