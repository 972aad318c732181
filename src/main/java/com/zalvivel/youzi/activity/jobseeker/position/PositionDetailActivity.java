/*
 * Shows one job position to a job seeker and handles every action on it. onCreate sets up the
 * views and top bar, then posts the position id from the launching intent to the server. A
 * successful reply is parsed into detail, and fillData fills the views and only then registers the
 * click listeners, so each action runs with detail already set. onClick sends taps to collecting,
 * applying, chatting with the HR, sharing, opening the company page and viewing the enlarged logo,
 * which is downloaded on a worker thread and handed back through handler. Each server call shows a
 * loading dialog from onStart and treats a header status of "1" as success.
 */
package com.zalvivel.youzi.activity.jobseeker.position;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.CustomApplication;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.base.BaseActivity;
import com.zalvivel.youzi.activity.jobseeker.me.MyResumeActivity;
import com.zalvivel.youzi.model.base.ResponseData;
import com.zalvivel.youzi.model.jobseeker.PositionDetail;
import com.zalvivel.youzi.util.AppManager;
import com.zalvivel.youzi.util.DateUtil;
import com.zalvivel.youzi.util.DictionaryParseUtil;
import com.zalvivel.youzi.util.HttpUtil;
import com.zalvivel.youzi.util.JsonUtil;
import com.zalvivel.youzi.util.PromptUtil;
import com.zalvivel.youzi.util.ShareUtil;
import com.zalvivel.youzi.util.ValidateUtil;
import com.zalvivel.youzi.view.CustomInputDialog;
import com.zalvivel.youzi.view.LoadingDialog;
import com.zalvivel.youzi.view.SelectedItemViewGroup;
import com.zalvivel.youzi.view.WarnDialog;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.model.NickHeadimg;
import com.yuntongxun.kitsdk.utils.NickHeadimgManager;
import com.yuntongxun.kitsdk.utils.TextUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 求职者-职位详情页
 */
public class PositionDetailActivity extends BaseActivity {

	@ViewInject(R.id.iv_logo)
	private ImageView ivLogo;
	@ViewInject(R.id.first_word)
	private TextView firstWord;
	@ViewInject(R.id.tv_quarters)
	private TextView tvQuarters;
	@ViewInject(R.id.btn_collect)
	private RelativeLayout btnCollect;
	@ViewInject(R.id.iv_collect)
	private ImageView ivCollect;
	@ViewInject(R.id.tv_position_name)
	private TextView tvPositionName;
	@ViewInject(R.id.tv_reward)
	private TextView tvReward;
	@ViewInject(R.id.tv_datetime)
	private TextView tvDatetime;
	@ViewInject(R.id.tv_monthly_salary)
	private TextView tvMonthlySalary;
	@ViewInject(R.id.tv_city)
	private TextView tvCity;
	@ViewInject(R.id.tv_work_year)
	private TextView tvWorkYear;
	@ViewInject(R.id.tv_education)
	private TextView tvEducation;
	/** 职位属性 */
	@ViewInject(R.id.tv_positionProperty)
	private TextView tvPositionProperty;
	/** 需才人数 */
	@ViewInject(R.id.tv_need_count)
	private TextView tvNeedCount;
	/** 网络类型 */
	@ViewInject(R.id.tv_network_type)
	private TextView tvNetworkType;
	/** 厂商类型 */
	@ViewInject(R.id.tv_manufacturer_Type)
	private TextView tvManufacturerType;
	/** 是否接受应届生 */
	@ViewInject(R.id.tv_acceptGraduate)
	private TextView tvAcceptGraduate;
	/** 求职者简历投递邮箱 */
	@ViewInject(R.id.tv_email)
	private TextView tvEmail;
	/**
	 * Gets one label view per entry of the position's label list, or a single "无" view when the
	 * list is null or empty; fillData adds to it without clearing it first.
	 */
	@ViewInject(R.id.ll_label)
	private SelectedItemViewGroup linearLayoutLabel;
	@ViewInject(R.id.tv_description)
	private TextView tvDescription;
	@ViewInject(R.id.tv_company_name)
	private TextView tvCompanyName;
	@ViewInject(R.id.tv_address)
	private TextView tvAddress;
	@ViewInject(R.id.btn_apply_position)
	private Button btnApplyPosition;
	@ViewInject(R.id.btn_im)
	private RelativeLayout btnIM;
	/**
	 * Set only by a successful detail request. The actions all read it, which is why their
	 * listeners are attached only after it is filled.
	 */
	private PositionDetail detail;
	/**
	 * Taken from the launching intent's "positionId" extra and sent with the detail, collect,
	 * apply and email-share requests.
	 */
	private String positionId;
	/**
	 * Null until fillData sees "0" or "1"; collectPosition tests it with Boolean.TRUE.equals, so
	 * null counts as not collected.
	 */
	private Boolean isFocus;
	private URL url = null;
	/**
	 * alertdialog, bitmap and imgView are shared by lookBigPic, its download thread and handler;
	 * each tap on the logo replaces all three.
	 */
	private AlertDialog alertdialog;
	private Bitmap bitmap = null;
	private ImageView imgView;
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * touch views after the download thread posts message 1.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// 大图没有下载到
				if (bitmap == null) {
					PromptUtil.toast(context, "请求失败,请稍后再试！");
					return;
				}
				imgView.setImageBitmap(bitmap);
				// show() comes first because AlertDialog installs its own layout when first shown;
				// setting the content afterwards replaces that layout with the bare image.
				alertdialog.show();
				alertdialog.setContentView(imgView);
			}
		}
	};
	/**
	 * Kept in fields so that the button listeners created together with these dialogs can dismiss
	 * them.
	 */
	private WarnDialog dialog = null;
	private CustomInputDialog inputDialog = null;
	private int[] color = new int[] { R.color.color_ab, R.color.color_cd,
			R.color.color_ef, R.color.color_gh, R.color.color_ij,
			R.color.color_kl, R.color.color_mn, R.color.color_op,
			R.color.color_st };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_position_detail);
		// Injection must follow setContentView, since the annotated ids are looked up in the
		// layout just set.
		ViewUtils.inject(this);
		initViews();
		getPositionDetail();
	}

	private void initViews() {
		super.initCommonTopBar();
		tvTopbarTitle.setText("职位详情");
		// Turns the top-bar menu button into the share button that onClick handles.
		btnTopbarMenu.setBackgroundResource(R.drawable.btn_green_selector);
		ivTopbarMenu.setImageResource(R.drawable.icon_topbar_share);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Every listener here is attached in fillData, or in lookBigPic for imgView, so these
		// branches only run once detail is loaded.
		if (view == btnCollect) {
			collectPosition();
		} else if (view == btnApplyPosition) {
			applyPosition();
		} else if (view == btnIM) {
			startIm();
		} else if (view == btnTopbarMenu) {
			// Builds the share sheet with the current user's nickname in the title and a share
			// page for this position's id; choosing email calls back into shareToEmail.
			ShareUtil shareUtil = new ShareUtil(
					2,
					PositionDetailActivity.this,
					"来自柚子网的求职者"
							+ AppManager.getInstance().getCurrentUser()
									.getNickName() + "分享了职位",
					"如果一份简历写不尽你的才华,来柚子网和HR直接聊", "",
					"http://www.share-host.example/YoursBack/share/index.jsp?id="
							+ detail.getPositionId(),
					new ShareUtil.EmailClickListener() {
						@Override
						public void shareEmail() {
							shareToEmail();
						}
					});
			shareUtil.showShareDialog();
		} else if (view == tvCompanyName) {
			gotoCompanyIndexPage();
		} else if (view == imgView) {
			// Tapping the enlarged image closes its dialog.
			if (alertdialog != null && alertdialog.isShowing()) {
				alertdialog.dismiss();
			}
		} else if (view == ivLogo) {
			lookBigPic();
		}
	}

	private void oneKeyShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle("来自柚子网的求职者"
				+ AppManager.getInstance().getCurrentUser().getNickName());
		oks.setTitleUrl("http://www.share-host.example/YoursBack/share/index.jsp?id="
				+ detail.getPositionId());
		oks.setText("【柚子网】分享了一份简历给您"
				+ "http://www.share-host.example/YoursBack/share/index.jsp?id="
				+ detail.getPositionId());
		oks.setImageUrl("http://203.0.113.10:8080/YoursBack/upload/images/"
				+ "youzi_logo.png");
		oks.setUrl("http://www.share-host.example/YoursBack/share/index.jsp?id="
				+ detail.getPositionId());
		oks.setComment("评论文本");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.share-host.example/YoursBack/share/index.jsp?id="
				+ detail.getPositionId());
		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * 点击logo查看大图
	 */
	private void lookBigPic() {
		// Does nothing without a logo; fillData only makes ivLogo clickable when a logo exists.
		if (!TextUtils.isEmpty(detail.getLogo())) {
			alertdialog = new AlertDialog.Builder(context).create();
			imgView = new ImageView(context);
			imgView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			if (imgView != null) {
				imgView.setOnClickListener(this);
			}
			// The download runs off the main thread, because Android rejects network access on the
			// main thread.
			new Thread(new Runnable() {
				// This field initialiser runs when the Runnable is constructed, on the calling
				// thread, so the loading dialog is already showing before the thread starts.
				LoadingDialog dialog = PromptUtil.showLoadingDialog(
						context, null);

				@Override
				public void run() {
					try {
						// Cleared first so that a failed download cannot reopen an earlier image;
						// handler treats null as failure.
						bitmap = null;
						url = new URL(
								"http://203.0.113.10:8080/YoursBack/upload/images/"
										+ detail.getLogo());
						URLConnection conn = url.openConnection();
						InputStream is = conn.getInputStream();
						BufferedInputStream bis = new BufferedInputStream(is);
						// decodeStream returns null for data it cannot decode, which handler also
						// reports as failure.
						bitmap = BitmapFactory.decodeStream(bis);
						bis.close();
						is.close();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// Runs on success and on failure alike. The loading dialog is always
						// closed and the message is always sent; the handler opens the dialog with
						// the downloaded bitmap, or tells of the failure when there is none.
						PromptUtil.closeLoadingDialog(dialog);
						final Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}

				}
			}).start();
		}
	}

	/**
	 * 前往公司主页
	 */
	private void gotoCompanyIndexPage() {
		Intent intent = new Intent(context,
				CompanyIndexForJobseekerActivity.class);
		// The abbreviation goes under "logoAddress" only when the company has no logo; with a
		// logo, only the company id is sent.
		if (TextUtils.isEmpty(detail.getLogo())) {
			intent.putExtra("logoAddress", detail.getAbbreviation());
		}
		intent.putExtra("companyId", detail.getCompanyId());
		startActivity(intent);
	}

	/**
	 * 获取职位详情
	 */
	private void getPositionDetail() {
		// Stored in the field for reuse by the later requests.
		positionId = getIntent().getStringExtra("positionId");
		// 初始化请求参数
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("positionId", positionId);
		HttpUtil.getInstance().doPostAfterLogin(this,
				"position!queryPositionDetail.action", params,
				new RequestCallBack<String>() {
					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog = PromptUtil.showLoadingDialog(
								context, null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						ResponseData responseInfo = JsonUtil.parseToObject(
								info.result, ResponseData.class);
						// Success needs a parseable body, status "1", a non-null result and a
						// parseable PositionDetail. If the status is "1" but a later step yields
						// null, nothing is shown and no listeners are attached.
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader()
										.getStatus())) {
							JsonObject result = responseInfo.getResponse()
									.getResult();
							if (result != null) {
								detail = JsonUtil.parseToObject(
										result.toString(),
										PositionDetail.class);
								if (detail != null) {
									fillData();
								}
							}
						} else {
							// Also reached when the body could not be parsed, in which case
							// responseInfo is null.
							HttpUtil.getInstance().handleErrorResult(context,
									responseInfo);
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
	 * 将获取到的职位详情经过一些处理之后显示出来
	 */
	private void fillData() {
		// Listeners are registered only now that detail is set, since every handler reads it.
		btnCollect.setOnClickListener(this);
		btnApplyPosition.setOnClickListener(this);
		btnIM.setOnClickListener(this);
		btnTopbarMenu.setOnClickListener(this);
		tvCompanyName.setOnClickListener(this);
		if (!TextUtils.isEmpty(detail.getQuarters())) {
			tvQuarters.setText(detail.getQuarters());
		}
		// Without a logo, the company abbreviation is shown on a blue block instead; with one, the
		// image is loaded and tapping it opens the enlarged view.
		if (detail.getLogo() == null
				|| TextUtils.isEmpty(detail.getLogo())) {
			ivLogo.setVisibility(View.GONE);
			firstWord.setVisibility(View.VISIBLE);
			firstWord.setBackgroundColor(getResources().getColor(
					R.color.btn_blue_normal));
			firstWord.setText(detail.getAbbreviation());
		} else {
			ivLogo.setVisibility(View.VISIBLE);
			firstWord.setVisibility(View.GONE);
			ivLogo.setOnClickListener(this);
			CustomApplication.getBitmapUtils().display(
					ivLogo,
					"http://203.0.113.10:8080/YoursBack/upload/images/" + detail.getLogo());
			System.out.println("图片地址" + "http://203.0.113.10:8080/YoursBack/upload/images/"
					+ detail.getLogo());
		}
		// "0" means not collected and "1" means collected. Any other value leaves both isFocus and
		// the icon untouched, and a tap on collect then collects.
		if (detail.getIsFocus().equals("0")) {
			ivCollect.setImageResource(R.drawable.tab_collect);
			isFocus = false;
		} else if (detail.getIsFocus().equals("1")) {
			ivCollect.setImageResource(R.drawable.tab_collect_on);
			isFocus = true;
		}
		tvPositionName.setText(detail.getName());
		//如果悬赏金额为0，隐藏悬赏区域
		if("0".equals(detail.getReward())){
			tvReward.setVisibility(View.GONE);
		}else{
			tvReward.setVisibility(View.VISIBLE);
			tvReward.setText("悬赏" + detail.getReward() + "元");
		}
		String releaseTime = detail.getReleaseTime();
		if (!TextUtils.isEmpty(releaseTime)) {
			// The release time string is turned into milliseconds, then formatted for display by
			// DateUtil.
			long timeMills = DateUtil.getTimeMills(releaseTime);
			tvDatetime.setText(DateUtil.getCostDateMy(timeMills));
		}
		if (detail.getMonthlySalary() != null) {
			// A range such as "8-15" splits into "8" and "15" and is shown as "8K-15K"; a value
			// without a dash is shown unchanged.
			if (detail.getMonthlySalary().contains("-")) {
				String[] salary = detail.getMonthlySalary().split("-");
				StringBuffer sb = new StringBuffer();
				sb.append(salary[0] + "K" + "-" + salary[1] + "K");
				tvMonthlySalary.setText(sb);
			} else {
				tvMonthlySalary.setText(detail.getMonthlySalary());
			}
		}
		tvCity.setText(detail.getWorkCity());
		// A non-empty code is looked up in the "workYear" dictionary; null or empty shows "不限".
		if(detail.getWorkYear() != null && !TextUtils.isEmpty(detail.getWorkYear())){
			tvWorkYear.setText(AppManager.getInstance().getStaticDictionaryValue("workYear", detail.getWorkYear()));
		} else if(TextUtils.isEmpty(detail.getWorkYear())){
			tvWorkYear.setText("不限");
		}
		// Education and property codes are shown as the text that AppManager returns for the given
		// dictionary name and code.
		tvEducation.setText(AppManager.getInstance().getStaticDictionaryValue(
				"educationBackground", detail.getEducationBackground()));
		tvPositionProperty.setText(AppManager.getInstance()
				.getStaticDictionaryValue("positionProperty",
						detail.getProperty()));
		tvNeedCount.setText(detail.getNeedCount());
		tvNetworkType.setText(detail.getNetworkType());
		// The manufacturer value is a comma-separated list of codes, resolved against the "vendor"
		// dictionary.
		tvManufacturerType.setText(DictionaryParseUtil.parseDictCommaString(
				"vendor", detail.getManufacturerType()));
		// Matched case-insensitively, so "y" also shows 接受; anything else, including null, shows
		// 不接受.
		if ("Y".equalsIgnoreCase(detail.getAcceptGraduate())) {
			tvAcceptGraduate.setText("接受");
		} else {
			tvAcceptGraduate.setText("不接受");
		}
		tvEmail.setText(detail.getEmail());
		tvCompanyName.setText(detail.getCompanyName());
		tvAddress.setText(detail.getCompanyAddress());
		//添加标签
		if (detail.getLable() != null && detail.getLable().size() > 0) {
			LinearLayout.LayoutParams tvParames = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins and padding are raw pixels, not dp, so the label spacing differs between
			// screen densities.
			tvParames.setMargins(20, 0, 0, 0);
			for (int i = 0; i < detail.getLable().size(); i++) {
				TextView tv = new TextView(PositionDetailActivity.this);
				tv.setBackgroundResource(R.drawable.bg_position_label_shape);
				tv.setTextSize(14);
				tv.setTextColor(getResources().getColor(
						R.color.black));
				tv.setPadding(15, 5, 15, 5);
				tv.setText(detail.getLable().get(i));
				tv.setTextColor(getResources().getColor(R.color.font_black));
				linearLayoutLabel.addView(tv, tvParames);
			}
		}else{
			// With no labels, a single "无" label is added in the same style.
			LinearLayout.LayoutParams tvParames = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tvParames.setMargins(20, 0, 0, 0);
			TextView tv = new TextView(PositionDetailActivity.this);
			tv.setBackgroundResource(R.drawable.bg_position_label_shape);
			tv.setTextSize(14);
			tv.setPadding(15, 5, 15, 5);
			tv.setText("无");
			tv.setTextColor(getResources().getColor(R.color.font_black));
			linearLayoutLabel.addView(tv, tvParames);
		}
		// The description must not be null, because ToDBC calls toCharArray on it.
		tvDescription.setText(ToDBC(detail.getDescription()));
	}
	

	/**
	 * 文字全角变半角
	 */
	public static String ToDBC(String input) {
        // input must not be null.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 becomes 32, a plain space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Characters 65281 to 65374 are shifted down by 65248 into 33 to 126, e.g. 65313
            // becomes 65; all other characters are kept.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

	/**
	 * 收藏职位
	 */
	private void collectPosition() {
		// 根据收藏标记的值（true/false）来判断请求的地址
		String url;
		// The URL is chosen from the state before the toggle. The flag and icon are flipped before
		// the request is sent, and the success toast reads the new value; a failed request flips
		// them back.
		if (Boolean.TRUE.equals(isFocus)) {
			url = "position!cancelFocusPosition.action";
			ivCollect.setImageResource(R.drawable.tab_collect);
			isFocus = false;
		} else {
			url = "position!focusPosition.action";
			ivCollect.setImageResource(R.drawable.tab_collect_on);
			isFocus = true;
		}
		// 初始化请求参数
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("positionId", positionId);
		// Only positionId is sent; the action name alone tells the server whether to collect or
		// cancel.
		HttpUtil.getInstance().doPostAfterLogin(this, url, params,
				new RequestCallBack<String>() {
					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog = PromptUtil.showLoadingDialog(
								context, null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						ResponseData responseInfo = JsonUtil.parseToObject(
								info.result, ResponseData.class);
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader()
										.getStatus())) {
							if (isFocus) {
								PromptUtil.toastBig(context, "收藏职位成功！");
							} else {
								PromptUtil.toastBig(context, "已取消收藏");
							}
						} else {
							// A reply without status "1" is handled like a network failure: the
							// early toggle is undone before the error is shown.
							isFocus = !isFocus;
							ivCollect.setImageResource(isFocus ? R.drawable.tab_collect_on : R.drawable.tab_collect);
							HttpUtil.getInstance().handleErrorResult(context,
									responseInfo);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						isFocus = !isFocus;
						ivCollect.setImageResource(isFocus ? R.drawable.tab_collect_on : R.drawable.tab_collect);
						PromptUtil.toast(context, "请求失败,请稍后再试！");
					}
				});
	}

	/**
	 * 申请职位,对用户简历信息进行判断
	 */
	private void applyPosition() {
		// The saved resume completeness is read as a string; when none is stored, tapping apply
		// does nothing.
		final String pd = CustomApplication.getSpUtil().getString("PERFECTDEGREE", "");
		if(!TextUtils.isEmpty(pd)){
			// Above 45 asks to send the resume, e.g. 46 reaches the confirmation; 45 or below asks
			// the user to complete the resume first.
			if(Integer.parseInt(pd) > 45){
				WarnDialog.Builder customBuilder = new WarnDialog.Builder(this);
				customBuilder.setTitle("是否发送简历到该公司？");
				customBuilder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface clickedDialog,
									int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									dialog.dismiss();
									// The apply request is sent only after the confirmation is
									// accepted.
									applyPositionRequest();
								} else {
									dialog.dismiss();
								}
							}
						});
				customBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				// Kept in the field so the positive-button listener can dismiss it. That
				// listener uses this field, not the clickedDialog argument.
				dialog = customBuilder.create();
				dialog.show();
				DisplayMetrics dm = new DisplayMetrics(); 
				 getWindowManager().getDefaultDisplay().getMetrics(dm); 
				Window dialogWindow = dialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				// The dialog takes 80% of the screen width, e.g. 1080 px gives 864 px, and is
				// drawn at 70% opacity.
				lp.width = (int) (dm.widthPixels * 0.8);
				lp.alpha = 0.7f;
				dialogWindow.setAttributes(lp);
			}else{
				WarnDialog.Builder customBuilder = new WarnDialog.Builder(this);
				customBuilder.setTitle("简历信息不完善");
				customBuilder.setMessage("是否立刻去填写简历？");
				customBuilder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface clickedDialog,
									int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									dialog.dismiss();
									// Opens the resume screen so the user can complete it before
									// applying again.
									startActivity(new Intent(PositionDetailActivity.this.context,MyResumeActivity.class));
								} else {
									dialog.dismiss();
								}
							}
						});
				customBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				dialog = customBuilder.create();
				dialog.show();
				DisplayMetrics dm = new DisplayMetrics(); 
				 getWindowManager().getDefaultDisplay().getMetrics(dm); 
				Window dialogWindow = dialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.width = (int) (dm.widthPixels * 0.8);
				lp.alpha = 0.7f;
				dialogWindow.setAttributes(lp);
			}
		}
	}

	/**
	 * 申请职位请求
	 */
	private void applyPositionRequest() {
		// 初始化请求参数
		Map<String, Object> params = new HashMap<String, Object>();
		// The company id from the loaded detail is sent together with the position id.
		params.put("companyId", detail.getCompanyId());
		params.put("positionId", positionId);
		HttpUtil.getInstance().doPostAfterLogin(this,
				"userTargetJob!addTargetJob.action", params,
				new RequestCallBack<String>() {
					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog = PromptUtil.showLoadingDialog(
								context, null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						ResponseData responseInfo = JsonUtil.parseToObject(
								info.result, ResponseData.class);
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader()
										.getStatus())) {
							PromptUtil.toastBig(context, "申请职位成功！");
						} else {
							HttpUtil.getInstance().handleErrorResult(context,
									responseInfo);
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
	 * 跟HR进行聊天互动
	 */
	private void startIm() {
		// 对方的发送者id
		String imUUID = detail.getHrUUID();
		// 自定义头像昵称
		NickHeadimg nh = new NickHeadimg();
		// 没有HR的id时使用默认的会话对象
		if (TextUtils.isEmpty(imUUID)) {
			// Without an HR id, the chat goes to a fixed fallback conversation id; both branches
			// label it with the company name and logo.
			imUUID = "9edbd361-5daa-458b-b607-62953244ea81";
			nh.setUuid(imUUID);
			nh.setNickName(detail.getCompanyName());
			nh.setPortrait(detail.getLogo());
		} else {
			nh.setUuid(imUUID);
			nh.setNickName(detail.getCompanyName());
			nh.setPortrait(detail.getLogo());
		}
		// The nickname and portrait are stored under the same id before the conversation is opened
		// with it.
		NickHeadimgManager.save(this, nh);
		// 进入会话界面
		ECDeviceKit.getIMKitManager().startConversationActivity(imUUID);
	}

	/**
	 * 分享到邮箱
	 */
	private void shareToEmail() {
		CustomInputDialog.Builder customBuilder = new CustomInputDialog.Builder(this);
		customBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface clickedDialog,
							int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							// The address is read when the button is clicked, not when the dialog
							// is built.
							EditText editEmail = customBuilder.getEditText();
							String email = editEmail.getText().toString();
							// dismiss is called only for a non-empty address that ValidateUtil
							// accepts; otherwise only the toast appears.
							if (!TextUtil.isEmpty(email)
									&& ValidateUtil.isEmail(email)) {
								inputDialog.dismiss();
								shareToEmailRequest(email);
							}else{
								PromptUtil.toast(context, "请输入正确的邮箱格式！");
							}
						} else {
							inputDialog.dismiss();
						}
					}
				});
		customBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		inputDialog = customBuilder.create();
		inputDialog.show();
		// The field is fetched from the builder after create, and the keyboard is opened on it
		// right away.
		EditText editEmail = customBuilder.getEditText();
		editEmail.setHint("请输入邮箱地址");
		editEmail.setFocusable(true);
		showKeyboard(editEmail);
		DisplayMetrics dm = new DisplayMetrics(); 
		 getWindowManager().getDefaultDisplay().getMetrics(dm); 
		Window dialogWindow = inputDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Same sizing as the apply dialogs: 80% of the screen width at 70% opacity.
		lp.width = (int) (dm.widthPixels * 0.8);
		lp.alpha = 0.7f;
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Asks the server to mail this position to the given address, with positionId and toMail as
	 * parameters.
	 */
	private void shareToEmailRequest(String email) {
		// 初始化请求参数
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("positionId", positionId);
		params.put("toMail", email);
		HttpUtil.getInstance().doPostAfterLogin(this,
				"share!shareToEmail.action", params,
				new RequestCallBack<String>() {
					private LoadingDialog loadingDialog = null;

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog = PromptUtil.showLoadingDialog(
								context, null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						PromptUtil.closeLoadingDialog(loadingDialog);
						ResponseData responseInfo = JsonUtil.parseToObject(
								info.result, ResponseData.class);
						if (responseInfo != null
								&& "1".equals(responseInfo.getHeader()
										.getStatus())) {
							PromptUtil.toastBig(context, "分享至邮箱成功！");
						} else {
							HttpUtil.getInstance().handleErrorResult(context,
									responseInfo);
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
