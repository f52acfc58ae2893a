/*
 * Holds paging state for adding address-book members: the loaded AddressbookInfo list, a
 * String-to-Integer map, the total count, the current page, the page size and the last search
 * text. The constructor and clear set the same starting values: empty collections, totalCount -1,
 * page 0 and ten items per page. The one difference is that clear sets lastSearchContent to an
 * empty string, while a new object leaves it null. The getters return the live list and map, not
 * copies.
 */
package cn.com.obretec.xiaobilin.v2.entity;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;
import cn.com.obretec.xiaobilin.v2.request.rsp.AddressbookInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于临时存储通讯录添加成员
 */
public class TxlAddMemberTempObj extends BaseEntity {

    private List<AddressbookInfo> mMemberList;

    private Map<String,Integer> typeId2Position = new HashMap<>();

    private int totalCount;

    private int curPageNo;

    private int perPageNum;

    private String lastSearchContent;

    /**
     * totalCount starts at -1, which no real count can equal, so a count of zero or more that was
     * set later can be told apart from the unset state.
     */
    public TxlAddMemberTempObj(){
        mMemberList = new ArrayList<>();
        typeId2Position = new HashMap<>();
        totalCount = -1;
        curPageNo = 0;
        perPageNum = 10;
    }

    /**
     * Empties the current list and map in place, so anyone who got them from the getters, or
     * passed them in through the setters, sees them emptied.
     */
    public void clear(){
        mMemberList.clear();
        typeId2Position.clear();
        totalCount = -1;
        curPageNo = 0;
        perPageNum = 10;
        lastSearchContent = "";
    }

    public int getCurPageNo() {
        return curPageNo;
    }

    public String getLastSearchContent() {
        return lastSearchContent;
    }

    public int getPerPageNum() {
        return perPageNum;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public Map<String, Integer> getTypeId2Position() {
        return typeId2Position;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this object's
     * state.
     */
    public List<AddressbookInfo> getmMemberList() {
        return mMemberList;
    }

    public void setCurPageNo(int curPageNo) {
        this.curPageNo = curPageNo;
    }

    public void setLastSearchContent(String lastSearchContent) {
        this.lastSearchContent = lastSearchContent;
    }

    public void setPerPageNum(int perPageNum) {
        this.perPageNum = perPageNum;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Replaces the map reference, so later calls to clear empty this new map rather than the old
     * one.
     */
    public void setTypeId2Position(Map<String, Integer> typeId2Position) {
        this.typeId2Position = typeId2Position;
    }

    public void setmMemberList(List<AddressbookInfo> mMemberList) {
        this.mMemberList = mMemberList;
    }

    @Override
    public String toString() {
        return "TxlAddMemberTempObj{" +
                "mMemberList=" + mMemberList +
                ", typeId2Position=" + typeId2Position +
                ", totalCount=" + totalCount +
                ", curPageNo=" + curPageNo +
                ", perPageNum=" + perPageNum +
                ", lastSearchContent='" + lastSearchContent + '\'' +
                '}';
    }
}
