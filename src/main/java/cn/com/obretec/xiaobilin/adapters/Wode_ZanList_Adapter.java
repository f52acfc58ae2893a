/*
 * Shows a mixed list of Object_GoodMine entries using two row layouts: an image row when the entry
 * has a picture URL and a text row when it does not. getContentViewType picks the type from the
 * picture field, and onCreateItemViewHolder inflates the matching layout. onBindItemViewHolder
 * checks the same field again to decide which holder to cast to, so the two checks must stay in
 * step. Both holders use the Context passed to the constructor for string lookups, the circle
 * transform and launching the image pager. Both also forward row clicks to the adapter's
 * itemClickListener.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.ImagePagerActivity;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_GoodMine;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class Wode_ZanList_Adapter extends BaseWrapperRecyclerAdapter {

    private OnMyRecyclerItemClickListener itemClickListener;
    private OnSomeViewClickListener viewClickListener;
    /**
     * Used by the holders for resource strings and the circle transform, and as the context handed
     * to ImagePagerActivity.
     */
    private Context context;
    private String label;
    private String ownerId;


    /**
     * View type codes returned by getContentViewType; any value other than TYPE_IMAGE gets the
     * text layout.
     */
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_TEXT = 1;

    public Wode_ZanList_Adapter(ArrayList<Object_GoodMine> lst, Context context, String  ownerId) {
        this.context = context;
        this.ownerId = ownerId;
        appendToList(lst);
    }

    @Override
    public int getContentViewType(int position) {
        // Defaults to the image type, so a null entry is reported as TYPE_IMAGE. A non-null entry
        // with an empty or null picture URL becomes TYPE_TEXT, since TextUtils.isEmpty treats both
        // the same.
        int type = TYPE_IMAGE;
        Object_GoodMine goodMine = (Object_GoodMine) mItemList.get(position);
        if (null != goodMine) {
            if(!TextUtils.isEmpty(goodMine.getPic())){
                type = TYPE_IMAGE;
            }else {
                type = TYPE_TEXT;
            }
        }
        return type;
    }


    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object_GoodMine goodmine = (Object_GoodMine) mItemList.get(position);
        // Uses the same picture test as getContentViewType rather than the holder's view type, so
        // the cast matches the holder created for this position. Unlike getContentViewType, this
        // line needs the entry to be non-null.
        if(!TextUtils.isEmpty(goodmine.getPic())) {
            ImageViewHolder itemImageHolder = (ImageViewHolder) holder;
            itemImageHolder.setDataAndRefreshUI(goodmine, position);
        }else {
            TextViewHolder itemTextHolder = (TextViewHolder) holder;
            itemTextHolder.setDataAndRefreshUI(goodmine, position);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_IMAGE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wode_good_image_list, parent, false);
            return new ImageViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wode_good_text_list, parent, false);
            return new TextViewHolder(itemView);
        }
    }

    public class ImageViewHolder extends ClickableViewHolder {

        private ImageView picView;

        private ImageView headView;
        private TextView nameView;
        private TextView typeView;
        private TextView timeView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.iv_good_pic);

            headView = itemView.findViewById(R.id.iv_good_head);
            nameView = itemView.findViewById(R.id.tv_good_name);
            typeView = itemView.findViewById(R.id.tv_good_type);
            timeView = itemView.findViewById(R.id.tv_good_time);

            // The listener field is read when the click happens, not when the holder is built, so
            // a listener set after the rows appear still receives clicks. Nothing happens while
            // the field is null.
            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });

            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(Object_GoodMine bean, final int position) {
            // Loading through the application context ties the request to the application's
            // lifecycle rather than the screen's. The placeholder shows until the picture arrives.
            Glide.with(MyApplication.getAppContext())
                    .load(bean.getPic())
                    .centerCrop()
                    .placeholder(R.drawable.im_pub_no_image)
                    .into(picView);

            // The pager is given two URL lists, and here both hold the same single picture URL, so
            // it opens with exactly one image at index 0.
            final List<String> imageUrls = new ArrayList<String>();
            final List<String> smallImageUrls = new ArrayList<String>();
            imageUrls.add(bean.getPic());
            smallImageUrls.add(bean.getPic());

            // A new click listener is set on every bind, so a recycled holder always opens the
            // picture of the entry it currently shows. The thumbnail's measured width and height
            // are passed along to the pager.
            picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                    ImagePagerActivity.startImagePagerActivity(context, imageUrls, smallImageUrls, 0,imageSize);
                }
            });

            // The poster's small photo is cropped to a circle by GlideCircleTransform and uses the
            // same placeholder as the picture.
            Glide.with(MyApplication.getAppContext())
                    .load(bean.getCreateOperatorPersonMinPhoto())
                    .centerCrop()
                    .placeholder(R.drawable.im_pub_no_image)
                    .transform(new GlideCircleTransform(context))
                    .into(headView);
            nameView.setText(bean.getCreateOperatorName());

            String type = "";
            // A switch on a null String throws NullPointerException, so the object type must be
            // set. Each of the eight known type strings maps to its own label, and any other value
            // falls back to R.string.zl; for example, "news" shows R.string.zlztxw.
            switch (bean.getObjectType()){
                case "task":
                    type = context.getString(R.string.zlzczy);
                    break;
                case "notice":
                    type = context.getString(R.string.zlzttz);
                    break;
                case "report":
                    type = context.getString(R.string.zlzccj);
                    break;
                case "expression":
                    type = context.getString(R.string.zlztbx);
                    break;
                case "classAdviserSay":
                    type = context.getString(R.string.zlztdt);
                    break;
                case "news":
                    type = context.getString(R.string.zlztxw);
                    break;
                case "knowledge":
                    type = context.getString(R.string.zlzgzsd);
                    break;
                case "dailyDiet":
                    type = context.getString(R.string.zlzcsh);
                    break;
                default:
                    type = context.getString(R.string.zl);
            }
            typeView.setText(type);

            timeView.setText(bean.getCreateTimeString());

        }

    }

    /**
     * Holder for entries without a picture. It shows the same poster, type and time fields as the
     * image row, plus the entry's text content in place of the picture.
     */
    public class TextViewHolder extends ClickableViewHolder {

        private TextView contentView;

        private ImageView headView;
        private TextView nameView;
        private TextView typeView;
        private TextView timeView;

        public TextViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_good_content);

            headView = itemView.findViewById(R.id.iv_good_head);
            nameView = itemView.findViewById(R.id.tv_good_name);
            typeView = itemView.findViewById(R.id.tv_good_type);
            timeView = itemView.findViewById(R.id.tv_good_time);

            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });

            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(Object_GoodMine bean, final int position) {
            Glide.with(MyApplication.getAppContext())
                    .load(bean.getCreateOperatorPersonMinPhoto())
                    .centerCrop()
                    .placeholder(R.drawable.im_pub_no_image)
                    .transform(new GlideCircleTransform(context))
                    .into(headView);
            nameView.setText(bean.getCreateOperatorName());

            String type = "";
            // Same mapping as the image row, so any change to the labels has to be made in both
            // switches to keep the two row kinds consistent.
            switch (bean.getObjectType()){
                case "task":
                    type = context.getString(R.string.zlzczy);
                    break;
                case "notice":
                    type = context.getString(R.string.zlzttz);
                    break;
                case "report":
                    type = context.getString(R.string.zlzccj);
                    break;
                case "expression":
                    type = context.getString(R.string.zlztbx);
                    break;
                case "classAdviserSay":
                    type = context.getString(R.string.zlztdt);
                    break;
                case "news":
                    type = context.getString(R.string.zlztxw);
                    break;
                case "knowledge":
                    type = context.getString(R.string.zlzgzsd);
                    break;
                case "dailyDiet":
                    type = context.getString(R.string.zlzcsh);
                    break;
                default:
                    type = context.getString(R.string.zl);
            }
            typeView.setText(type);

            timeView.setText(bean.getCreateTimeString());

            contentView.setText(bean.getContent());

        }

    }


    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnSomeViewClickListener(OnSomeViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

}
