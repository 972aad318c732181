// Stand-in for the xUtils library: Selector, the entity class, order and limit of a DbUtils.findAll.
package com.lidroid.xutils.db.sqlite;

public class Selector {
	private final Class<?> entityType;
	private String orderBy;
	private int limit;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	// desc true = descending
	public Selector orderBy(String columnName, boolean desc) {
		orderBy = "\"" + columnName + "\"" + (desc ? " DESC" : " ASC");
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	// the ORDER BY clause, or null
	public String getOrderBy() {
		return orderBy;
	}

	// the LIMIT clause, or null
	public String getLimit() {
		return limit > 0 ? String.valueOf(limit) : null;
	}
}
