/*
 * Row type for a local table named ResumeSearchHistory, mapped through xUtils database
 * annotations. Each row keeps one saved resume search: the city, quarters, text, manufacturer and
 * network type filters, plus a createtime stamp.
 */
package com.zalvivel.youzi.model.hr.resume;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "ResumeSearchHistory")
public class ResumeSearchHistory {

	/**
	 * Primary key of the row; the int is 0 on a fresh object.
	 */
	@Id
	private int id;

	/**
	 * Each column is named by the string in its annotation, not by the field, so changing that
	 * string points the field at a different column.
	 */
	@Column(column = "citys")
	private String citys;

	@Column(column = "quarters")
	private String quarters;

	@Column(column = "searchText")
	private String searchText;
	
	@Column(column = "manufactureType")
	private String manufactureType;
	
	@Column(column="networkType")
	private String networkType;
	
	/**
	 * Stored as a long; an object never given a time keeps 0.
	 */
	@Column(column="createtime")
	private long createtime;

	
	

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCitys() {
		return citys;
	}

	public void setCitys(String citys) {
		this.citys = citys;
	}

	public String getQuarters() {
		return quarters;
	}

	public void setQuarters(String quarters) {
		this.quarters = quarters;
	}

	public String getManufactureType() {
		return manufactureType;
	}

	public void setManufactureType(String manufactureType) {
		this.manufactureType = manufactureType;
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	
	

}
