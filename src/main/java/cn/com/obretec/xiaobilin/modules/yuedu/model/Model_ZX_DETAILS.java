/*
 * Holds the full detail of a single news item, one bean rather than a list, with its title,
 * banner, share link, date, author, source, body and a count string; it does no parsing or
 * formatting itself.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.model;

/**
 * 资讯详情。
 */
public class Model_ZX_DETAILS {

    /**
     * Null until set, so getNews() needs a null check before its fields are read.
     */
    private NewsBean news;

    public NewsBean getNews() {
        return news;
    }

    public void setNews(NewsBean news) {
        this.news = news;
    }

    public static class NewsBean {

        private String id;
        private String title;
        private String banner;
        private String shareUrl;
        /**
         * A long, so it is 0 when never set; any conversion to a shown date is left to callers.
         */
        private long date;
        private String author;
        private String source;
        /**
         * Stored as given; nothing here escapes or shortens it.
         */
        private String body;
        /**
         * A string like the counts in the list beans, not a number.
         */
        private String cCount;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getBanner() {
            return banner;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public long getDate() {
            return date;
        }

        public String getAuthor() {
            return author;
        }

        public String getSource() {
            return source;
        }

        public String getBody() {
            return body;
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

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setCCount(String cCount) {
            this.cCount = cCount;
        }
    }
}
