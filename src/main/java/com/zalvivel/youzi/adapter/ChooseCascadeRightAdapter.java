package com.zalvivel.youzi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvivel.youzi.R;
import com.zalvivel.youzi.model.dictionary.QuarterSubType;

import java.util.List;

/**
 * 二级联动选择右边列表adapter（城市、职能等）
 * 
 */
public class ChooseCascadeRightAdapter extends BaseAdapter {

	private Context context = null;
	// QuarterSubType items for "CHOOSE_SEARCH_TYPE_QUARTER", Strings for every other type.
	private List<?> data = null;
	private String type = null;

	public ChooseCascadeRightAdapter(Context context, List<?> data, String type) {
		this.context = context;
		this.data = data;
		this.type = type;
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
			convertView = View.inflate(context, R.layout.item_choose_cascade_right, null);
			holder = new ViewHolder();
			holder.tvText = (TextView) convertView.findViewById(R.id.tv_text);
			convertView.setTag(holder);
		}

		Object item = data.get(position);
		if ("CHOOSE_SEARCH_TYPE_QUARTER".equals(type)) {
			holder.tvText.setText(((QuarterSubType) item).getName());
		} else {
			holder.tvText.setText((String) item);
		}

		return convertView;
	}

	static class ViewHolder {
		private TextView tvText;
	}
}
