/*
 * Lists payment notices as cards, each with an optional preview image, title, content text, total
 * price and a pay button whose look and enabled state follow the item's payment flag. The adapter
 * extends the raw base type, so items come out of mItemList as Object and are cast to
 * Object_JiaofeiList when bound. Row taps go to itemClickListener and pay-button taps go to
 * viewClickListener, both read from the adapter at click time. Tapping the preview opens
 * ImagePagerActivity on the first file's large and small URLs.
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
import cn.com.obretec.xiaobilin.models.Object_JiaofeiList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class Faxian_Jiaofei_Adapter extends BaseWrapperRecyclerAdapter {

    private Context context;
    private OnMyRecyclerItemClickListener itemClickListener; //item 点击
    private OnSomeViewClickListener viewClickListener; //view 点击

    /**
     * The list is handed to the base class through appendToList and read back by position in
     * onBindItemViewHolder.
     */
    public Faxian_Jiaofei_Adapter(ArrayList<Object_JiaofeiList> list, Context context,String avgGrade){
        this.context = context;
        appendToList(list);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        PayViewHolder viewHolder = (PayViewHolder) holder;
        // The cast is needed because the raw superclass gives mItemList elements as Object; a list
        // holding any other type would fail here with ClassCastException.
        viewHolder.setDataAndRefreshUI((Object_JiaofeiList) mItemList.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.faxian_jiaofei_card, parent, false);
        PayViewHolder viewHolder = new PayViewHolder(view);
        return viewHolder;
    }

    /**
     * item 点击
     * @param listener
     */
    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * view 点击
     * @param listener
     */
    public void setOnSomeViewClickListener(OnSomeViewClickListener listener) {
        this.viewClickListener = listener;
    }


    /**
     * Every content row reports view type 0, so onCreateItemViewHolder always inflates the same
     * card and the PayViewHolder cast in onBindItemViewHolder holds.
     */
    @Override
    public int getContentViewType(int i) {
        return 0;
    }

    public class PayViewHolder extends ClickableViewHolder {

        private ImageView contentImage;
        private ImageView image;
        private TextView type;
        private TextView title;
        private TextView description;
        private Button payButton;
        private TextView cost;

        public PayViewHolder(View itemView) {
            super(itemView);
            contentImage = (ImageView) itemView.findViewById(R.id.content_image);
            image = (ImageView) itemView.findViewById(R.id.jf_iv_image);
            type = (TextView) itemView.findViewById(R.id.jf_tv_type);
            title = (TextView) itemView.findViewById(R.id.jf_tv_title);
            description = (TextView) itemView.findViewById(R.id.jf_tv_description);
            payButton = (Button) itemView.findViewById(R.id.jf_btn_pay);
            cost = (TextView) itemView.findViewById(R.id.jf_tv_cost);

            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view,position);
                    }
                }
            });
            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(final Object_JiaofeiList object, final int position) {
            // Only the first file of the list is previewed; with a null or empty list the image is
            // hidden and no new click listener is attached to it.
            if(object.getFileList()!=null && object.getFileList().size()>0){
                contentImage.setVisibility(View.VISIBLE);
                // Cross-fades over 300 ms from the placeholder to the loaded thumbnail, which is
                // taken from the small URL and center-cropped into the card.
                DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();

                Glide.with(MyApplication.getAppContext()).load(object.getFileList().get(0).getFileMinUrl()).centerCrop().placeholder(R.drawable.im_pub_no_image).transition(DrawableTransitionOptions.with(factory)).into(contentImage);

                // One-element lists of the large and small URLs are built on each bind and
                // captured by the click listener, so the pager always gets the URLs of the item
                // this holder currently shows.
                final List<String> maxUrls = new ArrayList<>();
                final List<String> minUrls = new ArrayList<>();
                maxUrls.add(object.getFileList().get(0).getFileMaxUrl());
                minUrls.add(object.getFileList().get(0).getFileMinUrl());

                contentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The measured size of the tapped image is passed along with start index
                        // 0, which is the only entry in both lists.
                        ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());

                        ImagePagerActivity.startImagePagerActivity(context, maxUrls, minUrls, 0, imageSize);
                    }
                });
            }else {
                contentImage.setVisibility(View.GONE);
            }

            title.setText(object.getNoticeTitle());
            type.setText(object.getNoticeType());
            // The type text is set but the view is hidden on every bind.
            type.setVisibility(View.GONE);
            description.setText(object.getNoticeContent());
            // The price is concatenated as given, so a price of 12.5 appears as 12.5 between the
            // fixed label and unit, with no rounding or formatting.
            cost.setText("合计 : " + object.getPrice() + " 元");
            // Flag "n" gives an enabled pay button, "i" a disabled in-progress label, and any
            // other value, null included, a disabled paid label; TextUtils.equals compares null
            // without throwing.
            if(TextUtils.equals(object.getIsPay(), "n")){
                payButton.setBackgroundColor(0xFF83D96D);
                payButton.setText("缴费支付");
                payButton.setTextColor(0xFFFFFFFF);
                payButton.setEnabled(true);
            }else if(TextUtils.equals(object.getIsPay(), "i")){
                payButton.setBackgroundColor(0xFFCCCCCC);
                payButton.setText("缴费中");
                payButton.setEnabled(false);
            }else {
                payButton.setBackgroundColor(0xFFCCCCCC);
                payButton.setText("已支付");
                payButton.setEnabled(false);
            }
            // The listener is replaced on every bind so it carries this bind's position; a
            // disabled button does not deliver clicks, so only the "n" state lets a tap reach
            // viewClickListener.
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewClickListener != null) {
                        viewClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }
}
