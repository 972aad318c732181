/*
 * Resets the password for a phone number passed in the intent, using an SMS code and a new
 * password. On open the resend button is disabled while a one-second countdown runnable, driven by
 * the shared handler and the mills counter, runs until it enables the button again; a successful
 * resend restarts it. The activity watches both input fields so that the finish button is enabled
 * only when both hold valid input. Finishing hashes the password with MD5, posts it with the code
 * and phone, and on success clears the activity stack down to the login screen.
 */
package com.zalvivel.youzi.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.Md5Util;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class FindPwdActivity extends BaseActivity implements TextWatcher{

    @ViewInject(R.id.edit_pwd)
    private EditText editPwd;

    @ViewInject(R.id.btn_get_sms_code)
    private Button btnGetSmsCode;

    @ViewInject(R.id.edit_smscode)
    private EditText editSmsCode;

    @ViewInject(R.id.btn_finish)
    private Button btnFinish;

    @ViewInject(R.id.tv_phone)
    private TextView tvPhone;

    @ViewInject(R.id.rl_pwd_isshow)
    private RelativeLayout btnPwdShow;

    @ViewInject(R.id.iv_pwd_isShow)
    private ImageView ivPwdShow;

    /**
     * Target account, taken from the "phone" extra; used both as the mobile number for SMS and as
     * the username for the reset.
     */
    private String phone;
    private Handler handler = new Handler();
    /**
     * Seconds left in the countdown; the runnable decrements it and sets it back to 60 once it
     * reaches zero.
     */
    private int mills = 60;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        ViewUtils.inject(this);
        initViews();
    }

    public void initViews() {
        super.initCommonTopBar();
        tvTopbarTitle.setText("设置密码");
        phone = getIntent().getStringExtra("phone");
        tvPhone.setText(phone);

        // The countdown starts as soon as the screen opens, so the resend button stays disabled
        // until the first cycle ends.
        btnGetSmsCode.setEnabled(false);
        handler.postDelayed(runnable,1000);

        btnGetSmsCode.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        btnPwdShow.setOnClickListener(this);

        // Both fields share this activity's watcher, so editing either one re-checks the finish
        // button.
        editSmsCode.addTextChangedListener(this);
        editPwd.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dispatches by view id rather than by view reference; other ids are left to the base
        // handler.
        if(v.getId() == R.id.btn_get_sms_code){
            resendSmsCode();
        }else if(v.getId() == R.id.btn_finish){
            findPwd();
        }else if(v.getId() == R.id.rl_pwd_isshow){
            showPwd();
        }
    }

    private void resendSmsCode(){
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("mobile",phone);
        HttpUtil.getInstance().doPost(this, "sms!sendVerification.action", params, new RequestCallBack<String>() {

            private LoadingDialog loadingDialog = null;

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog = PromptUtil.showLoadingDialog(context, null);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                PromptUtil.closeLoadingDialog(loadingDialog);
                ResponseData responseData = JsonUtil.parseToObject(responseInfo.result, ResponseData.class);
                // Success needs two checks: header status "1" and an inner result whose status
                // field is 1. A header failure goes to the shared error handler.
                if (responseData != null && "1".equals(responseData.getHeader().getStatus())) {
                    JsonObject respData = responseData.getResponse().getResult();
                    if(respData != null && 1 == respData.get("status").getAsInt()){
                        PromptUtil.toast(context,"验证码发送成功！");
                        btnGetSmsCode.setEnabled(false);
                        // Restarts the countdown; mills was set back to 60 when the previous cycle
                        // enabled the button again.
                        handler.postDelayed(runnable,1000);
                    }else{
                        PromptUtil.toast(context,"发送验证码失败,请重试！");
                    }
                } else {
                    HttpUtil.getInstance().handleErrorResult(context, responseData);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                PromptUtil.closeLoadingDialog(loadingDialog);
                PromptUtil.toast(context,"请求失败,请稍后再试！");
            }
        });
    }

    private void showPwd(){
        // Tag "0" means the password is masked; any other tag, including none, takes the else
        // branch and masks the field.
        if("0".equals(btnPwdShow.getTag()))
        {
            editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            btnPwdShow.setTag("1");
            ivPwdShow.setImageResource(R.drawable.icon_pwd_show);
            // Swapping the transformation method resets the cursor, so it is placed back at the
            // end of the text.
            editPwd.setSelection(editPwd.getText().toString().length());
        }
        else{
            editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            btnPwdShow.setTag("0");
            ivPwdShow.setImageResource(R.drawable.icon_pwd_hide);
            editPwd.setSelection(editPwd.getText().toString().length());
        }
    }

    private void findPwd(){
        String smsCode = editSmsCode.getText().toString();
        String pwd = editPwd.getText().toString();

        // Only the MD5 hash of the new password is sent, under the pwd key.
        String md5Pwd = Md5Util.md5(pwd);

        Map<String,Object> params = new HashMap<String,Object>();
        params.put("username",phone);
        params.put("pwd",md5Pwd);
        params.put("verification",smsCode);
        HttpUtil.getInstance().doPost(this, "login!retrievePassword.action", params, new RequestCallBack<String>() {

            private LoadingDialog loadingDialog = null;

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog = PromptUtil.showLoadingDialog(context, null);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                PromptUtil.closeLoadingDialog(loadingDialog);
                ResponseData responseData = JsonUtil.parseToObject(responseInfo.result, ResponseData.class);
                if (responseData != null && "1".equals(responseData.getHeader().getStatus())) {
                    JsonObject respData = responseData.getResponse().getResult();
                    if(respData != null && 1 == respData.get("status").getAsInt()){
                        PromptUtil.toast(context,"设置密码成功！");
                        // Closes every activity except the login screen, which returns the user
                        // there after the reset.
                        ActivityStackManager.getInstance().popAllActivityExceptOne(LoginActivity.class);
                    }else if(respData != null){
                        // When the inner status is not 1, the server's message is shown as given.
                        PromptUtil.toast(context, respData.get("message").getAsString());
                    }else{
                        PromptUtil.toast(context,"请求失败,请稍后再试！");
                    }
                } else {
                    HttpUtil.getInstance().handleErrorResult(context, responseData);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                PromptUtil.closeLoadingDialog(loadingDialog);
                PromptUtil.toast(context,"请求失败,请稍后再试！");
            }
        });
    }

    // Counts the resend button down once per second, then re-enables it
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(mills > 0){
                // The decrement happens before display, so the label reads 59 on the first tick
                // and 0 on the sixtieth. The tick after that enables the button again, about 61
                // seconds after the start.
                btnGetSmsCode.setText("剩余（"+(--mills)+"）");
                handler.postDelayed(this,1000);
            }else{
                btnGetSmsCode.setText("重新发送");
                btnGetSmsCode.setEnabled(true);
                mills = 60;
            }

        }
    };

    @Override
    protected void onDestroy() {
        // Removes pending ticks so the runnable no longer updates the button after the activity is
        // gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String smsCode = editSmsCode.getText().toString();
        String pwd = editPwd.getText().toString();

        // Finish needs a non-empty code and a password of at least six characters; for example,
        // "12345" keeps it disabled.
        if(!TextUtils.isEmpty(smsCode) && !TextUtils.isEmpty(pwd) && pwd.length() >= 6){
            btnFinish.setEnabled(true);
        }else {
            btnFinish.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
