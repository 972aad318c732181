/*
 * List of the certificates in one category. Each row shows a NormalDiplomaSubType's name in the
 * shared one-line row layout.
 */
package com.zalvivel.youzi.adapter;

import android.content.Context;

import com.zalvivel.youzi.model.dictionary.NormalDiplomaSubType;

import java.util.List;

/**
 * 通用证书列表adapter（右边）
 * 
 */
public class ChooseCommonDiplomaRightAdapter extends NormalStringAdapter {

	public ChooseCommonDiplomaRightAdapter(Context context, List<NormalDiplomaSubType> data) {
		super(context, data);
	}

	@Override
	protected String textOf(Object item) {
		return ((NormalDiplomaSubType) item).getName();
	}
}
