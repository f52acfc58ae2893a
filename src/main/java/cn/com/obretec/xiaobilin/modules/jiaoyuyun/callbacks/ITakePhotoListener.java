package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

/** 拍照监听
 *
 */
public interface ITakePhotoListener {

	/**启动相机拍照
	 */
	void takePhoto();
}
