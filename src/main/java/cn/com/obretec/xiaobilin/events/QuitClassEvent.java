/*
 * An empty class whose only member is the field-less toString that Lombok's @ToString generates.
 */
package cn.com.obretec.xiaobilin.events;

import lombok.ToString;

@ToString
public class QuitClassEvent {
}
