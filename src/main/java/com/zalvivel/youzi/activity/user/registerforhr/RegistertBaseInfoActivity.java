/*
 * First form of company registration. When the agree button is tapped, it checks the company
 * fields in a fixed order and stops at the first failure with a big toast. If every check passes,
 * it hands the values as Intent extras to the licence upload page.
 */
package com.zalvivel.youzi.activity.user.registerforhr;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.util.ValidateUtil;

/**
 * 输入一页信息
 */
public class RegistertBaseInfoActivity extends BaseActivity {

	@ViewInject(R.id.ed_name)
	private EditText edName;//名称
	@ViewInject(R.id.ed_address)
	private EditText edAddress;//地址
	@ViewInject(R.id.ed_phone)
	private EditText edPhone;//联系方式
	@ViewInject(R.id.ed_websize)
	private EditText edWebsize;//网站
	@ViewInject(R.id.ed_fax)
	private EditText edFax;//fax
	@ViewInject(R.id.ed_post_code)
	private EditText edPostCode;//邮编号码
	@ViewInject(R.id.ed_legal_person)
	private EditText edLegalPerson;//法人
	@ViewInject(R.id.ed_id_card)
	private EditText edIdCard;//身份证
	@ViewInject(R.id.btn_agree)
	private Button btnAgree;//同意并下一步
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_baseinfo_for_hr);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("注册基本信息");
		btnAgree.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == btnAgree){
			// A new Bundle is built on every tap, so values put in before a failed check are
			// discarded.
			Bundle bundle = new Bundle();
			//判断有没有为空 为空则提示
			if(TextUtils.isEmpty(edName.getText().toString())){
				// Required fields are checked in this order: name, address, phone, postcode, legal
				// person, ID number.
				PromptUtil.toastBig(context,"请填写公司名字 ");
			}else{
				bundle.putString("name", edName.getText().toString());
				if(TextUtils.isEmpty(edAddress.getText().toString())){
					PromptUtil.toastBig(context,"请填写公司地址 ");
				}else{
					bundle.putString("address", edAddress.getText().toString());
					if(TextUtils.isEmpty(edPhone.getText().toString())){
						PromptUtil.toastBig(context,"请填联系方式");
					}else{
						bundle.putString("phone", edPhone.getText().toString());
						// Website and fax are optional, but their keys are always present. They
						// hold an empty string when blank, so later pages get "" rather than null
						// for them.
						if(!TextUtils.isEmpty(edWebsize.getText().toString())){
							bundle.putString("webSize", edWebsize.getText().toString());
						}else{
							bundle.putString("webSize", "");
						}
						
						if(!TextUtils.isEmpty(edFax.getText().toString())){
							bundle.putString("fax", edFax.getText().toString());
						}else{
							bundle.putString("fax", "");
						}
						
						if(TextUtils.isEmpty(edPostCode.getText().toString())){
							PromptUtil.toastBig(context,"请填写邮编号码 ");
						}else{
							bundle.putString("postcode", edPostCode.getText().toString());
							if(TextUtils.isEmpty(edLegalPerson.getText().toString())){
								PromptUtil.toastBig(context,"请填写法人");
							}else{
								bundle.putString("legalPerson", edLegalPerson.getText().toString());
								// The ID number is rejected if ValidateUtil.CheckIDCodeMatch
								// returns 2 or -1, or if the field is empty. Any other return
								// value passes.
								if(2 == ValidateUtil.CheckIDCodeMatch(edIdCard.getText().toString()) 
										|| -1 == ValidateUtil.CheckIDCodeMatch(edIdCard.getText().toString())
										|| (TextUtils.isEmpty(edIdCard.getText().toString()))){
									PromptUtil.toastBig(context,"请填写正确的身份证");
								}else{
									bundle.putString("idCard", edIdCard.getText().toString());
									//所有基本信息都填写好了  跳转到上传营业执照的页面
									Intent intent = new Intent(context,RegistertUploadPicActivity.class);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							}
						}
					}
				}
			}
		}
	}
	
}
