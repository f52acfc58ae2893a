/*
 * Wraps one image string that is passed in at construction and can be replaced later; nothing here
 * decodes or validates it.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 扫描校验数据
 */
public class EventScanChecked {

    /**
     * base64编码的图片
     */
    String base64Image;

    public EventScanChecked(String base64Image) {

        this.base64Image = base64Image;
    }

    public String getBase64Image() {
        return base64Image;
    }

    public void setBase64Image(String base64Image) {
        this.base64Image = base64Image;
    }
}
