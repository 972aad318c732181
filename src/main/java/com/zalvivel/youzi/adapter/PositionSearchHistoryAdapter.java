/*
 * Lists saved position searches as one line of text per history entry. The last row is used as a
 * clear-history label instead. Each other row joins the entry's cities, quarters, search text and
 * release time with " + " separators and skips empty parts.
 */
package com.zalvivel.youzi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvivel.youzi.R;
import com.zalvivel.youzi.model.jobseeker.PositionSearchHistory;

import java.util.List;

/**
 * 职位搜索历史adapter
 * 
 */
public class PositionSearchHistoryAdapter extends BaseAdapter {

	private Context context = null;
	private List<PositionSearchHistory> data = null;
	
	public PositionSearchHistoryAdapter(Context context ,List<PositionSearchHistory> data){
		this.context = context ;
		this.data = data;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows. getItem and getView still assume a non-null list.
		return data == null ? 0 :data.size();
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
		ViewHolder holder ;
		if(convertView != null){
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.item_position_search_history, null);
			holder = new ViewHolder();
			holder.tvText = (TextView) convertView.findViewById(R.id.tv_text);
			convertView.setTag(holder);
		}
		
		// The final position never shows its entry's data. It is always rendered centered as 清空历史
		// (clear history), so whatever element sits in that last slot is not displayed.
		if(position == data.size() - 1){
			holder.tvText.setGravity(Gravity.CENTER);
			holder.tvText.setText("清空历史");
		} else {
			// Gravity is reset on every bind because a recycled row may have been the centered
			// clear-history row.
			holder.tvText.setGravity(Gravity.CENTER_VERTICAL);
			PositionSearchHistory history = data.get(position);
			String text = "";
			if(!TextUtils.isEmpty(history.getCitys())){
				text = text+ history.getCitys()+" + ";
			}
			if(!TextUtils.isEmpty(history.getQuarters())){
				text = text+ history.getQuarters()+" + ";
			}
			if(!TextUtils.isEmpty(history.getSearchText())){
				text = text+ history.getSearchText() +" + ";
			} 
			if(!TextUtils.isEmpty(history.getReleaseTme())){
				text = text+ history.getReleaseTme() +" + ";
			}
			// Every appended part ends in " + ", so the last "+" is always a separator even when a
			// part contains a plus sign. Cutting there drops the separator but keeps the space
			// before it: city A and text B give "A + B + ", then "A + B ". When all parts are
			// empty, the text stays "" and the row is blank.
			if(!TextUtils.isEmpty(text) && text.contains("+")){
				text = text.substring(0, text.lastIndexOf("+"));
			}
			holder.tvText.setText(text);
		}
		
		return convertView;
	}

	static class ViewHolder {
		private TextView tvText ;
	}
}
