/*
 * Describes one resume delivered to a job posting, as listed for an HR account: who applied, when,
 * for which position, and a summary of the applicant's profile. Every field, the time and the view
 * count included, is kept as a string exactly as received.
 */
package com.zalvivel.youzi.model.hr;

import java.io.Serializable;

/**
 * 投递到职位的简历
 */
public class TargetJobEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String targetJobId;// 投递id
	private String jobseekerId;// 求职者id
	/**
	 * The delivery time is text, so ordering by it is chronological only if every value uses the
	 * same fixed-width format.
	 */
	private String createTime;// 投递时间
	private String positionName;// 职位名称
	private String portrait;// 头像
	private String realName;// 姓名
	private String workYear;// 工作年限
	private String livingPlace;// 居住地
	private String sex;// 性别
	private String currentPosition;// 当前职位
	/**
	 * This is a string count, so test for unread with "0".equals(readCount): == compares
	 * references, and Integer.parseInt throws on null.
	 */
	private String readCount;// 查看次数，0为未读

	public String getTargetJobId() {
		return targetJobId;
	}

	public void setTargetJobId(String targetJobId) {
		this.targetJobId = targetJobId;
	}

	public String getJobseekerId() {
		return jobseekerId;
	}

	public void setJobseekerId(String jobseekerId) {
		this.jobseekerId = jobseekerId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getWorkYear() {
		return workYear;
	}

	public void setWorkYear(String workYear) {
		this.workYear = workYear;
	}

	public String getLivingPlace() {
		return livingPlace;
	}

	public void setLivingPlace(String livingPlace) {
		this.livingPlace = livingPlace;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(String currentPosition) {
		this.currentPosition = currentPosition;
	}

	public String getReadCount() {
		return readCount;
	}

	public void setReadCount(String readCount) {
		this.readCount = readCount;
	}
}
