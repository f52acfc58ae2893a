/* Stand-in for OkGo (com.lzy.okgo), not the original library: a GET request whose params go into the query. */
package com.lzy.okgo.request;

import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest(AbsCallback<?> callback) {
        return requestBuilder(urlWithParams()).get().build();
    }
}
