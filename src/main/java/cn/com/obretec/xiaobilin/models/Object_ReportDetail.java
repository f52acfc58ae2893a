/*
 * Holds one report's summary and two nested record lists as a mutable bean that only stores and
 * returns values. The outer object carries seven String fields and owns two lists: reportList of
 * ReportList_Object rows and srcs of Srcs_Object name and score pairs. Each setter overwrites
 * exactly one field and each getter hands back what was last stored. No field depends on another,
 * so the calls can come in any order. Until a setter runs, every reference field is null, every
 * int is 0 and the boolean is false.
 */
package cn.com.obretec.xiaobilin.models;

import java.util.List;

public class Object_ReportDetail {

    /**
     * Both averages, like the other outer fields, are kept as text and are never parsed or checked
     * here. A caller that needs a number must convert the value itself and must handle null, empty
     * or non-numeric input.
     */
    private String classAvg;
    private String className;
    private String course;
    private String examType;
    private String grade;
    private String gradeAvg;
    private String showNo;
    /**
     * Both lists stay null until their setters run, so a reader has to check for null before
     * iterating. An empty list and a missing list are distinct states in this class.
     */
    private List<ReportList_Object> reportList;
    private List<Srcs_Object> srcs;

    public String getClassAvg() {
        return classAvg;
    }

    public void setClassAvg(String classAvg) {
        this.classAvg = classAvg;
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

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGradeAvg() {
        return gradeAvg;
    }

    public void setGradeAvg(String gradeAvg) {
        this.gradeAvg = gradeAvg;
    }

    public String getShowNo() {
        return showNo;
    }

    public void setShowNo(String showNo) {
        this.showNo = showNo;
    }

    /**
     * Returns the same list instance that was passed to setReportList, not a copy. Adding or
     * removing rows through the result therefore changes what this object holds.
     */
    public List<ReportList_Object> getReportList() {
        return reportList;
    }

    /**
     * Keeps the caller's reference, so later changes the caller makes to that list show up here.
     * Passing null clears the field.
     */
    public void setReportList(List<ReportList_Object> reportList) {
        this.reportList = reportList;
    }

    /**
     * Same sharing rule as getReportList: the stored list itself is returned, and it is null if
     * setSrcs was never called.
     */
    public List<Srcs_Object> getSrcs() {
        return srcs;
    }

    public void setSrcs(List<Srcs_Object> srcs) {
        this.srcs = srcs;
    }

    /**
     * One row of the report list, stored as a flat record. The class is static, so a row can be
     * built without an outer instance and holds no link back to the report whose list contains it.
     */
    public static class ReportList_Object {

        /**
         * Fields typed Object accept any value at all. A reader must check for null and for the
         * runtime type before casting, because nothing here limits what is stored.
         */
        private Object abcScore;
        private Object classAdviserId;
        private Object classAdviserName;
        private String classId;
        private Object classIdList;
        /**
         * This className is typed Object, while the outer class's className is a String. A value
         * cannot move between the two without a cast or conversion.
         */
        private Object className;
        private String classNo;
        private String course;
        private Object createOperator;
        private Object createOperatorAdviser;
        private Object createOperatorName;
        private Object createOperatorPersonMinPhoto;
        private Object createTime;
        private Object createTimeString;
        private Object endTime;
        private Object examType;
        private Object fileList;
        private Object fractionBF_A;
        private Object fractionBF_B;
        private Object fractionBF_C;
        private Object fractionBF_D;
        private Object fractionBF_E;
        private Object fractionType;
        /**
         * The int counters default to 0 and isBeGood defaults to false, so an unset value cannot
         * be told apart from a real zero or false. The String and Object fields differ here,
         * because they stay null until set.
         */
        private int goodCount;
        private Object grade;
        private String gradeNo;
        /**
         * hasFile is text rather than a boolean, and this class gives no meaning to any particular
         * value.
         */
        private String hasFile;
        private String id;
        private boolean isBeGood;
        private Object isDeleted;
        private Object isSmsNotice;
        private Object lastModifyTime;
        private Object lastOperator;
        private String namespace;
        /**
         * The paging values are plain ints with no bounds check, so zero or negative numbers are
         * stored exactly as given.
         */
        private int pageSize;
        private int pageStart;
        private int remarkCount;
        private Object remarkList;
        private String report;
        private String reportGrade;
        /**
         * score is text, as in Srcs_Object. The neighbouring scoreCount, sumAverage and sumScore
         * are untyped Objects instead.
         */
        private String score;
        private Object scoreCount;
        private int scoreTimes;
        private Object startTime;
        private String studentId;
        private String studentName;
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

        public Object getClassName() {
            return className;
        }

        public void setClassName(Object className) {
            this.className = className;
        }

        public String getClassNo() {
            return classNo;
        }

        public void setClassNo(String classNo) {
            this.classNo = classNo;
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

        public Object getExamType() {
            return examType;
        }

        public void setExamType(Object examType) {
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

        public String getGradeNo() {
            return gradeNo;
        }

        public void setGradeNo(String gradeNo) {
            this.gradeNo = gradeNo;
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
         * Under JavaBeans naming, the is-prefixed getter isIsBeGood and the setter setIsBeGood
         * both map to a property named isBeGood, the same as the field. Renaming either method
         * would break that pairing for any bean-based reader.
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

        /**
         * Returns the report text unchanged, or null if setReport was never called; no length or
         * content rule applies.
         */
        public String getReport() {
            return report;
        }

        public void setReport(String report) {
            this.report = report;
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

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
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
         * sumScore is returned as the same Object that was stored, with no copy or conversion. A
         * caller expecting a number must check its type first.
         */
        public Object getSumScore() {
            return sumScore;
        }

        public void setSumScore(Object sumScore) {
            this.sumScore = sumScore;
        }
    }

    /**
     * A name paired with a score, both stored as text. The class is static, so instances stand
     * alone from any Object_ReportDetail that lists them in srcs.
     */
    public static class Srcs_Object {

        private String name;
        private String score;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the score string unparsed, and null until setScore runs. Any numeric comparison
         * between entries needs conversion by the caller.
         */
        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
