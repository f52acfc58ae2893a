/*
 * Bridges the core IHttpCallable stages to an IJsonHttpCallable. setRequestParam keeps the holder
 * that later decides whether required fields are checked. onSuccess reads the whole body, parses
 * it with fastjson, validates annotated fields and delivers either onSuccess or
 * onResponseDataError. Error codes go out as decimal strings, which JsonHttpCallable parses back
 * into ints. A null IJsonHttpCallable makes every stage a no-op apart from reading the body and
 * setting Content-Type.
 */
package com.zalbera.service.net.http.expand.json;

import com.alibaba.fastjson.JSON;
import com.zalbera.service.exception.ServiceExceptionCode;
import com.zalbera.service.log.Logger;
import com.zalbera.service.net.http.core.HttpException;
import com.zalbera.service.net.http.core.callable.AbstractHttpCallable;
import com.zalbera.service.net.http.core.entity.RequestParamHolder;
import com.zalbera.service.utils.plug.FieldValueNotNull;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * json 请求的 http 回调：请求头加 Content-Type: application/json；
 * 把 UTF-8 响应体用 fastjson 解析成 M 后交给 IJsonHttpCallable。
 * 请求参数 checkResponseData 为 true（默认）时，M 中标了 @FieldValueNotNull 的字段
 * 为 null 则按响应数据错误处理。
 *
 * @param <M> 响应对象类型
 */
public class DefaultJsonHttpCallable<M> extends AbstractHttpCallable {
	private static final String TAG = DefaultJsonHttpCallable.class.getSimpleName();

	private final Class<M> responseClass;
	private final IJsonHttpCallable<M> callable;
	/**
	 * Stays null until setRequestParam runs; null counts as "check required fields".
	 */
	private RequestParamHolder paramHolder;

	public DefaultJsonHttpCallable(Class<M> responseClass, IJsonHttpCallable<M> callable) {
		this.responseClass = responseClass;
		this.callable = callable;
	}

	@Override
	public void setRequestParam(RequestParamHolder paramHolder) {
		this.paramHolder = paramHolder;
		if (callable != null) {
			callable.setRequestParam(paramHolder);
		}
	}

	@Override
	public void addHttpHeader(Map<String, String> headerMap) {
		// Set before the caller's hook runs, so a caller putting the same key replaces this value.
		headerMap.put("Content-Type", "application/json");
		if (callable != null) {
			callable.addHttpHeader(headerMap);
		}
	}

	@Override
	public void onResponseHeader(Map<String, String> headerMap) {
		if (callable != null) {
			callable.onResponseHeader(headerMap);
		}
	}

	@Override
	public void onSuccess(HttpEntity entity, int responseCode) {
		String body;
		try {
			// The body is read before the null-callable check, so the entity is always consumed.
			// An IOException escapes to the caller of onSuccess as HttpException with
			// httpIOExceptionCode.
			body = EntityUtils.toString(entity, "UTF-8");
		} catch (IOException e) {
			throw new HttpException(ServiceExceptionCode.httpIOExceptionCode.getCodeValue(), e.getLocalizedMessage(), e);
		}
		Logger.d(TAG, "response body:" + body, false);
		if (callable == null) {
			return;
		}
		M result = null;
		try {
			// A parse exception is only logged and leaves result null, so it is reported the same
			// way as a parse that yields null.
			result = JSON.parseObject(body, responseClass);
		} catch (RuntimeException e) {
			Logger.w(TAG, "parse response failed:" + e.getLocalizedMessage());
		}
		if (result == null) {
			// Reports the parse failure code as a string, the raw body as the message and no
			// result.
			callable.onResponseDataError(String.valueOf(ServiceExceptionCode.jsonParseExceptionCode.getCodeValue()),
					body, null);
			return;
		}
		// Checking is skipped only when a holder exists and has checkResponseData turned off.
		if (paramHolder == null || paramHolder.isCheckResponseData()) {
			String nullField = findNullRequiredField(result);
			if (nullField != null) {
				// For a null annotated field named id, the message reads "response field id is
				// null." and the parsed object is still passed along.
				callable.onResponseDataError(String.valueOf(ServiceExceptionCode.paramsErrorCode.getCodeValue()),
						"response field " + nullField + " is null.", result);
				return;
			}
		}
		callable.onSuccess(result);
	}

	@Override
	public void onHttpResponseError(int responseCode) {
		if (callable != null) {
			callable.onResponseCodeError(responseCode);
		}
	}

	@Override
	public void onHttpError(HttpException e) {
		// Only the error code reaches the IJsonHttpCallable; the message is dropped after logging.
		Logger.w(TAG, "http error code:" + e.getErrorCode() + ", " + e.getLocalizedMessage());
		if (callable != null) {
			callable.onHttpRequestError(e.getErrorCode());
		}
	}

	/**
	 * 返回第一个标了 @FieldValueNotNull 且为 null 的字段名，没有时返回 null
	 */
	private static String findNullRequiredField(Object result) {
		// Walks from the runtime class up through its superclasses, stopping before Object, so
		// inherited annotated fields count. Subclass fields are checked first, and static fields
		// are skipped.
		for (Class<?> c = result.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.getAnnotation(FieldValueNotNull.class) == null) {
					continue;
				}
				try {
					// Lets private fields be read. If reading still fails, the field is logged and
					// treated as non-null.
					field.setAccessible(true);
					if (field.get(result) == null) {
						return field.getName();
					}
				} catch (IllegalAccessException e) {
					Logger.w(TAG, e.getLocalizedMessage(), e);
				}
			}
		}
		return null;
	}
}
