/*
 * Holds one homework record as a plain serializable bean: scalar fields for the task and its
 * creator, two counters, and two lists of nested entries for attachments and likes. Each field is
 * written and read only through its setter and getter, with no checks, defaults or derived values,
 * so an instance reflects exactly what was last set. The nested static types are Serializable as
 * well, so the whole graph can go through Java serialization as long as the list instances are
 * serializable too.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;
import java.util.List;

/**
 * 作业详情
 */
public class Objcet_ZuoyeDetail implements Serializable {

    /**
     * All reference fields start null until their setter runs, and nothing here fills them in.
     */
    private String id;
    private String namespace;
    private String taskSubject;
    private String taskContent;
    private String link;
    private String createOperator;
    private String createOperatorName;
    private String createOperatorPersonMinPhoto;
    private String createTime;
    /**
     * needSign and isSign are Strings, not booleans, so callers must compare the text themselves,
     * and a null means the value was never set.
     */
    private String needSign;
    private String isSign;
    /**
     * A primitive boolean, so an unset instance reads false rather than null.
     */
    private boolean isBeGood;
    /**
     * Both counters default to 0 and are stored as given, with no link to the size of goodList or
     * to any remark data.
     */
    private int goodCount;
    private int remarkCount;
    private List<FileList_Object> fileList;
    private List<GoodList_Object> goodList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getTaskSubject() {
        return taskSubject;
    }

    public void setTaskSubject(String taskSubject) {
        this.taskSubject = taskSubject;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCreateOperator() {
        return createOperator;
    }

    public void setCreateOperator(String createOperator) {
        this.createOperator = createOperator;
    }

    public String getCreateOperatorName() {
        return createOperatorName;
    }

    public void setCreateOperatorName(String createOperatorName) {
        this.createOperatorName = createOperatorName;
    }

    public String getCreateOperatorPersonMinPhoto() {
        return createOperatorPersonMinPhoto;
    }

    public void setCreateOperatorPersonMinPhoto(String createOperatorPersonMinPhoto) {
        this.createOperatorPersonMinPhoto = createOperatorPersonMinPhoto;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNeedSign() {
        return needSign;
    }

    public void setNeedSign(String needSign) {
        this.needSign = needSign;
    }

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    /**
     * The getter name puts the bean is-prefix in front of the field name, so JavaBeans
     * introspection reports this property as isBeGood.
     */
    public boolean isIsBeGood() {
        return isBeGood;
    }

    public void setIsBeGood(boolean isBeGood) {
        this.isBeGood = isBeGood;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public int getRemarkCount() {
        return remarkCount;
    }

    public void setRemarkCount(int remarkCount) {
        this.remarkCount = remarkCount;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object.
     */
    public List<FileList_Object> getFileList() {
        return fileList;
    }

    /**
     * Keeps the caller's list reference and accepts null, so later changes to that list are seen
     * here.
     */
    public void setFileList(List<FileList_Object> fileList) {
        this.fileList = fileList;
    }

    public List<GoodList_Object> getGoodList() {
        return goodList;
    }

    public void setGoodList(List<GoodList_Object> goodList) {
        this.goodList = goodList;
    }

    /**
     * 作业附件
     */
    public static class FileList_Object implements Serializable {

        /**
         * Every attachment field, including fileSize, is a String, so any size arithmetic needs
         * the caller to parse it first.
         */
        private String id;
        private String fileName;
        private String fileType;
        private String fileSize;
        /**
         * Two separate URL fields are kept side by side, and nothing in this class chooses between
         * them.
         */
        private String fileMinUrl;
        private String fileMaxUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileType() {
            return fileType;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public String getFileMinUrl() {
            return fileMinUrl;
        }

        public void setFileMinUrl(String fileMinUrl) {
            this.fileMinUrl = fileMinUrl;
        }

        public String getFileMaxUrl() {
            return fileMaxUrl;
        }

        public void setFileMaxUrl(String fileMaxUrl) {
            this.fileMaxUrl = fileMaxUrl;
        }
    }

    /**
     * 给作业点赞的人
     */
    public static class GoodList_Object implements Serializable {

        /**
         * Each like entry carries its own namespace and createOperator, separate from those of the
         * enclosing homework record, and nothing here checks that they match.
         */
        private String id;
        private String createOperator;
        private String user;
        private String personalPhotoMin;
        private String namespace;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreateOperator() {
            return createOperator;
        }

        public void setCreateOperator(String createOperator) {
            this.createOperator = createOperator;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getPersonalPhotoMin() {
            return personalPhotoMin;
        }

        public void setPersonalPhotoMin(String personalPhotoMin) {
            this.personalPhotoMin = personalPhotoMin;
        }

        public String getNamespace() {
            return namespace;
        }

        public void setNamespace(String namespace) {
            this.namespace = namespace;
        }
    }
}
