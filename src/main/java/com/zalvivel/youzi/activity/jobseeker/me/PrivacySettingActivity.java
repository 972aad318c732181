/*
 * Loads the user's resume privacy settings from the server, shows them as two toggles and a list
 * of masked companies, and posts the edited settings back. onCreate injects the views and starts
 * the query. On status "1" the "privacyList" object is kept in privacy, and fillData maps its
 * string flags onto the toggles and splits the comma-separated company list into removable rows.
 * Save does nothing until privacy has been loaded. savePrivacySetting turns the toggles back into
 * string flags and joins selectedCompanyList.
 */
package com.zalvivel.youzi.activity.jobseeker.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: PrivacySettingActivity.java
 * @Description: 个人隐私设置
 */
public class PrivacySettingActivity extends BaseActivity
{

    /**
     * The top-bar menu button acts as the Save button.
     */
    @ViewInject(R.id.btn_topbar_menu)
    private RelativeLayout btnSave;

    @ViewInject(R.id.tb_ispublic_resume)
    private ToggleButton tbIsPublicResume;

    @ViewInject(R.id.tb_ispublic_contact)
    private ToggleButton tbIsPublicContact;

    @ViewInject(R.id.btn_add_company)
    private RelativeLayout btnAddCompany;

    @ViewInject(R.id.edit_company)
    private EditText editCompany;

    @ViewInject(R.id.ll_company_view_group)
    private LinearLayout llCompanyViewGroup;

    /**
     * Holds the same strings as the rows in llCompanyViewGroup; each row delete removes its text
     * from here.
     */
    private List<String> selectedCompanyList = new ArrayList<String>();

    /**
     * Stays null until the query succeeds, and onClick uses that to block saving.
     */
    private JsonObject privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        ViewUtils.inject(this);
        initViews();
        getPrivacyData();
    }

    private void initViews()
    {
        super.initCommonTopBar();
        tvTopbarTitle.setText("隐私设置");
        btnAddCompany.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    private void getPrivacyData()
    {
        // The query sends no parameters.
        HttpUtil.getInstance().doPostAfterLogin(this, "resumePrivacy!queryResumePrivacy.action", null, new RequestCallBack<String>()
        {

            private LoadingDialog loadingDialog = null;

            @Override
            public void onStart()
            {
                super.onStart();
                loadingDialog = PromptUtil.showLoadingDialog(context, null);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0)
            {
                PromptUtil.closeLoadingDialog(loadingDialog);
                ResponseData responseInfo = JsonUtil.parseToObject(arg0.result, ResponseData.class);
                if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus()))
                {
                    JsonObject jsonObject = responseInfo.getResponse().getResult();
                    if (jsonObject != null)
                    {
                        // fillData runs only when the result holds a "privacyList" object.
                        privacy = jsonObject.get("privacyList").getAsJsonObject();
                        if (privacy != null) fillData();
                    }
                }
                else
                {
                    HttpUtil.getInstance().handleErrorResult(context, responseInfo);
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1)
            {
                PromptUtil.closeLoadingDialog(loadingDialog);
                PromptUtil.toast(context, "请求失败,请稍后再试！");
            }
        });
    }

    private void fillData()
    {
        String displayContract = privacy.get("displayContact").getAsString();
        // The contact toggle is on only for "all", in any letter case; every other value turns it
        // off.
        if ("all".equalsIgnoreCase(displayContract))
        {
            tbIsPublicContact.setChecked(true);
        }
        else
        {
            tbIsPublicContact.setChecked(false);
        }
        String isPublicResume = privacy.get("isPublicResume").getAsString();
        // The resume toggle is on only for "Y", in any letter case.
        if ("Y".equalsIgnoreCase(isPublicResume))
        {
            tbIsPublicResume.setChecked(true);
        }
        else
        {
            tbIsPublicResume.setChecked(false);
        }
        // 屏蔽的公司
        String maskCompanyMark = privacy.get("maskCompanyMark").getAsString();
        String maskCompanyList = privacy.get("maskCompanyList").getAsString();

        // Rows are added only when the mask flag is "Y" and the list is non-empty; for example,
        // "A,B" gives two rows.
        if ("Y".equalsIgnoreCase(maskCompanyMark) && !TextUtils.isEmpty(maskCompanyList))
        {
            String[] companys = maskCompanyList.split(",");
            for (String c : companys)
            {
                addCompanyView(c);
            }
        }

    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if (v == btnAddCompany)
        {
            String company = editCompany.getText().toString();
            if (!TextUtils.isEmpty(company))
            {
                // No duplicate check is made here, so the same name can be added twice; each row's
                // delete then removes one entry.
                addCompanyView(company);
            }
            else
            {
                PromptUtil.toast(context, "请输入公司名称！");
            }
        }
        else if (v == btnSave)
        {
            // Before the query has succeeded, a tap on Save does nothing.
            if (privacy != null)
            {
                savePrivacySetting();
            }
        }
    }

    private void addCompanyView(String str)
    {
        final View view = View.inflate(context, R.layout.item_perference_company_position, null);
        TextView tvText = (TextView) (view.findViewById(R.id.tv_text));
        tvText.setText(str);
        RelativeLayout btnDelete = (RelativeLayout) (view.findViewById(R.id.btn_delete));
        btnDelete.setTag(str);
        btnDelete.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String str = (String) v.getTag();
                selectedCompanyList.remove(str);
                llCompanyViewGroup.removeView(view);
            }
        });
        selectedCompanyList.add(str);
        llCompanyViewGroup.addView(view);
    }

    /**
     * @Description 保存隐私设置
     */
    private void savePrivacySetting()
    {
        Map<String, Object> params = new HashMap<String, Object>();
        // "enable" is always sent as "Y".
        params.put("enable", "Y");
        if (tbIsPublicContact.isChecked())
        {
            params.put("displayContact", "all");
        }
        else
        {
            params.put("displayContact", "no");
        }
        if (tbIsPublicResume.isChecked())
        {
            params.put("isPublicResume", "Y");
        }
        else
        {
            params.put("isPublicResume", "N");
        }
        // With no companies, neither maskCompanyList nor maskCompanyMark is sent.
        if (selectedCompanyList != null && selectedCompanyList.size() > 0)
        {
            String companyNames = "";
            for (String str : selectedCompanyList)
            {
                // For example, ["A","B"] builds "A,B,", and the substring below drops the trailing
                // comma to give "A,B".
                companyNames += (str + ",");
            }
            if (!TextUtils.isEmpty(companyNames))
            {
                companyNames = companyNames.substring(0, companyNames.length() - 1);
            }

            params.put("maskCompanyList", companyNames);
            params.put("maskCompanyMark", "Y");
        }

        HttpUtil.getInstance().doPostAfterLogin(this,
                "resumePrivacy!editResumePrivacy.action",
                params,
                new RequestCallBack<String>()
                {

                    private LoadingDialog loadingDialog = null;

                    @Override
                    public void onStart()
                    {
                        super.onStart();
                        loadingDialog = PromptUtil.showLoadingDialog(context, null);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0)
                    {
                        PromptUtil.closeLoadingDialog(loadingDialog);
                        ResponseData responseInfo = JsonUtil.parseToObject(arg0.result, ResponseData.class);
                        if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus()))
                        {
                            PromptUtil.toast(context, "保存成功！");
                            // The screen closes only on success; privacy is not updated with the
                            // saved values.
                            ActivityStackManager.getInstance().popActivity();
                        }
                        else
                        {
                            HttpUtil.getInstance().handleErrorResult(context, responseInfo);
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1)
                    {
                        PromptUtil.closeLoadingDialog(loadingDialog);
                        PromptUtil.toast(context, "请求失败,请稍后再试！");
                    }
                });
    }
}
