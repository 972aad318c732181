/*
 * Lets the user pick one city from a province list and a city list, then closes at once with the
 * choice. A province click stores the province and fills the right list from Country. A city click
 * builds the "city" extra and sets it as the result together with type "CHOOSE_SEARCH_TYPE_CITY".
 * Leaving through back() sets a result with no extras.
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

/**
 * 
 *  <p>选择城市</p>
 */
public class ChooseNativePlaceActivity extends BaseActivity {
	
	@ViewInject(R.id.lv_left)			//一级标签
	private ListView lvLeft;
	
	@ViewInject(R.id.lv_right)			//二级标签
	private ListView lvRight;
	
	@ViewInject(R.id.viewgroup_selected_item)
	private SelectedItemViewGroup viewGroupSelectedItem;
	
	private List<String> cityData;			//二级标签 城市
	private List<String> provinceData;		//一级标签 省份
	
	private ChooseCascadeLeftAdapter leftAdapter;
	private ChooseCascadeRightAdapter rightAdapter;
	
	/**
	 * Set on each province click and read when a city is clicked to build the "province-city"
	 * text.
	 */
	private String selectedProvince;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);
		ViewUtils.inject(this);
		initViews();
		// Runs after initViews, with ViewUtils.inject having already filled the list fields this
		// method uses.
		initCountryData();
	}

	private void initViews(){
		// The next two lines use the top-bar fields, so this call comes first.
		super.initCommonTopBar();
		btnTopbarMenu.setOnClickListener(this);
		tvTopbarTitle.setText("选择城市");
	}
	
	/**
	 * 初始化国家省份数据
	 */
	private void initCountryData(){
		provinceData = new ArrayList<String>();
		provinceData.addAll(Country.getInstance().keySet());
		
		leftAdapter = new ChooseCascadeLeftAdapter(this,provinceData, "CHOOSE_SEARCH_TYPE_CITY");
		lvLeft.setAdapter(leftAdapter);
		leftAdapter.notifyDataSetChanged();
		
		lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				leftAdapter.setSelectedPosition(position);
			    leftAdapter.notifyDataSetInvalidated();
			    
				String key = provinceData.get(position);
				// Kept so the city click, which only gets a position, can prefix the city with its
				// province.
				selectedProvince = key;
				
				//初始化城市数据
				 cityData = new ArrayList<String>();
				// cityData is replaced on each province click, and the right-list handler indexes
				// this field, so positions match the cities shown.
				cityData.addAll(Arrays.asList(Country.getInstance().get(key)));
				
				rightAdapter = new ChooseCascadeRightAdapter(ChooseNativePlaceActivity.this, cityData, "CHOOSE_SEARCH_TYPE_CITY");
				lvRight.setAdapter(rightAdapter);
				rightAdapter.notifyDataSetChanged();
			}
			
		});
		
		lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				 String value = cityData.get(position);
				 Intent intent = new Intent();
				
				 // 直辖市不加省份前缀
				 if("北京".equals(value)||"天津".equals(value)||"上海".equals(value)||"重庆".equals(value)){
					 intent.putExtra("city", value);
				 }else{
					 intent.putExtra("city", selectedProvince+"-"+value);
				 }
				 
				 intent.putExtra("type", "CHOOSE_SEARCH_TYPE_CITY");
				 // Result code is 0 here as in back(); only this path puts a "city" extra, so the
				 // caller can tell a real pick by its presence.
				 setResult(0, intent);
				 
				 ActivityStackManager.getInstance().popActivity();
			}
		});
	}
	
	@Override
	public void back() {
		// An empty intent with code 0, so no "city" extra reaches the caller.
		Intent intent = new Intent();
		setResult(0, intent);
		ActivityStackManager.getInstance().popActivity();
	}
}
