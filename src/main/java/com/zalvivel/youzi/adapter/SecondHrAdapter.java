/*
 * Lists a main HR account's sub-accounts. Each row has a nickname, a user id and three action
 * buttons: send text, reset password and delete account. Clicks go through an inner listener bound
 * to the row's SecondHr entity. It checks the clicked button's id and calls the matching method of
 * the AdaperClickListener that the caller supplied.
 */
package com.zalvivel.youzi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalvivel.youzi.R;
import com.zalvivel.youzi.model.hr.SecondHr;

import java.util.List;

/**
 * 主HR账号, 添加子账号的adapter
 */
public class SecondHrAdapter extends BaseAdapter{
	
	private Context context;
	private List<SecondHr> datas;
	
	/**
	 * Callback for the three row actions. It may be null, in which case the button taps do
	 * nothing.
	 */
	private AdaperClickListener listener;
	
	public List<SecondHr> getDatas() {
		return datas;
	}
	
	/**
	 * Leaves the context, the list and the callback unset.
	 */
	public SecondHrAdapter () {}
	
	public SecondHrAdapter (Context context, List<SecondHr> secondHrList, AdaperClickListener listener) {
		this.context = context;
		this.datas = secondHrList;
		this.listener = listener;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Fetched first because both the row text and the click listeners need the entity.
		SecondHr entity = (SecondHr) getItem(position);
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_second_hr, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvId = (TextView) convertView.findViewById(R.id.tv_id);
			holder.btnSendText = (Button) convertView.findViewById(R.id.btn_sendText);
			holder.btnResetPassword = (Button) convertView.findViewById(R.id.btn_resetPassword);
			holder.btnDeleteAccount = (Button) convertView.findViewById(R.id.btn_deleteAccount);
			convertView.setTag(holder);
		}
		
		holder.tvName.setText("子账号: " + entity.getNickName());
		holder.tvId.setText("ID: "+entity.getMUserId());
		// New listeners are set on every bind and replace those from the row's earlier use, so a
		// recycled row's buttons always act on the entity now shown. A single listener class
		// serves all three buttons and tells them apart by view id.
		holder.btnSendText.setOnClickListener(new MyOnclickListener(entity));
		holder.btnResetPassword.setOnClickListener(new MyOnclickListener(entity));
		holder.btnDeleteAccount.setOnClickListener(new MyOnclickListener(entity));
		return convertView;
	}
	
	private static class ViewHolder {
		private TextView tvName;
		private TextView tvId;
		private Button btnSendText;
		private Button btnResetPassword;
		private Button btnDeleteAccount;
	}
	
	private class MyOnclickListener implements View.OnClickListener {
		
		private SecondHr entity;
		
		public MyOnclickListener(SecondHr entity) {
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			// Ids other than the three buttons fall through with no action. A null callback turns
			// every click into a no-op.
			switch (v.getId()) {
			case R.id.btn_sendText:
				if (listener != null) {
					listener.sendText(entity);
				}
				break;
			case R.id.btn_resetPassword:
				if (listener != null) {
					listener.resetPassword(entity);
				}
				break;
			case R.id.btn_deleteAccount:
				if (listener != null) {
					listener.deleteAccount(entity);
				}
				break;
			}
		}
	}
	
	/**
	 * Passed in through the constructor. Each method receives the sub-account whose button was
	 * tapped.
	 */
	public interface AdaperClickListener {
		void sendText(SecondHr entity);
		void resetPassword(SecondHr entity);
		void deleteAccount(SecondHr entity);
	}
}
