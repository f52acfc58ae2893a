/*
 * A marker object with no fields, whose toString returns only the class name.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 当账号校验失败时发出
 */
public class AccountUnCheckedEvent {


    @Override
    public String toString() {
        return "AccountUnCheckedEvent()";
    }
}
