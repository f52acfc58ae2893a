/*
 * Holds the channel list of the reading home page, each channel an id, a name and a status, all
 * strings; it is a plain holder with no logic.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.model;

import java.util.List;

/**
 * 阅读首页的频道列表。
 */
public class Model_YDTAG {

    /**
     * Null until set; the getter returns this same list, so edits made through it change the
     * model.
     */
    private List<ChannelListBean> channelList;

    public List<ChannelListBean> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<ChannelListBean> channelList) {
        this.channelList = channelList;
    }

    public static class ChannelListBean {

        private String id;
        private String name;
        /**
         * A string, so comparing it needs equals, not ==.
         */
        private String status;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
