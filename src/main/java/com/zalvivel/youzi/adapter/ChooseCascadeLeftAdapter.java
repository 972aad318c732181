package com.zalvivel.youzi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalvivel.youzi.R;
import com.zalvivel.youzi.model.dictionary.Quarter;

import java.util.List;

/**
 * 二级联动选择左边列表adapter（省份、职能类别等）
 * 
 */
public class ChooseCascadeLeftAdapter extends NormalStringAdapter {

	// Quarter items for "CHOOSE_SEARCH_TYPE_QUARTER", Strings for every other type.
	private String type = null;
	// No row is selected until the first tap.
	private int selectedPosition = -1;

	public ChooseCascadeLeftAdapter(Context context, List<?> data, String type) {
		super(context, data);
		this.type = type;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		// The selected row is white with green text, the others grey.
		boolean selected = position == selectedPosition;
		convertView.setBackgroundColor(context.getResources().getColor(selected ? R.color.white : R.color.bg_gray));
		((ViewHolder) convertView.getTag()).tvText
				.setTextColor(context.getResources().getColor(selected ? R.color.green : R.color.font_black));
		return convertView;
	}

	@Override
	protected String textOf(Object item) {
		return "CHOOSE_SEARCH_TYPE_QUARTER".equals(type) ? ((Quarter) item).getTypeName() : (String) item;
	}
}
