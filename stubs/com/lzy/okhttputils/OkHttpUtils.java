/* Stand-in for okhttputils (com.lzy.okhttputils, OkGo's predecessor), not the original library:
 * hands every request on to the OkGo stand-in. */
package com.lzy.okhttputils;

import com.lzy.okgo.OkGo;
import com.lzy.okhttputils.request.BaseRequest;

public class OkHttpUtils {
    public static BaseRequest get(String url) {
        // Real okhttputils returns its own GetRequest here. This stub returns a BaseRequest
        // wrapper around an OkGo request instead.
        return new BaseRequest(OkGo.get(url));
    }

    public static BaseRequest post(String url) {
        return new BaseRequest(OkGo.post(url));
    }
}
