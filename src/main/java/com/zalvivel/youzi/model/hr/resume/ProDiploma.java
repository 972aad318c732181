package com.zalvivel.youzi.model.hr.resume;

import java.io.Serializable;

/**
 * 专业证书
 */
public class ProDiploma implements Serializable {
	private static final long serialVersionUID = 1L;
	private String proDiplomaId;// 证书id，删除时使用
	private String resumeId;// 简历id
	private String vendor;// 厂家
	private String operator;// 运营商
	private String monitor;// 监管部门
	private String level;// 级别
	private String standard;// 制式

	public String getProDiplomaId() {
		return proDiplomaId;
	}

	public void setProDiplomaId(String proDiplomaId) {
		this.proDiplomaId = proDiplomaId;
	}

	public String getResumeId() {
		return resumeId;
	}

	public void setResumeId(String resumeId) {
		this.resumeId = resumeId;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getMonitor() {
		return monitor;
	}

	public void setMonitor(String monitor) {
		this.monitor = monitor;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}
}
