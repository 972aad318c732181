/*
 * Represents one special certificate type, which xUtils persists in the SepicalDiploma table, with
 * its subtypes linked by parent id and an unstored field for the user's choice.
 */
package com.zalvivel.youzi.model.dictionary;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.List;

/**
 * 特殊证书
 * @ClassName: SepicalDiploma
 */
@Table(name = "SepicalDiploma")
public class SepicalDiploma implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Because of NoAutoIncrement, the id comes from the data and is not generated, so each row
	 * must arrive with a unique id.
	 */
	@Id
	@NoAutoIncrement
	private String id;
	
	@Column(column = "typeName")
	private String typeName;

	/**
	 * Subtypes are the SepicalDiplomaSubtype rows whose parentId equals this id. The
	 * selectedPosition field below starts at -1 to mean no choice. The database skips it, but Java
	 * serialization still keeps it.
	 */
	@Finder(valueColumn = "id", targetColumn = "parentId")
	private List<SepicalDiplomaSubtype> subType;
	// 保存用户选择的位置
	@Transient
	public int selectedPosition = -1;
	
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

	public List<SepicalDiplomaSubtype> getSubType() {
		return subType;
	}
	public void setSubType(List<SepicalDiplomaSubtype> subType) {
		this.subType = subType;
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
}
