/*
 * Shows talent-search results, one row per ResumeForSearch: name, gender icon, expected salary,
 * living place, work years, portrait, expected and current position, current company, vendor types
 * and refresh time. getView reuses recycled rows through a ViewHolder kept in the view tag. Most
 * fields are checked for null or empty and fall back to "无" or "不限". Coded values become text
 * through AppManager's dictionary or DictionaryParseUtil, and the refresh time goes through
 * DateUtil. The list is shared with the caller: clear empties it in place, and setDatas replaces
 * it without notifying the list view.
 */
package com.zalvivel.youzi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvivel.youzi.CustomApplication;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.model.hr.ResumeForSearch;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.DateUtil;
import com.zalvivel.youzi.util.DictionaryParseUtil;
import com.zalvivel.youzi.view.circleimageview.CircleImageView;

import java.util.ArrayList;

public class HrResumeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ResumeForSearch> datas;

	public ArrayList<ResumeForSearch> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<ResumeForSearch> datas) {
		this.datas = datas;
	}
	
	/**
	 * Leaves both context and datas null. getCount needs a list set through setDatas, and getView
	 * needs a non-null context to inflate rows, which only the two-argument constructor provides.
	 */
	public HrResumeAdapter() {
	}

	public HrResumeAdapter(Context context, ArrayList<ResumeForSearch> datas) {
		this.context = context;
		this.datas = datas;
	}

	public void clear() {
		if (datas != null) {
			datas.clear();
		}
	}

	@Override
	public int getCount() {
		// Calls size() directly, so datas must be non-null before the list view asks for the
		// count.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResumeForSearch entity = (ResumeForSearch) getItem(position);
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_hr_talent, null);
			holder.tv_realName = (TextView) convertView.findViewById(R.id.tv_realName);
			holder.iv_gender = (ImageView) convertView.findViewById(R.id.iv_gender);
			holder.tv_monthlySalary = (TextView) convertView.findViewById(R.id.expect_salary);
			holder.tv_livingPlace = (TextView) convertView.findViewById(R.id.tv_livingPlace);
			holder.tv_workYear = (TextView) convertView.findViewById(R.id.tv_workYear);
			holder.im_portrait = (CircleImageView) convertView.findViewById(R.id.im_portrait);
			holder.tv_expectPosition = (TextView) convertView.findViewById(R.id.tv_expect_position);
			holder.tv_currentPosition = (TextView) convertView.findViewById(R.id.tv_currentPosition);
			holder.tv_networkType = (TextView) convertView.findViewById(R.id.tv_networkType);
			holder.tv_manufacturerType = (TextView) convertView.findViewById(R.id.tv_manufacturerType);
			holder.tv_refreshTime = (TextView) convertView.findViewById(R.id.tv_refreshTime);
			convertView.setTag(holder);
		}
		holder.tv_realName.setText(entity.getRealName());
		// The gender icon is set only for "male", in any case, or for exactly "female". Any other
		// value, including an empty one, sets no icon in this call.
		if (entity.getSex()!=null&&!TextUtils.isEmpty(entity.getSex())) {
			String gender = entity.getSex();
			if ("male".equalsIgnoreCase(gender)) {
				holder.iv_gender.setImageResource(R.drawable.nan);
			} else if ("female".equals(gender)) {
				holder.iv_gender.setImageResource(R.drawable.nvb);
			}
		}
		// A non-empty range such as "5-8" becomes "5K-8K", and any other non-empty value is shown
		// as it is. In the else branch the salary is always null or empty, so the inner check
		// always passes and "不限" is shown.
		if (entity.getMonthlySalary()!=null&&!TextUtils.isEmpty(entity.getMonthlySalary())) {
			if (entity.getMonthlySalary().contains("-")) {
				String[] str = entity.getMonthlySalary().split("-");
				StringBuffer sb = new StringBuffer();
				sb.append(str[0] + "K" + "-" + str[1] + "K");
				holder.tv_monthlySalary.setText(sb);
			} else {
				holder.tv_monthlySalary.setText(entity.getMonthlySalary());
			}
		}else {
			if (TextUtils.isEmpty(entity.getMonthlySalary())) {
				holder.tv_monthlySalary.setText("不限");
			}
		}
		if (entity.getLivingPlace()!=null&&!TextUtils.isEmpty(entity.getLivingPlace())) {
			holder.tv_livingPlace.setText(entity.getLivingPlace());
		}else {
			holder.tv_livingPlace.setText("无");
		}
		// Only null falls back to "无"; an empty work-year string is still passed to the dictionary
		// lookup.
		if (entity.getWorkYear()!=null) {
			holder.tv_workYear.setText(AppManager.getInstance().getStaticDictionaryValue("workYear", entity.getWorkYear()));
		}else {
			holder.tv_workYear.setText("无");
		}
		if (entity.getPortrait()!=null&&!TextUtils.isEmpty(entity.getPortrait())) {
			// The portrait file name is appended to the server image path and loaded through the
			// shared BitmapUtils.
			CustomApplication.getBitmapUtils().display(holder.im_portrait, "http://203.0.113.10:8080/YoursBack/upload/images/"+entity.getPortrait());
		} else {
			// Without a portrait, the default image is chosen by an exact, case-sensitive match on
			// "male" or "female"; any other value sets no image here.
			String gender = entity.getSex();
			if ("male".equals(gender)) {
				holder.im_portrait.setImageResource(R.drawable.male);
			} else if ("female".equals(gender)) {
				holder.im_portrait.setImageResource(R.drawable.female);
			}
		}
		// Expected and current position fall back to "无" only on null; an empty string is shown
		// blank.
		if (entity.getExpectPosition()!=null) {
			holder.tv_expectPosition.setText(entity.getExpectPosition());
		}else {
			holder.tv_expectPosition.setText("无");
		}
		if (entity.getCurrentPosition()!=null) {
			holder.tv_currentPosition.setText(entity.getCurrentPosition());
		} else {
			holder.tv_currentPosition.setText("无");
		}
		if (entity.getCurrentCompany()!=null&&!TextUtils.isEmpty(entity.getCurrentCompany())) {
			// The current company is written into the view named tv_networkType.
			holder.tv_networkType.setText(entity.getCurrentCompany());
		} else {
			holder.tv_networkType.setText("无");
		}
		if (entity.getManufacturerType()!=null&&!TextUtils.isEmpty(entity.getManufacturerType())) {
			// Expands the comma-separated vendor codes through the "vendor" dictionary into one
			// display string.
			holder.tv_manufacturerType.setText(DictionaryParseUtil.parseDictCommaString("vendor", entity.getManufacturerType()));
		}else {
			holder.tv_manufacturerType.setText("无");
		}
		String refreshTime = entity.getRefreshTime();
		// The refresh time is written only when it is present; this branch has no else.
		if (refreshTime!=null&&!TextUtils.isEmpty(refreshTime)) {
			long timeMills = DateUtil.getTimeMills(refreshTime);
			holder.tv_refreshTime.setText(DateUtil.getCostDateMy(timeMills));
		}
		return convertView;
	}

	/**
	 * Cached child views of one row, filled once when the row is first inflated.
	 */
	private static class ViewHolder {
		private CircleImageView im_portrait;
		private TextView tv_refreshTime;
		private TextView tv_currentPosition;
		private TextView tv_realName;
		private ImageView iv_gender;
		private TextView tv_manufacturerType;
		private TextView tv_monthlySalary;
		private TextView tv_livingPlace;
		private TextView tv_workYear;
		private TextView tv_expectPosition;
		private TextView tv_networkType;
	}
}
