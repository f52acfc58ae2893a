/*
 * A marker object with no fields; toString yields just this fixed label.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 添加老师事件
 *
 */
public class AddTeachEvent {


    @Override
    public String toString() {
        return "AddTeachEvent()";
    }
}
