/*
 * Renders the positions the user applied for or saved, using the item_position row layout with the
 * ViewHolder-tag reuse pattern. Every coded field (education, work year, monthly salary and
 * vendor) is resolved through AppManager's static dictionary lookup under its own key. The date
 * shown is the record's creation time as elapsed time.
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

import java.util.List;

/**  
 * 我申请和收藏过的职位adapter
 * 
 */
public class MyApplyAndCollectPositionAdapter extends BaseAdapter {

	private Context context ;
	/**
	 * Kept by reference. getCount reads its size directly, so it must be non-null while the list
	 * is shown.
	 */
	private List<Position> datas = null ;
	
	public MyApplyAndCollectPositionAdapter(Context context,List<Position> datas){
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
		// Ids are row positions, so they do not follow an item across data changes.
		return position;	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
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
		// A reward of "0" hides the badge. Otherwise 悬赏 is prefixed to the raw value with no unit,
		// so "200" shows 悬赏200.
		if("0".equals(obj.getReward())){
			holder.tvReward.setVisibility(View.GONE);
		} else {
			holder.tvReward.setVisibility(View.VISIBLE);
			holder.tvReward.setText("悬赏" + obj.getReward());
		}
		String createTime = obj.getCreateTime();
		// The date view is written only when a creation time is present.
		if(!TextUtils.isEmpty(createTime)){
			long timeMills = DateUtil.getTimeMills(createTime) ;
			holder.tvDateTime.setText(DateUtil.getCostDateMy(timeMills));
		}
		holder.tvCity.setText(obj.getWorkCity());
	   	holder.tvEducation.setText(AppManager.getInstance().getStaticDictionaryValue("educationBackground",obj.getEducationBackground()));
	   	holder.tvExperience.setText(AppManager.getInstance().getStaticDictionaryValue("workYear",obj.getWorkYear()));
	   	// Salary here is a dictionary code, not a range string, and is looked up under the
	   	// monthlySalary key.
	   	holder.tvSalary.setText(AppManager.getInstance().getStaticDictionaryValue("monthlySalary",obj.getMonthlySalary()));
	   	holder.tvVendor.setText(AppManager.getInstance().getStaticDictionaryValue("vendor",obj.getManufacturerType()));
	   	holder.tvPublishCompany.setText(obj.getCompanyName());
		return convertView;
	}

	public List<Position> getDatas() {
		return datas;
	}

	public void setDatas(List<Position> datas) {
		// Swaps the list reference only. A notify call from the caller is needed to redraw.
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
