/*
 * Contract for recording to a named file, stopping, reporting the running state and playing a file
 * back.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

public  interface IAiRecorderManager{
	public  int start(String strFileName, AIRecorderManagerImpl.RecorderCallback recorderCallback);
	public  int stop();
    public  boolean isRunning();
	public  int playback(String strFileName);
}
