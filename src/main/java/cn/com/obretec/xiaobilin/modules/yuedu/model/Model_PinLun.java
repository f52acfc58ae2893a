package cn.com.obretec.xiaobilin.modules.yuedu.model;

import java.util.List;

/**
 * 评论列表（资讯评论或话题评论），每条评论带它的回复。
 */
public class Model_PinLun {

    private List<CommentListBean> commentList;

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentListBean> commentList) {
        this.commentList = commentList;
    }

    public static class CommentListBean {

        private String id;
        private String nickname;
        private String content;
        private long date;
        private int likeNum;
        private String isCollect;
        private List<ChildTopicTalkCommentListBean> childNewsCommentList;
        private List<ChildTopicTalkCommentListBean> childTopicTalkCommentList;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        public long getDate() {
            return date;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public String getIsCollect() {
            return isCollect;
        }

        public List<ChildTopicTalkCommentListBean> getChildNewsCommentList() {
            return childNewsCommentList;
        }

        public List<ChildTopicTalkCommentListBean> getChildTopicTalkCommentList() {
            return childTopicTalkCommentList;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public void setIsCollect(String isCollect) {
            this.isCollect = isCollect;
        }

        public void setChildNewsCommentList(List<ChildTopicTalkCommentListBean> childNewsCommentList) {
            this.childNewsCommentList = childNewsCommentList;
        }

        public void setChildTopicTalkCommentList(List<ChildTopicTalkCommentListBean> childTopicTalkCommentList) {
            this.childTopicTalkCommentList = childTopicTalkCommentList;
        }

        public static class ChildTopicTalkCommentListBean {

            private String content;
            private String createByName;

            public String getContent() {
                return content;
            }

            public String getCreateByName() {
                return createByName;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateByName(String createByName) {
                this.createByName = createByName;
            }
        }
    }
}
