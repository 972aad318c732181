/*
 * Hosts the recruiter home screen: three bottom tabs, each backed by one fragment that is created
 * once and then hidden or shown inside a shared container. onCreate injects the views, wires the
 * tab clicks, selects the first tab, then starts a server version check and registers the current
 * user's id as the JPush alias. The version check parses the server's version string, compares it
 * segment by segment with the installed versionName, and offers to open the download URL when the
 * server's is newer. A back press needs a second press within two seconds to exit.
 */
package com.zalvivel.youzi.activity.hr;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.fragment.hr.HrMeFragment;
import com.zalvivel.youzi.fragment.hr.HrTalentFragment;
import com.zalvivel.youzi.fragment.msg.MsgFragment;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.base.Version;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;
import com.zalvivel.youzi.view.WarnDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The tab views are filled by ViewUtils.inject, so they are null until onCreate has run that call.
 */
public class HRIndexActivity extends BaseActivity {

    // tab
    @ViewInject(R.id.rl_btn_tab_talent)
    private RelativeLayout btnTabTalent;
    @ViewInject(R.id.iv_tab_talent)
    private ImageView ivTabTalent;
    @ViewInject(R.id.tv_tab_talent)
    private TextView tvTabTalent;
    @ViewInject(R.id.rl_btn_tab_msg)
    private RelativeLayout btnTabMsg;
    @ViewInject(R.id.iv_tab_msg)
    private ImageView ivTabMsg;
    @ViewInject(R.id.tv_tab_msg)
    private TextView tvTabMsg;
    @ViewInject(R.id.rl_btn_tab_me)
    private RelativeLayout btnTabMe;
    @ViewInject(R.id.iv_tab_me)
    private ImageView ivTabMe;
    @ViewInject(R.id.tv_tab_me)
    private TextView tvTabMe;
    // fragment
    private HrTalentFragment talentFragment;
    /**
     * The three fragments are built once in initViews and reused for the activity's lifetime;
     * changeTab only hides and shows them.
     */
    private MsgFragment msgFragment;
    private HrMeFragment meFragment;
    /**
     * Fragment now visible in the container, or null before the first changeTab; changeTab uses it
     * to decide between a plain add and hide-then-add or hide-then-show.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_index);
        // Injection must come before initViews, which calls setOnClickListener on the injected tab
        // buttons.
        ViewUtils.inject(this);
        initViews();
        MsgFragment.queryKF();
    }

    private void initViews() {
        // 初始化控件
        btnTabTalent.setOnClickListener(this);
        btnTabMsg.setOnClickListener(this);
        btnTabMe.setOnClickListener(this);

        // 初始化Fragment
        talentFragment = new HrTalentFragment();
        // The fragments must exist before changeTab runs, because it passes them to the
        // transaction.
        msgFragment = new MsgFragment();
        meFragment = new HrMeFragment();

        // 初始化Main页面
        changeTab(R.id.rl_btn_tab_talent);
        // 检查版本更新
        querylatestVersion(this);
        // 同步jpush别名
        updateJpush(this);
    }

    /******************************* 检查版本更新 *****************************************/

    public static void querylatestVersion(final Activity context) {
        // Static so other screens can run the same check with their own Activity. It posts type
        // "A" and treats only a header status of "1" as success; any other status, or a response
        // that does not parse, goes to handleErrorResult. A loading dialog is opened in onStart
        // and closed in both onSuccess and onFailure, so it never outlives the request.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "A");
        HttpUtil.getInstance().doPostAfterLogin(context, "versionManage!querylatestVersion.action", params, new RequestCallBack<String>() {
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
                    JsonObject json = responseData.getResponse().getResult();
                    if (json != null) {
                        final Version ver = JsonUtil.parseToObject(json.toString(), Version.class);
                        if (ver != null) {
                            // 服务端版本高于当前版本时提示更新
                            if (versionNameCompare(ver.getAppVersion(), getVersionName(context)) > 0) {
                                WarnDialog.Builder customBuilder = new WarnDialog.Builder(context);
                                customBuilder.setTitle("检测到柚子网最新版本");
                                customBuilder.setMessage("是否更新到最新版？");
                                customBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog_, int which) {
                                        if (which == dialog_.BUTTON_POSITIVE) {
                                            dialog_.dismiss();
                                            try {
                                                // Any failure while parsing the URL or starting the
                                                // viewer, for example when no app can handle the
                                                // intent, is caught and dropped, so the dialog just
                                                // closes.
                                                Uri uri = Uri.parse(ver.getDownloadUrl());
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                context.startActivity(intent);
                                            } catch (Exception e) {
                                            }

                                        } else {
                                            dialog_.dismiss();
                                        }
                                    }
                                });
                                customBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                WarnDialog dialog = customBuilder.create();
                                dialog.show();

                                // 适应各种屏幕分辨率
                                DisplayMetrics dm = new DisplayMetrics();
                                context.getWindowManager().getDefaultDisplay().getMetrics(dm);
                                Window dialogWindow = dialog.getWindow();
                                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                                lp.width = (int) (dm.widthPixels * 0.8); // 宽度
                                lp.alpha = 0.7f; // 透明度
                                dialogWindow.setAttributes(lp);
                            }
                        }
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
     * Uses the logged-in user's id as the push alias, so a current user must be set before this
     * call; the callback ignores the result code, so a failed alias registration is not retried
     * here.
     */
    public static void updateJpush(Context context) {
        String userId = AppManager.getInstance().getCurrentUser().getmUserId();
        JPushInterface.setAlias(context, userId, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {

            }
        });
    }

    /**
     * Reads versionName from this app's own PackageInfo; if the package lookup throws
     * NameNotFoundException the method returns an empty string.
     */
    public static String getVersionName(Context context) {
        String version = "";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            // getPackageName()是当前应用的包名，0代表是获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**
     * Splits both names on dots, pads the shorter one with "0" segments, then compares each
     * segment as an integer from left to right and returns 1 or -1 at the first difference.
     * Example: "1.2.10" vs "1.2.9" gives 1 because 10 > 9, and "1.2" vs "1.2.0" becomes
     * ["1","2","0"] on both sides and gives 0. Any exception, such as a null name or a non-numeric
     * segment, is caught and 0 is returned, so bad input counts as equal.
     */
    public static int versionNameCompare(String version1, String version2) {
        int result = 0;
        try {
            String[] tmp1 = version1.split("\\.");
            String[] tmp2 = version2.split("\\.");
            if (tmp1.length != tmp2.length) {
                if (tmp1.length > tmp2.length) {
                    tmp2 = fixStringArray(tmp2, tmp1.length);
                } else {
                    tmp1 = fixStringArray(tmp1, tmp2.length);
                }
            }
            int len = tmp1.length;
            for (int index = 0; index < len; index++) {
                // Segments are parsed as numbers, not compared as text, so "10" ranks above "9".
                int a = Integer.parseInt(tmp1[index]);
                int b = Integer.parseInt(tmp2[index]);
                if (a != b) {
                    result = a > b ? 1 : -1;
                    return result;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Arrays.copyOf fills the new tail with nulls, and TextUtils.isEmpty treats both null and ""
     * as empty, so padding slots and empty segments such as the middle of "1..2" all become "0".
     * Example: ["2","1"] with length 3 becomes ["2","1","0"].
     */
    private static String[] fixStringArray(String[] src, int newLength) {
        String[] tmp = Arrays.copyOf(src, newLength);
        for (int i = 0; i < tmp.length; i++) {
            if (TextUtils.isEmpty(tmp[i])) {
                tmp[i] = "0";
            }
        }
        return tmp;
    }

    /******************************* 切换tab *****************************************/
    @Override
    public void onClick(View v) {
        // The three tab ids all lead to the same changeTab call; any other id does nothing here
        // beyond the superclass handling.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_btn_tab_talent:// 1
                changeTab(v.getId());
                break;
            case R.id.rl_btn_tab_msg:// 2
                changeTab(v.getId());
                break;
            case R.id.rl_btn_tab_me:// 3
                changeTab(v.getId());
                break;
            default:
                break;
        }
    }

    /**
     * Resets all three icons and labels to their unselected look, then highlights the chosen tab
     * and swaps fragments in one transaction. Choosing the tab that is already current still
     * restyles the tab and commits an empty transaction, but leaves the fragments alone.
     */
    private void changeTab(int viewId) {
        // 图标
        ivTabTalent.setImageResource(R.drawable.bottom_tab_job_img_selector);
        ivTabMsg.setImageResource(R.drawable.bottom_tab_msg_img_selector);
        ivTabMe.setImageResource(R.drawable.bottom_tab_me_img_selector);

        // 字体颜色
        try {
            // The same ColorStateList is parsed from XML and shared by all three labels; if
            // loading fails the labels keep their previous colours and only the stack trace is
            // printed.
            XmlResourceParser xrp = getResources().getXml(R.drawable.bottom_tab_text_selector);
            ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
            xrp.close();
            tvTabTalent.setTextColor(csl);
            tvTabMsg.setTextColor(csl);
            tvTabMe.setTextColor(csl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Each tab switch is added to the back stack, but onKeyDown consumes back-key presses,
            // so the activity never pops these entries itself.
            transaction.addToBackStack(null);
            switch (viewId) {
                case R.id.rl_btn_tab_talent:
                    ivTabTalent.setImageResource(R.drawable.icon_tab_job_on);
                    tvTabTalent.setTextColor(getResources().getColor(R.color.bottomn_tab_text_press));
                    // First call, from initViews: nothing is in the container yet, so the fragment
                    // is only added. Later calls hide the current fragment, then add the target if
                    // this is its first showing or show it if it was added earlier, so fragment
                    // state survives tab switches.
                    if (currentFragment == null) {
                        transaction.add(R.id.rl_fragment_container, talentFragment);
                    } else if (currentFragment != talentFragment) {
                        if (!talentFragment.isAdded()) {
                            transaction.hide(currentFragment).add(R.id.rl_fragment_container, talentFragment);
                        } else {
                            transaction.hide(currentFragment).show(talentFragment);
                        }
                    }
                    currentFragment = talentFragment;
                    break;
                case R.id.rl_btn_tab_msg:
                    ivTabMsg.setImageResource(R.drawable.icon_tab_msg_on);
                    tvTabMsg.setTextColor(getResources().getColor(R.color.bottomn_tab_text_press));
                    if (currentFragment == null) {
                        transaction.add(R.id.rl_fragment_container, msgFragment);
                    } else if (currentFragment != msgFragment) {
                        if (!msgFragment.isAdded()) {
                            transaction.hide(currentFragment).add(R.id.rl_fragment_container, msgFragment);
                        } else {
                            transaction.hide(currentFragment).show(msgFragment);
                        }
                    }
                    currentFragment = msgFragment;
                    break;
                case R.id.rl_btn_tab_me:
                    ivTabMe.setImageResource(R.drawable.icon_tab_me_on);
                    tvTabMe.setTextColor(getResources().getColor(R.color.bottomn_tab_text_press));
                    if (currentFragment == null) {
                        transaction.add(R.id.rl_fragment_container, meFragment);
                    } else if (currentFragment != meFragment) {
                        if (!meFragment.isAdded()) {
                            transaction.hide(currentFragment).add(R.id.rl_fragment_container, meFragment);
                        } else {
                            transaction.hide(currentFragment).show(meFragment);
                        }
                    }
                    currentFragment = meFragment;
                    break;
                default:
                    break;
            }
            // Every exception during the transaction is caught and printed, so a failed commit
            // leaves the old fragment visible while currentFragment already points at the new one.
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 监听back键 **/
    long exitTime = 0;

    /**
     * Back is handled only on ACTION_DOWN and then always returns true, which keeps the superclass
     * from finishing the activity; back key-up events and every other key go to super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDown = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // exitTime starts at 0, so the first press always exceeds 2000 ms: it shows
                    // the toast and stores the time. A second press within 2000 ms, for example
                    // 1500 ms later, notifies the analytics agent that the process is ending and
                    // then exits through ActivityStackManager.
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                        exitTime = System.currentTimeMillis();
                    } else {
                        MobclickAgent.onKillProcess(context);
                        ActivityStackManager.getInstance().exit();
                    }
                    isKeyDown = true;
                }
                break;
        }
        return isKeyDown ? isKeyDown : super.onKeyDown(keyCode, event);
    }

}
