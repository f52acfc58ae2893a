/*
 * Builds time-ordered 64-bit message ids from the milliseconds since a fixed origin, a node number
 * and a rolling sequence, and turns an id back into its timestamp and into a monthly table name. A
 * spin lock guards only the shared sequence counter; setNodeId should run before ids are generated
 * so that they carry the right node.
 */
package com.zalbera.imsdk.common.util;

import java.util.Calendar;
import java.util.Date;

public class MessageShardingUtil {

    /**
     * Subtracted from the clock when building an id and added back when an id is decoded, so every
     * decoder must use the same origin.
     */
    private static final long T201901010000 = 1546272000000L;

    private static SpinLock mLock = new SpinLock();

    private static int rotateId = 0;

    private static int nodeId = 0;

    private static int rotateIdWidth = 15;

    /**
     * With a width of 15 the mask is 32767, so the sequence wraps to 0 after 32767 ids.
     */
    private static int rotateIdMask = ( 1 << rotateIdWidth) - 1;

    private static int nodeIdWidth = 6;

    private static int nodeIdMask = ( 1 << nodeIdWidth) - 1;

    public static long generateId(long now){
        mLock.lock();
        int seq = rotateId = (rotateId + 1) & rotateIdMask;
        mLock.unLock();

        // Layout, high to low: ms since origin, 6-bit node, 15-bit sequence; e.g. 1000 ms, node 2,
        // seq 5 gives ((1000<<6)+2)<<15+5. The sequence is captured while the lock is held.
        long id = ( nodeId & nodeIdMask ) + ((now - T201901010000) << nodeIdWidth);

        id = (id << rotateIdWidth) + seq;

        return id;
    }

    public static String getMessageTable(long msgId){
        // Shifting right by 21 bits drops the sequence and node bits and leaves the milliseconds
        // since the origin.
        long timeStamp = T201901010000 + (msgId >> (rotateIdWidth + nodeIdWidth));
        Date date = new Date(timeStamp);
        // Calendar uses the default time zone, so the month boundary between tables follows the
        // server's local time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);
        // Gives 36 tables, numbered 0 to 35, in a three-year cycle; for example, year mod 3 equal
        // to 1 and month index 4 gives table 16.
        int tableSuffix = calendar.get(Calendar.YEAR) % 3 * 12 + month;
        return "t_user_messages_" + tableSuffix;
    }

    public static long getMessageTime(long msgId){
        return T201901010000 + (msgId >> (rotateIdWidth + nodeIdWidth));
    }

    public static String getPreviousMessageTable(long msgId){
        long timeStamp = T201901010000 + (msgId >> (rotateIdWidth + nodeIdWidth));
        Date date = new Date(timeStamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR) % 3;
        int previousMonth = month - 1;
        // January rolls back to December of the previous year in the cycle; for example, year mod
        // 3 equal to 0 gives table 2*12+11 = 35.
        if(previousMonth == -1){
            previousMonth = 11;
            year = (year + 3 -1) % 3;
        }
        int tableSuffix = year * 12 + previousMonth;
        return "t_user_messages_" + tableSuffix;
    }

    /**
     * Only the low 6 bits are kept when ids are built, so node numbers from 64 up reuse the
     * numbers 0 to 63.
     */
    public static void setNodeId(int nodeId) {
        MessageShardingUtil.nodeId = nodeId;
    }
}
