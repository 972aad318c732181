/*
 * Lets the logged-in user edit job preferences (cities, monthly salary, desired companies and
 * desired positions) and posts them to the server. onCreate injects the views, wires the click
 * handlers, then fillData loads the current user's Preference and splits its comma-joined strings
 * into lists and removable rows. City and salary come back from picker activities through
 * onActivityResult. Companies and positions typed by the user become rows whose text is tracked in
 * parallel lists. savePreference copies the screen state into the shared Preference object and
 * posts it. On status "1" it updates the local database record and closes the screen.
 */
package com.zalvivel.youzi.activity.jobseeker.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.CustomApplication;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.activity.common.ChooseCityAndQuarterActivity;
import com.zalvivel.youzi.activity.common.ChooseStaticDictionaryActivity;
import com.zalvivel.youzi.model.base.Preference;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.base.User;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.DictionaryParseUtil;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: PerferenceSettingActivity.java
 * @Description: 个人偏好设置
 */
public class PerferenceSettingActivity extends BaseActivity
{

    /**
     * The top-bar menu button acts as the Save button for this screen.
     */
    @ViewInject(R.id.btn_topbar_menu)
    private RelativeLayout btnSave;

    @ViewInject(R.id.rl_choose_city)
    private RelativeLayout btnChooseCity;

    @ViewInject(R.id.tv_city)
    private TextView tvCity;

    @ViewInject(R.id.tv_monthly_salary)
    private TextView tvMonthlySalary;

    @ViewInject(R.id.btn_monthly_salary)
    private RelativeLayout btnMonthlySalary;

    /**
     * Raw list of the selected cities, first filled by splitting the stored comma-separated
     * string. It is sent to the city picker as "selectedData" and replaced whole by the list the
     * picker returns.
     */
    private ArrayList selectedCitys = new ArrayList();

    @ViewInject(R.id.btn_add_company)
    private RelativeLayout btnAddCompany;

    @ViewInject(R.id.edit_company)
    private EditText editCompany;

    @ViewInject(R.id.ll_company_view_group)
    private LinearLayout llCompanyViewGroup;

    /**
     * Holds the same strings as the company rows in llCompanyViewGroup, because every row add
     * appends here and every row delete removes by text; savePreference joins this list.
     */
    private List<String> selectedCompanyList = new ArrayList<String>();

    @ViewInject(R.id.btn_add_position)
    private RelativeLayout btnAddPosition;

    @ViewInject(R.id.edit_position)
    private EditText editPosition;

    @ViewInject(R.id.ll_position_view_group)
    private LinearLayout llPositionViewGroup;

    /**
     * The salary sent on save is read from tvMonthlySalary, not from this field.
     */
    private String monthlySalary = null;

    private List<String> selectedPositionList = new ArrayList<String>();

    /** 当前的偏好设置 */
    private Preference preference;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perference_setting);
        // Injection must come before initViews, because the @ViewInject fields stay null until
        // ViewUtils fills them.
        ViewUtils.inject(this);
        initViews();
        fillData();
    }

    private void initViews()
    {
        super.initCommonTopBar();
        tvTopbarTitle.setText("偏好设置");
        btnSave.setOnClickListener(this);
        btnAddCompany.setOnClickListener(this);
        btnAddPosition.setOnClickListener(this);
        btnChooseCity.setOnClickListener(this);
        btnMonthlySalary.setOnClickListener(this);
    }

    private void fillData()
    {
        User user = AppManager.getInstance().getCurrentUser();
        // The Preference is the same object the user holds, so changes made in savePreference also
        // change the user's in-memory preference.
        preference = user.getPreferenceList();
        // 还没有偏好设置时新建一个，保存时填入
        if (preference == null)
        {
            // A first-time user gets an empty Preference attached to the user, and the screen
            // starts blank; savePreference fills this object later.
            user.setPreferenceList(preference = new Preference());
            return;
        }

        // 城市
        if (!TextUtils.isEmpty(preference.getPreferenceCity()))
        {
            String preferenceCitys = preference.getPreferenceCity();
            if (!TextUtils.isEmpty(preferenceCitys))
            {
                // For example, "A,B" gives two entries in selectedCitys, while tvCity shows the
                // stored string unchanged.
                selectedCitys.addAll(Arrays.asList(preferenceCitys.split(",")));
                tvCity.setText(preference.getPreferenceCity());
            }
        }

        // 月薪
        monthlySalary = preference.getPreferenceSalary();
        tvMonthlySalary.setText(monthlySalary);

        // 期望公司
        if (!TextUtils.isEmpty(preference.getPreferenceCompany()))
        {
            String preferenceCompany = preference.getPreferenceCompany();
            if (!TextUtils.isEmpty(preferenceCompany))
            {
                String[] companys = preference.getPreferenceCompany().split(",");
                for (String c : companys)
                {
                    // Each stored name goes through addCompanyAndPositionView, which both shows
                    // the row and records it in selectedCompanyList. Duplicates in the stored
                    // string are not filtered here, unlike in onClick.
                    this.addCompanyAndPositionView(btnAddCompany, c);
                }
            }
        }

        // 期望职位
        if (!TextUtils.isEmpty(preference.getPreferencePosition()))
        {
            String preferencePosition = preference.getPreferencePosition();
            if (!TextUtils.isEmpty(preferencePosition))
            {
                String[] positions = preference.getPreferencePosition().split(",");
                for (String p : positions)
                {
                    this.addCompanyAndPositionView(btnAddPosition, p);
                }
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if (v == btnSave)
        {
            savePreference();
        }
        else if (v == btnChooseCity)
        {
            Intent intent = new Intent(PerferenceSettingActivity.this, ChooseCityAndQuarterActivity.class);
            intent.putExtra("type", "CHOOSE_SEARCH_TYPE_CITY");
            // The current selection goes to the picker. Both pickers use request code 0, so
            // onActivityResult tells them apart by the returned "type" extra, not by the code.
            intent.putExtra("selectedData", selectedCitys);
            startActivityForResult(intent, 0);
        }
        else if (v == btnMonthlySalary)
        {
            Intent intent = new Intent(PerferenceSettingActivity.this, ChooseStaticDictionaryActivity.class);
            intent.putExtra("type", "monthlySalary");
            startActivityForResult(intent, 0);
        }
        else if (v == btnAddCompany)
        {
            String company = editCompany.getText().toString();
            if (!TextUtils.isEmpty(company))
            {
                // Text already in the list is silently ignored, so each company name appears at
                // most once from manual adds.
                if (!selectedCompanyList.contains(company)) addCompanyAndPositionView(btnAddCompany, company);
            }
            else
            {
                PromptUtil.toast(context, "请输入公司名称！");
            }
        }
        else if (v == btnAddPosition)
        {
            String position = editPosition.getText().toString();
            if (!TextUtils.isEmpty(position))
            {
                if (!selectedPositionList.contains(position)) addCompanyAndPositionView(btnAddPosition, position);
            }
            else
            {
                PromptUtil.toast(context, "请输入职位名称！");
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when a picker returns nothing, for example on back press, and then no field
        // changes. requestCode and resultCode are not checked.
        String type = data != null ? data.getStringExtra("type") : null;
        if ("CHOOSE_SEARCH_TYPE_CITY".equals(type))
        {
            // The returned list replaces the old selection whole; tvCity then shows it joined by
            // DictionaryParseUtil.
            selectedCitys = (ArrayList) data.getSerializableExtra("selectedData");
            String citys = DictionaryParseUtil.parseListToString(selectedCitys);
            tvCity.setText(citys);
        }
        else if ("monthlySalary".equals(type))
        {
            String salary = data.getStringExtra("salary");
            // Only the text view is updated; savePreference reads the salary back from it.
            tvMonthlySalary.setText(salary);
        }
    }

    /**
     * Builds a removable row for the company list or the position list, depending on which add
     * button is passed; any other view adds nothing.
     */
    private void addCompanyAndPositionView(View btn, String str)
    {
        if (btn == btnAddCompany)
        {
            final View view = View.inflate(PerferenceSettingActivity.this,
                    R.layout.item_perference_company_position,
                    null);
            TextView tvText = (TextView) (view.findViewById(R.id.tv_text));
            tvText.setText(str);
            RelativeLayout btnDelete = (RelativeLayout) (view.findViewById(R.id.btn_delete));
            // The tag keeps the row's text so the delete listener can remove the matching list
            // entry; List.remove(Object) drops the first equal string.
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
        else if (btn == btnAddPosition)
        {
            final View view = View.inflate(PerferenceSettingActivity.this,
                    R.layout.item_perference_company_position,
                    null);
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
                    selectedPositionList.remove(str);
                    llPositionViewGroup.removeView(view);
                }
            });
            selectedPositionList.add(str);
            llPositionViewGroup.addView(view);
        }
    }

    /**
     * @Description 保存偏好数据到服务器
     */
    private void savePreference()
    {
        // The values are written into the shared preference before the request, so the in-memory
        // user preference changes even if the post fails.
        preference.setPreferenceSalary(tvMonthlySalary.getText().toString().trim());
        preference.setPreferenceCity(tvCity.getText().toString());

        // An empty list is stored as "", so clearing every row sends an empty value rather than
        // the old one.
        if (selectedCompanyList != null && selectedCompanyList.size() > 0)
            preference.setPreferenceCompany(DictionaryParseUtil.parseListToString(selectedCompanyList));
        else
            preference.setPreferenceCompany("");

        if (selectedPositionList != null && selectedPositionList.size() > 0)
            preference.setPreferencePosition(DictionaryParseUtil.parseListToString(selectedPositionList));
        else
            preference.setPreferencePosition("");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("preferenceId", preference.getPreferenceId());
        // The "不限" choice is sent as an empty salary, while the local preference keeps the text
        // "不限".
        if ("不限".equals(tvMonthlySalary.getText().toString().trim()))
        {
            params.put("preferenceSalary", "");
        }
        else
        {
            params.put("preferenceSalary", preference.getPreferenceSalary());
        }

        params.put("preferenceCity", preference.getPreferenceCity());
        params.put("preferenceCompany", preference.getPreferenceCompany());
        params.put("preferencePosition", preference.getPreferencePosition());
        HttpUtil.getInstance().doPostAfterLogin(this,
                "user!modifyPreference.action",
                params,
                new RequestCallBack<String>()
                {
                    // The dialog opened in onStart is closed in both onSuccess and onFailure.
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
                        System.out.println("偏好的返回" + arg0.result);
                        ResponseData responseInfo = JsonUtil.parseToObject(arg0.result, ResponseData.class);
                        // Only status "1" counts as success; any other status, or an unparsable
                        // body, goes to handleErrorResult.
                        if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus()))
                        {
                            try
                            {
                                // A local database error is only printed; the user still sees the
                                // success toast and the screen closes.
                                CustomApplication.getDbUtils().update(preference);
                            }
                            catch (DbException e)
                            {
                                e.printStackTrace();
                            }
                            PromptUtil.toast(context, "保存成功！");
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
