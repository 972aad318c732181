/*
 * Holds one job seeker's resume summary: personal details, current job and status, and ids for the
 * user, the resume and two focus records. It also holds experience, education, salary, place of
 * residence, portrait path, network type and creation time. Every field is a String filled through
 * the setters or the all-field constructor, with no validation or conversion.
 */
package com.zalvivel.youzi.model.hr;

import java.io.Serializable;

/**
 * Serializable, so every field travels with the object; a field added later must also be
 * serializable or serialization fails.
 */
public class ResumeEntity implements Serializable{

    /***
     * 真实姓名
     */
    private String realName;


    /***
     * 昵称
     */
    private String nickName;

    /***
     * 性别
     */
    private String sex;

    /***
     * 当前公司
     */
    private String currentCompany;

    /***
     * 现职位
     */
    private String currentPosition;

    /***
     * 工作状态
     */
    private String workStatus;

    /***
     * 用户id
     */
    private String userId;


    /***
     * 简历id
     */
    private String resumeId;

    /***
     * 关注的简历id,与resumeId不同，这个专门用来做关注简历。
     */
    private String focusResumeId;


    /***
     * 作为关注时候的id
     */
    private String focusTargetJobId;

    /***
     * 工作年限
     */
    private String workYear;

    /***
     * 学历
     */
    private String educationBackground;

    /***
     * 期望月薪
     */
    private  String monthlySalary;


    /***
     * 居住地点
     */

    private String livingPlace;


    /***
     * 头像文件路径
     */
    private  String portrait;

    /***
     * 网络类型
     */
    private  String networkType;

    /***
     *创建时间
     */
    private String createTime;

    /**
     * The nickname is held apart from realName, and nothing here falls back from one to the other
     * when either is null.
     */
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Creation time is kept as unparsed text, so sorting by it depends on the format of the
     * string.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCurrentCompany() {
        return currentCompany;
    }

    public void setCurrentCompany(String currentCompany) {
        this.currentCompany = currentCompany;
    }

    public String getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(String currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The plain resume id; the focus ids are separate fields and are not derived from it.
     */
    public String getResumeId() {
        return resumeId;
    }

    public void setResumeId(String resumeId) {
        this.resumeId = resumeId;
    }

    public String getFocusResumeId() {
        return focusResumeId;
    }

    /**
     * Setting the focus resume id leaves resumeId unchanged, so the two may differ.
     */
    public void setFocusResumeId(String focusResumeId) {
        this.focusResumeId = focusResumeId;
    }

    public String getWorkYear() {
        return workYear;
    }

    public void setWorkYear(String workYear) {
        this.workYear = workYear;
    }

    public String getEducationBackground() {
        return educationBackground;
    }

    public void setEducationBackground(String educationBackground) {
        this.educationBackground = educationBackground;
    }

    /**
     * Expected salary is stored as the given text; no range or unit is parsed.
     */
    public String getMonthlySalary() {
        return monthlySalary;
    }

    public void setMonthlySalary(String monthlySalary) {
        this.monthlySalary = monthlySalary;
    }

    public String getLivingPlace() {
        return livingPlace;
    }

    public void setLivingPlace(String livingPlace) {
        this.livingPlace = livingPlace;
    }

    /**
     * Returns the portrait path as stored; this class never loads or checks the file.
     */
    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    /**
     * Takes all seventeen values in field-declaration order, with realName first and createTime
     * last. Every parameter is a String, so a misordered call still compiles and stores values in
     * the wrong fields.
     */
    public ResumeEntity(String realName, String nickName, String sex, String currentCompany, String currentPosition, String workStatus, String userId, String resumeId, String focusResumeId, String focusTargetJobId, String workYear, String educationBackground, String monthlySalary, String livingPlace, String portrait, String networkType, String createTime) {
        this.realName = realName;
        this.nickName = nickName;
        this.sex = sex;
        this.currentCompany = currentCompany;
        this.currentPosition = currentPosition;
        this.workStatus = workStatus;
        this.userId = userId;
        this.resumeId = resumeId;
        this.focusResumeId = focusResumeId;
        this.focusTargetJobId = focusTargetJobId;
        this.workYear = workYear;
        this.educationBackground = educationBackground;
        this.monthlySalary = monthlySalary;
        this.livingPlace = livingPlace;
        this.portrait = portrait;
        this.networkType = networkType;
        this.createTime = createTime;
    }

    /**
     * These accessors sit after the constructor but work like the others and return null until
     * set.
     */
    public String getFocusTargetJobId() {
        return focusTargetJobId;
    }

    public void setFocusTargetJobId(String focusTargetJobId) {
        this.focusTargetJobId = focusTargetJobId;
    }

    /**
     * Leaves all seventeen fields null, for callers that fill the object through its setters.
     */
    public ResumeEntity() {
    }
}
