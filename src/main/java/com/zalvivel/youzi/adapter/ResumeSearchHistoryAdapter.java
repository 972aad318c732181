package com.zalvivel.youzi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvivel.youzi.model.hr.resume.ResumeSearchHistory;
import com.zalvivel.youzi.util.DictionaryParseUtil;

import java.util.List;

/**
 * 简历搜索历史adapter
 * 
 */
public class ResumeSearchHistoryAdapter extends NormalStringAdapter {

	public ResumeSearchHistoryAdapter(Context context, List<ResumeSearchHistory> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		TextView tvText = ((ViewHolder) convertView.getTag()).tvText;
		// The last element is the blank record the screen appends; it is drawn as 清空历史.
		if (position == getCount() - 1) {
			tvText.setGravity(Gravity.CENTER);
			tvText.setText("清空历史");
		} else {
			tvText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		return convertView;
	}

	@Override
	protected String textOf(Object item) {
		ResumeSearchHistory history = (ResumeSearchHistory) item;
		String text = "";
		// Non-empty parts are joined with " + " in this order: city, quarter, search text,
		// vendor, network. Vendor and network are kept as dictionary keys and shown as their labels.
		for (String part : new String[] { history.getCitys(), history.getQuarters(), history.getSearchText(),
				DictionaryParseUtil.parseDictCommaString("vendor", history.getManufactureType()),
				DictionaryParseUtil.parseDictCommaString("standard", history.getNetworkType()) }) {
			if (!TextUtils.isEmpty(part)) {
				text = text + part + " + ";
			}
		}
		// The text is cut at its last "+".
		if (text.contains("+")) {
			text = text.substring(0, text.lastIndexOf("+"));
		}
		return text;
	}
}
