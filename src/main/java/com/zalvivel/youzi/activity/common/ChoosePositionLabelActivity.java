/*
 * Lets the user build a list of job selling points from the cached position-label dictionary plus
 * free-text custom entries, and returns that list when leaving. The left list shows the dictionary
 * entries with a custom entry at index 0. Tapping an entry adds a removable chip to the
 * selected-item group, while tapping index 0 opens an input dialog. Two parallel lists hold the
 * choices: selectedData holds the display text, and selectedDataKey holds the dictionary key, or
 * the text itself for a custom label. They must grow and shrink together at the same index, and
 * back(), called by both top-bar buttons, sends them to the caller.
 */
package com.zalvivel.youzi.activity.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.zalvivel.youzi.view.CustomInputDialog;
import com.zalvivel.youzi.view.SelectedItemViewGroup;
import com.yuntongxun.kitsdk.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class ChoosePositionLabelActivity extends BaseActivity{
	
	/**
	 * Reassigned on each showDiyLabel call, and the positive button dismisses whichever dialog it
	 * holds at that moment.
	 */
	private CustomInputDialog inputDialog=null; // 自定义输入对话框
	

	@ViewInject(R.id.lv_left)
	private ListView lvLeft;
	@ViewInject(R.id.lv_right)
	private ListView lvRight;
	@ViewInject(R.id.tv_label)
	private TextView tvLabel;
	
	@ViewInject(R.id.viewgroup_selected_item)
	private SelectedItemViewGroup viewGroupSelectedItem;

	
	private List<StaticDictionary> datas;
	private ChooseStaticDictionaryAdapter adapter;
	private Context context;
	
	private String type; // 类型
	/**
	 * Display texts of the chosen items in pick order. The list may arrive pre-filled through the
	 * selectedData extra, and it also serves as the duplicate check, since contains() compares the
	 * text.
	 */
	private ArrayList selectedData; // 选中后的数据
	/**
	 * Keys parallel to selectedData at the same index. For example, picking an entry with value A
	 * and key k1 adds A here and k1 there, both at the same position.
	 */
	private ArrayList selectedDataKey = new ArrayList();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city_and_quarter);
		ViewUtils.inject(this);
		initViews();
	}
	
	@SuppressWarnings("unchecked")
	private void initViews() {
		tvTopbarTitle=(TextView) findViewById(R.id.tv_topbar_title);
		btnTopbarBack=(RelativeLayout) findViewById(R.id.btn_topbar_back);
		btnTopbarMenu=(RelativeLayout) findViewById(R.id.btn_topbar_menu);
		
		btnTopbarBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				back();
			}
		});
		
		btnTopbarMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				back();
			}
		});
		
		context=this;
		// Only the left list is used on this screen, so the right list of the layout is hidden.
		lvRight.setVisibility(View.GONE);
		
		type=getIntent().getStringExtra("type");
		// Values passed in are drawn as chips right away, and each gets its key in selectedDataKey.
		if(getIntent().getSerializableExtra("selectedData")!=null){
			selectedData=(ArrayList) getIntent().getSerializableExtra("selectedData");
			showSelectedData();
		}else{
			selectedData=new ArrayList<String>();
		}
		
		// Only the positionLabel type sets the titles and fills the list; for any other type the
		// list gets no adapter.
		if("positionLabel".equals(type)){
			tvTopbarTitle.setText("选择职位卖点");
			tvLabel.setText("已选卖点");
			initPositionLabelData();
		}
	}
	
	/**
	 * Runs before the list is built. For a passed-in list of two values where only the first
	 * matches a cached label, selectedDataKey gets that label's key and then the second value's
	 * own text.
	 */
	private void showSelectedData() {
		for (Object obj : selectedData) {
			View parentView = View.inflate(ChoosePositionLabelActivity.this,
					R.layout.item_selected_condition, null);
			TextView textview = (TextView) parentView
					.findViewById(R.id.tv_text);
			textview.setText(obj.toString());
			// The tag carries the display text, so onClick can tell which entry to remove.
			parentView.setOnClickListener(ChoosePositionLabelActivity.this);
			parentView.setTag(obj.toString());
			viewGroupSelectedItem.addView(parentView);
			// 字典中的卖点取其键，自定义卖点的键即其名字
			String key = obj.toString();
			for (StaticDictionary dict : AppManager.getInstance().getConstantCache().getPositionLabel()) {
				if (dict.getDicValue().equals(key)) {
					key = dict.getDicKey();
					break;
				}
			}
			selectedDataKey.add(key);
		}
	}
	
	private void initPositionLabelData() {
		ConstantCache constantCache=AppManager.getInstance().getConstantCache();
		datas=constantCache.getPositionLabel();
		// Scans for the custom entry, so it is added to the list only when the cached list does
		// not already hold one.
		boolean hasDiy=false;
		for (StaticDictionary dict:datas) {
			if(dict.getDicValue().equals("自定义")){
				hasDiy=true;
				break;
			}
		}
		if(!hasDiy){
			StaticDictionary dict=new StaticDictionary();
			dict.setDicValue("自定义");
			dict.setDicKey("自定义");
			// Inserted at index 0, the position that the click handler treats as the custom entry.
			datas.add(0, dict);
		}
		if(datas!=null&&datas.size()>0){
			adapter = new ChooseStaticDictionaryAdapter(context, datas);
			lvLeft.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		
		
		lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 opens the custom dialog instead of selecting anything. Any other
				// position adds the entry only if its value is not already chosen, so tapping the
				// same entry twice leaves one chip.
				if(position==0){
					showDiyLabel();
				}else{
					StaticDictionary dict=datas.get(position);
					if(!selectedData.contains(dict.getDicValue())){
						selectedData.add(dict.getDicValue());
						selectedDataKey.add(dict.getDicKey());
						View parentView=View.inflate(ChoosePositionLabelActivity.this, R.layout.item_selected_condition, null);
						TextView textview=(TextView)parentView.findViewById(R.id.tv_text);
						textview.setText(dict.getDicValue());
						parentView.setOnClickListener(ChoosePositionLabelActivity.this);
						parentView.setTag(dict.getDicValue());
						viewGroupSelectedItem.addView(parentView);
					}
				}
				
			}
		});
	}
	
	/**
	 * The positive button rejects empty text and duplicates with a toast and keeps the dialog
	 * open; a new label is stored as both value and key. After show(), the input gets a hint and
	 * the keyboard, and the window is sized to 80% of the screen width at 0.7 alpha, e.g. 864 px
	 * on a display 1080 px wide.
	 */
	protected void showDiyLabel() {
		CustomInputDialog.Builder customBuilder = new CustomInputDialog.Builder(this);
		customBuilder
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									EditText editLabel=customBuilder.getEditText();
									String label =editLabel.getText().toString();
									if (TextUtil.isEmpty(label)) {
										PromptUtil.toast(ChoosePositionLabelActivity.this.context, "请输入自定义卖点名字！");
									} else if (selectedData.contains(label)) {
										PromptUtil.toast(ChoosePositionLabelActivity.this.context, "自定义卖点不可重复！");
									} else {
										inputDialog.dismiss();
										selectedData.add(label);
										selectedDataKey.add(label);
										View parentView=View.inflate(ChoosePositionLabelActivity.this, R.layout.item_selected_condition, null);
										TextView textview=(TextView)parentView.findViewById(R.id.tv_text);
										textview.setText(label);
										parentView.setOnClickListener(ChoosePositionLabelActivity.this);
										parentView.setTag(label);
										viewGroupSelectedItem.addView(parentView);
									}
								} else {
									inputDialog.dismiss();
								}
							}
						});
		customBuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		inputDialog=customBuilder.create();
		inputDialog.show();
		
		EditText editLabel = customBuilder.getEditText();
		editLabel.setHint("请输入自定义卖点名字");
		editLabel.setFocusable(true);
		showKeyboard(editLabel);
		
		
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        Window dialogWindow = inputDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (dm.widthPixels * 0.8); // 宽度
        lp.alpha = 0.7f; // 透明度
        dialogWindow.setAttributes(lp);
	}
	
	/**
	 * Every chip's tag is its display text, so removal is by value; the key at the same index in
	 * selectedDataKey goes with it.
	 */
	@Override
	public void onClick(View view){
		super.onClick(view);
		String tag = (String) view.getTag();

		// The index is looked up before the value is removed, because after remove(tag) it could
		// no longer be found to drop the matching key.
		selectedDataKey.remove(selectedData.indexOf(tag));
		selectedData.remove(tag);
		viewGroupSelectedItem.removeView(view);
	}

	@Override
	public void back() {
		Intent intent=new Intent();
		setResult(0, intent);
		intent.putExtra("type", type); // 类型
		intent.putExtra("selectedData", selectedData);
		intent.putExtra("selectedDataKey", selectedDataKey);
		
		ActivityStackManager.getInstance().popActivity();
	}
	
}
