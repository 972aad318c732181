/*
 * Completes sign-up for the phone number passed in the intent extra "phone": the user enters the
 * SMS code and a password. The register button is enabled only while both fields pass the checks
 * in onTextChanged. A Handler-driven countdown disables the resend button for 60 seconds, both
 * when the screen opens and after each successful resend, and both starts share one runnable and
 * counter. Registration posts the phone, the hashed password and the code; on success it stores a
 * first-register flag and pops every activity except LoginActivity.
 */
package com.zalvivel.youzi.activity.user;

import android.content.Intent;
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
import com.zalvivel.youzi.CustomApplication;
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

/**
 * Acts as its own TextWatcher for both input fields, so one handler re-checks the pair on every
 * edit.
 */
public class RegisterActivity extends BaseActivity implements TextWatcher {
    @ViewInject(R.id.tv_phone)
    private TextView tvPhone;
    @ViewInject(R.id.edit_smscode)
    private EditText editSmsCode;
    @ViewInject(R.id.edit_pwd)
    private EditText editPwd;

    @ViewInject(R.id.btn_get_sms_code)
    private Button btnGetSmsCode;
    @ViewInject(R.id.rl_pwd_isshow)
    private RelativeLayout btnPwdShow;
    @ViewInject(R.id.iv_pwd_isShow)
    private ImageView ivPwdShow;
    @ViewInject(R.id.btn_server_protocol)
    private Button btnServerProtocol;
    @ViewInject(R.id.btn_register)
    private Button btnRegister;

    /**
     * Read from the intent, then used both as the SMS target and as the registration username.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ViewUtils.inject(this);
        initViews();
    }


    public void initViews() {
        this.initCommonTopBar();
        tvTopbarTitle.setText("用户注册");

        phone =  getIntent().getStringExtra("phone");
        tvPhone.setText(phone);

        // Starts disabled, and the runnable enables it again only when the count reaches zero.
        btnGetSmsCode.setEnabled(false);
        handler.postDelayed(runnable , 1000);//一秒后开始倒计时
        btnGetSmsCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnPwdShow.setOnClickListener(this);
        editSmsCode.addTextChangedListener(this);
        editPwd.addTextChangedListener(this);
        btnServerProtocol.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.btn_get_sms_code){//重新获取短信验证码
            resendSmsCode();
        }else if(v.getId() == R.id.btn_register){//注册
            register();
        }else if(v.getId() == R.id.rl_pwd_isshow){//是否显示密码
            showPwd();
        }else if(v.getId() == R.id.btn_server_protocol){//查看注册服务协议
            startActivity(new Intent(this , RegisterContractActivity.class));
        }
    }





    /**
     * Created in the field initializer along with the activity, so its posts run on that thread's
     * looper, where the button is updated.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left in the countdown; it is reset to 60 when the count ends, so the next start runs
     * a full minute.
     */
    private int mills = 60;
    //倒数计时器
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(mills > 0){
                // The pre-decrement shows the value after subtracting: the first tick turns 60
                // into 59 and shows 59, the 60th tick shows 0, and the next tick, with mills at 0,
                // falls into the else branch.
                btnGetSmsCode.setText("剩余（" + -- mills + "）");
                handler.postDelayed(this , 1000);
            }else{
                btnGetSmsCode.setText("重新发送");
                btnGetSmsCode.setEnabled(true);
                mills = 60;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removing pending posts stops the runnable from touching the button after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * 重新请求验证码
     */
    private void resendSmsCode(){
        Map<String ,Object> params = new HashMap<>();
        params.put("mobile" , phone);
        HttpUtil.getInstance().doPost(this, "sms!sendVerification.action", params, new RequestCallBack<String>() {
            private LoadingDialog loadingDialog = null;

            @Override
            public void onStart() {
                super.onStart();
                // The dialog is held by this callback instance, not by the activity.
                loadingDialog = PromptUtil.showLoadingDialog(context, null);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                PromptUtil.closeLoadingDialog(loadingDialog);
                ResponseData responseData = JsonUtil.parseToObject(responseInfo.result, ResponseData.class);
                if (responseData != null && "1".equals(responseData.getHeader().getStatus())) {
                    JsonObject response = responseData.getResponse().getResult();
                    // Besides the header status, the inner payload's status must equal 1, read as
                    // an int.
                    if (response != null && 1 == response.get("status").getAsInt()) {
                        PromptUtil.toast(context ,"验证码发送成功！");
                        btnGetSmsCode.setEnabled(false);//发送完请求之后让这个无效，防止多次请求。
                        // The button can only be clicked after the countdown has ended and mills
                        // is back at 60, so this restarts a full 60-second count.
                        handler.postDelayed(runnable , 1000);//重新发送之后，让其在一秒后执行一次runnable
                    } else {
                        PromptUtil.toast(context, "发送验证码失败,请重试！");
                    }
                } else {
                    HttpUtil.getInstance().handleErrorResult(context, responseData);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                PromptUtil.closeLoadingDialog(loadingDialog);
                PromptUtil.toast(context, "请求失败,请稍后再试！");
            }
        });
    }

    /**
     * 是否显示密码
     */
    private void showPwd(){

        // The tag holds the state as "0" or "1"; any other value, including a null tag, takes the
        // else branch and hides the password.
        if("0".equals(btnPwdShow.getTag())){//此时是隐藏状态，让其显示出来
            editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            btnPwdShow.setTag("1");//设置显示
            ivPwdShow.setImageResource(R.drawable.icon_pwd_show);
            // After the transformation changes, the cursor is placed at the end of the current
            // text.
            editPwd.setSelection(editPwd.getText().toString().length());
        }else{//此时是显示状态，让其隐藏
            editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            btnPwdShow.setTag("0");//设置隐藏
            ivPwdShow.setImageResource(R.drawable.icon_pwd_hide);
            editPwd.setSelection(editPwd.getText().toString().length());
        }

    }

    /**
     * 注册
     */
    private void register(){
        // Reached only through the button, which onTextChanged enables for a non-empty code and a
        // password of six or more characters, so the values are not checked again here.
        String smsCode = editSmsCode.getText().toString();
        String pwd = editPwd.getText().toString();
        String md5Pwd = Md5Util.md5(pwd);

        Map<String ,Object> params = new HashMap<>();
        params.put("username" , phone);
        params.put("pwd" , md5Pwd);
        params.put("verification" , smsCode);

        // A new RegisterCallBack is made per request, so each request holds its own loadingDialog.
        HttpUtil.getInstance().doPost(this , "login!register.action" , params , new RegisterCallBack());
    }

    /**
     * 注册请求回调
     */
    private class RegisterCallBack extends RequestCallBack<String>{

        private LoadingDialog loadingDialog = null;

        @Override
        public void onStart() {
            super.onStart();
            loadingDialog = PromptUtil.showLoadingDialog(context, "正在注册...");
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            PromptUtil.closeLoadingDialog(loadingDialog);
            ResponseData responseData = JsonUtil.parseToObject(responseInfo.result, ResponseData.class);
            if (responseData != null && "1".equals(responseData.getHeader().getStatus())) {
                JsonObject response = responseData.getResponse().getResult();
                // Inner status 1 means the account was registered; any other status shows the
                // server's message string instead.
                if (response != null && 1 == response.get("status").getAsInt()) {
                    PromptUtil.toast(context , "注册成功！");
                    //注册成功后，保存首次注册标记
                    CustomApplication.getSpUtil().edit().putString("is_first_register" , "").commit();
                    // Leaves only LoginActivity on the stack kept by ActivityStackManager, closing
                    // this screen along with the others.
                    ActivityStackManager.getInstance().popAllActivityExceptOne(LoginActivity.class);
                } else if (response != null) {
                    PromptUtil.toast(context, response.get("message").getAsString());
                } else {
                    PromptUtil.toast(context, "请求失败,请稍后再试！");
                }
            } else {
                HttpUtil.getInstance().handleErrorResult(context, responseData);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            PromptUtil.closeLoadingDialog(loadingDialog);
            PromptUtil.toast(context, "请求失败,请稍后再试！");
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads both fields instead of s, because the same watcher is attached to both and s is
        // only the field that changed; for example code "1234" with password "abc12" keeps the
        // button disabled until a sixth character is typed.
        String smsCode = editSmsCode.getText().toString();
        String pwd = editPwd.getText().toString();
        //必须要填写验证码和6位以上的密码，才能让注册按钮可点击
        if(!TextUtils.isEmpty(smsCode) &&
                !TextUtils.isEmpty(pwd) && pwd.length() >= 6){
            btnRegister.setEnabled(true);
        }else{
            btnRegister.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
