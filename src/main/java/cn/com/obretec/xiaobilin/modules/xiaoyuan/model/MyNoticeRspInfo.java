/*
 * Wraps one page's entries as a list of MyNoticeItem; toString delegates to the list and prints
 * "null" when the page is absent.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.model;

import java.util.List;

/**
 * One page of the message centre's notice list (message-hub/notice/selectNoticeList); list may be
 * null when the page holds nothing.
 */
public class MyNoticeRspInfo {
    private List<MyNoticeItem> list;

    public List<MyNoticeItem> getList() {
        return list;
    }

    public void setList(List<MyNoticeItem> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MyNoticeRspInfo(list=" + list + ")";
    }
}
