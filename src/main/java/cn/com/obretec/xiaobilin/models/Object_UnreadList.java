package cn.com.obretec.xiaobilin.models;

public class Object_UnreadList {

    private String schollNotice;
    private int schollNoticeCount;
    private int schoolTaskCount;
    private int schoolSafeCount;
    private String schoolNews;
    private int schoolNewsCount;
    private String schoolLife;
    private int schoolLifeCount;
    private String schoolTask;
    private String schoolScore;
    private int schoolScoreCount;
    private String schoolPerformance;
    private int schoolPerformanceCount;

    public String getSchollNotice() {
        return schollNotice;
    }

    public int getSchollNoticeCount() {
        return schollNoticeCount;
    }

    public int getSchoolTaskCount() {
        return schoolTaskCount;
    }

    public int getSchoolSafeCount() {
        return schoolSafeCount;
    }

    public Object getSchoolNews() {
        return schoolNews;
    }

    public int getSchoolNewsCount() {
        return schoolNewsCount;
    }

    public Object getSchoolLife() {
        return schoolLife;
    }

    public int getSchoolLifeCount() {
        return schoolLifeCount;
    }

    public Object getSchoolTask() {
        return schoolTask;
    }

    public Object getSchoolScore() {
        return schoolScore;
    }

    public int getSchoolScoreCount() {
        return schoolScoreCount;
    }

    public Object getSchoolPerformance() {
        return schoolPerformance;
    }

    public int getSchoolPerformanceCount() {
        return schoolPerformanceCount;
    }

    public void setSchollNotice(String schollNotice) {
        this.schollNotice = schollNotice;
    }

    public void setSchollNoticeCount(int schollNoticeCount) {
        this.schollNoticeCount = schollNoticeCount;
    }

    public void setSchoolTaskCount(int schoolTaskCount) {
        this.schoolTaskCount = schoolTaskCount;
    }

    public void setSchoolSafeCount(int schoolSafeCount) {
        this.schoolSafeCount = schoolSafeCount;
    }

    public void setSchoolNews(String schoolNews) {
        this.schoolNews = schoolNews;
    }

    public void setSchoolNewsCount(int schoolNewsCount) {
        this.schoolNewsCount = schoolNewsCount;
    }

    public void setSchoolLife(String schoolLife) {
        this.schoolLife = schoolLife;
    }

    public void setSchoolLifeCount(int schoolLifeCount) {
        this.schoolLifeCount = schoolLifeCount;
    }

    public void setSchoolTask(String schoolTask) {
        this.schoolTask = schoolTask;
    }

    public void setSchoolScore(String schoolScore) {
        this.schoolScore = schoolScore;
    }

    public void setSchoolScoreCount(int schoolScoreCount) {
        this.schoolScoreCount = schoolScoreCount;
    }

    public void setSchoolPerformance(String schoolPerformance) {
        this.schoolPerformance = schoolPerformance;
    }

    public void setSchoolPerformanceCount(int schoolPerformanceCount) {
        this.schoolPerformanceCount = schoolPerformanceCount;
    }
}
