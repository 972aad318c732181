/*
 * Option under a special-certificate category, saved as a row of the SepicalDiplomaSubtype table
 * along with whatever columns BaseModel declares.
 */
package com.zalvivel.youzi.model.dictionary;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.zalvivel.youzi.model.base.BaseModel;

import java.io.Serializable;

/**
 * 特殊证书选项
 * @ClassName: SepicalDiplomaSubtype
 */
@Table(name = "SepicalDiplomaSubtype")
public class SepicalDiplomaSubtype extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * AppManager.saveSepicalDiplomas sets this to the owning category's id before the row is
	 * saved.
	 */
	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
