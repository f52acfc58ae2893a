/*
 * Bit flags for the local state of a received message. Bit 0x1 means read and bit 0x2 means
 * listened. For example, flag 3 reports both as true and flag 2 reports only listened.
 */
package com.zalbera.imsdk.imlib.message.core;

/**
 * 收到的消息的本地状态，按位保存：已读、已听（语音）。
 */
public class ReceivedStatus {

    private static final int FLAG_READ = 0x1;
    private static final int FLAG_LISTENED = 0x2;

    /**
     * Raw bit set. getFlag() returns it as is, so any extra bits passed to the constructor are
     * kept.
     */
    private int flag;

    public ReceivedStatus(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public boolean isRead() {
        return (flag & FLAG_READ) == FLAG_READ;
    }

    public void setRead() {
        // It only sets the bit. Nothing in this class clears it again.
        flag |= FLAG_READ;
    }

    public boolean isListened() {
        return (flag & FLAG_LISTENED) == FLAG_LISTENED;
    }

    public void setListened() {
        // It only sets the listened bit and never clears it; the read bit is not touched.
        flag |= FLAG_LISTENED;
    }

    @Override
    public String toString() {
        return "ReceivedStatus{read=" + isRead() + ", listened=" + isListened() + '}';
    }
}
