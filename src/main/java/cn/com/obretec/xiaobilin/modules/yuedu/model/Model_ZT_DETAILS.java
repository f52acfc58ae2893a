/*
 * Holds the news items of one topic as a list of beans with an id, a title, a thumb and two count
 * strings, filled through setters and with no logic of its own.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.model;

import java.util.List;

/**
 * 一个专题下的资讯。
 */
public class Model_ZT_DETAILS {

    /**
     * Null until set; the getter hands back this same list.
     */
    private List<NewsListBean> newsList;

    public List<NewsListBean> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsListBean> newsList) {
        this.newsList = newsList;
    }

    /**
     * Carries the same fields as the bean of Model_ZT but is a class of its own, so values must be
     * copied field by field to move between them.
     */
    public static class NewsListBean {

        private String id;
        private String title;
        private String thumb;
        private String rCount;
        private String cCount;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getThumb() {
            return thumb;
        }

        public String getRCount() {
            return rCount;
        }

        public String getCCount() {
            return cCount;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setRCount(String rCount) {
            this.rCount = rCount;
        }

        public void setCCount(String cCount) {
            this.cCount = cCount;
        }
    }
}
