package com.zalvivel.youzi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvivel.youzi.R;
import com.zalvivel.youzi.model.dictionary.SepicalDiploma;

import java.util.List;

/**
 * 特殊证书类别列表adapter（左边）
 * 
 */
public class ChooseSepicalDiplomaLeftAdapter extends BaseAdapter {

	private Context context = null;
	private List<SepicalDiploma> data = null;
	// No row is selected until the first tap.
	private int selectedPosition = -1;

	public ChooseSepicalDiplomaLeftAdapter(Context context, List<SepicalDiploma> data) {
		this.context = context;
		this.data = data;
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

		holder.tvText.setText(data.get(position).getTypeName());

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
