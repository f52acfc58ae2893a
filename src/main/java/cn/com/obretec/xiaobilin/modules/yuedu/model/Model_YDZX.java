/*
 * Holds one channel's news list; each bean carries an id, an int categoryId, a title, a single
 * thumb plus a list of thumbs, and two count strings, all set and read through plain accessors.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.model;

import java.util.List;

/**
 * 一个频道的资讯列表。
 */
public class Model_YDZX {

    /**
     * Null until set; the getter returns this same list, not a copy.
     */
    private List<NewsListBean> newsList;

    public List<NewsListBean> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsListBean> newsList) {
        this.newsList = newsList;
    }

    public static class NewsListBean {

        private String id;
        /**
         * An int, so it reads as 0 when never set, rather than null like the string fields.
         */
        private int categoryId;
        private String title;
        private String thumb;
        /**
         * Separate from thumb; either may be null, and this list may be empty, independently of
         * the other.
         */
        private List<String> thumbs;
        private String rCount;
        private String cCount;

        public String getId() {
            return id;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getTitle() {
            return title;
        }

        public String getThumb() {
            return thumb;
        }

        public List<String> getThumbs() {
            return thumbs;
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

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setThumbs(List<String> thumbs) {
            this.thumbs = thumbs;
        }

        public void setRCount(String rCount) {
            this.rCount = rCount;
        }

        public void setCCount(String cCount) {
            this.cCount = cCount;
        }
    }
}
