/*
 * Lists companies linked to the user's resume in one of two modes, chosen by the type string given
 * at construction. In the read mode, each row shows the company name, the update time and a view
 * count. In the collected mode, it shows the name and creation time and hides the count.
 */
package com.zalvivel.youzi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvivel.youzi.R;
import com.zalvivel.youzi.model.jobseeker.ResumeBereadOrBeCollect;

import java.util.List;

public class ResumeBereadOrBeCollectAdapter extends BaseAdapter {

	private Context context ;
	private List<ResumeBereadOrBeCollect> datas = null ;
	/**
	 * Fixed for the adapter's lifetime. Only JS_ME_RESUME_BEREAD and JS_ME_RESUME_BECOLLECT are
	 * handled, and for any other value getView writes just the name.
	 */
	private String type ;
	
	public ResumeBereadOrBeCollectAdapter(Context context,List<ResumeBereadOrBeCollect> datas ,String type) {
		this.context = context;
		this.datas = datas ;
		this.type = type ;
	}

	@Override
	public int getCount() {
		// Reads the list size directly, so the list must be non-null.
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
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.item_resume_beread_or_becollect, null);
			holder = new ViewHolder();
			holder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
			holder.tvDateTime = (TextView) convertView.findViewById(R.id.tv_datetime);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);

			convertView.setTag(holder);
		}
		
		ResumeBereadOrBeCollect obj = datas.get(position);
		holder.tvCompanyName.setText(obj.getName());
		if("JS_ME_RESUME_BEREAD".equals(type)){
			holder.tvDateTime.setText(obj.getUpdateTime());
			// The view count gets 次 (times) appended, so a count of 3 shows 3次.
			holder.tvCount.setText(obj.getViewNum() + "次");
			holder.tvCount.setVisibility(View.VISIBLE);
		} else if("JS_ME_RESUME_BECOLLECT".equals(type)){
			// Times are shown as the raw strings from the record, with no elapsed-time formatting.
			holder.tvDateTime.setText(obj.getCreateTime());
			holder.tvCount.setVisibility(View.GONE);
		}
		return convertView;
	}

	public List<ResumeBereadOrBeCollect> getDatas() {
		return datas;
	}

	public void setDatas(List<ResumeBereadOrBeCollect> datas) {
		this.datas = datas;
	}

	static class ViewHolder {
		private TextView tvCompanyName ;
		private TextView tvDateTime ;
		private TextView tvCount ;
	}
}
