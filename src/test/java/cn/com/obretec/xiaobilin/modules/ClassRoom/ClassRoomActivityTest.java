/*
 * Builds the class room screen with Robolectric and drives it by clicks. Two list rows are opened,
 * and the adapter's status strings and a toast are checked. Then the class header opens a popup
 * list, and a button on that list's row at position 2 sets the class shown in the header.
 */
package cn.com.obretec.xiaobilin.modules.ClassRoom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.ClassRoom_Adapter;
import cn.com.obretec.xiaobilin.utils.ClickEffectUtil;

import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The class room screen marks an opened entry as seen or signed and switches the class. */
@RunWith(RobolectricTestRunner.class)
public class ClassRoomActivityTest {

    /**
     * Robolectric performs no real layout, so the list is measured and laid out at a fixed 1080 by
     * 4000 before a view holder is requested. Without this step, findViewHolderForAdapterPosition
     * finds no holder for the row.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void openingAnUnseenEntryMarksItSeenAndAClassCanBeChosen() {
        ClassRoomActivity room = Robolectric.buildActivity(ClassRoomActivity.class).setup().get();
        RecyclerView list = ((WrapperRecyclerView) room.findViewById(R.id.recyclerView)).getRecyclerView();
        ClassRoom_Adapter adapter = (ClassRoom_Adapter) list.getAdapter();

        // Adapter position 3 maps to getList() index 2, and position 1 to index 0. Adapter
        // positions therefore count one leading row before the entries.
        row(list, 3).performClick();
        assertEquals("已查看", adapter.getList().get(2));
        assertEquals("打开详情 2", ShadowToast.getTextOfLatestToast());
        row(list, 1).performClick();
        assertEquals("已签字", adapter.getList().get(0));

        TextView classText = room.findViewById(R.id.classroom_header_class_tv);
        classText.performClick();
        PopupWindow popup = shadowOf(room.getApplication()).getLatestPopupWindow();
        RecyclerView classes = popup.getContentView().findViewById(R.id.myRecyclerView);
        // Runs pending main-looper work so the popup's list has its rows before it is laid out.
        ShadowLooper.idleMainLooper();
        // Setting ClickEffectUtil's last click time to 0 keeps the button click from counting as
        // too soon after the header click.
        ClickEffectUtil.getInstance().setLastOnClickTime(0L);
        row(classes, 2).findViewById(R.id.myButton).performClick();
        assertEquals("三年级3班", classText.getText().toString());
    }
}
