/*
 * Immutable event carrying which student row and which parent an unbinding concerns, so whoever
 * handles it can update that row.
 */
package cn.com.obretec.xiaobilin.v2.event;

/**
 * A parent was unbound from a student: the student's position in the class list and the parent's
 * id, so the list can drop that parent.
 */
public class EventUnbindParent {
    /**
     * The row index at the moment the event was built. It points at the wrong row if the list
     * changes before the event is handled.
     */
    private int position;
    private String parentId;

    public EventUnbindParent(int position, String parentId) {
        this.position = position;
        this.parentId = parentId;
    }

    public int getPosition() {
        return position;
    }

    public String getParentId() {
        return parentId;
    }
}
