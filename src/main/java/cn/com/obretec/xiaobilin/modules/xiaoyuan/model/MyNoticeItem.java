/*
 * Wraps a single MyNoticeInfo under the key notice. toString nests that object's own toString and
 * prints null when no notice is set.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.model;

public class MyNoticeItem {
    private MyNoticeInfo notice;

    public MyNoticeInfo getNotice() {
        return notice;
    }

    public void setNotice(MyNoticeInfo notice) {
        this.notice = notice;
    }

    @Override
    public String toString() {
        return "MyNoticeItem(" +
                "notice=" + getNotice() + ")";
    }
}
