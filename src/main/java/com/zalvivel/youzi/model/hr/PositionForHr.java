/*
 * Describes one position as shown to an HR user: its identity, location, salary, validity,
 * company, applicant count and reward. It also holds the required education, manufacturer type and
 * network type, plus a logo path and a total. Every value is a String with no checks or
 * conversion, so numbers, dates and the reward flag go in and come out as text exactly as set.
 */
package com.zalvivel.youzi.model.hr;

import java.io.Serializable;

/***
 * hr发布的职位
 * Filename:    PositionForHr.java
 * Description: the position which hr publish result
 */
public class PositionForHr implements Serializable{

    /***
     * 名字
     */
    private String name;

    /***
     * 职位id
     */
    private String positionId;

    /***
     * 工作经验
     */
    private String workYear;

    /***
     * 工作地点
     */
    private String workCity;


    /***
     * 月薪
     */
    private String monthlySalary;

    /***
     * 截止有效时间
     */
    private String validTime;

    /***
     * 公司名字
     */
    private String companyName;

    /***
     * 求职者数量
     */
    private String jobseekerCount;

    /***
     * 是否有奖励
     */
    private String hasReward;

    /***
     * 奖励
     */
    private String reward;

    /***
     * 学历要求
     */
    private String educationBackground;


    /***
     * 厂家类型
     */
    private String manufacturerType;


    /***
     * 网络类型
     */
    private String networkType;


    /***
     *  logo的路径
     */
    private String logo;


    /***
     * 总数
     */
    private String sumNum;


    /**
     * Leaves all fifteen fields null, so each getter returns null until its setter runs.
     */
    public PositionForHr() {
    }

    /**
     * Takes all fifteen values in field-declaration order. Every parameter is a String, so passing
     * workCity where workYear belongs still compiles and silently stores the wrong value.
     */
    public PositionForHr(String name, String positionId, String workYear, String workCity, String monthlySalary, String validTime, String companyName, String jobseekerCount, String hasReward, String reward, String educationBackground, String manufacturerType, String networkType, String logo, String sumNum) {
        this.name = name;
        this.positionId = positionId;
        this.workYear = workYear;
        this.workCity = workCity;
        this.monthlySalary = monthlySalary;
        this.validTime = validTime;
        this.companyName = companyName;
        this.jobseekerCount = jobseekerCount;
        this.hasReward = hasReward;
        this.reward = reward;
        this.educationBackground = educationBackground;
        this.manufacturerType = manufacturerType;
        this.networkType = networkType;
        this.logo = logo;
        this.sumNum = sumNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the position id as text with no format enforced, so callers must compare ids as
     * strings.
     */
    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getWorkYear() {
        return workYear;
    }

    public void setWorkYear(String workYear) {
        this.workYear = workYear;
    }

    public String getWorkCity() {
        return workCity;
    }

    public void setWorkCity(String workCity) {
        this.workCity = workCity;
    }

    /**
     * Salary is stored unparsed, so any range or unit format is up to whoever fills and reads it.
     */
    public String getMonthlySalary() {
        return monthlySalary;
    }

    public void setMonthlySalary(String monthlySalary) {
        this.monthlySalary = monthlySalary;
    }

    /**
     * The end of validity is kept as a String; this class never compares it with the current time.
     */
    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Applicant count is held as text, so a caller that needs arithmetic must parse it and handle
     * null.
     */
    public String getJobseekerCount() {
        return jobseekerCount;
    }

    public void setJobseekerCount(String jobseekerCount) {
        this.jobseekerCount = jobseekerCount;
    }

    /**
     * The reward flag is a String, not a boolean, so its meaning depends on the values callers
     * agree on.
     */
    public String getHasReward() {
        return hasReward;
    }

    public void setHasReward(String hasReward) {
        this.hasReward = hasReward;
    }

    /**
     * Reward is stored separately from hasReward, and nothing here keeps the two consistent.
     */
    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getEducationBackground() {
        return educationBackground;
    }

    public void setEducationBackground(String educationBackground) {
        this.educationBackground = educationBackground;
    }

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * The total is held on each object as set; this class does not work it out from any list.
     */
    public String getSumNum() {
        return sumNum;
    }

    public void setSumNum(String sumNum) {
        this.sumNum = sumNum;
    }
}
