package com.zalvivel.youzi.model.dictionary;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 职能分类（二级）
 * @ClassName: QuarterSubType
 */
@Table(name = "QuarterSubType")
public class QuarterSubType implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 本地自增主键。服务器的id不一定唯一，所以只作为普通列保存
	 */
	@Id
	private int localId;

	/**
	 * Because the server id is an ordinary column, two rows may share it, and a query by id alone
	 * can return several rows.
	 */
	@Column(column = "id")
	private String id;
	@Column(column = "name")
	private String name;// 名称
	/**
	 * AppManager.saveQuarters writes the owning Quarter's id here just before saving, replacing
	 * any value received from the server.
	 */
	@Column(column = "parentId")
	private String parentId;// 所属Quarter的id
	@Column(column = "pId")
	private String pId;
	@Column(column = "type")
	private String type;
	@Column(column = "typeName")
	private String typeName;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getpId() {
		return pId;
	}
	public void setpId(String pId) {
		this.pId = pId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
