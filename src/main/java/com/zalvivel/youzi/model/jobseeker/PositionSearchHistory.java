/*
 * Row type for a local table named PositionSearchHistory, mapped through xUtils database
 * annotations. Each row keeps one saved position search: the city, quarters, text and releaseTme
 * filters, plus a createtime stamp.
 */
package com.zalvivel.youzi.model.jobseeker;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "PositionSearchHistory")
public class PositionSearchHistory {
	
	@Id
	private int id;
	
	/**
	 * A long that stays 0 on an object never given a time.
	 */
	@Column(column = "createtime")
	private long createtime;
	
	
	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Fields declared after the accessors are still mapped, because the annotations, not the
	 * declaration order, tie each field to its column.
	 */
	@Column(column = "citys")
	private String citys;

	@Column(column = "quarters")
	private String quarters;

	@Column(column = "searchText")
	private String searchText;

	/**
	 * The column name string matches the field spelling releaseTme; changing it points the field
	 * at a different column of the stored table.
	 */
	@Column(column = "releaseTme")
	private String releaseTme;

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

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public String getReleaseTme() {
		return releaseTme;
	}

	public void setReleaseTme(String releaseTme) {
		this.releaseTme = releaseTme;
	}
}
