package com.zalvivel.youzi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvivel.youzi.R;
import com.zalvivel.youzi.model.dictionary.Quarter;

import java.util.List;

/**
 * 二级联动选择左边列表adapter（省份、职能类别等）
 * 
 */
public class ChooseCascadeLeftAdapter extends BaseAdapter {

	private Context context = null;
	// Quarter items for "CHOOSE_SEARCH_TYPE_QUARTER", Strings for every other type.
	private List<?> data = null;
	private String type = null;
	// No row is selected until the first tap.
	private int selectedPosition = -1;

	public ChooseCascadeLeftAdapter(Context context, List<?> data, String type) {
		this.context = context;
		this.data = data;
		this.type = type;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.item_choose_cascade_left, null);
			holder = new ViewHolder();
			holder.tvText = (TextView) convertView.findViewById(R.id.tv_text);
			convertView.setTag(holder);
		}

		Object item = data.get(position);
		if ("CHOOSE_SEARCH_TYPE_QUARTER".equals(type)) {
			holder.tvText.setText(((Quarter) item).getTypeName());
		} else {
			holder.tvText.setText((String) item);
		}

		// The selected row is white with green text, the others grey.
		if (position == selectedPosition) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.tvText.setTextColor(context.getResources().getColor(R.color.green));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
			holder.tvText.setTextColor(context.getResources().getColor(R.color.font_black));
		}

		return convertView;
	}

	static class ViewHolder {
		private TextView tvText;
	}
}
