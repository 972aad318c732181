/*
 * Serializable holder for a job seeker's wanted job: city, quarters, salary, position name,
 * network type, manufacturer type and goal. It is keyed by expectPositionId and tied to its owner
 * by jobseekerId. Every value is a String with no parsing or checks, so monthlySalary and the type
 * fields come back as exactly the text that was set. No serialVersionUID is declared, so adding or
 * renaming a field changes the computed serial ID, and copies serialized earlier no longer read
 * back.
 */
package com.zalvivel.youzi.model.hr.resume;

import java.io.Serializable;

/**
 * 求职者求职意向
 */
public class ExpectPosition implements Serializable {
	private String expectPositionId;
	private String jobseekerId;
	private String workCity;
	private String expectQuarters;
	private String monthlySalary;
	private String expectPosition;
	private String networkType;
	private String manufacturerType;
	private String vocationalGoal;
	public String getExpectPositionId() {
		return expectPositionId;
	}
	public void setExpectPositionId(String expectPositionId) {
		this.expectPositionId = expectPositionId;
	}
	public String getJobseekerId() {
		return jobseekerId;
	}
	public void setJobseekerId(String jobseekerId) {
		this.jobseekerId = jobseekerId;
	}
	public String getWorkCity() {
		return workCity;
	}
	public void setWorkCity(String workCity) {
		this.workCity = workCity;
	}
	public String getExpectQuarters() {
		return expectQuarters;
	}
	public void setExpectQuarters(String expectQuarters) {
		this.expectQuarters = expectQuarters;
	}
	public String getMonthlySalary() {
		return monthlySalary;
	}
	public void setMonthlySalary(String monthlySalary) {
		this.monthlySalary = monthlySalary;
	}
	public String getExpectPosition() {
		return expectPosition;
	}
	public void setExpectPosition(String expectPosition) {
		this.expectPosition = expectPosition;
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
	public String getVocationalGoal() {
		return vocationalGoal;
	}
	public void setVocationalGoal(String vocationalGoal) {
		this.vocationalGoal = vocationalGoal;
	}
	/**
	 * The nine parameters follow the field order and are all Strings, so swapping a pair such as
	 * workCity and expectQuarters compiles and fills the wrong fields.
	 */
	public ExpectPosition(String expectPositionId, String jobseekerId,
			String workCity, String expectQuarters, String monthlySalary,
			String expectPosition, String networkType,
			String manufacturerType, String vocationalGoal) {
		super();
		this.expectPositionId = expectPositionId;
		this.jobseekerId = jobseekerId;
		this.workCity = workCity;
		this.expectQuarters = expectQuarters;
		this.monthlySalary = monthlySalary;
		this.expectPosition = expectPosition;
		this.networkType = networkType;
		this.manufacturerType = manufacturerType;
		this.vocationalGoal = vocationalGoal;
	}
	/**
	 * Leaves every field null until the setters run.
	 */
	public ExpectPosition() {
		super();
	}
	
	
}
