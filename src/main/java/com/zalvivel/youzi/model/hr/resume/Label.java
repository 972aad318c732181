/*
 * Serializable holder for one personal label of a job seeker, carrying its name, its goodCount and
 * the ids personalLabelId and jobseekerId. The count is a String, so a caller that adds to it must
 * parse it and format it again.
 */
package com.zalvivel.youzi.model.hr.resume;

import java.io.Serializable;

/**
 * 标签实体类
 */
public class Label implements Serializable {
	private String labelName;
	private String goodCount;
	private String personalLabelId;
	private String jobseekerId;
	public String getLabelName() {
		return labelName;
	}
	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}
	public String getGoodCount() {
		return goodCount;
	}
	public void setGoodCount(String goodCount) {
		this.goodCount = goodCount;
	}
	public String getPersonalLabelId() {
		return personalLabelId;
	}
	public void setPersonalLabelId(String personalLabelId) {
		this.personalLabelId = personalLabelId;
	}
	public String getJobseekerId() {
		return jobseekerId;
	}
	public void setJobseekerId(String jobseekerId) {
		this.jobseekerId = jobseekerId;
	}
	/**
	 * Arguments are taken in field order, and all four are Strings.
	 */
	public Label(String labelName, String goodCount, String personalLabelId,
			String jobseekerId) {
		super();
		this.labelName = labelName;
		this.goodCount = goodCount;
		this.personalLabelId = personalLabelId;
		this.jobseekerId = jobseekerId;
	}
	public Label() {
		super();
	}
	
	
}
