/*
 * Shows push messages as rows with a release time, a title and an optional topic image. getView
 * reuses rows through a ViewHolder tag and turns the release timestamp into an elapsed-time label.
 * The image is loaded through the application's shared bitmap loader.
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
import com.zalvivel.youzi.model.PushMessage;
import com.zalvivel.youzi.util.DateUtil;

import java.util.List;

/**
 * 推送消息adapter
 */
public class MessageListAdapter extends BaseAdapter {

	private Context context ;
	/**
	 * Kept by reference. getCount reads its size directly, so it must be set before the list view
	 * asks for rows.
	 */
	private List<PushMessage> datas = null ;
	
	public MessageListAdapter(Context context,List<PushMessage> datas){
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
		// Ids are row positions, not message identities.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.itme_push_message, null);
			holder = new ViewHolder();
			holder.tvReleaseTime = (TextView) convertView.findViewById(R.id.tv_release_time);
			holder.ivTopicImage = (ImageView) convertView.findViewById(R.id.iv_topic_image);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);

			convertView.setTag(holder);
		}

		PushMessage msg = datas.get(position);
		String time;
		// If parsing or formatting throws, the raw release time string is shown instead, so a
		// single bad timestamp does not break the row.
		try {
			time = DateUtil.getCostDate(DateUtil.getTimeMills(msg.getReleaseTime()));
		} catch (Exception e) {
			e.printStackTrace();
			time = msg.getReleaseTime();
		}
		holder.tvReleaseTime.setText(time);
		holder.tvTitle.setText(msg.getTitle());
		// The image is loaded only when a file name is present. The name is appended to a fixed
		// upload directory on the server. Otherwise a reused row's image is cleared.
		if(!TextUtils.isEmpty(msg.getTopicImage())){
			CustomApplication.getBitmapUtils().display(holder.ivTopicImage , "http://203.0.113.1:8080/YoursBack/upload/images/" + msg.getTopicImage());
		}else{
			holder.ivTopicImage.setImageDrawable(null);
		}
		return convertView;
	}

	public void setDatas(List<PushMessage> datas) {
		// Replaces only the list reference. The caller has to notify the list view before the new
		// rows appear.
		this.datas = datas;
	}
	
	static class ViewHolder {
		private ImageView ivTopicImage ;
		private TextView tvTitle ;
		private TextView tvReleaseTime ;
	}
}
