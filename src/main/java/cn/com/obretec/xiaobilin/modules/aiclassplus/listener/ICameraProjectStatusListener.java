package cn.com.obretec.xiaobilin.modules.aiclassplus.listener;

//相机投屏状态监听
public interface ICameraProjectStatusListener {
	//连接状态 true 链接成功 false 链接失败
	void onConnect(boolean state);

	//投屏状态 true 投屏成功 false 投屏失败
	void onPrepare(boolean state);

	//开启停止投屏命令发送成功 true 发送成功 false 发送失败
	void onSendHeadCommandFinish(boolean state);
}
