/*
 * Turns an OkGo HTTP response into a typed result with Gson, aiming at either a Class or a
 * reflective Type given at construction. With parseMode 1 the whole body is parsed. Otherwise the
 * body must be an envelope: its boolean success field decides between a result and an exception,
 * and its data field is what gets parsed. Both successful and failed requests are logged with
 * their method and URL.
 */
package cn.com.obretec.xiaobilin.callBacks;

import android.text.TextUtils;

import com.blankj.ALog;
import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class JsonCallback<T> extends AbsCallback<T> {
	private Class<T> clazz;

	private Type type;
	/**
	 * With parseMode equal to 1 the whole body is parsed; any other value, including the default 0,
	 * expects the envelope.
	 */
	private int parseMode;

	public JsonCallback(Class<T> clazz) {
		this.clazz = clazz;
	}

	public JsonCallback(Class<T> clazz, int parseMode) {
		this.clazz = clazz;
		this.parseMode = parseMode;
	}

	public JsonCallback(Type type) {
		this.type = type;
	}

	public JsonCallback(Type type, int parseMode) {
		this.type = type;
		this.parseMode = parseMode;
	}

	@Override
	public void onBefore(BaseRequest request) {
		super.onBefore(request);
	}

	@Override
	public void onAfter(T t, Exception e) {
		super.onAfter(t, e);
	}

	@Override
	public void onError(Call call, Response response, Exception e) {
		if (response != null) {
			ALog.e("发现一个错误请求\n" +
					"请求方式 : " + response.request().method() + "\n" +
					"请求地址 : " + response.request().url() + "\n" +
					"错误内容 : " + e.getMessage());
		}
	}

	@Override
	public T convertSuccess(Response response) throws Exception {
		String body = response.body().string();
		ALog.d("发现一个正常请求\n" +
				"请求方式 : " + response.request().method() + "\n" +
				"请求地址 : " + response.request().url() + "\n" +
				"响应内容 : " + body);
		// An empty body gives null. A body with no brace is returned raw when String is the
		// target, whatever the mode.
		if (TextUtils.isEmpty(body)) {
			return null;
		} else if (!body.contains("{") && (clazz == String.class || type == String.class)) {
			return (T) body;
		}else if(parseMode == 1){
			if (clazz == String.class) {
				return (T) body;
			} else if (clazz != null) {
				return new Gson().fromJson(body, clazz);
			} else if (type != null) {
				return new Gson().fromJson(body, type);
			}
		}else{
			JSONObject jsonObject = new JSONObject(body);
			boolean success = jsonObject.optBoolean("success",false);
			// optString turns a nested object or array back into JSON text, which the Gson calls
			// below then parse. A missing data field becomes the empty string.
			String data = jsonObject.optString("data","");
			// Example: {"success":false} throws with the message "success == false,and data == ",
			// while {"success":false,"data":"expired"} throws with the message expired.
			if(!success){//请求失败
				if(TextUtils.isEmpty(data)){
					throw new IllegalStateException("success == false,and data == "+data);
				}else{
					throw new IllegalStateException(data);
				}
			}
			// An empty array in data yields null rather than an empty collection.
			if(TextUtils.equals(data,"[]")){
				return null;
			}
			if (clazz == String.class) {
				return (T) data;
			} else if (clazz != null) {
				return new Gson().fromJson(data, clazz);
			} else if (type != null) {
				return new Gson().fromJson(data, type);
			}
		}
		return null;
	}
}
