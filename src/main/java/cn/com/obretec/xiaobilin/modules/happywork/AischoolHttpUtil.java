/*
 * Uploads one file to the upload URL provided by the file select manager and reports the result to
 * the caller as an UploadInfo. The request sends dirType "2". On success, the first remote id and
 * URL in the response become the UploadInfo. A response with no successful files becomes a failure
 * with the file-upload-failed code.
 */
package cn.com.obretec.xiaobilin.modules.happywork;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.HttpUploadAPIRsp;

import com.zalbera.service.exception.ServiceExceptionCode;
import com.zalbera.service.log.Logger;
import com.zalbera.service.net.http.HttpUtil;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.IUploadCallable;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 文件的http上传
 *
 */
public class AischoolHttpUtil extends HttpUtil{

	public static final  String UPLOAD_DIR_TYPE = "2";
	 
	private static final String UNZIP = "";
	
	private static String TAG = AischoolHttpUtil.class.getName();

	public static void upload(File file,final IHttpUploadCallable uploadCallable){
		String url = FileSelectFactory.getFileSelectManager().getUploadUrl();
			
		Map<String, String> param = new HashMap<String, String>();
		param.put("dirType", AischoolHttpUtil.UPLOAD_DIR_TYPE);
		
		if(UNZIP != null && UNZIP.length() > 0) {
			param.put("unzip", UNZIP);
		}

		// HttpUtil is given HttpUploadAPIRsp.class, and onSuccess casts the response body to that
		// type.
		HttpUtil.upload(url, file, param, HttpUploadAPIRsp.class, new IUploadCallable() {
			/**
			 * 上传成功
			 * @param responseBody
			 *            响应体
			 * @param filePath
			 *            文件路径
			 */
			@Override
			public void onSuccess(Object responseBody, String filePath) {
				
				HttpUploadAPIRsp httpUploadAPIRsp = (HttpUploadAPIRsp) responseBody;
				UploadInfo uploadInfo = buildUploadInfo(httpUploadAPIRsp,filePath);
				
				if(uploadInfo != null){
					// When uploadCallable is null, results are dropped.
					if(uploadCallable != null){
						uploadCallable.onSuccess(uploadInfo);
					}
				}else{
					Logger.w(TAG, "httpUploadAPIRsp is null,httpUploadAPIRsp = " + httpUploadAPIRsp);
					// A success with nothing usable goes through onFailed with a null message, so
					// the caller handles a single failure path.
					onFailed(ServiceExceptionCode.fileUploadFailedCode.getCodeValue(), null, filePath);
					
				}
				

			}

			@Override
			public void onFailed(int code, String message, String filePath) {
				if(uploadCallable != null){
					uploadCallable.onFailed(code, message, filePath);
				}
			}
		});	
	}
	
	private static UploadInfo buildUploadInfo(HttpUploadAPIRsp httpUploadAPIRsp,String filePath){
		UploadInfo uploadInfo = null;
		if(httpUploadAPIRsp != null && httpUploadAPIRsp.getSuccFiles() != null && httpUploadAPIRsp.getSuccFiles().size() > 0){
			uploadInfo = new UploadInfo();

			Iterator<String> it  = httpUploadAPIRsp.getSuccFiles().keySet().iterator();
			String 			 key;
			while(it.hasNext()){
				key = it.next();
				// Only the first key the iterator yields is used. The break ends the loop, so any
				// further successful files are ignored.
				uploadInfo.setRemoteId(key);
				uploadInfo.setRemoteURL(httpUploadAPIRsp.getSuccFiles().get(key));
				uploadInfo.setFilePath(filePath);
				break;
			}
		}
		
		// Null when the response is null or its success map is null or empty.
		return uploadInfo;
	}
	
}
