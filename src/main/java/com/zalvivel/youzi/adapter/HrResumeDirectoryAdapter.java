package com.zalvivel.youzi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvivel.youzi.R;
import com.zalvivel.youzi.model.hr.ResumeDirectory;

import java.util.List;

/**
 * 简历收藏夹列表adapter，每行显示收藏夹名称
 * 
 */
public class HrResumeDirectoryAdapter extends BaseAdapter {

	private Context context = null;
	private List<ResumeDirectory> data = null;

	public HrResumeDirectoryAdapter(Context context, List<ResumeDirectory> data) {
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
			convertView = View.inflate(context, R.layout.item_hr_resume_directory, null);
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
