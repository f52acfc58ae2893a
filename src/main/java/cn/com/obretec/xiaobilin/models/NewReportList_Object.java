/*
 * Holds a report listing as three separate lists: per-class report entries, plain course strings
 * and class records, each reached through a getter and setter pair that does no checking, copying
 * or calculation. Each report entry nests one level deeper and carries its own list of detailed
 * score records. No constructor is declared, so a new instance has every reference field null,
 * every int 0 and the one boolean false until a setter runs. Setters keep the exact reference
 * passed in and getters return it, so the caller and this object share any list stored here. Only
 * the class record type overrides toString, and it returns its class name.
 */
package cn.com.obretec.xiaobilin.models;

import java.util.List;

/**
 * Top-level container. Nothing in it links a course string or a class record to a report entry by
 * position or id, so any pairing between the three lists has to be done by the code that reads
 * them.
 */
public class NewReportList_Object {

    /**
     * The field uses the qualified nested name and the accessors use the short name
     * ReportList_Object. Both spellings name the same static nested type, so either can be used.
     */
    private List<NewReportList_Object.ReportList_Object> reportList;
    /**
     * Null until setCourseList runs. An empty list and a null list are different states here, and
     * nothing turns one into the other, so a reader must check for null before iterating.
     */
    private List<String> courseList;
    /**
     * Class records kept apart from the report entries. Their classId lives in ClassInfo_Object as
     * an int id, while report entries hold classId as a String, so any lookup between them needs a
     * conversion.
     */
    private List<ClassInfo_Object> classInfo;

    /**
     * Returns the stored list itself, not a copy. Adding or removing elements through the result
     * changes this object, and the result is null if setClassInfo has not been called.
     */
    public List<ClassInfo_Object> getClassInfo() {
        return classInfo;
    }

    /**
     * Keeps the caller's list reference unchanged. Later changes the caller makes to that list
     * show through getClassInfo, and passing null clears the field.
     */
    public void setClassInfo(List<ClassInfo_Object> classInfo) {
        this.classInfo = classInfo;
    }

    public List<String> getCourseList() {
        return courseList;
    }

    /**
     * Stores the reference as given, with no copy and no null check.
     */
    public void setCourseList(List<String> courseList) {
        this.courseList = courseList;
    }

    /**
     * Returns the outer entries typed ReportList_Object. The same getter name on ReportList_Object
     * returns the deeper SubReportList_Object items instead.
     */
    public List<ReportList_Object> getReportList() {
        return reportList;
    }

    /**
     * Replaces the whole list reference. Any list obtained earlier from getReportList stays with
     * the caller and is no longer linked to this object.
     */
    public void setReportList(List<ReportList_Object> reportList) {
        this.reportList = reportList;
    }

    /**
     * Static nested, so it can be created with new NewReportList_Object.ReportList_Object()
     * without an outer instance. It holds text fields that describe one class, plus a list of
     * detail records for that class.
     */
    public static class ReportList_Object {

        /**
         * classId is a String here but an int in SubReportList_Object. To compare them, convert
         * explicitly: Integer.parseInt("12") gives 12, which matches a detail record whose classId
         * is 12, while non-numeric text throws NumberFormatException.
         */
        private String classId;
        private String className;
        /**
         * grade is a String here, Object in SubReportList_Object and String again in
         * ClassInfo_Object, so code that copies it between types has to convert or cast.
         */
        private String grade;
        /**
         * report is text here but an int in the detail records. A check such as
         * report.equals(sub.getReport()) compares a String with an autoboxed Integer and is always
         * false.
         */
        private String report;
        private String name;
        /**
         * Same field name as the outer reportList but a different element type, so which records
         * getReportList returns depends on the object it is called on.
         */
        private List<SubReportList_Object> reportList;

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getReport() {
            return report;
        }

        public void setReport(String report) {
            this.report = report;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<SubReportList_Object> getReportList() {
            return reportList;
        }

        /**
         * Stores the given list directly. The detail records inside it are shared with the caller,
         * not copied.
         */
        public void setReportList(List<SubReportList_Object> reportList) {
            this.reportList = reportList;
        }

        /**
         * Innermost detail record. Many members are typed Object, so they accept any value, and a
         * reader must test with instanceof and cast before using one as text or a number. A wrong
         * cast fails with ClassCastException at run time, not at compile time.
         */
        public static class SubReportList_Object {

            /**
             * Object-typed like the other loosely typed members. It defaults to null, and
             * getAbcScore returns whatever was last stored, whatever its type.
             */
            private Object abcScore;
            private Object classAdviserId;
            private Object classAdviserName;
            /**
             * Primitive int, so it defaults to 0, unlike the String classId of ReportList_Object,
             * which defaults to null. Reading 0 cannot show whether it was never set or was set to
             * 0.
             */
            private int classId;
            private Object classIdList;
            private String className;
            /**
             * classNo and gradeNo are kept as text, so a leading zero such as "03" survives, and
             * comparing them to numbers needs parsing first.
             */
            private String classNo;
            private String course;
            private Object createOperator;
            private Object createOperatorAdviser;
            private Object createOperatorName;
            private Object createOperatorPersonMinPhoto;
            private Object createTime;
            private Object createTimeString;
            private Object endTime;
            /**
             * examType is a String. Any matching on it has to compare text, and it is null when
             * unset.
             */
            private String examType;
            private Object fileList;
            /**
             * The five fractionBF members share the same Object type and plain accessors. Nothing
             * here enforces any relation among them or to fractionType.
             */
            private Object fractionBF_A;
            private Object fractionBF_B;
            private Object fractionBF_C;
            private Object fractionBF_D;
            private Object fractionBF_E;
            private Object fractionType;
            /**
             * int counter with default 0; no range is enforced, so a setter call can store a
             * negative value.
             */
            private int goodCount;
            private Object grade;
            private String gradeNo;
            /**
             * hasFile is text, not a boolean. Testing it means a string comparison, and calling a
             * method on it throws NullPointerException while it is still null.
             */
            private String hasFile;
            /**
             * Record id as an int with default 0. Nothing here keeps ids unique across records in
             * a list.
             */
            private int id;
            /**
             * Primitive boolean, so it is false until setIsBeGood(true) is called.
             */
            private boolean isBeGood;
            /**
             * isDeleted here is Object, but in ClassInfo_Object it is a String, so the two need
             * different handling when read.
             */
            private Object isDeleted;
            private Object isSmsNotice;
            private Object lastModifyTime;
            private Object lastOperator;
            /**
             * namespace, pageSize and pageStart are plain ints with default 0; this type does not
             * check them or relate them to each other.
             */
            private int namespace;
            private int pageSize;
            private int pageStart;
            private int remarkCount;
            private Object remarkList;
            /**
             * report is an int here, while reportGrade next to it is text. They are separate
             * values, and neither is derived from the other.
             */
            private int report;
            private String reportGrade;
            /**
             * score is text. A numeric use needs parsing: Double.parseDouble("86.5") gives 86.5,
             * an empty string throws NumberFormatException, and null throws NullPointerException.
             */
            private String score;
            private Object scoreCount;
            /**
             * scoreTimes is an int defaulting to 0, while scoreCount above is Object. Nothing here
             * keeps the two consistent.
             */
            private int scoreTimes;
            private Object startTime;
            /**
             * studentId is an int but studentName is Object, so the name has to be cast or
             * converted with String.valueOf before use as text.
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

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * The getter is isIsBeGood and the setter is setIsBeGood. The java.beans introspector
             * accepts an is-prefixed getter for a boolean, so it pairs both methods as the
             * property isBeGood.
             */
            public boolean isIsBeGood() {
                return isBeGood;
            }

            /**
             * Plain assignment; there is no other path that changes isBeGood.
             */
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

            /**
             * Returns the int report, which is 0 when it was never set.
             */
            public int getReport() {
                return report;
            }

            public void setReport(int report) {
                this.report = report;
            }

            public String getReportGrade() {
                return reportGrade;
            }

            public void setReportGrade(String reportGrade) {
                this.reportGrade = reportGrade;
            }

            /**
             * Returns the raw text, or null if unset, so callers must parse it before doing
             * arithmetic.
             */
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

            /**
             * studentId defaults to 0. Callers cannot tell a missing id from a real id of 0
             * through this getter alone.
             */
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

            /**
             * Stores any object, including a Number, a String or null. The type of what comes back
             * from getSumScore depends only on what was passed here.
             */
            public void setSumScore(Object sumScore) {
                this.sumScore = sumScore;
            }
        }
    }

    /**
     * Static nested class record, independent of the report types. Its toString override is the
     * only behaviour beyond storing and returning field values.
     */
    public static class ClassInfo_Object {

        private Object classLoginRate;
        private String className;
        private String createOperator;
        /**
         * createTime and createTimeString are both Strings here. In SubReportList_Object the
         * matching members are Object, so values cannot be copied between the types without a
         * cast.
         */
        private String createTime;
        private String createTimeString;
        private String grade;
        /**
         * halfYearCount and oneYearCount are separate ints with default 0. Neither is computed
         * from the other or from logincount.
         */
        private int halfYearCount;
        private Object headTeacherName;
        private Object headTeacherPhone;
        /**
         * headteacher is an int, while headTeacherName and headTeacherPhone are Object. They are
         * stored independently, and nothing checks that they describe the same person.
         */
        private int headteacher;
        /**
         * Class id as an int. To match a report entry, compare it with Integer.parseInt of that
         * entry's String classId, so id 7 matches "7".
         */
        private int id;
        private Object images;
        private Object imagesFileName;
        private String imgMaxPath;
        private String imgMinPath;
        /**
         * isDeleted and isFinish are text, not booleans. A constant-first check such as
         * "1".equals(isFinish) avoids a NullPointerException while the field is still null.
         */
        private String isDeleted;
        private String isFinish;
        private String lastModifyTime;
        private String lastOperator;
        private Object loginRate;
        private int logincount;
        private int namespace;
        private Object noClassId;
        /**
         * number is a plain int with default 0; this type attaches no unit or range to it.
         */
        private int number;
        private int oneYearCount;
        private int pageSize;
        private int pageStart;
        private Object schedule;
        private Object schoolName;
        /**
         * signature is free text; it is stored and returned unchanged.
         */
        private String signature;
        /**
         * teacherId is Object here, unlike the int headteacher, so reading it as a number needs a
         * cast or parse.
         */
        private Object teacherId;
        /**
         * years is text, kept as given.
         */
        private String years;

        public Object getClassLoginRate() {
            return classLoginRate;
        }

        public void setClassLoginRate(Object classLoginRate) {
            this.classLoginRate = classLoginRate;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getCreateOperator() {
            return createOperator;
        }

        public void setCreateOperator(String createOperator) {
            this.createOperator = createOperator;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTimeString() {
            return createTimeString;
        }

        public void setCreateTimeString(String createTimeString) {
            this.createTimeString = createTimeString;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public int getHalfYearCount() {
            return halfYearCount;
        }

        public void setHalfYearCount(int halfYearCount) {
            this.halfYearCount = halfYearCount;
        }

        public Object getHeadTeacherName() {
            return headTeacherName;
        }

        public void setHeadTeacherName(Object headTeacherName) {
            this.headTeacherName = headTeacherName;
        }

        public Object getHeadTeacherPhone() {
            return headTeacherPhone;
        }

        public void setHeadTeacherPhone(Object headTeacherPhone) {
            this.headTeacherPhone = headTeacherPhone;
        }

        public int getHeadteacher() {
            return headteacher;
        }

        public void setHeadteacher(int headteacher) {
            this.headteacher = headteacher;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getImages() {
            return images;
        }

        public void setImages(Object images) {
            this.images = images;
        }

        public Object getImagesFileName() {
            return imagesFileName;
        }

        public void setImagesFileName(Object imagesFileName) {
            this.imagesFileName = imagesFileName;
        }

        public String getImgMaxPath() {
            return imgMaxPath;
        }

        public void setImgMaxPath(String imgMaxPath) {
            this.imgMaxPath = imgMaxPath;
        }

        public String getImgMinPath() {
            return imgMinPath;
        }

        public void setImgMinPath(String imgMinPath) {
            this.imgMinPath = imgMinPath;
        }

        public String getIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(String isDeleted) {
            this.isDeleted = isDeleted;
        }

        public String getIsFinish() {
            return isFinish;
        }

        public void setIsFinish(String isFinish) {
            this.isFinish = isFinish;
        }

        public String getLastModifyTime() {
            return lastModifyTime;
        }

        public void setLastModifyTime(String lastModifyTime) {
            this.lastModifyTime = lastModifyTime;
        }

        public String getLastOperator() {
            return lastOperator;
        }

        public void setLastOperator(String lastOperator) {
            this.lastOperator = lastOperator;
        }

        public Object getLoginRate() {
            return loginRate;
        }

        public void setLoginRate(Object loginRate) {
            this.loginRate = loginRate;
        }

        public int getLogincount() {
            return logincount;
        }

        public void setLogincount(int logincount) {
            this.logincount = logincount;
        }

        public int getNamespace() {
            return namespace;
        }

        public void setNamespace(int namespace) {
            this.namespace = namespace;
        }

        public Object getNoClassId() {
            return noClassId;
        }

        public void setNoClassId(Object noClassId) {
            this.noClassId = noClassId;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getOneYearCount() {
            return oneYearCount;
        }

        public void setOneYearCount(int oneYearCount) {
            this.oneYearCount = oneYearCount;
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

        public Object getSchedule() {
            return schedule;
        }

        public void setSchedule(Object schedule) {
            this.schedule = schedule;
        }

        public Object getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(Object schoolName) {
            this.schoolName = schoolName;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        /**
         * Returns whatever object was stored, or null, and callers must cast it themselves.
         */
        public Object getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(Object teacherId) {
            this.teacherId = teacherId;
        }

        /**
         * Returns the stored years text unchanged, or null if setYears was never called.
         */
        public String getYears() {
            return years;
        }

        public void setYears(String years) {
            this.years = years;
        }

        /**
         * Returns className alone, so two records with the same name print the same. If className
         * is null, toString returns null, and "Class: " + info produces "Class: null".
         */
        @Override
        public String toString() {
            return className;
        }
    }
}
