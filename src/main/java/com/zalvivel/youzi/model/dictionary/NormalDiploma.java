/*
 * Stores a top-level general-certificate category as a row of the NormalDiploma table, keyed by
 * the server id; its subtypes live in their own table and are joined back through their parentId
 * column.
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
 * 一般证书分类
 * @ClassName: NormalDiploma
 */
@Table(name = "NormalDiploma")
public class NormalDiploma implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	@NoAutoIncrement
	private String id;

	@Column(column = "typeName")
	private String typeName;

	/**
	 * xUtils fills this list with NormalDiplomaSubType rows whose parentId equals this row's id;
	 * AppManager.saveNormalDiplomas writes that parentId before saving.
	 */
	@Finder(valueColumn = "id", targetColumn = "parentId")
	private List<NormalDiplomaSubType> subType;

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
	public List<NormalDiplomaSubType> getSubType() {
		return subType;
	}
	public void setSubType(List<NormalDiplomaSubType> subType) {
		this.subType = subType;
	}
}
