/*
 * Builds a resume search from optional filters (work cities, quarters, vendor types, network
 * types) plus free text, and opens SearchResumeResultActivity with them as string extras. Each
 * filter button opens a picker with request code 0. onActivityResult tells the replies apart by
 * the returned "type" extra. It keeps both the raw selection, handed back to the picker next time,
 * and a comma-joined or key string that goes to the search. Hot keywords are fetched from the
 * server once, from onCreate, and shown as tappable labels, while the newest saved searches are
 * reloaded from the local database on every onStart. Each search with at least one non-empty
 * condition is saved to that database.
 */
package com.zalvivel.youzi.activity.hr.resume;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.CustomApplication;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.activity.common.ChooseCityAndQuarterActivity;
import com.zalvivel.youzi.activity.common.ChooseMultiStaticDictionaryActivity;
import com.zalvivel.youzi.adapter.ResumeSearchHistoryAdapter;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.dictionary.StaticDictionary;
import com.zalvivel.youzi.model.global.HotName;
import com.zalvivel.youzi.model.hr.resume.ResumeSearchHistory;
import com.zalvivel.youzi.util.DictionaryParseUtil;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;
import com.zalvivel.youzi.view.SelectedItemViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResumeActivity extends BaseActivity {
	
	@ViewInject(R.id.viewgroup_selected_item)
	private SelectedItemViewGroup viewGroup;
	@ViewInject(R.id.btn_delete_condition)
	private Button btnDeleteCondition;
	@ViewInject(R.id.rl_work_city)
	private RelativeLayout btnWorkCity;
	@ViewInject(R.id.rl_quarter)
	private RelativeLayout btnQuarter;
	@ViewInject(R.id.rl_manufactuer_type)
	private RelativeLayout btnManufactuerType;
	@ViewInject(R.id.rl_network_type)
	private RelativeLayout btnNetworkType;
	@ViewInject(R.id.btn_search)
	private Button btnSearch;
	@ViewInject(R.id.edit_search_text)
	private EditText editSearchText;
	@ViewInject(R.id.lv_history)
	private ListView lvSearchHistory;
	// 显示的TextView的Group：
	@ViewInject(R.id.tv_work_city)
	private TextView tvWorkCity;
	@ViewInject(R.id.tv_quarter)
	private TextView tvQuarter;
	@ViewInject(R.id.tv_manufactuer_type)
	private TextView tvManufactuerType;

	@ViewInject(R.id.tv_network_type)
	private TextView tvNetworkType;

	// 保存已选择的数据：
	private ArrayList selectedCitys;
	private ArrayList selectedQuarter;
	private ArrayList selectedManufactuer;
	private ArrayList selectedNetWork;

	/**
	 * Comma-joined city and quarter selections, plus the key strings built from the dictionary
	 * selections; these are what a search and its saved history row carry. They stay null until a
	 * picker replies, and the clear button sets them back to null.
	 */
	private String citys;
	private String quarters;
	private String manufactuer;
	private String network;

	/**
	 * Dictionary items last returned by the vendor and network pickers, passed back to those
	 * pickers as "selectedData" when they are reopened; the shown labels and the key strings are
	 * derived from these lists.
	 */
	private ArrayList<StaticDictionary> selectedVendorTypeList;
	private ArrayList<StaticDictionary> selectedNetworkTypeList;

	/**
	 * Holds up to four saved searches plus, when any exist, one blank placeholder at the end for
	 * the clear-history row; list click positions index straight into this list.
	 */
	private List<ResumeSearchHistory> historyList;
	private ResumeSearchHistoryAdapter adapter = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_resume);
		ViewUtils.inject(this);
		initViews();
	}

	/**
	 * Runs each time the screen becomes visible again, so a search saved just before opening the
	 * results appears in the history list on return.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		showSearchHistory();
	}

	private void initViews() {
		btnTopbarBack = (RelativeLayout) findViewById(R.id.btn_topbar_back);
		btnTopbarBack.setOnClickListener(this);
		btnWorkCity.setOnClickListener(this);
		btnQuarter.setOnClickListener(this);
		btnManufactuerType.setOnClickListener(this);
		btnNetworkType.setOnClickListener(this);
		btnDeleteCondition.setOnClickListener(this);
		btnSearch.setOnClickListener(this);

		// Hot keywords are requested only here, reached from onCreate, so they load once per
		// activity instance rather than on every onStart.
		showHotKey();
	}

	/**
	 * 显示热搜
	 */
	private void showHotKey() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", 2);
		HttpUtil.getInstance().doPostAfterLogin(this, "hot!queryName.action", params, new RequestCallBack<String>() {
			// The dialog is held per request inside the callback and closed on both success and
			// failure, so it cannot outlive the request.
			private LoadingDialog loadingDialog = null;
			@Override
			public void onStart() {
				super.onStart();
				loadingDialog = PromptUtil.showLoadingDialog(SearchResumeActivity.this, null);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				ResponseData respInfo = JsonUtil.parseToObject(responseInfo.result, ResponseData.class);
				// A body that fails to parse, or whose header status is not "1", is dropped
				// without any message; only a transport failure shows a toast.
				if (respInfo == null || !"1".equals(respInfo.getHeader().getStatus()))
					return;
				JsonObject response = respInfo.getResponse().getResult();
				if (response != null) {
					JsonArray jsonArray = response.get("list").getAsJsonArray();
					if (jsonArray != null && jsonArray.size() > 0) {
						// Each HotName becomes a label whose tag holds the same name;
						// MyClickListener reads the tag back, so the tag is what gets searched.
						// The labels are appended to viewGroup in server order.
						List<HotName> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<HotName>>() {
						}.getType());
						for (int i = 0; i < list.size(); i++) {
							TextView textView = new TextView(context);
							textView.setText(list.get(i).getName());
							textView.setBackgroundResource(R.drawable.bg_position_label_shape);
							textView.setTextSize(16);
							textView.setTextColor(getResources().getColor(R.color.font_gray));
							textView.setTag(list.get(i).getName());
							textView.setOnClickListener(new MyClickListener(1));
							viewGroup.addView(textView);
						}
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				PromptUtil.toast(SearchResumeActivity.this, "请求失败,请稍后再试！");
			}
		});
	}

	/**
	 * 显示历史记录
	 */
	private void showSearchHistory() {
		try {
			// orderBy with true sorts createtime descending, so limit(4) keeps the newest four;
			// with six saved rows, only the latest four are shown, followed by the placeholder.
			historyList = CustomApplication.getDbUtils()
			.findAll(Selector.from(ResumeSearchHistory.class).orderBy("createtime", true).limit(4));
			// With no saved rows no placeholder is added, so an empty history gets no clear row.
			if (historyList != null && historyList.size() > 0) { // 为了增加清空历史项添加一个空项
				ResumeSearchHistory resumeSearchHistory = new ResumeSearchHistory();
				historyList.add(resumeSearchHistory);
			}
			// A new adapter is built on every call, which is also how clearing the history
			// refreshes the list.
			adapter = new ResumeSearchHistoryAdapter(SearchResumeActivity.this, historyList);
			lvSearchHistory.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			lvSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The placeholder is always last when rows exist, so the last position means
					// clear; after deleteAll the method calls itself to rebuild the list from the
					// now empty table.
					if (position == historyList.size() - 1) {// 清空历史点击项
						try {
							CustomApplication.getDbUtils().deleteAll(ResumeSearchHistory.class);
							showSearchHistory();
						} catch (DbException e) {
							e.printStackTrace();
						}
					} else {// 数据项点击事件
						// A saved row replays its stored conditions under the same extra keys that
						// the search button sends.
						ResumeSearchHistory resumeSearchHistory = historyList.get(position);
						Intent i = new Intent(SearchResumeActivity.this, SearchResumeResultActivity.class);
						i.putExtra("citys", resumeSearchHistory.getCitys());
						i.putExtra("quarters", resumeSearchHistory.getQuarters());
						i.putExtra("manufactuer", resumeSearchHistory.getManufactureType());
						i.putExtra("network", resumeSearchHistory.getNetworkType());
						i.putExtra("searchText", resumeSearchHistory.getSearchText());
						startActivity(i);
					}
				}
			});
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		// BaseActivity handles the click first; the branches below then compare the view's
		// identity against each injected control.
		super.onClick(v);
		if (v == btnTopbarBack) {
			back();
		} else if (v == btnWorkCity) {
			// Cities and quarters share one picker, told apart by this type string, which
			// onActivityResult expects to find again in the reply. The previous raw selection goes
			// along as "selectedData".
			Intent i = new Intent(SearchResumeActivity.this, ChooseCityAndQuarterActivity.class);
			i.putExtra("type", "CHOOSE_SEARCH_TYPE_CITY");
			i.putExtra("selectedData", selectedCitys);
			startActivityForResult(i, 0);
		} else if (v == btnQuarter) {
			Intent i = new Intent(SearchResumeActivity.this, ChooseCityAndQuarterActivity.class);
			i.putExtra("type", "CHOOSE_SEARCH_TYPE_QUARTER");
			i.putExtra("selectedData", selectedQuarter);
			startActivityForResult(i, 0);
		} else if (v == btnManufactuerType) { // 选择厂商的点击事件
			// Vendor and network use the dictionary picker with the types "vendor" and "standard",
			// which onActivityResult matches to route the reply.
			Intent intent = new Intent(SearchResumeActivity.this, ChooseMultiStaticDictionaryActivity.class);
			intent.putExtra("type", "vendor");
			intent.putExtra("selectedData", selectedVendorTypeList);
			startActivityForResult(intent, 0);
		} else if (v == btnNetworkType) { // 网络类型点击事件
			Intent intent = new Intent(SearchResumeActivity.this, ChooseMultiStaticDictionaryActivity.class);
			intent.putExtra("type", "standard");
			intent.putExtra("selectedData", selectedNetworkTypeList);
			startActivityForResult(intent, 0);
		} else if (v == btnDeleteCondition) { // 清除筛选条件事件
			// Clearing resets both the raw picker selections and the strings sent to the search,
			// so reopened pickers receive null. The hot-keyword labels and the history list are
			// left as they are.
			selectedCitys = null;
			citys = null;
			selectedQuarter = null;
			quarters = null;
			selectedManufactuer = null;
			manufactuer = null;
			selectedNetWork = null;
			network = null;

			selectedNetworkTypeList = null;
			selectedVendorTypeList = null;
			tvWorkCity.setText("");
			tvQuarter.setText("");
			tvManufactuerType.setText("");
			tvNetworkType.setText("");
			editSearchText.setText("");
		} else if (v == btnSearch) {
			// Unset filters go out as null extras. The results screen starts before the history
			// save, so a failed save only prints a stack trace and does not block the search.
			Intent intent = new Intent(SearchResumeActivity.this, SearchResumeResultActivity.class);
			intent.putExtra("citys", citys);
			intent.putExtra("quarters", quarters);
			intent.putExtra("manufactuer", manufactuer);
			intent.putExtra("network", network);
			intent.putExtra("searchText", editSearchText.getText().toString());
			startActivity(intent);
			// 保存搜索记录至数据库
			ResumeSearchHistory resumeSearchHistory = new ResumeSearchHistory();
			try {
				// Only a search with at least one non-empty condition is saved; pressing search
				// with everything blank still opens the results but leaves no history row. The
				// search text is stored trimmed.
				if (!TextUtils.isEmpty(citys) || !TextUtils.isEmpty(quarters) || !TextUtils.isEmpty(manufactuer)
						|| !TextUtils.isEmpty(network) || !TextUtils.isEmpty(editSearchText.getText().toString())) {
					resumeSearchHistory.setCitys(citys);
					resumeSearchHistory.setQuarters(quarters);
					resumeSearchHistory.setManufactureType(manufactuer);
					resumeSearchHistory.setNetworkType(network);
					resumeSearchHistory.setSearchText(editSearchText.getText().toString().trim());
					resumeSearchHistory.setCreatetime(System.currentTimeMillis());
					CustomApplication.getDbUtils().save(resumeSearchHistory);// 进行保存
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every picker is started with request code 0, so the "type" extra is the only way to tell
		// which one replied. A picker that gave back no intent matches no type.
		String type = data == null ? null : data.getStringExtra("type");
		if ("CHOOSE_SEARCH_TYPE_CITY".equals(type)) {
			selectedCitys = (ArrayList) data.getSerializableExtra("selectedData");
			// Joins the picked items with commas and then drops the trailing comma; for example,
			// [A, B] gives "A,B," and then "A,B". An empty selection leaves "", which the isEmpty
			// check keeps from being cut.
			citys = "";
			for (Object city : selectedCitys) {
				citys += city + ",";
			}
			if (!TextUtils.isEmpty(citys))
				citys = citys.substring(0, citys.length() - 1);
			tvWorkCity.setText(citys);
		} else if ("CHOOSE_SEARCH_TYPE_QUARTER".equals(type)) {
			selectedQuarter = (ArrayList) data.getSerializableExtra("selectedData");
			quarters = "";
			for (Object quarter : selectedQuarter) {
				quarters += quarter + ",";
			}
			if (!TextUtils.isEmpty(quarters))
				quarters = quarters.substring(0, quarters.length() - 1);
			tvQuarter.setText(quarters);
		} else if ("vendor".equals(type)) {
			selectedVendorTypeList = (ArrayList<StaticDictionary>) data.getSerializableExtra("selectedData");
			// 遍历data里的list，获取所有选中的项，并将它们的代表值追加到显示的值的后面
			tvManufactuerType.setText(DictionaryParseUtil.parseValueByDictList(selectedVendorTypeList));
			// The label shows the dictionary values, but the search and the saved history carry
			// the keys parsed from the same list.
			manufactuer = DictionaryParseUtil.parseKeyByDictList(selectedVendorTypeList);
		} else if ("standard".equals(type)) {
			selectedNetworkTypeList = (ArrayList<StaticDictionary>) data.getSerializableExtra("selectedData");
			// 遍历data里的list，获取所有选中的项，并将它们的代表值追加到显示的值的后面
			tvNetworkType.setText(DictionaryParseUtil.parseValueByDictList(selectedNetworkTypeList));
			network = DictionaryParseUtil.parseKeyByDictList(selectedNetworkTypeList);
		}
	}

	/**
	 * 热词点击
	 */
	private class MyClickListener implements View.OnClickListener {
		/**
		 * Chooses which extra the tapped tag fills: 1 sends it as searchText, and any other value
		 * sends it as network.
		 */
		private int type;

		public MyClickListener(int type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			// Each branch opens the results with only that one extra, so any filters chosen on
			// this screen are not sent.
			if (type == 1) {
				String key = (String) v.getTag();
				Intent intent = new Intent(context, SearchResumeResultActivity.class);
				intent.putExtra("searchText", key);
				startActivity(intent);

			} else {
				String key = (String) v.getTag();
				Intent intent = new Intent(context, SearchResumeResultActivity.class);
				intent.putExtra("network", key);
				startActivity(intent);
			}
		}
	}
}
