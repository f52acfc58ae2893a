/*
 * Lists rows in a ListView that each show a title and a brightness SeekBar. getView reads the
 * saved brightness from EyesightServiceImpl and falls back to the system brightness when none is
 * saved. When the user drags a bar, the value is applied to the app window through the Activity
 * and saved, so the next bind shows it. Every row shows the same stored value.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.wode.presenter.impl.EyesightServiceImpl;

import java.util.List;
import java.util.Map;

public class WodeSetLightAdapter extends BaseAdapter {

    private List<Map<String, String>> items;
    private LayoutInflater inflater;
    private Activity activity;

    public WodeSetLightAdapter(Activity activity, List<Map<String, String>> datas) {
        this.items = datas;
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Map<String, String> map = items.get(position);
        String titleStr = map.get("title");
        ViewHolder2 viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wode_set_light_adapter_item, parent, false);
            viewHolder = new WodeSetLightAdapter.ViewHolder2();
            viewHolder.titleView = convertView.findViewById(R.id.text_view);
            viewHolder.seekBar = convertView.findViewById(R.id.seekbar);
            // The listener belongs to the holder and is set once per inflated view, so recycled
            // rows keep it.
            viewHolder.seekBar.setOnSeekBarChangeListener(viewHolder.seekBarListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WodeSetLightAdapter.ViewHolder2) convertView.getTag();
        }

        // Set before setProgress, since a SeekBar's default max is 100 and a larger value such as
        // 200 would be clamped.
        viewHolder.seekBar.setMax(255);
        int value = EyesightServiceImpl.getInstance(activity).getBrightnessValue();
        // -1 means no brightness has been saved yet.
        if (value == -1) {
            value = EyesightServiceImpl.getInstance(activity).getSystemBrightness(activity);
        }
        viewHolder.seekBar.setProgress(value);

        viewHolder.titleView.setText(titleStr);

        return convertView;
    }


    class ViewHolder2 {
        TextView titleView;
        SeekBar seekBar;

        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress in getView also calls this with fromUser false; returning here keeps
                // each bind from applying and saving the value again.
                if (!fromUser) {
                    return;
                }

                // Applies the brightness first and then stores it for later binds.
                EyesightServiceImpl.getInstance(activity).changeAppBrightness(activity, progress);
                EyesightServiceImpl.getInstance(activity).saveBrightnessValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
    }

}
