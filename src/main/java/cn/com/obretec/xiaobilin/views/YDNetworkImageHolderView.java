/*
 * ConvenientBanner holder: createView makes one ImageView per page and UpdateUI loads that page's
 * thumb into it, so createView must run first.
 */
package cn.com.obretec.xiaobilin.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_YDAD;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

/**
 * Banner page of the reading home screen: the picture (thumb) of one advertised article.
 */
public class YDNetworkImageHolderView implements Holder<Model_YDAD.NewsListBean> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // FIT_XY stretches the picture to the page size without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Model_YDAD.NewsListBean data) {
        // Uses the application context, so the load is not bound to the showing activity; banner1
        // shows until the picture arrives.
        Glide.with(MyApplication.getAppContext())
                .load(data.getThumb())
                .placeholder(R.mipmap.banner1)
                .into(imageView);
    }
}
