/*
 * Shows a single-choice list for one kind of dictionary, picked by the type extra, and returns the
 * item tapped. Most types load a list from the shared constant cache into a
 * ChooseStaticDictionaryAdapter. The monthlySalary type instead builds a fixed list of
 * salary-range strings for a NormalStringAdapter. A tap returns either the StaticDictionary as
 * dict or the salary string as salary, always with the type and result code 0. back() returns an
 * empty intent with the same code.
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
import com.zalvivel.youzi.adapter.ChooseStaticDictionaryAdapter;
import com.zalvivel.youzi.adapter.NormalStringAdapter;
import com.zalvivel.youzi.model.dictionary.ConstantCache;
import com.zalvivel.youzi.model.dictionary.StaticDictionary;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.AppManager;

import java.util.ArrayList;
import java.util.List;

public class ChooseStaticDictionaryActivity extends BaseActivity {

	@ViewInject(R.id.listview)
	private ListView listView;
	
	private List<StaticDictionary> datas;
	private ChooseStaticDictionaryAdapter adapter;
	private String type; // 类型 区分 制式、厂家等
	private NormalStringAdapter normalAdapter;
	private List<String> salaryList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_static_dictionary);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		super.initCommonTopBar();
		type=getIntent().getStringExtra("type");
		
		ConstantCache constantCache=AppManager.getInstance().getConstantCache();
		// An unknown type leaves both datas and salaryList null, so no adapter is attached and no
		// title is set here.
		if("standard".equalsIgnoreCase(type)){ // 制式
			datas=constantCache.getStandard();
			tvTopbarTitle.setText("选择制式");
		}else if("vendor".equalsIgnoreCase(type)){ // 厂家
			datas=constantCache.getVendor();
			tvTopbarTitle.setText("选择厂家");
		}else if("positionProperty".equalsIgnoreCase(type)){ // 职位性质
			datas=constantCache.getPositionProperty();
			tvTopbarTitle.setText("选择职位性质");
		}else if("companyProperty".equalsIgnoreCase(type)){ // 公司性质
			datas=constantCache.getCompanyProperty();
			tvTopbarTitle.setText("选择公司性质");
		}else if("monthlySalary".equalsIgnoreCase(type)){ // 月薪范围
			tvTopbarTitle.setText("选择月薪范围");
			// The salary ranges are fixed labels, not cache entries. datas stays null for this
			// type, which sends the adapter choice below into its second branch.
			salaryList=new ArrayList<String>();
			salaryList.add("不限");
			salaryList.add("2K以下");
			salaryList.add("2-4K");
			salaryList.add("4-6K");
			salaryList.add("6-8K");
			salaryList.add("8-10K");
			salaryList.add("10K-15K");
			salaryList.add("15K以上");
			normalAdapter = new NormalStringAdapter(context, salaryList);
		}else if("positionLabel".equalsIgnoreCase(type)){ // 职位卖点
			datas=constantCache.getPositionLabel();
			tvTopbarTitle.setText("选择职位卖点");
		}else if("marketType".equalsIgnoreCase(type)){ // 集市类型
			datas=constantCache.getMarketType();
			tvTopbarTitle.setText("选择集市分类");
		}else if("educationBackground".equalsIgnoreCase(type)){ // 学历
			datas=constantCache.getEducationBackground();
			tvTopbarTitle.setText("选择学历");
		}else if("workYear".equalsIgnoreCase(type)){ // 工作年限
			datas=constantCache.getWorkYear();
			tvTopbarTitle.setText("选择工作年限");
		}else if("workStatus".equalsIgnoreCase(type)){ // 工作状态
			datas=constantCache.getWorkStatus();
			tvTopbarTitle.setText("选择工作状态");
		}else if("idType".equalsIgnoreCase(type)){ // 用户身份
			datas=constantCache.getIdType();
			tvTopbarTitle.setText("选择用户身份");
		}else if("sex".equalsIgnoreCase(type)){ // 性别
			datas=constantCache.getSex();
			tvTopbarTitle.setText("选择性别");
		}else if("messageClassify".equalsIgnoreCase(type)){ // 消息类别
			datas=constantCache.getMessageClassify();
			tvTopbarTitle.setText("选择消息类别");
		}else if("companyScale".equalsIgnoreCase(type)){ // 公司规模
			datas=constantCache.getCompanyScale();
			tvTopbarTitle.setText("选择公司规模");
		}
		// At most one adapter is attached: the dictionary adapter when the chosen cache list is
		// non-empty, otherwise the salary adapter. An empty or missing list leaves the ListView
		// without one.
		if (datas != null && datas.size()>0) {
			if(!type.equals("monthlySalary")){
				adapter = new ChooseStaticDictionaryAdapter(context, datas);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		} else if(salaryList != null && salaryList.size() > 0){
			if(type.equals("monthlySalary")){
				listView.setAdapter(normalAdapter);
				normalAdapter.notifyDataSetChanged();
			}
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The position indexes straight into the list the adapter was built from. For
				// example, position 3 in the salary list returns 4-6K, and position 0 for vendor
				// returns the first cached vendor entry.
				if(type.equals("monthlySalary")){
				    String salary = salaryList.get(position);
				    intent.putExtra("salary", salary);
				}else{
					StaticDictionary dict=datas.get(position);
					intent.putExtra("dict", dict);
				}
				intent.putExtra("type", type);
				setResult(0, intent);
				ActivityStackManager.getInstance().popActivity();
			}
		});
	}

	@Override
	public void back() {
		Intent intent = new Intent();
		setResult(0, intent);
		ActivityStackManager.getInstance().popActivity();
	}
	
}
