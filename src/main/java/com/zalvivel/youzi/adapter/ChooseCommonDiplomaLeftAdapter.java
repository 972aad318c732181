/*
 * Left-hand list of common-certificate categories. Each row shows a NormalDiploma's type name with
 * the parent's selected-row colours.
 */
package com.zalvivel.youzi.adapter;

import android.content.Context;

import com.zalvivel.youzi.model.dictionary.NormalDiploma;

import java.util.List;

/**
 * 通用证书类别列表adapter（左边）
 * 
 */
public class ChooseCommonDiplomaLeftAdapter extends ChooseCascadeLeftAdapter {

	public ChooseCommonDiplomaLeftAdapter(Context context, List<NormalDiploma> data) {
		// A null type is harmless here because textOf is overridden and never reads it.
		super(context, data, null);
	}

	@Override
	protected String textOf(Object item) {
		return ((NormalDiploma) item).getTypeName();
	}
}
