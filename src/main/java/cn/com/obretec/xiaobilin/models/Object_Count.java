package cn.com.obretec.xiaobilin.models;

/**
 * 个人信息或班级统计 领域模型对象
 */

public class Object_Count {

    /**
     * Many fields are typed as Object, so callers must check the runtime type before they cast.
     */
    private Object title;
    /**
     * The int fields read 0 when no value was set, so 0 cannot be told apart from a value that was
     * never set.
     */
    private int clickNum;
    /**
     * Starts false when no value was set.
     */
    private boolean beGood;
    private int remarkCount;
    private int goodCount;
    private Object coverImg;
    private Object week;
    private Object position;
    private Object type;
    private Object images;
    private Object gradeList;
    private Object imagesContentType;
    private Object imagesFileName;
    private Object grade;
    private Object origin;
    private Object comeFrom;
    private Object note;
    private Object content;
    /**
     * The paging values are stored as given; nothing here checks their range or that they agree
     * with each other.
     */
    private int pageStart;
    private int pageSize;

    public Object getTitle() {
        return title;
    }

    public void setTitle(Object title) {
        this.title = title;
    }

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    /**
     * Uses the "is" prefix because the field is a boolean.
     */
    public boolean isBeGood() {
        return beGood;
    }

    public void setBeGood(boolean beGood) {
        this.beGood = beGood;
    }

    public int getRemarkCount() {
        return remarkCount;
    }

    public void setRemarkCount(int remarkCount) {
        this.remarkCount = remarkCount;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public Object getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(Object coverImg) {
        this.coverImg = coverImg;
    }

    public Object getWeek() {
        return week;
    }

    public void setWeek(Object week) {
        this.week = week;
    }

    public Object getPosition() {
        return position;
    }

    public void setPosition(Object position) {
        this.position = position;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public Object getImages() {
        return images;
    }

    public void setImages(Object images) {
        this.images = images;
    }

    public Object getGradeList() {
        return gradeList;
    }

    public void setGradeList(Object gradeList) {
        this.gradeList = gradeList;
    }

    public Object getImagesContentType() {
        return imagesContentType;
    }

    public void setImagesContentType(Object imagesContentType) {
        this.imagesContentType = imagesContentType;
    }

    public Object getImagesFileName() {
        return imagesFileName;
    }

    public void setImagesFileName(Object imagesFileName) {
        this.imagesFileName = imagesFileName;
    }

    public Object getGrade() {
        return grade;
    }

    public void setGrade(Object grade) {
        this.grade = grade;
    }

    public Object getOrigin() {
        return origin;
    }

    public void setOrigin(Object origin) {
        this.origin = origin;
    }

    public Object getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(Object comeFrom) {
        this.comeFrom = comeFrom;
    }

    public Object getNote() {
        return note;
    }

    public void setNote(Object note) {
        this.note = note;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    /**
     * Returns 0 if no value was set.
     */
    public int getPageStart() {
        return pageStart;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
