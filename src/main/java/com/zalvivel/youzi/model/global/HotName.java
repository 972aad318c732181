/*
 * Holds one popular search term as a single string.
 */
package com.zalvivel.youzi.model.global;

/**
 * 热门搜索词
 */
public class HotName {
	private String name;// 热词

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
