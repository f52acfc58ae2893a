/*
 * Records which members an @ message alerts: everyone, a listed subset, or no one. The
 * two-argument constructor requires a PART mention to name at least one target, while the setters
 * change the type and targets with no such check.
 */
package com.zalbera.imsdk.imlib.message.core;

import java.util.List;

/**
 * @ 消息里的 @ 信息。用于设置提醒谁看。
 */
public class MentionedInfo {
    private MentionedType mentionedType;
    private List<String> mentionedTargets;

    public List<String> getMentionedTargets() {
        return mentionedTargets;
    }

    public MentionedType getMentionedType() {
        return mentionedType;
    }

    public void setMentionedTargets(List<String> mentionedTargets) {
        this.mentionedTargets = mentionedTargets;
    }

    public void setMentionedType(MentionedType mentionedType) {
        this.mentionedType = mentionedType;
    }

    public MentionedInfo() {
        this.mentionedType = MentionedType.NONE;
    }

    /**
     * ALL discards any list passed in, because everyone is meant. PART with a null or empty list
     * throws IllegalArgumentException. NONE or a null type leaves targets null and stores the type
     * as given, so a null type stays null.
     */
    public MentionedInfo(MentionedType type, List<String> mentionedTargets) {
        if (type != null && type.equals(MentionedType.ALL)) {
            this.mentionedTargets = null;
        } else if (type != null && type.equals(MentionedType.PART)) {
            if (mentionedTargets != null && mentionedTargets.size() != 0) {
                this.mentionedTargets = mentionedTargets;
            } else {
                throw new IllegalArgumentException("When mentioned parts of the group members, userIdList can't be null!");
            }
        }

        this.mentionedType = type;
    }
}
