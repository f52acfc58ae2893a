/*
 * Converts an OkGo response body into T and turns server-reported failures into HttpJsonException.
 * A failure with code 401 also posts a token-expired logout event on the default EventBus before
 * throwing. onError logs the request and wraps any other exception with code 0. It then hands the
 * result to the onFailed hook, which does nothing unless a subclass overrides it.
 */
package cn.com.obretec.xiaobilin.callBacks;

import android.text.TextUtils;

import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.events.Event_LoginOut;
import cn.com.obretec.xiaobilin.models.EcoResult;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Turns an HTTP body into T; parseMode 1 parses the whole body, and any other value reads the
 * success/code/data envelope.
 */
public abstract class AbstractJsonCallback<T> extends AbsCallback<T> {
    /**
     * Each constructor sets only one of clazz and type, leaving the other null; convertSuccess
     * tries clazz before type.
     */
    private Class<T> clazz;
    private Type type;
    /**
     * The single-argument constructors leave this at 0, which selects the envelope path.
     */
    private int parseMode = 0;

    public AbstractJsonCallback(final Class<T> clazz) {
        this.clazz = clazz;
    }

    public AbstractJsonCallback(final Type type) {
        this.type = type;
    }

    public AbstractJsonCallback(final Class<T> clazz, int parseMode) {
        this.clazz = clazz;
        this.parseMode = parseMode;
    }

    public AbstractJsonCallback(final Type type, int parseMode) {
        this.type = type;
        this.parseMode = parseMode;
    }

    public T convertSuccess(Response response) throws Exception {
        // A response body can be read only once, so it is kept in a string for both logging and
        // parsing.
        String body = response.body().string();

        LogUtils.d("发现一个正常请求\n"
                + "请求方式 : " + response.request().method() + "\n"
                + "请求地址 : " + response.request().url() + "\n"
                + "响应内容 : " + body);

        // An empty body yields a null result without any error.
        if (TextUtils.isEmpty(body)) {
            return null;
        }

        // A body with no brace is returned as a raw string when T is String.
        if (!body.contains("{") && (clazz == String.class || type == String.class)) {  //这是普通字符串
            return (T) body;
        }
        if (parseMode == 1) {
            if (clazz == String.class) {
                return (T) body;
            } else if (clazz != null) {
                // A null parse result is raised as an error with code 0 instead of being returned.
                T data = FastJsonUtil.fromJson(body, clazz);
                if (data == null) {
                    throw new HttpJsonException(0,"数据对象转换为空");
                }
                return data;
            } else if (type != null) {
                Gson gson = new Gson();
                T data = gson.fromJson(body, type);
                if (data == null) {
                    throw new HttpJsonException(0,"数据对象转换为空");
                }
                return data;
            }
        } else {
            JSONObject jsonResult = new JSONObject(body);
            // Missing fields default to false, empty code and empty data, so a body without
            // success counts as a failure.
            boolean success = jsonResult.optBoolean("success", false);
            String code = jsonResult.optString("code", "");
            String data = jsonResult.optString("data", "");
            if (!success) {
                String message = jsonResult.optString("message", "");
                if (!TextUtils.isEmpty(code) && code.equals("401")) { // token expired
                    Event_LoginOut eventLogOut = new Event_LoginOut(true);
                    eventLogOut.setTokenExpire(true);
                    EventBus.getDefault().post(eventLogOut);
                    int codei = 0;
                    try {
                        codei = Integer.parseInt(code);
                    } catch (Exception parseE) {
                        LogUtils.w(parseE);
                    }
                    throw new HttpJsonException(codei, message);
                }
                // Other failures take code and message from a proxyResult object when one is
                // present; otherwise the code string is parsed, and a non-numeric code leaves
                // codei at 0. For {"success":false,"code":"E1","message":"m"}, the exception
                // carries code 0 and message m.
                String proxyResult = jsonResult.optString("proxyResult", "");

                Integer codei = 0;
                if (!TextUtils.isEmpty(proxyResult)) {
                    EcoResult ecoResult = FastJsonUtil.fromJson(proxyResult, EcoResult.class);
                    if (ecoResult != null) {

                        codei = ecoResult.getCode();
                        message = ecoResult.getMessage();
                    }
                } else {
                    try {
                        codei = Integer.parseInt(code);
                    } catch (Exception parseE) {
                        LogUtils.w(parseE);
                    }
                }

                throw new HttpJsonException(codei, message);
            }

            // optString renders a JSON empty array as "[]" and a JSON null as "null", so
            // {"success":true,"data":[]} returns null. A missing data field gives an empty string,
            // which passes this check.
            if (data != null && !TextUtils.equals(data, "[]") && !TextUtils.equals(data, "null")) {
                if (clazz == String.class) {

                    return (T) data;
                } else if (clazz != null) {

                    // Only the data field is parsed here, unlike parseMode 1, which parses the whole
                    // body.
                    return new Gson().fromJson(data, clazz);
                } else if (type != null) {
                    return new Gson().fromJson(data, type);
                }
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
        // Logs only when a response exists; the failure is passed on below either way.
        if (null != response) {
            LogUtils.e("发现一个错误请求\n"
                    + "请求方式 : " + response.request().method() + "\n"
                    + "请求地址 : " + response.request().url() + "\n"
                    + "错误内容 : " + e.getMessage());
        }

        // An HttpJsonException reaches onFailed unchanged; any other exception is wrapped with
        // code 0 and its localized message.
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
