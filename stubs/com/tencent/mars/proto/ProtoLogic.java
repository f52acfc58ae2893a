// Stand-in for Tencent Mars (proto logic bridge): the native proto stack is not available; this
// keeps the message flags the app registers in memory so they can be looked up in-process.
package com.tencent.mars.proto;

import java.util.HashMap;
import java.util.Map;

public final class ProtoLogic {
    private static final Map<Integer, Integer> MESSAGE_FLAGS = new HashMap<>();

    private ProtoLogic() {
    }

    /** Remembers the persist flag for a message content type (a later call for the type replaces it). */
    public static synchronized void registerMessageFlag(int contentType, int flag) {
        MESSAGE_FLAGS.put(contentType, flag);
    }
}
