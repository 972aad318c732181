/*
 * Full detail of one job position. It holds the job's own fields, its company's id, name, address
 * and type, and the posting HR's hrUUID, nickname and portrait. It also holds IMUuid, the follow
 * state isFocus and the validity text validStr. It has only getters, setters and two constructors,
 * with no checks or conversions, so every value is kept exactly as set, and every field except
 * lable is a String. It does not implement Serializable, unlike the hr resume models.
 */
package com.zalvivel.youzi.model.jobseeker;

import java.util.List;

/**
 * 根据positionId查询职位详情
 */
public class PositionDetail {
	private String positionId;//职位id
	private String name;//职位名称
	private String description;//职位描述
	private String monthlySalary;//月薪
	private String needCount;//需求人数
	private String workYear;//工作年限
	/**
	 * The only field that is not a String; it is null until set.
	 */
	private List<String> lable;//职位标签
	private String email;//邮箱
	private String tel;//电话
	private String validTime;//有效时间
	private String workCity;//工作城市
	private String quarters;//工作市区
	private String companyId;//公司id
	private String companyName;//公司名称
	private String companyAddress;//公司地址
	private String property;//公司性质
	private String acceptGraduate;//接受应届生
	private String educationBackground;//最低学历
	private String releaseTime;//刷新时间
	private String hasReward;//是否悬赏
	private String reward;//悬赏金额
	private String IMUuid;//IMUUUID
	private String networkType;//网络类型
	private String manufacturerType;//产品类型
	private String logo;//企业logo
	/**
	 * isFocus, validStr, acceptGraduate and hasReward are text rather than booleans, so tests on
	 * them compare strings.
	 */
	private String isFocus;//是否关注
	private String validStr;//有效状态
	private String  hrUUID;//hruuid
	private String nickName;//hr昵称
	private String portrait;//hr头像
	private String abbreviation;//缩写
	/**
	 * The abbreviation accessors sit apart from the field order; the field itself is declared last
	 * and is the constructor's last parameter.
	 */
	public String getAbbreviation() {
		return abbreviation;
	}
	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}
	
	public String getValidStr() {
		return validStr;
	}
	public void setValidStr(String validStr) {
		this.validStr = validStr;
	}
	public String getPositionId() {
		return positionId;
	}
	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getMonthlySalary() {
		return monthlySalary;
	}
	public void setMonthlySalary(String monthlySalary) {
		this.monthlySalary = monthlySalary;
	}
	public String getNeedCount() {
		return needCount;
	}
	public void setNeedCount(String needCount) {
		this.needCount = needCount;
	}
	public String getWorkYear() {
		return workYear;
	}
	public void setWorkYear(String workYear) {
		this.workYear = workYear;
	}
	/**
	 * Returns the stored list itself, and setLable stores the given list without copying it, so
	 * edits through either reference change this object's labels.
	 */
	public List<String> getLable() {
		return lable;
	}
	public void setLable(List<String> lable) {
		this.lable = lable;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getValidTime() {
		return validTime;
	}
	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}
	public String getWorkCity() {
		return workCity;
	}
	public void setWorkCity(String workCity) {
		this.workCity = workCity;
	}
	public String getQuarters() {
		return quarters;
	}
	public void setQuarters(String quarters) {
		this.quarters = quarters;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getCompanyAddress() {
		return companyAddress;
	}
	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}
	public String getProperty() {
		return property;
	}
	public void setProperty(String property) {
		this.property = property;
	}
	public String getAcceptGraduate() {
		return acceptGraduate;
	}
	public void setAcceptGraduate(String acceptGraduate) {
		this.acceptGraduate = acceptGraduate;
	}
	public String getEducationBackground() {
		return educationBackground;
	}
	public void setEducationBackground(String educationBackground) {
		this.educationBackground = educationBackground;
	}
	public String getReleaseTime() {
		return releaseTime;
	}
	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}
	public String getHasReward() {
		return hasReward;
	}
	public void setHasReward(String hasReward) {
		this.hasReward = hasReward;
	}
	public String getReward() {
		return reward;
	}
	public void setReward(String reward) {
		this.reward = reward;
	}
	public String getIMUuid() {
		return IMUuid;
	}
	/**
	 * The parameter is spelled iMUuid, so the bare name IMUuid on the left resolves to the field
	 * and no this. prefix is needed. If the parameter were renamed to IMUuid, this line would
	 * assign the parameter to itself and leave the field unchanged.
	 */
	public void setIMUuid(String iMUuid) {
		IMUuid = iMUuid;
	}
	public String getNetworkType() {
		return networkType;
	}
	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}
	public String getManufacturerType() {
		return manufacturerType;
	}
	public void setManufacturerType(String manufacturerType) {
		this.manufacturerType = manufacturerType;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	
	public String getIsFocus() {
		return isFocus;
	}
	public void setIsFocus(String isFocus) {
		this.isFocus = isFocus;
	}
	
	public String getHrUUID() {
		return hrUUID;
	}
	public void setHrUUID(String hrUUID) {
		this.hrUUID = hrUUID;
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
	/**
	 * Takes all 31 fields positionally, in the same order the fields are declared, from positionId
	 * through abbreviation. Apart from lable, the seventh, all of them are Strings, so swapping
	 * any two String arguments, for example email and tel, compiles and lands them in the wrong
	 * fields.
	 */
	public PositionDetail(String positionId, String name, String description,
			String monthlySalary, String needCount, String workYear,
			List<String> lable, String email, String tel, String validTime,
			String workCity, String quarters, String companyId,
			String companyName, String companyAddress, String property,
			String acceptGraduate, String educationBackground,
			String releaseTime, String hasReward, String reward,
			String iMUuid, String networkType, String manufacturerType,
			String logo,String isFocus,String validStr,String hrUUID,String nickName,String portrait,String abbreviation) {
		super();
		this.positionId = positionId;
		this.name = name;
		this.description = description;
		this.monthlySalary = monthlySalary;
		this.needCount = needCount;
		this.workYear = workYear;
		this.lable = lable;
		this.email = email;
		this.tel = tel;
		this.validTime = validTime;
		this.workCity = workCity;
		this.quarters = quarters;
		this.companyId = companyId;
		this.companyName = companyName;
		this.companyAddress = companyAddress;
		this.property = property;
		this.acceptGraduate = acceptGraduate;
		this.educationBackground = educationBackground;
		this.releaseTime = releaseTime;
		this.hasReward = hasReward;
		this.reward = reward;
		// As in setIMUuid, the parameter iMUuid differs from the field IMUuid only by case, so
		// this assignment writes the field.
		IMUuid = iMUuid;
		this.networkType = networkType;
		this.manufacturerType = manufacturerType;
		this.logo = logo;
		// These last six assignments cover the fields declared after logo. A new field needs both
		// a parameter and a line here, or this constructor leaves it null.
		this.isFocus=isFocus;
		this.validStr=validStr;
		this.hrUUID=hrUUID;
		this.nickName=nickName;
		this.portrait=portrait;
		this.abbreviation=abbreviation;
	}
	/**
	 * Leaves all 31 fields null, and the setters fill them afterward.
	 */
	public PositionDetail() {
		super();
	}
	
	
 
}
