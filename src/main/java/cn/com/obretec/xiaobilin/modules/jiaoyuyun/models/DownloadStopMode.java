/*
 * Two download stop modes, auto (0) and hand (1), with getInstance mapping a number back to its
 * mode.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.models;

/**
 * 下载控制-停止方式说明
 * description	auto: 默认暂停暂时关闭或卸载；hand：手动停止方式
 */
public enum DownloadStopMode {

    auto(0), hand(1);

    private Integer value;

    DownloadStopMode(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public static DownloadStopMode getInstance(int value) {
        DownloadStopMode result = null;
        for (DownloadStopMode downloadStopMode : DownloadStopMode.values()) {
            // The Integer value is unboxed, so this compares numbers, not references. An unknown
            // number such as 5 falls through to auto.
            if (downloadStopMode.getValue() == value) {
                result = downloadStopMode;
                break;
            }
        }
        if (result == null) {
            result = auto;
        }
        return result;
    }

}
