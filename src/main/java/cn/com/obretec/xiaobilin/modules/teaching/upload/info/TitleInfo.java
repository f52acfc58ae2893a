/*
 * A group header entry whose expand flag, false until set, tells whether its group is opened; the
 * file fragments set it on the first header after each scan.
 */
package cn.com.obretec.xiaobilin.modules.teaching.upload.info;

/**
 * 根目录实体
 */
public class TitleInfo extends TransferFileInfo {

    //目录是否展开
    private boolean expand = false;

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    @Override
    public String toString() {
        return super.toString() + "TitleInfo{" +
                "expand=" + expand +
                '}';
    }
}
