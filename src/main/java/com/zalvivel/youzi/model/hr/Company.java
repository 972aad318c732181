/*
 * Company profile held as plain serializable strings with no database mapping; every field, scale
 * and property included, is free text as received and starts null.
 */
package com.zalvivel.youzi.model.hr;

import java.io.Serializable;

/**
 * 公司档案
 */
public class Company implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;// 公司名称
	private String logo;// logo
	private String property;// 公司性质
	/**
	 * Scale is text, not a number, so sorting or comparing sizes needs parsing.
	 */
	private String scale;// 公司规模
	private String address;// 地址
	/**
	 * The web address is stored as given; nothing here checks its format.
	 */
	private String url;// 网址
	private String brief;// 简介

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}
}
