/*
 * Models read statistics for one homework item: counts, then a flat list of people who read it,
 * each with a list of signature entries, and a list of people who have not. Unlike the notice
 * statistics bean, there is no group level, so each ReadGroup_Object here is one person.
 * SignList_Object has no setters, so its three fields cannot be set through its public methods.
 * Object_Notice_Tongji reuses that nested type for its own signature lists.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;
import java.util.List;

/**
 * 作业阅读统计
 */
public class Object_SchoolTaskDetail implements Serializable {

    /**
     * These are primitive ints, so they read 0 when absent. The two are independent, and nothing
     * here checks that hasRead does not exceed totalNum.
     */
    private int hasRead;
    private int totalNum;
    /**
     * This is a single String here, where the notice statistics bean keeps a List of Strings.
     */
    private String noticeObject;
    private List<ReadGroup_Object> readGroup;
    private List<UnReadGroup_Object> unReadGroup;

    public int getHasRead() {
        return hasRead;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getNoticeObject() {
        return noticeObject;
    }

    public void setNoticeObject(String noticeObject) {
        this.noticeObject = noticeObject;
    }

    public List<ReadGroup_Object> getReadGroup() {
        return readGroup;
    }

    public void setReadGroup(List<ReadGroup_Object> readGroup) {
        this.readGroup = readGroup;
    }

    public List<UnReadGroup_Object> getUnReadGroup() {
        return unReadGroup;
    }

    public void setUnReadGroup(List<UnReadGroup_Object> unReadGroup) {
        this.unReadGroup = unReadGroup;
    }

    /**
     * 已读的一个人
     */
    public static class ReadGroup_Object implements Serializable {

        private String name;
        private List<SignList_Object> signList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<SignList_Object> getSignList() {
            return signList;
        }

        /**
         * 一次签名（签名图片的大图、小图地址和签名时间）
         */
        public static class SignList_Object implements Serializable {

            /**
             * These fields are read-only through this class. A field added here also reaches the
             * signature lists in Object_Notice_Tongji.
             */
            private String fileMaxUrl;
            private String fileMinUrl;
            private String createTimeString;

            public String getFileMaxUrl() {
                return fileMaxUrl;
            }

            public String getFileMinUrl() {
                return fileMinUrl;
            }

            public String getCreateTimeString() {
                return createTimeString;
            }
        }
    }

    /**
     * 未读的一个人
     */
    public static class UnReadGroup_Object implements Serializable {

        private String name;
        /**
         * This is a String rather than a boolean, and its values are not interpreted here.
         */
        private String isLogin;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIsLogin() {
            return isLogin;
        }
    }
}
