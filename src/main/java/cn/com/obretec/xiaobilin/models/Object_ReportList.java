/*
 * Holds one flat report record as a mutable bean whose methods each either store one field or
 * return it unchanged. The fields closely mirror Object_ReportDetail.ReportList_Object, but the
 * types and members differ. Here className and examType are Strings and studentName is an Object,
 * and there are no classNo, gradeNo or report fields. The two classes are unrelated types, so code
 * that moves data between them must copy field by field and convert the types that differ.
 */
package cn.com.obretec.xiaobilin.models;

public class Object_ReportList {

    /**
     * Object-typed fields accept any value, so readers must check for null and for the runtime
     * type before casting. Nothing in this class narrows what a setter may store.
     */
    private Object abcScore;
    private Object classAdviserId;
    private Object classAdviserName;
    private String classId;
    private Object classIdList;
    /**
     * className is a String here, while the matching field in ReportList_Object is an Object.
     * Copying from there to here needs a cast or conversion.
     */
    private String className;
    private String course;
    private Object createOperator;
    private Object createOperatorAdviser;
    private Object createOperatorName;
    private Object createOperatorPersonMinPhoto;
    private Object createTime;
    private Object createTimeString;
    private Object endTime;
    /**
     * examType is a String here, although ReportList_Object types the same name as Object.
     */
    private String examType;
    private Object fileList;
    private Object fractionBF_A;
    private Object fractionBF_B;
    private Object fractionBF_C;
    private Object fractionBF_D;
    private Object fractionBF_E;
    private Object fractionType;
    /**
     * goodCount, like the other int counters, defaults to 0. An unset count therefore reads the
     * same as a real zero.
     */
    private int goodCount;
    private Object grade;
    private String hasFile;
    private String id;
    /**
     * Defaults to false when never set. Under JavaBeans naming, the getter isIsBeGood and the
     * setter setIsBeGood both resolve to a property named isBeGood.
     */
    private boolean isBeGood;
    private Object isDeleted;
    private Object isSmsNotice;
    private Object lastModifyTime;
    private Object lastOperator;
    private String namespace;
    /**
     * pageSize and pageStart are stored without bounds checks, so zero or negative values pass
     * straight through.
     */
    private int pageSize;
    private int pageStart;
    private int remarkCount;
    private Object remarkList;
    private String reportGrade;
    /**
     * score is held as text and is never parsed here. A caller doing arithmetic must convert it
     * and handle null or non-numeric values.
     */
    private String score;
    private Object scoreCount;
    private int scoreTimes;
    private Object startTime;
    private String studentId;
    /**
     * studentName is an Object here but a String in ReportList_Object, so reading it as text needs
     * a type check or conversion.
     */
    private Object studentName;
    private Object studentPersonMinPhoto;
    private Object sumAverage;
    private Object sumScore;

    public Object getAbcScore() {
        return abcScore;
    }

    public void setAbcScore(Object abcScore) {
        this.abcScore = abcScore;
    }

    public Object getClassAdviserId() {
        return classAdviserId;
    }

    public void setClassAdviserId(Object classAdviserId) {
        this.classAdviserId = classAdviserId;
    }

    public Object getClassAdviserName() {
        return classAdviserName;
    }

    public void setClassAdviserName(Object classAdviserName) {
        this.classAdviserName = classAdviserName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public Object getClassIdList() {
        return classIdList;
    }

    public void setClassIdList(Object classIdList) {
        this.classIdList = classIdList;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public Object getCreateOperator() {
        return createOperator;
    }

    public void setCreateOperator(Object createOperator) {
        this.createOperator = createOperator;
    }

    public Object getCreateOperatorAdviser() {
        return createOperatorAdviser;
    }

    public void setCreateOperatorAdviser(Object createOperatorAdviser) {
        this.createOperatorAdviser = createOperatorAdviser;
    }

    public Object getCreateOperatorName() {
        return createOperatorName;
    }

    public void setCreateOperatorName(Object createOperatorName) {
        this.createOperatorName = createOperatorName;
    }

    public Object getCreateOperatorPersonMinPhoto() {
        return createOperatorPersonMinPhoto;
    }

    public void setCreateOperatorPersonMinPhoto(Object createOperatorPersonMinPhoto) {
        this.createOperatorPersonMinPhoto = createOperatorPersonMinPhoto;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public Object getCreateTimeString() {
        return createTimeString;
    }

    public void setCreateTimeString(Object createTimeString) {
        this.createTimeString = createTimeString;
    }

    public Object getEndTime() {
        return endTime;
    }

    public void setEndTime(Object endTime) {
        this.endTime = endTime;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public Object getFileList() {
        return fileList;
    }

    public void setFileList(Object fileList) {
        this.fileList = fileList;
    }

    public Object getFractionBF_A() {
        return fractionBF_A;
    }

    public void setFractionBF_A(Object fractionBF_A) {
        this.fractionBF_A = fractionBF_A;
    }

    public Object getFractionBF_B() {
        return fractionBF_B;
    }

    public void setFractionBF_B(Object fractionBF_B) {
        this.fractionBF_B = fractionBF_B;
    }

    public Object getFractionBF_C() {
        return fractionBF_C;
    }

    public void setFractionBF_C(Object fractionBF_C) {
        this.fractionBF_C = fractionBF_C;
    }

    public Object getFractionBF_D() {
        return fractionBF_D;
    }

    public void setFractionBF_D(Object fractionBF_D) {
        this.fractionBF_D = fractionBF_D;
    }

    public Object getFractionBF_E() {
        return fractionBF_E;
    }

    public void setFractionBF_E(Object fractionBF_E) {
        this.fractionBF_E = fractionBF_E;
    }

    public Object getFractionType() {
        return fractionType;
    }

    public void setFractionType(Object fractionType) {
        this.fractionType = fractionType;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public Object getGrade() {
        return grade;
    }

    public void setGrade(Object grade) {
        this.grade = grade;
    }

    public String getHasFile() {
        return hasFile;
    }

    public void setHasFile(String hasFile) {
        this.hasFile = hasFile;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored flag directly. There is no null state, only true or the default false.
     */
    public boolean isIsBeGood() {
        return isBeGood;
    }

    public void setIsBeGood(boolean isBeGood) {
        this.isBeGood = isBeGood;
    }

    public Object getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Object isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Object getIsSmsNotice() {
        return isSmsNotice;
    }

    public void setIsSmsNotice(Object isSmsNotice) {
        this.isSmsNotice = isSmsNotice;
    }

    public Object getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(Object lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public Object getLastOperator() {
        return lastOperator;
    }

    public void setLastOperator(Object lastOperator) {
        this.lastOperator = lastOperator;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageStart() {
        return pageStart;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public int getRemarkCount() {
        return remarkCount;
    }

    public void setRemarkCount(int remarkCount) {
        this.remarkCount = remarkCount;
    }

    public Object getRemarkList() {
        return remarkList;
    }

    public void setRemarkList(Object remarkList) {
        this.remarkList = remarkList;
    }

    public String getReportGrade() {
        return reportGrade;
    }

    public void setReportGrade(String reportGrade) {
        this.reportGrade = reportGrade;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public Object getScoreCount() {
        return scoreCount;
    }

    public void setScoreCount(Object scoreCount) {
        this.scoreCount = scoreCount;
    }

    public int getScoreTimes() {
        return scoreTimes;
    }

    public void setScoreTimes(int scoreTimes) {
        this.scoreTimes = scoreTimes;
    }

    public Object getStartTime() {
        return startTime;
    }

    public void setStartTime(Object startTime) {
        this.startTime = startTime;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    /**
     * Returns whatever object was last stored, possibly null. Callers wanting a name string must
     * check its type before casting.
     */
    public Object getStudentName() {
        return studentName;
    }

    public void setStudentName(Object studentName) {
        this.studentName = studentName;
    }

    public Object getStudentPersonMinPhoto() {
        return studentPersonMinPhoto;
    }

    public void setStudentPersonMinPhoto(Object studentPersonMinPhoto) {
        this.studentPersonMinPhoto = studentPersonMinPhoto;
    }

    public Object getSumAverage() {
        return sumAverage;
    }

    public void setSumAverage(Object sumAverage) {
        this.sumAverage = sumAverage;
    }

    /**
     * sumScore is returned as the same reference that was stored, with no copy, so a mutable value
     * passed in stays shared with the caller.
     */
    public Object getSumScore() {
        return sumScore;
    }

    public void setSumScore(Object sumScore) {
        this.sumScore = sumScore;
    }
}
