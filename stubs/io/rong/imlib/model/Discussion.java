// Stand-in for Rong IM cloud (Discussion): a discussion group as the cloud would describe it. The
// disconnected stand-in never returns one.
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Rong's Discussion also carries an id and a name.
 */
public class Discussion {
    private final String creatorId;
    private final List<String> memberIdList;

    public Discussion(String creatorId, List<String> memberIdList) {
        this.creatorId = creatorId;
        this.memberIdList = memberIdList == null ? new ArrayList<>() : memberIdList;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public List<String> getMemberIdList() {
        return memberIdList;
    }
}
