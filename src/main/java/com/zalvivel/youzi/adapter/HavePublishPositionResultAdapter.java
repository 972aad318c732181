/*
 * Shows positions published by an HR user, one row per PositionForHr: name, reward, validity date,
 * city, salary, work-year and education labels, vendor types, company name and a count badge.
 * getView reuses recycled rows through a ViewHolder kept in the view tag and rewrites every field
 * from the entity on each call, so no value from a previous row is left behind. Coded values
 * become text through AppManager's static dictionary or DictionaryParseUtil, and dates through
 * DateUtil. The list is shared with the caller: clear empties it in place and setList replaces the
 * reference, and neither one notifies the list view.
 */
package com.zalvivel.youzi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvivel.youzi.R;
import com.zalvivel.youzi.model.hr.PositionForHr;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.DateUtil;
import com.zalvivel.youzi.util.DictionaryParseUtil;
import com.zalvivel.youzi.view.BadgeView;

import java.util.ArrayList;

public class HavePublishPositionResultAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<PositionForHr> list;

	public ArrayList<PositionForHr> getList() {
		return list;
	}

	public void setList(ArrayList<PositionForHr> list) {
		this.list = list;
	}

	public HavePublishPositionResultAdapter(Context context,
			ArrayList<PositionForHr> positionList) {
		this.context = context;
		this.list = positionList;
	}

	/**
	 * Clears the list object itself rather than dropping the reference, so any other code holding
	 * the same list also sees it empty.
	 */
	public void clear() {
		if (list != null) {
			list.clear();
		}
	}

	@Override
	public int getCount() {
		// getCount is the only method here that accepts a null list; it reports zero rows, so
		// getView and getItem are never called for one.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		PositionForHr entity = (PositionForHr) getItem(position);
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_hr_have_publish_position, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_reward = (TextView) convertView
					.findViewById(R.id.tv_reward);
			holder.tv_validTime = (TextView) convertView
					.findViewById(R.id.tv_validTime);
			holder.tv_workCity = (TextView) convertView
					.findViewById(R.id.tv_workCity);
			holder.tv_monthlySalary = (TextView) convertView
					.findViewById(R.id.tv_monthlySalary);
			holder.tv_workYear = (TextView) convertView
					.findViewById(R.id.tv_workYear);
			holder.tv_educationBackground = (TextView) convertView
					.findViewById(R.id.tv_educationBackground);
			holder.tv_manufacturerType = (TextView) convertView
					.findViewById(R.id.tv_manufacturerType);
			holder.tv_companyName = (TextView) convertView
					.findViewById(R.id.tv_companyName);
			holder.tv_badgeview = (TextView) convertView
					.findViewById(R.id.tv_badgeview);
			convertView.setTag(holder);
		}

		holder.tv_name.setText(entity.getName());

		// A reward of exactly "0" hides the reward text but keeps its space in the layout
		// (INVISIBLE, not GONE). Any other value is shown with the prefix "悬赏". getReward must not
		// return null, because equalsIgnoreCase is called on it.
		if (entity.getReward().equalsIgnoreCase("0")) {
			holder.tv_reward.setVisibility(View.INVISIBLE);
		} else {
			holder.tv_reward.setVisibility(View.VISIBLE);
			holder.tv_reward.setText("悬赏" + entity.getReward());
		}
		// Converts the validity time string to milliseconds, then formats it as a day for display.
		long fabuTimeMillis = DateUtil.getTimeMills(entity.getValidTime());
		holder.tv_validTime.setText(DateUtil.formatToDay(fabuTimeMillis));
		holder.tv_workCity.setText(entity.getWorkCity());
		System.out.println("-----》月薪  " + entity.getMonthlySalary());
		if (entity.getMonthlySalary() != null) {
			// A range such as "8-12" is split on "-" and shown as "8K-12K". A value without "-" is
			// shown unchanged, an empty string shows "不限", and null shows "无".
			if (entity.getMonthlySalary().contains("-")) {
				String[] str = entity.getMonthlySalary().split("-");
				StringBuffer sb = new StringBuffer();
				sb.append(str[0] + "K" + "-" + str[1] + "K");
				holder.tv_monthlySalary.setText(sb);
			} else {
				if (TextUtils.isEmpty(entity.getMonthlySalary())) {
					holder.tv_monthlySalary.setText("不限");
				} else {
					holder.tv_monthlySalary.setText(entity.getMonthlySalary());
				}
			}
		} else {
			holder.tv_monthlySalary.setText("无");
		}

		holder.tv_workYear.setText(AppManager.getInstance()
				.getStaticDictionaryValue("workYear", entity.getWorkYear()));

		holder.tv_educationBackground.setText(AppManager.getInstance()
				.getStaticDictionaryValue("educationBackground",
						entity.getEducationBackground()));

		// The vendor field is a comma-separated list of codes; each one is looked up under the
		// "vendor" dictionary and the results are joined into one string.
		holder.tv_manufacturerType.setText(DictionaryParseUtil
				.parseDictCommaString("vendor", entity.getManufacturerType()));

		holder.tv_companyName.setText(entity.getCompanyName());
		// sumNum must be a numeric string for parseInt. A positive count shows tv_badgeview and
		// attaches a new BadgeView with that number. A count of zero or less hides the badge
		// stored by an earlier binding of this row view, if there was one.
		if (Integer.parseInt(entity.getSumNum()) > 0) {
			holder.tv_badgeview.setVisibility(View.VISIBLE);
			BadgeView badgeView = new BadgeView(context,holder.tv_badgeview);
			badgeView.setText(entity.getSumNum());
			badgeView.show();
			// Keeping the badge in the holder is what lets a later binding of this recycled row,
			// with a count of zero, find the badge and hide it.
			holder.badgeView = badgeView;
		} else if (holder.badgeView != null) {
			holder.badgeView.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches the child views of one row layout. badgeView is the only field that is not found in
	 * the layout; it is filled only after a positive count has been shown.
	 */
	static class ViewHolder {
		private TextView tv_name;
		private TextView tv_reward;
		private TextView tv_validTime;
		private TextView tv_workCity;
		private TextView tv_monthlySalary;
		private TextView tv_workYear;
		private TextView tv_educationBackground;
		private TextView tv_manufacturerType;
		private TextView tv_companyName;
		private TextView tv_badgeview;
		private BadgeView badgeView;
	}
}
