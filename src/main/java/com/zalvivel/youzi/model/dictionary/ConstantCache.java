/*
 * Groups the static dictionary entries into fourteen separate lists, one per category such as ID
 * type, sex, monthly salary or work status, each holding StaticDictionary rows. It is a plain
 * holder. Each field is read and written only through its own getter and setter pair, with no
 * copying, validation or logic linking one category to another. QuarterCacheResult carries one
 * instance alongside the position and certificate lists. No call order is required, and any
 * category that is never set stays null.
 */
package com.zalvivel.youzi.model.dictionary;

import com.zalvivel.youzi.model.base.BaseModel;

import java.util.List;

public class ConstantCache extends BaseModel {

	/**
	 * Every list field starts as null, not as an empty list, so a caller must check a category
	 * before iterating it if it may not have been filled.
	 */
	private List<StaticDictionary> idType;
	private List<StaticDictionary> sex;
	private List<StaticDictionary> messageClassify;
	private List<StaticDictionary> companyScale;
	private List<StaticDictionary> standard;
	private List<StaticDictionary> vendor;
	private List<StaticDictionary> positionProperty;
	private List<StaticDictionary> companyProperty;
	/**
	 * Salary ranges are kept as dictionary entries like every other category, so their keys and
	 * labels come from StaticDictionary rather than from numeric fields.
	 */
	private List<StaticDictionary> monthlySalary;
	private List<StaticDictionary> positionLabel;
	private List<StaticDictionary> marketType;
	private List<StaticDictionary> educationBackground;
	private List<StaticDictionary> workYear;
	private List<StaticDictionary> workStatus;

	public List<StaticDictionary> getIdType() {
		return idType;
	}

	/**
	 * Each setter stores the caller's list reference as is, so later changes to that list also
	 * show through the matching getter.
	 */
	public void setIdType(List<StaticDictionary> idType) {
		this.idType = idType;
	}

	public List<StaticDictionary> getSex() {
		return sex;
	}

	public void setSex(List<StaticDictionary> sex) {
		this.sex = sex;
	}

	public List<StaticDictionary> getMessageClassify() {
		return messageClassify;
	}

	public void setMessageClassify(List<StaticDictionary> messageClassify) {
		this.messageClassify = messageClassify;
	}

	public List<StaticDictionary> getCompanyScale() {
		return companyScale;
	}

	public void setCompanyScale(List<StaticDictionary> companyScale) {
		this.companyScale = companyScale;
	}

	public List<StaticDictionary> getStandard() {
		return standard;
	}

	public void setStandard(List<StaticDictionary> standard) {
		this.standard = standard;
	}

	public List<StaticDictionary> getVendor() {
		return vendor;
	}

	public void setVendor(List<StaticDictionary> vendor) {
		this.vendor = vendor;
	}

	public List<StaticDictionary> getPositionProperty() {
		return positionProperty;
	}

	public void setPositionProperty(List<StaticDictionary> positionProperty) {
		this.positionProperty = positionProperty;
	}

	public List<StaticDictionary> getCompanyProperty() {
		return companyProperty;
	}

	public void setCompanyProperty(List<StaticDictionary> companyProperty) {
		this.companyProperty = companyProperty;
	}

	public List<StaticDictionary> getMonthlySalary() {
		return monthlySalary;
	}

	public void setMonthlySalary(List<StaticDictionary> monthlySalary) {
		this.monthlySalary = monthlySalary;
	}

	public List<StaticDictionary> getPositionLabel() {
		return positionLabel;
	}

	public void setPositionLabel(List<StaticDictionary> positionLabel) {
		this.positionLabel = positionLabel;
	}

	public List<StaticDictionary> getMarketType() {
		return marketType;
	}

	public void setMarketType(List<StaticDictionary> marketType) {
		this.marketType = marketType;
	}

	public List<StaticDictionary> getEducationBackground() {
		return educationBackground;
	}

	public void setEducationBackground(List<StaticDictionary> educationBackground) {
		this.educationBackground = educationBackground;
	}

	public List<StaticDictionary> getWorkYear() {
		return workYear;
	}

	public void setWorkYear(List<StaticDictionary> workYear) {
		this.workYear = workYear;
	}

	public List<StaticDictionary> getWorkStatus() {
		return workStatus;
	}

	public void setWorkStatus(List<StaticDictionary> workStatus) {
		this.workStatus = workStatus;
	}
}
