/*
 * Shows the company profile page for a recruiter account and sends each tapped row to its screen.
 * The layout is inflated and bound once per fragment instance and then reused across onCreateView
 * calls. Logo, phone and address are re-read from AppManager's current user on every onStart,
 * while the company name and the visibility of the account-management row are set only when the
 * view is first built. Two rows go through the server first: account management asks
 * login!manageSecondHR.action whether secondary HR accounts exist, and the add-account row scans a
 * QR code whose text onActivityResult posts to qr!operStatus.action.
 */
package com.zalvivel.youzi.fragment.hr;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dtr.zbar.scan.CaptureActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.CustomApplication;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.hr.me.CollectResumeActivity;
import com.zalvivel.youzi.activity.hr.me.CompanyIndexActivity;
import com.zalvivel.youzi.activity.hr.me.CreateHrAccountActivity;
import com.zalvivel.youzi.activity.hr.me.HavePublishPositionActivity;
import com.zalvivel.youzi.activity.hr.me.HrAccountManagerActivity;
import com.zalvivel.youzi.activity.hr.me.NotPublishPositionActivity;
import com.zalvivel.youzi.activity.hr.me.ReceiveResumeActivity;
import com.zalvivel.youzi.activity.jobseeker.me.PcEditResumePromptActivity;
import com.zalvivel.youzi.activity.user.SettingActivity;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for all eight clickable views registered in intView and dispatches on
 * view id in onClick.
 */
public class HrMeFragment extends Fragment implements View.OnClickListener {

    /**
     * Shows the company logo and also opens the company page when tapped.
     */
    @ViewInject(R.id.im_company_logo)
    private ImageView imCompanyLogo;
    @ViewInject(R.id.rl_account_manager)
    private RelativeLayout rlAccountManager;
    @ViewInject(R.id.ll_setting)
    private LinearLayout llSetting;
    @ViewInject(R.id.rl_receive_resume)
    private RelativeLayout rlReceiveResume;
    @ViewInject(R.id.rl_collect_resume)
    private RelativeLayout rlCollectResume;
    @ViewInject(R.id.rl_have_release_position)
    private RelativeLayout rlHaveReleasePosition;
    @ViewInject(R.id.rl_not_release_position)
    private RelativeLayout rlNotReleasePosition;
    /**
     * Row that starts the QR scanner; what happens next depends on the result handled in
     * onActivityResult.
     */
    @ViewInject(R.id.rl_add_account)
    private RelativeLayout rlAddAccount;
    @ViewInject(R.id.tv_company_name)
    private TextView tvCompanyName;
    @ViewInject(R.id.tv_company_property)
    private TextView tvCompanyProperty;
    @ViewInject(R.id.tv_company_phone)
    private TextView tvCompanyPhone;
    @ViewInject(R.id.tv_company_address)
    private TextView tvCompanyAddress;
    /**
     * Cached inflated layout, kept so later onCreateView calls skip inflation, injection and
     * listener wiring.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only the first call inflates, fills the @ViewInject fields and wires listeners; later
        // calls reuse the same tree and fields.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_hr_me, container, false);
            ViewUtils.inject(this, rootView);
            intView();
        }

        // The cached view may still be attached to the container from an earlier pass, and a View
        // can have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The stored logo file name is appended to the server image path; a missing or empty name
        // falls back to the bundled company icon.
        if (AppManager.getInstance().getCurrentUser().getLogo() != null && !TextUtils.isEmpty(AppManager.getInstance().getCurrentUser().getLogo())) {
            CustomApplication.getBitmapUtils().display(imCompanyLogo, "http://203.0.113.1:8080/YoursBack/upload/images/" + AppManager.getInstance().getCurrentUser().getLogo());
        } else {
            imCompanyLogo.setImageResource(R.drawable.icon_company);
        }
        // Refreshed on each start, so changes to the current user made on other screens show when
        // the page comes back.
        tvCompanyPhone.setText(AppManager.getInstance().getCurrentUser().getTel());
        tvCompanyAddress.setText(AppManager.getInstance().getCurrentUser().getAddress());

    }

    private void intView() {
        rlAccountManager.setOnClickListener(this);
        llSetting.setOnClickListener(this);
        rlReceiveResume.setOnClickListener(this);
        rlCollectResume.setOnClickListener(this);
        rlHaveReleasePosition.setOnClickListener(this);
        rlNotReleasePosition.setOnClickListener(this);
        imCompanyLogo.setOnClickListener(this);
        rlAddAccount.setOnClickListener(this);
        // Runs once per view tree, so a later change to the user's name is not shown until the
        // view is rebuilt; with no name the placeholder text is used.
        if (AppManager.getInstance().getCurrentUser().getName() != null) {
            tvCompanyName.setText(AppManager.getInstance().getCurrentUser().getName());
        } else {
            tvCompanyName.setText("公司名字");
        }
        // Accounts whose saved login username contains "HR" have the account-management row
        // hidden; with no saved name, the default empty string never matches and the row stays
        // visible.
        if (CustomApplication.getSpUtil().getString("LOGIN_USERNAME", "").contains("HR")) {
            rlAccountManager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Every id handled here was given this listener in intView; any other id falls to default
        // and does nothing.
        switch (view.getId()) {
            case R.id.ll_setting:
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_receive_resume:
                Intent receiveIntent = new Intent(getActivity(), ReceiveResumeActivity.class);
                startActivity(receiveIntent);
                break;
            case R.id.rl_collect_resume:
                Intent collectIntent = new Intent(getActivity(), CollectResumeActivity.class);
                startActivity(collectIntent);
                break;
            case R.id.rl_have_release_position:
                Intent havePublishIntent = new Intent(getActivity(), HavePublishPositionActivity.class);
                startActivity(havePublishIntent);
                break;
            case R.id.rl_not_release_position:
                Intent notPublishIntent = new Intent(getActivity(), NotPublishPositionActivity.class);
                startActivity(notPublishIntent);
                break;
            // Starts the scanner with type "scanQrcode" and request code 0; onActivityResult acts
            // only when the returned intent carries this same type value.
            case R.id.rl_add_account:
                Intent scanIntent = new Intent(getActivity(), CaptureActivity.class);
                scanIntent.putExtra("type", "scanQrcode");
                startActivityForResult(scanIntent, 0);
                break;
            // Opens no screen directly; querySecondHr picks the screen from the server's answer.
            case R.id.rl_account_manager:
                querySecondHr();
                break;
            case R.id.im_company_logo:
                String companyId = AppManager.getInstance().getCurrentUser().getCompanyId();
                Intent companyIntent = new Intent(getActivity(), CompanyIndexActivity.class);
                System.out.println("公司id"+companyId);
                // Without a company id the company page is opened with no extra.
                if (companyId != null) {
                    companyIntent.putExtra("companyId", companyId);
                }
                startActivity(companyIntent);
                break;
            default:
                break;
        }
    }


    /**
     * Posts the current user's id and picks the next screen from the secondHR array in the result:
     * an array with two entries opens HrAccountManagerActivity, and an empty array opens
     * CreateHrAccountActivity with type firstTime. A missing result or a missing secondHR key
     * opens nothing and shows no message.
     */
    private void querySecondHr() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AppManager.getInstance().getCurrentUser().getmUserId());
        HttpUtil.getInstance().doPostAfterLogin(getActivity(), "login!manageSecondHR.action", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                // The fragment is detached when the user left before the answer came.
                if (getActivity() == null) {
                    return;
                }
                ResponseData responseInfo = JsonUtil.parseToObject(response.result, ResponseData.class);
                // Status "1" marks success; any other status, or a body that fails to parse, goes
                // to the shared error handler.
                if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {
                    JsonObject result = responseInfo.getResponse().getResult();
                    if (result != null) {
                        JsonElement je = result.get("secondHR");
                        if (je != null) {
                            JsonArray ja = je.getAsJsonArray();
                            if (ja != null) {
                                if (ja.size() > 0) {
                                    Intent intent = new Intent(getActivity(), HrAccountManagerActivity.class);
                                    intent.putExtra("type", "create");
                                    startActivity(intent);
                                }else{
                                    Intent intent = new Intent(getActivity(), CreateHrAccountActivity.class);
                                    intent.putExtra("type", "firstTime");
                                    startActivity(intent);
                                }
                            }
                        }
                    }

                } else {
                    HttpUtil.getInstance().handleErrorResult(getActivity(), responseInfo);
                }
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                // Skips the toast once the fragment is detached, for the same reason as in
                // onSuccess.
                if (getActivity() == null) {
                    return;
                }
                PromptUtil.toast(getActivity(), "请求失败,请稍后再试！");
            }
        });
    }

    /**
     * Only the returned extras are checked, not requestCode or resultCode, so any result that
     * carries type scanQrcode and a non-empty result string triggers the web login.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that comes back with no intent has no extras to read.
        if (data == null) {
            return;
        }
        String type = data.getStringExtra("type");
        String result = data.getStringExtra("result");
        if ("scanQrcode".equals(type) && !TextUtils.isEmpty(result)) {
            qrLoginWeb(result);
        }
    }

    /**
     * 扫码登录网页版
     */
    private void qrLoginWeb(String result) {
        // Sends the scanned text as qrCode with status "hr"; on status "1"
        // PcEditResumePromptActivity opens, otherwise the shared error handler reports the
        // response.
        Map<String, Object> params = new HashMap<>();
        params.put("qrCode", result);
        params.put("status", "hr");
        HttpUtil.getInstance().doPostAfterLogin(getActivity(), "qr!operStatus.action", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                // The fragment is detached when the user left before the answer came.
                if (getActivity() == null) {
                    return;
                }
                ResponseData responseInfo = JsonUtil.parseToObject(response.result, ResponseData.class);
                if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {
                    Intent intent = new Intent(getActivity(), PcEditResumePromptActivity.class);
                    startActivity(intent);
                } else {
                    HttpUtil.getInstance().handleErrorResult(getActivity(), responseInfo);
                }
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                if (getActivity() == null) {
                    return;
                }
                PromptUtil.toast(getActivity(), "请求失败,请稍后再试！");
            }
        });
    }


    /**
     * Pairs with onPageEnd in onPause under the same page name, so the tracked page time spans the
     * period the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HrMeFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HrMeFragment");
    }
}
