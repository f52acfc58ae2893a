/*
 * One configuration entry from the server: key names it, and valueObject is its value held as a
 * typed IMParametersValueEntity rather than as text.
 */
package cn.com.obretec.xiaobilin.models.im;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * The IM configuration entry returned by the server; its value holds the IM and media server
 * addresses.
 */
public class IMParametersEntity extends BaseEntity {

    private String key;
    /**
     * Null when the entry arrives without a value.
     */
    private IMParametersValueEntity valueObject;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public IMParametersValueEntity getValueObject() {
        return valueObject;
    }

    public void setValueObject(IMParametersValueEntity valueObject) {
        this.valueObject = valueObject;
    }
}
