/*
 * Binds job-seeker position records to rows of the item_position layout for a list view. The
 * adapter keeps the caller's list by reference, so clear() empties that same list and setDatas
 * swaps it, and neither of them calls notifyDataSetChanged. getView reuses a row's ViewHolder
 * through the view tag. It then writes each field of the Position, turning raw values into display
 * text through the date helpers, static dictionary lookups and a salary reformat.
 */
package com.zalvivel.youzi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvivel.youzi.R;
import com.zalvivel.youzi.model.jobseeker.Position;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.DateUtil;
import com.zalvivel.youzi.util.DictionaryParseUtil;

import java.util.List;

/**  
 * 求职者职位adapter
 * 
 */
public class JobSeekerPositionAdapter extends BaseAdapter {

	private Context context ;
	/**
	 * Kept by reference, not copied. getCount reads its size directly, so it must be non-null
	 * whenever the list view asks for rows.
	 */
	private List<Position> datas = null ;
	
	public JobSeekerPositionAdapter(Context context,List<Position> datas){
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
		// Ids are the row positions, so an id does not follow its item when the list is reordered
		// or refilled.
		return position;	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// A recycled row already carries the ViewHolder set as its tag when it was first inflated,
		// so only new rows pay for the findViewById lookups.
		if(convertView != null){
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.item_position , null);
			holder = new ViewHolder();
			holder.tvPositionName = (TextView) convertView.findViewById(R.id.tv_position_name);
			holder.tvReward = (TextView) convertView.findViewById(R.id.tv_reward);
			holder.tvDateTime = (TextView) convertView.findViewById(R.id.tv_datetime);
			holder.tvCity = (TextView) convertView.findViewById(R.id.tv_city);
			holder.tvEducation = (TextView) convertView.findViewById(R.id.tv_education);
			holder.tvExperience = (TextView) convertView.findViewById(R.id.tv_experience);
			holder.tvVendor = (TextView) convertView.findViewById(R.id.tv_vendor);
			holder.tvSalary = (TextView) convertView.findViewById(R.id.tv_salary);
			holder.tvPublishCompany = (TextView) convertView.findViewById(R.id.tv_publish_company);
			
			convertView.setTag(holder);
		}
		Position obj = datas.get(position);
		holder.tvPositionName.setText(obj.getName());
		// A reward of exactly "0" hides the badge. Any other value is shown as 悬赏 (reward) plus
		// the value and 元, so "200" becomes 悬赏200元. Visibility is set in both branches because a
		// recycled row may carry the other state.
		if("0".equals(obj.getReward())){
			holder.tvReward.setVisibility(View.GONE);
		} else {
			holder.tvReward.setVisibility(View.VISIBLE);
			holder.tvReward.setText("悬赏" + obj.getReward() + "元");
		}
		String releaseTime = obj.getReleaseTime();
		if(!TextUtils.isEmpty(releaseTime)){
			long timeMills = DateUtil.getTimeMills(releaseTime) ;
			holder.tvDateTime.setText(DateUtil.getCostDateMy(timeMills));
		} else {
			// Cleared explicitly so that a recycled row does not keep the previous item's elapsed
			// time.
			holder.tvDateTime.setText("");
		}
		holder.tvCity.setText(obj.getWorkCity());
		// Limits the city to about five ems in width and cuts longer names with a trailing
		// ellipsis.
		holder.tvCity.setMaxEms(5);
	   	holder.tvCity.setEllipsize(TextUtils.TruncateAt.END);
	   	holder.tvEducation.setText(AppManager.getInstance().getStaticDictionaryValue("educationBackground",obj.getEducationBackground()));
	   	// TextUtils.isEmpty is also true for null, so the two branches cover every value. A
	   	// non-empty work year goes through the workYear dictionary, and null or "" shows 不限 (no
	   	// requirement).
	   	if(obj.getWorkYear() != null && !TextUtils.isEmpty(obj.getWorkYear())){
		   	holder.tvExperience.setText(AppManager.getInstance().getStaticDictionaryValue("workYear",obj.getWorkYear()));
	   	} else if(TextUtils.isEmpty(obj.getWorkYear())){
	   		holder.tvExperience.setText("不限");
	   	}
	   	
	   	// A range such as "5-10" is split on the dash and shown as ￥5K-10K. A value without a dash
	   	// is shown unchanged after ￥.
	   	if(obj.getMonthlySalary().contains("-")){
	   		String[] salaryParts = obj.getMonthlySalary().split("-");
		   	StringBuffer sb = new StringBuffer();
		   	sb.append(salaryParts[0]+"K-"+salaryParts[1]+"K");
		   	holder.tvSalary.setText("￥" + sb);
	   	} else {
	   		holder.tvSalary.setText("￥" + obj.getMonthlySalary());
	   	}
	   	
	   	// The manufacturer type is resolved through DictionaryParseUtil under the vendor
	   	// dictionary key.
	   	holder.tvVendor.setText(DictionaryParseUtil.parseDictCommaString("vendor",obj.getManufacturerType()));
	   	holder.tvPublishCompany.setText(obj.getCompanyName());
		return convertView;
	}

	/**
	 * Empties the list in place, so the list the caller passed in is emptied as well. A null list
	 * is left alone.
	 */
	public void clear(){
		if(datas != null){
			datas.clear();
		}
	}
	
	public List<Position> getDatas() {
		return datas;
	}

	public void setDatas(List<Position> datas) {
		this.datas = datas;
	}
	
	static class ViewHolder {
		private TextView tvPositionName ;
		private TextView tvReward ;
		private TextView tvDateTime ;
		private TextView tvCity ;
		private TextView tvEducation ;
		private TextView tvExperience ;
		private TextView tvVendor ;
		private TextView tvSalary ;
		private TextView tvPublishCompany ;
	}
}
