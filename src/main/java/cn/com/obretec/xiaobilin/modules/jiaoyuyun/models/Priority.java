/*
 * Each constant carries the number stored for it; getValue writes that number and getInstance
 * reads it back by a linear scan.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.models;

/**
 * 下载优先级：high 下载时暂停其他任务，middle 也暂停其他任务但让位给 high，low 排队等待。
 * The numbers are what the download table stores in its priority column.
 */
public enum Priority {

    low(0), middle(1), high(2);

    private final int value;

    Priority(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown stored value maps to low.
     */
    public static Priority getInstance(int value) {
        // E.g. getInstance(1) returns middle, while 3 or -1 match no constant and fall through to
        // low.
        for (Priority priority : Priority.values()) {
            if (priority.value == value) {
                return priority;
            }
        }
        return low;
    }
}
