/*
 * Wraps a response listing knowledge-point articles. success is false when the JSON omits it, and
 * data is null when the response has no data array.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;
import java.util.List;

/**
 * 知识点文章列表返回
 */
public class t_Object_KnowledgeDetail implements Serializable {

    private boolean success;
    private List<Object_KnowledgeDetail> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<Object_KnowledgeDetail> getData() {
        return data;
    }

    public void setData(List<Object_KnowledgeDetail> data) {
        this.data = data;
    }
}
