/*
 * One entry of a job position search: title, company name and logo, salary, city, required
 * experience and schooling, reward flag and amount, network and product type, timestamps and a
 * matching value, all kept as Strings. Each entry also carries hasNextPage and currentCount, so
 * every item repeats the paging state of its page. It does not implement Serializable, unlike the
 * hr models. It declares no constructor, so it is built with the implicit no-argument one and
 * filled through setters, with every field null until set.
 */
package com.zalvivel.youzi.model.jobseeker;

/**
 * 搜索职位的model
 */

public class Position {
	/**
	 * createTime and releaseTime are plain text, so any date comparison or sorting needs parsing
	 * by the caller.
	 */
	private String createTime;// 创建时间
	private String manufacturerType;// 产品类型
	private String logo;// 公司标志
	private String name;// 职位名称
	private String monthlySalary;// 月薪
	private String workYear;// 工作经历
	private String workCity;// 工作城市
	private String validTime;// 有效时间
	private String companyName;// 公司名称
	private String positionId;// 职位id
	private String releaseTime;// 刷新时间
	/**
	 * Setting one of hasReward and reward does not touch the other, so a caller updating a reward
	 * sets both.
	 */
	private String hasReward;// 是否悬赏
	private String reward;// 悬赏金额
	private String educationBackground;// 最低学历
	private String networkType;// 网络类型
	/**
	 * Paging state is kept per item, and setting it on one Position leaves the others from the
	 * same page unchanged.
	 */
	private String hasNextPage;// 是否有下一页
	private String currentCount;// 当前页数
	/**
	 * matching is text like the rest, so ordering results by it requires parsing first.
	 */
	private String matching;//匹配值

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMonthlySalary() {
		return monthlySalary;
	}

	public void setMonthlySalary(String monthlySalary) {
		this.monthlySalary = monthlySalary;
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

	public String getPositionId() {
		return positionId;
	}

	public void setPositionId(String positionId) {
		this.positionId = positionId;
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

	public String getEducationBackground() {
		return educationBackground;
	}

	public void setEducationBackground(String educationBackground) {
		this.educationBackground = educationBackground;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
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

	public String getMatching() {
		return matching;
	}

	public void setMatching(String matching) {
		this.matching = matching;
	}

	

}
