package cn.com.obretec.xiaobilin.modules.yuedu.model;

import java.util.List;

/**
 * 最新话题列表。
 */
public class Model_HT_NEW {

    private List<TopicTalkListBean> topicTalkList;

    public List<TopicTalkListBean> getTopicTalkList() {
        return topicTalkList;
    }

    public void setTopicTalkList(List<TopicTalkListBean> topicTalkList) {
        this.topicTalkList = topicTalkList;
    }

    public static class TopicTalkListBean {

        private String id;
        private String talkTitle;
        private String thumb;
        private String rCount;
        private int isIMG;

        public String getId() {
            return id;
        }

        public String getTalkTitle() {
            return talkTitle;
        }

        public String getThumb() {
            return thumb;
        }

        public String getRCount() {
            return rCount;
        }

        public int getIsIMG() {
            return isIMG;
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

        public void setRCount(String rCount) {
            this.rCount = rCount;
        }

        public void setIsIMG(int isIMG) {
            this.isIMG = isIMG;
        }
    }
}
