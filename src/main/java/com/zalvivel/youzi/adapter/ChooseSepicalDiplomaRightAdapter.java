/*
 * Lists the options of one SepicalDiploma category and marks the option whose index equals that
 * category's selectedPosition. The pick is stored on the diploma object, not in the adapter, so
 * each category carries its own selection.
 */
package com.zalvivel.youzi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvivel.youzi.R;
import com.zalvivel.youzi.model.dictionary.SepicalDiploma;

/**
 * 特殊证书选项列表adapter（右边），显示一个类别下的选项，用户选中的选项打勾
 * 
 */
public class ChooseSepicalDiplomaRightAdapter extends BaseAdapter {

	private Context context = null;
	// The category shown. The screen writes the user's pick into diploma.selectedPosition.
	public SepicalDiploma diploma = null;

	public ChooseSepicalDiplomaRightAdapter(Context context, SepicalDiploma diploma) {
		this.context = context;
		this.diploma = diploma;
	}

	@Override
	public int getCount() {
		// A null category or null option list shows an empty list. getItem and getView dereference
		// both, so they rely on only being asked for positions below this count.
		return diploma == null || diploma.getSubType() == null ? 0 : diploma.getSubType().size();
	}

	@Override
	public Object getItem(int position) {
		return diploma.getSubType().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row reuses the holder stored in its tag, which saves the findViewById lookups
		// on each bind.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.item_choose_sepical_diploma_right, null);
			holder = new ViewHolder();
			holder.tvText = (TextView) convertView.findViewById(R.id.tv_text);
			holder.tvChecked = (TextView) convertView.findViewById(R.id.tv_checked);
			convertView.setTag(holder);
		}

		// Every bind resets the text, colour and mark, because a recycled row keeps the last
		// position's state. Without the else branch, a row reused from the picked option would
		// still show 已选.
		holder.tvText.setText(diploma.getSubType().get(position).getName());

		// The picked option is green and marked 已选.
		if (position == diploma.selectedPosition) {
			holder.tvText.setTextColor(context.getResources().getColor(R.color.green));
			holder.tvChecked.setVisibility(View.VISIBLE);
		} else {
			holder.tvText.setTextColor(context.getResources().getColor(R.color.font_black));
			holder.tvChecked.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Cached views of one row, stored as the row's tag.
	 */
	static class ViewHolder {
		private TextView tvText;
		private TextView tvChecked;
	}
}
