/*
 * Fans each touch event out to every registered listener in registration order.
 */
package cn.com.obretec.xiaobilin.callBacks;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CompositeListener implements View.OnTouchListener {

    // 集合
    private List<View.OnTouchListener> listeners = new ArrayList<>();

    // 添加操作
    public void registerListener(
            View.OnTouchListener listener) {
        // Duplicates are not filtered, so a listener registered twice is called twice per event.
        listeners.add(listener);
    }

    // 事件中心调度
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        for (View.OnTouchListener listener : listeners) {
            // 迭代调用各个 OnTouchListener 接口
            listener.onTouch(v, event);
        }
        // The inner listeners' results are ignored, and the event is never reported as consumed.
        return false;
    }
}
