package cn.com.obretec.xiaobilin.modules.yuedu.model;

import java.util.List;

/**
 * 话题详情：内容、图片和投票选项。
 */
public class Model_HT_DETAILS {

    private TopicTalkBean topicTalk;

    public TopicTalkBean getTopicTalk() {
        return topicTalk;
    }

    public void setTopicTalk(TopicTalkBean topicTalk) {
        this.topicTalk = topicTalk;
    }

    public static class TopicTalkBean {

        private String id;
        private String talkTitle;
        private String talkContent;
        private String createName;
        private String createDate;
        private String cCount;
        private int isIMG;
        private List<String> thumbs;
        private List<TopicTalkVoteListBean> topicTalkVoteList;
        private String thumb;
        private String shareUrl;
        private int isVote;
        private int voteNum;
        private int isOptionSel;

        public String getId() {
            return id;
        }

        public String getTalkTitle() {
            return talkTitle;
        }

        public String getTalkContent() {
            return talkContent;
        }

        public String getCreateName() {
            return createName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getCCount() {
            return cCount;
        }

        public int getIsIMG() {
            return isIMG;
        }

        public List<String> getThumbs() {
            return thumbs;
        }

        public List<TopicTalkVoteListBean> getTopicTalkVoteList() {
            return topicTalkVoteList;
        }

        public String getThumb() {
            return thumb;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public int getIsVote() {
            return isVote;
        }

        public int getVoteNum() {
            return voteNum;
        }

        public int getIsOptionSel() {
            return isOptionSel;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTalkTitle(String talkTitle) {
            this.talkTitle = talkTitle;
        }

        public void setTalkContent(String talkContent) {
            this.talkContent = talkContent;
        }

        public void setCreateName(String createName) {
            this.createName = createName;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setCCount(String cCount) {
            this.cCount = cCount;
        }

        public void setIsIMG(int isIMG) {
            this.isIMG = isIMG;
        }

        public void setThumbs(List<String> thumbs) {
            this.thumbs = thumbs;
        }

        public void setTopicTalkVoteList(List<TopicTalkVoteListBean> topicTalkVoteList) {
            this.topicTalkVoteList = topicTalkVoteList;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public void setIsVote(int isVote) {
            this.isVote = isVote;
        }

        public void setVoteNum(int voteNum) {
            this.voteNum = voteNum;
        }

        public void setIsOptionSel(int isOptionSel) {
            this.isOptionSel = isOptionSel;
        }

        public static class TopicTalkVoteListBean {

            private String id;
            private String voteContent;
            private int voteCount;
            private int isOptionSel;

            public String getId() {
                return id;
            }

            public String getVoteContent() {
                return voteContent;
            }

            public int getVoteCount() {
                return voteCount;
            }

            public int getIsOptionSel() {
                return isOptionSel;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setVoteContent(String voteContent) {
                this.voteContent = voteContent;
            }

            public void setVoteCount(int voteCount) {
                this.voteCount = voteCount;
            }

            public void setIsOptionSel(int isOptionSel) {
                this.isOptionSel = isOptionSel;
            }
        }
    }
}
