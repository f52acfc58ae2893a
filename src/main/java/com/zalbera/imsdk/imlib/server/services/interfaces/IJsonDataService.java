package com.zalbera.imsdk.imlib.server.services.interfaces;

import com.zalbera.imsdk.imlib.server.entity.base.RequestBase;
import com.zalbera.imsdk.imlib.server.entity.base.ResponseBase;
import com.zalbera.imsdk.imlib.server.http.HttpException;

/**
 * 以 JSON 调用 IM HTTP 接口：请求对象 -> 响应对象。
 */
public interface IJsonDataService {
    <TReq extends RequestBase, TResp extends ResponseBase> TResp getJsonData(TReq req, Class<TResp> resClass) throws HttpException;
}
