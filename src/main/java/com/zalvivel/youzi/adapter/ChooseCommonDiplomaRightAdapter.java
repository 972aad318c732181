package com.zalvivel.youzi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvivel.youzi.R;
import com.zalvivel.youzi.model.dictionary.NormalDiplomaSubType;

import java.util.List;

/**
 * 通用证书列表adapter（右边）
 * 
 */
public class ChooseCommonDiplomaRightAdapter extends BaseAdapter {

	private Context context = null;
	private List<NormalDiplomaSubType> data = null;

	public ChooseCommonDiplomaRightAdapter(Context context, List<NormalDiplomaSubType> data) {
		this.context = context;
		this.data = data;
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

		holder.tvText.setText(data.get(position).getName());

		return convertView;
	}

	static class ViewHolder {
		private TextView tvText;
	}
}
