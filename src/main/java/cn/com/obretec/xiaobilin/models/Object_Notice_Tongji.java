/*
 * Models read statistics for one notice as a tree of Serializable beans: counts at the top, then
 * lists of read and unread groups, each group holding named people. Read people carry a list of
 * signature entries whose type is borrowed from the homework statistics bean, so both use one
 * signature shape. Unread people carry only a name and an isLogin string. Lists are stored and
 * returned by reference with no copying or null defaults, so a caller that edits a returned list
 * edits the bean.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;
import java.util.List;

/**
 * 通知阅读统计
 */
public class Object_Notice_Tongji implements Serializable {

    /**
     * These are primitive ints, so both counts read 0 when absent. The two are independent, and
     * nothing here keeps hasRead at or below totalNum.
     */
    private int hasRead;
    private int totalNum;
    private String noticeRange;
    /**
     * This is a List of Strings here, whereas the homework statistics bean holds noticeObject as a
     * single String.
     */
    private List<String> noticeObject;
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

    public String getNoticeRange() {
        return noticeRange;
    }

    public void setNoticeRange(String noticeRange) {
        this.noticeRange = noticeRange;
    }

    public List<String> getNoticeObject() {
        return noticeObject;
    }

    public void setNoticeObject(List<String> noticeObject) {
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
     * 已读的一个班级分组
     */
    public static class ReadGroup_Object implements Serializable {

        private String groupName;
        private List<GroupList_Object> groupList;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public List<GroupList_Object> getGroupList() {
            return groupList;
        }

        public void setGroupList(List<GroupList_Object> groupList) {
            this.groupList = groupList;
        }

        /**
         * 已读的一个人
         */
        public static class GroupList_Object implements Serializable {

            private String name;
            /**
             * The list is typed with the nested SignList_Object of Object_SchoolTaskDetail, so
             * changing that class changes what this list holds.
             */
            private List<Object_SchoolTaskDetail.ReadGroup_Object.SignList_Object> signList;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /** 签名，与作业统计中的一次签名同形 */
            public List<Object_SchoolTaskDetail.ReadGroup_Object.SignList_Object> getSignList() {
                return signList;
            }
        }
    }

    /**
     * 未读的一个班级分组
     */
    public static class UnReadGroup_Object implements Serializable {

        private String groupName;
        /**
         * Its elements are GroupList_ObjectX, a separate type from the read side's
         * GroupList_Object. Unread people carry isLogin and no signature list.
         */
        private List<GroupList_ObjectX> groupList;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public List<GroupList_ObjectX> getGroupList() {
            return groupList;
        }

        public void setGroupList(List<GroupList_ObjectX> groupList) {
            this.groupList = groupList;
        }

        /**
         * 未读的一个人
         */
        public static class GroupList_ObjectX implements Serializable {

            private String name;
            /**
             * This is a String, not a boolean, and its values are left for the caller to
             * interpret.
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
}
