/*
 * Wraps one page of positions an HR user has published, with the next-page flag and the current
 * count stored as text. The class only holds values and checks nothing.
 */
package com.zalvivel.youzi.model.hr;

import java.io.Serializable;
import java.util.ArrayList;

/***
 * 能够返回的结果，已经发布的职位
 * Filename:    HavePublishPositionResult.java
 * Description: the published positions
 */


public class HavePublishPositionResult implements Serializable {


    /***
     * 职位列表
     */
    private ArrayList<PositionForHr> positionList;


    /***
     * 是否有下一页
     */
    private String hasNextPage;


    /***
     * 当前是多少
     */
    private String currentCount;


    /**
     * Stores the given list reference, not a copy, so later changes to that list show through
     * getPositionList.
     */
    public HavePublishPositionResult(ArrayList<PositionForHr> positionList, String hasNextPage, String currentCount) {
        this.positionList = positionList;
        this.hasNextPage = hasNextPage;
        this.currentCount = currentCount;
    }

    /**
     * All three fields stay null until set; callers must set the list before iterating it.
     */
    public HavePublishPositionResult() {
    }

    public ArrayList<PositionForHr> getPositionList() {
        return positionList;
    }

    public void setPositionList(ArrayList<PositionForHr> positionList) {
        this.positionList = positionList;
    }

    public String getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(String hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public String getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(String currentCount) {
        this.currentCount = currentCount;
    }
}
