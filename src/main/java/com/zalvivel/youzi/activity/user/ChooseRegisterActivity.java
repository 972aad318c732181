/*
 * Lets the user pick a registration path. The person row opens phone validation marked as a
 * registration, and the other row opens the HR contract screen; both screens sit under the shared
 * top bar.
 */
package com.zalvivel.youzi.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.activity.user.registerforhr.RegisterContractForHrActivity;
import com.zalvivel.youzi.util.ConstantUtil;

public class ChooseRegisterActivity extends BaseActivity
{
    @ViewInject(R.id.rl_person) private RelativeLayout rlPerson;
    @ViewInject(R.id.rl_merchant) private RelativeLayout rlMerchant;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_register);
        // Injection must follow setContentView so that the annotated rows resolve to views in this
        // layout, which initViews then uses.
        ViewUtils.inject(this);
        initViews();
    }
    public void initViews(){
        super.initCommonTopBar();
        tvTopbarTitle.setText("选择注册");
        rlPerson.setOnClickListener(this);
        rlMerchant.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for shared top-bar clicks; any view other than the person
        // row falls into the else branch.
        super.onClick(v);
        if(v==rlPerson){
            Intent toValidatePhoneNumActivity = new Intent(context,ValidatePhoneNumActivity.class);
            toValidatePhoneNumActivity.putExtra("type", ConstantUtil.VALIDATE_PHONE_TYPE_REGISTER);
            startActivity(toValidatePhoneNumActivity);
        }else{
            Intent toRegisterContractActivity = new Intent(context,RegisterContractForHrActivity.class);
            startActivity(toRegisterContractActivity);
        }
    }
}
