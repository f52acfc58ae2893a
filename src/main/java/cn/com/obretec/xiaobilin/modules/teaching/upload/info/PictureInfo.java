/*
 * A transfer entry for images that also carries a selection state, stored as the string "1" or "0"
 * through the two constants below; toString appends it to the base fields.
 */
package cn.com.obretec.xiaobilin.modules.teaching.upload.info;

/**
 * 图片实体
 */
public class PictureInfo extends TransferFileInfo {

    public static final String STATUS_SELECTED = "1";

    public static final String STATUS_UNSELECTED = "0";

    //图片选择状态
    private String selectStatus;

    public String getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(String selectStatus) {
        this.selectStatus = selectStatus;
    }

    @Override
    public String toString() {
        return super.toString() + "PictureInfo{" +
                "selectStatus='" + selectStatus + '\'' +
                '}';
    }
}
