/*
 * Holds one dictionary entry, which xUtils stores in the StaticDictionary table. An entry has a
 * key and a display value, plus the type it belongs to, given by id, key and value. ConstantCache
 * groups these entries into its per-category lists. Every field is a String handled by a plain
 * getter and setter.
 */
package com.zalvivel.youzi.model.dictionary;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.zalvivel.youzi.model.base.BaseModel;

import java.io.Serializable;

/**
 * 获取静态字典
 */
@Table(name = "StaticDictionary")
public class StaticDictionary extends BaseModel implements Serializable {
	/**
	 * Changing this fixed value makes objects that were serialized earlier fail to deserialize
	 * into this class.
	 */
	private static final long serialVersionUID = -3419235227407826345L;

	@Column(column = "dataDicId")
	private String dataDicId;
	@Column(column = "dicKey")
	private String dicKey;// 字典ID
	@Column(column = "dicValue")
	private String dicValue;// 字典值
	@Column(column = "description")
	private String description;// 描述
	/**
	 * The sort number is stored as text, so ordering on it directly compares characters: "10"
	 * comes before "9" unless it is parsed first.
	 */
	@Column(column = "seq")
	private String seq;// 排序号
	@Column(column = "dicTypeId")
	private String dicTypeId;
	@Column(column = "typeKey")
	private String typeKey;
	@Column(column = "typeValue")
	private String typeValue;

	public String getDicTypeId() {
		return dicTypeId;
	}

	public void setDicTypeId(String dicTypeId) {
		this.dicTypeId = dicTypeId;
	}

	public String getTypeKey() {
		return typeKey;
	}

	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
	}

	public String getTypeValue() {
		return typeValue;
	}

	public void setTypeValue(String typeValue) {
		this.typeValue = typeValue;
	}



	public String getDataDicId() {
		return dataDicId;
	}

	public void setDataDicId(String dataDicId) {
		this.dataDicId = dataDicId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDicKey() {
		return dicKey;
	}

	public void setDicKey(String dicKey) {
		this.dicKey = dicKey;
	}

	public String getDicValue() {
		return dicValue;
	}

	public void setDicValue(String dicValue) {
		this.dicValue = dicValue;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

}
