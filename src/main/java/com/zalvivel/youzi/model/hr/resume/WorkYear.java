/*
 * One work-history entry of a resume: company, position, project name and city, period and
 * description, keyed by a work id. Every field is a string, and no order between the start and end
 * dates is enforced.
 */
package com.zalvivel.youzi.model.hr.resume;

import java.io.Serializable;

/**
 * 工作经历
 */
public class WorkYear implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Tells this entry apart from the others in Resume.workList.
	 */
	private String workId;
	private String companyName;// 公司名称
	private String positionName;// 职位名称
	private String projectName;// 项目名称
	private String projectCity;// 项目城市
	/**
	 * Dates stay in whatever text form was received, so sorting entries by them needs parsing.
	 */
	private String startDate;// 开始时间
	private String endDate;// 结束时间
	private String description;// 工作描述

	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectCity() {
		return projectCity;
	}

	public void setProjectCity(String projectCity) {
		this.projectCity = projectCity;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
