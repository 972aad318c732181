/*
 * Top-level job-function category saved in the Quarter table by server id, with its second-level
 * entries in QuarterSubType linked through their parentId column. Equality and hashing use only
 * the id, so lists, sets and contains checks treat two instances with the same id as one.
 */
package com.zalvivel.youzi.model.dictionary;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * 职能分类（一级）
 * @ClassName: Quarter
 */
@Table(name = "Quarter")
public class Quarter implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	@NoAutoIncrement
	private String id;

	@Column(column = "typeName")
	private String typeName;

	/**
	 * Loaded by xUtils from QuarterSubType rows whose parentId matches this id;
	 * AppManager.saveQuarters sets those parentIds.
	 */
	@Finder(valueColumn = "id", targetColumn = "parentId")
	private List<QuarterSubType> subType;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public List<QuarterSubType> getSubType() {
		return subType;
	}
	public void setSubType(List<QuarterSubType> subType) {
		this.subType = subType;
	}

	/**
	 * 按id比较，缓存列表头部插入的"不限"(id为"0")才能被认出来，不会重复插入
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Quarter)) {
			return false;
		}
		String otherId = ((Quarter) o).id;
		// Two null ids count as equal; typeName and subType play no part.
		return id == null ? otherId == null : id.equals(otherId);
	}

	@Override
	public int hashCode() {
		// Hashes only the id so the result agrees with equals.
		return id == null ? 0 : id.hashCode();
	}
}
