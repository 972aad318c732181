/*
 * Right-hand list of a two-level picker. When type is "CHOOSE_SEARCH_TYPE_QUARTER", rows show
 * QuarterSubType names; for any other type they show the strings themselves.
 */
package com.zalvivel.youzi.adapter;

import android.content.Context;

import com.zalvivel.youzi.model.dictionary.QuarterSubType;

import java.util.List;

/**
 * 二级联动选择右边列表adapter（城市、职能等）
 * 
 */
public class ChooseCascadeRightAdapter extends NormalStringAdapter {

	// QuarterSubType items for "CHOOSE_SEARCH_TYPE_QUARTER", Strings for every other type.
	private String type = null;

	public ChooseCascadeRightAdapter(Context context, List<?> data, String type) {
		super(context, data);
		this.type = type;
	}

	@Override
	protected String textOf(Object item) {
		// The type decides the cast, so the data elements must match it or a ClassCastException
		// follows.
		return "CHOOSE_SEARCH_TYPE_QUARTER".equals(type) ? ((QuarterSubType) item).getName() : (String) item;
	}
}
