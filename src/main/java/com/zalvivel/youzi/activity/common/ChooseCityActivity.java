/*
 * Two-level city picker. The left list shows the keys of the Country map, and tapping one fills
 * the right list with that key's cities. Tapping a city returns it, tagged with type
 * CHOOSE_SEARCH_TYPE_CITY and result code 0. Both adapters get the same type string.
 */
package com.zalvivel.youzi.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.adapter.ChooseCascadeLeftAdapter;
import com.zalvivel.youzi.adapter.ChooseCascadeRightAdapter;
import com.zalvivel.youzi.model.global.Country;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.view.SelectedItemViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseCityActivity extends BaseActivity {

	@ViewInject(R.id.lv_left)
	private ListView lvLeft;// 显示左边分类的列表
	@ViewInject(R.id.lv_right)
	private ListView lvRight;// 显示右边分类的列表
	@ViewInject(R.id.viewgroup_selected_item)
	private SelectedItemViewGroup viewGroupSelectedItem;

	private List<String> provinceData;// 左边分类List
	private List<String> cityData;// 右边分类List
	
	private ChooseCascadeLeftAdapter leftAdapter;
	private ChooseCascadeRightAdapter rightAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);
		ViewUtils.inject(this);

		initViews();

		initCountryData();
	}

	private void initViews() {
		super.initCommonTopBar();

		btnTopbarMenu.setOnClickListener(this);
		tvTopbarTitle.setText("选择城市");
	}

	private void initCountryData() {
		provinceData = new ArrayList<String>();
		// The keys are copied into a list so a list position maps back to its key. The order
		// follows the key set's iteration order.
		provinceData.addAll(Country.getInstance().keySet());

		leftAdapter = new ChooseCascadeLeftAdapter(this, provinceData,
				"CHOOSE_SEARCH_TYPE_CITY");
		lvLeft.setAdapter(leftAdapter);
		leftAdapter.notifyDataSetChanged();

		// 给左边ListView添加条目点击事件监听器
		lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				leftAdapter.setSelectedPosition(position);
				// Invalidating rather than just notifying forces every row to redraw, so the
				// previous highlight clears.
				leftAdapter.notifyDataSetInvalidated();

				// 左边ListView点击后显示右边的数据
				String key = provinceData.get(position);
				// A fresh list and adapter are built on each province tap. The right-hand click
				// handler reads cityData, so it always indexes the cities of the most recently
				// tapped province.
				cityData = new ArrayList<String>();
				cityData.addAll(Arrays.asList(Country.getInstance().get(key)));

				rightAdapter = new ChooseCascadeRightAdapter(
						ChooseCityActivity.this, cityData,
						"CHOOSE_SEARCH_TYPE_CITY");
				lvRight.setAdapter(rightAdapter);
				rightAdapter.notifyDataSetChanged();
			}
		});

		// The right list has no adapter until a province is tapped, so this handler only fires
		// after cityData has been set.
		lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String city = cityData.get(position);

				Intent intent = new Intent();
				intent.putExtra("city", city);
				// The same type string the adapters were given, returned so the caller can tell
				// which kind of choice this result holds.
				intent.putExtra("type", "CHOOSE_SEARCH_TYPE_CITY");
				setResult(0, intent);
				ActivityStackManager.getInstance().popActivity();
			}
		});
	}

	/**
	 * Backing out returns code 0 with no "city" extra, unlike a real selection.
	 */
	@Override
	public void back() {
		Intent intent = new Intent();
		setResult(0, intent);
		ActivityStackManager.getInstance().popActivity();
	}
}
