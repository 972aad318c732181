/*
 * Lets the user pick up to three entries from one static dictionary list (network standard, vendor
 * or position label), chosen by the "type" extra and read from AppManager's ConstantCache. Each
 * click checks for a repeated key, the three-item limit and the rule that an empty-key entry
 * cannot be combined with others. If all checks pass, it adds the StaticDictionary to selectedData
 * and shows a chip whose tag is that object. Clicking a chip removes it, and back() returns the
 * list and type to the caller.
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
import com.zalvivel.youzi.adapter.ChooseStaticDictionaryAdapter;
import com.zalvivel.youzi.model.dictionary.ConstantCache;
import com.zalvivel.youzi.model.dictionary.StaticDictionary;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.SelectedItemViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *  <p>多选框-选择网络类型，厂家，职位卖点</p>
 */
public class ChooseMultiStaticDictionaryActivity extends BaseActivity {
	
	@ViewInject(R.id.listview)
	private ListView listView;
	
	@ViewInject(R.id.tv_label)
	private TextView tvLabel;
	
	@ViewInject(R.id.viewgroup_selected_item)
	private SelectedItemViewGroup viewGroupSelectedItem;

	private ChooseStaticDictionaryAdapter adapter;
	private List<StaticDictionary> datas;
	
	private String type;						//选择标签类型
	private ArrayList<StaticDictionary> selectedData;	//选中的数据 key值添加到搜索条件中 value显示出来 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_multi_static_dictionary);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews(){
		
		tvTopbarTitle = (TextView) findViewById(R.id.tv_topbar_title);
		btnTopbarBack = (RelativeLayout) findViewById(R.id.btn_topbar_back);
		btnTopbarMenu = (RelativeLayout) findViewById(R.id.btn_topbar_menu);
		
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
		
		type = getIntent().getStringExtra("type");
		// Restored entries are shown as chips before the list is built, so earlier picks stay
		// visible.
		if(getIntent().getSerializableExtra("selectedData")!=null){
			selectedData = (ArrayList) getIntent().getSerializableExtra("selectedData");
			showSelectedData();
		}else{
			selectedData = new ArrayList<StaticDictionary>();
		}
		
		ConstantCache constantCache = AppManager.getInstance().getConstantCache(); 
		// Matching ignores case; a type matching none of the three branches leaves datas null.
		if("standard".equalsIgnoreCase(type)){
			//多网制式
			datas = constantCache.getStandard();
			tvTopbarTitle.setText("选择网络类型");
			tvLabel.setText("已选网络类型");
		}else if("vendor".equalsIgnoreCase(type)){
			//多厂家
			datas = constantCache.getVendor();
			tvTopbarTitle.setText("选择厂家");
			tvLabel.setText("已选厂家");
		}else if("positionLabel".equalsIgnoreCase(type)){
			//多职位卖点
			datas = constantCache.getPositionLabel();
			tvTopbarTitle.setText("选择职位卖点");
			tvLabel.setText("已选职位卖点");
		}
		
		// With null or empty datas no adapter is set, so the list stays blank and the click
		// handler never fires.
		if(datas!=null && datas.size()>0){
			adapter = new ChooseStaticDictionaryAdapter(context,datas);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				StaticDictionary dict = datas.get(position);
				String key = dict.getDicKey();
				boolean isContains = false;
				// Duplicates are found by comparing dicKey without regard to case, not by object
				// identity, so entries restored from the intent still block a repeat pick of the
				// same key.
				for (StaticDictionary selectedDict : selectedData) {
					String compareKey = selectedDict.getDicKey();
					if(key.equalsIgnoreCase(compareKey)){
						isContains =true;
						break;
					}
				}
				// Worked cases: with nothing selected any entry is added; with one selected entry
				// whose key is empty every click is refused; clicking an empty-key entry while one
				// or two are selected is refused; at three entries or on a repeated key the last
				// toast shows.
				if(!isContains && selectedData.size()<=2){
					if(selectedData.size()==1&&selectedData.get(0).getDicKey().equals("")){
						PromptUtil.toast(context, "您已选择不限，不能再选择其它");
					}else if(key.equals("") && (selectedData.size()==1 || selectedData.size()==2)){
						PromptUtil.toast(context, "无法在已有字段情况下选择不限");
					}else{
						selectedData.add(dict);
						View parentView = View.inflate(context, R.layout.item_selected_condition, null);
						TextView textview = (TextView) parentView.findViewById(R.id.tv_text);
						textview.setText(dict.getDicValue());
						parentView.setOnClickListener(ChooseMultiStaticDictionaryActivity.this);
						// The tag is the very object stored in selectedData, so onClick can remove
						// that entry from the list.
						parentView.setTag(dict);
						viewGroupSelectedItem.addView(parentView);
					}
				}else{
					PromptUtil.toast(context, "无法重复添加，且最多选3个");
				}
			}
		});
	}
	
	/**
	 * 显示已经选择的项
	 */
	private void showSelectedData(){
		for (StaticDictionary dict : selectedData) {
			View parentView = View.inflate(context, R.layout.item_selected_condition, null);
			TextView textview = (TextView) parentView.findViewById(R.id.tv_text);
			textview.setText(dict.getDicValue());
			parentView.setOnClickListener(this);
			parentView.setTag(dict);
			viewGroupSelectedItem.addView(parentView);
		}
	}
	
	@Override
	public void back() {
		// Result code is always 0; the extras carry the chosen list and the type so the caller
		// knows which condition it fills.
		Intent intent = new Intent();
		setResult(0, intent);
		intent.putExtra("selectedData", selectedData);
		intent.putExtra("type", type);
		ActivityStackManager.getInstance().popActivity();
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Because the tag is the same instance that sits in selectedData, remove(Object) finds it
		// through equals whether or not StaticDictionary overrides it.
		StaticDictionary dict = (StaticDictionary) view.getTag();
		selectedData.remove(dict);
		viewGroupSelectedItem.removeView(view);
	}
}
