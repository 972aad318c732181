/*
 * Guide pages shown on first launch. One full-screen View is built per drawable in imgs and given
 * to a ViewPager through SplashViewPagerAdapter, and a row of dot indicators is built with one dot
 * per page. The page-change listener keeps the dot for the current page highlighted. On the last
 * page it hides the dots and shows the enter button. Tapping enter stores IS_FIRST_LAUNCH in
 * shared preferences and opens login.
 */
package com.zalvivel.youzi.activity.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvivel.youzi.CustomApplication;
import com.zalvivel.youzi.R;
import com.zalvivel.youzi.activity.user.LoginActivity;
import com.zalvivel.youzi.adapter.SplashViewPagerAdapter;
import com.zalvivel.youzi.util.ActivityStackManager;
import com.zalvivel.youzi.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 初次打开app时的引导界面
 */
public class SplashActivity extends BaseActivity {

	@ViewInject(R.id.splash_viewpager)
	private ViewPager viewPager;
	@ViewInject(R.id.ll_point_view_group)
	private LinearLayout llPointViewGroup;
	@ViewInject(R.id.btn_enter)
	private Button btnEnter;

	/**
	 * Holds one page view per entry in imgs, in the same order, so page index i shows imgs[i].
	 */
	private List<View> views;
	
	
	SplashViewPagerAdapter adapter = null;
	
	// 图片资源id
	private int[] imgs = { R.drawable.bg_splash_1,
			R.drawable.bg_splash_2, R.drawable.bg_splash_3, R.drawable.bg_splash_4 };

	// 小圆点图片的集合
	private ImageView[] pointImageViews = new ImageView[imgs.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// Fills the @ViewInject fields from the layout. It must follow setContentView and precede
		// initViews, which uses those fields.
		ViewUtils.inject(this);

		initViews();
	}

	private void initViews() {
		btnEnter.setOnClickListener(this);
		
		views = new ArrayList<View>();

		// 初始化引导图片列表
		for (int i = 0; i < imgs.length; i++) {
			View view = new View(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);
			view.setBackgroundResource(imgs[i]);

			views.add(view);
		}

		// 初始化适配器
		adapter = new SplashViewPagerAdapter(views);
		viewPager.setAdapter(adapter);

		// 初始化小圆点
		for (int i = 0; i < views.size(); i++) {
			// Each dot is a 13dp square. Every dot after the first gets a 20-pixel left margin
			// (raw pixels, not dp) to space the row.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(context, 13),
					DensityUtil.dip2px(context, 13));
			if (i != 0)
				layoutParams.setMargins(20, 0, 0, 0);
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(layoutParams);
			pointImageViews[i] = imageView;
			// Only the first dot starts highlighted, matching the pager's initial page 0.
			if (i == 0) {
				pointImageViews[i].setBackgroundResource(R.drawable.bg_splash_point_on);
			} else {
				pointImageViews[i].setBackgroundResource(R.drawable.bg_splash_point_off);
			}

			llPointViewGroup.addView(pointImageViews[i]);
		}

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int i) {
				// After the loop, every dot except index i uses the off drawable and dot i uses
				// the on drawable.
				for (int j = 0; j < pointImageViews.length; j++) {
					if (i != j) {
						pointImageViews[j].setBackgroundResource(R.drawable.bg_splash_point_off);
					}
					pointImageViews[i].setBackgroundResource(R.drawable.bg_splash_point_on);
				}
				// With four images, selecting page 3 hides the dots and shows enter. Swiping back
				// to pages 0–2 restores the dots and hides the button again.
				if (i == views.size() - 1) {
					llPointViewGroup.setVisibility(View.GONE);
					btnEnter.setVisibility(View.VISIBLE);
				} else {
					llPointViewGroup.setVisibility(View.VISIBLE);
					btnEnter.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btnEnter) {
			// commit writes the preference synchronously before login starts. The stored value is
			// simply the key name itself.
			SharedPreferences.Editor editor = CustomApplication.getSpUtil().edit();
			editor.putString("IS_FIRST_LAUNCH", "IS_FIRST_LAUNCH");
			editor.commit();
			startActivity(new Intent(context, LoginActivity.class));
			// Pops the guide from the stack after login is started.
			ActivityStackManager.getInstance().popActivity();
		}
	}

}
