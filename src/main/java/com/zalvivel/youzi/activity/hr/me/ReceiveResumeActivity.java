/*
 * Shows an HR user the resumes they have received, fetched from a server action and filtered by
 * network standard, vendor, work years, city, education and release time. Each filter is picked
 * from a drop-down popup; the pick stores a key in a string field and shows a label under the
 * filter bar. startSearchResume puts the non-empty fields into POST parameters and fills the list
 * adapter from the response. The query runs in onStart and when the top bar title is tapped, while
 * the top bar menu clears every filter and empties the list without querying. Tapping a row opens
 * the resume detail screen, and a long press offers to email the resume or delete it, after which
 * the list is queried again.
 */
package com.zalvivel.youzi.activity.hr.me;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.zalvivel.youzi.activity.hr.resume.PersonalResumeDetailActivity;
import com.zalvivel.youzi.adapter.ChooseCascadeLeftAdapter;
import com.zalvivel.youzi.adapter.ChooseCascadeRightAdapter;
import com.zalvivel.youzi.adapter.ChooseStaticDictionaryAdapter;
import com.zalvivel.youzi.adapter.HrHavePublishPositionDeatilResultAdapter;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.dictionary.ConstantCache;
import com.zalvivel.youzi.model.dictionary.StaticDictionary;
import com.zalvivel.youzi.model.global.Country;
import com.zalvivel.youzi.model.global.More;
import com.zalvivel.youzi.model.hr.HavePublishPositionDetailResult;
import com.zalvivel.youzi.model.hr.TargetJobEntity;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.util.ScreenUtil;
import com.zalvivel.youzi.util.ValidateUtil;
import com.zalvivel.youzi.view.CustomInputDialog;
import com.zalvivel.youzi.view.LoadingDialog;
import com.yuntongxun.kitsdk.utils.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收到的简历界面
 * 
 */
public class ReceiveResumeActivity extends BaseActivity
        implements View.OnClickListener {
    /**
     * The five filter tabs. onClick resets all of them to the selector colours, then highlights
     * the tapped one, and each tab opens its own popup through showPopUpWindow.
     */
    @ViewInject(R.id.btn_network_type)
    private Button btnNetworkType;
    @ViewInject(R.id.btn_manufactuere_type)
    private Button btnManufactuereType;
    @ViewInject(R.id.btn_work_year)
    private Button btnWorkYear;
    @ViewInject(R.id.btn_work_city)
    private Button btnWorkCity;
    @ViewInject(R.id.btn_more)
    private Button btnMore;
    /**
     * Result list. Each startSearchResume call replaces its adapter, and a call that gets rows
     * back also replaces its item listeners.
     */
    @ViewInject(R.id.lv_listview)
    private ListView lvListView;

    @ViewInject(R.id.tv_txt)
    private TextView tvTxt;
    /**
     * Labels show the display value of each chosen filter, while the matching field further down
     * holds the value actually sent. A selection makes its label visible, and the top bar menu
     * hides them all.
     */
    @ViewInject(R.id.tv_networkType_txt)
    private TextView tvNetworkTypeTxt;
    @ViewInject(R.id.tv_manufacturerType_txt)
    private TextView tvManufactuereTypeTxt;
    @ViewInject(R.id.tv_workYear_txt)
    private TextView tvWorkYearTxt;
    @ViewInject(R.id.tv_workCity_txt)
    private TextView tvWorkCityTxt;

    @ViewInject(R.id.tv_educationBackground_txt)
    private TextView tvEducationBackgroundTxt;
    @ViewInject(R.id.tv_releaseTime_txt)
    private TextView tvReleaseTimeTxt;

    /**
     * Anchor below which every filter popup drops down.
     */
    @ViewInject(R.id.ll_showContent)
    private LinearLayout llShowContent;
    /**
     * Current filter popup. initPopData builds a new one for each known tab tag, and the selection
     * handlers dismiss whichever one is current when they run.
     */
    private PopupWindow pwMyPopWindow;

    /**
     * Left and right columns of the two-column city and More popups, looked up again each time one
     * of those popups is built.
     */
    private ListView lvLeft;
    private ListView lvRight;
    /**
     * Single list inside the dictionary popup used by the network, vendor and work-year tabs.
     */
    private ListView listView;
    /**
     * provinceData holds the keys of Country for the left column. cityData holds the values of the
     * province tapped last; the right column's click handler indexes it, so it must stay the same
     * list the right adapter shows.
     */
    private List<String> provinceData;
    private List<String> cityData;
    /**
     * Same pairing for the More popup: the left keys, and the values of the key tapped last.
     */
    private List<String> moreLeftData;
    private List<String> moreRightData;
    private ChooseCascadeLeftAdapter leftAdapter;
    private ChooseCascadeRightAdapter rightAdapter;

    private ChooseCascadeLeftAdapter leftMoreAdapter;
    private ChooseCascadeRightAdapter rightMoreAdapter;

    /**
     * Adapter of the dictionary popup, rebuilt over datas each time one of the three dictionary
     * tabs is opened.
     */
    private ChooseStaticDictionaryAdapter adapter;
    private Context context;
    /**
     * Dictionary source for the three single-list popups, fetched again from AppManager in every
     * onStart.
     */
    private ConstantCache constantCache;
    private List<StaticDictionary> datas;
    /**
     * The result adapter and the list it was created with. startSearchResume replaces both, and
     * the reset branch of onClick empties them.
     */
    private HrHavePublishPositionDeatilResultAdapter resultAdapter;
    /**
     * Parsed result of the latest query that returned a result node. The long-press handler reads
     * its list size to detect the last row.
     */
    private HavePublishPositionDetailResult mResult;
    private ArrayList<TargetJobEntity> list;
    /**
     * Row tapped most recently, used only to build the detail intent.
     */
    private TargetJobEntity targetJobEntity;
    /**
     * Rows of the long-press action popup, looked up again each time that popup is inflated.
     */
    private RelativeLayout rlShareResume;
    private RelativeLayout rlDeleteResume;
    private String str = "";

    /**
     * Filter values read by startSearchResume. A null or empty value leaves its parameter out of
     * the request.
     */
    private String networkType; //网络制式
    private String manufacturerType;//生产厂家
    private String workYear;//工作年限
    private String workCity;//工作城市
    private String educationBackground;//学历
    private String releaseTime;//发布时间

    /**
     * Long-press action popup. Its two row handlers start their action and then dismiss it.
     */
    private PopupWindow popWin;
    /**
     * Refers to the dialog this activity created most recently. The positive button dismisses
     * through it.
     */
    private CustomInputDialog inputDialog = null;

    /**
     * Lays out the screen, injects views and registers listeners; the first query is left to
     * onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_receive_resume);
        // The @ViewInject fields are null until this runs, so it has to come after setContentView
        // and before initViews touches the buttons.
        ViewUtils.inject(this);// 注入view和事件
        initViews();

    }

    private void initViews() {
        // Sets up the shared top bar, whose tvTopbarTitle and btnTopbarMenu come from BaseActivity
        // and are used below.
        super.initCommonTopBar();
        tvTopbarTitle.setText("收到的简历");
        // The title doubles as the search trigger: tapping it runs startSearchResume with the
        // current filters.
        tvTopbarTitle.setOnClickListener(this);

        btnNetworkType.setOnClickListener(this);
        btnManufactuereType.setOnClickListener(this);
        btnWorkYear.setOnClickListener(this);
        btnWorkCity.setOnClickListener(this);
        btnMore.setOnClickListener(this);

        // The menu button clears all filters and the shown rows; see the last branch of onClick.
        btnTopbarMenu.setOnClickListener(this);

        // Kept as a field so the anonymous callbacks and adapters below can use this activity as
        // their Context.
        context = this;

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloaded on every start, so the dictionary popups use the cache AppManager currently
        // holds.
        constantCache = AppManager.getInstance().getConstantCache();
        // Runs the query each time the screen becomes visible, including on return from the detail
        // screen, using whatever filters are set.
        startSearchResume();
    }

    @Override public void onClick(View view) {
        // Passes the click to the base class before the tab handling below.
        super.onClick(view);
        try {
            // Rebuilds a ColorStateList from the selector resource on each click and applies it to
            // all five tabs. This clears the pressed colour left by an earlier tab before the
            // tapped one is highlighted.
            XmlResourceParser xmlPull = getResources().getXml(
                    R.drawable.bottom_tab_text_selector);
            ColorStateList cStateList = ColorStateList.createFromXml(
                    getResources(), xmlPull);
            xmlPull.close();

            btnNetworkType.setTextColor(cStateList);
            btnManufactuereType.setTextColor(cStateList);
            btnWorkYear.setTextColor(cStateList);
            btnWorkCity.setTextColor(cStateList);
            btnMore.setTextColor(cStateList);
        } catch (Exception e) {
            // A failure to read the selector is only logged. The tabs then keep their previous
            // colours, and the branch below still runs.
            e.printStackTrace();
        }

        // Branches compare view identity, so only the exact views registered in initViews reach
        // them.
        if (view == tvTopbarTitle) {
            startSearchResume();
        } else if (view == btnNetworkType) {
            showPopUpWindow("btnNetworkType");
            // After its popup is shown, the tapped tab gets the fixed pressed colour, overriding
            // the selector just applied. The same pattern repeats for the other four tabs.
            btnNetworkType.setTextColor(getResources().getColor(
                    R.color.bottomn_tab_text_press));
        } else if (view == btnManufactuereType) {
            showPopUpWindow("btnManufactuereType");
            btnManufactuereType.setTextColor(getResources().getColor(
                    R.color.bottomn_tab_text_press));
        } else if (view == btnWorkYear) {
            showPopUpWindow("btnWorkYear");
            btnWorkYear.setTextColor(getResources().getColor(
                    R.color.bottomn_tab_text_press));
        } else if (view == btnWorkCity) {
            showPopUpWindow("btnWorkCity");
            btnWorkCity.setTextColor(getResources().getColor(
                    R.color.bottomn_tab_text_press));
        } else if (view == btnMore) {
            showPopUpWindow("btnMore");
            btnMore.setTextColor(getResources().getColor(
                    R.color.bottomn_tab_text_press));
        } else if (view == btnTopbarMenu) {
            // Reset: every filter becomes the empty string. TextUtils.isEmpty treats this like
            // null, so startSearchResume omits all of them.
            networkType = "";
            manufacturerType = "";
            workYear = "";
            workCity = "";
            educationBackground = "";
            releaseTime = "";

            tvNetworkTypeTxt.setText(networkType);
            tvManufactuereTypeTxt.setText(networkType);
            tvWorkYearTxt.setText(workYear);
            tvWorkCityTxt.setText(workCity);
            tvEducationBackgroundTxt.setText(educationBackground);
            tvReleaseTimeTxt.setText(releaseTime);

            // GONE removes the labels from layout so they take no space until a new selection
            // shows them.
            tvNetworkTypeTxt.setVisibility(View.GONE);
            tvManufactuereTypeTxt.setVisibility(View.GONE);
            tvWorkYearTxt.setVisibility(View.GONE);
            tvWorkCityTxt.setVisibility(View.GONE);
            tvEducationBackgroundTxt.setVisibility(View.GONE);
            tvReleaseTimeTxt.setVisibility(View.GONE);

            // Only empties the shown rows; no new query runs until the title is tapped or the
            // screen starts again.
            if (list != null && resultAdapter != null) {
                list.clear();
                resultAdapter.setList(list);
                resultAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * 开始搜索简历
     */
    private void startSearchResume() {
        // A new empty list and adapter are bound before the request. The old rows disappear at
        // once and stay gone if the request fails or matches nothing.
        list = new ArrayList<TargetJobEntity>();
        resultAdapter = new HrHavePublishPositionDeatilResultAdapter(context,
                list);
        lvListView.setAdapter(resultAdapter);
        // 组织参数
        Map<String, Object> params = new HashMap<String, Object>();
        // Each filter is added only when non-empty. With nothing chosen the map is empty and the
        // server gets no filter parameters.
        if (!TextUtils.isEmpty(networkType)) {
            params.put("networkType", networkType);
        }

        if (!TextUtils.isEmpty(manufacturerType)) {
            params.put("manufacturerType", manufacturerType);
        }
        if (!TextUtils.isEmpty(workYear)) {
            params.put("workYear", workYear);
        }
        if (!TextUtils.isEmpty(workCity)) {
            params.put("workCity", workCity);
        }
        if (!TextUtils.isEmpty(educationBackground)) {
            params.put("educationBackground", educationBackground);
        }
        if (!TextUtils.isEmpty(releaseTime)) {
            params.put("releaseTime", releaseTime);
        }

        // Posted through HttpUtil's logged-in request. The loading dialog opened in the callback's
        // onStart is closed in both onSuccess and onFailure.
        HttpUtil.getInstance().doPostAfterLogin(this,
                "companyTargetJob!queryCompanyTargetJob.action", params,
                new RequestCallBack<String>() {

                    // Held per request, so each callback closes the dialog it opened itself.
                    private LoadingDialog loadingDialog = null;

                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingDialog = PromptUtil.showLoadingDialog(context,
                                null);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        PromptUtil.closeLoadingDialog(loadingDialog);

                        // A header status of "1" means success. Any other status, or a body that
                        // parses to null, is passed to handleErrorResult.
                        ResponseData responseData = JsonUtil.parseToObject(
                                responseInfo.result, ResponseData.class);
                        // 判断是否是正常状态:1为正常
                        if (null != responseData
                                && "1".equals(responseData
                                        .getHeader().getStatus())) {
                            // 解析response结点
                            JsonObject result = responseData.getResponse()
                                    .getResult();

                            // A successful response without a result node leaves the list empty
                            // and shows no message.
                            if (result != null) {
                                //解析数据
                                mResult = JsonUtil.parseToObject(
                                        result.toString(),
                                        HavePublishPositionDetailResult.class);

                                // Rows are shown only when the parsed list has at least one entry.
                                // Otherwise the empty adapter is refreshed and a no-match toast
                                // appears.
                                if (mResult != null
                                        && mResult.getTargetJobList().size() > 0) {
                                    // The adapter switches to the server's list, while the list
                                    // field stays the empty one created at the top of this method.
                                    resultAdapter.setList(mResult
                                            .getTargetJobList());
                                    resultAdapter.notifyDataSetChanged();

                                    //点击item,查看简历详情
                                    lvListView
                                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                // The click and long-click listeners are attached
                                                // only after a query has returned rows.
                                                @Override
                                                public void onItemClick(
                                                        AdapterView<?> parent,
                                                        View view,
                                                        int position, long id) {
                                                    // The row is read from the adapter bound to the list
                                                    // view, so it matches what is drawn at that
                                                    // position.
                                                    targetJobEntity = (TargetJobEntity) parent
                                                            .getAdapter()
                                                            .getItem(position);
                                                    if (targetJobEntity != null) {
                                                        Intent intent = new Intent(
                                                                context,
                                                                PersonalResumeDetailActivity.class);
                                                        // The detail screen receives the row's id under
                                                        // "targetJobId" and the fixed value "target" under
                                                        // "type".
                                                        intent.putExtra(
                                                                "targetJobId",
                                                                targetJobEntity
                                                                        .getTargetJobId());
                                                        // HR查看期望工作简历详情
                                                        intent.putExtra(
                                                                "type",
                                                                "target");
                                                        startActivity(intent);
                                                    }
                                                }
                                            });

                                    //长按item，可以分享他的简历到邮箱或者删除收到的简历
                                    lvListView
                                            .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                                @Override
                                                public boolean onItemLongClick(
                                                        AdapterView<?> parent,
                                                        View view,
                                                        int position, long id) {
                                                    // Final so the share and delete handlers below
                                                    // capture the row that was pressed, not whatever is
                                                    // tapped later.
                                                    final TargetJobEntity entity = (TargetJobEntity) parent
                                                            .getAdapter()
                                                            .getItem(position);

                                                    // Each long press inflates a new action popup. The
                                                    // item layout is inflated separately only to measure
                                                    // one row's height.
                                                    View contentView = View
                                                            .inflate(
                                                                    context,
                                                                    R.layout.item_popup,
                                                                    null);
                                                    // 测量列表项高度
                                                    View listItemView = View
                                                            .inflate(
                                                                    context,
                                                                    R.layout.item_hr_have_publish_position_detail,
                                                                    null);
                                                    // With UNSPECIFIED specs the detached row reports
                                                    // its natural size, which estimates one row's height
                                                    // without the real list width.
                                                    int widthMeasureSpec = View.MeasureSpec
                                                            .makeMeasureSpec(0,
                                                                    View.MeasureSpec.UNSPECIFIED);
                                                    int heightMeasureSpec = View.MeasureSpec
                                                            .makeMeasureSpec(0,
                                                                    View.MeasureSpec.UNSPECIFIED);
                                                    listItemView.measure(
                                                            widthMeasureSpec,
                                                            heightMeasureSpec);
                                                    int itemHeight = listItemView
                                                            .getMeasuredHeight();
                                                    // itemHeight*(position+1) 是距顶部的距离

                                                    rlShareResume = (RelativeLayout) contentView
                                                            .findViewById(R.id.rl_share_resume);// 分享到邮箱
                                                    rlDeleteResume = (RelativeLayout) contentView
                                                            .findViewById(R.id.rl_delete_resume);// 删除简历

                                                    // Full width below the pressed row, with the popup's
                                                    // content setting its height.
                                                    popWin = new PopupWindow(
                                                            contentView,
                                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    // Focusable with a background drawable, so a touch
                                                    // outside or the back key closes this popup.
                                                    popWin.setOutsideTouchable(true);
                                                    popWin.setFocusable(true);
                                                    popWin.setBackgroundDrawable(new BitmapDrawable());
                                                    // Refreshes ScreenUtil's cached screen size from
                                                    // this activity before the height is read.
                                                    ScreenUtil
                                                            .initScreen(ReceiveResumeActivity.this);
                                                    // Worked example: rows 200 px tall and 10 rows.
                                                    // Pressing the last row (position 9) gives 10 × 200
                                                    // = 2000, which exceeds a 1920 px screen, so the
                                                    // popup is shifted up 144 px. Any other row, or a
                                                    // shorter list, drops it straight below the row. The
                                                    // test uses the row index, not the row's scrolled
                                                    // position on screen.
                                                    int ScreenH = ScreenUtil
                                                            .getScreenH();
                                                    // 最后一项超出屏幕时，弹窗向上偏移显示
                                                    if (position == (mResult
                                                            .getTargetJobList()
                                                            .size() - 1)
                                                            && ((position + 1) * itemHeight) > ScreenH) {
                                                        popWin.showAsDropDown(
                                                                view, 0, -144);
                                                    } else {
                                                        popWin.showAsDropDown(
                                                                view, 0, 0);
                                                    }

                                                    // Both handlers act on the entity captured at the
                                                    // long press, then dismiss popWin.
                                                    rlShareResume
                                                            .setOnClickListener(new View.OnClickListener() {

                                                                @Override
                                                                public void onClick(
                                                                        View v) {
                                                                    // Opens the email dialog for the captured resume;
                                                                    // the popup closes right after.
                                                                    shareResume(entity);
                                                                    popWin.dismiss();
                                                                }
                                                            });
                                                    rlDeleteResume
                                                            .setOnClickListener(new View.OnClickListener() {

                                                                @Override
                                                                public void onClick(
                                                                        View v) {
                                                                    // Sends the delete request for the captured resume;
                                                                    // on success the list is queried again.
                                                                    deleteResume(entity);
                                                                    popWin.dismiss();
                                                                }
                                                            });

                                                    return true; // 为了解决既执行onItemLongClick方法，也执行单击事件
                                                }
                                            });

                                } else {
                                    // The adapter still holds the empty list from the top of this
                                    // method, so this clears any rows drawn before.
                                    resultAdapter.notifyDataSetChanged();
                                    PromptUtil.toast(context, "目前没有符合条件的简历");
                                }
                            }

                        } else {
                            // Error responses go to the shared handler, which also receives null
                            // when parsing failed.
                            HttpUtil.getInstance().handleErrorResult(context,
                                    responseData);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        PromptUtil.closeLoadingDialog(loadingDialog);
                        // On network failure only a toast is shown, and the list stays empty from
                        // the reset at the top.
                        PromptUtil.toast(context, "请求失败,请稍后再试！");
                    }
                });
    }

    /**
     * 删除简历
     */
    private void deleteResume(TargetJobEntity entity) {
        // Deletion sends the id as a one-element int array under "targetJobIds". Integer.parseInt
        // throws NumberFormatException if the id is not a decimal integer, before any request is
        // made.
        Map<String, Object> params = new HashMap<String, Object>();
        int[] arr = { Integer.parseInt(entity.getTargetJobId()) };
        params.put("targetJobIds", arr);
        // Same callback pattern as the search: a loading dialog opens in onStart and is closed in
        // both outcomes.
        HttpUtil.getInstance().doPostAfterLogin(this,
                "companyTargetJob!delTargetJob.action", params,
                new RequestCallBack<String>() {

                    private LoadingDialog loadingDialog = null;

                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingDialog = PromptUtil.showLoadingDialog(context,
                                null);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        PromptUtil.closeLoadingDialog(loadingDialog);

                        ResponseData responseData = JsonUtil.parseToObject(
                                responseInfo.result, ResponseData.class);
                        // 判断是否是正常状态:1为正常
                        if (null != responseData
                                && "1".equals(responseData
                                        .getHeader().getStatus())) {
                            // 解析response结点
                            JsonObject result = responseData.getResponse()
                                    .getResult();

                            // Success needs both status "1" and a non-null result node. Only then
                            // is the deletion confirmed and the list queried again with the
                            // current filters, which also rebuilds the adapter.
                            if (result != null) {
                                PromptUtil.toastBig(context, "删除成功");
                                startSearchResume();
                            }

                        } else {
                            HttpUtil.getInstance().handleErrorResult(context,
                                    responseData);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed request leaves the shown list unchanged.
                        PromptUtil.closeLoadingDialog(loadingDialog);
                        PromptUtil.toast(context, "请求失败,请稍后再试！");
                    }
                });
    }

    /**
     * 显示popUpwindow
     * 
     * @param tag
     *            点击的tab的tag
     */
    private void showPopUpWindow(String tag) {
        // initPopData builds a new pwMyPopWindow for each of the five known tags. Any other tag
        // leaves the previous window in place, or null before the first tab tap.
        initPopData(tag);
        if (pwMyPopWindow.isShowing()) {
            pwMyPopWindow.dismiss();
        } else {
            // Drops the popup below llShowContent, under the filter bar.
            pwMyPopWindow.showAsDropDown(llShowContent);
        }
    }

    /**
     * 处理popupwindow
     * 
     */
    @SuppressWarnings("deprecation")
    private void initPopData(String tag) {
        // The network, vendor and work-year tabs share a single-list layout filled from the
        // dictionary cache. City and More use a two-column cascade layout.
        if (tag.equals("btnNetworkType") || tag.equals("btnManufactuereType")
                || tag.equals("btnWorkYear")) {
            View contentView = View.inflate(context,
                    R.layout.task_detail_popupwindow, null);
            // listView points at the list in the newly inflated content, so each popup gets its
            // own adapter and handler.
            listView = (ListView) contentView.findViewById(R.id.lv_popup_list);
            pwMyPopWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Not outside-touchable, unlike the long-press popup; a selection handler dismisses
            // it.
            pwMyPopWindow.setOutsideTouchable(false);
            pwMyPopWindow.setFocusable(true);
            pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());

            if ("btnNetworkType".equalsIgnoreCase(tag)) {
                // A selection stores the dictionary key as the filter and shows the dictionary
                // value as the label. The query does not rerun until the title is tapped or the
                // screen starts again.
                datas = constantCache.getStandard();
                adapter = new ChooseStaticDictionaryAdapter(context, datas);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        StaticDictionary staticDictionary = (StaticDictionary) parent
                                .getAdapter().getItem(position);
                        networkType = staticDictionary.getDicKey();
                        tvNetworkTypeTxt.setVisibility(View.VISIBLE);
                        tvNetworkTypeTxt
                                .setText(staticDictionary.getDicValue());
                        tvNetworkTypeTxt
                                .setBackgroundResource(R.drawable.bg_position_label_shape);
                        pwMyPopWindow.dismiss();
                    }
                });
            } else if ("btnManufactuereType".equalsIgnoreCase(tag)) {
                // Same flow as the network list, using the vendor dictionary and manufacturerType.
                datas = constantCache.getVendor();
                adapter = new ChooseStaticDictionaryAdapter(context, datas);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        StaticDictionary staticDictionary = (StaticDictionary) parent
                                .getAdapter().getItem(position);
                        manufacturerType = staticDictionary.getDicKey();
                        tvManufactuereTypeTxt.setVisibility(View.VISIBLE);
                        tvManufactuereTypeTxt.setText(staticDictionary
                                .getDicValue());
                        tvManufactuereTypeTxt
                                .setBackgroundResource(R.drawable.bg_position_label_shape);
                        pwMyPopWindow.dismiss();
                    }
                });
            } else if ("btnWorkYear".equalsIgnoreCase(tag)) {
                // Same flow again, with the work-year dictionary and workYear.
                datas = constantCache.getWorkYear();
                adapter = new ChooseStaticDictionaryAdapter(context, datas);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        StaticDictionary staticDictionary = (StaticDictionary) parent
                                .getAdapter().getItem(position);
                        workYear = staticDictionary.getDicKey();
                        tvWorkYearTxt.setVisibility(View.VISIBLE);
                        tvWorkYearTxt.setText(staticDictionary.getDicValue());
                        tvWorkYearTxt
                                .setBackgroundResource(R.drawable.bg_position_label_shape);
                        pwMyPopWindow.dismiss();
                    }
                });
            }

        } else if ("btnWorkCity".equalsIgnoreCase(tag)) {
            // 城市
            View contentView = View.inflate(context,
                    R.layout.task_detail_popupwindow2, null);
            // Both columns come from the freshly inflated cascade layout; initCountryData fills
            // them after the window is built.
            lvLeft = (ListView) contentView.findViewById(R.id.lv_left);
            lvRight = (ListView) contentView.findViewById(R.id.lv_right);

            pwMyPopWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            pwMyPopWindow.setOutsideTouchable(false);
            pwMyPopWindow.setFocusable(true);
            pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());
            // 加载数据
            initCountryData();
        } else if ("btnMore".equalsIgnoreCase(tag)) {
            // 更多
            View contentView = View.inflate(context,
                    R.layout.task_detail_popupwindow2, null);
            lvLeft = (ListView) contentView.findViewById(R.id.lv_left);
            lvRight = (ListView) contentView.findViewById(R.id.lv_right);

            pwMyPopWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            pwMyPopWindow.setOutsideTouchable(false);
            pwMyPopWindow.setFocusable(true);
            pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());
            // 加载数据
            initMoreData();
        }
    }

    /**
     * 加载更多筛选条件：学历、发布时间
     */
    private void initMoreData() {
        // The left column lists the keys of More. The right column's values and click handler
        // depend on which key is tapped.
        moreLeftData = new ArrayList<String>();
        moreLeftData.addAll(More.getInstance().keySet());
        leftMoreAdapter = new ChooseCascadeLeftAdapter(this, moreLeftData,
                "CHOOSE_SEARCH_TYPE_CITY");
        lvLeft.setAdapter(leftMoreAdapter);
        leftMoreAdapter.notifyDataSetChanged();

        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Marks the tapped row; notifyDataSetInvalidated forces a full redraw so the
                // highlight moves.
                leftMoreAdapter.setSelectedPosition(position);
                leftMoreAdapter.notifyDataSetInvalidated(); // 实时刷新adapter，使状态颜色变化
                String key = moreLeftData.get(position);
                moreRightData = new ArrayList<String>();
                // The key's values are copied into a new list shared by the right adapter and the
                // handler below, so their indexes match.
                moreRightData.addAll(Arrays.asList(More.getInstance().get(key)));
                rightMoreAdapter = new ChooseCascadeRightAdapter(context,
                        moreRightData, "CHOOSE_SEARCH_TYPE_CITY");
                lvRight.setAdapter(rightMoreAdapter);
                rightMoreAdapter.notifyDataSetChanged();

                // Relies on More's key order putting education at index 0 and release time at
                // index 1. Any other index sets no new handler, so the right column keeps whatever
                // handler it had.
                if (position == 0) { //0是学历 
                    lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                View view, int position, long id) {
                            // Reads moreRightData at tap time, so it uses the values of the left
                            // key selected last.
                            String moreValue = moreRightData.get(position);
                            tvEducationBackgroundTxt.setVisibility(View.VISIBLE);
                            tvEducationBackgroundTxt.setText(moreValue);
                            tvEducationBackgroundTxt
                                    .setBackgroundResource(R.drawable.bg_position_label_shape);
                            // 筛选条件 关键字：educationBackground
                            if (moreValue.equals("高中以下")) {
                                // Maps the displayed education label to the value sent; for
                                // example, tapping 本科 sends educationBackground=bachelor. A label
                                // outside these five still updates the label view but leaves the
                                // previous filter value.
                                educationBackground = "lt_senior";
                            } else if (moreValue.equals("专科")) {
                                educationBackground = "profession";
                            } else if (moreValue.equals("本科")) {
                                educationBackground = "bachelor";
                            } else if (moreValue.equals("硕士")) {
                                educationBackground = "postgraduate";
                            } else if (moreValue.equals("博士")) {
                                educationBackground = "doctor";
                            }

                            pwMyPopWindow.dismiss();
                        }
                    });
                } else if (position == 1) {// 1是发布时间
                    lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                View view, int position, long id) {
                            // Release time is sent as the displayed text itself, with no mapping.
                            String moreValue = moreRightData.get(position);
                            tvReleaseTimeTxt.setVisibility(View.VISIBLE);
                            tvReleaseTimeTxt.setText(moreValue);
                            tvReleaseTimeTxt
                                    .setBackgroundResource(R.drawable.bg_position_label_shape);

                            // 筛选条件 关键字：releaseTime
                            releaseTime = moreValue;
                            // Closes the popup; the new release-time filter applies on the next
                            // query.
                            pwMyPopWindow.dismiss();
                        }
                    });

                }
            }
        });
    }

    /**
     * 加载地区数据
     */
    private void initCountryData() {
        // Same cascade as initMoreData, with Country's keys on the left and the chosen key's
        // values on the right.
        provinceData = new ArrayList<String>();
        provinceData.addAll(Country.getInstance().keySet());
        leftAdapter = new ChooseCascadeLeftAdapter(this, provinceData,
                "CHOOSE_SEARCH_TYPE_CITY");
        lvLeft.setAdapter(leftAdapter);
        leftAdapter.notifyDataSetChanged();
        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                leftAdapter.setSelectedPosition(position);
                leftAdapter.notifyDataSetInvalidated(); // 实时刷新adapter，使状态颜色变化
                String key = provinceData.get(position);
                cityData = new ArrayList<String>();
                // Arrays.asList shows Country's values are arrays. They are copied into cityData,
                // which the right click handler indexes.
                cityData.addAll(Arrays.asList(Country.getInstance().get(key)));
                rightAdapter = new ChooseCascadeRightAdapter(context, cityData,
                        "CHOOSE_SEARCH_TYPE_CITY");
                lvRight.setAdapter(rightAdapter);
                rightAdapter.notifyDataSetChanged();
            }
        });

        // Registered once here, unlike in the More popup. Until a province is tapped the right
        // column has no adapter, so there are no rows to click.
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                String cityValue = cityData.get(position);
                tvWorkCityTxt.setVisibility(View.VISIBLE);
                tvWorkCityTxt.setText(cityValue);
                tvWorkCityTxt
                        .setBackgroundResource(R.drawable.bg_position_label_shape);
                // The city name itself becomes the workCity filter.
                workCity = cityValue;
                pwMyPopWindow.dismiss();
            }
        });
    }

    /**
     * 弹出对话输入邮箱地址
     */
    private void shareResume(TargetJobEntity entity) {
        // Copied to a final local so the button listener can use it.
        final TargetJobEntity entityTemp = entity;
        CustomInputDialog.Builder customBuilder = new CustomInputDialog.Builder(
                this);
        // The positive handler validates before closing. An empty or malformed address shows the
        // same toast and keeps the dialog open; only a valid address dismisses it and starts the
        // share request.
        customBuilder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (which == DialogInterface.BUTTON_POSITIVE) { //确定
                            // Reads the builder's EditText at click time, the same field that gets
                            // the hint below.
                            EditText editEmail = customBuilder.getEditText();
                            String email = editEmail.getText().toString();

                            if (!TextUtil.isEmpty(email)) {
                                if (!ValidateUtil.isEmail(email)) {// 判断邮箱格式是否正确
                                    PromptUtil.toast(context, "请输入正确的邮箱格式！");
                                } else {
                                    // Dismisses through the inputDialog field, which refers to the
                                    // dialog created below.
                                    inputDialog.dismiss();
                                    // 分享邮箱到对方邮箱
                                    shareToEmailRequest(email, entityTemp);
                                }
                            } else {
                                PromptUtil.toast(context, "请输入正确的邮箱格式！");
                            }

                        } else {
                            // 其他按钮关闭对话框
                            inputDialog.dismiss();
                        }
                    }
                });

        customBuilder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        // The dialog is shown first; the hint, focus, keyboard and window size are then applied to
        // it.
        inputDialog = customBuilder.create();
        inputDialog.show();

        EditText editEmail = customBuilder.getEditText();
        editEmail.setHint("请输入邮箱地址");

        editEmail.setFocusable(true);
        // Focus and the keyboard are requested once the field is on screen.
        showKeyboard(editEmail);

        // 获取当前窗口的宽度
        DisplayMetrics dm = new DisplayMetrics();
        // Worked example: a screen 1080 px wide gives a dialog width of (int)(1080 × 0.8) = 864
        // px. Alpha 0.7 makes the whole dialog window partly transparent.
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 获取Dialog 的window
        Window dialogWindow = inputDialog.getWindow();
        // 获取和以设置窗口的布局属性WindowManager.LayoutParams
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (dm.widthPixels * 0.8);
        lp.alpha = 0.7f;
        dialogWindow.setAttributes(lp);
    }

    // 分享邮箱到对方邮箱
    protected void shareToEmailRequest(String email,
            final TargetJobEntity entityTemp) {
        // Sends the row's targetJobId and jobseekerId, with the entered address as toMail. Success
        // only shows a toast and leaves the list as it is.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("targetJobId", entityTemp.getTargetJobId());
        params.put("toMail", email);
        params.put("jobseekerId", entityTemp.getJobseekerId());

        HttpUtil.getInstance().doPostAfterLogin(this,
                "share!sendTargetJobToEmail.action", params,
                new RequestCallBack<String>() {

                    private LoadingDialog loadingDialog = null;

                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingDialog = PromptUtil.showLoadingDialog(context,
                                null);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        PromptUtil.closeLoadingDialog(loadingDialog);

                        ResponseData responseData = JsonUtil.parseToObject(
                                responseInfo.result, ResponseData.class);
                        // 判断是否是正常状态:1为正常
                        if (null != responseData
                                && "1".equals(responseData
                                        .getHeader().getStatus())) {
                            // Unlike delete, success here needs only status "1", not a result
                            // node.
                            PromptUtil.toastBig(context, "分享成功！");

                        } else {
                            HttpUtil.getInstance().handleErrorResult(context,
                                    responseData);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        PromptUtil.closeLoadingDialog(loadingDialog);
                        // A failed share request only shows a toast; the dialog is already closed
                        // by then.
                        PromptUtil.toast(context, "请求失败,请稍后再试！");
                    }
                });
    }

}
