/*
 * Shows the job seeker's own profile page and opens the matching screen for each tapped row. The
 * layout is inflated and injected once, and the cached view is reused afterwards. Click listeners
 * are attached on every onCreateView. Portrait, name, work status and resume completeness are
 * refilled from AppManager's current user and stored preferences on every onResume, so values
 * changed on the screens opened from here show on return. onClick matches the clicked view against
 * the injected fields rather than against ids.
 */
package com.zalvivel.youzi.fragment.jobseeker;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.CustomApplication;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.jobseeker.me.EditUserInfoActivity;
import com.zalvivel.youzi.activity.jobseeker.me.MyApplyAndCollecPositionActivity;
import com.zalvivel.youzi.activity.jobseeker.me.MyCollecPositionActivity;
import com.zalvivel.youzi.activity.jobseeker.me.MyResumeActivity;
import com.zalvivel.youzi.activity.jobseeker.me.PerferenceSettingActivity;
import com.zalvivel.youzi.activity.jobseeker.me.PrivacySettingActivity;
import com.zalvivel.youzi.activity.jobseeker.me.ResumeBereadOrCollectActivity;
import com.zalvivel.youzi.activity.user.SettingActivity;
import com.zalvivel.youzi.model.base.User;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.view.circleimageview.CircleImageView;
import com.umeng.analytics.MobclickAgent;

public class JobSeekerMeFragment extends Fragment implements View.OnClickListener {

    /**
     * Cached inflated layout, kept so later onCreateView calls skip inflation and injection.
     */
    private View rootView;
    @ViewInject(R.id.iv_portrait)
    private CircleImageView ivPortrait;
    @ViewInject(R.id.tv_user_name)
    private TextView tvUserName;
    @ViewInject(R.id.tv_work_status)
    private TextView tvWorkStatus;
    @ViewInject(R.id.tv_perfect_degree)
    private TextView tvPerfectDegree;


    @ViewInject(R.id.rl_btn_edit_user_info)
    private RelativeLayout btnEditUserInfo;
    @ViewInject(R.id.rl_btn_apply_position_record)
    private RelativeLayout btnApplyPosition;
    @ViewInject(R.id.rl_btn_collect_position)
    private RelativeLayout btnCollectPosition;
    @ViewInject(R.id.ll_setting)
    private LinearLayout btnSetting;
    @ViewInject(R.id.rl_my_resume)
    private RelativeLayout btnMyResume;
    @ViewInject(R.id.rl_btn_me_beread)
    private RelativeLayout btnMeBeread;
    @ViewInject(R.id.rl_btn_collect_resume)
    private RelativeLayout btnCollectResume;
    @ViewInject(R.id.rl_btn_perference)
    private RelativeLayout btnPerference;
    @ViewInject(R.id.rl_btn_privacy)
    private RelativeLayout btnPrivacy;
    @ViewInject(R.id.rl_bg)
    private RelativeLayout rlBg;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Fields are injected only on first inflation and keep pointing into the same cached tree
        // afterwards.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_job_seeker_me, container, false);
            ViewUtils.inject(this, rootView);
        }

        // Detaches the cached view from any earlier parent, because a View that is still attached
        // elsewhere cannot be added to the new container.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Runs on every call, unlike inflation; setting the same listener again replaces the
        // previous one.
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page name is not the class name; onPause uses the same string, so the start and end
        // events pair up.
        MobclickAgent.onPageStart("JobSeekMeFragment"); //统计页面
        // Refilled on every resume so that values changed while another screen was on top are
        // shown on return.
        fillData();

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("JobSeekMeFragment");

    }

    /**
     * 初始化布局
     */
    private void initViews() {
        // Each view registered here has a matching branch in onClick.
        btnCollectResume.setOnClickListener(this);
        btnMeBeread.setOnClickListener(this);
        btnCollectPosition.setOnClickListener(this);
        btnApplyPosition.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        btnEditUserInfo.setOnClickListener(this);
        btnMyResume.setOnClickListener(this);
        btnPerference.setOnClickListener(this);
        btnPrivacy.setOnClickListener(this);
    }

    /**
     * 填充页面数据
     */
    private void fillData() {
        // Every field below comes from AppManager's current user, so a user must be set before the
        // page resumes.
        User user = AppManager.getInstance().getCurrentUser();

        // With no portrait, the icon is chosen by sex: exactly "male" gets the male icon, and any
        // other value, or none, gets the female one.
        if (!TextUtils.isEmpty(user.getPortrait())) {
            // The portrait file name is appended to the server image path and loaded through the
            // shared BitmapUtils.
            CustomApplication.getBitmapUtils().display(ivPortrait, "http://203.0.113.1:8080/YoursBack/upload/images/" + AppManager.getInstance().getCurrentUser().getPortrait());
        } else {
            if ("male".equals(user.getSex())) {
                ivPortrait.setImageResource(R.drawable.male);
            } else {
                ivPortrait.setImageResource(R.drawable.female);
            }
        }
        tvUserName.setText(AppManager.getInstance().getCurrentUser().getNickName());
        // A non-empty work status code is shown as its label from the workStatus static
        // dictionary; with no status the row is hidden rather than left blank.
        if (!TextUtils.isEmpty(AppManager.getInstance().getCurrentUser().getWorkStatus())) {
            tvWorkStatus.setText(AppManager.getInstance().getStaticDictionaryValue("workStatus",
                    AppManager.getInstance().getCurrentUser().getWorkStatus()));
            tvWorkStatus.setVisibility(View.VISIBLE);
        } else {
            tvWorkStatus.setVisibility(View.GONE);
        }
        // Reads the completeness number saved under PERFECTDEGREE as text: a stored "80" shows
        // 简历完善度80%, and with nothing stored the empty default leaves 简历完善度%.
        tvPerfectDegree.setText("简历完善度" + CustomApplication.getSpUtil().getString("PERFECTDEGREE", "") + "%");
    }

    @Override
    public void onClick(View view) {
        // Compared by identity with the injected fields, so only these exact view instances match;
        // any other view falls through every branch.
        if (view == btnEditUserInfo) {
            // 修改用户信息
            Intent intent = new Intent(getActivity(), EditUserInfoActivity.class);
            startActivity(intent);
        } else if (view == btnMyResume) {
            // 我的简历
            Intent intent = new Intent(getActivity(), MyResumeActivity.class);
            startActivity(intent);
        } else if (view == btnApplyPosition) {
            // 投递记录
            Intent intent = new Intent(getActivity(), MyApplyAndCollecPositionActivity.class);
            intent.putExtra("type", "JS_ME_POSITION_APPLY");
            startActivity(intent);
        } else if (view == btnCollectPosition) {
            // 职位收藏
            Intent intent = new Intent(getActivity(), MyCollecPositionActivity.class);
            intent.putExtra("type", "JS_ME_POSITION_COLLECT");
            startActivity(intent);
        } else if (view == btnMeBeread) {
            // 谁看过我
            Intent intent = new Intent(getActivity(), ResumeBereadOrCollectActivity.class);
            // The beread and becollect rows open the same ResumeBereadOrCollectActivity and differ
            // only in the type extra they pass.
            intent.putExtra("type", "JS_ME_RESUME_BEREAD");
            startActivity(intent);
        } else if (view == btnCollectResume) {
            // 谁收藏了我
            Intent intent = new Intent(getActivity(), ResumeBereadOrCollectActivity.class);
            intent.putExtra("type", "JS_ME_RESUME_BECOLLECT");
            startActivity(intent);
        } else if (view == btnPerference) {
            // 职位偏好设置
            startActivity(new Intent(getActivity(), PerferenceSettingActivity.class));
        } else if (view == btnPrivacy) {
            // 隐私设置
            startActivity(new Intent(getActivity(), PrivacySettingActivity.class));
        }else if(view == btnSetting){
            // 设置
            startActivity(new Intent(getActivity(), SettingActivity.class));
        }
    }
}
