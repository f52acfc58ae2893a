/*
 * Wraps the read-detail reply. content is a Body whose msgs list holds MsgReadDetail entries, each
 * pairing a message id with a user id and a timestamp.
 */
package com.zalbera.imsdk.imlib.server.entity.msgreaddetail;

import com.zalbera.imsdk.imlib.server.entity.base.ResponseBase;

import java.util.List;

public class MsgReadDetailRespone extends ResponseBase{

    private Body content;

    public Body getContent() {
        return content;
    }

    public void setContent(Body content) {
        this.content = content;
    }


    public static class Body{
        /**
         * Has no default, so msgs reads null when the reply carries no list.
         */
        private List<MsgReadDetail> msgs;

        public List<MsgReadDetail> getMsgs() {
            return msgs;
        }

        public void setMsgs(List<MsgReadDetail> msgs) {
            this.msgs = msgs;
        }
    }
    public static class MsgReadDetail{
        /**
         * messageId is primitive and reads 0 when absent, while timestamp is boxed and stays null.
         * The request's msgId, by contrast, is a boxed Long.
         */
        private  long messageId;
        private Long timestamp;
        private  String userId;

        public long getMessageId() {
            return messageId;
        }

        public Long getTimestamp() {
            return timestamp;
        }

        public String getUserId() {
            return userId;
        }

        public void setMessageId(long messageId) {
            this.messageId = messageId;
        }

        public void setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
