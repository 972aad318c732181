/*
 * A job-seeking preference stored as a row of the local Preference table. The row key is the
 * auto-assigned local id inherited from BaseModel; the server's id is kept separately in
 * preferenceId. City, company and position each hold a comma-separated list in one text column.
 */
package com.zalvivel.youzi.model.base;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 求职偏好，主键是本地id，preferenceId是服务器的id
 */
@Table(name = "Preference")
public class Preference extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * This is not the table key. Looking a row up by the server id means querying this column,
	 * while the inherited id identifies the row locally.
	 */
	@Column(column = "preferenceId")
	private String preferenceId;
	@Column(column = "preferenceCity")
	private String preferenceCity;// 偏好城市，逗号分隔
	@Column(column = "preferenceSalary")
	private String preferenceSalary;// 偏好薪资
	@Column(column = "preferenceCompany")
	private String preferenceCompany;// 偏好企业，逗号分隔
	@Column(column = "preferencePosition")
	private String preferencePosition;// 偏好职位，逗号分隔

	public String getPreferenceId() {
		return preferenceId;
	}

	public void setPreferenceId(String preferenceId) {
		this.preferenceId = preferenceId;
	}

	public String getPreferenceCity() {
		return preferenceCity;
	}

	public void setPreferenceCity(String preferenceCity) {
		this.preferenceCity = preferenceCity;
	}

	public String getPreferenceSalary() {
		return preferenceSalary;
	}

	public void setPreferenceSalary(String preferenceSalary) {
		this.preferenceSalary = preferenceSalary;
	}

	public String getPreferenceCompany() {
		return preferenceCompany;
	}

	public void setPreferenceCompany(String preferenceCompany) {
		this.preferenceCompany = preferenceCompany;
	}

	public String getPreferencePosition() {
		return preferencePosition;
	}

	public void setPreferencePosition(String preferencePosition) {
		this.preferencePosition = preferencePosition;
	}
}
