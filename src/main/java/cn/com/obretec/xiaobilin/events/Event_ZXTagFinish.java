/*
 * An empty class with no fields or methods, so its type is the only information it carries.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_ZXTagFinish {
}
