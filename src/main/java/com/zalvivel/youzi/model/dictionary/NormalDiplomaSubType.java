/*
 * Describes one entry under a general certificate, which xUtils stores in the NormalDiplomaSubType
 * table with one column per field. Every field is a String handled by a plain getter and setter,
 * and parentId ties the entry to its parent by id.
 */
package com.zalvivel.youzi.model.dictionary;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.zalvivel.youzi.model.base.BaseModel;

import java.io.Serializable;

/**
 * 一般证书
 * @ClassName: NormalDiplomaSubType
 */
@Table(name = "NormalDiplomaSubType")
public class NormalDiplomaSubType extends BaseModel implements Serializable{
	/**
	 * 名称
	 */
	@Column(column = "name")
	private String name;
	/**
	 * 父类id
	 */
	@Column(column = "parentId")
	private String parentId;
	/**
	 * quartersId and quartersTypeId are kept as strings, so matching them against other records
	 * compares text, not numbers.
	 */
	@Column(column = "quartersId")
	private String quartersId;
	@Column(column = "quartersTypeId")
	private String quartersTypeId;
	@Column(column = "typeName")
	private String typeName;


	public String getQuartersTypeId() {
		return quartersTypeId;
	}

	public void setQuartersTypeId(String quartersTypeId) {
		this.quartersTypeId = quartersTypeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getQuartersId() {
		return quartersId;
	}

	public void setQuartersId(String quartersId) {
		this.quartersId = quartersId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
