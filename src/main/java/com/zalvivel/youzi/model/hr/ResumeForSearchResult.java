/*
 * Holds one page of resume search results: the list of ResumeForSearch entries plus the paging
 * values hasNextPage and currentCount. The paging values are kept as strings, so callers parse
 * them themselves.
 */
package com.zalvivel.youzi.model.hr;

import java.io.Serializable;
import java.util.ArrayList;

public class ResumeForSearchResult implements Serializable {
	/**
	 * Serializing this object works only when every element of the list is itself serializable.
	 */
	private ArrayList<ResumeForSearch> resumeList;
	private String hasNextPage;
	private String currentCount;
	public ArrayList<ResumeForSearch> getResumeList() {
		return resumeList;
	}
	public void setResumeList(ArrayList<ResumeForSearch> resumeList) {
		this.resumeList = resumeList;
	}
	public String getHasNextPage() {
		return hasNextPage;
	}
	public void setHasNextPage(String hasNextPage) {
		this.hasNextPage = hasNextPage;
	}
	public String getCurrentCount() {
		return currentCount;
	}
	public void setCurrentCount(String currentCount) {
		this.currentCount = currentCount;
	}
	public ResumeForSearchResult(ArrayList<ResumeForSearch> resumeList, String hasNextPage,
			String currentCount) {
		super();
		this.resumeList = resumeList;
		this.hasNextPage = hasNextPage;
		this.currentCount = currentCount;
	}
	public ResumeForSearchResult() {
		super();
	}
	
}
