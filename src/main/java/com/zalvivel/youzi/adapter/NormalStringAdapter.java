/*
 * Base list adapter that inflates one item_normal_string row per element of the given list.
 * Subclasses override textOf to turn their element type into row text. Some also override getView:
 * they call super, then restyle the row through the ViewHolder found in its tag.
 */
package com.zalvivel.youzi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvivel.youzi.R;

import java.util.List;

/**
 * 字符串列表adapter，每行显示一个字符串；子类以textOf决定显示的文字
 * 
 */
public class NormalStringAdapter extends BaseAdapter {

	protected Context context = null;
	/**
	 * Kept by reference, so changes made to the caller's list appear after notifyDataSetChanged.
	 */
	private List<?> data = null;

	public NormalStringAdapter(Context context, List<?> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list is shown as empty.
		return data == null ? 0 : data.size();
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
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.item_normal_string, null);
			holder = new ViewHolder();
			holder.tvText = (TextView) convertView.findViewById(R.id.tv_text);
			convertView.setTag(holder);
		}

		// The row text always comes through textOf, so a subclass only has to convert its element
		// type.
		holder.tvText.setText(textOf(data.get(position)));

		return convertView;
	}

	/**
	 * The default assumes String elements; any other element type needs an override, or this cast
	 * throws.
	 */
	protected String textOf(Object item) {
		return (String) item;
	}

	static class ViewHolder {
		TextView tvText;
	}
}
