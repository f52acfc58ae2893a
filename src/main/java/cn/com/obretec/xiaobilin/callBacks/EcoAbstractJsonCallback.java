/*
 * Converts an OkGo response body into T, reading status from a nested serverResult object with
 * resultCode and resultMessage. When resultCode is "200", the whole body, not the nested object,
 * is parsed into T. Any other code becomes an HttpJsonException. Failed conversions default to
 * code 40000, while onError wraps other exceptions with code 0 before calling the onFailed hook.
 */
package cn.com.obretec.xiaobilin.callBacks;

import android.text.TextUtils;

import cn.com.obretec.xiaobilin.base.HttpJsonException;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import com.zalbera.service.utils.string.StringUtil;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class EcoAbstractJsonCallback<T> extends AbsCallback<T> {
    private Class<T> clazz;
    /**
     * Left at 0 when a constructor omits it, which selects the serverResult path; 1 parses the
     * whole body directly.
     */
    private int parseMode;
    private Type type;

    public EcoAbstractJsonCallback(final Class<T> clazz) {
        this.clazz = clazz;
    }

    public EcoAbstractJsonCallback(final Type type) {
        this.type = type;
    }

    public EcoAbstractJsonCallback(final Class<T> clazz, int mode) {
        this.clazz = clazz;
        this.parseMode = mode;
    }

    public EcoAbstractJsonCallback(final Type type, int mode) {
        this.type = type;
        this.parseMode = mode;
    }

    public T convertSuccess(Response response) throws Exception {
        String body = response.body().string();

        LogUtils.d("发现一个正常请求\n"
                + "请求方式 : " + response.request().method() + "\n"
                + "请求地址 : " + response.request().url() + "\n"
                + "响应内容 : " + body);

        if (TextUtils.isEmpty(body)) {
            return null;
        }

        if (!body.contains("{") && (clazz == String.class || type == String.class)) {  //这是普通字符串
            return (T) body;
        }
        if (parseMode == 1) {
            if (clazz == String.class) {
                return (T) body;
            } else if (clazz != null) {
                T data = FastJsonUtil.fromJson(body, clazz);
                if (data == null) {
                    // In whole-body mode, a null parse result is raised with code 40000.
                    throw new HttpJsonException(40000, "数据对象转换为空");
                }
                return data;
            } else if (type != null) {
                Gson gson = new Gson();
                T data = gson.fromJson(body, type);
                if (data == null) {
                    throw new HttpJsonException(40000, "数据对象转换为空");
                }
                return data;
            }
        } else {
            JSONObject jsonResult = new JSONObject(body);
            // optString returns serverResult as text whether it holds a JSON string or an object,
            // so it can be parsed again below.
            String json = jsonResult.optString("serverResult", "");
            // If StringUtil.isNull rejects that text, the raw body is returned unparsed.
            if (StringUtil.isNull(json)) {
                return (T) body;
            }
            jsonResult = new JSONObject(json);
            String code = jsonResult.optString("resultCode", "");
            // Success parses the whole body rather than serverResult, so T must model the outer
            // object.
            if ("200".equals(code)) {
                if (clazz == String.class) {
                    return (T) body;
                } else if (clazz != null) {
                    return new Gson().fromJson(body, clazz);
                } else if (type != null) {
                    return new Gson().fromJson(body, type);
                }
            } else {
                String message = jsonResult.optString("resultMessage", "");
                // A non-numeric resultCode keeps 40000. For serverResult
                // {"resultCode":"500","resultMessage":"m"}, the exception carries 500 and m.
                Integer codei = 40000;
                try {
                    codei = Integer.valueOf(code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                throw new HttpJsonException(codei, message);
            }

        }
        return null;
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        if (null != response) {
            LogUtils.e("发现一个错误请求\n"
                    + "请求方式 : " + response.request().method() + "\n"
                    + "请求地址 : " + response.request().url() + "\n"
                    + "错误内容 : " + e.getMessage());
        }

        // Other exceptions are wrapped with code 0 here, not 40000.
        if (e instanceof HttpJsonException) {
            onFailed((HttpJsonException) e);
        } else {
            onFailed(new HttpJsonException(e, 0, e.getLocalizedMessage()));
        }
    }

    @Override
    public void onAfter(T t, Exception e) {
        super.onAfter(t, e);
    }

    /**
     * An empty hook; subclasses override it to react to failures.
     */
    protected void onFailed(HttpJsonException e) {

    }
}
