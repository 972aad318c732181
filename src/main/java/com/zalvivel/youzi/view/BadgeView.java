package com.zalvivel.youzi.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvivel.youzi.R;

/**
 * 角标：显示在目标view右上角的红底白字小标记
 * 
 */
public class BadgeView extends TextView {

	private View target = null;

	public BadgeView(Context context, View target) {
		super(context);
		this.target = target;

		float density = getResources().getDisplayMetrics().density;
		GradientDrawable background = new GradientDrawable();
		background.setColor(getResources().getColor(R.color.bg_color_red));
		background.setCornerRadius(8 * density);
		setBackground(background);
		setTextColor(getResources().getColor(R.color.white));
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setGravity(Gravity.CENTER);
		setPadding((int) (5 * density), (int) (1 * density), (int) (5 * density), (int) (1 * density));
		// Hidden until show().
		setVisibility(View.GONE);
	}

	/**
	 * Puts the badge over the top right corner of the target and shows it. The target is moved
	 * into a frame that takes its place (and its layout params) in its parent; a later badge for
	 * the same target, e.g. in a reused list row, replaces the earlier one.
	 */
	public void show() {
		ViewParent parent = target.getParent();
		if (parent instanceof BadgeContainer) {
			BadgeContainer container = (BadgeContainer) parent;
			for (int i = container.getChildCount() - 1; i >= 0; i--) {
				if (container.getChildAt(i) instanceof BadgeView) {
					container.removeViewAt(i);
				}
			}
			container.addView(this, badgeParams());
		} else if (parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			int index = group.indexOfChild(target);
			ViewGroup.LayoutParams targetParams = target.getLayoutParams();
			group.removeViewAt(index);

			BadgeContainer container = new BadgeContainer(getContext());
			group.addView(container, index, targetParams);
			container.addView(target, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			container.addView(this, badgeParams());
		}
		setVisibility(View.VISIBLE);
	}

	private FrameLayout.LayoutParams badgeParams() {
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
	}

	/**
	 * The frame that holds a target and its badge.
	 */
	private static class BadgeContainer extends FrameLayout {
		BadgeContainer(Context context) {
			super(context);
		}
	}
}
