/*
 * Holds the signed-in user's profile as one row of the local User table, with job-seeker fields
 * and company fields on the same record. The xUtils annotations map each field to a column of the
 * same name. AppManager deletes every User row before saving, so the table holds at most one row,
 * which it reads back with findFirst. The job preference object is not a column: AppManager saves
 * it to its own table and attaches it again after loading the user.
 */
package com.zalvivel.youzi.model.base;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

/**
 * 登录用户信息
 */
@Table(name = "User")
public class User implements Serializable {
	/**
	 * Fixed at 1, so serialized copies stay readable when fields are added; a field whose type
	 * changes breaks reading copies written earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The primary key is the value set through setmUserId, not one the database generates, so it
	 * must be set before the user is saved.
	 */
	@Id
	@NoAutoIncrement
	private String mUserId;// 用户id
	/**
	 * Column names are fixed by the annotations, so renaming a Java field keeps its stored column,
	 * while changing a column string changes the table layout.
	 */
	@Column(column = "idType")
	private String idType;// 用户类型 jobseeker/hr-admin/hr-nomal
	@Column(column = "IMUuid")
	private String IMUuid;// IM账号
	@Column(column = "mobileNo")
	private String mobileNo;// 手机号
	@Column(column = "email")
	private String email;// 邮箱
	@Column(column = "realName")
	private String realName;// 真实姓名
	@Column(column = "nickName")
	private String nickName;// 昵称
	@Column(column = "name")
	private String name;// 公司名称
	@Column(column = "portrait")
	private String portrait;// 头像
	@Column(column = "logo")
	private String logo;// 公司logo
	@Column(column = "sex")
	private String sex;// 性别 male/female
	@Column(column = "workStatus")
	private String workStatus;// 工作状态
	/**
	 * Kept as text like every other field here, so any numeric use needs parsing by the caller.
	 */
	@Column(column = "perfectDegree")
	private String perfectDegree;// 简历完整度
	@Column(column = "resumeId")
	private String resumeId;// 简历id
	@Column(column = "livingPlace")
	private String livingPlace;// 居住地
	@Column(column = "currentPosition")
	private String currentPosition;// 当前职位
	@Column(column = "currentCompany")
	private String currentCompany;// 当前公司
	/**
	 * Company-side and job-seeker fields share this one row; any field the server does not fill
	 * stays null.
	 */
	@Column(column = "companyId")
	private String companyId;// 公司id
	@Column(column = "tel")
	private String tel;// 公司电话
	@Column(column = "address")
	private String address;// 公司地址
	@Column(column = "property")
	private String property;// 公司性质
	// 求职偏好，单独保存在Preference表中
	@Transient
	private Preference preferenceList;

	public String getmUserId() {
		return mUserId;
	}

	public void setmUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getIMUuid() {
		return IMUuid;
	}

	public void setIMUuid(String IMUuid) {
		this.IMUuid = IMUuid;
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

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getWorkStatus() {
		return workStatus;
	}

	public void setWorkStatus(String workStatus) {
		this.workStatus = workStatus;
	}

	public String getPerfectDegree() {
		return perfectDegree;
	}

	public void setPerfectDegree(String perfectDegree) {
		this.perfectDegree = perfectDegree;
	}

	public String getResumeId() {
		return resumeId;
	}

	public void setResumeId(String resumeId) {
		this.resumeId = resumeId;
	}

	public String getLivingPlace() {
		return livingPlace;
	}

	public void setLivingPlace(String livingPlace) {
		this.livingPlace = livingPlace;
	}

	public String getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(String currentPosition) {
		this.currentPosition = currentPosition;
	}

	public String getCurrentCompany() {
		return currentCompany;
	}

	public void setCurrentCompany(String currentCompany) {
		this.currentCompany = currentCompany;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	/**
	 * Null right after a plain database load; AppManager.getCurrentUser fills it from the first
	 * Preference row, and saveLoginInfoToDb saves it after the user row.
	 */
	public Preference getPreferenceList() {
		return preferenceList;
	}

	public void setPreferenceList(Preference preferenceList) {
		this.preferenceList = preferenceList;
	}
}
