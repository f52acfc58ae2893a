/*
 * Supplies pages for a ConvenientBanner: createView builds one stretched ImageView per holder, and
 * UpdateUI then loads the item's bannerImgPath into that view with Glide. The two calls must run
 * in that order, because UpdateUI writes into the view created earlier and fails while it is still
 * null.
 */
package cn.com.obretec.xiaobilin.v2.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.v2.request.rsp.QueryMyInfo;
import cn.com.obretec.xiaobilin.v2.utils.GlideRoundTransform;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public class BannerImageHolderView implements Holder<QueryMyInfo> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // FIT_XY stretches the image to fill the view exactly and does not keep its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, QueryMyInfo data) {

        // Converts 10 dp to pixels using the system density, for example 10 × 2.0 = 20 px on a
        // density-2 screen; the same radius is then used for all four corners.
        float px = Resources.getSystem().getDisplayMetrics().density * 10;

        // Fades over 300 ms; enabling cross-fade fades the placeholder out while the loaded image
        // fades in.
        DrawableCrossFadeFactory drawableCrossFadeFactory =
                new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();

        // Uses the application context rather than the passed context, so the load is not tied to
        // an activity's lifecycle; the placeholder is shown until the image arrives.
        Glide.with(MyApplication.getAppContext()).load(data.getBannerImgPath())
                .placeholder(R.mipmap.default_banner_v2)
                .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                .transform(new GlideRoundTransform(px, px, px, px))
                .into(imageView);

    }
}
