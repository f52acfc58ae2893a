/*
 * Holds one boxed Integer position, which may be null; Lombok generates its getter, setter and
 * toString, and no no-argument constructor exists.
 */
package cn.com.obretec.xiaobilin.events;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class RemoveTeacherFromOrgEvent {
    private Integer position;

    public RemoveTeacherFromOrgEvent(Integer position) {
        this.position = position;
    }

}
