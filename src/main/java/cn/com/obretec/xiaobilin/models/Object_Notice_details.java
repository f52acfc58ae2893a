/*
 * Holds the details of one notice as a plain mutable bean: each private field is read through a
 * matching getter and written through a matching setter, with no validation, conversion or side
 * effect in between. The nested FileList_Object bean describes one attached file, and the outer
 * object keeps a list of those in fileList. No constructor is declared, so a new instance starts
 * with null references, zero numbers and false for isBeGood until setters run. The setters can be
 * called in any order.
 */
package cn.com.obretec.xiaobilin.models;

import java.util.List;

/**
 * Every accessor pair is independent: setting one field never touches another. Related values such
 * as goodCount and goodList, or remarkCount and remarkList, match only if whoever fills the object
 * sets both.
 */
public class Object_Notice_details {

    /**
     * total, pageStart and pageSize are stored alongside the notice content. They stay 0 unless
     * set, so a real 0 cannot be told apart from a value that was never set.
     */
    private int total;
    private int pageStart;
    private int pageSize;
    private String id;
    private String namespace;
    /**
     * classId and classIdList are typed Object, so they hold whatever value is assigned. Readers
     * must check for null and test the runtime type before casting, or risk a ClassCastException.
     */
    private Object classId;
    private Object classIdList;
    private String teacherUserId;
    /**
     * needCount, needSign, hasDocument and the other yes/no style fields that follow are Strings,
     * not booleans. They must be compared as strings, and null is a possible third state besides
     * any stored text.
     */
    private String needCount;
    private String needSign;
    private String noticeContent;
    private String noticeType;
    private String hasDocument;
    /**
     * goodCount and remarkCount are plain ints that default to 0; nothing here recounts them from
     * goodList or remarkList.
     */
    private int goodCount;
    private int remarkCount;
    /**
     * This is the only boolean field. Its accessors are isIsBeGood and setIsBeGood, which
     * JavaBeans introspection pairs under the property name isBeGood.
     */
    private boolean isBeGood;
    private Object goodList;
    private String noticeTitle;
    private String createOperatorName;
    private String createOperatorPersonMinPhoto;
    private Object groupName;
    private Object grade;
    /**
     * hasSign and hasRead are ints, while isSign and isRead further down are Strings. Each is
     * stored separately, and nothing in this class converts between them or keeps them consistent.
     */
    private  int num;
    private int hasSign;
    private int totalNum;
    private String groupId;
    private int hasRead;
    private Object priceType;
    private String isPay;
    private Object gradeIdList;
    /**
     * price is a binary double, so decimal amounts such as 0.1 are not stored exactly. Sums and
     * equality checks on prices need to allow for rounding.
     */
    private double price;
    private Object remarkList;
    private String isSign;

    /**
     * Several String fields share one declaration. createTime and lastModifyTime are kept as text
     * and are never parsed or checked in this class.
     */
    private String  noticeObject , isRead , hasFile, createOperator, createTime , ownerRole , link , isDeleted , isSmsNotice ;
    /**
     * createTimeString is Object here but String in FileList_Object, so a value read from one
     * cannot be passed to the other's setter without a check and cast.
     */
    private Object createTimeString;
    private String lastOperator , lastModifyTime, namespaceAdmin;
    /**
     * fileList stays null until setFileList is called. Code that iterates it must handle null as
     * well as an empty list.
     */
    private List<FileList_Object> fileList ;


    public boolean isIsBeGood() {
        return isBeGood;
    }

    public Object getClassId() {
        return classId;
    }

    public Object getClassIdList() {
        return classIdList;
    }

    public String getCreateOperator() {
        return createOperator;
    }

    public String getCreateOperatorName() {
        return createOperatorName;
    }

    public String getCreateOperatorPersonMinPhoto() {
        return createOperatorPersonMinPhoto;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Object getCreateTimeString() {
        return createTimeString;
    }

    /**
     * Returns the stored list itself rather than a copy. Changes a caller makes to it are seen by
     * this object and by every later caller.
     */
    public List<FileList_Object> getFileList() {
        return fileList;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public Object getGoodList() {
        return goodList;
    }

    public Object getGrade() {
        return grade;
    }

    public Object getGradeIdList() {
        return gradeIdList;
    }

    public String getGroupId() {
        return groupId;
    }

    public Object getGroupName() {
        return groupName;
    }

    public String getHasDocument() {
        return hasDocument;
    }

    public String getHasFile() {
        return hasFile;
    }

    public int getHasRead() {
        return hasRead;
    }

    public int getHasSign() {
        return hasSign;
    }

    public String getId() {
        return id;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public String getIsPay() {
        return isPay;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getIsSign() {
        return isSign;
    }

    public String getIsSmsNotice() {
        return isSmsNotice;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public String getLastOperator() {
        return lastOperator;
    }

    public String getLink() {
        return link;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getNamespaceAdmin() {
        return namespaceAdmin;
    }

    public String getNeedCount() {
        return needCount;
    }

    public String getNeedSign() {
        return needSign;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getNoticeObject() {
        return noticeObject;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public int getNum() {
        return num;
    }

    public String getOwnerRole() {
        return ownerRole;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageStart() {
        return pageStart;
    }

    public double getPrice() {
        return price;
    }

    public Object getPriceType() {
        return priceType;
    }

    public int getRemarkCount() {
        return remarkCount;
    }

    public Object getRemarkList() {
        return remarkList;
    }

    public String getTeacherUserId() {
        return teacherUserId;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalNum() {
        return totalNum;
    }

    /**
     * Accepts any Object, including null; the type of what is stored here decides how getClassId's
     * result can be used.
     */
    public void setClassId(Object classId) {
        this.classId = classId;
    }

    public void setClassIdList(Object classIdList) {
        this.classIdList = classIdList;
    }

    public void setCreateOperator(String createOperator) {
        this.createOperator = createOperator;
    }

    public void setCreateOperatorName(String createOperatorName) {
        this.createOperatorName = createOperatorName;
    }

    public void setCreateOperatorPersonMinPhoto(String createOperatorPersonMinPhoto) {
        this.createOperatorPersonMinPhoto = createOperatorPersonMinPhoto;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeString(Object createTimeString) {
        this.createTimeString = createTimeString;
    }

    /**
     * Stores the caller's list reference without copying, so later edits to that list show through
     * getFileList.
     */
    public void setFileList(List<FileList_Object> fileList) {
        this.fileList = fileList;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public void setGoodList(Object goodList) {
        this.goodList = goodList;
    }

    public void setGrade(Object grade) {
        this.grade = grade;
    }

    public void setGradeIdList(Object gradeIdList) {
        this.gradeIdList = gradeIdList;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(Object groupName) {
        this.groupName = groupName;
    }

    public void setHasDocument(String hasDocument) {
        this.hasDocument = hasDocument;
    }

    public void setHasFile(String hasFile) {
        this.hasFile = hasFile;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }

    public void setHasSign(int hasSign) {
        this.hasSign = hasSign;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Pairs with isIsBeGood rather than a getIsBeGood getter, which is the accessor form used for
     * a boolean bean property.
     */
    public void setIsBeGood(boolean isBeGood) {
        this.isBeGood = isBeGood;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public void setIsSmsNotice(String isSmsNotice) {
        this.isSmsNotice = isSmsNotice;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setLastOperator(String lastOperator) {
        this.lastOperator = lastOperator;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setNamespaceAdmin(String namespaceAdmin) {
        this.namespaceAdmin = namespaceAdmin;
    }

    public void setNeedCount(String needCount) {
        this.needCount = needCount;
    }

    public void setNeedSign(String needSign) {
        this.needSign = needSign;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setNoticeObject(String noticeObject) {
        this.noticeObject = noticeObject;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOwnerRole(String ownerRole) {
        this.ownerRole = ownerRole;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    /**
     * Any double is accepted, including negative values and NaN; this class enforces no range.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceType(Object priceType) {
        this.priceType = priceType;
    }

    public void setRemarkCount(int remarkCount) {
        this.remarkCount = remarkCount;
    }

    public void setRemarkList(Object remarkList) {
        this.remarkList = remarkList;
    }

    public void setTeacherUserId(String teacherUserId) {
        this.teacherUserId = teacherUserId;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * Static nested bean for one attached file. Because it is static, it can be created with new
     * Object_Notice_details.FileList_Object() without an outer instance. It refers to its notice
     * only through the noticeId string.
     */
    public static class FileList_Object{

        private String createOperator;
        private String createTime;
        private String createTimeString;
        /**
         * URLs, id, size and type are all Strings. fileSize must be parsed by the reader before
         * any arithmetic, and parsing fails on null or non-numeric text.
         */
        private String fileMaxUrl,fileMinUrl,id,fileSize,fileType,namespace,noticeId;
        private String fileName,isDeleted,lastModifyTime,lastOperator;
        /**
         * orderNum is the only numeric field and defaults to 0, so in an ascending sort, files
         * whose order was never set come first.
         */
        private int  orderNum;
        /**
         * files, filesContentType and filesFileName are Object-typed and start as null. Readers
         * must test their runtime type before casting.
         */
        private Object files , filesContentType , filesFileName;

        public String getCreateOperator() {
            return createOperator;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateTimeString() {
            return createTimeString;
        }

        public String getFileMaxUrl() {
            return fileMaxUrl;
        }

        public String getFileMinUrl() {
            return fileMinUrl;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFileSize() {
            return fileSize;
        }

        public String getFileType() {
            return fileType;
        }

        public Object getFiles() {
            return files;
        }

        public Object getFilesContentType() {
            return filesContentType;
        }

        public Object getFilesFileName() {
            return filesFileName;
        }

        public String getId() {
            return id;
        }

        public String getIsDeleted() {
            return isDeleted;
        }

        public String getLastModifyTime() {
            return lastModifyTime;
        }

        public String getLastOperator() {
            return lastOperator;
        }

        public String getNamespace() {
            return namespace;
        }

        public String getNoticeId() {
            return noticeId;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setCreateOperator(String createOperator) {
            this.createOperator = createOperator;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreateTimeString(String createTimeString) {
            this.createTimeString = createTimeString;
        }

        public void setFileMaxUrl(String fileMaxUrl) {
            this.fileMaxUrl = fileMaxUrl;
        }

        public void setFileMinUrl(String fileMinUrl) {
            this.fileMinUrl = fileMinUrl;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        /**
         * Stores whatever object is passed, with no type check, so a mismatch shows up only when
         * getFiles' result is cast.
         */
        public void setFiles(Object files) {
            this.files = files;
        }

        public void setFilesContentType(Object filesContentType) {
            this.filesContentType = filesContentType;
        }

        public void setFilesFileName(Object filesFileName) {
            this.filesFileName = filesFileName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsDeleted(String isDeleted) {
            this.isDeleted = isDeleted;
        }

        public void setLastModifyTime(String lastModifyTime) {
            this.lastModifyTime = lastModifyTime;
        }

        public void setLastOperator(String lastOperator) {
            this.lastOperator = lastOperator;
        }

        public void setNamespace(String namespace) {
            this.namespace = namespace;
        }

        public void setNoticeId(String noticeId) {
            this.noticeId = noticeId;
        }

        /**
         * Any int is accepted, and nothing here stops two files from sharing the same order
         * number.
         */
        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }
    }

}
