/*
 * Bundles four cached collections in one object: position relations, the constant dictionaries,
 * general certificates and special certificates. No field is persisted or checked. Each getter
 * returns whatever its setter last stored, or null if it was never set.
 */
package com.zalvivel.youzi.model.dictionary;

import java.util.List;

public class QuarterCacheResult {

	// 岗位关系
	private List<Quarter> quarterCache;
	// 常量
	private ConstantCache constantCache;
	// 一般证书
	private List<NormalDiploma> normalDiplomaCache;
	// 特殊证书
	private List<SepicalDiploma> proDiplomaCache;

	/**
	 * The special certificate list is named proDiplomaCache but holds SepicalDiploma items.
	 */
	public List<SepicalDiploma> getProDiplomaCache() {
		return proDiplomaCache;
	}

	public void setProDiplomaCache(List<SepicalDiploma> proDiplomaCache) {
		this.proDiplomaCache = proDiplomaCache;
	}

	public ConstantCache getConstantCache() {
		return constantCache;
	}

	public void setConstantCache(ConstantCache constantCache) {
		this.constantCache = constantCache;
	}

	public List<Quarter> getQuarterCache() {
		return quarterCache;
	}

	public void setQuarterCache(List<Quarter> quarterCache) {
		this.quarterCache = quarterCache;
	}

	public List<NormalDiploma> getNormalDiplomaCache() {
		return normalDiplomaCache;
	}

	public void setNormalDiplomaCache(List<NormalDiploma> normalDiplomaCache) {
		this.normalDiplomaCache = normalDiplomaCache;
	}
}
