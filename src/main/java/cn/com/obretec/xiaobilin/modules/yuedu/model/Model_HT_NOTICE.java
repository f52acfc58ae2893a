package cn.com.obretec.xiaobilin.modules.yuedu.model;

/**
 * 话题公告。
 */
public class Model_HT_NOTICE {

    private TopicTalkNoticeBean topicTalkNotice;

    public TopicTalkNoticeBean getTopicTalkNotice() {
        return topicTalkNotice;
    }

    public void setTopicTalkNotice(TopicTalkNoticeBean topicTalkNotice) {
        this.topicTalkNotice = topicTalkNotice;
    }

    public static class TopicTalkNoticeBean {

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
