/*
 * Holds one resume as returned to an HR search. Its fields cover specialty, personal details, work
 * city and residence, current job, education, ids, salary, status, expected position, portrait and
 * refresh time. Each is a String with no checks. Compared with ResumeEntity, it adds manufacturer
 * specialty, work city, expected position and refresh time, and drops the nickname, the focus ids
 * and the creation time.
 */
package com.zalvivel.youzi.model.hr;

import java.io.Serializable;

/***
 * hr查找的简历
 * Filename:    ResumeForSearch.java
 * Description: the resume which hr search for
 */
public class ResumeForSearch implements Serializable{

    /***
     * 厂家专精
     */
    private  String manufacturerType;

    /***
     * 网络专精
     */
    private String networkType;

    /***
     * 性别
     */
    private String sex;

    /***
     * 工作城市
     */
    private String workCity;

    /***
     * 生活地点
     */
    private String livingPlace;

    /***
     * 当前公司
     */
    private String currentCompany;

    /***
     * 工作年限
     */
    private String workYear;

    /***
     * 当前职位
     */
    private String currentPosition;


    /***
     * 学历
     */
    private String educationBackground;


    /***
     * 简历id
     */
    private String resumeId;

    /***
     * 用户id
     */
    private String userId;

    /***
     * 月薪
     */
    private String monthlySalary;


    /***
     * 真实姓名
     */
    private  String realName;

    /***
     * 工作状态
     */
    private  String workStatus;

    /***
     * 期望职位
     */
    private String expectPosition;


    /***
     * 头像路径
     */
    private String portrait;

    /***
     * 刷新时间
     */
    private String refreshTime;

    /**
     * Refresh time is declared last but its accessors come first; it is plain text, set and
     * returned unchanged.
     */
    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }

    /**
     * Manufacturer specialty is free text, and nothing here ties it to any fixed list of values.
     */
    public String getManufacturerType() {
        return manufacturerType;
    }

    public void setManufacturerType(String manufacturerType) {
        this.manufacturerType = manufacturerType;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Work city is separate from livingPlace, and each is set on its own.
     */
    public String getWorkCity() {
        return workCity;
    }

    public void setWorkCity(String workCity) {
        this.workCity = workCity;
    }

    public String getLivingPlace() {
        return livingPlace;
    }

    public void setLivingPlace(String livingPlace) {
        this.livingPlace = livingPlace;
    }

    public String getCurrentCompany() {
        return currentCompany;
    }

    public void setCurrentCompany(String currentCompany) {
        this.currentCompany = currentCompany;
    }

    public String getWorkYear() {
        return workYear;
    }

    public void setWorkYear(String workYear) {
        this.workYear = workYear;
    }

    public String getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(String currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getEducationBackground() {
        return educationBackground;
    }

    public void setEducationBackground(String educationBackground) {
        this.educationBackground = educationBackground;
    }

    /**
     * The resume id and userId are independent Strings; this class does not check that they belong
     * together.
     */
    public String getResumeId() {
        return resumeId;
    }

    public void setResumeId(String resumeId) {
        this.resumeId = resumeId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Salary is text, so a caller filtering by range must parse it and handle null.
     */
    public String getMonthlySalary() {
        return monthlySalary;
    }

    public void setMonthlySalary(String monthlySalary) {
        this.monthlySalary = monthlySalary;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    /**
     * Expected position is held beside currentPosition, and neither is derived from the other.
     */
    public String getExpectPosition() {
        return expectPosition;
    }

    public void setExpectPosition(String expectPosition) {
        this.expectPosition = expectPosition;
    }

    /**
     * Returns the portrait path as stored, without loading or checking the file.
     */
    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    /**
     * Takes all seventeen values in field-declaration order, from manufacturerType to refreshTime.
     * Every parameter is a String, so a swapped pair compiles and silently lands in the wrong
     * fields.
     */
    public ResumeForSearch(String manufacturerType, String networkType, String sex, String workCity, String livingPlace, String currentCompany, String workYear, String currentPosition, String educationBackground, String resumeId, String userId, String monthlySalary, String realName, String workStatus, String expectPosition, String portrait,String refreshTime) {
        this.manufacturerType = manufacturerType;
        this.networkType = networkType;
        this.sex = sex;
        this.workCity = workCity;
        this.livingPlace = livingPlace;
        this.currentCompany = currentCompany;
        this.workYear = workYear;
        this.currentPosition = currentPosition;
        this.educationBackground = educationBackground;
        this.resumeId = resumeId;
        this.userId = userId;
        this.monthlySalary = monthlySalary;
        this.realName = realName;
        this.workStatus = workStatus;
        this.expectPosition = expectPosition;
        this.portrait = portrait;
        this.refreshTime = refreshTime;
    }

    /**
     * Leaves every field null until its setter runs.
     */
    public ResumeForSearch() {
    }
}
