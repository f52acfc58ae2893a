// Stand-in for Rong IM cloud (Conversation): the conversation types the app names.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {
    public enum ConversationType {
        /**
         * Rong's enum also has further types, such as CHATROOM and SYSTEM.
         */
        PRIVATE, GROUP, DISCUSSION;

        /** Lower-case name, as used in conversation URIs ("private", "group", "discussion"). */
        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }
}
