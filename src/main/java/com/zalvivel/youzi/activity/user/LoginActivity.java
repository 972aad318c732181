/*
 * Signs a user in through a chain of three asynchronous posts: the credentials request, then a
 * fetch of the static dictionary cache, then a fetch of the logged-in user's info. Each request is
 * started only from the previous one's success callback. One loading dialog is opened in the first
 * request's onStart and kept in a field; it stays up across the chain and is closed by whichever
 * step fails or by the final ECKManager callback. The dictionary result is held until the user
 * info arrives so both can be saved together. The user type and email then decide which screen
 * opens, and a second back press within two seconds exits the app.
 */
package com.zalvivel.youzi.activity.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.CustomApplication;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.activity.hr.HRIndexActivity;
import com.zalvivel.youzi.activity.jobseeker.JobSeekerIndexActivity;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.base.User;
import com.zalvivel.youzi.model.dictionary.QuarterCacheResult;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.ConstantUtil;
import com.zalvivel.youzi.util.ECKManager;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.Md5Util;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;

public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.edit_username)
    private EditText editUserName;
    @ViewInject(R.id.edit_pwd)
    private EditText editPwd;

    @ViewInject(R.id.btn_find_pwd)
    private Button btnFindPwd;
    @ViewInject(R.id.btn_loigin)
    private Button btnLogin;
    @ViewInject(R.id.rl_register)
    private RelativeLayout btnRegister;

    /**
     * Shared by all three request callbacks, so any failure branch in the chain can close the
     * dialog that login's first request opened.
     */
    private LoadingDialog loadingDialog = null;
    /**
     * Kept as fields because getUserInfo's callback, two requests later, writes username to
     * preferences; pwd holds the hashed value once login() has sent it.
     */
    private String username;
    private String pwd;

    /**
     * Set by getStaticDictionary and read by getUserInfo, which saves it together with the parsed
     * user.
     */
    private QuarterCacheResult quarterCacheResult;//静态字典信息的缓存

    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always land in the more-than-two-seconds branch.
     */
    long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Injection must run before initViews, because the @ViewInject fields stay null until
        // then.
        ViewUtils.inject(this);
        initViews();
    }


    private void initViews() {
        btnFindPwd.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

        //判断是否记住了用户名
        String username = CustomApplication.getSpUtil().getString("REMEBER_USERNAME", "");
        // An empty default means nothing has been saved yet, so the field is left blank; the value
        // is written by getUserInfo only after a full successful login.
        if (!TextUtils.isEmpty(username)) {
            editUserName.setText(username);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //找回密码
            case R.id.btn_find_pwd:
                Intent findPwdIntent = new Intent(context, ValidatePhoneNumActivity.class);
                // Marks the request with ConstantUtil's find-password type so the phone validation
                // screen knows which flow it serves.
                findPwdIntent.putExtra("type", ConstantUtil.VALIDATE_PHONE_TYPE_FIND_PWD);
                startActivity(findPwdIntent);
                break;
            //注册
            case R.id.rl_register:
                Intent registerIntent = new Intent(context, ChooseRegisterActivity.class);
                startActivity(registerIntent);
                break;
            case R.id.btn_loigin:
                login();
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        username = editUserName.getText().toString();
        pwd = editPwd.getText().toString();
        // The empty checks run in order, so when both fields are empty only the account message is
        // shown.
        if (TextUtils.isEmpty(username)) {
            PromptUtil.toast(this, "登录账号不可为空！");
        } else if (TextUtils.isEmpty(pwd)) {
            PromptUtil.toast(this, "密码不可为空！");
        } else {
            // The plain password is replaced by its Md5Util.md5 digest before it goes into the
            // params, and the field keeps the digest from here on.
            pwd = Md5Util.md5(pwd);
            Map<String, Object> params = new HashMap<>();
            params.put("username", username);
            params.put("pwd", pwd);
            HttpUtil.getInstance().doPost(this, "login!login.action", params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    // Not closed on success here; it stays on screen through getStaticDictionary
                    // and getUserInfo.
                    loadingDialog = PromptUtil.showLoadingDialog(context, "正在登录...");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ResponseData responseData = JsonUtil.parseToObject(responseInfo.result, ResponseData.class);
                    // A header status of "1" counts as success; a null parse result or any other
                    // status is passed to handleErrorResult.
                    if (responseData != null && "1".equals(responseData.getHeader().getStatus())) {
                        // The cast relies on HttpUtil's client being an Apache AbstractHttpClient,
                        // whose cookie store holds the cookies set by this response.
                        AbstractHttpClient mHttpClient = (AbstractHttpClient) HttpUtil.getInstance().getHttpClient();
                        CookieStore cookieStore = mHttpClient.getCookieStore();
                        List<Cookie> cookies = cookieStore.getCookies();
                        for (int i = 0; i < cookies.size(); i++) {
                            // Only the first cookie named JSESSIONID is used; its value is
                            // committed to preferences under the same key before the next request
                            // starts, and the break makes sure the dictionary is requested once.
                            if ("JSESSIONID".equals(cookies.get(i).getName())) {
                                SharedPreferences.Editor editor = CustomApplication.getSpUtil().edit();
                                editor.putString("JSESSIONID", cookies.get(i).getValue());//获取session标识并保存
                                editor.commit();

                                getStaticDictionary();//登录成功，去获取静态字典信息
                                break;
                            }
                        }
                    } else {
                        PromptUtil.closeLoadingDialog(loadingDialog);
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
    }


    /**
     * 获取静态字典信息
     */
    private void getStaticDictionary() {
        // Posts with no params through doPostAfterLogin; it is reached only after login's success
        // callback has stored the session id.
        HttpUtil.getInstance().doPostAfterLogin(this, "userQuarterCache!getQuarterCache.action", null, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResponseData responseData = JsonUtil.parseToObject(responseInfo.result, ResponseData.class);
                if (responseData != null && "1".equals(responseData.getHeader().getStatus())) {//请求成功
                    // The payload under the response body is turned back into a string and
                    // reparsed into QuarterCacheResult.
                    JsonObject response = responseData.getResponse().getResult();
                    if (response != null) {
                        //解析静态字典信息
                        quarterCacheResult = JsonUtil.parseToObject(response.toString(), QuarterCacheResult.class);
                        // A null parse result closes the dialog without showing any message and
                        // ends the chain.
                        if (quarterCacheResult != null) {
                            getUserInfo();//获取静态字典信息成功，去获取用户信息
                        } else {
                            PromptUtil.closeLoadingDialog(loadingDialog);
                        }
                    }
                } else {
                    PromptUtil.closeLoadingDialog(loadingDialog);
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
     * 获取登录用户信息
     */
    private void getUserInfo() {
        // Last request of the chain; quarterCacheResult must already have been set by
        // getStaticDictionary, since both are saved together below.
        HttpUtil.getInstance().doPostAfterLogin(this, "userLoginInfo!getLoginInfo.action", null, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResponseData responseData = JsonUtil.parseToObject(responseInfo.result, ResponseData.class);
                if (responseData != null && "1".equals(responseData.getHeader().getStatus())) {//请求成功
                    JsonObject response = responseData.getResponse().getResult();
                    if (response != null) {
                        // Final because the ECKManager listener below reads it after this callback
                        // has returned.
                        final User user = JsonUtil.parseToObject(response.toString(), User.class);
                        //把静态cache信息和user信息都保存到数据库中
                        AppManager.getInstance().saveLoginInfoToDb(quarterCacheResult, user);
                        //保存登录用户信息
                        SharedPreferences.Editor editor = CustomApplication.getSpUtil().edit();
                        // The same username goes under two keys, and REMEBER_USERNAME is the one
                        // initViews reads to refill the field on the next launch.
                        editor.putString("REMEBER_USERNAME", username);
                        editor.putString("LOGIN_USERNAME", username);
                        editor.putString("CURRENT_USER_ID", user.getmUserId());
                        editor.putString("PERFECTDEGREE", user.getPerfectDegree());
                        editor.putString("user_type", user.getIdType());
                        editor.commit();

                        String nickName = "";
                        String portrait = "";
                        // Job seekers use their real name and portrait, both HR types use name and
                        // logo, and any other type keeps empty strings; for example idType
                        // "hr-admin" takes getName() and getLogo().
                        if ("jobseeker".equals(user.getIdType())) {
                            nickName = user.getRealName();
                            portrait = user.getPortrait();
                        } else if ("hr-admin".equals(user.getIdType())
                                || "hr-nomal".equals(user.getIdType())) {
                            nickName = user.getName();
                            portrait = user.getLogo();
                        }

                        /**
                         * 获取到userInfo信息之后，再登录IM
                         */
                        ECKManager.getInstance().init(context, user.getIMUuid(),
                                user.getIdType(), nickName, user.getMobileNo(), portrait, new ECKManager.OnECLoginListener() {
                                    @Override
                                    public void onLoginSuccess() {
                                        PromptUtil.closeLoadingDialog(loadingDialog);
                                        // Any type other than jobseeker, compared ignoring case,
                                        // opens the HR index.
                                        if ("jobseeker".equalsIgnoreCase(user.getIdType())) {//普通用户
                                            System.out.println("------>" + user.getEmail());
                                            // An empty email is taken as an unfilled profile,
                                            // which sends the user to EditPersonalInfoActivity
                                            // without the success toast.
                                            if (TextUtils.isEmpty(user.getEmail())) {//是否填写了个人基本信息

                                                startActivity(new Intent(context, EditPersonalInfoActivity.class));
                                            } else {
                                                startActivity(new Intent(context, JobSeekerIndexActivity.class));
                                                PromptUtil.toast(context, "登录成功！");
                                            }
                                        } else {//HR用户
                                            startActivity(new Intent(context, HRIndexActivity.class));
                                        }
                                    }

                                    @Override
                                    public void onLoginFail() {
                                        PromptUtil.closeLoadingDialog(loadingDialog);
                                        PromptUtil.toast(context, "请求失败,请稍后再试！");
                                    }
                                });

                    } else {
                        PromptUtil.closeLoadingDialog(loadingDialog);
                        PromptUtil.toast(context, "请求失败,请稍后再试！");
                    }
                } else {
                    PromptUtil.closeLoadingDialog(loadingDialog);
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
     * 按两次退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a hint shown at t=10,000 ms and a press at t=11,500 ms differ by 1,500,
            // which is not over 2,000, so the app exits; a press at t=13,000 only shows the hint
            // again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // Lets MobclickAgent record the shutdown before ActivityStackManager's exit is
                // called.
                MobclickAgent.onKillProcess(context);
                //主动调用exit()方法
                ActivityStackManager.getInstance().exit();
            }
            flag = true;
        } else {
            // Any key other than a back key-down goes to the base class, and its result is
            // returned unchanged.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
