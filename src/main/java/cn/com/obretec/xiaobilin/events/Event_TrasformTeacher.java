/*
 * An empty class with no fields, so an instance conveys nothing beyond its type.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_TrasformTeacher {
}
