/*
 * Lets the user build a list of picked items for a search condition, chosen by the "type" extra.
 * The items are either cities from a two-level province and city list or job functions from a
 * two-level quarter and sub-type list. A left-list click fills the right list. A right-list click
 * appends the item to selectedData and adds a chip view whose tag is the same string, and clicking
 * a chip removes both. Items passed in as "selectedData" are restored as chips before the lists
 * are built, and back() returns the type and the list to the caller.
 */
package com.zalvivel.youzi.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.adapter.ChooseCascadeLeftAdapter;
import com.zalvivel.youzi.adapter.ChooseCascadeRightAdapter;
import com.zalvivel.youzi.model.dictionary.Quarter;
import com.zalvivel.youzi.model.dictionary.QuarterSubType;
import com.zalvivel.youzi.model.global.Country;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.SelectedItemViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 *  <p>选择地区或职能</p>
 */
public class ChooseCityAndQuarterActivity extends BaseActivity {
	
	@ViewInject(R.id.lv_left)			//一级标签
	private ListView lvLeft;
	
	@ViewInject(R.id.lv_right)			//二级标签
	private ListView lvRight;
	
	@ViewInject(R.id.tv_label)
	private TextView tvLabel;
	
	@ViewInject(R.id.viewgroup_selected_item)
	private SelectedItemViewGroup viewGroupSelectedItem;
	
	private List<String> cityData;			//二级标签 城市
	private List<String> provinceData;		//一级标签 省份
	
	private ChooseCascadeLeftAdapter leftAdapter;
	private ChooseCascadeRightAdapter rightAdapter;
	
	private String type;					// 选择标签类型
	private List<Quarter> quarterData; 
	private List<QuarterSubType> quarterSubType;	// 二级类型
	
	/**
	 * Raw list of strings: city names in city mode, sub-type names in quarter mode; back() sends
	 * it as it stands, so the caller gets exactly what the chips show.
	 */
	private ArrayList selectedData;			// 已选择的数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city_and_quarter);
		// Must come after setContentView and before initViews, because injection looks the views
		// up in the inflated layout and initViews uses them at once.
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews(){
		
		tvTopbarTitle = (TextView) findViewById(R.id.tv_topbar_title);
		btnTopbarBack = (RelativeLayout) findViewById(R.id.btn_topbar_back);
		btnTopbarMenu = (RelativeLayout) findViewById(R.id.btn_topbar_menu);
		type = getIntent().getStringExtra("type");
		
		btnTopbarBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		});
		
		btnTopbarMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				back();
			}
		});
		
		// Restoring happens before the mode branch, so chips from an earlier visit appear
		// whichever mode follows.
		if(getIntent().getSerializableExtra("selectedData")!=null){
			selectedData = (ArrayList) getIntent().getSerializableExtra("selectedData");
			showSelectedData();
		}else{
			selectedData = new ArrayList();
		}
		
		// Both city type strings get the same city lists; the second one changes only the "type"
		// value sent back.
		if("CHOOSE_SEARCH_TYPE_CITY".equals(type) ||"CHOOSE_SEARCH_TYPE_CITY_TWO".equals(type)){
			tvTopbarTitle.setText("选择地区");
			tvLabel.setText("已选地区");
			initCountryData();
		}else if("CHOOSE_SEARCH_TYPE_QUARTER".equals(type)){
			tvTopbarTitle.setText("选择职能");
			tvLabel.setText("已选职能");
			initQuarterData();
		}else if("CHOOSE_SEARCH_TYPE_CITY".equals(type)){
			tvTopbarTitle.setText("选择证书");
			tvLabel.setText("已选证书");
		}
	}
	/**
	 * 显示已经选择的项
	 */
	private void showSelectedData(){
		// Each chip's tag is object.toString(), which onClick later passes to selectedData.remove;
		// for String items this drops the matching entry.
		for (Object object : selectedData) {
			
			View parentView = View.inflate(this, R.layout.item_selected_condition, null);
			TextView textview = (TextView) parentView.findViewById(R.id.tv_text);
			textview.setText(object.toString());
			parentView.setOnClickListener(this);
			parentView.setTag(object.toString());
			viewGroupSelectedItem.addView(parentView);
		}
	}
	
	/**
	 * 初始化国家省份数据
	 */
	private void initCountryData(){
		provinceData = new ArrayList<String>();
		// Province order follows the iteration order of Country's keySet, and left-list positions
		// index into this copy.
		provinceData.addAll(Country.getInstance().keySet());
		
		leftAdapter = new ChooseCascadeLeftAdapter(this,provinceData,"CHOOSE_SEARCH_TYPE_CITY");
		lvLeft.setAdapter(leftAdapter);
		leftAdapter.notifyDataSetChanged();
		
		lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				leftAdapter.setSelectedPosition(position);
			    // Invalidating redraws every row so the newly selected province is shown as
			    // selected.
			    leftAdapter.notifyDataSetInvalidated();
			    
				String key = provinceData.get(position);
				
				//初始化城市数据
				 cityData = new ArrayList<String>();
				cityData.addAll(Arrays.asList(Country.getInstance().get(key)));
				
				rightAdapter = new ChooseCascadeRightAdapter(ChooseCityAndQuarterActivity.this, cityData,"CHOOSE_SEARCH_TYPE_CITY");
				lvRight.setAdapter(rightAdapter);
				rightAdapter.notifyDataSetChanged();
			}
			
		});
		
		lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				 // Only reachable after a province click, since the right list has no adapter
				 // before that.
				 String value = cityData.get(position);
				 // Matching uses String equality, so the same city name under two provinces counts
				 // as one pick; city mode sets no limit on the count.
				 if(!selectedData.contains(value)){
					 selectedData.add(value);
					 View parentView = View.inflate(ChooseCityAndQuarterActivity.this, R.layout.item_selected_condition, null);
					TextView textview = (TextView) parentView.findViewById(R.id.tv_text);
					textview.setText(value);
					parentView.setOnClickListener(ChooseCityAndQuarterActivity.this);
					parentView.setTag(value);
					viewGroupSelectedItem.addView(parentView);
				 }else{
					 PromptUtil.toast(context, "您已选择该条目");
				 }
			}
		});
	}
	
	/**
	 * 初始化职能数据
	 */
	private void initQuarterData(){
		// Left-list positions index this cached list directly, and each entry's sub-types feed the
		// right list.
		quarterData = AppManager.getInstance().getQuarterCache();
		
		leftAdapter = new ChooseCascadeLeftAdapter(this,quarterData,"CHOOSE_SEARCH_TYPE_QUARTER");
		lvLeft.setAdapter(leftAdapter);
		leftAdapter.notifyDataSetChanged();
		
		lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				leftAdapter.setSelectedPosition(position);
			    leftAdapter.notifyDataSetInvalidated();
			    
			    // Replaced on each quarter click and read by the right-list handler, so right-list
			    // positions match the sub-types of the last clicked quarter.
			    quarterSubType = quarterData.get(position).getSubType();
				
				rightAdapter = new ChooseCascadeRightAdapter(ChooseCityAndQuarterActivity.this, quarterSubType,"CHOOSE_SEARCH_TYPE_QUARTER");
				lvRight.setAdapter(rightAdapter);
				rightAdapter.notifyDataSetChanged();
				
			}
			
		});
		
		lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				QuarterSubType item =  quarterSubType.get(position);
				String name = item.getName();
				 if(!selectedData.contains(name)){
					 // size<=2 allows adds at sizes 0, 1 and 2, so at most three functions are
					 // kept; with three chips a fourth click only shows a toast.
					 if(selectedData.size()<=2){
						 selectedData.add(name);
						 View parentView = View.inflate(ChooseCityAndQuarterActivity.this, R.layout.item_selected_condition, null);
						TextView textview = (TextView) parentView.findViewById(R.id.tv_text);
						textview.setText(name);
						parentView.setOnClickListener(ChooseCityAndQuarterActivity.this);
						parentView.setTag(name);
						viewGroupSelectedItem.addView(parentView);
					 }else{
						 PromptUtil.toast(context, "无法选择该条目，且最多选3个");
					 }
				 }else{
					 PromptUtil.toast(context, "无法选择该条目，且最多选3个");
				 }
			}
		});
		
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		
		// The tag is the string set when the chip was made; remove(Object) drops its first equal
		// entry, then the chip leaves the group.
		String tag = (String) view.getTag();
		selectedData.remove(tag);
		viewGroupSelectedItem.removeView(view);
	}
	
	/**
	 * 返回已选数据
	 */
	@Override
	public void back() {
		// Result code is 0 whether or not anything was chosen; the caller tells the modes apart by
		// "type".
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("selectedData", selectedData);
		setResult(0, intent);
		
		ActivityStackManager.getInstance().popActivity();
	}
}
