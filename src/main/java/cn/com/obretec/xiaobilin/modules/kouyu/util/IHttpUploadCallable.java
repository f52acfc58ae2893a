/*
 * Receives AischoolHttpUtil.upload results; only failures carry the request tag.
 */
package cn.com.obretec.xiaobilin.modules.kouyu.util;

import cn.com.obretec.xiaobilin.modules.kouyu.model.UploadResult;

public interface IHttpUploadCallable
{


	void onSuccess(UploadResult uploadResult);

	void onFailed(int errorCode, String errorMessage, String tag);

}
