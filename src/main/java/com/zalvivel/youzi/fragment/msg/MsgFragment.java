/*
 * queryKF is static and needs no screen. It fetches the customer-service accounts into a static
 * list shared by every instance, then notifies a static observable. Each instance registers its
 * observer in onCreate and unregisters it in onDestroy, and the observer rebuilds that instance's
 * rows. A row's tag holds the account's IM uuid, which onClick passes to the IM kit to start a
 * chat; the system-messages row opens the message list.
 */
package com.zalvivel.youzi.fragment.msg;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.model.NickHeadimg;
import com.zalvivel.youzi.CustomApplication;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.msg.MessageListActivity;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.NickHeadimgUtil;
import com.zalvivel.youzi.util.URLConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * "消息" tab, shared by the job seeker's and the HR's home: the system messages entry and the
 * customer-service IM accounts, a tap on one of which starts a chat with it.
 */
public class MsgFragment extends Fragment implements View.OnClickListener {

	/** 客服账号，queryKF()查询后保存，所有的MsgFragment共用 */
	private static final List<NickHeadimg> kfList = new ArrayList<NickHeadimg>();
	/** 客服账号查询到后通知已显示的MsgFragment刷新 */
	private static final DataSetObservable kfObservable = new DataSetObservable();

	/**
	 * Survives view destruction, so later onCreateView calls return the same tree.
	 */
	private View rootView;
	@ViewInject(R.id.rl_system_msg)
	private RelativeLayout btnSystemMsg;
	@ViewInject(R.id.ll_kf_list)
	private LinearLayout llKfList;

	private final DataSetObserver kfObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillKfList();
		}
	};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered once per fragment instance. DataSetObservable throws IllegalStateException if
		// the same observer is registered twice, so doing this in onCreateView would fail on the
		// second call.
		kfObservable.registerObserver(kfObserver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The inflated root is cached, so injection and the listeners are set up once per fragment.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_msg, container, false);
			ViewUtils.inject(this, rootView);
			btnSystemMsg.setOnClickListener(this);
		}

		// A cached root may still be attached to the previous container.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// Returning a view that still has a parent would make the framework's addView throw
		// IllegalStateException.
		if (parent != null) {
			parent.removeView(rootView);
		}

		// queryKF may have finished before this fragment registered its observer, so the stored
		// list is drawn here too; this also covers a recreated view.
		fillKfList();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MsgFragment"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MsgFragment");
	}

	@Override
	public void onDestroy() {
		// Without this, the static observable would keep this fragment reachable and keep
		// redrawing it after destruction.
		kfObservable.unregisterObserver(kfObserver);
		super.onDestroy();
	}

	/**
	 * 显示客服列表，每一行的tag是客服的IM uuid
	 */
	private void fillKfList() {
		// A notification that arrives before the first onCreateView has no views to fill.
		if (rootView == null) {
			return;
		}
		// Rows are rebuilt from scratch on every call, so repeated notifications never duplicate
		// them.
		llKfList.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
		for (NickHeadimg kf : kfList) {
			View item = inflater.inflate(R.layout.item_msg_kf, llKfList, false);
			ImageView ivPortrait = (ImageView) item.findViewById(R.id.iv_kf_portrait);
			TextView tvName = (TextView) item.findViewById(R.id.tv_kf_name);
			tvName.setText(kf.getNickName());
			if (!TextUtils.isEmpty(kf.getPortrait())) {
				// The portrait is a path appended to the image host. An empty portrait leaves the
				// layout's default image.
				CustomApplication.getBitmapUtils().display(ivPortrait, URLConfig.SERVER_HOST_IMAGE + kf.getPortrait());
			}
			// The String tag is how onClick tells an account row from the system-messages row.
			item.setTag(kf.getUuid());
			item.setOnClickListener(this);
			llKfList.addView(item);
		}
	}

	@Override
	public void onClick(View v) {
		// The system row is matched by reference. Any other view with a String tag is an account
		// row. A row whose uuid is null fails the instanceof test, so its click does nothing.
		if (v == btnSystemMsg) {
			// 系统消息
			startActivity(new Intent(getActivity(), MessageListActivity.class));
		} else if (v.getTag() instanceof String) {
			// 和客服聊天
			ECDeviceKit.getIMKitManager().startConversationActivity((String) v.getTag());
		}
	}

	/**
	 * 查询客服账号，保存下来并把它们的昵称头像交给IM；首页创建时调用，没有界面可用，所以用全局的Application
	 */
	public static void queryKF() {
		final Context context = CustomApplication.getInstance();
		HttpUtil.getInstance().doPostAfterLogin(context, URLConfig.ACTION_QUERY_KF, null, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ResponseData responseData = JsonUtil.parseToObject(responseInfo.result, ResponseData.class);
				// A failed status or unparsable reply changes nothing, and the previously stored
				// accounts stay shown.
				if (responseData != null && "1".equals(responseData.getHeader().getStatus())) {
					JsonObject response = responseData.getResponse().getResult();
					if (response != null && response.get("kfList") != null) {
						List<NickHeadimg> ls = new Gson().fromJson(response.get("kfList"), new TypeToken<List<NickHeadimg>>() {
						}.getType());
						// Only a parsed list replaces the old one. The final shared list is
						// cleared and refilled in place, so an empty JSON array removes every row.
						if (ls != null) {
							kfList.clear();
							kfList.addAll(ls);
							// Visible tabs redraw as soon as the list is replaced, before the
							// uuids go to NickHeadimgUtil.
							kfObservable.notifyChanged();

							List<String> uuids = new ArrayList<String>();
							for (NickHeadimg kf : ls) {
								uuids.add(kf.getUuid());
							}
							NickHeadimgUtil.getNickHeadimg(context, uuids);
						}
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// 查询不到客服时只是不显示客服
			}
		});
	}
}
