/*
 * Base for locally stored entities. It has no @NoAutoIncrement, so xUtils lets the database assign
 * this int id on insert.
 */
package com.zalvivel.youzi.model.base;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * 实体基类，为没有自己主键的表提供本地自增id
 */
public class BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
