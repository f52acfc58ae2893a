/*
 * Stores one flat record of values, mostly typed Object, with some int and String fields and one
 * boolean. Each is reached from outside only through a getter and setter pair that passes the
 * value through unchanged. No method computes counts, sums, averages or flags from other fields,
 * so related fields stay consistent only if callers set them together. With only the implicit
 * no-argument constructor, Object and String fields start null, int fields 0 and the boolean
 * false.
 */
package cn.com.obretec.xiaobilin.models;

public class ReportList_Object {
    private Object abcScore;
    private Object classAdviserId;
    private Object classAdviserName;
    /**
     * An int here, unlike the String classId in Object_Login, and an unset value reads 0.
     * classIdList is a separate Object that nothing keeps in step with classId.
     */
    private int classId;
    private Object classIdList;
    private String className;
    private String course;
    /**
     * createOperator, createOperatorAdviser, createOperatorName and createOperatorPersonMinPhoto
     * are separate Object fields, so changing the operator does not update its name or photo.
     */
    private Object createOperator;
    private Object createOperatorAdviser;
    private Object createOperatorName;
    private Object createOperatorPersonMinPhoto;
    /**
     * createTime, createTimeString, startTime, endTime and lastModifyTime are all Object.
     * createTimeString is not produced from createTime, and nothing checks that startTime precedes
     * endTime.
     */
    private Object createTime;
    private Object createTimeString;
    private Object endTime;
    private String examType;
    private Object fileList;
    /**
     * The five fractionBF fields and fractionType are independent Object values. Nothing relates
     * them to one another or to fractionType, so each holds exactly what its own setter received.
     */
    private Object fractionBF_A;
    private Object fractionBF_B;
    private Object fractionBF_C;
    private Object fractionBF_D;
    private Object fractionBF_E;
    private Object fractionType;
    /**
     * goodCount and isBeGood are not linked: setGoodCount(3) leaves isBeGood false until
     * setIsBeGood(true) is called, and setting the flag does not change the count.
     */
    private int goodCount;
    private Object grade;
    /**
     * hasFile is a String flag stored apart from fileList, so setting fileList to a non-null value
     * leaves hasFile null or at its previous text.
     */
    private String hasFile;
    private int id;
    /**
     * The only boolean field, so it starts false rather than null and cannot express an unknown
     * state.
     */
    private boolean isBeGood;
    private Object isDeleted;
    private Object isSmsNotice;
    /**
     * lastOperator and lastModifyTime are not updated when other setters run; they change only
     * through their own setters.
     */
    private Object lastModifyTime;
    private Object lastOperator;
    private int namespace;
    /**
     * pageSize and pageStart are ints that default to 0, and no method checks them;
     * setPageSize(-1) is stored as -1.
     */
    private int pageSize;
    private int pageStart;
    /**
     * remarkCount is not derived from remarkList: storing a list of two remarks leaves remarkCount
     * at 0 until setRemarkCount(2) is called.
     */
    private int remarkCount;
    private Object remarkList;
    /**
     * reportGrade and score are Strings, while grade, sumScore, sumAverage, abcScore and
     * scoreCount are Object. None of them is calculated here, so getSumAverage returns only what
     * setSumAverage stored, never an average of score.
     */
    private String reportGrade;
    private String score;
    private Object scoreCount;
    /**
     * scoreTimes is an int that reads 0 when unset, kept separately from the Object scoreCount.
     */
    private int scoreTimes;
    private Object startTime;
    /**
     * studentId is an int defaulting to 0, while studentName and studentPersonMinPhoto are Object
     * values set independently, so a record can carry a name with no id or the reverse.
     */
    private int studentId;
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

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The getter is named isIsBeGood and the setter setIsBeGood, so JavaBeans introspection
     * derives the property name isBeGood from both, matching the field.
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

    public int getNamespace() {
        return namespace;
    }

    public void setNamespace(int namespace) {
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

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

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

    public Object getSumScore() {
        return sumScore;
    }

    public void setSumScore(Object sumScore) {
        this.sumScore = sumScore;
    }
}
