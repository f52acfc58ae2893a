/*
 * Describes a request for the read details of one message, sent under the ReadMsg prefix at
 * msgReadDetail.
 */
package com.zalbera.imsdk.imlib.server.entity.msgreaddetail;

import com.alibaba.fastjson.annotation.JSONField;
import com.zalbera.imsdk.imlib.server.annotation.RequestUri;
import com.zalbera.imsdk.imlib.server.entity.base.RequestBase;
import com.zalbera.imsdk.imlib.server.entity.enums.RequestBaseUriEnum;

/**********************************
 * 消息已读详情请求包
 **********************************/

@RequestUri(baseUri = RequestBaseUriEnum.ReadMsg, value = "msgReadDetail")
public class MsgReadDetailRequest extends RequestBase {
    private int conversationType;
    /**
     * msgId and timestamp are boxed Long and can be null, while conversationType is primitive and
     * defaults to 0.
     */
    private Long msgId;
    /**
     * serialize = false makes fastjson omit this field from the JSON it writes. The value stays
     * reachable through getRelationId for code that builds the call in some other way.
     */
    @JSONField(serialize = false)
    private String relationId;
    private Long timestamp;
    public int getConversationType() {
            return conversationType;
    }
    public Long getMsgId() {
            return msgId;
    }
    public String getRelationId() {
            return relationId;
    }
    public Long getTimestamp() {
            return timestamp;
    }
    public void setConversationType(int conversationType) {
            this.conversationType = conversationType;
    }
    public void setMsgId(Long msgId) {
            this.msgId = msgId;
    }
    public void setRelationId(String relationId) {
            this.relationId = relationId;
    }
    public void setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
    }

}
