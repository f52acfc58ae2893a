/*
 * Supplies the pages of a ConvenientBanner carousel. createView builds one ImageView that
 * stretches to fill the page, and UpdateUI loads the ad's image URL into that same view through
 * Glide. createView must run before UpdateUI, because UpdateUI writes into the imageView field
 * that createView sets.
 */
package cn.com.obretec.xiaobilin.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.model.Model_CommonAdInfo;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

/**
* 轮播图的网络图片加载
 * 使用Model_CommonAdInfo.getImgUrl中的图片路径
*/
public class NetworkImageHolderView implements Holder<Model_CommonAdInfo> {
    /**
     * The one view this holder owns; createView sets it and every later UpdateUI call reuses it.
     */
    private ImageView imageView;
    @Override
    public View createView(Context context) {
        //用代码创建翻页的控件
        imageView = new ImageView(context);
        // FIT_XY stretches the picture to fill the whole page and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Model_CommonAdInfo data) {
        //数据绑定


        //设置过渡动画
        DrawableCrossFadeFactory factory =
                new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
        // Glide is given the application context, not the passed context, so the load is not bound
        // to an activity's lifecycle. The banner1 placeholder shows while loading, then a 300 ms
        // cross-fade swaps in the image.
        Glide.with(MyApplication.getAppContext())
                .load(data.getImgUrl())
                .placeholder(R.mipmap.banner1)
                .transition(DrawableTransitionOptions.with(factory))
                .into(imageView);
    }
  }
