/*
 * Carries a single web-type string, which the setter lets a holder replace after the event is
 * built.
 */
package cn.com.obretec.xiaobilin.v2.event;

public class EventRefreshWebContent {

    private String webType;

    public EventRefreshWebContent(String webType) {
        this.webType = webType;
    }

    public String getWebType() {
        return webType;
    }

    public void setWebType(String webType) {
        this.webType = webType;
    }
}
