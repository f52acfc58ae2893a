/*
 * Shows a location message as the location label followed by the place name, while the
 * conversation summary shows only the label. A click builds a geo URI from the coordinates, with
 * the place name as the query, and hands it to whatever map app accepts it.
 */
package com.zalbera.imsdk.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbera.imsdk.imkit.R;
import com.zalbera.imsdk.imkit.model.ProviderTag;
import com.zalbera.imsdk.imkit.model.UIMessage;
import com.zalbera.imsdk.imlib.message.core.MessageContentType;
import com.zalbera.imsdk.imlib.message.media.LocationMessage;

/**
 * 位置消息：显示地点名，点击用地图应用打开该坐标。
 */
@ProviderTag(messageContent = LocationMessage.class)
public class LocationMessageItemProvider extends IContainerItemProvider.MessageProvider<LocationMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.rc_item_text_message, group, false);
    }

    @Override
    public void bindView(View v, int position, LocationMessage content, UIMessage message) {
        ((TextView) v.findViewById(R.id.rc_text)).setText(MessageContentType.MEDIA_LOCATION.getSearchableContent() + " " + content.getPoi());
    }

    @Override
    public Spannable getContentSummary(LocationMessage data) {
        return new SpannableString(MessageContentType.MEDIA_LOCATION.getSearchableContent());
    }

    @Override
    public void onItemClick(View view, int position, LocationMessage content, UIMessage message) {
        // For example, lat 31.2, lng 121.5 and place "Park" give "geo:31.2,121.5?q=Park".
        // Uri.encode escapes spaces and other reserved characters, and a null place still yields
        // an empty "q=".
        Uri geo = Uri.parse("geo:" + content.getLat() + "," + content.getLng() + "?q=" + Uri.encode(content.getPoi() == null ? "" : content.getPoi()));
        try {
            // A device with no map app throws ActivityNotFoundException, which is swallowed, so
            // the click does nothing.
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, geo));
        } catch (RuntimeException ignored) {
        }
    }
}
