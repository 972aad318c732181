/*
 * Lists the push messages stored in the local database, newest release time first, and opens
 * MessageDetailActivity with the tapped message as the "msg" extra. The top bar menu opens a popup
 * whose clear button deletes every stored message and empties the list.
 */
package com.zalvivel.youzi.activity.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.CustomApplication;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.adapter.MessageListAdapter;
import com.zalvivel.youzi.model.PushMessage;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.ClearMessagePopupWindow;

import java.util.List;

/**
 * 消息列表
 */
public class MessageListActivity extends BaseActivity {

	@ViewInject(R.id.listview) private ListView listView;
	private ClearMessagePopupWindow popupWindow;
	private List<PushMessage> datas;
	private MessageListAdapter adapter;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		ViewUtils.inject(this);
		initViews();
		getMessageList();// 获取消息数据
	}

	private void initViews() {

		super.initCommonTopBar();
		tvTopbarTitle.setText("阿柚说说");
		btnTopbarMenu.setOnClickListener(this);// 点击弹出清空消息菜单

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions map directly onto datas, the same list and order the adapter was built
				// from.
				PushMessage msg = datas.get(position);
				Intent intent = new Intent(context, MessageDetailActivity.class);
				intent.putExtra("msg", msg);
				startActivity(intent);
			}
		});
	}

	private void getMessageList() {
		
		try {
			datas = CustomApplication.getDbUtils().findAll(Selector.from(PushMessage.class).orderBy("releaseTime", true));//时间降序
			// The adapter is created only when rows exist; an empty table leaves the list without
			// an adapter and shows a toast instead.
			if (datas != null && datas.size() > 0) {

				adapter = new MessageListAdapter(context, datas);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				PromptUtil.toast(context, "暂无数据！");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			
			// The popup is created in onClick before this listener can fire, so it is set when
			// dismiss is called.
			popupWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_clear_all_msg:
				try {
					
					//清空数据库中的所有消息
					if (datas!=null && datas.size() > 0) {
						
						// The in-memory list is emptied before the table so the refreshed adapter
						// shows no rows; if deleteAll fails, the catch reports a failed clear.
						datas.clear();
						CustomApplication.getDbUtils().deleteAll(PushMessage.class);
						adapter.notifyDataSetChanged();
						PromptUtil.toast(context, "清空消息成功");
					} else {
						PromptUtil.toast(context, "暂无消息");
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					PromptUtil.toast(context, "清空失败");
				}
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==btnTopbarMenu){//清空消息
			
			// A new popup is built on every menu tap, replacing the earlier reference.
			popupWindow = new ClearMessagePopupWindow(context, itemsOnClick);
			popupWindow.showAtLocation((View) findViewById(R.id.bottom), Gravity.BOTTOM, 0, 0);
		}
	}
}
