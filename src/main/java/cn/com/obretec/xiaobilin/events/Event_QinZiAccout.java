/*
 * Holds one Model_QinZiAccoutList reference. The constructor and setData both assign the same
 * field, and getData returns it as stored, with no copy and no null check.
 */
package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.modules.wode.model.Model_QinZiAccoutList;

public class Event_QinZiAccout {
    Model_QinZiAccoutList qinZiAccoutData;

    public Event_QinZiAccout(Model_QinZiAccoutList qinZiAccoutData){
        this.qinZiAccoutData = qinZiAccoutData;
    }

    public Model_QinZiAccoutList getData() {
        return qinZiAccoutData;
    }

    public void setData(Model_QinZiAccoutList qinZiAccoutData) {
        this.qinZiAccoutData = qinZiAccoutData;
    }
}
