/*
 * Turns JPush custom-message broadcasts into unread PushMessage rows in the local database.
 */
package com.zalvivel.youzi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.exception.DbException;
import com.zalvivel.youzi.CustomApplication;
import com.zalvivel.youzi.model.PushMessage;
import com.zalvivel.youzi.util.JsonUtil;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收推送的系统消息，存入PushMessage表（消息列表从表中读取）
 * 标题：JPushInterface.EXTRA_TITLE
 * 附加字段：JPushInterface.EXTRA_EXTRA（json），id 消息id，classifyKey inChain/outChain，
 * outChain 外链地址，releaseTime 发布时间，topicImage 题图
 */
public class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			PushMessage msg = JsonUtil.parseToObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA), PushMessage.class);
			// A payload that parses to no object is dropped without saving.
			if (msg != null) {
				// The title arrives outside the JSON extra, so it is copied in after parsing.
				msg.setTitle(intent.getStringExtra(JPushInterface.EXTRA_TITLE));
				msg.setIsRead(0);// 未读
				try {
					CustomApplication.getDbUtils().save(msg);
				} catch (DbException e) {
					// A failed save is only logged, and that message is lost.
					e.printStackTrace();
				}
			}
		}
	}
}
