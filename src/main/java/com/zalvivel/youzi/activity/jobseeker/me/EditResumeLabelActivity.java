/*
 * Edits the resume's labels as a row of tag views. labelNames mirrors the views one to one:
 * addLabelView appends to both, and clicking a tag removes the name stored in the view's tag and
 * then the view itself. New labels come from an input dialog that turns away empty and duplicate
 * names. save posts the whole list in one request.
 */
package com.zalvivel.youzi.activity.jobseeker.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.hr.resume.Label;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.util.URLConfig;
import com.zalvivel.youzi.view.CustomInputDialog;
import com.zalvivel.youzi.view.LoadingDialog;
import com.zalvivel.youzi.view.SelectedItemViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：编辑个人标签，点击标签删除，保存时提交全部标签
 */
public class EditResumeLabelActivity extends BaseActivity {

	@ViewInject(R.id.btn_add_label)
	private RelativeLayout btnAddLabel;

	@ViewInject(R.id.viewgroup_selected_label)
	private SelectedItemViewGroup viewGroupSelectedLabel;

	/**
	 * Names in display order. The dialog keeps new names unique, so removing by name deletes the
	 * matching entry.
	 */
	private List<String> labelNames = new ArrayList<String>();// 当前的标签名

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_resume_label);
		ViewUtils.inject(this);
		initViews();
	}

	@SuppressWarnings("unchecked")
	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("个人标签");
		btnTopbarMenu.setOnClickListener(this);
		btnAddLabel.setOnClickListener(this);

		// The "labels" extra is a serialized list of Label, and only the names are kept; a missing
		// extra starts with no labels.
		ArrayList<Label> labels = (ArrayList<Label>) getIntent().getSerializableExtra("labels");
		if (labels != null) {
			for (Label label : labels) {
				addLabelView(label.getLabelName());
			}
		}
	}

	private void addLabelView(String labelName) {
		labelNames.add(labelName);
		// Each tag is its own view inflated from item_selected_condition; its tag holds the name
		// that onClick uses to find the list entry.
		View parentView = View.inflate(this, R.layout.item_selected_condition, null);
		TextView textview = (TextView) parentView.findViewById(R.id.tv_text);
		textview.setText(labelName);
		// The activity listens to every tag, so any click that is not the menu or add button
		// counts as a tag delete.
		parentView.setOnClickListener(this);
		parentView.setTag(labelName);
		viewGroupSelectedLabel.addView(parentView);
	}

	private void showAddLabel() {
		final CustomInputDialog.Builder customBuilder = new CustomInputDialog.Builder(this);
		customBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Trimmed before checking, so "  java " and "java" count as the same name.
				String label = customBuilder.getEditText().getText().toString().trim();
				// 为空或重复时提示，对话框不关闭
				if (TextUtils.isEmpty(label)) {
					PromptUtil.toast(context, "请输入标签名字！");
				} else if (labelNames.contains(label)) {
					PromptUtil.toast(context, "标签不可重复！");
				} else {
					// The dialog is dismissed only for a valid, new name.
					dialog.dismiss();
					addLabelView(label);
				}
			}
		});
		customBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		CustomInputDialog inputDialog = customBuilder.create();
		inputDialog.show();

		// The edit text is fetched after show(), and the keyboard comes up through
		// BaseActivity.showKeyboard's delayed post.
		EditText editLabel = customBuilder.getEditText();
		editLabel.setHint("请输入标签名字");
		showKeyboard(editLabel);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == btnTopbarMenu) {
			save();
		} else if (view == btnAddLabel) {
			showAddLabel();
		} else {
			// 点击标签删除
			labelNames.remove((String) view.getTag());
			// The String cast selects List.remove(Object), so the entry is removed by name rather
			// than by index; the view is removed after its name.
			viewGroupSelectedLabel.removeView(view);
		}
	}

	/**
	 * 保存标签：提交全部标签名，服务器以此替换原有标签
	 */
	private void save() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The list itself goes under labelName, even when it is empty because every label was
		// removed.
		params.put("labelName", labelNames);

		HttpUtil.getInstance().doPostAfterLogin(this, URLConfig.ACTION_ADD_LABEL, params, new RequestCallBack<String>() {
			private LoadingDialog loadingDialog = null;

			@Override
			public void onStart() {
				super.onStart();
				loadingDialog = PromptUtil.showLoadingDialog(context, null);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				ResponseData responseInfo = JsonUtil.parseToObject(response.result, ResponseData.class);
				// Unlike the base info screen, nothing is cached locally; success only shows a
				// toast and closes.
				if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {
					PromptUtil.toast(context, "保存成功！");
					ActivityStackManager.getInstance().popActivity();
				} else {
					HttpUtil.getInstance().handleErrorResult(context, responseInfo);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				PromptUtil.closeLoadingDialog(loadingDialog);
				PromptUtil.toast(context, "请求失败,请稍后再试！");
			}
		});
	}
}
