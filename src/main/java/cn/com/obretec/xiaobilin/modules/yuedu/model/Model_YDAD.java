/*
 * Holds the carousel items of the reading home page as a list of id, title and thumb strings, with
 * no logic of its own; it is filled through its setters and read by walking getNewsList.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.model;

import java.util.List;

/**
 * 阅读首页轮播的资讯（首页广告位）。
 */
public class Model_YDAD {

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
        private String title;
        private String thumb;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getThumb() {
            return thumb;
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
    }
}
