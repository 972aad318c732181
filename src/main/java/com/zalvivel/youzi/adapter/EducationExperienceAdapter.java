/*
 * Shows a list of education records as list-view rows, one row per record, with school, major, a
 * date range, a degree label and a description. getView reuses recycled rows through a ViewHolder
 * stored in the row view's tag, so each row view is inflated and searched for its child views only
 * once. Start and end times arrive as strings, are parsed to milliseconds and then re-formatted by
 * DateUtil. The degree code becomes display text through the AppManager static dictionary.
 */
package com.zalvivel.youzi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvivel.youzi.R;
import com.zalvivel.youzi.model.hr.resume.Education;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.DateUtil;

import java.util.List;

public class EducationExperienceAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Backing list read by every adapter method; the constructor or setDatas must give a non-null
	 * list, because getCount calls size() on it directly.
	 */
	private List<Education> datas = null;
	public EducationExperienceAdapter(Context context, List<Education> datas){
		this.context = context;
		this.datas = datas;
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
		// The position doubles as the item id, so an item's id changes whenever the list is
		// reordered or items are inserted before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null){
			convertView = View.inflate(context, R.layout.item_education_experience, null);
			holder = new ViewHolder();
			// The tag is set before the holder's fields are filled; this works because the tag
			// holds the same holder object that the next lines fill in.
			convertView.setTag(holder);
			holder.tvSchool = (TextView) convertView.findViewById(R.id.tv_school);
			holder.tvMajor = (TextView) convertView.findViewById(R.id.tv_major);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvEducation = (TextView) convertView.findViewById(R.id.tv_education);
			holder.tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Education education = datas.get(position);
		holder.tvSchool.setText(education.getSchool());
		holder.tvMajor.setText(education.getProfessional());
		String startDate = education.getStartTime();
		String endDate = education.getEndTime();
		// An empty start or end time skips parsing and is shown as it is, so a record with no end
		// time shows the formatted start date followed by " - " and nothing after it.
		if (!TextUtils.isEmpty(startDate)){
			long startDateMills = DateUtil.getTimeMillsByDateStr(startDate);
			startDate = DateUtil.formatToDay(startDateMills);
		}
		if (!TextUtils.isEmpty(endDate)){
			long endDateMills = DateUtil.getTimeMillsByDateStr(endDate);
			endDate = DateUtil.formatToDay(endDateMills);
		}
		holder.tvDate.setText(startDate+" - "+endDate);
		// Looks up the record's education code under the "educationBackground" dictionary key to
		// get the label shown.
		holder.tvEducation.setText(AppManager.getInstance().getStaticDictionaryValue("educationBackground", education.getEducationBackground()));
		holder.tvDescription.setText(education.getIntroduce());
		return convertView;
	}
	
	static class ViewHolder {
		private TextView tvSchool;
		private TextView tvMajor;
		private TextView tvDate;
		private TextView tvEducation;
		private TextView tvDescription;
	}
	
	/**
	 * Only replaces the list reference; it does not call notifyDataSetChanged, so the list view
	 * updates only when the caller asks it to.
	 */
	public void setDatas(List<Education> datas){
		this.datas = datas;
	}

}
