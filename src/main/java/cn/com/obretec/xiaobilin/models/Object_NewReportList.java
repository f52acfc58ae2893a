/*
 * Holds one grade-book result as three separate lists: class records, course names, and report
 * entries. Each report entry holds a further list of detail records carrying score fields. Every
 * type here is a mutable holder with a no-argument constructor, private fields, and plain
 * getter/setter pairs. Each setter stores the exact reference passed in and each getter returns
 * it, with no copying, validation or derived state. Nothing ties the three lists together beyond
 * what the code filling the object puts in them. Until a setter runs, reference fields read as
 * null, int fields as 0, and the one boolean as false.
 */
package cn.com.obretec.xiaobilin.models;

import java.util.List;

/**
 * 新的班级成绩册接口
 */
public class Object_NewReportList {

    /**
     * Null until setClassInfo runs. It holds ClassInfo_Object entries whose toString yields only
     * the class name, so each entry can be rendered directly as text.
     */
    private List<ClassInfo_Object> classInfo;
    /**
     * Plain strings, so matching a course against SubReportList_Object.getCourse means an exact
     * text comparison. Nothing here keeps this list in step with the courses that appear in the
     * report records.
     */
    private List<String> courseList;
    /**
     * Top of a two-level tree: each ReportList_Object carries its own reportList of
     * SubReportList_Object. Reaching one score therefore takes two index steps, e.g.
     * getReportList().get(0).getReportList().get(2).getScore().
     */
    private List<ReportList_Object> reportList;


    /**
     * Returns the stored list itself, so adding to or clearing the result changes this object's
     * state. Callers should null-check, since nothing initializes the field.
     */
    public List<ClassInfo_Object> getClassInfo() {
        return classInfo;
    }

    /**
     * Same reference semantics as getClassInfo. An empty list and null stay distinct, and callers
     * must handle both.
     */
    public List<String> getCourseList() {
        return courseList;
    }

    /**
     * Returns the outer list reference only. Each element's nested detail list is reached through
     * ReportList_Object.getReportList.
     */
    public List<ReportList_Object> getReportList() {
        return reportList;
    }

    /**
     * Keeps the caller's reference as is, so a later change to that list shows through
     * getClassInfo. Passing null resets the field to its unset state.
     */
    public void setClassInfo(List<ClassInfo_Object> classInfo) {
        this.classInfo = classInfo;
    }

    /**
     * Accepts any list, including one with duplicate or null names; no check is made here.
     */
    public void setCourseList(List<String> courseList) {
        this.courseList = courseList;
    }

    /**
     * Replaces the whole outer list. The nested reportList on each element is whatever that
     * element already holds.
     */
    public void setReportList(List<ReportList_Object> reportList) {
        this.reportList = reportList;
    }

    /**
     * Static nested, so instances need no enclosing Object_NewReportList. Its fields mix String,
     * int and Object types. The Object-typed ones carry no declared type, so a reader must test
     * with instanceof before casting.
     */
    public static class ClassInfo_Object {

        /**
         * Typed Object, so it holds whatever value was set, a number, a string or null.
         * getClassLoginRate returns it uncast.
         */
        private Object classLoginRate;
        private String className;
        private String createOperator;
        private String createTime;
        private String createTimeString;
        private String grade;
        /**
         * Primitive ints like this one cannot be null, so an unset count reads as 0 and cannot be
         * told apart from a real zero.
         */
        private int halfYearCount;
        private Object headTeacherName;
        private Object headTeacherPhone;
        private String headteacher;
        private String id;
        private Object images;
        private Object imagesFileName;
        private String imgMaxPath;
        private String imgMinPath;
        /**
         * isDeleted and isFinish are kept as Strings, not booleans. Callers test them by text
         * comparison and must also handle null.
         */
        private String isDeleted;
        private String isFinish;
        private String lastModifyTime;
        private String lastOperator;
        private Object loginRate;
        private int logincount;
        private String namespace;
        private Object noClassId;
        private int number;
        private int oneYearCount;
        /**
         * pageSize and pageStart sit on each class record rather than on the list, so every
         * ClassInfo_Object has its own pair of these values.
         */
        private int pageSize;
        private int pageStart;
        private Object schedule;
        private Object schoolName;
        private String signature;
        private Object teacherId;
        private String years;

        public Object getClassLoginRate() {
            return classLoginRate;
        }

        public String getClassName() {
            return className;
        }

        public String getCreateOperator() {
            return createOperator;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateTimeString() {
            return createTimeString;
        }

        public String getGrade() {
            return grade;
        }

        public int getHalfYearCount() {
            return halfYearCount;
        }

        public Object getHeadTeacherName() {
            return headTeacherName;
        }

        public Object getHeadTeacherPhone() {
            return headTeacherPhone;
        }

        public String getHeadteacher() {
            return headteacher;
        }

        public String getId() {
            return id;
        }

        public Object getImages() {
            return images;
        }

        public Object getImagesFileName() {
            return imagesFileName;
        }

        public String getImgMaxPath() {
            return imgMaxPath;
        }

        public String getImgMinPath() {
            return imgMinPath;
        }

        public String getIsDeleted() {
            return isDeleted;
        }

        public String getIsFinish() {
            return isFinish;
        }

        public String getLastModifyTime() {
            return lastModifyTime;
        }

        public String getLastOperator() {
            return lastOperator;
        }

        public Object getLoginRate() {
            return loginRate;
        }

        public int getLogincount() {
            return logincount;
        }

        public String getNamespace() {
            return namespace;
        }

        public Object getNoClassId() {
            return noClassId;
        }

        public int getNumber() {
            return number;
        }

        public int getOneYearCount() {
            return oneYearCount;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPageStart() {
            return pageStart;
        }

        public Object getSchedule() {
            return schedule;
        }

        public Object getSchoolName() {
            return schoolName;
        }

        public String getSignature() {
            return signature;
        }

        public Object getTeacherId() {
            return teacherId;
        }

        public String getYears() {
            return years;
        }

        /**
         * Setters on Object-typed fields accept any value without a type check. A wrong type only
         * surfaces later, as a ClassCastException where a reader casts it.
         */
        public void setClassLoginRate(Object classLoginRate) {
            this.classLoginRate = classLoginRate;
        }

        public void setClassName(String className) {
            this.className = className;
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

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setHalfYearCount(int halfYearCount) {
            this.halfYearCount = halfYearCount;
        }

        public void setHeadTeacherName(Object headTeacherName) {
            this.headTeacherName = headTeacherName;
        }

        public void setHeadTeacherPhone(Object headTeacherPhone) {
            this.headTeacherPhone = headTeacherPhone;
        }

        public void setHeadteacher(String headteacher) {
            this.headteacher = headteacher;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImages(Object images) {
            this.images = images;
        }

        public void setImagesFileName(Object imagesFileName) {
            this.imagesFileName = imagesFileName;
        }

        public void setImgMaxPath(String imgMaxPath) {
            this.imgMaxPath = imgMaxPath;
        }

        public void setImgMinPath(String imgMinPath) {
            this.imgMinPath = imgMinPath;
        }

        public void setIsDeleted(String isDeleted) {
            this.isDeleted = isDeleted;
        }

        public void setIsFinish(String isFinish) {
            this.isFinish = isFinish;
        }

        public void setLastModifyTime(String lastModifyTime) {
            this.lastModifyTime = lastModifyTime;
        }

        public void setLastOperator(String lastOperator) {
            this.lastOperator = lastOperator;
        }

        public void setLoginRate(Object loginRate) {
            this.loginRate = loginRate;
        }

        public void setLogincount(int logincount) {
            this.logincount = logincount;
        }

        public void setNamespace(String namespace) {
            this.namespace = namespace;
        }

        public void setNoClassId(Object noClassId) {
            this.noClassId = noClassId;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setOneYearCount(int oneYearCount) {
            this.oneYearCount = oneYearCount;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageStart(int pageStart) {
            this.pageStart = pageStart;
        }

        public void setSchedule(Object schedule) {
            this.schedule = schedule;
        }

        public void setSchoolName(Object schoolName) {
            this.schoolName = schoolName;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setTeacherId(Object teacherId) {
            this.teacherId = teacherId;
        }

        public void setYears(String years) {
            this.years = years;
        }

        /**
         * Returns className alone, so anything that renders this record as text shows only the
         * class name. If className was never set, this returns null, and string concatenation
         * would then print "null".
         */
        @Override
        public String toString() {
            return className;
        }
    }

    /**
     * One element of the outer reportList. Besides its flat text fields, it holds the nested list
     * of SubReportList_Object, the only place detail score records live in this model.
     */
    public static class ReportList_Object {

        private String classId;
        private String className;
        private String createOperator;
        private String createTime;
        private String grade;
        private String name;
        /**
         * A single String on the entry, separate from the report field on each
         * SubReportList_Object; nothing here derives one from the other.
         */
        private String report;
        /**
         * Same name as the outer reportList field but a different element type. Code walking both
         * levels must not confuse the two getters.
         */
        private List<SubReportList_Object> reportList;
        /**
         * Kept as a String, so sorting entries by it orders them as text: "10" sorts before "9"
         * unless the value is parsed first.
         */
        private String showNo;
        private String userId;

        public String getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }

        public String getCreateOperator() {
            return createOperator;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getGrade() {
            return grade;
        }

        public String getName() {
            return name;
        }

        public String getReport() {
            return report;
        }

        /**
         * Returns the inner list reference, or null when the entry was built without one. Iterate
         * only after a null check.
         */
        public List<SubReportList_Object> getReportList() {
            return reportList;
        }

        public String getShowNo() {
            return showNo;
        }

        public String getUserId() {
            return userId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setCreateOperator(String createOperator) {
            this.createOperator = createOperator;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setReport(String report) {
            this.report = report;
        }

        /**
         * Replaces only this entry's detail list. The outer list and sibling entries are
         * untouched.
         */
        public void setReportList(List<SubReportList_Object> reportList) {
            this.reportList = reportList;
        }

        public void setShowNo(String showNo) {
            this.showNo = showNo;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Static and nested two levels deep, so it is created as new
         * Object_NewReportList.ReportList_Object.SubReportList_Object() with no outer instance.
         * Its classId, className and grade share names with fields on the parent entry, and
         * nothing here keeps them equal.
         */
        public static class SubReportList_Object {

            private Object abcScore;
            private Object classAdviserId;
            private Object classAdviserName;
            private String classId;
            private Object classIdList;
            private String className;
            private String classNo;
            private String course;
            /**
             * Object here but String on ReportList_Object, so a value moved between the two levels
             * needs a cast or conversion.
             */
            private Object createOperator;
            private Object createOperatorAdviser;
            private Object createOperatorName;
            private Object createOperatorPersonMinPhoto;
            /**
             * createTime is Object here but String on ClassInfo_Object and ReportList_Object, so
             * the same-named values are not interchangeable without conversion.
             */
            private Object createTime;
            private Object createTimeString;
            private Object endTime;
            private String examType;
            private Object fileList;
            /**
             * The five fractionBF fields are untyped and carry letter suffixes A to E. Nothing in
             * this class relates them to fractionType or combines them.
             */
            private Object fractionBF_A;
            private Object fractionBF_B;
            private Object fractionBF_C;
            private Object fractionBF_D;
            private Object fractionBF_E;
            private Object fractionType;
            /**
             * goodCount is an int and isBeGood a boolean, and the model does not tie one to the
             * other, so a true flag with a zero count is representable.
             */
            private int goodCount;
            /**
             * Object here but String on the parent entry, and it stands beside a separate String
             * gradeNo.
             */
            private Object grade;
            private String gradeNo;
            /**
             * A String flag next to an untyped fileList; neither is checked against the other.
             */
            private String hasFile;
            private String id;
            /**
             * The accessors are isIsBeGood and setIsBeGood. Under the JavaBeans naming rule both
             * map to a property called isBeGood, which is the name tools that go through accessors
             * see.
             */
            private boolean isBeGood;
            private Object isDeleted;
            private Object isSmsNotice;
            private Object lastModifyTime;
            private Object lastOperator;
            private String namespace;
            private int pageSize;
            private int pageStart;
            private int remarkCount;
            private Object remarkList;
            private String report;
            private String reportGrade;
            /**
             * score is a String while sumScore and sumAverage are Objects, so arithmetic needs
             * parsing first. For example, Double.parseDouble("87.5") gives 87.5, while a blank or
             * null score would throw.
             */
            private String score;
            private Object scoreCount;
            /**
             * scoreTimes and remarkCount are ints kept apart from remarkList and scoreCount.
             * Nothing here checks a count against its list, so they can disagree.
             */
            private int scoreTimes;
            private Object startTime;
            private String studentId;
            private Object studentName;
            private Object studentPersonMinPhoto;
            private Object sumAverage;
            private Object sumScore;

            public Object getAbcScore() {
                return abcScore;
            }

            public Object getClassAdviserId() {
                return classAdviserId;
            }

            public Object getClassAdviserName() {
                return classAdviserName;
            }

            public String getClassId() {
                return classId;
            }

            public Object getClassIdList() {
                return classIdList;
            }

            public String getClassName() {
                return className;
            }

            public String getClassNo() {
                return classNo;
            }

            public String getCourse() {
                return course;
            }

            public Object getCreateOperator() {
                return createOperator;
            }

            public Object getCreateOperatorAdviser() {
                return createOperatorAdviser;
            }

            public Object getCreateOperatorName() {
                return createOperatorName;
            }

            public Object getCreateOperatorPersonMinPhoto() {
                return createOperatorPersonMinPhoto;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public Object getCreateTimeString() {
                return createTimeString;
            }

            public Object getEndTime() {
                return endTime;
            }

            public String getExamType() {
                return examType;
            }

            public Object getFileList() {
                return fileList;
            }

            public Object getFractionBF_A() {
                return fractionBF_A;
            }

            public Object getFractionBF_B() {
                return fractionBF_B;
            }

            public Object getFractionBF_C() {
                return fractionBF_C;
            }

            public Object getFractionBF_D() {
                return fractionBF_D;
            }

            public Object getFractionBF_E() {
                return fractionBF_E;
            }

            public Object getFractionType() {
                return fractionType;
            }

            public int getGoodCount() {
                return goodCount;
            }

            public Object getGrade() {
                return grade;
            }

            public String getGradeNo() {
                return gradeNo;
            }

            public String getHasFile() {
                return hasFile;
            }

            public String getId() {
                return id;
            }

            public Object getIsDeleted() {
                return isDeleted;
            }

            public Object getIsSmsNotice() {
                return isSmsNotice;
            }

            public Object getLastModifyTime() {
                return lastModifyTime;
            }

            public Object getLastOperator() {
                return lastOperator;
            }

            public String getNamespace() {
                return namespace;
            }

            public int getPageSize() {
                return pageSize;
            }

            public int getPageStart() {
                return pageStart;
            }

            public int getRemarkCount() {
                return remarkCount;
            }

            /**
             * Despite the list-like name, the static type is Object, so callers must check with
             * instanceof before casting to a collection.
             */
            public Object getRemarkList() {
                return remarkList;
            }

            public String getReport() {
                return report;
            }

            public String getReportGrade() {
                return reportGrade;
            }

            /**
             * Returns the raw text as set; no trimming or number formatting is applied.
             */
            public String getScore() {
                return score;
            }

            public Object getScoreCount() {
                return scoreCount;
            }

            public int getScoreTimes() {
                return scoreTimes;
            }

            public Object getStartTime() {
                return startTime;
            }

            public String getStudentId() {
                return studentId;
            }

            public Object getStudentName() {
                return studentName;
            }

            public Object getStudentPersonMinPhoto() {
                return studentPersonMinPhoto;
            }

            public Object getSumAverage() {
                return sumAverage;
            }

            public Object getSumScore() {
                return sumScore;
            }

            /**
             * Uses the is prefix for the boolean. It returns false when setIsBeGood was never
             * called.
             */
            public boolean isIsBeGood() {
                return isBeGood;
            }

            public void setAbcScore(Object abcScore) {
                this.abcScore = abcScore;
            }

            public void setClassAdviserId(Object classAdviserId) {
                this.classAdviserId = classAdviserId;
            }

            public void setClassAdviserName(Object classAdviserName) {
                this.classAdviserName = classAdviserName;
            }

            public void setClassId(String classId) {
                this.classId = classId;
            }

            public void setClassIdList(Object classIdList) {
                this.classIdList = classIdList;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public void setClassNo(String classNo) {
                this.classNo = classNo;
            }

            public void setCourse(String course) {
                this.course = course;
            }

            public void setCreateOperator(Object createOperator) {
                this.createOperator = createOperator;
            }

            public void setCreateOperatorAdviser(Object createOperatorAdviser) {
                this.createOperatorAdviser = createOperatorAdviser;
            }

            public void setCreateOperatorName(Object createOperatorName) {
                this.createOperatorName = createOperatorName;
            }

            public void setCreateOperatorPersonMinPhoto(Object createOperatorPersonMinPhoto) {
                this.createOperatorPersonMinPhoto = createOperatorPersonMinPhoto;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public void setCreateTimeString(Object createTimeString) {
                this.createTimeString = createTimeString;
            }

            public void setEndTime(Object endTime) {
                this.endTime = endTime;
            }

            public void setExamType(String examType) {
                this.examType = examType;
            }

            public void setFileList(Object fileList) {
                this.fileList = fileList;
            }

            public void setFractionBF_A(Object fractionBF_A) {
                this.fractionBF_A = fractionBF_A;
            }

            public void setFractionBF_B(Object fractionBF_B) {
                this.fractionBF_B = fractionBF_B;
            }

            public void setFractionBF_C(Object fractionBF_C) {
                this.fractionBF_C = fractionBF_C;
            }

            public void setFractionBF_D(Object fractionBF_D) {
                this.fractionBF_D = fractionBF_D;
            }

            public void setFractionBF_E(Object fractionBF_E) {
                this.fractionBF_E = fractionBF_E;
            }

            public void setFractionType(Object fractionType) {
                this.fractionType = fractionType;
            }

            public void setGoodCount(int goodCount) {
                this.goodCount = goodCount;
            }

            public void setGrade(Object grade) {
                this.grade = grade;
            }

            public void setGradeNo(String gradeNo) {
                this.gradeNo = gradeNo;
            }

            public void setHasFile(String hasFile) {
                this.hasFile = hasFile;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Stores the flag only; goodCount is left unchanged.
             */
            public void setIsBeGood(boolean isBeGood) {
                this.isBeGood = isBeGood;
            }

            public void setIsDeleted(Object isDeleted) {
                this.isDeleted = isDeleted;
            }

            public void setIsSmsNotice(Object isSmsNotice) {
                this.isSmsNotice = isSmsNotice;
            }

            public void setLastModifyTime(Object lastModifyTime) {
                this.lastModifyTime = lastModifyTime;
            }

            public void setLastOperator(Object lastOperator) {
                this.lastOperator = lastOperator;
            }

            public void setNamespace(String namespace) {
                this.namespace = namespace;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public void setPageStart(int pageStart) {
                this.pageStart = pageStart;
            }

            public void setRemarkCount(int remarkCount) {
                this.remarkCount = remarkCount;
            }

            public void setRemarkList(Object remarkList) {
                this.remarkList = remarkList;
            }

            public void setReport(String report) {
                this.report = report;
            }

            public void setReportGrade(String reportGrade) {
                this.reportGrade = reportGrade;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setScoreCount(Object scoreCount) {
                this.scoreCount = scoreCount;
            }

            public void setScoreTimes(int scoreTimes) {
                this.scoreTimes = scoreTimes;
            }

            public void setStartTime(Object startTime) {
                this.startTime = startTime;
            }

            public void setStudentId(String studentId) {
                this.studentId = studentId;
            }

            public void setStudentName(Object studentName) {
                this.studentName = studentName;
            }

            public void setStudentPersonMinPhoto(Object studentPersonMinPhoto) {
                this.studentPersonMinPhoto = studentPersonMinPhoto;
            }

            /**
             * Stored as given and never computed from score or scoreCount here, so it stays null
             * unless a setter supplies it.
             */
            public void setSumAverage(Object sumAverage) {
                this.sumAverage = sumAverage;
            }

            /**
             * Like sumAverage, this is an untyped stored value with no derivation, so any total
             * must come from whoever fills the record.
             */
            public void setSumScore(Object sumScore) {
                this.sumScore = sumScore;
            }
        }
    }
}
