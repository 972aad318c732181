/*
 * Fetches nickname and avatar records for a list of IM uuids from the server and stores them on
 * the device. getNickHeadimg posts the uuids to the portrait-by-uuid action. On a reply whose
 * header status is "1", it reads the "listUser" array from the result object into NickHeadimg
 * items. It then hands any non-empty list to SaveThread, which saves it through NickHeadimgManager
 * on its own thread rather than in the request callback.
 */
package com.zalvivel.youzi.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalvivel.youzi.model.base.ResponseData;
import com.yuntongxun.kitsdk.model.NickHeadimg;
import com.yuntongxun.kitsdk.utils.NickHeadimgManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NickHeadimgUtil {

	public static void getNickHeadimg(final Context context, List<String> imUuids) {
		// A null or empty list sends no request at all.
		if(imUuids==null||imUuids.isEmpty()) return;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uuids", imUuids);
		HttpUtil.getInstance().doPostAfterLogin(context, URLConfig.ACTION_QUERY_PORTRAIT_BY_UUID, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				ResponseData result = JsonUtil.parseToObject(responseInfo.result, ResponseData.class);
				// Only a parsed reply whose header status equals "1" is used; any other status, or
				// a body JsonUtil cannot parse, is dropped silently.
				if (result != null && "1".equals(result.getHeader().getStatus())) {
					JsonObject response = result.getResponse().getResult();
					if (response != null) {
						List<NickHeadimg> ls =  new Gson().fromJson(response.get("listUser").toString(), new TypeToken<List<NickHeadimg>>(){}.getType());
						if(ls!=null&&!ls.isEmpty()){
							new SaveThread(context, ls).start();
						}

					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("youzi:fail");
			}
		});
	}


	static class SaveThread extends Thread {

		private  List<NickHeadimg> list;
		private  Context context;

		public SaveThread(Context context, List<NickHeadimg> ls) {
			this.context = context;
			list = ls;
		}

		@Override
		public void run() {
			super.run();
			// Two or more records go through the list overload of save and exactly one through the
			// single-item overload; an empty list saves nothing.
			if (list.size() > 1) {
				NickHeadimgManager.save(context, list);
			} else if (list.size() == 1) {
				NickHeadimgManager.save(context, list.get(0));
			}
		}
	}

}
