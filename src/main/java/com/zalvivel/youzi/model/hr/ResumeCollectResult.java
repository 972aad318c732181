/*
 * Holds one page of collected resumes with a next-page flag and a current count, both stored as
 * text. It keeps what it is given and validates nothing.
 */
package com.zalvivel.youzi.model.hr;

import java.io.Serializable;
import java.util.ArrayList;

/***
 * 收藏简历返回的列表
 * Filename:    ResumeCollectResult.java
 */
public class ResumeCollectResult implements Serializable{

    /***
     * 返回收藏的简历
     */
    private  ArrayList<ResumeEntity> collectResumeList;

    /***
     * 是否有下一页
     */
    private String hasNextPage;

    /**
     * 当前数量
     */
    private String currentCount;

    /**
     * Keeps the given list reference rather than a copy, so changes to the caller's list show
     * through getCollectResumeList.
     */
    public ResumeCollectResult(ArrayList<ResumeEntity> collectResumeList, String hasNextPage, String currentCount) {
        this.collectResumeList = collectResumeList;
        this.hasNextPage = hasNextPage;
        this.currentCount = currentCount;
    }

    /**
     * Leaves the list and both strings null until they are set.
     */
    public ResumeCollectResult() {
    }

    public ArrayList<ResumeEntity> getCollectResumeList() {
        return collectResumeList;
    }

    public void setCollectResumeList(ArrayList<ResumeEntity> collectResumeList) {
        this.collectResumeList = collectResumeList;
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
