/*
 * Lists StaticDictionary entries in a NormalStringAdapter, each row showing the entry's dictionary
 * value.
 */
package com.zalvivel.youzi.adapter;

import android.content.Context;

import com.zalvivel.youzi.model.dictionary.StaticDictionary;

import java.util.List;

/**
 * 静态数据字典选择adapter，每行显示字典值
 * 
 */
public class ChooseStaticDictionaryAdapter extends NormalStringAdapter {

	public ChooseStaticDictionaryAdapter(Context context, List<StaticDictionary> data) {
		super(context, data);
	}

	@Override
	protected String textOf(Object item) {
		// Items must be StaticDictionary entries, as the constructor's list type keeps them.
		return ((StaticDictionary) item).getDicValue();
	}
}
