/*
 * Left-hand list of special-certificate categories. Each row shows a SepicalDiploma's type name
 * with the parent's selected-row colours.
 */
package com.zalvivel.youzi.adapter;

import android.content.Context;

import com.zalvivel.youzi.model.dictionary.SepicalDiploma;

import java.util.List;

/**
 * 特殊证书类别列表adapter（左边）
 * 
 */
public class ChooseSepicalDiplomaLeftAdapter extends ChooseCascadeLeftAdapter {

	public ChooseSepicalDiplomaLeftAdapter(Context context, List<SepicalDiploma> data) {
		// A null type is harmless here because textOf is overridden and never reads it.
		super(context, data, null);
	}

	@Override
	protected String textOf(Object item) {
		return ((SepicalDiploma) item).getTypeName();
	}
}
