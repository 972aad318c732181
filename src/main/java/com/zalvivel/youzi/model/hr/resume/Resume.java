/*
 * Full resume: the job seeker's personal details at the top level, the job intention as one nested
 * object, and work history, education, labels and two kinds of certificates as lists. There is no
 * database mapping. Implementing Serializable means every object it reaches, including the
 * elements of the nested lists, must also be serializable, or writing it throws
 * NotSerializableException.
 */
package com.zalvivel.youzi.model.hr.resume;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 简历详情
 */
public class Resume implements Serializable {
	/**
	 * A fixed version number; changing the type of a field still breaks reading instances
	 * serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
	private String resumeId;// 简历id
	private String userId;// 求职者id
	private String companyId;
	private String IMUuid;// IM账号
	/**
	 * Holds the string "0" or "1"; test it with string equals rather than by numeric comparison.
	 */
	private String isFocus;// 是否收藏 0/1
	private String nickName;// 昵称
	private String portrait;// 头像
	private String sex;// 性别
	private String birthday;// 出生日期
	private String currentPosition;// 当前职位
	private String workStatus;// 工作状态
	private String livingPlace;// 居住地
	private String nativePlace;// 籍贯
	private String mobileNo;// 手机号
	private String email;// 邮箱
	/**
	 * Salary, education level and working years are strings as received; no numeric range is
	 * enforced here.
	 */
	private String monthlySalary;// 期望月薪
	private String educationBackground;// 学历
	private String workYear;// 工作年限
	private String selfEvaluation;// 自我评价
	/**
	 * Completeness also appears on User; the two are separate copies, and nothing in this class
	 * keeps them in step.
	 */
	private String perfectDegree;// 简历完整度
	/**
	 * A single nested object, null until its setter runs.
	 */
	private ExpectPosition expectPositionList;// 求职意向
	/**
	 * Each list field starts null and stays null until its setter runs, so callers must handle
	 * null as well as an empty list.
	 */
	private List<WorkYear> workList;// 工作经历
	private List<Education> educationList;// 教育经历
	/**
	 * Declared as ArrayList rather than List, so the setter accepts only that class.
	 */
	private ArrayList<Label> labelList;// 个人标签
	private List<Diploma> diplomaList;// 资格证书
	private List<ProDiploma> proDiplomaList;// 专业证书

	public String getResumeId() {
		return resumeId;
	}

	public void setResumeId(String resumeId) {
		this.resumeId = resumeId;
	}

	public String getUserId() {
		return userId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getIMUuid() {
		return IMUuid;
	}

	public void setIMUuid(String IMUuid) {
		this.IMUuid = IMUuid;
	}

	public String getIsFocus() {
		return isFocus;
	}

	public void setIsFocus(String isFocus) {
		this.isFocus = isFocus;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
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

	public String getLivingPlace() {
		return livingPlace;
	}

	public void setLivingPlace(String livingPlace) {
		this.livingPlace = livingPlace;
	}

	public String getNativePlace() {
		return nativePlace;
	}

	public void setNativePlace(String nativePlace) {
		this.nativePlace = nativePlace;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMonthlySalary() {
		return monthlySalary;
	}

	public void setMonthlySalary(String monthlySalary) {
		this.monthlySalary = monthlySalary;
	}

	public String getEducationBackground() {
		return educationBackground;
	}

	public void setEducationBackground(String educationBackground) {
		this.educationBackground = educationBackground;
	}

	public String getWorkYear() {
		return workYear;
	}

	public void setWorkYear(String workYear) {
		this.workYear = workYear;
	}

	public String getSelfEvaluation() {
		return selfEvaluation;
	}

	public void setSelfEvaluation(String selfEvaluation) {
		this.selfEvaluation = selfEvaluation;
	}

	public String getPerfectDegree() {
		return perfectDegree;
	}

	public void setPerfectDegree(String perfectDegree) {
		this.perfectDegree = perfectDegree;
	}

	public ExpectPosition getExpectPositionList() {
		return expectPositionList;
	}

	public void setExpectPositionList(ExpectPosition expectPositionList) {
		this.expectPositionList = expectPositionList;
	}

	/**
	 * List getters return the stored reference, so adding or removing through the result edits
	 * this resume directly.
	 */
	public List<WorkYear> getWorkList() {
		return workList;
	}

	public void setWorkList(List<WorkYear> workList) {
		this.workList = workList;
	}

	public List<Education> getEducationList() {
		return educationList;
	}

	public void setEducationList(List<Education> educationList) {
		this.educationList = educationList;
	}

	public ArrayList<Label> getLabelList() {
		return labelList;
	}

	public void setLabelList(ArrayList<Label> labelList) {
		this.labelList = labelList;
	}

	public List<Diploma> getDiplomaList() {
		return diplomaList;
	}

	public void setDiplomaList(List<Diploma> diplomaList) {
		this.diplomaList = diplomaList;
	}

	public List<ProDiploma> getProDiplomaList() {
		return proDiplomaList;
	}

	public void setProDiplomaList(List<ProDiploma> proDiplomaList) {
		this.proDiplomaList = proDiplomaList;
	}
}
