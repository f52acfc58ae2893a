// Stand-in for NiceSpinner (org.angmarch.views, not served by Maven Central): a text view showing
// the chosen entry of a list; a tap (or showDropDown) opens a drop-down list, and choosing an entry
// sets the text to it, so TextWatchers added to the view see each choice.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {

    private final List<Object> items = new ArrayList<>();
    private int selectedIndex;
    private ListPopupWindow popup;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                } else {
                    showDropDown();
                }
            }
        });
    }

    public <T> void attachDataSource(List<T> dataset) {
        items.clear();
        if (dataset != null) {
            items.addAll(dataset);
        }
        selectedIndex = 0;
        if (!items.isEmpty()) {
            setText(String.valueOf(items.get(0)));
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void showDropDown() {
        if (items.isEmpty()) {
            return;
        }
        if (getWindowToken() == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (getWindowToken() != null) {
                        showDropDown();
                    }
                }
            });
            return;
        }
        // Every entry is listed, the chosen one included, so a list position equals its index in
        // items; the library's list leaves the chosen entry out.
        List<String> labels = new ArrayList<>();
        for (Object o : items) {
            labels.add(String.valueOf(o));
        }
        popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, labels));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No item listener is told here, so a choice shows only as a change of text, while
                // the library also notifies its item listeners.
                selectedIndex = position;
                setText(String.valueOf(items.get(position)));
                popup.dismiss();
            }
        });
        popup.show();
    }
}
