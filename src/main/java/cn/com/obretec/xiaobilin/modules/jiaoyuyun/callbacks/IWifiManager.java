/*
 * Contract for reading the wireless MAC, plus a shared file name for MAC info.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

public interface IWifiManager {

    public static final String MACINFO_FILE_NAME="macInfo.txt";
    /**
     * 获取无线Mac
     * @return
     */
    public String getMac();
}
