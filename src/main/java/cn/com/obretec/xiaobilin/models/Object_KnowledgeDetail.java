/*
 * Carries the full view of one knowledge article, with grade and week alongside the title, note
 * and cover image. Its fields mostly match Object_Knowledge, but it keeps grade and week instead
 * of type, and no conversion between the two exists here.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 知识点文章
 */
public class Object_KnowledgeDetail implements Serializable {

    private int id;
    private String grade;
    /**
     * grade and week are Strings, so any ordering by week needs the caller to parse it.
     */
    private String week;
    private String title;
    private String note;
    private String coverImg;
    /**
     * The primitive flag and counters default to false and 0 and are set independently of each
     * other.
     */
    private boolean beGood;
    private int remarkCount;
    private int goodCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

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
}
