/*
 * Carries one page of target-job results from a published-position query, together with its
 * counters. It only stores and returns values and does no parsing or checking. Every counter and
 * the next-page flag are kept as text, so callers must convert them, and a null means the value
 * was never set.
 */
package com.zalvivel.youzi.model.hr;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 查询发布职位后获得的结果
 * Filename:    HavePublishPositionDetailResult.java
 * Description: the result of querying a published position.
 */
public class HavePublishPositionDetailResult implements Serializable {


    /***
     * 目标职位列表
     */
    private ArrayList<TargetJobEntity> targetJobList;

    /***
     * 职位总数
     */
    private String sumNum;

    /***
     * 浏览的数量
     */
    private String viewNum;

    /***
     * 匹配数量
     */
    private String matchNum;

    /***
     * 是否有下一页
     */
    private String hasNextPage;

    /***
     * 当前数量
     */
    private String currentCount;


    public String getMatchNum() {
        return matchNum;
    }

    public void setMatchNum(String matchNum) {
        this.matchNum = matchNum;
    }

    public ArrayList<TargetJobEntity> getTargetJobList() {
        return targetJobList;
    }

    public void setTargetJobList(ArrayList<TargetJobEntity> targetJobList) {
        this.targetJobList = targetJobList;
    }

    public String getSumNum() {
        return sumNum;
    }

    public void setSumNum(String sumNum) {
        this.sumNum = sumNum;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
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

    /**
     * Assigns the arguments in this order: list, total, viewed, matched, next-page flag, current
     * count. All five String parameters can be swapped without a compile error, so callers must
     * keep this order.
     */
    public HavePublishPositionDetailResult(ArrayList<TargetJobEntity> targetJobList, String sumNum, String viewNum, String matchNum, String hasNextPage, String currentCount) {
        this.targetJobList = targetJobList;
        this.sumNum = sumNum;
        this.viewNum = viewNum;
        this.matchNum = matchNum;
        this.hasNextPage = hasNextPage;
        this.currentCount = currentCount;
    }

    /**
     * Leaves every field null until its setter is called.
     */
    public HavePublishPositionDetailResult() {
    }
}
