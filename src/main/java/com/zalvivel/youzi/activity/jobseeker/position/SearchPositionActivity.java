/*
 * Builds the job-search entry screen: the user picks cities, quarters and a release time through
 * chooser activities, types a keyword, and opens SearchPositionResultActivity with those
 * conditions as extras. Every chooser is started with request code 0 and answers through
 * onActivityResult, which tells them apart by the "type" extra and keeps both the raw selection
 * lists and their string form. A search with at least one condition is saved to the local
 * database, and onResume reloads the four newest saved searches into a list whose extra last row
 * clears them. Hot keywords fetched from the server become labels that search directly.
 */
package com.zalvivel.youzi.activity.jobseeker.position;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.CustomApplication;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.activity.common.ChooseCityAndQuarterActivity;
import com.zalvivel.youzi.activity.common.ChooseReleaseTimeActivity;
import com.zalvivel.youzi.adapter.PositionSearchHistoryAdapter;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.global.HotName;
import com.zalvivel.youzi.model.jobseeker.PositionSearchHistory;
import com.zalvivel.youzi.util.DictionaryParseUtil;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.view.LoadingDialog;
import com.zalvivel.youzi.view.SelectedItemViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 职位搜索首页
 */
public class SearchPositionActivity extends BaseActivity {

    @ViewInject(R.id.rl_work_city)
    private RelativeLayout btnWorkCity;
    @ViewInject(R.id.tv_work_city)
    private TextView tvWorkCity;
    @ViewInject(R.id.rl_quarter)
    private RelativeLayout btnQuarter;
    @ViewInject(R.id.tv_quarter)
    private TextView tvQuarter;
    @ViewInject(R.id.rl_release_time)
    private RelativeLayout btnReleaseTime;
    @ViewInject(R.id.tv_release_time)
    private TextView tvReleaseTime;
    @ViewInject(R.id.btn_delete_condition)
    private Button btnDeleteCondition;
    @ViewInject(R.id.btn_search)
    private Button btnSearch;
    @ViewInject(R.id.viewgroup_selected_item)
    private SelectedItemViewGroup viewGroup;
    @ViewInject(R.id.edit_search_text)
    private EditText editSearchText;

    @ViewInject(R.id.lv_history)
    private ListView lvSearchHistory;
    /**
     * Newest saved searches, plus one blank trailing entry when there are any; the list shows that
     * entry as the clear-history row, and click positions index straight into this list.
     */
    private List<PositionSearchHistory> historyList;

    /**
     * Raw selections returned by the city and quarter choosers; they are passed back as
     * "selectedData" so the chooser reopens with them preselected, while citys and quarters hold
     * the string form sent with the search.
     */
    private ArrayList selectedCitys;
    private ArrayList selectedQuarter;
    private String citys, quarters, releaseTime;
    private PositionSearchHistoryAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_position);
        ViewUtils.inject(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // History is reloaded on every resume, so a search saved in onClick just before the result
        // screen opened shows up when the user comes back.
        showSearchHistory();
    }

    private void initViews() {
        btnTopbarBack = (RelativeLayout) findViewById(R.id.btn_topbar_back);
        btnTopbarBack.setOnClickListener(this);
        btnWorkCity.setOnClickListener(this);
        btnQuarter.setOnClickListener(this);
        btnReleaseTime.setOnClickListener(this);
        btnDeleteCondition.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        // The keyboard opens on the search box at once, and the hot keyword request starts as soon
        // as the click listeners are wired.
        showKeyboard(editSearchText);
        showHotKey();
    }


    /**
     * Posts type 1 to hot!queryName.action; on header status "1" the result's "list" array is
     * parsed into HotName items, and each one becomes a label in viewGroup whose tag holds the
     * name for MyClickListener. Any other status adds no labels and shows no message.
     */
    private void showHotKey() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", 1);
        HttpUtil.getInstance().doPostAfterLogin(this, "hot!queryName.action", params, new RequestCallBack<String>() {
            private LoadingDialog loadingDialog = null;

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog = PromptUtil.showLoadingDialog(SearchPositionActivity.this, null);
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                PromptUtil.closeLoadingDialog(loadingDialog);
                ResponseData responseInfo = JsonUtil.parseToObject(response.result, ResponseData.class);
                // Header status "1" marks success; a null parse result or any other status falls
                // through without adding labels.
                if (responseInfo != null && "1".equals(responseInfo.getHeader().getStatus())) {
                    JsonObject result = responseInfo.getResponse().getResult();
                    if (result != null) {
                        JsonArray jsonArray = result.get("list").getAsJsonArray();
                        if (jsonArray != null && jsonArray.size() > 0) {
                            Gson gson = new Gson();
                            // The TypeToken keeps the List<HotName> element type, which a plain
                            // Class argument would lose to erasure.
                            List<HotName> hotList = gson.fromJson(jsonArray.toString(), new TypeToken<List<HotName>>() {
                            }.getType());
                            for (HotName key : hotList) {
                                TextView tv = new TextView(context);
                                tv.setText(key.getName());
                                tv.setBackgroundResource(R.drawable.bg_position_label_shape);
                                tv.setTextSize(16f);
                                tv.setTextColor(getResources().getColor(R.color.font_gray));
                                // The tag carries the keyword so one listener class can read it
                                // from whichever label was tapped.
                                tv.setTag(key.getName());
                                tv.setOnClickListener(new MyClickListener(1));
                                viewGroup.addView(tv);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                PromptUtil.closeLoadingDialog(loadingDialog);
                PromptUtil.toast(SearchPositionActivity.this, "请求失败,请稍后再试！");
            }
        });
    }

    /**
     * 显示搜索历史
     */
    private void showSearchHistory() {
        try {
            // Selector sorts by createtime descending and keeps four rows, so only the four most
            // recent searches are listed.
            historyList = CustomApplication.getDbUtils().findAll(Selector.from(PositionSearchHistory.class).orderBy("createtime", true).limit(4));
            if (historyList != null && historyList.size() > 0) {
                // The blank entry is appended only when real rows exist, so an empty history shows
                // no clear row; with four records the list has five rows and position 4 clears.
                historyList.add(new PositionSearchHistory());
            }
            // A new adapter is built on each call because each query replaces the list object.
            adapter = new PositionSearchHistoryAdapter(this, historyList);
            lvSearchHistory.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            lvSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The last position is the blank sentinel; after all records are deleted,
                    // calling this method again rebuilds the list as empty, with no sentinel.
                    if (position == historyList.size() - 1) {// 清空记录
                        try {
                            CustomApplication.getDbUtils().deleteAll(PositionSearchHistory.class);
                            showSearchHistory();
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    } else {// 跳转到搜索结果列表页，并把之前的搜索条件显示
                        PositionSearchHistory history = historyList.get(position);
                        Intent intent = new Intent(SearchPositionActivity.this, SearchPositionResultActivity.class);
                        intent.putExtra("citys", history.getCitys());
                        intent.putExtra("quarters", history.getQuarters());
                        intent.putExtra("releaseTme", history.getReleaseTme());
                        intent.putExtra("searchText", history.getSearchText());
                        // Uses the same type as a fresh search, so the result screen can hand it
                        // back to ask for a new keyword.
                        intent.putExtra("type", "SEARCH_RESULT_RESULT_REINPUT");
                        startActivityForResult(intent, 0);
                    }
                }
            });
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == btnTopbarBack) {//返回
            back();
        } else if (view == btnWorkCity) {//工作城市选择
            Intent intent = new Intent(this, ChooseCityAndQuarterActivity.class);
            intent.putExtra("type", "CHOOSE_SEARCH_TYPE_CITY");
            // This is null after the conditions are cleared, so the chooser then opens with
            // nothing selected.
            intent.putExtra("selectedData", selectedCitys);
            startActivityForResult(intent, 0);
        } else if (view == btnQuarter) {
            Intent intent = new Intent(this, ChooseCityAndQuarterActivity.class);
            intent.putExtra("type", "CHOOSE_SEARCH_TYPE_QUARTER");
            intent.putExtra("selectedData", selectedQuarter);
            startActivityForResult(intent, 0);
        } else if (view == btnReleaseTime) {//发布时间选择
            Intent intent = new Intent(this, ChooseReleaseTimeActivity.class);
            // No previous selection is passed for release time; this chooser returns only a
            // string.
            intent.putExtra("type", "CHOOSE_SEARCH_TYPE_REALEASE_TIME");
            startActivityForResult(intent, 0);
        } else if (view == btnDeleteCondition) {//清除搜索条件
            // Both the raw lists and their strings are reset, so the next search sends no old
            // condition and the choosers start empty.
            selectedCitys = null;
            citys = null;
            tvWorkCity.setText("");
            selectedQuarter = null;
            quarters = null;
            tvQuarter.setText("");
            releaseTime = null;
            tvReleaseTime.setText("");
            editSearchText.setText("");
        } else if (view == btnSearch) {//开始搜索
            /**
             * 跳转到搜索结果列表页，并把搜索关键字传到列表页
             */
            Intent intent = new Intent(SearchPositionActivity.this, SearchPositionResultActivity.class);
            intent.putExtra("searchText", editSearchText.getText().toString());
            intent.putExtra("citys", citys);
            intent.putExtra("quarters", quarters);
            intent.putExtra("releaseTme", releaseTime);
            intent.putExtra("type", "SEARCH_RESULT_RESULT_REINPUT");
            // The result screen is opened first; the history row is written right after, before
            // this activity resumes and reloads the list.
            startActivityForResult(intent, 0);

            //保存搜索历史
            PositionSearchHistory history = new PositionSearchHistory();
            try {
                // A row is saved only if at least one of cities, quarters, release time or keyword
                // is non-empty; a search with all four empty leaves no history.
                if (!(TextUtils.isEmpty(citys) && TextUtils.isEmpty(quarters)
                        && TextUtils.isEmpty(releaseTime) && TextUtils.isEmpty(editSearchText.getText().toString()))) {
                    history.setCitys(citys);
                    history.setQuarters(quarters);
                    history.setReleaseTme(releaseTime);
                    history.setSearchText(editSearchText.getText().toString());
                    // Creation time in milliseconds is the sort key that showSearchHistory orders
                    // by.
                    history.setCreatetime(System.currentTimeMillis());
                    CustomApplication.getDbUtils().save(history);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen closed without returning data changes nothing; requestCode and resultCode are
        // not checked, only the "type" extra of the returned data.
        if (data == null) {
            return;
        }
        String type = data.getStringExtra("type");
        if ("CHOOSE_SEARCH_TYPE_CITY".equals(type)) {
            selectedCitys = (ArrayList) data.getSerializableExtra("selectedData");
            // DictionaryParseUtil turns the selection list into the string that is both shown here
            // and sent as "citys" with the search.
            citys = DictionaryParseUtil.parseListToString(selectedCitys);
            tvWorkCity.setText(citys);
        } else if ("CHOOSE_SEARCH_TYPE_QUARTER".equals(type)) {
            selectedQuarter = (ArrayList) data.getSerializableExtra("selectedData");
            quarters = DictionaryParseUtil.parseListToString(selectedQuarter);
            tvQuarter.setText(quarters);
        } else if ("CHOOSE_SEARCH_TYPE_REALEASE_TIME".equals(type)) {
            releaseTime = data.getStringExtra("releaseTime");
            tvReleaseTime.setText(releaseTime);
        } else if ("SEARCH_RESULT_RESULT_REINPUT".equals(type)) {//结果重新搜索
            editSearchText.setFocusable(true);
            showKeyboard(editSearchText);
        }
    }

    // 自定义监听器
    private class MyClickListener implements View.OnClickListener {
        private int type;

        public MyClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            if (type == 1) {// tag标签,搜索关键字
                String word = (String) view.getTag();
                Intent intent = new Intent(SearchPositionActivity.this.context, SearchPositionResultActivity.class);
                intent.putExtra("searchText", word);
                startActivity(intent);
            } else {
                String word = (String) view.getTag();
                Intent intent = new Intent(SearchPositionActivity.this.context, SearchPositionResultActivity.class);
                intent.putExtra("network", word);
                startActivity(intent);
            }
        }

    }

}
