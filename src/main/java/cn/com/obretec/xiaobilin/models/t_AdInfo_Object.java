/*
 * Wraps an advertisement list response. success is false when the JSON omits it, and data is null
 * when there is no data array.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;
import java.util.List;

/**
 * 广告列表返回
 */
public class t_AdInfo_Object implements Serializable {

    private boolean success;
    private List<AdInfo_Object> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<AdInfo_Object> getData() {
        return data;
    }

    public void setData(List<AdInfo_Object> data) {
        this.data = data;
    }
}
