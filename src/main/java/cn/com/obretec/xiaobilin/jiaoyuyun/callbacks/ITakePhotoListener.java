package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

/**
 * 
 * 修改照片.
 *
 */
public interface ITakePhotoListener{

	/**
	 * 拍照.
	 */
	public void takePhoto();
}
