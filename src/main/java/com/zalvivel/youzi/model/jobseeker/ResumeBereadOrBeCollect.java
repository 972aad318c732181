/*
 * One record of a company viewing or saving the job seeker's resume: which company, when the
 * record was created and last updated, and how many views. The view count and the times are
 * strings, so arithmetic or ordering on them needs parsing first.
 */
package com.zalvivel.youzi.model.jobseeker;

import java.io.Serializable;

/**
 * 简历被浏览或被收藏记录
 */
public class ResumeBereadOrBeCollect implements Serializable {
	private static final long serialVersionUID = 1L;
	private String companyId;// 公司id
	private String name;// 公司名称
	private String createTime;
	private String updateTime;
	private String viewNum;// 浏览次数

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getViewNum() {
		return viewNum;
	}

	public void setViewNum(String viewNum) {
		this.viewNum = viewNum;
	}
}
