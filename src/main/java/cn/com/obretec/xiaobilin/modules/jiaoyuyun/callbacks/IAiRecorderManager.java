package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

/** 录音管理接口
 *
 */
public interface IAiRecorderManager {
    /** 录音是否在进行
     */
    boolean isRunning();

    /** 录音机播放
     * @param filePath
     */
    int playback(String filePath);

    /** 录音机启动
     * @param filePath
     * @param callback
     * @return 启动结果
     */
    int start(String filePath, AIRecorderManagerImpl.RecorderCallback callback);

    /** 停止录音机
     * @return 停止结果
     */
    int stop();

}
