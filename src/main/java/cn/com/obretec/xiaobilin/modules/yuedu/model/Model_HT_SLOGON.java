package cn.com.obretec.xiaobilin.modules.yuedu.model;

/**
 * 话题页的每日一句。
 */
public class Model_HT_SLOGON {

    private TopicTalkDailyBean topicTalkDaily;

    public TopicTalkDailyBean getTopicTalkDaily() {
        return topicTalkDaily;
    }

    public void setTopicTalkDaily(TopicTalkDailyBean topicTalkDaily) {
        this.topicTalkDaily = topicTalkDaily;
    }

    public static class TopicTalkDailyBean {

        private String content;
        private String noticeSign;
        private String week;
        private String today;

        public String getContent() {
            return content;
        }

        public String getNoticeSign() {
            return noticeSign;
        }

        public String getWeek() {
            return week;
        }

        public String getToday() {
            return today;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setNoticeSign(String noticeSign) {
            this.noticeSign = noticeSign;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public void setToday(String today) {
            this.today = today;
        }
    }
}
