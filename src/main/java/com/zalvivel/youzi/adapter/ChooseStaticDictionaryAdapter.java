package com.zalvivel.youzi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvivel.youzi.R;
import com.zalvivel.youzi.model.dictionary.StaticDictionary;

import java.util.List;

/**
 * 静态数据字典选择adapter，每行显示字典值
 * 
 */
public class ChooseStaticDictionaryAdapter extends BaseAdapter {

	private Context context = null;
	private List<StaticDictionary> data = null;

	public ChooseStaticDictionaryAdapter(Context context, List<StaticDictionary> data) {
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
			convertView = View.inflate(context, R.layout.item_normal_string, null);
			holder = new ViewHolder();
			holder.tvText = (TextView) convertView.findViewById(R.id.tv_text);
			convertView.setTag(holder);
		}

		holder.tvText.setText(data.get(position).getDicValue());

		return convertView;
	}

	static class ViewHolder {
		private TextView tvText;
	}
}
