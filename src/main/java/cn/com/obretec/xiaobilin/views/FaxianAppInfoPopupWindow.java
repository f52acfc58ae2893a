/*
 * Full-screen bottom sheet. It inflates faxian_appinfo_popupwindow, fills a three-column grid with
 * the price entries through CwPRVAdapter, and routes price taps and both payment buttons to
 * listeners the caller supplies. The price list passed in stays shared with the caller, who
 * changes an entry's status and then calls dataChanged to redraw. A touch on the dimmed area above
 * the panel closes the window.
 */
package cn.com.obretec.xiaobilin.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnFilterViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_SimpleFilter;
import cn.com.obretec.xiaobilin.views.cwpoprecycleview.CwPRVAdapter;

import java.util.List;

/**
 * Bottom panel for buying an app: the prices to choose from (the chosen one has status 1) and the
 * WeChat / Alipay buttons ({@code faxian_appinfo_wx_ll}, {@code faxian_appinfo_zfb_ll}), whose
 * clicks go to the given listener. After the caller changes a price's status it calls
 * {@link #dataChanged()}.
 */
public class FaxianAppInfoPopupWindow extends PopupWindow {

    private final CwPRVAdapter priceAdapter;

    @SuppressLint("InflateParams")
    public FaxianAppInfoPopupWindow(Context context, List<Object_SimpleFilter> prices,
                                    View.OnClickListener payListener, OnFilterViewClickListener priceListener) {
        super(context);
        // Inflated with no parent, so the root's own layout params are not applied; the window
        // size set below takes over.
        final View contentView = LayoutInflater.from(context).inflate(R.layout.faxian_appinfo_popupwindow, null);
        RecyclerView priceList = (RecyclerView) contentView.findViewById(R.id.faxian_appinfo_price_rv);
        // Three prices per row.
        priceList.setLayoutManager(new GridLayoutManager(context, 3));
        priceAdapter = new CwPRVAdapter(context, prices);
        // Price taps go straight to the caller. This class does not mark the chosen price itself.
        priceAdapter.setOnItemClickLitener(priceListener);
        priceList.setAdapter(priceAdapter);
        // Both payment buttons share one listener, so the caller tells them apart by view id.
        contentView.findViewById(R.id.faxian_appinfo_wx_ll).setOnClickListener(payListener);
        contentView.findViewById(R.id.faxian_appinfo_zfb_ll).setOnClickListener(payListener);

        setContentView(contentView);
        // Covers the whole screen, so the dimmed background surrounds the panel and the area above
        // it can catch taps.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        // Setting a background also lets outside touches and the back key work with the focusable
        // window.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        // A tap on the dimmed area above the panel closes it.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Read at touch time, after layout, when the panel's top edge is known. For
                // example, with a top of 900, lifting a finger at y = 400 closes the window.
                int top = contentView.findViewById(R.id.pop_layout).getTop();
                if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < top) {
                    dismiss();
                }
                // Consumes every touch on the content view itself, so touches never fall through
                // to anything behind it.
                return true;
            }
        });
    }

    /** Redraws the prices after their status changed. */
    public void dataChanged() {
        // Redraws every price row, because the caller may have changed any number of statuses.
        priceAdapter.notifyDataSetChanged();
    }
}
