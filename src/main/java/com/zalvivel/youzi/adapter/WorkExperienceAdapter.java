/*
 * Displays resume work-experience entries: company, position, project, project city, description
 * and a date range. Each row is recycled through a ViewHolder tag. The start and end dates are
 * parsed from their stored strings and reformatted to day precision before being joined.
 */
package com.zalvivel.youzi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvivel.youzi.R;
import com.zalvivel.youzi.model.hr.resume.WorkYear;
import com.zalvivel.youzi.util.DateUtil;

import java.util.List;

/**
 * 工作经历adapter
 * 
 */
public class WorkExperienceAdapter extends BaseAdapter {
	private Context context ;
	/**
	 * Kept by reference. getCount reads its size directly, so it must be non-null.
	 */
	private List<WorkYear> datas = null ;
	
	public WorkExperienceAdapter(Context context,List<WorkYear> datas) {
		this.context = context ;
		this.datas = datas ;
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, not entry identities.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.item_work_experience, null);
			holder = new ViewHolder();
			holder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
			holder.tvWorkPosition = (TextView) convertView.findViewById(R.id.tv_work_position);
			holder.tvWorkTime = (TextView) convertView.findViewById(R.id.tv_work_time);
			holder.tvProjectName = (TextView) convertView.findViewById(R.id.tv_project_name);
			holder.tvWorkCity = (TextView) convertView.findViewById(R.id.tv_work_city);
			holder.tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
			holder.viewSplitLine = convertView.findViewById(R.id.view_split_line);

			convertView.setTag(holder);
		}

		WorkYear work = datas.get(position);
		holder.tvCompanyName.setText(work.getCompanyName());
		holder.tvWorkPosition.setText(work.getPositionName());
		holder.tvProjectName.setText(work.getProjectName());
		holder.tvWorkCity.setText(work.getProjectCity());
		holder.tvDescription.setText(work.getDescription());
		// The separator view in the row layout is hidden on every row, whatever its position.
		holder.viewSplitLine.setVisibility(View.GONE);
		String startDate = work.getStartDate();
		String endDate = work.getEndDate();
		// Each date is reformatted only when it is non-empty. An empty string is kept as "", so a
		// missing end date yields text that ends in " - ".
		if(!TextUtils.isEmpty(startDate)){
			long startDateMills = DateUtil.getTimeMillsByDateStr(startDate);
			startDate = DateUtil.formatToDay(startDateMills);
		}
		if(!TextUtils.isEmpty(endDate)){
			long endDateMills = DateUtil.getTimeMillsByDateStr(endDate);
			endDate = DateUtil.formatToDay(endDateMills);
		}
		
		// The two day-formatted dates are joined with " - " into a single range label.
		holder.tvWorkTime.setText(startDate+" - "+endDate);

		return convertView;
	}

	/**
	 * Replaces the list reference only. The caller must notify the list view to redraw.
	 */
	public void setDatas(List<WorkYear> datas) {
		this.datas = datas;
	}

	static class ViewHolder {
		private TextView tvCompanyName ;
		private TextView tvWorkPosition ;
		private TextView tvWorkTime ;
		private TextView tvProjectName;
		private TextView tvWorkCity ;
		private TextView tvDescription ;
		private View viewSplitLine ;
	}
}
