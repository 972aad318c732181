/*
 * One education entry of a resume: school, major, period, degree and description, plus an id for
 * the entry. All values are strings, and the start and end times are neither parsed nor checked
 * against each other here.
 */
package com.zalvivel.youzi.model.hr.resume;

import java.io.Serializable;

/**
 * 教育经历
 */
public class Education implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Tells this entry apart from the others in Resume.educationList.
	 */
	private String educationId;
	private String school;// 学校
	private String professional;// 专业
	/**
	 * Times are stored as received, so comparing two entries by period means the caller must parse
	 * them.
	 */
	private String startTime;// 开始时间
	private String endTime;// 结束时间
	private String educationBackground;// 学历
	private String introduce;// 描述

	public String getEducationId() {
		return educationId;
	}

	public void setEducationId(String educationId) {
		this.educationId = educationId;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getProfessional() {
		return professional;
	}

	public void setProfessional(String professional) {
		this.professional = professional;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEducationBackground() {
		return educationBackground;
	}

	public void setEducationBackground(String educationBackground) {
		this.educationBackground = educationBackground;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
}
