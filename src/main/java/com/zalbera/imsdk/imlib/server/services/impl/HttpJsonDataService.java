/*
 * Sends a request object as a JSON POST and parses the reply into the requested response class.
 * getJsonData builds the URL from the context's base URI plus the path RequestUriUtils maps to the
 * request's class. getJsonDataImpl then serialises the request, posts it with the context's
 * headers through the SyncHttpClient obtained in the constructor, and converts the reply.
 */
package com.zalbera.imsdk.imlib.server.services.impl;

import android.text.TextUtils;

import com.zalbera.imsdk.imlib.log.Logger;
import com.zalbera.imsdk.imlib.server.entity.base.RequestBase;
import com.zalbera.imsdk.imlib.server.entity.base.ResponseBase;
import com.zalbera.imsdk.imlib.server.http.HttpException;
import com.zalbera.imsdk.imlib.server.http.RequestUriUtils;
import com.zalbera.imsdk.imlib.server.http.SyncHttpClient;
import com.zalbera.imsdk.imlib.server.services.interfaces.IJsonDataService;
import com.zalbera.imsdk.imlib.server.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.StringEntity;

public class HttpJsonDataService implements IJsonDataService {

    private final String CONTENT_TYPE = "application/json";
    private final String ENCODING = "utf-8";
    protected HttpContext mContext;
    protected SyncHttpClient httpManager;
    private Logger logger = Logger.getLogger(HttpJsonDataService.class);

    public HttpJsonDataService(HttpContext httpContext)
    {
        mContext = httpContext;
        httpManager = SyncHttpClient.getInstance(mContext.getContext());
    }
    @Override
    public <TReq extends RequestBase, TResp extends ResponseBase> TResp getJsonData(final TReq req, final Class<TResp> resClass) throws HttpException {
        // The two strings are concatenated as they are, so any slash between them must come from
        // one of them.
        String url = mContext.getBaseHttpUri() + RequestUriUtils.getUri(req.getClass());
        return getJsonDataImpl(req, url, resClass);
    }

    private <TReq extends RequestBase, TResp extends ResponseBase> TResp getJsonDataImpl(final TReq req, String url, final Class<TResp> resClass) throws HttpException {
        String json = JsonUtils.beanToJson(req);
        ResponseBase baseRes = null;
        AbstractHttpEntity entity = null;
        try {
            entity = new StringEntity(json, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Map<String, String> headers = mContext.getHeaders();
        String resultStr = httpManager.post(mContext.getContext(), url, entity,
                CONTENT_TYPE, headers);

        // An empty or null reply skips parsing, so the method returns null instead of throwing.
        if (!TextUtils.isEmpty(resultStr)) {
            logger.e("getJsonData:" + url + "reps:", resultStr);
            baseRes = JsonUtils.jsonToBean(resultStr, resClass);
        }
        // jsonToBean was given resClass, so the parsed object is expected to be of that type; the
        // cast itself is unchecked.
        return (TResp) baseRes;
    }
}
