/*
 * Keeps process-wide comment switches for parents and students in static fields and fetches server
 * configuration through OkGo. synServiceConfig(String) resets the switches with init and requests
 * the config; a switch is turned off only when the returned JSON value holds "0" for it.
 * initFinished becomes true after either success or error, and until then the getters return the
 * defaults, true. The overloads that take a callback only pass the parsed SystemConfigRsp, or the
 * failure code and message, to the caller and never change the switches.
 */
package cn.com.obretec.xiaobilin.base;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.models.CommentConfigValueEntity;
import cn.com.obretec.xiaobilin.models.SystemConfigRsp;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.zalbera.service.utils.string.StringUtil;

import okhttp3.Call;

/**
 * 系统开关配置项
 * <p>
 * 1、家长评论系统注意事项见<see>SystemConfigService.getParentCommentAllow</see> <br/>
 * <p>
 * 2、学生评论系统注意事项见<see>SystemConfigService.getStudentCommentAllow</see><br/>
 */
public class SystemConfigService {

    /**
     * 学生评论权限开关,默认打开
     */
    private static boolean studentCommentAllow = true;
    /**
     * 家长评论权限开关,默认打开
     */
    private static boolean parentCommentAllow = true;


    /**
     * False from init until the request made by synServiceConfig(String) ends in success or error.
     */
    private static boolean initFinished = false;

    /**
     * 获取家长发表评论功能是否打开.
     * <p>
     * 使用时需要注意<br/>
     * ①调用时机尽量靠后,以便已获取系统配置内容.<br/>
     * ②若获取系统配置项中途失败,或者访问系统配置项开关时,尚未初始化完成,此开关设置默认开启<br/>
     */
    public static boolean getParentCommentAllow() {
        return parentCommentAllow;
    }

    /**
     * 获取学生发表评论功能是否打开<br/>
     * <p>
     * 使用时需要注意<br/>
     * ①调用时机尽量靠后,以便已获取系统配置内容.<br/>
     * ②若获取系统配置项中途失败,或者访问系统配置项开关时,尚未初始化完成,此开关设置默认开启<br/>
     */
    public static boolean getStudentCommentAllow() {
        return studentCommentAllow;
    }

    /**
     * Lets callers tell defaults from fetched values, since both getters return true before
     * loading has finished.
     */
    public static boolean getSystemConfigServiceInitFinish(){
        return initFinished;
    }

    public static void init() {
        // Called at the start of every synServiceConfig(String), so values from an earlier fetch
        // are dropped before the new request starts.
        studentCommentAllow = true;
        parentCommentAllow = true;
        initFinished = false;
    }

    /**
     * 按 key 获取系统开关配置
     *
     */
    public static void synEcoServiceConfig(String key, ISimpleJsonCallable<SystemConfigRsp> callback){

        // The key is added to the query string as given; responses are cached by OkGo's DEFAULT
        // mode under the fixed key "getSystemConfig".
        String url = "https://www.campus.example/app/v1/eco/systemConfig/key?key=" + key;
        OkGo.<SystemConfigRsp>get(url).cacheKey("getSystemConfig").cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<SystemConfigRsp>(SystemConfigRsp.class) {
                    @Override
                    public void onFailed(HttpJsonException e) {
                        super.onFailed(e);
                        // A null callback is allowed; the request still runs and its result is
                        // dropped.
                        if (callback != null) {
                            callback.onFailed(e.getResultCode(), e.getResultMessage());
                        }
                    }

                    @Override
                    public void onSuccess(SystemConfigRsp baseResponseEntity, Call call, okhttp3.Response response) {
                        if (callback != null) {
                            callback.onSuccess(baseResponseEntity);
                        }
                    }
                });
    }

    /**
     * 初始化评论开关设置
     */
    public static void synServiceConfig(String configKey) {
        init();
        GetRequest getRequest = OkGo.get("https://www.campus.example/startM/StartRegisterUser_querySystemConfig.do?");
        // NO_CACHE sends every call to the server, so the switches are always set from a fresh
        // response.
        getRequest.params("configKey", configKey).cacheMode(CacheMode.NO_CACHE)
                .execute(new AbstractJsonCallback<SystemConfigRsp>(SystemConfigRsp.class) {

                    @Override
                    public void onError(Call call, @Nullable okhttp3.Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        // On error the switches keep the true defaults set by init, but loading is
                        // still marked as finished.
                        initFinished = true;
                    }

                    @Override
                    public void onSuccess(SystemConfigRsp baseResponseEntity, Call call, okhttp3.Response response) {
                        // The value is a JSON string parsed into CommentConfigValueEntity; a null
                        // response, a blank value or a null parse result leaves both switches on.
                        if (baseResponseEntity != null && !StringUtil.isNull(baseResponseEntity.getValue())) {
                            String systemValue = baseResponseEntity.getValue();
                            if (systemValue != null && !TextUtils.isEmpty(systemValue)) {
                                CommentConfigValueEntity entity = FastJsonUtil.fromJson(systemValue,
                                        CommentConfigValueEntity.class);

                                if (entity != null) {
                                    // Only the exact string "0" turns a switch off; any other
                                    // value, null included, leaves it on. For example, shield_p
                                    // "0" with shield_s "1" turns parent comments off and keeps
                                    // student comments on.
                                    if ("0".equals(entity.getShield_p())) {
                                        parentCommentAllow = false;
                                    }
                                    if ("0".equals(entity.getShield_s())) {
                                        studentCommentAllow = false;
                                    }

                                }
                            }
                        }
                        // Marked as finished whether or not the value could be parsed.
                        initFinished = true;
                    }
                });
    }

    /**
     * 按 key 获取系统配置
     *
     */
    public static void synServiceConfig(String key, ISimpleJsonCallable<SystemConfigRsp> callback){
        String url = "https://www.campus.example/app/v1/system-config/key?";
        // Works like synEcoServiceConfig, except that the key is sent through params and the cache
        // key is "INIT_SYSTEM_CONFIG".
        OkGo.<SystemConfigRsp>get(url).params("key", key).cacheKey("INIT_SYSTEM_CONFIG").cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractJsonCallback<SystemConfigRsp>(SystemConfigRsp.class) {
                    @Override
                    public void onFailed(HttpJsonException e) {
                        super.onFailed(e);
                        if (callback != null) {
                            callback.onFailed(e.getResultCode(), e.getResultMessage());
                        }
                    }

                    @Override
                    public void onSuccess(SystemConfigRsp baseResponseEntity, Call call, okhttp3.Response response) {
                        if (callback != null) {
                            callback.onSuccess(baseResponseEntity);
                        }
                    }
                });
    }
}
