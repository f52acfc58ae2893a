/*
 * Holds the talk topics recommended on the reading home page as a list of beans, filled through
 * setters, with no checks or defaults beyond Java's own.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.model;

import java.util.List;

/**
 * 阅读首页推荐的话题。
 */
public class Model_YDHT {

    /**
     * Null until setTopicTalk runs, so callers that iterate it must allow for that.
     */
    private List<TopicTalkBean> topicTalk;

    public List<TopicTalkBean> getTopicTalk() {
        return topicTalk;
    }

    public void setTopicTalk(List<TopicTalkBean> topicTalk) {
        this.topicTalk = topicTalk;
    }

    public static class TopicTalkBean {

        private String id;
        private String talkTitle;
        private String thumb;
        /**
         * The only int field here, so it reads as 0 when never set, while the string fields read
         * as null.
         */
        private int isIMG;
        /**
         * Kept as a string; turn it into a number before any arithmetic.
         */
        private String rCount;

        public String getId() {
            return id;
        }

        public String getTalkTitle() {
            return talkTitle;
        }

        public String getThumb() {
            return thumb;
        }

        public int getIsIMG() {
            return isIMG;
        }

        public String getRCount() {
            return rCount;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTalkTitle(String talkTitle) {
            this.talkTitle = talkTitle;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setIsIMG(int isIMG) {
            this.isIMG = isIMG;
        }

        public void setRCount(String rCount) {
            this.rCount = rCount;
        }
    }
}
